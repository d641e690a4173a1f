package jp.quaverex.pirka.iop.tool.core.general.constants;

/**
 * プラグイン実行パラメータの入力種別.<br>
 */
public enum ParameterType {
	/** テキスト */
	TEXT,
	/** テキストエリア */
	TEXT_AREA,
	/** 選択リスト */
	SELECT,
	/** インターフェース選択 */
	INTERFACE,
	/** データベース種類選択 */
	DB,
	/** ファイル */
	FILE,
	/** チェックボックス */
	CHECK,
	/** ボタン */
	BUTTON
}

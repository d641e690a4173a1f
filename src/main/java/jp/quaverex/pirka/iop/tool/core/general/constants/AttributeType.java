package jp.quaverex.pirka.iop.tool.core.general.constants;

/**
 * 属性(項目ごとのアタッチ属性)の入力種別.<br>
 */
public enum AttributeType {
	/** テキスト */
	TEXT,
	/** テキストエリア */
	TEXT_AREA,
	/** 選択リスト */
	SELECT,
	/** インターフェース選択 */
	INTERFACE,
	/** チェックボックス */
	CHECK
}

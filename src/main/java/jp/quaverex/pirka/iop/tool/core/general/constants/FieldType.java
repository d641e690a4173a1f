package jp.quaverex.pirka.iop.tool.core.general.constants;

/**
 * 項目のデータ型.<br>
 * 文字列表現は定数名そのもので、valueOfで読み戻します。<br>
 */
public enum FieldType {
	/** 文字列 */
	STRING,
	/** 数値 */
	NUM,
	/** イメージ(バイト列) */
	IMAGE,
	/** 日付 */
	DATE,
	/** 時刻 */
	TIME,
	/** 日時 */
	DATE_TIME,
	/** 真偽値 */
	BOOLEAN
}

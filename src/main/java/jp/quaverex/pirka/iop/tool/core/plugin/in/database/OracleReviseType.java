/*
 * Supplies Oracle type rules to ReviseType: default lengths for character, NUMBER and RAW types, a
 * lastChange that halves national-character lengths and clamps oversized numeric precision, and a
 * stricter NUMBER test that also requires the scale to have been null.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in.database;

import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;

/**
 * Oracleデータベースに関する型の変換を行います。
 */
public class OracleReviseType extends ReviseType {

	public OracleReviseType() {
		setLengthMapItem.put("CHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 1L, 0));
		setLengthMapItem.put("VARCHAR2".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 1L, 0));
		setLengthMapItem.put("NCHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 1L, 0));
		setLengthMapItem.put("NVARCHAR2".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 1L, 0));

		// NUMBER with length 22 and a reported, non-null scale of 0 still fails the check below
		// and becomes number(22).
		setLengthMapItem.put("NUMBER".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 22L, 0));

		setLengthMapItem.put("RAW".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
	}

	/**
	 * フィールドタイプ固有の項目修正処理
	 */
	@Override
	protected void lastChange(DatabaseInterfaceDesigner.DatabaseMetaInfo info) {
		// nchar, nvarchar2の長さを半分にする
		if ("nchar".equalsIgnoreCase(info.getFieldType()) || "nvarchar2".equalsIgnoreCase(info.getFieldType())) {
			// Integer division runs before the suffix is built, so nvarchar2 of length 100 prints
			// as nvarchar2(50) and an odd 7 becomes 3.
			info.setLength(info.getLength() / 2);
		}
		
		// 数値型の精度が100を超える場合は20に、小数部が100を超える場合は2に修正する。
		if (info.getType() == FieldType.NUM && info.getLength() > 100) {
			// 数値型の場合に起動
			info.setLength(20L);
		}
		if (info.getType() == FieldType.NUM && info.getSubLength() > 100) {
			// 数値型の場合に起動
			info.setSubLength(2);
		}
		
	}

	/**
	 * 精度と小数部が既定値と一致し、かつ小数部がNULLだった場合のみ一致とする。
	 */
	@Override
	protected boolean numberChangeCheck(DatabaseInterfaceDesigner.DatabaseMetaInfo info, ChangeInfo ci) {
		if (info.getLength() == ci.getDefaultLength() && info.getSubLength() == ci.getDefaultSubLength()
				&& info.isSubLenWasNull()) {
			return false;
		}
		return true;
	}

}

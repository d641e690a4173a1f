/*
 * Supplies H2 type rules to ReviseType. The constructor registers default lengths for numeric,
 * binary, character and large-object names, and marks identity as auto-incrementing. After the
 * base class decides from those defaults whether a size suffix is needed, lastChange rewrites the
 * column metadata: it turns an H2 identity column into IDENTITY, detects sequence-backed numeric
 * defaults, and clamps oversized numeric precision and scale. ReviseType builds the suffix only
 * after lastChange returns, so the rewritten name and lengths are what reach the final type
 * string.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in.database;

import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * H2データベースに関する型の変換を行います。
 */
public class H2ReviseType extends ReviseType {

	/**
	 * Keys are lower-cased to match the normalized name reviseType looks up. For the decimal group
	 * a suffix is added when length or scale differs from 65535 and 32767; DECIMAL with length 10
	 * and scale 2 becomes decimal(10, 2).
	 */
	public H2ReviseType() {
		// 既定の長さ・精度と異なる場合のみ型名に付加する

		setLengthMapItem.put("DECIMAL".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 65535L, 32767));
		setLengthMapItem.put("NUMBER".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 65535L, 32767));
		setLengthMapItem.put("DEC".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 65535L, 32767));
		setLengthMapItem.put("NUMERIC".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 65535L, 32767));

		// The binary, character, BLOB and text groups all use length-only mode with 2147483647L
		// (Integer.MAX_VALUE) as the default, so any other reported length is appended.
		setLengthMapItem.put("BINARY".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("VARBINARY".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("LONGVARBINARY".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("RAW".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("BYTEA".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));

		// Example: VARCHAR reported with length 255 differs from the default and becomes
		// varchar(255).
		setLengthMapItem.put("VARCHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("LONGVARCHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("VARCHAR2".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("NVARCHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("NVARCHAR2".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("VARCHAR_CASESENSITIVE".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("VARCHAR_IGNORECASE".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("CHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("CHARACTER".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("NCHAR".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));

		setLengthMapItem.put("BLOB".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("TINYBLOB".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("MEDIUMBLOB".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("LONGBLOB".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("IMAGE".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("OID".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));

		setLengthMapItem.put("CLOB".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("TINYTEXT".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("TEXT".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("MEDIUMTEXT".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("LONGTEXT".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("NTEXT".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("NCLOB".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		
		// 自動インクリメントフィールドタイプの追加
		autoIncrementFieldTypeSet.add("identity".toLowerCase());
	}
	

	/**
	 * フィールドタイプ固有の項目修正処理。
	 */
	@Override
	protected void lastChange (DatabaseInterfaceDesigner.DatabaseMetaInfo info) {
		// The column must already be a primary key and its non-blank default must contain the
		// sequence-call text. BIGINT has no setLengthMapItem entry, so no suffix is built and the
		// final name is plain IDENTITY.
		if ("BIGINT".equalsIgnoreCase(info.getFieldType()) && info.getDefaultValue() != null
				&& info.getDefaultValue().trim().length() > 0
				&& info.getDefaultValue().indexOf("(NEXT VALUE FOR PUBLIC.SYSTEM_SEQUENCE") >= 0 && info.isPrimaryKey()) {
			// H2のIDENTITY型のフィールドはBIGINTの主キーとして、
			// DEFAULTに「NEXT VALUE FOR PUBLIC.SYSTEM_SEQUENCE」が指定されている。
			info.setFieldType("IDENTITY");
			// The sequence-call default is replaced by an empty string and the sequence name left
			// empty, so auto-increment is the only record of the generated value.
			info.setDefaultValue("");
			info.setPrimaryKey(true);
			info.setAutoIncrement(true);
			info.setSequenceName("");
			// Length and scale are fixed at 18 and 0 whatever the metadata reported, and NOT NULL
			// is cleared.
			info.setLength(18L);
			info.setSubLength(0);
			info.setNotNull(false);
		} else if (info.getType() == FieldType.NUM && info.getDefaultValue() != null && info.getDefaultValue().length() > 0) {
			// デフォルト値からシーケンス名が取得できれば自動インクリメントとする
			String seqName = IopUtil.getSequenceNameFromNextval(info.getDefaultValue());
			// A null result leaves the default untouched; otherwise the name moves from the
			// default into sequenceName and the default is emptied.
			if (seqName != null) {
				info.setAutoIncrement(true);
				info.setSequenceName(seqName);
				info.setDefaultValue("");
			}
		}

		// 数値型の精度が100を超える場合は20に、小数部が100を超える場合は2に修正する。
		if (info.getType() == FieldType.NUM && info.getLength() > 100) {
			// 数値型の場合に起動
			info.setLength(20L);
		}
		// These clamps run after the branches above; a NUM column with length 150 and scale 120
		// ends as 20 and 2, and exactly 100 is kept.
		if (info.getType() == FieldType.NUM && info.getSubLength() > 100) {
			// 数値型の場合に起動
			info.setSubLength(2);
		}
		
	}

}

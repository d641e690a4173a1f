/*
 * Supplies PostgreSQL type rules to ReviseType: bpchar is renamed before lookup, character,
 * numeric and bit types get default lengths, interval and time types get a default
 * fractional-second precision, and the serial names are registered as auto-incrementing.
 * lastChange then marks serial columns and sequence-backed numeric defaults as auto-incrementing
 * and clamps oversized numeric precision and scale before the base class builds the suffix.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in.database;

import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * PostgreSQLデータベースに関する型の変換を行います。
 */
public class PostgreSQLReviseType extends ReviseType {

	/**
	 * bpchar is mapped to char before the lookup, so it uses the char entry, and a sized bpchar is
	 * written out as char.
	 */
	public PostgreSQLReviseType() {
		
		// 型名の前変換マップの登録
		// example: bpchar (for "blank-padded char", the internal name of the character data type) -> char
		preChnageFieldTypeMap.put("bpchar".toLowerCase(), "char");
		
		// 既定の長さ・精度と異なる場合のみ型名に付加する

		setLengthMapItem.put("character varying".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("varchar".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("character".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("char".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));

		// numeric with length 10 and scale 0 differs from 131089 and 0 and becomes numeric(10);
		// with scale 2 it becomes numeric(10, 2).
		setLengthMapItem.put("numeric".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 131089L, 0));
		setLengthMapItem.put("decimal".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC, 131089L, 0));

		setLengthMapItem.put("bit".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 1L, 0));
		setLengthMapItem.put("bit varying".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		setLengthMapItem.put("varbit".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_LEN_ONLY, 2147483647L, 0));
		
		// 秒以下の精度のみを扱う（既定値6）
		setLengthMapItem.put("interval".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		// DEC_ONLY compares only the scale with 6: timestamp with scale 3 becomes timestamp(3),
		// while scale 0 also differs and yields the bare lower-cased name. Multi-word keys match
		// because reviseType lower-cases the column's type name and collapses repeated spaces
		// first.
		setLengthMapItem.put("TIME".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("TIME without time zone".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("TIME with time zone".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("timetz".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("TIMESTAMP".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("TIMESTAMP without time zone".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("TIMESTAMP with time zone".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		setLengthMapItem.put("timestamptz".toLowerCase(), new ChangeInfo(ChangeInfo.SET_LENGTH_MODE_DEC_ONLY, 0L, 6));
		
		// 自動インクリメントフィールドタイプの追加
		autoIncrementFieldTypeSet.add("bigserial".toLowerCase());
		autoIncrementFieldTypeSet.add("serial".toLowerCase());
		autoIncrementFieldTypeSet.add("serial4".toLowerCase());
		autoIncrementFieldTypeSet.add("serial8".toLowerCase());
	}

	/**
	 * フィールドタイプ固有の項目修正処理
	 */
	@Override
	protected void lastChange (DatabaseInterfaceDesigner.DatabaseMetaInfo info) {
		// Only these two spellings are tested, ignoring case; the default is cleared and NOT NULL
		// reset, and no sequence name is recorded.
		if ("bigserial".equalsIgnoreCase(info.getFieldType()) || "serial".equalsIgnoreCase(info.getFieldType())) {
			// serial系は自動インクリメントとし、デフォルト値を消す。
			info.setDefaultValue("");
			info.setAutoIncrement(true);
			info.setNotNull(false);
		} else if (info.getType() == FieldType.NUM && info.getDefaultValue() != null && info.getDefaultValue().length() > 0) {
			// デフォルト値からシーケンス名が取得できれば自動インクリメントとする
			String seqName = IopUtil.getSequenceNameFromNextval(info.getDefaultValue());
			// A null result leaves the default unchanged; otherwise the sequence name is moved out
			// of the default.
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
		// A NUM column with length 150 and scale 120 ends as 20 and 2 before the suffix is built;
		// exactly 100 is kept.
		if (info.getType() == FieldType.NUM && info.getSubLength() > 100) {
			// 数値型の場合に起動
			info.setSubLength(2);
		}
		
	}

}

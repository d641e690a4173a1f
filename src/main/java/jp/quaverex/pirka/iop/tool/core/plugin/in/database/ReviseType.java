/*
 * Base for per-database type revisers, which fill the alias map, the length-rule map and the
 * auto-increment set. reviseType normalizes a column's type name, looks up its rule, decides
 * whether length or scale differs from the default, lets the subclass adjust the metadata in
 * lastChange, and then writes the name with a size suffix.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in.database;

import java.util.HashMap;
import java.util.HashSet;

/**
 * データベースに関する型の修正を行います。
 */
public abstract class ReviseType {
	/** 型名の事前変換マップ */
	protected HashMap<String, String> preChnageFieldTypeMap = new HashMap<String, String>();

	/** 型名ごとの長さ・精度の設定情報 */
	protected HashMap<String, ChangeInfo> setLengthMapItem = new HashMap<String, ChangeInfo>();

	/** Serialな自動的発番を行うフィールドタイプの集合 */
	protected HashSet<String> autoIncrementFieldTypeSet = new HashSet<String>();
	
	/**
	 * DEC_ONLY prints only a non-zero scale and LEN_AND_DEC drops a zero scale, so (numeric, 10,
	 * 2) gives numeric(10, 2); an unknown mode returns the name unchanged.
	 */
	protected String createDefineFieldType(int lengthMode, String fieldType, long length, int subLength) {
		switch (lengthMode) {
		case ChangeInfo.SET_LENGTH_MODE_LEN_ONLY:
			return fieldType + "(" + length + ")";
		case ChangeInfo.SET_LENGTH_MODE_DEC_ONLY:
			if (subLength == 0) {
				// 小数部が0の場合は精度を付けない
				return fieldType;
			} else {
				return fieldType + "(" + subLength + ")";
			}
		case ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC:
			if (subLength == 0) {
				return fieldType + "(" + length + ")";
			} else {
				return fieldType + "(" + length + ", " + subLength + ")";
			}
		default:
			return fieldType;
		}
	}
	
	/**
	 * Keeps only the first space of each run after trimming, so "  character   varying " becomes
	 * "character varying"; tabs are kept. text must not be null.
	 */
	protected String cutMultiSpace(String text) {
		StringBuilder b = new StringBuilder();
		
		boolean spaceFlg = false;
		text = text.trim();
		for (char c : text.toCharArray()) {
			if (c == ' ') {
				if (spaceFlg == false) {
					spaceFlg = true;
					b.append(c);
				}
			} else {
				spaceFlg = false;
				b.append(c);
			}
		}
		
		return b.toString();
	}

	/**
	 * フィールドタイプの修正を行います。
	 * 
	 * @param info データベースのメタ情報
	 */
	public void reviseType(DatabaseInterfaceDesigner.DatabaseMetaInfo info) {
		// 型名の変換
		// エイリアスへの事前変換を行う
		String fieldType = cutMultiSpace(info.getFieldType()).trim().toLowerCase();
		// The alias affects only lookup and the rewritten name; if no suffix is needed the column
		// keeps its original spelling.
		if (preChnageFieldTypeMap.containsKey(fieldType)) {
			fieldType = preChnageFieldTypeMap.get(fieldType); 
		}
		
		boolean paramChangeFlag = false;
		ChangeInfo changeInfo = null;
		if (setLengthMapItem.containsKey(fieldType)) {
			// 変換情報の取得と既定値との比較
			changeInfo = setLengthMapItem.get(fieldType);
			
			switch (changeInfo.getSetLengthMode()) {
			case ChangeInfo.SET_LENGTH_MODE_LEN_ONLY:
				if (info.getLength() != changeInfo.getDefaultLength()) {
					// 初期フィールド長と違うので変換
					paramChangeFlag = true;
				}
				break;
				
			case ChangeInfo.SET_LENGTH_MODE_DEC_ONLY:
				if (info.getSubLength() != changeInfo.getDefaultSubLength()) {
					// 初期小数点が違うので変換
					paramChangeFlag = true;
				}
				break;
				
			case ChangeInfo.SET_LENGTH_MODE_LEN_AND_DEC:
				if (numberChangeCheck(info, changeInfo)) {
					// 精度または小数部が既定値と違うので変換
					paramChangeFlag = true;
				}
				break;
			}
		}
		
		if (paramChangeFlag) {
			// Stored before lastChange so the subclass sees the normalized name and the suffix is
			// added to it.
			info.setFieldType(fieldType);
		}
		// フィールドタイプ固有の項目修正
		lastChange(info);

		// Runs after lastChange, so a clamped precision is what the suffix shows; changeInfo is
		// non-null because the flag is set only after a lookup hit.
		if (paramChangeFlag) {
			info.setFieldType(createDefineFieldType(changeInfo.getSetLengthMode(), info.getFieldType(), info.getLength(), info.getSubLength()));
		}
	}

	/**
	 * フィールドタイプ固有の項目修正処理。
	 */
	protected void lastChange (DatabaseInterfaceDesigner.DatabaseMetaInfo info) {
		// スーパークラスは空の実装
	}
	
	/**
	 * 数値型の精度と小数点部分のチェックを行います。
	 * 
	 * @param info
	 * @param changeInfo
	 * @return 変換が必要な場合true
	 */
	protected boolean numberChangeCheck(DatabaseInterfaceDesigner.DatabaseMetaInfo info, ChangeInfo changeInfo) {
		if ( info.getLength() == changeInfo.getDefaultLength() &&
				info.getSubLength() == changeInfo.getDefaultSubLength()) {
			// 初期値と違っていなければ修正しない
			return false;
		} else {
			return true;
		}
	}

	/**
	 * このフィールドタイプが自動インクリメントか判定します。
	 */
	public boolean isAutoIncrementFieldType(String fialdType) {
		if (fialdType == null) {
			return false;
		}
		return autoIncrementFieldTypeSet.contains(fialdType.toLowerCase());
	}

	/**
	 * 自動的な発番のためのシーケンス名を生成します。
	 * 
	 * @param tableName テーブル名
	 * @param fieldName フィールド名
	 * @return テーブル名_フィールド名_seq
	 */
	public String makeAutoSequenceName(String tableName, String fieldName) {
		// For table orders and field id this gives orders_id_seq.
		return tableName + "_" + fieldName + "_seq";
	}

}

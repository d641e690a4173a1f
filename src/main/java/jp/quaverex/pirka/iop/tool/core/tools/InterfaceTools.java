/*
 * Static helpers that check and clean interface names, build Java names, type names and source
 * expressions for fields, split CSV lines and unpack zip images. The data-name checks and cleaners
 * allow ASCII letters and digits, and the data-name variants also allow the underscore. The case
 * helpers build class, member, getter and setter names. The numeric rules in isIntType and
 * isLongType drive getVoType, getVoComp and getFieldChangeMethodName, so all three take the same
 * Integer, Long or BigDecimal branch for a given length and subLength. No state is kept between
 * calls.
 */
package jp.quaverex.pirka.iop.tool.core.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;

/**
 * 情報のインターフェース関連のツール
 */
public class InterfaceTools {

	/**
	 * インターフェース連携用のデータ名に不正な文字が含まれていないか<br/>
	 * 対象文字はa-z0-9_とする
	 * 
	 * @param name チェック対象データ文字列
	 */
	public static boolean isSafeInterfaceDataNmae(String name) {
		// Lower-casing first lets upper-case letters pass the lower-case list, so "Ab_1" is
		// accepted and "a-b" is rejected at the '-'; an empty name has nothing to reject and
		// returns true.
		String checkString = name.toLowerCase();
		int length = checkString.length();
		for (int i = 0; i < length; i++) {
			if ("abcdefghijklmnopqrstuvwxyz0123456789_"
					.indexOf(checkString.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * インターフェース連携用のデータアイテム名に不正な文字が含まれていないか<br/>
	 * 対象文字はa-z0-9とする<br/>
	 * name:ab_cde = < false >
	 * 
	 * @param name チェック対象データアイテム文字列
	 */
	public static boolean isSafeInterfaceDataItemNmae(String name) {
		// The same check as isSafeInterfaceDataNmae without the underscore, so "ab_cde" fails at
		// index 2; an empty name returns true.
		String checkString = name.toLowerCase();
		int length = checkString.length();
		for (int i = 0; i < length; i++) {
			if ("abcdefghijklmnopqrstuvwxyz0123456789"
					.indexOf(checkString.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * インターフェース連携用のデータ名に不正な文字が含まれていた場合<br/>
	 * 該当する文字を除外する<br/>
	 * 対象文字はa-z0-9_とする<br/>
	 * name:ab_cde = < ab_cde ><br/>
	 * name:あaｂa_cde = < aa_cde ><br/>
	 * 全て文字が削除された場合はdefaultNameを返す
	 * 
	 * @param name 対象文字列
	 * @param defaultName 指定された文字列から文字がなくなった場合の代替文字列
	 */
	public static String changeSafeInterfaceDataNmae(String name,
			String defaultName) {
		StringBuilder sb = new StringBuilder();

		int length = name.length();
		// Accepts both letter cases and appends the original character, so case is kept: "Ab_C"
		// stays "Ab_C".
		for (int i = 0; i < length; i++) {
			if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_"
					.indexOf(name.charAt(i)) >= 0) {
				sb.append(name.charAt(i));
			}
		}
		name = sb.toString();
		// Only the filtered result is tested and defaultName is returned unchecked, so a name made
		// only of removed characters, such as "あい", yields whatever the caller passed.
		if (name.length() <= 0) {
			name = defaultName;
		}
		return name;
	}

	/**
	 * インターフェース連携用のデータ名に不正な文字が含まれていた場合<br/>
	 * 該当する文字を除外する。除外した後の文字は前の文字が除外された場合は先頭をUpperCaseに変換する<br/>
	 * 対象文字はa-z0-9とする<br/>
	 * name:ab_cde = < abCde ><br/>
	 * name:_ab_cde = < AbCde ><br/>
	 * name:___ab_cde = < AbCde > <br/>
	 * name:ab__cde = < abCde > <br/>
	 * name:あaｂa_cde = < AACde ><br/>
	 * 全て文字が削除された場合はdefaultNameを返す
	 * 
	 * @param name 対象文字列
	 * @param defaultName 指定された文字列から文字がなくなった場合の代替文字列
	 */
	public static String changeSafeInterfaceDataItemNmae(String name,
			String defaultName) {
		// Set when a character is dropped and consumed by the next kept character, so a run of
		// dropped characters causes a single upper-casing; a dropped character at the end leaves
		// the flag set with no effect.
		boolean nextUpper = false;
		StringBuilder sb = new StringBuilder();

		int length = name.length();
		for (int i = 0; i < length; i++) {
			if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
					.indexOf(name.charAt(i)) >= 0) {
				if (nextUpper) {
					// Only the first kept character after a gap is upper-cased and the others keep
					// their case, so "aB_c" becomes "aBC".
					sb.append(("" + name.charAt(i)).toUpperCase());
					nextUpper = false;
				} else {
					sb.append(name.charAt(i));
				}
			} else {
				nextUpper = true;
			}
		}
		name = sb.toString();
		if (name.length() <= 0) {
			name = defaultName;
		}
		return name;
	}

	/**
	 * CSVファイル内の1行を要素に分割する。<br/>
	 * 値の前の空白は無視し、"(ダブルクォーテーション)で囲まれた値は囲みを外して格納する。
	 * 
	 * @param line CSVファイルの1行
	 * @return 分割した要素(前後の空白は削除する)
	 */
	public static String[] csvLineSplit(String line) {
		// A four-state scan over the characters; tracing ` a ,"x""y" ,, ` gives ["a", "x\"y", ""],
		// the doubled quote becoming one quote and the empty field between the last two commas
		// becoming "".
		List<String> list = new LinkedList<String>();
		StringBuilder sb = new StringBuilder();
		// 0:値の開始待ち 1:ダブルクォーテーション内 2:クォートなしの値 3:ダブルクォーテーションの後
		int mode = 0;
		char c = ' ';
		for (int i = 0; i < line.length(); i++) {
			c = line.charAt(i);
			switch (mode) {
			case 0:
				switch (c) {
				case ' ':
				case '\t':
					break;
				case '"':
					mode = 1;
					break;
				case ',':
					// 値を指定しない場合は、ブランクを返す
					list.add("");
					break;
				default:
					// An unquoted value keeps every character up to the next comma, including
					// quotes and inner spaces; only the outer spaces are trimmed when it is
					// stored.
					mode = 2;
					sb.append(c);
					break;
				}
				break;
			case 1:
				switch (c) {
				case '"':
					// The bounds check stops a closing quote that is the last character from
					// reading past the end of the line.
					if (((i < line.length() - 1) && (line.charAt(i + 1) == '"'))) {
						// ダブルクォーテーション２つはダブルクォーテーション１つ扱い
						sb.append(c);
						i++;
					} else {
						// 閉じるダブルクォーテーションで値を確定する
						list.add(sb.toString().trim());
						sb.setLength(0);
						mode = 3;
					}
					break;
				default:
					sb.append(c);
					break;
				}
				break;
			case 2:
				switch (c) {
				case ',':
					list.add(sb.toString().trim());
					sb.setLength(0);
					mode = 0;
					break;
				default:
					sb.append(c);
					break;
				}
				break;
			// After a closing quote everything up to the next comma is discarded, so "a"b,c with a
			// quoted a gives ["a", "c"].
			case 3:
				switch (c) {
				case ',':
					mode = 0;
					break;
				default:
					break;
				}
				break;
			}
		}
		// Only a value still open at the end is flushed: state 0 adds nothing, so "a," gives ["a"]
		// with no trailing empty element and an empty line gives an empty array, while an
		// unterminated quoted value is still stored.
		if ((mode == 1) || (mode == 2)) {
			list.add(sb.toString().trim());
		}
		return list.toArray(new String[]{});
	}

	/**
	 * 項目種類に対応するValueObjectの型を返す
	 * 
	 * @param fieldType 項目種類
	 * @param length 項目長
	 * @param subLength 小数点長
	 * @return 項目種類に対応するValueObjectの型
	 */
	public static String getVoType(FieldType fieldType, long length, int subLength) {
		// Returns unqualified simple type names; for NUM, length 12 with subLength 0 gives "Long"
		// and length 5 with subLength 2 gives "BigDecimal".
		switch (fieldType) {
		case STRING:
			return "String";
		case NUM:
			if (isIntType(length, subLength)) {
				return "Integer";
			} else if (isLongType(length, subLength)) {
				return "Long";
			} else {
				return "BigDecimal";
			}
		case IMAGE:
			return "byte[]";
		case DATE:
			return "Date";
		case TIME:
			return "Time";
		case DATE_TIME:
			return "Timestamp";
		case BOOLEAN:
			return "Boolean";
		default:
			return "Object";
		}
	}

	/**
	 * 項目種類に対応するValueObjectのclone方法を返す
	 * 
	 * @param fieldType 項目種類
	 * @param length 項目長
	 * @param subLength 小数点長
	 * @param fieldName 項目名
	 * @return 項目種類に対応するValueObjectのcloneコード
	 */
	public static String getVoClone(FieldType fieldType, long length, int subLength, String fieldName) {
		// Returns a Java expression as text; String, Integer, Long, BigDecimal and Boolean are
		// immutable so the field itself is returned, while DATE for field "d" gives "d == null ?
		// null : (Date)d.clone()".
		switch (fieldType) {
		case STRING:
		case NUM:
		case BOOLEAN:
			return fieldName;
		case DATE:
		case TIME:
		case DATE_TIME:
			return fieldName + " == null ? null : (" + getVoType(fieldType, length, subLength) + ")" + fieldName + ".clone()";
		case IMAGE:
			return fieldName + " == null ? null : " + "java.util.Arrays.copyOf(" + fieldName + ", " + fieldName + ".length)";
		default:
			return fieldName;
		}
	}

	/**
	 * 項目種類に対応するValueObjectのcompare方法を返す
	 * 
	 * @param fieldType 項目種類
	 * @param length 項目長
	 * @param subLength 小数点長
	 * @param targetObjectName 対象のオブジェクト
	 * @param fieldName 項目名
	 * @return 項目種類に対応するValueObjectのcompareコード
	 */
	public static String getVoComp(FieldType fieldType, long length, int subLength, String targetObjectName, String fieldName) {
		// Returns a Java boolean expression as text comparing the own field with the same field of
		// targetObjectName.
		switch (fieldType) {
		case NUM:
			if (isIntType(length, subLength)) {
				return fieldName + ".equals(" + targetObjectName + "." + fieldName + ")";
			} else if (isLongType(length, subLength)) {
				return fieldName + ".equals(" + targetObjectName + "." + fieldName + ")";
			} else {
				// compareTo equal to zero treats BigDecimal values of different scale, such as 1.0
				// and 1.00, as equal, which equals would not; for "amount" and "other" the text is
				// "(amount.compareTo(other.amount) == 0)".
				return "(" + fieldName + ".compareTo(" + targetObjectName + "." + fieldName + ") == 0)";
			}
		case IMAGE:
			// バイト配列は、equals()での評価が出来ないのでArrays.equals()を利用
			return "java.util.Arrays.equals(" + fieldName + ", " + targetObjectName + "." + fieldName + ")";
		case STRING:
		case DATE:
		case TIME:
		case DATE_TIME:
		case BOOLEAN:
		default:
			return fieldName + ".equals(" + targetObjectName + "." + fieldName + ")";
		}
	}

	/**
	 * レコード名インデックス番号付きのレコード名を生成する
	 * 
	 * @param recNo レコード名のインデックス 
	 * @return レコード名インデックス番号付きのレコード名
	 */
	public static String createRecName(int recNo) {
		// createRecName(3) returns "record_3"; the index is not checked.
		return "record_" + recNo;
	}

	/**
	 * int型で表現出来る項目か?
	 * 
	 * @param length 項目長
	 * @param subLength 小数点長
	 * @return int型で表現出来る項目の場合 true
	 */
	public static boolean isIntType(long length, int subLength) {
		// Nine digits fit an int because 999,999,999 is below Integer.MAX_VALUE, 2,147,483,647;
		// any non-zero subLength rules out both int and long.
		if (length <= 9 && subLength == 0) {
			return true;
		}
		return false;
	}

	/**
	 * long型で表現出来る項目か?
	 * 
	 * @param length 項目長
	 * @param subLength 小数点長
	 * @return long型で表現出来る項目の場合 true
	 */
	public static boolean isLongType(long length, int subLength) {
		// Eighteen digits fit a long because 10^18 - 1 is below Long.MAX_VALUE, about 9.22 ×
		// 10^18, while nineteen digits could exceed it.
		if (length > 9 && length <= 18 && subLength == 0) {
			return true;
		}
		return false;
	}

	/**
	 * BigDecimal型で表現しなければならない項目か?
	 * 
	 * @param length 項目長
	 * @param subLength 小数点長
	 * @return BigDecimal型で表現しなければならない項目はtrue
	 */
	public static boolean isBigDecimalType(long length, int subLength) {
		// The complement of the two checks: true for any non-zero subLength or a length above 18.
		if (!isIntType(length, subLength) && !isLongType(length, subLength)) {
			return true;
		}
		return false;
	}

	/**
	 * クラス名の頭文字を大文字変換して変更後のクラス名の文字列を返す
	 * 
	 * @param name 対象クラス名
	 * @return 変更後のクラス名
	 */
	public static String changeClassNmae(String name) {
		// "order" becomes "Order" with the rest kept as is; an empty name gives the fixed
		// "UnDefineClass".
		if (name.length() == 1) {
			return name.toUpperCase();
		} else if (name.length() > 1) {
			return name.substring(0, 1).toUpperCase() + name.substring(1);
		} else {
			return "UnDefineClass";
		}
	}

	/**
	 * メンバ名の頭文字を小文字変換して変更後のメンバ名の文字列を返す
	 * 
	 * @param name 対象メンバ名
	 * @return 変更後のメンバ名
	 */
	public static String changeMemberNmae(String name) {
		// "Order" becomes "order"; an empty name gives "UnDefineMember".
		if (name.length() == 1) {
			return name.toLowerCase();
		} else if (name.length() > 1) {
			return name.substring(0, 1).toLowerCase() + name.substring(1);
		} else {
			return "UnDefineMember";
		}
	}

	/**
	 * メンバゲッターメソッド名を返す 
	 * 
	 * @param originalName 対象ネーミング文字列
	 * @param isBoolean 対象メンバがboolean型の場合 true
	 * @return メンバゲッターメソッド 
	 */
	public static String changeGetterNmae(String originalName, boolean isBoolean) {
		String name = null;
		String prefix = null;
		// ("active", true) gives "isActive" and ("name", false) gives "getName"; an empty name
		// returns only the prefix.
		if (isBoolean) {
			prefix = "is";
		} else {
			prefix = "get";
		}

		if (originalName.length() == 1) {
			name = originalName.toUpperCase();
			return prefix + name;
		} else if (originalName.length() > 1) {
			name = originalName.substring(0, 1).toUpperCase()
					+ originalName.substring(1);
			return prefix + name;
		} else {
			return prefix;
		}
	}

	/**
	 * メンバセッターメソッド名を返す
	 * 
	 * @param originalName 対象ネーミング文字列
	 * @return メンバセッターメソッド 
	 */
	public static String changeSetterNmae(String originalName) {
		String name = "";
		String prefix = "set";

		// "name" gives "setName"; an empty name returns "set" alone.
		if (originalName.length() == 1) {
			name = originalName.toUpperCase();
			return prefix + name;
		} else if (originalName.length() > 1) {
			name = originalName.substring(0, 1).toUpperCase()
					+ originalName.substring(1);
			return prefix + name;
		} else {
			return prefix;
		}
	}

	/**
	 * レコード変更用のメソッド名を返す
	 * 
	 * @param fieldType 項目種類
	 * @param length 項目長
	 * @param suvLength 小数点長
	 * @return レコード変更メソッド名
	 */
	public static String getFieldChangeMethodName(FieldType fieldType, long length, int suvLength) {
		// Follows the same branches as getVoType, so the suffix matches the value type: length 12
		// with suvLength 0 gives "changeLong", and IMAGE, typed byte[], gives "changeBytes".
		switch (fieldType) {
		case STRING:
			return "changeString";
		case NUM:
			if (isIntType(length, suvLength)) {
				return "changeInteger";
			} else if (isLongType(length, suvLength)) {
				return "changeLong";
			} else {
				return "changeBigDecimal";
			}
		case IMAGE:
			return "changeBytes";
		case DATE:
			return "changeDate";
		case TIME:
			return "changeTime";
		case DATE_TIME:
			return "changeTimestamp";
		case BOOLEAN:
			return "changeBoolean";
		default:
			return "changeObject";
		}
	}

	/**
	 * Zipから名前：イメージデータのマップへ変換
	 * 
	 * @param map 変換先マップ
	 * @param zipImage Zip
	 * @throws IOException
	 */
	public static void putMapFromZip(byte[] zipImage, HashMap<String, byte[]> map) throws IOException {
		// Each file entry is read in 2048-byte chunks until read returns -1, which ZipInputStream
		// reports at the end of the current entry, giving one byte array per entry.
		byte[] buf = new byte[2048];

		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new ByteArrayInputStream(zipImage));
			while (true) {
				ZipEntry entry = null;
				try {
					entry = zis.getNextEntry();
					if (entry == null) {
						// 終了
						break;
					}
					// Directory entries are skipped and add no key.
					if (!entry.isDirectory()) {
						ByteArrayOutputStream baos = null;
						try {
							baos = new ByteArrayOutputStream();
							while(true) {
								int size = zis.read(buf);
								if (size < 0) {
									break;
								}
								baos.write(buf, 0, size);
							}
							baos.flush();
							baos.close();
							// Entries are keyed by their full path inside the archive; a repeated
							// name replaces the earlier bytes, and keys already in the map stay
							// unless an entry has the same name.
							map.put(entry.getName(), baos.toByteArray());
							baos = null;
						} finally {
							if (baos != null) {
								baos.close();
							}
						}
					}
				} finally {
					// closeEntry runs even when reading fails, but only once an entry has been
					// obtained.
					if (entry != null) {
						zis.closeEntry();
					}
				}
			}
		} finally {
			if (zis != null) {
				zis.close();
			}
		}
	}

}

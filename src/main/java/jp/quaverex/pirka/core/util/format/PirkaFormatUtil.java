/*
 * Converts text to Long, BigDecimal or a date, and returns null rather than throwing on null or
 * unparseable input. Date and time parsing goes through parse. It tries each pattern in order with
 * a fresh non-lenient SimpleDateFormat and returns the first result that consumes the whole
 * trimmed text. parseDate wraps that result as a java.sql.Date.
 */
package jp.quaverex.pirka.core.util.format;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 入力文字列を数値・日付に変換するユーティリティクラスです。<br>
 * 変換できない文字列(null・空文字を含む)の場合はnullを返します。<br>
 * 本クラスのメソッドはスレッドセーフです。
 */
public class PirkaFormatUtil {

	/** 日付として受け付ける書式(画面入力とjava.sql.Date#toStringの書式) */
	private static final String[] DATE_PATTERNS = {"yyyy/MM/dd", "yyyy-MM-dd"};

	/** 時刻として受け付ける書式 */
	public static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm"};

	/** 日付時刻として受け付ける書式 */
	public static final String[] DATETIME_PATTERNS = {
		"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

	/**
	 * 文字列をLongに変換します。
	 * @param value 変換する文字列(前後の空白は無視)
	 * @return 変換結果(変換できない場合null)
	 */
	public static Long parseLong(String value) {
		if (value == null) return null;
		try {
			// Long.valueOf throws on overflow, so "9223372036854775808" yields null. Surrounding
			// spaces are trimmed first.
			return Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 文字列をBigDecimalに変換します。
	 * @param value 変換する文字列(前後の空白は無視)
	 * @return 変換結果(変換できない場合null)
	 */
	public static BigDecimal parseBigDecimal(String value) {
		if (value == null) return null;
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 文字列を日付に変換します。<br>
	 * 「yyyy/MM/dd」「yyyy-MM-dd」の書式を受け付け、存在しない日付は変換できません。
	 * @param value 変換する文字列(前後の空白は無視)
	 * @return 変換結果(変換できない場合null)
	 */
	public static Date parseDate(String value) {
		java.util.Date date = parse(value, DATE_PATTERNS);
		if (date == null) return null;
		return new Date(date.getTime());
	}

	/**
	 * 文字列を書式のいずれかで厳密に(存在しない日時を認めず、文字列全体を、yyyyの年は4桁だけ)解析します。
	 * @param value 変換する文字列(前後の空白は無視)
	 * @param patterns SimpleDateFormatの書式
	 * @return 変換結果(どの書式でも変換できない場合null)
	 */
	public static java.util.Date parse(String value, String... patterns) {
		if (value == null) return null;
		String text = value.trim();
		for (String pattern : patterns) {
			// A non-lenient SimpleDateFormat still reads a short year for yyyy. This regex demands
			// four digits followed by a non-digit, so "25/01/02" skips every yyyy pattern.
			if (pattern.startsWith("yyyy") && !text.matches("\\d{4}\\D.*")) {
				continue;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			// Non-lenient parsing makes month 13 or day 30 of February fail instead of rolling
			// into the next month.
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			java.util.Date date = sdf.parse(text, pos);
			// The index check rejects trailing text. "12:30abc" parses with HH:mm up to index 5
			// but is refused because the length is 8.
			if (date != null && pos.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}
}

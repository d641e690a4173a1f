/*
 * Reformats a date-time, time or date string with a SimpleDateFormat pattern, returning null when
 * none of PirkaFormatUtil's accepted formats parse it.
 */
package jp.quaverex.pirka.core.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 時刻・日時フィールドのフォーマット実装クラス
 * <br>
 * 「HH:mm:ss」「HH:mm」の時刻、「yyyy/MM/dd HH:mm:ss」などの日時として解析できる値を、
 * 指定された書式で表示します。
 */
public class TimeFieldFormat implements FieldFormat {

	private static final long serialVersionUID = 1L;

	private String fomatString;

	public TimeFieldFormat(String fomatString) {
		this.fomatString = fomatString;
	}

	/**
	 * 解析できない値は null を返します（表示は元の値のままになります）。
	 * 小数秒の付いた日時（java.sql.Timestamp の文字列）は小数秒を除いて解析します。
	 */
	public String format(String value) {
		if (value == null) {
			return null;
		}
		String text = value.trim();
		int dot = text.lastIndexOf('.');
		// Fractional seconds are cut only when the last dot comes after the last colon, so
		// "12:30:45.123" becomes "12:30:45" while "1.5" stays unchanged.
		if (dot > 0 && text.indexOf(':') > 0 && dot > text.lastIndexOf(':')) {
			text = text.substring(0, dot);
		}
		// 日時、時刻、日付の順に解析します
		Date date = PirkaFormatUtil.parse(text, PirkaFormatUtil.DATETIME_PATTERNS);
		if (date == null) {
			date = PirkaFormatUtil.parse(text, PirkaFormatUtil.TIME_PATTERNS);
		}
		if (date == null) {
			date = PirkaFormatUtil.parseDate(text);
		}
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(fomatString).format(date);
	}
}

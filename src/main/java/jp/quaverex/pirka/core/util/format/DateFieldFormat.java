/*
 * Formats a date string by parsing it with PirkaFormatUtil.parseDate and rendering the result with
 * the stored SimpleDateFormat pattern. It returns null when parsing yields null, and builds a new
 * formatter on each call.
 */
package jp.quaverex.pirka.core.util.format;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 日付フィールドのフォーマット実装クラス
 * <br>
 *
 */
public class DateFieldFormat implements FieldFormat {
    private String fomatString;

    public DateFieldFormat(String fomatString) {
        this.fomatString = fomatString;
    }

    public String format(String value) {
        Date dateValue = PirkaFormatUtil.parseDate(value);
        if (dateValue == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(fomatString);
        return sdf.format(dateValue);
    }
}

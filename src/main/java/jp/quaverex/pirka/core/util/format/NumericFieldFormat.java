/*
 * Renders a numeric string with a DecimalFormat pattern, returning null when PirkaFormatUtil
 * cannot parse it.
 */
package jp.quaverex.pirka.core.util.format;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数値フィールドのフォーマット実装クラス
 * <br>
 * 数値として解析できる値を、java.text.DecimalFormat の書式（例「####0.00」）で表示します。
 */
public class NumericFieldFormat implements FieldFormat {

	private static final long serialVersionUID = 1L;

	private String fomatString;

	public NumericFieldFormat(String fomatString) {
		this.fomatString = fomatString;
	}

	/**
	 * 解析できない値は null を返します（表示は元の値のままになります）。
	 */
	public String format(String value) {
		BigDecimal number = PirkaFormatUtil.parseBigDecimal(value);
		if (number == null) {
			return null;
		}
		// With the pattern "#,##0.00", "1234.5" becomes "1,234.50" in a locale that uses these
		// separators.
		return new DecimalFormat(fomatString).format(number);
	}
}

/*
 * Checks that DateFieldFormat rewrites a date string in its pattern only when the text is a real
 * calendar date, and returns null otherwise.
 */
package jp.quaverex.pirka.core.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * DateFieldFormat(PirkaFormatUtil.parseDate)のテスト
 */
public class DateFieldFormatTest {

	@Test
	public void formatsOnlyParsableDates() {
		DateFieldFormat format = new DateFieldFormat("yyyy/MM/dd");
		assertEquals("2024/01/05", format.format("2024-01-05"));
		assertEquals("2024/02/29", format.format("2024/2/29"));
		// 2023 is not a leap year, so February 29 gives null. By contrast, "2024/2/29" passes and
		// the month is zero-padded to 02.
		assertNull(format.format("2023/02/29"));
		assertNull(format.format(null));
	}
}

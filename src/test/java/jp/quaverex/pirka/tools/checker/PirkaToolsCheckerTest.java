/*
 * Checks each PirkaToolsChecker class with one accepted and one refused value. The run helper
 * turns a check into null when it passes or into the exception message when it fails, and
 * assertChecker compares both results. A null message argument keeps the standard text, and a
 * non-null one replaces it.
 */
package jp.quaverex.pirka.tools.checker;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaCheckException;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;

import org.junit.Test;

/**
 * 各 PirkaToolsChecker* が正しい値を通し、誤った値を標準メッセージで拒否することのテスト
 */
public class PirkaToolsCheckerTest {

	/** 検査結果(正常ならnull、エラーならメッセージ) */
	private static String run(Checker checker, String value) {
		try {
			checker.check(value);
			return null;
		} catch (PirkaCheckException e) {
			// Only PirkaCheckException is caught, so any other exception fails the test.
			return e.getMessage();
		}
	}

	/** good を通し、bad を message で拒否すること */
	private static void assertChecker(Checker checker, String good, String bad, String message) {
		// The simple class name and the value are put in the failure text so a failing case can be
		// identified.
		assertEquals(checker.getClass().getSimpleName() + " " + good, null, run(checker, good));
		assertEquals(checker.getClass().getSimpleName() + " " + bad, message, run(checker, bad));
	}

	@Test
	public void everyCheckerRejectsWithStandardMessage() {
		String number = "入力された値は数値以外もしくは桁数オーバーです";
		String character = "使用できない文字が入力されました";
		assertChecker(new PirkaToolsCheckerRequired(null), "a", "", "未入力です");
		// 2147483648 is one above Integer.MAX_VALUE. The long case passes Long.MAX_VALUE exactly
		// and refuses a decimal.
		assertChecker(new PirkaToolsCheckerIntValue(null), "-12", "2147483648", number);
		assertChecker(new PirkaToolsCheckerLongValue(null), "9223372036854775807", "1.5", number);
		assertChecker(new PirkaToolsCheckerNumeric(null), "-1.25", "1.2.3", "入力された値は数値ではありません");
		// 2024 is a leap year and 2023 is not. Hour 24 and minute 60 are both out of range.
		assertChecker(new PirkaToolsCheckerDate(null), "2024/02/29", "2023/02/29", "入力された日付の書式にあやまりがあります");
		assertChecker(new PirkaToolsCheckerTime(null), "23:59:59", "24:00:00", "入力された時刻の書式にあやまりがあります");
		assertChecker(new PirkaToolsCheckerDatetime(null), "2024/01/31 12:30:00", "2024/01/31 12:60:00",
				"入力された日付時刻の書式にあやまりがあります");
		assertChecker(new PirkaToolsCheckerSqlInjection(null), "O Neil", "x' or '1'='1", character);
		// LengthJust accepts only the listed lengths, 5 or 8. LengthRange takes pairs, 2–4 and
		// 6–8, so the length 5 falls in the gap.
		assertChecker(new PirkaToolsCheckerLengthJust(null, 5, 8), "12345678", "123", "桁数に誤りがあります 入力可能な桁数は5、8桁です");
		assertChecker(new PirkaToolsCheckerLengthRange(null, 2, 4, 6, 8), "abc", "abcde", "桁数に誤りがあります 入力可能な桁数は2～4、6～8桁です");
		// The bounds are inclusive: 10 passes and 11 fails. A value that is not a number gets the
		// non-numeric message, not the range message.
		assertChecker(new PirkaToolsCheckerNumericRange(null, 1, 10), "10", "11", "範囲外の数値が入力されました 1～10の範囲で入力可能です");
		assertChecker(new PirkaToolsCheckerNumericRange(null, -5L, 5L), "-5", "abc", "入力された値は数値ではありません");
		// "1.50" equals the upper bound 1.5, so the comparison is by numeric value and not by
		// scale.
		assertChecker(new PirkaToolsCheckerNumericRange(null, new BigDecimal("0.5"), new BigDecimal("1.5")), "1.50", "0.49",
				"範囲外の数値が入力されました 0.5～1.5の範囲で入力可能です");
		assertChecker(new PirkaToolsCheckerNumAlphabet(null), "Ab1", "ab-1", character);
		assertChecker(new PirkaToolsCheckerString(null, PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.SPACE), "1 2", "12a", character);
		assertChecker(new PirkaToolsCheckerWide(null), "あア", "ｱ", character);
	}

	@Test
	public void givenMessageReplacesStandardMessage() {
		assertChecker(new PirkaToolsCheckerRequired("氏名は必須です"), "a", "", "氏名は必須です");
		// The empty value passes a checker for exactly 3 characters, so an empty input is not
		// length-checked.
		assertChecker(new PirkaToolsCheckerLengthJust("3桁で入力", 3), "", "1234", "3桁で入力");
	}
}

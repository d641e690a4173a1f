/*
 * Tests checker rules by running each checker through run, which gives null when the value passes
 * and the exception message when it fails. One test covers empty and null input, one covers date
 * and time formats, and one covers message text supplied by an entry point's message manager
 * stored in PirkaThreadMap. The @After method clears that entry point so the test manager does not
 * carry over to later tests on the same thread.
 */
package jp.quaverex.pirka.core.util.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jp.quaverex.pirka.core.app.EntryPointIF;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessageManagerIF;

import org.junit.After;
import org.junit.Test;

/**
 * PirkaChecker・PirkaCheckException の規則のテスト
 */
public class PirkaCheckerTest {

	/** 検査結果(正常ならnull、エラーならメッセージ) */
	private static String run(Checker checker, String value) {
		try {
			checker.check(value);
			return null;
		} catch (PirkaCheckException e) {
			// The message is the user-facing text, so the tests compare it word for word.
			return e.getMessage();
		}
	}

	@After
	public void clearEntryPoint() {
		// Without this reset, the proxy entry point set in
		// entryPointMessageManagerOverridesEnumText would stay registered for the thread and
		// change the messages seen by other tests.
		PirkaThreadMap.setEntryPointObjct(null);
	}

	@Test
	public void onlyRequiredRejectsEmptyOrNull() {
		Checker[] others = {PirkaChecker.intValue, PirkaChecker.longValue, PirkaChecker.numeric, PirkaChecker.date,
				PirkaChecker.time, PirkaChecker.datetime, PirkaChecker.sqlInjection,
				new PirkaCheckerLength(PirkaCheckerLength.JUST, 5)};
		// Every checker in this list treats both "" and null as valid, so only required reports a
		// missing value.
		for (Checker c : others) {
			assertNull(run(c, ""));
			assertNull(run(c, null));
		}
		assertEquals("未入力です", run(PirkaChecker.required, ""));
		assertEquals("未入力です", run(PirkaChecker.required, null));
	}

	@Test
	public void dateAndTimeFormats() {
		// java.sql.Date/Timestamp の文字列表現(「-」区切り)と秒の無い時刻も受け付ける
		assertNull(run(PirkaChecker.date, "2024-01-05"));
		assertNull(run(PirkaChecker.time, "09:30"));
		assertNull(run(PirkaChecker.datetime, "2024-01-05 09:30:00"));
		// 年は4桁だけ
		assertEquals("入力された日付の書式にあやまりがあります", run(PirkaChecker.date, "24/01/01"));
		// A five-digit year fails just like the two-digit year above. For example, "20240/01/01"
		// is rejected, while "2024-01-05" passes.
		assertEquals("入力された日付の書式にあやまりがあります", run(PirkaChecker.date, "20240/01/01"));
		assertEquals("入力された日付時刻の書式にあやまりがあります", run(PirkaChecker.datetime, "24/01/01 10:00"));
	}

	@Test
	public void entryPointMessageManagerOverridesEnumText() {
		final PirkaStandardMessageManagerIF manager = new PirkaStandardMessageManagerIF() {
			public String getMessage(PirkaStandardMessage message) {
				// Returns null for every other message kind, and the last assertion uses this to
				// show the fallback to the enum text.
				return message == PirkaStandardMessage.NUMERIC_RANGE_ERROR ? "[a]から[b]まで" : null;
			}
		};
		// A dynamic proxy stands in for EntryPointIF. Only getStandardMessageManager returns the
		// manager, and every other method returns null.
		PirkaThreadMap.setEntryPointObjct((EntryPointIF) Proxy.newProxyInstance(EntryPointIF.class.getClassLoader(),
				new Class<?>[] {EntryPointIF.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getStandardMessageManager") ? manager : null;
					}
				}));
		// The manager's template "[a]から[b]まで" is expected to have its placeholders filled with the
		// range bounds. The value 11 is outside 1 to 10, so the message becomes "1から10まで".
		assertEquals("1から10まで", run(new PirkaCheckerNumericRange(1, 10), "11"));
		// マネージャが文言を返さない種類は Enum の文言
		assertEquals("未入力です", run(PirkaChecker.required, ""));
	}
}

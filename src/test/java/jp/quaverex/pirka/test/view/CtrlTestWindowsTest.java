/*
 * Runs the windows of the control test menu through the offline entry point, renders their HTML
 * and checks what their buttons do. Before every test a new session is started and a new menu
 * window is displayed. Each test then moves one window at a time through the act helper, which
 * pairs every action with a display of the window it returns. Field values are set on a window's
 * FieldMap before an action and read back afterwards. A button that refuses input is recognised by
 * the same window instance coming back.
 */
package jp.quaverex.pirka.test.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.koropo.check.CtrlTest07;

import org.junit.Before;
import org.junit.Test;

/**
 * コントロールテストメニューの各画面を、オフラインのエントリーポイントで動かすテストです。
 */
public class CtrlTestWindowsTest {

	/**
	 * Set again before every test, as is menu.
	 */
	private OfflineEntryPoint entryPoint;
	/**
	 * The window every test starts from, and where most return buttons lead.
	 */
	private PirkaWindow menu;

	/**
	 * Runs before each test, so no test sees the previous test's session or menu window.
	 */
	@Before
	public void start() {
		entryPoint = OfflineEntryPoint.getInstance();
		entryPoint.startSession();
		menu = new CtrlTestMenu();
		entryPoint.display(menu, OfflineEntryPoint.DISPLAY_HTML);
	}

	/** アクションを実行し、次の画面を表示する */
	private PirkaWindow act(PirkaWindow window, String action) {
		// The result is cast to PirkaWindow, so an action that returns anything else throws
		// ClassCastException here.
		PirkaWindow next = (PirkaWindow) entryPoint.action(window, action);
		// The returned window is displayed as HTML before the caller touches its fields or
		// actions.
		entryPoint.display(next, OfflineEntryPoint.DISPLAY_HTML);
		return next;
	}

	/** メニューの16項目はそれぞれの画面をテンプレートから表示し、戻るボタンでメニューに戻る(CtrlTest07の戻るは同じ画面) */
	@Test
	public void everyMenuEntryShowsItsWindowAndReturns() {
		// Parallel to classes: actions[i] must open a window of classes[i], and both arrays must
		// stay the same length.
		String[] actions = {"CtrlTest01", "CtrlTest02", "CtrlTest03", "CtrlTest04", "CtrlTest05", "CtrlTest06", "CtrlTest07",
				"CtrlTest08_1", "CtrlTest08_2", "CtrlTest09", "CtrlTest10", "CtrlTest11", "CtrlTest12", "CtrlTest13", "CtrlTest14", "CtrlTest15"};
		// CtrlTest08 appears twice because the actions CtrlTest08_1 and CtrlTest08_2 open the same
		// class with different templates.
		Class<?>[] classes = {CtrlTest01.class, CtrlTest02.class, CtrlTest03.class, CtrlTest04.class, CtrlTest05.class, CtrlTest06.class,
				CtrlTest07.class, CtrlTest08.class, CtrlTest08.class, CtrlTest09.class, CtrlTest10.class, CtrlTest11.class, CtrlTest12.class,
				CtrlTest13.class, CtrlTest14.class, CtrlTest15.class};
		for (int i = 0; i < actions.length; i++) {
			if (actions[i].equals("CtrlTest13")) {
				continue;	// リクエストヘッダを読むためサーブレットでのみ表示できる(TestAppTest)
			}
			PirkaWindow window = act(menu, actions[i]);
			assertSame(classes[i], window.getClass());
			String html = window.createHtml();
			// The heading starts with the action name, so CtrlTest08_2 must show
			// "<h1>CtrlTest08_2" and not only the class name.
			assertTrue(html, html.contains("<h1>" + actions[i]));
			PirkaWindow back = act(window, "returnButton");
			// The action name is the failure message, so a failing assertion shows which entry
			// went wrong.
			assertSame(actions[i], window instanceof CtrlTest07 ? window : menu, back);
			// Displays the menu again so that the next entry is started from it.
			entryPoint.display(menu, OfflineEntryPoint.DISPLAY_HTML);
		}
	}

	/** CtrlTest09：項目02の「123」は桁数のメッセージで拒否し、最初のリターナーより後の項目はチェックしない */
	@Test
	public void ctrlTest09RefusesThreeDigitsInItem02() {
		PirkaWindow window = act(menu, "CtrlTest09");
		window.getFieldMap().setValue("text01", "あいうえお");
		window.getFieldMap().setValue("text02", "123");
		// Getting the same window back means the check refused the input and no next window was
		// opened.
		assertSame(window, act(window, "check1Button"));
		String html = window.createHtml();
		assertTrue(html, html.contains("項目02：桁数に誤りがあります"));
		assertFalse(html, html.contains("項目03："));
	}

	/** CtrlTest09：項目15は大文字にされ、0を含むと独自のメッセージでエラー */
	@Test
	public void ctrlTest09UpperCasesItem15AndRefusesZero() {
		PirkaWindow window = act(menu, "CtrlTest09");
		FieldMap field = window.getFieldMap();
		field.setValue("text01", "あ");
		field.setValue("text02", "12345");
		field.setValue("text03", "abc");
		field.setValue("text15", "a0b");
		assertSame(window, act(window, "check1Button"));
		// The value is already upper-cased even though the check fails, so the conversion does not
		// wait for the check to pass.
		assertEquals("A0B", field.getValueString("text15"));
		assertTrue(window.createHtml().contains("項目15：0が入力されています"));

		field.setValue("text15", "ab");
		// Without the 0 the check passes and the button opens CtrlTest09_1. The field keeps the
		// upper-cased value "AB".
		assertSame(CtrlTest09_1.class, act(window, "check1Button").getClass());
		assertEquals("AB", field.getValueString("text15"));
	}

	/** CtrlTest08：同じクラスを2つ目のHTMLで表示し、3項目を連結する */
	@Test
	public void ctrlTest08JoinsItsInputsOnTheSecondTemplate() {
		PirkaWindow window = act(menu, "CtrlTest08_2");
		// The rendered HTML names the second template, which separates it from CtrlTest08_1.
		assertTrue(window.createHtml().contains("CtrlTest08_2.html"));
		window.getFieldMap().setValue("inputText1", "あ");
		window.getFieldMap().setValue("inputText2", "い");
		window.getFieldMap().setValue("inputText3", "う");
		assertSame(window, act(window, "execButton"));
		assertEquals("あいう", window.getFieldMap().getValueString("msg"));
	}

	/** CtrlTest10：金額＝数量×単価(intを超える積も) */
	@Test
	public void ctrlTest10MultipliesQuantityAndPrice() {
		PirkaWindow window = act(menu, "CtrlTest10");
		window.getFieldMap().setValue("suuryou", "100000");
		window.getFieldMap().setValue("tanka", "100000");
		act(window, "execButton");
		// 100000 × 100000 = 10000000000, which is above Integer.MAX_VALUE (2147483647), so an int
		// product would overflow.
		assertEquals("10000000000", window.getFieldMap().getValueString("kingaku"));
	}

	/** CtrlTest12：setBeanの値(日時・日付はPirkaCheckerの通る書式)が画面に出て、getBeanでBeanに戻る。空の日付はnull */
	@Test
	public void ctrlTest12SetsAndGetsBeans() throws Exception {
		PirkaWindow window = act(menu, "CtrlTest12");
		FieldMap field = window.getFieldMap();
		act(window, "setBeanButton");
		assertEquals("あいうえお", field.getValueString("item01"));
		String item02 = field.getValueString("item02");
		String item12 = field.getValueString("item12");
		assertTrue(item02, item02.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(item12, item12.matches("\\d{4}/\\d{2}/\\d{2}"));
		// Each check throws PirkaCheckException on a value it refuses, so a bad format fails the
		// test with that exception.
		PirkaChecker.datetime.check(item02);
		PirkaChecker.date.check(item12);
		assertTrue(field.getValueBoolean("item03"));
		assertFalse(field.getValueBoolean("item13"));
		assertEquals("ラベル項目", field.getValueString("label_text13"));

		field.setValue("item14", "さしすせそ");
		act(window, "getBeanButton");
		assertTrue(field.getValueString("msg1"), field.getValueString("msg1").startsWith("item01=あいうえお, "));
		assertTrue(field.getValueString("msg1"), field.getValueString("msg1").contains("item03=true"));
		assertTrue(field.getValueString("msg2"), field.getValueString("msg2").contains("item13=false, item14=さしすせそ, item15=67890"));
		// The expected text is the toString of the Date parsed from item02, so the bean must hold
		// the same instant, down to the second.
		assertTrue(field.getValueString("msg1"), field.getValueString("msg1").contains(
				"item02=" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(item02) + ", "));
		// The bean form uses dashes, for example 2024/01/31 becomes 2024-01-31.
		assertTrue(field.getValueString("msg2"), field.getValueString("msg2").contains("item12=" + item12.replace('/', '-') + ", "));

		// An empty date field must come back from getBean as null, not as an error.
		field.setValue("item02", "");
		act(window, "getBeanButton");
		assertTrue(field.getValueString("msg1"), field.getValueString("msg1").contains("item02=null, "));
	}

	/** CtrlTest14：押すたびに次の項目をエラーにし、17回目はエラー無し */
	@Test
	public void ctrlTest14MarksTheNextItemOnEachPress() {
		PirkaWindow window = act(menu, "CtrlTest14");
		FieldMap field = window.getFieldMap();
		act(window, "execButton");
		assertTrue(field.getFieldItem("text").isErrorFlag());
		assertTrue(window.createHtml().contains("テキスト：なんかあやまりがあるよ"));
		// The loop variable only counts presses. After this loop six presses have been made, and
		// the error has moved from "text" to row 0 of "loop".
		for (int mode = 2; mode <= 6; mode++) {
			act(window, "execButton");
		}
		assertFalse(field.getFieldItem("text").isErrorFlag());
		assertTrue(field.getFieldMap("loop", 0).getFieldItem("text_l").isErrorFlag());
		assertFalse(field.getFieldMap("loop", 1).getFieldItem("text_l").isErrorFlag());
		for (int mode = 7; mode <= 17; mode++) {
			act(window, "execButton");
		}
		// After 17 presses in all, no error messages remain.
		assertEquals(0, window.getErrorMessageStocker().getErrorMessageList().size());
	}
}

/*
 * Runs screen flows through OfflineEntryPoint under JUnit. Each test gets the entry point, starts
 * a session and displays a starting window. It then repeatedly fires a named event with action,
 * asserts the type of the response, casts it back to PirkaWindow and displays it. testStart goes
 * from CtrlTestMenu through input checks on CtrlTest09, a calculation on CtrlTest10 and an
 * unhandled event on CtrlTest04. testStart2 seeds session values, turns on old-servlet mode and
 * steps through the OldServletTest screens. Each step acts on the window returned by the step
 * before, so the calls cannot be reordered freely.
 */
package jp.quaverex.pirka.test.batch;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.CtrlTest04;
import jp.quaverex.pirka.test.view.CtrlTest09;
import jp.quaverex.pirka.test.view.CtrlTest09_1;
import jp.quaverex.pirka.test.view.CtrlTest10;
import jp.quaverex.pirka.test.view.CtrlTestMenu;
import jp.quaverex.pirka.test.view.OldServletTest01;
import jp.quaverex.pirka.test.view.OldServletTest02;
import jp.quaverex.pirka.test.view.OldServletTest03;
import jp.quaverex.pirka.test.view.OldServletTestMenu;

import junit.framework.TestCase;

// JUnit の Sample クラス
public class JUnitTestSample extends TestCase {

	/**
	 * JUnit 3 style constructor; the name selects which test method the runner executes.
	 */
	public JUnitTestSample(String name) {
		super(name);
	}

	public void testStart() {
		// Passed unchanged to every display call in this test.
		int mode = 3;

		// 処理クラスの取得
		OfflineEntryPoint entryPoint = OfflineEntryPoint.getInstance();
		// A session is opened before any display or action; each test opens its own.
		entryPoint.startSession();

		// 感触を示すウィンドウはnullのままでもよい
		PirkaRespons nextRespons = null;

		// メニュー画面
		PirkaWindow nextWindow = new CtrlTestMenu();		// ２番目のメニュー画面
		// The menu is constructed directly rather than reached through action, so in this test it
		// is the only window no assertion checks.
		entryPoint.display(nextWindow, mode);

		// 画面6 : *********************************
		nextRespons = entryPoint.action(nextWindow, "CtrlTest09");
		// Only the type is asserted, so a wrong transition fails here rather than as a
		// ClassCastException at the cast below.
		assertTrue(nextRespons instanceof CtrlTest09);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		// Values are written into the map of the window that the next action call receives.
		FieldMap field = nextWindow.getFieldMap();

		// NGな値をセットして実行
		field.setValue("text02", "123");
		// text02 holds three characters here, and the same screen type is expected back rather
		// than a move on.
		nextRespons = entryPoint.action(nextWindow, "check1Button");
		assertTrue(nextRespons instanceof CtrlTest09);

		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		// The map is fetched again from the returned window, since action may return a different
		// instance from the one filled in before.
		field = nextWindow.getFieldMap();

		// OKな値をセットし直して実行
		field.setValue("text01", "あいうえお");
		field.setValue("text02", "12345");
		field.setValue("text03", "a");
		// With all three fields refilled, check2Button is still expected to stay on CtrlTest09.
		nextRespons = entryPoint.action(nextWindow, "check2Button");
		assertTrue(nextRespons instanceof CtrlTest09);

		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		field = nextWindow.getFieldMap();

		// NGな値をセットし直して実行
		field.setValue("text03", "abc");
		// Only text03 is rewritten, from "a" to "abc", and the expected response changes to
		// CtrlTest09_1.
		nextRespons = entryPoint.action(nextWindow, "check2Button");
		assertTrue(nextRespons instanceof CtrlTest09_1);

		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);

		// もとの画面に戻る
		nextRespons = entryPoint.action(nextWindow, "returnButton");
		// returnButton goes back one level: first to CtrlTest09 here, then to the menu at the next
		// call.
		assertTrue(nextRespons instanceof CtrlTest09);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);

		// メニュー画面に戻る
		nextRespons = entryPoint.action(nextWindow, "returnButton");
		assertTrue(nextRespons instanceof CtrlTestMenu);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);

		// 画面2 : *********************************
		// CtlTest10 のテスト(beanファクトリのテスト)
		// 画面へ遷移
		nextRespons = entryPoint.action(nextWindow, "CtrlTest10");
		assertTrue(nextRespons instanceof CtrlTest10);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		field = nextWindow.getFieldMap();

		// 金額を計算
		field.setValue("suuryou", "100");
		field.setValue("tanka", "200");
		// Quantity 100 and unit price 200 are sent as strings, and CtrlTest10 is expected to stay
		// on screen.
		nextRespons = entryPoint.action(nextWindow, "execButton");
		assertTrue(nextRespons instanceof CtrlTest10);

		// 値のチェック
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		field = nextWindow.getFieldMap();
		// kingaku is read as an int and compared with 100 * 200 = 20000 before the window is
		// displayed.
		assertEquals(field.getValueInt("kingaku"), 100 * 200);
		entryPoint.display(nextWindow, mode);

		// メニュー画面に戻る
		nextRespons = entryPoint.action(nextWindow, "returnButton");
		assertTrue(nextRespons instanceof CtrlTestMenu);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);

		// 画面3 : *********************************
		// CtlTest04 のテスト(未定義メソッド呼び出しイベントのテスト)
		// ２番目の画面へ遷移
		nextRespons = entryPoint.action(nextWindow, "CtrlTest04");
		assertTrue(nextRespons instanceof CtrlTest04);

		// 遷移していなかったら以降のテストはできない
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);

		// 架空ボタンを押す
		nextRespons = entryPoint.action(nextWindow, "xxxxxx");
		assertTrue(nextRespons instanceof CtrlTest04);

		// 値のチェック
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		field = nextWindow.getFieldMap();
		assertEquals(field.getValueString("msg"), "未定義のボタンがクリックされました");

		// 画面表示
		entryPoint.display(nextWindow, mode);
	}

	public void testStart2() {
		int mode = 3;

		// 処理クラスの取得
		OfflineEntryPoint entryPoint = OfflineEntryPoint.getInstance();
		entryPoint.startSession();

		// ダミーの情報をセッションにセット
		OfflineEntryPoint.getInstance().putSession("item001", 0);
		OfflineEntryPoint.getInstance().putSession("item002", 0);
		OfflineEntryPoint.getInstance().putSession("sendAdrs", "");

		// つじつまを合せる
		entryPoint.setOldServletMode(true);

		// 感触を示すウィンドウはnullのままでもよい
		PirkaRespons nextRespons = null;

		// メニュー画面
		PirkaWindow nextWindow = new OldServletTestMenu();		// ２番目のメニュー画面
		entryPoint.display(nextWindow, mode);

		// 画面1 -> 画面2(cartIn)
		nextRespons = entryPoint.action(nextWindow, "test02");
		assertTrue(nextRespons instanceof OldServletTest01);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		FieldMap field = nextWindow.getFieldMap();

		// 画面2
		field.setValue("count1", "2");
		// count1 = "2" goes with cartIn1 and count2 = "3" with cartIn2 below; each is expected to
		// stay on OldServletTest01.
		nextRespons = entryPoint.action(nextWindow, "cartIn1");  // cartIn <- カート直接変更
		assertTrue(nextRespons instanceof OldServletTest01);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		field = nextWindow.getFieldMap();

		field.setValue("count2", "3");
		nextRespons = entryPoint.action(nextWindow, "cartIn2");  // cartIn <- カート直接変更
		assertTrue(nextRespons instanceof OldServletTest01);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);

		// 画面3へ
		nextRespons = entryPoint.action(nextWindow, "bill");
		// bill is sent twice: from OldServletTest01 it leads to OldServletTest02, and once
		// sendAdrs is filled it leads on to OldServletTest03.
		assertTrue(nextRespons instanceof OldServletTest02);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		entryPoint.display(nextWindow, mode);
		field = nextWindow.getFieldMap();

		// 画面3
		field.setValue("sendAdrs", "埼玉県さいたま市");
		// The window is displayed again after sendAdrs is set and before bill is sent.
		entryPoint.display(nextWindow, mode);
		nextRespons = entryPoint.action(nextWindow, "bill");
		assertTrue(nextRespons instanceof OldServletTest03);
		nextWindow = (PirkaWindow)nextRespons;		// 次回呼び出し用のダウンキャスト
		// The last screen is displayed with 5 instead of mode.
		entryPoint.display(nextWindow, 5);
	}
}

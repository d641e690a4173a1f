/*
 * Entry point that seeds the session with item001 and item002 set to 0 and sendAdrs set to an
 * empty string before opening OldServletTestMenu, and reports old servlet mode as true.
 */
package jp.quaverex.pirka.test.app;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.OldServletTestMenu;

public class TestApp2 extends EntryPoint {

	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {
		// セッションの初期値を設定
		putSession("item001", 0);
		putSession("item002", 0);
		putSession("sendAdrs", "");

		return new OldServletTestMenu();
	}

	public boolean isOldServletMode() {
		return true;
	}

}

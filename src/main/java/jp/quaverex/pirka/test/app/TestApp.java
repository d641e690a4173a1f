/*
 * Entry point whose first window is CtrlTestMenu, returned whatever the request parameters
 * contain.
 */
package jp.quaverex.pirka.test.app;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.CtrlTestMenu;

public class TestApp extends EntryPoint {

	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {
		return new CtrlTestMenu();
	}

}

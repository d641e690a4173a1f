/*
 * Entry point that opens WinA as its first window, whatever the request parameters contain.
 */
package jp.quaverex.pirka.test.app;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.bug.b20070703.WinA;

public class TestApp3 extends EntryPoint {

	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {

		return new WinA();
	}

}

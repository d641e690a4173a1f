/*
 * Walks windows A, B, C, back to B and back to A, displaying each one and firing nextLink,
 * nextLink, prevBObj and prevNewLink in turn. There are no assertions: the test fails only if a
 * call throws, including a ClassCastException when action returns something other than a
 * PirkaWindow.
 */
package jp.quaverex.pirka.test.bug.b20070703;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;

import junit.framework.TestCase;

// JUnit の Sample クラス
public class JUnitTest  extends TestCase {

	public JUnitTest(String name) {
		super(name);
	}

	public void testStart() {
		int mode = 3;

		// 処理クラスの取得
		OfflineEntryPoint entryPoint = OfflineEntryPoint.getInstance();
		entryPoint.startSession();

		PirkaWindow nextWindow = new WinA();

		// 画面A
		entryPoint.display(nextWindow, mode);
		nextWindow = (PirkaWindow)entryPoint.action(nextWindow, "nextLink");

		// 画面B
		entryPoint.display(nextWindow, mode);
		nextWindow = (PirkaWindow)entryPoint.action(nextWindow, "nextLink");

		// 画面C
		entryPoint.display(nextWindow, mode);
		nextWindow = (PirkaWindow)entryPoint.action(nextWindow, "prevBObj");

		// 画面B
		entryPoint.display(nextWindow, mode);
		nextWindow = (PirkaWindow)entryPoint.action(nextWindow, "prevNewLink");

		// 画面A
		entryPoint.display(nextWindow, mode);
	}
}

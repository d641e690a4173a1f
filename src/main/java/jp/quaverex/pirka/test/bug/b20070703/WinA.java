package jp.quaverex.pirka.test.bug.b20070703;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 画面遷移テストの画面Aです。<br>
 */
public class WinA extends PirkaWindow {

	/**
	 * 画面Bへ
	 */
	public PirkaWindow nextLink() {
		return new WinB();
	}
}

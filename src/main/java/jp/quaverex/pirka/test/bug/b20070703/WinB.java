package jp.quaverex.pirka.test.bug.b20070703;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 画面遷移テストの画面Bです。<br>
 */
public class WinB extends PirkaWindow {

	/**
	 * 画面Cへ(この画面Bを渡します)
	 */
	public PirkaWindow nextLink() {
		return new WinC(this);
	}

	/**
	 * 新しい画面Aへ
	 */
	public PirkaWindow prevNewLink() {
		return new WinA();
	}
}

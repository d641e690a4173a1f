package jp.quaverex.pirka.test.bug.b20070703;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 画面遷移テストの画面Cです。<br>
 */
public class WinC extends PirkaWindow {

	/** この画面を開いた画面B */
	private WinB prevB;

	/**
	 * constructor
	 *
	 * @param prevB この画面を開いた画面B
	 */
	public WinC(WinB prevB) {
		this.prevB = prevB;
	}

	/**
	 * 開いた画面Bのオブジェクトへ戻る
	 */
	public PirkaWindow prevBObj() {
		return prevB;
	}
}

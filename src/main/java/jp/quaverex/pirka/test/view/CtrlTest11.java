package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * テスト画面11用のコントローラです。<br>
 * 画面を表示して戻るだけの画面です。<br>
 */
public class CtrlTest11 extends PirkaWindow {

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

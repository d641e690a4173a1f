/*
 * Follow-up screen reached from CtrlTest09's check buttons. Its only action, returnButton, returns
 * null.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest09_1 extends PirkaWindow {
	/**
	 * constructor
	 */
	public CtrlTest09_1() {
	}


	/**
	 * nullは画面終了
	 * @return
	 */
	public PirkaWindow returnButton() {
		return null;
	}

}

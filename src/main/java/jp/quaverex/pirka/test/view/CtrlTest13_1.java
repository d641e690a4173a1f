/*
 * Reads the value that CtrlTest13 stored in the session under "data!!" and shows it in msg.
 * returnButton returns null.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * リクエスト系のサンプル各種
 */
public class CtrlTest13_1 extends PirkaWindow {


	/**
	 * constructor
	 */
	public CtrlTest13_1() {

		//１個目の窓からセッションにセットされた値を取得して
		//ビューの画面にセット
		Object savedData = this.getSession("data!!");
		FieldMap field = this.getFieldMap();
		// The cast expects a String, which is the type CtrlTest13 saves under this key.
		field.setValue("msg", (String)savedData);
	}


	/**
	 * nullは画面終了
	 * @return
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

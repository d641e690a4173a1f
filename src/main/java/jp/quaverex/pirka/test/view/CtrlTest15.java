/*
 * Builds three rows under "loop" and gives each row its own label value "n", then reads the rows
 * back by index 0 to 2.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * ループ内ラベル設定の確認
 */
public class CtrlTest15 extends PirkaWindow {
	/**
	 * constructor
	 */
	public CtrlTest15() {
		FieldMap field = this.getFieldMap();

		// Rows must be appended before getFieldMap can fetch them by index, so these three appends
		// make indexes 0, 1 and 2 available.
		field.addFieldMap("loop", this.createLoopFieldMap("loop"));
		field.addFieldMap("loop", this.createLoopFieldMap("loop"));
		field.addFieldMap("loop", this.createLoopFieldMap("loop"));

		// 設定
		field.getFieldMap("loop", 0).setValue("n", " ラベル1");
		field.getFieldMap("loop", 1).setValue("n", " ラベル2");
		field.getFieldMap("loop", 2).setValue("n", " ラベル3");
	}


	/**
	 * nullは画面終了
	 * @return
	 */
	public PirkaWindow returnButton() {
		return null;
	}

}

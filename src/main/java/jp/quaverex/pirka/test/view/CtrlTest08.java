/*
 * Screen loaded from a given HTML file; it joins three inputs into msg.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest08 extends PirkaWindow {
	/**
	 * コンストラクタ
	 */
	public CtrlTest08(String htmlFileName) {
		super(htmlFileName);
	}

	/**
	 * 実行
	 */
	public PirkaWindow execButton() {
		FieldMap field = getFieldMap();

		// データの取得
		String inputText1 = field.getValueString("inputText1");
		String inputText2 = field.getValueString("inputText2");
		String inputText3 = field.getValueString("inputText3");
		field.setValue("msg", inputText1 + inputText2 + inputText3);

		// Returning this keeps the same window as the next response, with msg updated.
		return this;
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

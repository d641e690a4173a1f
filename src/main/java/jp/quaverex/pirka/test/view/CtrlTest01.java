/*
 * Screen that copies textarea text into span, with safe mode for span taken from webAutoChange; it
 * also has a button that throws and a return button that yields null.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest01 extends PirkaWindow {

	/**
	 * 画面初期化
	 */
	public CtrlTest01() {
	 	FieldMap field = getFieldMap();
	 	// webAutoChange starts as true, so execButton passes true to setSafeMode until the value
	 	// is changed.
	 	field.setValue("webAutoChange", true);
	}

	/**
	 * テストボタン
	 */
	public void execButton() {
		FieldMap field = getFieldMap();

		String data = field.getValueString("textarea");

		// セーフモード処理
		boolean wabSafe = field.getValueBoolean("webAutoChange");
		field.setSafeMode("span", wabSafe);

		// テキスト内容を設置
		field.setValue("span", data);
	}

	/**
	 * テスト例外ボタン
	 */
	public void exec1Button() {
		throw new RuntimeException( "error" );
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

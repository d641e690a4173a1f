/*
 * Screen that echoes its text, password and hidden inputs into matching output fields, both on
 * construction and on execButton. Three buttons each overwrite one input with a fixed value.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest02 extends PirkaWindow {

	/**
	 * 画面初期化
	 */
	public CtrlTest02() {
		// Copies the same three pairs as execButton, so the outputs already match the inputs on
		// the first display.
		FieldMap field = getFieldMap();
		field.setValue("textOut", field.getValueString("textIn"));
		field.setValue("pswOut", field.getValueString("pswIn"));
		field.setValue("hiddenOut", field.getValueString("hiddenIn"));
	}

	/**
	 * 確認ボタン
	 */
	public void execButton() {
		FieldMap field = getFieldMap();
		field.setValue("textOut", field.getValueString("textIn"));
		field.setValue("pswOut", field.getValueString("pswIn"));
		field.setValue("hiddenOut", field.getValueString("hiddenIn"));
	}

	/**
	 * 置き換えテストボタン(テキスト入力)
	 */
	public void exec1Button() {
		FieldMap field = getFieldMap();
		field.setValue("textIn", "ABC");
	}

	/**
	 * 置き換えテストボタン(パスワード入力)
	 */
	public void exec2Button() {
		FieldMap field = getFieldMap();
		field.setValue("pswIn", "XYZ");
	}

	/**
	 * 置き換えテストボタン(隠しフィールド)
	 */
	public void exec3Button() {
		FieldMap field = getFieldMap();
		field.setValue("hiddenIn", "0123");
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

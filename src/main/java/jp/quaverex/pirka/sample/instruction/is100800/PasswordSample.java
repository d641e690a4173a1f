/*
 * Reads and writes passwordItem through FieldMap. There is no constructor, so this class sets no
 * starting value.
 */
package jp.quaverex.pirka.sample.instruction.is100800;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * パスワード
 *
 * #############################################
 *
 * パスワード部品を使用します。<p>
 *
 */
public class PasswordSample extends PirkaWindow {

	public void getButton() {

		FieldMap field = getFieldMap();
		// The entered value is copied into inputValue as a plain string.
		String val = field.getValueString("passwordItem");
		field.setValue("inputValue", val);

	}

	public void setButton() {

		FieldMap field = getFieldMap();
		field.setValue("passwordItem", "ABCDEFG01234567890");

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

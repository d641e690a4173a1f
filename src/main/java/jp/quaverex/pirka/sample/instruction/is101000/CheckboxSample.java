/*
 * Reads checkboxItem as a boolean. getButton reports it in inputValue as one of two labels, and
 * setButton writes back the negation.
 */
package jp.quaverex.pirka.sample.instruction.is101000;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * チェックボックス
 *
 * #############################################
 *
 * チェックボックス部品を使用します。<p>
 *
 */
public class CheckboxSample extends PirkaWindow {

	public void getButton() {

		FieldMap field = getFieldMap();
		boolean val = field.getValueBoolean("checkboxItem");
		field.setValue("inputValue", val ? "チェック" : "未チェック");

	}

	public void setButton() {

		FieldMap field = getFieldMap();
		boolean val = field.getValueBoolean("checkboxItem");
		// Example: reading false writes true, and a second press reads true and writes false
		// again.
		field.setValue("checkboxItem", !val);

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

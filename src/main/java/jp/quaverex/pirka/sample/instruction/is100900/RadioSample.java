/*
 * Works on radioItem through group accessors. getButton copies the group's value into inputValue,
 * and setButton sets that group value to R03.
 */
package jp.quaverex.pirka.sample.instruction.is100900;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * ラジオボタン
 *
 * #############################################
 *
 * ラジオボタン部品を使用します。<p>
 *
 */
public class RadioSample extends PirkaWindow {

	public void getButton() {

		FieldMap field = getFieldMap();
		// getGroupValue is used instead of getValueString because radioItem is addressed as a
		// group.
		String val = field.getGroupValue("radioItem");
		field.setValue("inputValue", val);

	}

	public void setButton() {

		FieldMap field = getFieldMap();
		field.setGroupValue("radioItem", "R03");

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

/*
 * Copies the checkbox state into the "switchItem" value when the update button is pressed, so the
 * switched section follows the checkbox only after an update and not on each click.
 */
package jp.quaverex.pirka.sample.instruction.is101500;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 *  「app:Switch」を利用したサンプル
 */
public class SwitchSample extends PirkaWindow {

	/**
	 * 更新ボタン押下リスナ
	 */
	public void updateButton() {

		FieldMap field = getFieldMap();
		boolean switchBoolean = field.getValueBoolean("checkboxSwitch");
		field.setValue("switchItem", switchBoolean);

	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

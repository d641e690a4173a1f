/*
 * Reads and writes textareaItem. The constructor seeds a prompt text, getButton copies the item's
 * current text into inputValue, and setButton overwrites it with an address.
 */
package jp.quaverex.pirka.sample.instruction.is100600;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * テキストエリア
 *
 * #############################################
 *
 * テキストエリア部品を使用します。<p>
 *
 */
public class TextareaSample extends PirkaWindow {

	public TextareaSample() {

//		画面項目(ID:textareaItem) に対してセットしたい文字列をセットします。
		FieldMap field = getFieldMap();
		field.setValue("textareaItem", "ここに入力してください");
	}

	public void getButton() {

		FieldMap field = getFieldMap();
		String val = field.getValueString("textareaItem");
		field.setValue("inputValue", val);

	}

	public void setButton() {

		FieldMap field = getFieldMap();
		// The \n separators split the value into three lines: town, block number and building.
		field.setValue("textareaItem", "架空県見本市見本町\n1-2-3\n見本ビル2F");

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

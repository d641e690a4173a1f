/*
 * Follows the text-area flow for textItem: a prompt is set at construction, getButton copies the
 * item into inputValue, and setButton replaces it.
 */
package jp.quaverex.pirka.sample.instruction.is100700;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * テキスト
 *
 * #############################################
 *
 * テキスト部品を使用します。<p>
 *
 */
public class TextSample extends PirkaWindow {

	public TextSample() {

//		画面項目(ID:textItem) に対してセットしたい文字列をセットします。
		FieldMap field = getFieldMap();
		field.setValue("textItem", "ここに入力してください");
	}

	public void getButton() {

		FieldMap field = getFieldMap();
		String val = field.getValueString("textItem");
		field.setValue("inputValue", val);

	}

	public void setButton() {

		FieldMap field = getFieldMap();
		// Unlike the text-area sample, the address parts are joined with a space, not line breaks.
		field.setValue("textItem", "架空県見本市見本町1-2-3 見本ビル2F");

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

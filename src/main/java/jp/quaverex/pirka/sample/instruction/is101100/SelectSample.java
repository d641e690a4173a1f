/*
 * Works on selectItem. getButton copies its value to inputValue, setButton sets it to C, and
 * changeButton replaces its option list with five new entries.
 */
package jp.quaverex.pirka.sample.instruction.is101100;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * セレクトボックス
 *
 * #############################################
 *
 * セレクトボックス部品を使用します。<p>
 *
 */
public class SelectSample extends PirkaWindow {

	public void getButton() {

		FieldMap field = getFieldMap();
		String val = field.getValueString("selectItem");
		field.setValue("inputValue", val);

	}

	public void setButton() {

		FieldMap field = getFieldMap();
		field.setValue("selectItem", "C");

	}

	public void changeButton() {

		SelectList selectList = new SelectList();
		// Each add takes a display label and then a value. The values run from B to F, so C, which
		// setButton writes, is still an option after the list is replaced.
		selectList.add("新選択-B", "B");
		selectList.add("新選択-C", "C");
		selectList.add("新選択-D", "D");
		selectList.add("新選択-E", "E");
		selectList.add("新選択-F", "F");

//		画面項目(ID:selectItem) に対してセレクトリストをセットします。
		FieldMap field = getFieldMap();
		field.setSelectList("selectItem", selectList);

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

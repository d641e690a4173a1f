/*
 * Collects the screen input into a new SampleBean through the inherited getBean, then shows the
 * bean's text form in spanItem.
 */
package jp.quaverex.pirka.sample.instruction.is101200;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * Bean表示
 *
 * #############################################
 *
 * 画面要素の入力データを指定したJavaBeanに格納できます。<p>
 *
 */
public class GetBeanSample extends PirkaWindow {

	public void getBeanButton() {

		// A fresh bean is built on each press, so any field getBean leaves unset prints its
		// default, null or false.
		SampleBean bean = new SampleBean();

		getBean(bean);

//		画面項目(ID:spanItem) に対して取得したBeanをセットします。
		FieldMap field = getFieldMap();
		field.setValue("spanItem", bean.toString());
	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

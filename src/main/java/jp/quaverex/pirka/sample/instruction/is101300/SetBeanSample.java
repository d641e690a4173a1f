/*
 * The constructor builds two fixed SampleBean patterns. Each button method passes one of them to
 * the inherited setBean. The same instances are reused, so repeated presses write identical
 * values.
 */
package jp.quaverex.pirka.sample.instruction.is101300;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * Bean更新
 *
 * #############################################
 *
 * 指定したJavaBeanの情報を画面に反映可能です。<p>
 *
 */
public class SetBeanSample extends PirkaWindow {

	SampleBean bean1;
	SampleBean bean2;

	public SetBeanSample() {

		this.bean1 = new SampleBean();
		// The \n keeps the prefecture and the district on separate lines.
		bean1.setTextareaItem("東京都文京区\n本郷");
		bean1.setTextItem("パターン1データ");
		bean1.setPasswordItem("01234");
		bean1.setRadioItem("R01");
		bean1.setCheckboxItem(false);
		bean1.setSelectItem("A");

		this.bean2 = new SampleBean();
		bean2.setTextareaItem("埼玉県さいたま市\n大宮区");
		bean2.setTextItem("パターン2データ");
		bean2.setPasswordItem("9999999999");
		bean2.setRadioItem("R02");
		bean2.setCheckboxItem(true);
		bean2.setSelectItem("C");

	}

	public void setBeanButton1() {

		setBean(bean1);

	}

	public void setBeanButton2() {

		setBean(bean2);

	}

	@Override
	public PirkaWindow returnWindow() {
		return null;
	}

}

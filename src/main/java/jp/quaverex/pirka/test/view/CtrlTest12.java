package jp.quaverex.pirka.test.view;

import java.util.Date;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * getBean / setBean のテスト画面用のコントローラです。<br>
 * 型の違う項目(String, Date, java.sql.Date, Boolean, int)を2つのBeanとやりとりします。<br>
 */
public class CtrlTest12 extends PirkaWindow {

	/**
	 * 画面の値をBeanに取り込み、Beanの内容を表示します。
	 */
	public void getBeanButton() {
		CtrlTest12Bean1 bean1 = new CtrlTest12Bean1();
		CtrlTest12Bean2 bean2 = new CtrlTest12Bean2();
		getBean(bean1);
		getBean(bean2);

		FieldMap field = getFieldMap();
		field.setValue("msg1", bean1.toString());
		field.setValue("msg2", bean2.toString());
	}

	/**
	 * Beanの値を画面にセットします。
	 */
	public void setBeanButton() {
		long now = System.currentTimeMillis();

		CtrlTest12Bean1 bean1 = new CtrlTest12Bean1();
		bean1.setItem01("あいうえお");
		bean1.setItem02(new Date(now));
		bean1.setItem03(Boolean.TRUE);
		bean1.setItem04("ABCDE");
		bean1.setItem05("12345");

		CtrlTest12Bean2 bean2 = new CtrlTest12Bean2();
		bean2.setItem99(99);
		bean2.setItem12(new java.sql.Date(now));
		bean2.setItem13(Boolean.FALSE);
		bean2.setItem14("かきくけこ");
		bean2.setItem15("67890");
		bean2.setLabel_text13("ラベル項目");
		bean2.setDummy("画面に無い項目");

		setBean(bean1);
		setBean(bean2);
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * beanファクトリのテスト画面用のコントローラです。<br>
 * 画面の数量と単価をBeanに取り込み、計算した金額を画面に戻します。<br>
 */
public class CtrlTest10 extends PirkaWindow {

	/**
	 * constructor<br>
	 * 数量と単価は整数のみ受け付けます。
	 */
	public CtrlTest10() {
		FieldMap field = getFieldMap();
		field.setOfficialFieldName("suuryou", "数量");
		field.setOfficialFieldName("tanka", "単価");
		field.setAutoCheck("returnButton", false);

		addCheck("suuryou", new Checker[] {PirkaChecker.required, PirkaChecker.intValue});
		addCheck("tanka", new Checker[] {PirkaChecker.required, PirkaChecker.intValue});
		addErrorCheckReturner();
	}

	/**
	 * 計算
	 */
	public void execButton() {
		CtrlTest10Bean bean = new CtrlTest10Bean();
		getBean(bean);
		bean.calc();
		setBean(bean);
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

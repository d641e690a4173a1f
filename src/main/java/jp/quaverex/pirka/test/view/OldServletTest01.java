package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 旧サーブレット形式のテスト画面(カート)用のコントローラです。<br>
 * カートの個数はセッションの item001 / item002 に保持します。<br>
 */
public class OldServletTest01 extends PirkaWindow {

	/**
	 * constructor<br>
	 * セッションにあるカートの個数を入力欄に表示します。
	 */
	public OldServletTest01() {
		FieldMap field = getFieldMap();
		field.setOfficialFieldName("count1", "商品001の個数");
		field.setOfficialFieldName("count2", "商品002の個数");
		field.setValue("count1", String.valueOf(getSession("item001")));
		field.setValue("count2", String.valueOf(getSession("item002")));

		addCheck("count1", new Checker[] {PirkaChecker.required, PirkaChecker.intValue});
		addCheck("count2", new Checker[] {PirkaChecker.required, PirkaChecker.intValue});
		addErrorCheckReturner();
	}

	/**
	 * 描画前にカートの内容を表示します。
	 */
	@Override
	public void preDraw() {
		FieldMap field = getFieldMap();
		field.setValue("item001", String.valueOf(getSession("item001")));
		field.setValue("item002", String.valueOf(getSession("item002")));
	}

	/**
	 * 商品001をカートに入れる
	 */
	public void cartIn1() {
		FieldMap field = getFieldMap();
		putSession("item001", Integer.valueOf(field.getValueString("count1")));
	}

	/**
	 * 商品002をカートに入れる
	 */
	public void cartIn2() {
		FieldMap field = getFieldMap();
		putSession("item002", Integer.valueOf(field.getValueString("count2")));
	}

	/**
	 * 精算画面へ
	 */
	public PirkaWindow bill() {
		return new OldServletTest02();
	}
}

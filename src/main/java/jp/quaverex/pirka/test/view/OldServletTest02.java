package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 旧サーブレット形式のテスト画面(精算)用のコントローラです。<br>
 * 送付先はセッションの sendAdrs に保持します。<br>
 */
public class OldServletTest02 extends PirkaWindow {

	/**
	 * constructor<br>
	 * カートの内容とセッションにある送付先を表示します。
	 */
	public OldServletTest02() {
		FieldMap field = getFieldMap();
		field.setValue("item001", String.valueOf(getSession("item001")));
		field.setValue("item002", String.valueOf(getSession("item002")));
		field.setValue("sendAdrs", (String)getSession("sendAdrs"));
	}

	/**
	 * 精算
	 */
	public PirkaWindow bill() {
		FieldMap field = getFieldMap();
		putSession("sendAdrs", field.getValueString("sendAdrs"));
		return new OldServletTest03();
	}
}

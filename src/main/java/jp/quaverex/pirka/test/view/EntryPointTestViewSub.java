/*
 * Shows the given title, then increments the session counter "番号", starting from 0 if absent, and
 * shows the new number. After EntryPointTestViewMain has stored 200, this shows 201.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 画面移動系のテストサブ画面のコントローラ
 */
public class EntryPointTestViewSub extends PirkaWindow {
	/**
	 * constructor
	 */
	public EntryPointTestViewSub(String title) {
		FieldMap field = this.getFieldMap();
		field.setValue("title", title);

		//セッションにある番号を+1して、メッセージを設定
		Integer n = (Integer)this.getSession("番号");
		if (n == null) n = 0;
		n++;
		this.putSession("番号", n);
		field.setValue("message", n.toString());
	}
}

/*
 * Makes sure the session holds "番号". It puts 200 there when the value is absent and writes the
 * existing value back otherwise.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 画面移動系のテストメイン画面のコントローラ
 */
public class EntryPointTestViewMain extends PirkaWindow {


	/**
	 * constructor<br>
	 */
	public EntryPointTestViewMain() {

		//セッションを確認して番号を設定
		Integer n = (Integer)this.getSession("番号");
		if (n == null) n = 200;
		// Writes through the servlet HttpSession directly rather than through putSession.
		this.getHttpServletRequest().getSession().setAttribute("番号", n);
	}
}

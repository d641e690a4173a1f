/*
 * Both onElse and test02 return a new OldServletTest01 window instance.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.win.PirkaWindow;

public class OldServletTestMenu extends PirkaWindow {

	public PirkaWindow onElse() {
		return new OldServletTest01();
	}

	public PirkaWindow test02() {
		return new OldServletTest01();
	}
}

/*
 * Before drawing, copies the session value sendAdrs, cast to String, into the field msg.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class OldServletTest03 extends PirkaWindow {


	@Override
	public void preDraw() {
		FieldMap field = this.getFieldMap();
		field.setValue("msg", (String)getSession("sendAdrs"));
	}
}

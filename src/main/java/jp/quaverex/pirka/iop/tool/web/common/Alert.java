/*
 * Shows a title and message, and its yes action returns a response fixed at construction. The
 * shorter constructors chain to the four-argument one with an empty title, a null next response
 * and no button name.
 */
package jp.quaverex.pirka.iop.tool.web.common;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaRespons;

public class Alert extends IopBaseWindow {
	
	
	private static final long serialVersionUID = 1L;
	private PirkaRespons nextWindow;
	
	
	public Alert(String message) {
		this("", message);
	}
	
	
	public Alert(String title, String message) {
		this(null, title, message);
	}
	
	
	public Alert(PirkaRespons nextWindow ,String title, String message) {
		this(nextWindow, title, message, null);
	}
	
	
	public Alert(PirkaRespons nextWindow ,String title, String message, String buttonName) {
		this.nextWindow = nextWindow;
		FieldMap fm = getFieldMap();
		fm.setValue("title", title);
		fm.setValue("message", message);
		// A null button name leaves the "yes" field unset, so the window keeps whatever label it
		// already had.
		if (buttonName != null) {
			fm.setValue("yes", buttonName);
		}
	}
	
	
	public PirkaRespons yes() {
		return nextWindow;
	}
	
}

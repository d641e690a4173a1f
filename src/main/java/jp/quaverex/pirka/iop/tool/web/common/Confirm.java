/*
 * Asks a yes/no question with a title and message and forwards each answer to the ConfirmAction
 * given at construction, returning that action's response.
 */
package jp.quaverex.pirka.iop.tool.web.common;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaRespons;

public class Confirm extends IopBaseWindow {
	
	
	private static final long serialVersionUID = 1L;
	private ConfirmAction action;
	
	
	public Confirm(ConfirmAction action ,String title, String message) {
		this.action = action;
		
		FieldMap fm = getFieldMap();
		fm.setValue("title", title);
		fm.setValue("message", message);
	}
	
	
	public PirkaRespons yes() {
		// With no action, both answers return null.
		if (action != null) {
			return action.yes();
		}
		return null;
	}
	
	
	public PirkaRespons no() {
		if (action != null) {
			return action.no();
		}
		return null;
	}
	
}

/*
 * Callback pair that Confirm calls to get the response for each answer.
 */
package jp.quaverex.pirka.iop.tool.web.common;

import jp.quaverex.pirka.core.res.PirkaRespons;

public interface ConfirmAction {
	
	public PirkaRespons yes();
	public PirkaRespons no();
	
}

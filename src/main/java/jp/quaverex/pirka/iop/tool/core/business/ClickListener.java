/*
 * Callback run with the parameter item definitions and the current parameter values, both keyed by
 * name; it may abort by throwing InterfaceException.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.util.HashMap;

import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;

public interface ClickListener
{
	void run(
		HashMap<String, ParameterItem> parameterItemMap,
		HashMap<String, ParameterData> parameterMap)
		throws InterfaceException;
}

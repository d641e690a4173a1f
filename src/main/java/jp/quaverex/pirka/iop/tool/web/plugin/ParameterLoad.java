/*
 * Lets the user pick a saved parameter set for one plugin and passes the chosen name back to the
 * parameter input window. The choices are the names the session project lists for that plugin, and
 * the field must be filled before load runs.
 */
package jp.quaverex.pirka.iop.tool.web.plugin;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

public class ParameterLoad extends IopBaseWindow {
	private static final long serialVersionUID = -4522943256446547395L;

	private String pluginName;
	private ParameterInput parameterInput;

	public ParameterLoad(String pluginName, ParameterInput parameterInput){
		this.pluginName = pluginName;
		this.parameterInput = parameterInput;
		
		FieldMap fm = getFieldMap();

		addCheck("parameterName", new Checker[]{PirkaChecker.required});
		addErrorCheckReturner();

		fm.setOfficialFieldName("parameterName", "パラメータ名");

		fm.setAutoCheck("back", false);

		fm.setSelectList("parameterName", setSelectList());
	}

	private SelectList setSelectList(){
		// This runs from the constructor, so an interfaceProject must already be in the session
		// when this window is built.
		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");
		String[] names = interfaceProject.getParameterDataManager().getParameterFileListString(pluginName);

		SelectList selectList = new SelectList();

		// One select entry is added per stored name, in the order the manager returns them, so an
		// empty array gives an empty list.
		for(String name : names){
			selectList.add(name);
		}

		return selectList;
	}

	public PirkaWindow load(){
		FieldMap fm = getFieldMap();
		String parameterName = fm.getValueString("parameterName");

		parameterInput.setParameterName(parameterName);

		// Only the selected name is passed on; no parameter data is read here.
		return null;
	}

	public PirkaWindow back(){
		return null;
	}

}

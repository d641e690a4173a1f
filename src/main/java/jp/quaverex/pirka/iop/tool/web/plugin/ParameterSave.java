/*
 * Stores the current parameter map in the session project under a user-given name for one plugin.
 * It then tells the parameter input window which name was used. The name field starts with the
 * name passed in and must be non-empty before save runs.
 */
package jp.quaverex.pirka.iop.tool.web.plugin;

import java.util.HashMap;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

public class ParameterSave extends IopBaseWindow {
	private static final long serialVersionUID = -4522943256446547395L;

	private String pluginName;
	private HashMap<String, ParameterData> dataMap;
	private ParameterInput parameterInput;

	public ParameterSave(String pluginName, String parameterName, HashMap<String, ParameterData> dataMap, ParameterInput parameterInput){
		this.pluginName = pluginName;
		this.dataMap = dataMap;
		this.parameterInput = parameterInput;
		
		FieldMap fm = getFieldMap();

		addCheck("parameterName", new Checker[]{PirkaChecker.required});
		addErrorCheckReturner();

		fm.setOfficialFieldName("parameterName", "パラメータ名");

		fm.setAutoCheck("back", false);

		// The name given to the constructor is only a starting value that the user may edit before
		// saving.
		fm.setValue("parameterName", parameterName);
	}

	public PirkaWindow save(){
		FieldMap fm = getFieldMap();

		String parameterName = fm.getValueString("parameterName");

		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");
		interfaceProject.getParameterDataManager().setParameterDataMap(pluginName, parameterName, dataMap);
		// Marking the project changed after storing counts the new parameter set among the unsaved
		// project edits.
		interfaceProject.setChanged(true);

		// Passes back the name as submitted, which may differ from the one given to the
		// constructor.
		parameterInput.setParameterName(parameterName);

		return null;
	}

	public PirkaWindow back(){
		return null;
	}

}

/*
 * Runs a file-creating plugin against the entered parameter map and project. It then hands the
 * resulting file image, or the error text, back to the parameter input window that opened it, and
 * that window becomes the next screen.
 */
package jp.quaverex.pirka.iop.tool.web.plugin;

import java.util.HashMap;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

public class Execute extends IopBaseWindow {
	private static final long serialVersionUID = -4522943256446547395L;

	private ParameterInput returnWindow;
	private FileCreatorSampleModelerPlugin plugin;
	private HashMap<String, ParameterData> dataMap;
	private InterfaceProject interfaceProject;

	public Execute(ParameterInput returnWindow, FileCreatorSampleModelerPlugin plugin, HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject){
		this.returnWindow = returnWindow;
		this.plugin = plugin;
		this.dataMap = dataMap;
		this.interfaceProject = interfaceProject;

		FieldMap fm = getFieldMap();

		// The plugin's Japanese name is used as the window title.
		fm.setValue("title", plugin.getNameJp());
	}

	public PirkaRespons onElse(){
		try{
			AttributeFileImage fileImage = plugin.create(dataMap, interfaceProject);

			// Exactly one of the two arguments is non-null: the image on success, or the exception
			// message on failure.
			returnWindow.setExecResult(fileImage, null);
		} catch (InterfaceException e){
			returnWindow.setExecResult(null, e.getMessage());
		}
		// Returning the caller window instead of this one sends the user straight back to
		// parameter input on both paths.
		return returnWindow;
	}

}

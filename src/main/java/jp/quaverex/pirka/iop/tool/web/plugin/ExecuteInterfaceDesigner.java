/*
 * Runs an interface-design plugin on the entered parameters and redisplays this same window with a
 * result message. The window starts with backSw false and an empty runtime error message. After
 * onElse it sets backSw to true and an empty init function script, whether or not the plugin
 * failed.
 */
package jp.quaverex.pirka.iop.tool.web.plugin;

import java.util.HashMap;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

public class ExecuteInterfaceDesigner extends IopBaseWindow {
	private static final long serialVersionUID = -4522943256446547395L;

	private InterfaceDesignerPlugin plugin;
	private HashMap<String, ParameterData> dataMap;
	private InterfaceProject interfaceProject;

	public ExecuteInterfaceDesigner(InterfaceDesignerPlugin plugin, HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject){
		this.plugin = plugin;
		this.dataMap = dataMap;
		this.interfaceProject = interfaceProject;

		FieldMap fm = getFieldMap();

		fm.setValue("title", plugin.getNameJp());
		fm.setValue("backSw", false);
		fm.setValue("runtimeErrorMessage", "");
	}

	public PirkaRespons onElse(){
		FieldMap fm = getFieldMap();

		try{
			// If this throws InterfaceException, setChanged is skipped and the exception message
			// is shown instead.
			String message = plugin.createInterfaceDesign(dataMap, interfaceProject);
			// 作成したインターフェースを保存前のプロジェクトの変更とする
			interfaceProject.setChanged(true);

			// A null or empty plugin message falls back to a fixed completion message, so message
			// is never blank after a successful run.
			if (message != null && message.length() > 0){
				fm.setValue("message", message);
			} else {
				fm.setValue("message", "正常に終了しました");
			}
		} catch (InterfaceException e){
			fm.setValue("message", "");
			fm.setValue("message", e.getMessage());
		}

		fm.setValue("backSw", true);
		fm.setValue("initScript", "\n<!--\nfunction init(){}\n-->\n");

		// Returns itself so the same window is drawn again with the result message.
		return this;
	}

	public PirkaWindow back(){
		return null;
	}

}

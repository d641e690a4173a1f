/*
 * Base window for the tool's screens. Before each draw it fills a header with the session
 * project's names and a fixed version string, and it offers a helper that writes either a value or
 * a fallback into a field.
 */
package jp.quaverex.pirka.iop.tool.web.common;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;

public class IopBaseWindow extends PirkaWindow {
	
	private static final long serialVersionUID = 7803216047110095882L;
	
	
	@Override
	public void preDraw() {
		// The header stays empty when no project is in the session.
		String projectName = "";
		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");
		if (interfaceProject != null) {
			projectName = interfaceProject.getNameJp() + " (" + interfaceProject.getName() + ")";
		}
		
		FieldMap fm = getFieldMap();
		fm.setValue("projectNameHeader", projectName);
		fm.setTagEffective("projectNameHeader", false);
		
		fm.setValue("verNo", "1.04a");
	}
	
	
	public void setString(FieldMap fieldMap, String fieldName, String value, String spaceValue) {
		// Whitespace-only values count as empty. Real values are stored with safe mode on, while
		// the fallback, such as "<br>", is stored with safe mode off.
		if ((value != null) && (value.trim().length() > 0 )) {
			fieldMap.setValue(fieldName, value);
			fieldMap.setSafeMode(fieldName, true);
		}else{
			fieldMap.setValue(fieldName, spaceValue);
			fieldMap.setSafeMode(fieldName, false);
		}
	}
	
}

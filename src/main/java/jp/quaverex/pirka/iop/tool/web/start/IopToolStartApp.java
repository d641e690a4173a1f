/*
 * Seeds the session under "interfaceProject" with a fresh InterfaceProject and opens StartMenu,
 * whose actions all read that key. FatalError supplies the window shown for fatal errors.
 */
package jp.quaverex.pirka.iop.tool.web.start;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.web.common.FatalError;

public class IopToolStartApp extends EntryPoint {
	
	private static final long serialVersionUID = 2598687336639966793L;
	
	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> args) {
		InterfaceProject newDefaultProject = new InterfaceProject("newProject.xml", "新規プロジェクト", "");
		putSession("interfaceProject", newDefaultProject);
		
		return new StartMenu();
	}
	
	@Override
	protected PirkaWindow getFatalErrorWindow() {
		return new FatalError();
	}
}

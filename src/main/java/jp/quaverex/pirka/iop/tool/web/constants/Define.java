/*
 * Session key under which windows read the current InterfaceProject.
 */
package jp.quaverex.pirka.iop.tool.web.constants;

public class Define {
	
	public static final String PROJECT_SESSION_NAME = "interfaceProject";
	
}

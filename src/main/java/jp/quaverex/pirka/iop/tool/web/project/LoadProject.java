/*
 * Reads an uploaded project file into memory, parses it as XML into a project, and stores that
 * project in the session as interfaceProject. A read or parse failure returns an alert window tied
 * to the start menu instead. The loaded project takes its name from the uploaded file's name and
 * starts marked as unchanged.
 */
package jp.quaverex.pirka.iop.tool.web.project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.web.common.Alert;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.start.StartMenu;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

public class LoadProject extends IopBaseWindow {
	private static final long serialVersionUID = 1L;
	
	private StartMenu startMenu;

	public LoadProject(StartMenu startMenu){
		this.startMenu = startMenu;

		FieldMap fm = getFieldMap();

		addCheck("projectFileName", new Checker[]{PirkaChecker.required});
		addErrorCheckReturner();

		fm.setOfficialFieldName("projectFileName", "プロジェクトファイル");

		fm.setAutoCheck("back", false);
	}

	public PirkaWindow load(){
		FieldMap fm = getFieldMap();

		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try{
			is = fm.getInputStream("projectFileName");

			try{
				byte[] buf = new byte[4096];
				int size;

				baos = new ByteArrayOutputStream();

				// Copies the upload in 4096-byte chunks until read returns no bytes, so a
				// 5000-byte file takes two reads of 4096 and 904.
				while ((size = is.read(buf)) > 0){
					baos.write(buf, 0, size);
				}
			} finally {
				try{baos.close();}catch(Exception e){}
			}
		} catch (IOException e){
			return new Alert(startMenu, "プロジェクト読込", "プロジェクトファイルの読み込みに失敗しました");
		} finally {
			try{
				is.close();
			} catch(Exception e){}
		}

		InterfaceProject interfaceProject = null;

		try{
			interfaceProject = InterfaceProject.fromXml(baos.toByteArray());
		} catch (Exception e){
			return new Alert(startMenu, "プロジェクト読込", "プロジェクトファイルの読み込みに失敗しました");
		}


		String projectFileName = fm.getValueString("projectFileName");
		// Backslashes become slashes so that File.getName also strips a Windows-style client path;
		// for example, C:\work\a.xml gives a.xml.
		projectFileName = projectFileName.replace('\\', '/');

		File file = new File(projectFileName);
		String loadFileName = IopUtil.remakeProjectFileName(file.getName());

		interfaceProject.setName(loadFileName);
		// Marked unchanged because the project was just loaded, unlike the create and edit paths.
		interfaceProject.setChanged(false);

		putSession("interfaceProject", interfaceProject);

		return null;
	}

	public PirkaWindow back(){
		return null;
	}

}

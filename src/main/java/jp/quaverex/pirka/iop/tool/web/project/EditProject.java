/*
 * Creates a new project, or edits the name, Japanese name and comment of an existing one, then
 * puts the result into the session as interfaceProject. A null project passed in selects create
 * mode, which is remembered in newFlag and read again when regist runs. Both names are required,
 * and the project name may hold only digits, letters, underscore, hyphen and dot.
 */
package jp.quaverex.pirka.iop.tool.web.project;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

public class EditProject extends IopBaseWindow {
	private boolean newFlag;
	private InterfaceProject interfaceProject;

	private static final long serialVersionUID = 1L;

	public EditProject(InterfaceProject interfaceProject){
		FieldMap fm = getFieldMap();

		addCheck("projectName", new Checker[]{PirkaChecker.required});
		// A value like my_proj-1.0 passes this check, while one containing a space or a slash
		// fails.
		addCheck("projectName", new Checker[]{new PirkaCheckerString(new PirkaCheckerStringCharsIF[]{
				PirkaCheckerStringChars.NUM,
				PirkaCheckerStringChars.LOW_ALPHABET,
				PirkaCheckerStringChars.HIGHT_ALPHABET,
				new PirkaCheckerStringChars("_-.")
				})});
		addCheck("projectNameJp", new Checker[]{PirkaChecker.required});
		addErrorCheckReturner();

		fm.setOfficialFieldName("projectName", "プロジェクト名");
		fm.setOfficialFieldName("projectNameJp", "プロジェクト名（日本語名）");

		fm.setAutoCheck("back", false);

		this.interfaceProject = interfaceProject;

		if (interfaceProject == null){
			fm.setValue("title", "新規プロジェクト作成");
			fm.setValue("projectName", "");
			fm.setValue("projectNameJp", "");
			fm.setValue("comment", "");
			newFlag = true;
		} else {
			fm.setValue("title", "プロジェクト更新");
			fm.setValue("projectName", interfaceProject.getName());
			fm.setValue("projectNameJp", interfaceProject.getNameJp());
			fm.setValue("comment", interfaceProject.getComment());
			newFlag = false;
		}
	}

	public PirkaWindow regist(){
		FieldMap fm = getFieldMap();

		// Surrounding spaces are trimmed before IopUtil.remakeProjectFileName derives the stored
		// name.
		String name = fm.getValueString("projectName").trim();
		String nameJp = fm.getValueString("projectNameJp");
		String comment = fm.getValueString("comment");

		name = IopUtil.remakeProjectFileName(name);

		if (newFlag){
			interfaceProject = new InterfaceProject(name, nameJp, comment);
		} else {
			// In edit mode the same project object is updated in place, so any other holder of it
			// sees the new values.
			interfaceProject.setName(name);
			interfaceProject.setNameJp(nameJp);
			interfaceProject.setComment(comment);
		}

		// This is set in both modes, so even a freshly created project counts as unsaved.
		interfaceProject.setChanged(true);

		putSession("interfaceProject", interfaceProject);

		return null;
	}

	public PirkaWindow back(){
		return null;
	}

}

/*
 * Builds a start menu whose rows come from the plugin registry, and routes each menu action
 * according to the session's "interfaceProject". Plugin names are kept in three lists filled in
 * the same order as the rows, so the loop index of a clicked row selects its plugin. Most actions
 * show an Alert when no project is in the session. New and load show an Alert when the project has
 * unsaved changes. Closing goes through a Confirm window that calls back into this window's yes()
 * or no().
 */
package jp.quaverex.pirka.iop.tool.web.start;

import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaFileDownloaderFromBytes;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.PluginManager;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.web.common.Alert;
import jp.quaverex.pirka.iop.tool.web.common.Confirm;
import jp.quaverex.pirka.iop.tool.web.common.ConfirmAction;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.in.InterfaceList;
import jp.quaverex.pirka.iop.tool.web.plugin.ParameterInput;
import jp.quaverex.pirka.iop.tool.web.project.EditProject;
import jp.quaverex.pirka.iop.tool.web.project.LoadProject;

public class StartMenu extends IopBaseWindow implements ConfirmAction {
	private static final String MSG_PROJECT_EXISTS_TITLE = "プロジェクトが保存されていません";
	private static final String MSG_PROJECT_EXISTS = "プロジェクトを保存または閉じてからこの操作を行ってください";
	private static final String MSG_PROJECT_NOT_EXISTS_TITLE = "プロジェクトが存在しません";
	private static final String MSG_PROJECT_NOT_EXISTS = "プロジェクトの作成または読込後にこの操作を行ってください";
	private static final String MSG_PROJECT_NOT_EXISTS_CLOSE = "既にプロジェクトは閉じられています";
	
	/**
	 * Entries run in the same order as the "interfaceDesignerLoop" rows, so a list index equals
	 * that row's loop index.
	 */
	private List<String> interfaceDesignerList = new ArrayList<String>();
	private List<String> fileCreatorList = new ArrayList<String>();
	private List<String> sampleModelerList = new ArrayList<String>();
	
	public StartMenu() {
		super();
		renew();
	}
	
	/**
	 * Each call appends to the lists and loop maps without clearing them first, so a second call
	 * on the same instance adds a second copy of every entry.
	 */
	public void renew() {
		FieldMap fm = getFieldMap();
		
		for (InterfaceDesignerPlugin plugin : PluginManager.getInstance().getInterfaceDesignerPluginList()) {
			interfaceDesignerList.add(plugin.getName());
			
			// One loop field map per plugin. Its displayed value is the plugin's Japanese name,
			// and its "title" option carries the plugin comment.
			FieldMap interfaceDesignerLoopMap = createLoopFieldMap("interfaceDesignerLoop");
			fm.addFieldMap("interfaceDesignerLoop", interfaceDesignerLoopMap);
			interfaceDesignerLoopMap.setValue("interfaceDesignerName", plugin.getNameJp());
			interfaceDesignerLoopMap.setOption("interfaceDesignerName", "title", plugin.getComment());
		}
		
		for (FileCreatorSampleModelerPlugin plugin : PluginManager.getInstance().getAttachPluginList()) {
			// Plugins that cannot execute get neither a row nor a list entry, which keeps
			// fileCreatorList and sampleModelerList aligned with their loops.
			if (!plugin.canExecute()) {
				continue;
			}
			if (plugin.getPluginType() == PluginType.FILE_CREATOR) {
				fileCreatorList.add(plugin.getName());
				
				FieldMap interfaceDesignerLoopMap = createLoopFieldMap("fileCreatorLoop");
				fm.addFieldMap("fileCreatorLoop", interfaceDesignerLoopMap);
				interfaceDesignerLoopMap.setValue("fileCreatorName", plugin.getNameJp());
				interfaceDesignerLoopMap.setOption("fileCreatorName", "title", plugin.getComment());
			} else if (plugin.getPluginType() == PluginType.SAMPLE_MODELER) {
				sampleModelerList.add(plugin.getName());
				
				FieldMap interfaceDesignerLoopMap = createLoopFieldMap("sampleModelerLoop");
				fm.addFieldMap("sampleModelerLoop", interfaceDesignerLoopMap);
				interfaceDesignerLoopMap.setValue("sampleModelerName", plugin.getNameJp());
				interfaceDesignerLoopMap.setOption("sampleModelerName", "title", plugin.getComment());
			}
		}
	}
	
	/**
	 * A missing project counts as having nothing to lose, so only an existing, changed project
	 * blocks new and load.
	 */
	protected boolean isExistsNonSaveProject() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject != null && interfaceProject.isChanged()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 新規プロジェクト
	 */
	public PirkaWindow newProject() {
		if (isExistsNonSaveProject()) {
			return new Alert(MSG_PROJECT_EXISTS_TITLE, MSG_PROJECT_EXISTS);
		}
		// Unlike updateProject, this passes no project to EditProject.
		return new EditProject(null);
	}
	
	/**
	 * プロジェクト設定更新
	 */
	public PirkaWindow updateProject() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject == null) {
			return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS);
		}
		return new EditProject(interfaceProject);
	}
	
	/**
	 * プロジェクト読込
	 */
	public PirkaWindow loadProject() {
		if (isExistsNonSaveProject()) {
			return new Alert(MSG_PROJECT_EXISTS_TITLE, MSG_PROJECT_EXISTS);
		}
		return new LoadProject(this);
	}
	
	/**
	 * プロジェクト保存
	 */
	public PirkaRespons saveProject() {
		try {
			InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
			if (interfaceProject == null) {
				return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS);
			}
			// The original flag is kept so a failed serialization can put it back.
			boolean changed = interfaceProject.isChanged();
			// The flag is cleared before the XML bytes are built. If toXmlByteArray throws, the
			// catch below restores it, so a failed save still counts as unsaved.
			interfaceProject.setChanged(false);
			
			try {
				// The file is offered for download under the project's name, with the serialized
				// XML as its content.
				PirkaFileDownloaderFromBytes downloader = new PirkaFileDownloaderFromBytes(interfaceProject.getName(), interfaceProject.toXmlByteArray());
				return downloader;
			} catch (InterfaceException e) {
				interfaceProject.setChanged(changed);
				throw e;
			}
		} catch (InterfaceException e) {
			// The checked InterfaceException is rethrown unchecked because this method declares no
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * プロジェクトクローズ
	 */
	public PirkaWindow closeProject() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject == null) {
			return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS_CLOSE);
		}
		
		// Passing this makes the Confirm invoke yes() or no() on this window.
		return new Confirm(this, "プロジェクトを閉じる", "プロジェクトを閉じますか？");
	}
	
	public PirkaWindow interfaceDesignerWeb() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject == null) {
			return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS);
		}
		return new InterfaceList();
	}
	
	/**
	 * インターフェース生成
	 */
	public PirkaWindow interfaceDesigner() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject == null) {
			return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS);
		}
		
		// The first element is the row index within the clicked loop. For example, clicking the
		// second designer row gives 1, which selects interfaceDesignerList.get(1).
		int[] indexs = getActionLoopIndex();
		String interfaceDesignerName = interfaceDesignerList.get(indexs[0]);
		// A designer registered under InterfaceList's class name opens the InterfaceList window
		// directly instead of a parameter form.
		if (InterfaceList.class.getName().equals(interfaceDesignerName)) {
			return new InterfaceList();
		}
		
		return new ParameterInput(PluginManager.getInstance().getInterfaceDesignerPlugin(interfaceDesignerList.get(indexs[0])));
	}
	
	/**
	 * ファイル生成
	 */
	public PirkaWindow fileCreator() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject == null) {
			return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS);
		}
		int[] indexs = getActionLoopIndex();
		// fileCreatorList holds only executable FILE_CREATOR plugins in row order, so the index
		// maps to the same plugin shown in that row.
		return new ParameterInput(PluginManager.getInstance().getAttachPlugin(fileCreatorList.get(indexs[0])));
	}
	
	/**
	 * サンプル生成
	 */
	public PirkaWindow sampleModeler() {
		InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
		if (interfaceProject == null) {
			return new Alert(MSG_PROJECT_NOT_EXISTS_TITLE, MSG_PROJECT_NOT_EXISTS);
		}
		int[] indexs = getActionLoopIndex();
		// The same index scheme applies here, using the sample-modeler rows.
		return new ParameterInput(PluginManager.getInstance().getAttachPlugin(sampleModelerList.get(indexs[0])));
	}
	
	@Override
	public PirkaRespons no() {
		// Declining leaves the session project untouched.
		return null;
	}
	
	@Override
	public PirkaRespons yes() {
		// With the key set to null, every action that needs a project shows the not-exists alert
		// until the key is set again.
		putSession("interfaceProject", null);
		return null;
	}
}

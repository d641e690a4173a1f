/*
 * Provides the screen for creating an interface data record or editing the name of an existing
 * one. The constructor sets the checks and labels and fills the form: a null dataId gives blank
 * fields and the creation title, otherwise the record's name, Japanese name and comment are
 * loaded. regist then creates a new record or fetches the existing one, writes the three values,
 * marks the project changed and opens InterfaceView for the record's id. newFlag and dataId carry
 * the mode from the constructor to regist.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

/**
 * インターフェース名編集
 */
public class EditInterfaceName extends IopBaseWindow {

	private boolean newFlag;
	private Integer dataId;
	
	private static final long serialVersionUID = 1L;

	public EditInterfaceName(Integer dataId) {
		try {
			FieldMap fm = getFieldMap();

			// エラーチェック定義
			addCheck("interfaceName",    PirkaChecker.required);
			// The name may contain only digits, lower- and upper-case letters and underscore.
			addCheck("interfaceName",    new PirkaCheckerString(
					PirkaCheckerStringChars.NUM ,
					PirkaCheckerStringChars.LOW_ALPHABET ,
					PirkaCheckerStringChars.HIGHT_ALPHABET ,
					new PirkaCheckerStringChars("_")
				)
			);
			addCheck("interfaceNameJp",  PirkaChecker.required);
			addErrorCheckReturner();

			// 項目名定義
			fm.setOfficialFieldName("interfaceName",    "インターフェース名");
			fm.setOfficialFieldName("interfaceNameJp",  "インターフェース名（日本語名）");

			// 戻る押下時はエラーチェックしない
			fm.setAutoCheck("back", false);

			// インターフェースデータ管理取得
			InterfaceDataManager interfaceDataManager = ((InterfaceProject) getSession("interfaceProject"))
					.getInterfaceDataManager();
			
			// 表示データ設定・新規作成時
			this.dataId = dataId;
			if (dataId == null) {
				fm.setValue("title", "新規インターフェース作成");
				fm.setValue("interfaceName", "");
				fm.setValue("interfaceNameJp", "");
				fm.setValue("comment", "");
				this.newFlag = true;
				
			// 表示データ設定・編集時
			} else {
				InterfaceData ifData = interfaceDataManager.getInterfaceData(dataId);
				fm.setValue("title", "インターフェース名編集");
				fm.setValue("interfaceName", ifData.getName());
				fm.setValue("interfaceNameJp", ifData.getNameJp());
				fm.setValue("comment", ifData.getComment());
				this.newFlag = false;
			}
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}

	public PirkaWindow regist() {
		try {
			FieldMap fm = getFieldMap();

			// Only the name is trimmed; the Japanese name and the comment are stored exactly as
			// entered.
			String interfaceName   = fm.getValueString("interfaceName").trim();
			String interfaceNameJp = fm.getValueString("interfaceNameJp");
			String comment         = fm.getValueString("comment");
			
			InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			InterfaceData ifData;

			// 新規作成
			if (this.newFlag) {
				// In new mode the record is created only here, so leaving through back never
				// creates an empty record.
				ifData = interfaceDataManager.createInterfaceData();

			// 編集
			} else {
				ifData = interfaceDataManager.getInterfaceData(this.dataId);
			}
			
			ifData.setName(interfaceName);
			ifData.setNameJp(interfaceNameJp);
			ifData.setComment(comment);
			interfaceProject.setChanged(true);

			// For a new record this id is the one given by createInterfaceData, so the detail view
			// opens on the record just made.
			return new InterfaceView(ifData.getDataId());
			
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}

	public PirkaWindow back() {
		return null;
	}
}

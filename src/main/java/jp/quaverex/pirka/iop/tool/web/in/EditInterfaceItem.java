/*
 * Provides the screen for adding or editing one item of an interface data record held in an
 * InterfaceProject. init registers the input checks, field labels, the type select list and the
 * header text, and in edit mode loads the existing item into the form. regist then either appends
 * a new item and clears the form for the next entry, or writes the edits into that same item
 * object and returns null, as back does. The mode is fixed once, from whether itemId is null, and
 * kept in newInsertMode; myDataItem is set only in edit mode. An InterfaceException from the data
 * manager is rethrown wrapped in a RuntimeException.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

public class EditInterfaceItem extends IopBaseWindow {

	private static final long serialVersionUID = -4522943256446547395L;
	
	private InterfaceProject interfaceProject;
	private boolean newInsertMode;
	private Integer dataId;
	private InterfaceDataMyItem myDataItem;
	
	/**
	 * Takes the project from the session under "interfaceProject"; the other constructor receives
	 * it as an argument instead.
	 */
	public EditInterfaceItem(Integer dataId, Integer itemId) {
		init(dataId, itemId, (InterfaceProject) getSession("interfaceProject"));
	}

	/**
	 * Unlike the session-based constructor, this one also sets the captions "変更" and "取消" on the
	 * regist and back buttons.
	 */
	public EditInterfaceItem(Integer dataId, Integer itemId, InterfaceProject interfaceProject) {
		init(dataId, itemId, interfaceProject);
		
		FieldMap fm = getFieldMap();
		fm.setValue("regist", "変更");
		fm.setValue("back", "取消");
	}
	
	/**
	 * ページ初期設定
	 * @param dataId
	 * @param itemId
	 * @param interfaceProject
	 */
	protected void init(Integer dataId, Integer itemId, InterfaceProject interfaceProject) {
		this.interfaceProject = interfaceProject;

		try {
			// A null itemId means a new item; any non-null id selects edit mode and is later
			// passed to getMyItem.
			if (itemId == null) {
				newInsertMode = true;
			} else {
				newInsertMode = false;
			}
			FieldMap fm = getFieldMap();

			// inName must be present and may contain only digits, lower- and upper-case letters
			// and underscore; inLength and inSubLength are only checked as numeric, and regist
			// reads them with a default of 0.
			addCheck("inName",   PirkaChecker.required);
			addCheck("inName",   new PirkaCheckerString(
					PirkaCheckerStringChars.NUM ,
					PirkaCheckerStringChars.LOW_ALPHABET ,
					PirkaCheckerStringChars.HIGHT_ALPHABET ,
					new PirkaCheckerStringChars("_")
					));
			addCheck("inNameJp", PirkaChecker.required);
			addCheck("inType",   PirkaChecker.required);
			addCheck("inLength",    PirkaChecker.numeric);
			addCheck("inSubLength", PirkaChecker.numeric);
			addErrorCheckReturner();

			fm.setOfficialFieldName("inName",                 "項目名");
			fm.setOfficialFieldName("inNameJp",               "項目名（日本語名）");
			fm.setOfficialFieldName("inType",                 "型");
			fm.setOfficialFieldName("inLength",               "項目長");
			fm.setOfficialFieldName("inSubLength",            "小数部長");
			fm.setOfficialFieldName("primaryKey",             "主キー");
			
			// The back action skips these checks, so the user can leave even when the input is
			// invalid.
			fm.setAutoCheck("back", false);

			// タイプ
			SelectList selectList = new SelectList();
			// Each FieldType's toString serves as both value and label; regist turns the choice
			// back with FieldType.valueOf, which accepts only constant names, so toString must
			// keep returning the name.
			for (FieldType type : FieldType.values()) {
				selectList.add(type.toString(), type.toString());
			}
			fm.setSelectList("inType", selectList);

			// 表示データ設定：インターフェース名
			this.dataId = dataId;
			InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);
			// The id is padded to four digits, e.g. id 7 gives a header like "NAME ( 0007 : 名称 )";
			// ids of five or more digits print in full.
			DecimalFormat fmt = new DecimalFormat("0000");
			
			fm.setValue("myInfo", new StringBuilder()
				.append(interfaceData.getName())
				.append(" ( ")
				.append(fmt.format(interfaceData.getDataId()))
				.append(" : ")
				.append(interfaceData.getNameJp())
				.append(" )")
				.toString()
			);

			if (!newInsertMode) {
				// The item object fetched here is kept in myDataItem, and regist changes this same
				// object before calling updateMyItem.
				myDataItem = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).getMyItem(itemId);
				
				fm.setValue("inName",      myDataItem.getName());
				fm.setValue("inNameJp",    myDataItem.getNameJp());
				fm.setValue("inType",      myDataItem.getType().toString());
				fm.setValue("inLength",    myDataItem.getLength());
				fm.setValue("inSubLength", myDataItem.getSubLength());
				fm.setValue("primaryKey",  myDataItem.isPrimaryKey());
			}

		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 登録
	 * @return
	 */
	public PirkaWindow regist() {
		try {
			FieldMap fm = getFieldMap();

			String name      = fm.getValueString("inName");
			String nameJp    = fm.getValueString("inNameJp");
			// valueOf throws IllegalArgumentException if inType holds no constant name; the
			// required check and the select list keep the value to known names.
			FieldType type   = FieldType.valueOf(fm.getValueString("inType"));
			long length      = fm.getValueLong("inLength",         0L);
			int subLength    = fm.getValueInt("inSubLength",       0);
			boolean primaryKey = fm.getValueBoolean("primaryKey");

			// The changed flag is set before the branch, so the project is marked changed even if
			// addMyItem or updateMyItem then throws.
			this.interfaceProject.setChanged(true);
			if (newInsertMode) {
				// 項目追加
				InterfaceDataMyItem item = new InterfaceDataMyItem(name, nameJp, type, Long.valueOf(length), Integer.valueOf(subLength), primaryKey);
				interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).addMyItem(item);
				// After an add, the form is reset to blank values with type STRING and the same
				// window is returned, so several items can be entered in a row while newInsertMode
				// stays true.
				fm.setValue("inName",         "");
				fm.setValue("inNameJp",       "");
				fm.setValue("inType",         FieldType.STRING.toString());
				fm.setValue("inLength",       "");
				fm.setValue("inSubLength",    "");
				fm.setValue("primaryKey",     false);
				return this;
			} else {
				// 項目情報変更
				myDataItem.setName(name);
				myDataItem.setNameJp(nameJp);
				myDataItem.setType(type);
				myDataItem.setLength(length);
				myDataItem.setSubLength(subLength);
				myDataItem.setPrimaryKey(primaryKey);
				interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).updateMyItem(myDataItem);
				myDataItem = null;
				return null;
			}
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 戻る
	 * @return
	 */
	public PirkaWindow back() {
		return null;
	}
}

/*
 * Lists the items of one interface data as table rows and lets the user reorder, edit, delete or
 * add them. renew rebuilds the rows from the InterfaceProject in the session, both at construction
 * and before every draw, and records each row's item id in displayItemIdList in display order.
 * Each row action maps the clicked loop index through that list to an item id. The move and delete
 * actions then change the data, mark the project changed and call renew, so the list and the rows
 * stay aligned. update and addItem return an edit window instead.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.constants.Define;

public class EditInterface extends IopBaseWindow {
	
	
	private static final long serialVersionUID = -4522943256446547395L;
	
	/**
	 * Id of the interface data whose items are listed; it is fixed for the life of the window.
	 */
	private int dataId;
	/**
	 * Item ids in the same order as the listRow entries, so a loop index from getActionLoopIndex
	 * maps to an item. The list is only valid for the rows built by the last renew.
	 */
	private List<Integer> displayItemIdList;
	
	
	public EditInterface(int dataId) {
		this.dataId = dataId;
		this.displayItemIdList = new ArrayList<Integer>();
		// renew also runs in the constructor, so the list is filled before any action handler
		// reads it.
		renew();
	}
	
	
	@Override
	public void preDraw() {
		super.preDraw();
		// Rebuilding before each draw picks up any change made to the project since the last draw,
		// for example after an edit window returns.
		renew();
	}
	
	
	public void renew() {
		try {
			// The id list is cleared together with the listRow entries, so ids and rows cannot
			// drift apart.
			displayItemIdList.clear();
			FieldMap fm = getFieldMap();
			// A project must already be in the session under Define.PROJECT_SESSION_NAME.
			InterfaceProject interfaceProject = (InterfaceProject)getSession(Define.PROJECT_SESSION_NAME);
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			InterfaceData interfaceData = interfaceDataManager.getInterfaceData(dataId);
			
			
			// list contents
			fm.clearFieldMap("listRow");
			// The data id is zero-padded to four digits in the heading; for example, id 7 shows as
			// 0007.
			DecimalFormat fmt = new DecimalFormat("0000");
			fm.setValue("myInfo", interfaceData.getName() + " ( " + fmt.format(interfaceData.getDataId()) + " : " + interfaceData.getNameJp() + " )");
			
			// no is the 1-based row number and is independent of the item ids.
			int no = 0;
			for (Integer itemId : interfaceData.getAllItemIdList()) {
				no ++;
				InterfaceDataItem item = interfaceData.getItem(itemId);
				displayItemIdList.add(item.getItemId());
				
				FieldMap listRowFieldMap = createLoopFieldMap("listRow");
				fm.addFieldMap( "listRow", listRowFieldMap );
				
				// disabled items are greyed out
				if (item.isEnable()) {
					listRowFieldMap.setOption("lineStyle", "style", "background-color:transparent");
				}else{
					listRowFieldMap.setOption("lineStyle", "style", "background-color:#c0c0c0");
				}
				
				listRowFieldMap.setValue("no", no); 
				
				// item's own values
				setString(listRowFieldMap, "name", item.getName(), "<br>");
				setString(listRowFieldMap, "nameJp", item.getNameJp(), "<br>");
				setString(listRowFieldMap, "type", item.getType().toString(), "<br>");
				// A length of zero or less is written as the blank fallback rather than a number;
				// sub-length follows the same rule.
				if (item.getLength() > 0) {
					listRowFieldMap.setValue("length", item.getLength());
				}else{
					setString(listRowFieldMap, "length", null, "<br>");
				}
				if (item.getSubLength() > 0) {
					listRowFieldMap.setValue("subLength", item.getSubLength());
				}else{
					setString(listRowFieldMap, "subLength", null, "<br>");
				}
				// Primary keys get a fixed marker character and all other items get "-".
				String primaryKey = "-";
				if (item.isPrimaryKey() == true) {
					primaryKey = "\u25cb";
				}
				listRowFieldMap.setValue("primaryKey", primaryKey);
				
				// values of the included source item
				String includeUse = "";
				String includeNo = "";
				String includeName = "";
				String includeNameJp = "";
				String includeType = "";
				String includePrimaryKey = "";
				// Include columns are filled only for items that are not base items. Base items
				// leave all six columns empty, so each one renders as the "<br>" fallback.
				if (! item.isBaseItem()) {
					if (item.isEnable()) {
						includeUse = "\u25cb";
					}else{
						includeUse = "-";
					}
					
					InterfaceData includeData = interfaceDataManager.getInterfaceData(item.getIncludeDataId());
					// Either lookup may return null, and each column below checks for null
					// separately.
					InterfaceDataItem includeDataItem = (includeData != null) ? includeData.getItem(item.getIncludeItemId()) : null;
					
					// An include id of 0 leaves the include-number column empty. Without the
					// included data, only the id is shown.
					if (item.getIncludeId() != 0) {
						if (includeData != null) {
							includeNo = item.getIncludeId() + ":" + includeData.getName() + "(" + includeData.getNameJp() + ")";
						}else{
							includeNo = item.getIncludeId() + "";
						}
					}
					if ((includeDataItem != null) && (includeDataItem.getName() != null) ) {
						includeName = includeDataItem.getName();
					}
					if ((includeDataItem != null) && (includeDataItem.getNameJp() != null) ) {
						includeNameJp = includeDataItem.getNameJp();
					}
					
					if ((includeDataItem != null) && (includeDataItem.getType() != null) ) {
						includeType = includeDataItem.getType().toString();
						// Length and sub-length are appended only when non-zero. For example, a
						// length of 10 and a sub-length of 2 give type(10, 2), and a length of 10
						// alone gives type(10).
						if (includeDataItem.getLength() != 0) {
							if (includeDataItem.getSubLength() != 0) {
								includeType += "(" + includeDataItem.getLength() + ", " + includeDataItem.getSubLength() + ")";
							}else{
								includeType += "(" + includeDataItem.getLength() + ")";
							}
						}
					}
					
					if ((includeDataItem != null) && (includeDataItem.isPrimaryKey() == true)) {
						includePrimaryKey = "\u25cb";
					}else{
						includePrimaryKey = "-";
					}
				}
				setString(listRowFieldMap, "includeUse", includeUse, "<br>");
				setString(listRowFieldMap, "includeNo", includeNo, "<br>");
				setString(listRowFieldMap, "includeName", includeName, "<br>");
				setString(listRowFieldMap, "includeNameJp", includeNameJp, "<br>");
				setString(listRowFieldMap, "includeType", includeType, "<br>");
				setString(listRowFieldMap, "includePrimaryKey", includePrimaryKey, "<br>");
				
				// The two switches are always opposite, so each row turns on one of two delete
				// controls depending on whether its item is a base item.
				if (item.isBaseItem()) {
					listRowFieldMap.setValue("deleteSw1", true);
					listRowFieldMap.setValue("deleteSw2", false);
				}else{
					listRowFieldMap.setValue("deleteSw1", false);
					listRowFieldMap.setValue("deleteSw2", true);
				}
			}
		} catch (InterfaceException e) {
			// Data-layer failures are wrapped in a RuntimeException, so the handlers declare no
			// checked exception.
			throw new RuntimeException(e);
		}
	}
	
	
	public PirkaWindow addItem() {
		// Passes a null item id to EditInterfaceItem, whereas update passes the id of an existing
		// item.
		return new EditInterfaceItem(dataId, null);
	}
	
	
	// move the selected row
	public void upButton() {
		try {
			// The first loop index is the clicked row, and it indexes displayItemIdList as built
			// by the last renew.
			int[] indexs = getActionLoopIndex();
			
			InterfaceProject interfaceProject = (InterfaceProject)getSession(Define.PROJECT_SESSION_NAME);
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			interfaceDataManager.getInterfaceData(dataId).upInterfaceItem(displayItemIdList.get(indexs[0]));
			// Marks the project as modified after the reorder.
			interfaceProject.setChanged(true);
			
			// Re-running renew makes the rows and displayItemIdList reflect the new order before
			// the next action reads them.
			renew();
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	public void downButton() {
		try {
			int[] indexs = getActionLoopIndex();
			
			InterfaceProject interfaceProject = (InterfaceProject)getSession(Define.PROJECT_SESSION_NAME);
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			// Mirror of upButton that moves the clicked item one place down.
			interfaceDataManager.getInterfaceData(dataId).downInterfaceItem(displayItemIdList.get(indexs[0]));
			interfaceProject.setChanged(true);
			
			renew();
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	// base items and included items use different edit windows
	public PirkaWindow update() {
		try {
			int[] indexs = getActionLoopIndex();
			// The clicked row index is turned into an item id through displayItemIdList.
			int itemId = displayItemIdList.get(indexs[0]);
			InterfaceDataManager interfaceDataManager = ((InterfaceProject)getSession(Define.PROJECT_SESSION_NAME)).getInterfaceDataManager();
			InterfaceDataItem item = interfaceDataManager.getInterfaceData(dataId).getItem(itemId);
			// Base items open EditInterfaceItem. Included items open EditInterfaceIncludeItem
			// along with their include id.
			if (item.isBaseItem()) {
				return new EditInterfaceItem(dataId, itemId);
			}else{
				return new EditInterfaceIncludeItem(dataId, itemId, item.getIncludeId());
			}
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	public void delete() {
		try {
			int[] indexs = getActionLoopIndex();
			
			InterfaceProject interfaceProject = (InterfaceProject)getSession(Define.PROJECT_SESSION_NAME);
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			// Removes the item for the clicked row, then marks the project changed and rebuilds
			// the list as the move actions do.
			interfaceDataManager.getInterfaceData(dataId).removeMyItem(displayItemIdList.get(indexs[0]));
			interfaceProject.setChanged(true);
			
			renew();
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	public PirkaWindow back() {
		return null;
	}
	
}

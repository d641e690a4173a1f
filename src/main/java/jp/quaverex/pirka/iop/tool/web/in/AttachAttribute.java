/*
 * Shows one interface data definition as a table of its items, with one column group per attached
 * plugin and one editable cell per plugin attribute item, and lets the user attach or detach
 * plugins and edit those attribute values. renew() builds every field map from the stored
 * InterfaceData: the select list of plugins that can still be attached, the attached-name loop,
 * the header columns, and a listRow per item holding attachValueCol cells. keepData() walks the
 * same rows and cells by position, in the same order, and writes the values back through
 * setAttribute, optionally running the plugins' checks. Each action calls keepData() before
 * renew() or before leaving, so edits reach the model first. useDisableItemsAttributeFlag is
 * shared state that decides which item ids become rows, so renew(), keepData() and changeButton()
 * must agree on it.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.AttributeSimpleItemAlwaysDefaultValue;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.PluginManager;
import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * 
 * アタッチされる処理。<br>
 * -----------------------------------------------<br>
 *
 */
public class AttachAttribute extends IopBaseWindow{

	private static final long serialVersionUID = -4522943256446547395L;
	
	/**
	 * 
	 * 変更対象のデータID。<br>
	 *
	 */
	private int dataId;
	
	private List<Integer> includeIdList;
	
	/**
	 * 
	 * 該当画面に表示されているアタッチ済み定義情報の名前リスト。<br>
	 *
	 */
	private List<String> attachedList;

	/**
	 * 
	 * インターフェース・プロジェクト。<br>
	 *
	 */
	private InterfaceProject interfaceProject;

	/**
	 * Set by renew() to true when any attached plugin found in PluginManager reports
	 * useDisableItemsAttribute(); rows then come from getAllItemIdList() instead of
	 * getEnableItemIdList(), and keepData() and changeButton() test it so their row positions
	 * match the drawn rows.
	 */
	private boolean useDisableItemsAttributeFlag = false;
	
	/**
	 * True when regist() returns this screen after a failed check, so the next preDraw() keeps
	 * the rows and their error markings instead of rebuilding them.
	 */
	private boolean keepCheckedRows = false;
	
	/**
	 * Stores the project and data id, creates the lists, then calls renew() so the field maps and
	 * the flag exist before any action; preDraw() normally calls renew() again.
	 */
	public AttachAttribute(InterfaceProject interfaceProject, int dataId){
		super();
		
		this.dataId = dataId;
		this.interfaceProject = interfaceProject;

		includeIdList = new ArrayList<Integer>();
		attachedList = new ArrayList<String>();
		
		renew();
	}
	
	/**
	 * Rebuilds from the model on every draw, except right after a failed regist(); the flag is
	 * then reset so only that one draw is skipped.
	 */
	public void preDraw(){
		super.preDraw();
		
		if( !keepCheckedRows ){
			renew();
		}
		keepCheckedRows = false;
	}
	
	/**
	 * Builds all screen data from the model. Header columns and value cells follow getAttachList()
	 * order and each plugin's getAttributeItems() order, and keepData() reads cells back by that
	 * same position, so the two loops must change together. An InterfaceException is rethrown as a
	 * RuntimeException.
	 */
	public void renew(){
		try {
			// renew() runs again on preDraw(), so the lists and loop field maps are emptied before
			// they are filled again.
			includeIdList.clear();
			attachedList.clear();
			
			FieldMap fm = getFieldMap();
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			InterfaceData interfaceData = interfaceDataManager.getInterfaceData(dataId);
				
			// The loop maps are cleared so a repeated renew() does not append a second copy of
			// every row and column.
			fm.clearFieldMap("attachNameLoop");		
			fm.clearFieldMap("attachCol");
			fm.clearFieldMap("attachKeyCol");
			fm.clearFieldMap("listRow");

			// Only plugins that report canAttach() and are not attached yet are offered; the value
			// is then set to "" so nothing is preselected, and addAttach() treats "" as no
			// selection.
			SelectList selectAttachList = new SelectList();
			for ( FileCreatorSampleModelerPlugin plugin : PluginManager.getInstance().getAttachPluginList() ){
				if(plugin.canAttach()){
					if(!interfaceData.isAttached(plugin.getName())){
						selectAttachList.add(plugin.getNameJp(), plugin.getName());
					}
				}
			}

			fm.setSelectList("attachList", selectAttachList);
			fm.setValue("attachList", "");
			
			// Reset before the OR over attached plugins below; an attach name with no plugin in
			// PluginManager adds nothing.
			useDisableItemsAttributeFlag =false;

			/*
			 * ====================
			 * 現在アタッチされている定義情報のリストを作成する。
			 * ====================
			 */
			if( interfaceData.getAttachList().length > 0 ){
				// attachNameLoop entries and attachedList grow in the same iteration and skip the
				// same missing plugins, so loop index i matches attachedList.get(i), which
				// deleteAttach() relies on.
				for (String attachName : interfaceData.getAttachList() ){
					FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);
					
					if( attribute != null ){
		
						FieldMap attachFieldMap = createLoopFieldMap("attachNameLoop");
						fm.addFieldMap("attachNameLoop", attachFieldMap);
						
						attachFieldMap.setValue("attachName", attribute.getNameJp());
						attachFieldMap.setOption("attachName", "title", attribute.getAttributeComment());
						
						attachedList.add(attribute.getName());
						
						useDisableItemsAttributeFlag |= attribute.useDisableItemsAttribute();
					}
				}
			}

			// The data id is padded to four digits, e.g. id 7 gives "name ( 0007 : nameJp )".
			DecimalFormat fmt = new DecimalFormat( "0000" );
			fm.setValue("myInfo", interfaceData.getName() + " ( " + fmt.format(interfaceData.getDataId()) + " : " + interfaceData.getNameJp() + " )");
			
			/*
			 * ====================
			 * アタッチされている定義情報のアイテムをカラムとして定義する。
			 * ====================
			 */

			for (String attachName : interfaceData.getAttachList() ){
				FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);

				if( attribute != null ){
					AttributeItem[] items = attribute.getAttributeItems();
					if ( items.length > 0 ){
	
						FieldMap attachColFieldMap = createLoopFieldMap("attachCol");
						fm.addFieldMap("attachCol", attachColFieldMap);
	
						attachColFieldMap.setOption("attachTitlecolspan", "colspan", items.length + "");
						attachColFieldMap.setValue("attachTitleValue", attribute.getNameJp());
						attachColFieldMap.setOption("attachTitleValue", "title", attribute.getAttributeComment());
						
						for (AttributeItem item : items){
							FieldMap attachKeyColFieldMap = createLoopFieldMap("attachKeyCol");
							fm.addFieldMap("attachKeyCol", attachKeyColFieldMap);
						
							attachKeyColFieldMap.setValue("attachTitleKeyName", item.getNameJp());
							attachKeyColFieldMap.setOption("attachTitleKeyName", "title", item.getMessage());
							if( item instanceof AttributeSimpleItemAlwaysDefaultValue ){
								attachKeyColFieldMap.setOption("colStyle", "style", "background-color:#e0f0e0");
							}else{
								attachKeyColFieldMap.setOption("colStyle", "style", "background-color:transparent");
							}
						}
					}
				}
			}
			
			// Display number starting at 1; when the flag is set it also counts disabled rows.
			int no = 0;
			/*
			 * ====================
			 * アイテムごとに行を作成する。
			 * ====================
			 */
			for (Integer itemId : useDisableItemsAttributeFlag ? interfaceData.getAllItemIdList() : interfaceData.getEnableItemIdList()) {

				no++;
				
				/*
				 * ------------------------------
				 * アイテムに基づいて情報を引っ張ってくる。
				 * ------------------------------
				 */
				InterfaceDataItem item = interfaceData.getItem(itemId);
				
				// One listRow per item id, in list order; keepData() reads them back by this
				// index.
				FieldMap listRowFieldMap = createLoopFieldMap("listRow");
				fm.addFieldMap("listRow", listRowFieldMap);
				
				/*
				 * ------------------------------
				 * 無効行の制御を行う。
				 * ------------------------------
				 */
				if ( item.isEnable() ){
					listRowFieldMap.setOption("lineStyle", "style", "background-color:transparent");
				}else{
					listRowFieldMap.setOption("lineStyle", "style", "background-color:#c0c0c0");
				}
					
				listRowFieldMap.setValue("no", no);
				// A positive include id marks an item taken from another definition, looked up by
				// getIncludeDataId(); if that definition is gone, only the id and a deleted label
				// are shown.
				if( item.getIncludeId() > 0 ){
					InterfaceData includeInterfaceData = interfaceDataManager.getInterfaceData(item.getIncludeDataId());
						
					if( includeInterfaceData != null ){
						setString(listRowFieldMap, "inc", item.getIncludeId() + ":" + includeInterfaceData.getName() + "(" + includeInterfaceData.getNameJp() + ")", "<br>");
					}else{
						setString(listRowFieldMap, "inc", item.getIncludeId() + ":削除されています", "<br>");
					}
				}else{
					setString(listRowFieldMap, "inc", "", "<br>");
				}
					
				setString(listRowFieldMap, "name", item.getName(), "<br>");
				setString(listRowFieldMap, "nameJp", item.getNameJp(), "<br>");
				setString(listRowFieldMap, "type", item.getType().toString(), "<br>");
				// Only positive lengths are set as numbers; zero or negative lengths go through
				// setString() with null instead.
				if( item.getLength() > 0 ){
					listRowFieldMap.setValue("length", item.getLength());
				}else{
					setString(listRowFieldMap, "length", null, "<br>");
				}
				if( item.getSubLength() > 0 ){
					listRowFieldMap.setValue("subLength", item.getSubLength());
				}else{
					setString(listRowFieldMap, "subLength", null, "<br>");
				}
				setString(listRowFieldMap, "primaryKey", (item.isPrimaryKey() ? "○" : " "), "<br>");
				
				// Non-base items show their source item's type with its lengths, e.g. length 10
				// and sub length 2 give "<type>(10, 2)", length 10 and sub length 0 give
				// "<type>(10)". When the source definition or item is missing, the name fields get
				// null and the type "".
				if( !item.isBaseItem() ){
					InterfaceData includeData = interfaceProject.getInterfaceDataManager().getInterfaceData(item.getIncludeDataId());
					InterfaceDataItem includeItem = null;
					if( includeData != null ){
						includeItem = includeData.getItem(item.getIncludeItemId());
					}
					
					String includeType = "";
					if( includeItem != null ){
						if ( includeItem.getType() != null ){
							includeType = includeItem.getType().toString();
							if( includeItem.getLength() != 0 ){
								if( includeItem.getSubLength() != 0)
									includeType += "(" + includeItem.getLength() + ", " + includeItem.getSubLength() + ")";
								else
									includeType += "(" + includeItem.getLength() + ")";
							}
						}
					}
					setString(listRowFieldMap, "includeName", (includeItem != null ? includeItem.getName() : null), "<br>");
					setString(listRowFieldMap, "includeNameJp", (includeItem != null ? includeItem.getNameJp() : null), "<br>");
					setString(listRowFieldMap, "includeType", includeType, "<br>");
					setString(listRowFieldMap, "includePrimaryKey", (includeItem != null ? (includeItem.isPrimaryKey() ? "○" : " ") : null), "<br>");
				}else{
					setString(listRowFieldMap, "includeName", null, "<br>");
					setString(listRowFieldMap, "includeNameJp", null, "<br>");
					setString(listRowFieldMap, "includeType", null, "<br>");
					setString(listRowFieldMap, "includePrimaryKey", null, "<br>");
					
				}
				
				/*
				 * ====================
				 * アタッチされている定義情報の値を各カラムに設定する。
				 * ====================
				 */
				for (String attachName : interfaceData.getAttachList() ){
					FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);
	
					if( attribute != null ){
						AttributeItem[] items = attribute.getAttributeItems();
						if ( items.length > 0 ){
							for (AttributeItem aItem : items){
								String style = "background-color:transparent";
								if( aItem instanceof AttributeSimpleItemAlwaysDefaultValue ){
									style = "background-color:#e0f0e0";
								}
								
								FieldMap attachValueColFieldMap = createLoopFieldMap("attachValueCol");
								
								listRowFieldMap.addFieldMap("attachValueCol", attachValueColFieldMap);
								
								// Every block switch starts false so at most one block is shown
								// per cell; the editable branch below turns on the one matching
								// the attribute type, with INTERFACE sharing the select block.
								attachValueColFieldMap.setValue("checkSw",false);			/* チェックボックス・ブロックの表示制御スイッチ */
								attachValueColFieldMap.setValue("TextSw",false);				/* 文字列ブロックの表示制御スイッチ */
								attachValueColFieldMap.setValue("fileSw",false);				/* ファイル・ブロックの表示制御スイッチ */
								attachValueColFieldMap.setValue("selectSw",false);				/* 選択ボックスブロックの表示制御スイッチ */
								attachValueColFieldMap.setValue("textAreaSw",false);			/* 文字列複数行ブロックの表示制御スイッチ */
								
								attachValueColFieldMap.setValue("textNoneSw",false);			/* 無効アイテム表示ブロックの表示制御スイッチ */
								
								// A cell is editable when its own plugin uses disabled items or
								// the item is enabled; so when only another plugin sets the flag,
								// this plugin's cells on disabled rows show the none block.
								if( attribute.useDisableItemsAttribute() || item.isEnable() ){
									switch(aItem.getAttributeType()){
										case TEXT:
											attachValueColFieldMap.setValue("TextSw",true);
											break;
										case SELECT:
										case INTERFACE:
											attachValueColFieldMap.setValue("selectSw",true);
											break;
										case CHECK:
											attachValueColFieldMap.setValue("checkSw",true);
											break;
										case TEXT_AREA:
											attachValueColFieldMap.setValue("textAreaSw",true);
											break;
									}
									
									// Always-default items never read a stored value, so their
									// cell shows "" or false; keepData() stores the item's default
									// for them regardless of input.
									AttributeData value = null;
									if( !aItem.isAlwaysDefaultValue() ){ 
										value = interfaceData.getAttribute(item.getItemId(), attachName, aItem.getName());
									}
									
									String fieldName = getFieldName(aItem.getAttributeType());
									
									switch(aItem.getAttributeType()){
										case TEXT:
											if( value == null )
												attachValueColFieldMap.setValue(fieldName, "");
											else
												attachValueColFieldMap.setValue(fieldName, value.getValue());
											
											// A positive length limits input and widens the box to
											// twice that, e.g. 20 gives maxlength 20 and size 40;
											// otherwise both options are cleared.
											if( aItem.getLength() > 0 ){
												attachValueColFieldMap.setOption(fieldName, "maxlength", aItem.getLength() + "");
												attachValueColFieldMap.setOption(fieldName, "size", (aItem.getLength() * 2) + "");
											}else{
												attachValueColFieldMap.clearOption(fieldName, "maxlength");
												attachValueColFieldMap.clearOption(fieldName, "size");
											}
											
											attachValueColFieldMap.setOption(fieldName, "title", aItem.getMessage());
											attachValueColFieldMap.setOption(getColStyleFieldName(aItem.getAttributeType()), "style", style);
											break;
										case SELECT:
											// SELECT options come from the item's own selecter,
											// while INTERFACE below lists the project's interface
											// data through IopUtil.
											attachValueColFieldMap.setSelectList(fieldName, IopUtil.convartSelectList(aItem.getSelecter()));
										
											if( value == null )
												attachValueColFieldMap.setValue(fieldName, "");
											else
												attachValueColFieldMap.setValue(fieldName, value.getValue());
											
											if( aItem.getLength() > 0 ){
												attachValueColFieldMap.setOption(fieldName, "size", aItem.getLength() + "");
											}else{
												attachValueColFieldMap.clearOption(fieldName, "size");
											}
										
											attachValueColFieldMap.setOption(fieldName, "title", aItem.getMessage());
											attachValueColFieldMap.setOption(getColStyleFieldName(aItem.getAttributeType()), "style", style);
											break;
										case INTERFACE:
											attachValueColFieldMap.setSelectList(fieldName, IopUtil.getInterfaceDataSelecter(interfaceProject));
										
											if( value == null )
												attachValueColFieldMap.setValue(fieldName, "");
											else
												attachValueColFieldMap.setValue(fieldName, value.getValue());
											
											if( aItem.getLength() > 0 ){
												attachValueColFieldMap.setOption(fieldName, "size", aItem.getLength() + "");
											}else{
												attachValueColFieldMap.clearOption(fieldName, "size");
											}
										
											attachValueColFieldMap.setOption(fieldName, "title", aItem.getMessage());
											attachValueColFieldMap.setOption(getColStyleFieldName(aItem.getAttributeType()), "style", style);
											break;
										case CHECK:
											// An unchecked box is shown when no value is stored.
											if( value == null )
												attachValueColFieldMap.setValue(fieldName, false);
											else
												attachValueColFieldMap.setValue(fieldName, value.getValueBoolean());
											
											attachValueColFieldMap.setOption(fieldName, "title", aItem.getMessage());
											attachValueColFieldMap.setOption(getColStyleFieldName(aItem.getAttributeType()), "style", style);

											break;
										case TEXT_AREA:
											if( value == null )
												attachValueColFieldMap.setValue(fieldName, "");
											else
												attachValueColFieldMap.setValue(fieldName, value.getValue());

											attachValueColFieldMap.setOption(fieldName, "title", aItem.getMessage());
											attachValueColFieldMap.setOption(getColStyleFieldName(aItem.getAttributeType()), "style", style);
											break;
									}
								}else{
									// keepData() skips this cell by the same test, so the stored
									// value for it is not overwritten.
									attachValueColFieldMap.setValue("textNoneSw", true); // 無効アイテムなので、非表示
								}
							}
						}
					}
				}
			}
		
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 
	 * 選択リストで選ばれた定義情報をアタッチするアクション。<br>
	 *
	 */
	public void addAttach(){
		try {
			keepData(false);
		
			FieldMap fm = getFieldMap();
			
			String name = fm.getValueString("attachList");
			if ( name == null || name.length() <= 0 ){
				addError("アタッチ名が選択されていません");
				fm.setError("attachList", true);
				return;
			}
			
			interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).attach(name);

			renew();
			
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 
	 * アタッチを外すアクション。<br>
	 *
	 */
	public void deleteAttach(){
		try {
			keepData(false);
		
			int[] indexs = getActionLoopIndex();
		
			interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).dettach(attachedList.get(indexs[0]));
			
			renew();
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 
	 * 画面の入力データを保持し、チェックを行う処理。<br>
	 *
	 * @param execCheck チェックを行う場合 true
	 * @return エラーが無い場合 true
	 */
	private boolean keepData(boolean execCheck){

		boolean error = false; 
		
		try{
			int rowCount=0;
			
			FieldMap fm = getFieldMap();
			
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			InterfaceData interfaceData = interfaceDataManager.getInterfaceData(dataId);
			
			// Plugin name to item id (sorted by TreeMap) to attribute item name to value; only
			// editable rows that passed their cell checks for that plugin are added.
			HashMap<String,TreeMap<Integer,HashMap<String,AttributeData>>> allDataMap = new HashMap<String, TreeMap<Integer,HashMap<String,AttributeData>>>();
			
			int listRowIndex = 0;
			
			for (Integer itemId : useDisableItemsAttributeFlag ? interfaceData.getAllItemIdList() : interfaceData.getEnableItemIdList()) {
				
				InterfaceDataItem item = interfaceData.getItem(itemId);
				// Assumes renew() created one listRow per id in this same list; a different flag
				// value would shift rows.
				FieldMap listRowFieldMap = fm.getFieldMap("listRow", listRowIndex++);
				rowCount++;

				int valueColIndex = 0;
				
				for (String attachName : interfaceData.getAttachList() ){
					FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);
					if( attribute != null ){
						AttributeItem[] items = attribute.getAttributeItems();
						if ( items.length > 0 ){
							
							// First cell position of this plugin in the row, so a row-level
							// failure can mark all of its cells.
							int startInex = valueColIndex;
							
							boolean errorInPlugin = false;

							HashMap<String,AttributeData> data = new HashMap<String, AttributeData>();
							
							for (AttributeItem aItem : items){
								
								// The index advances for every item, skipped cells included,
								// because renew() creates a cell for each item either way.
								FieldMap attachValueColFieldMap = listRowFieldMap.getFieldMap("attachValueCol", valueColIndex++);
								
								String fieldName = getFieldName(aItem.getAttributeType());
								
								AttributeData value = null;
								
								if( attribute.useDisableItemsAttribute() || item.isEnable() ){
										
									switch(aItem.getAttributeType()){
										case TEXT:
											value = new AttributeData(attachValueColFieldMap.getValueString(fieldName));
											break;
										case SELECT:
											value = new AttributeData(attachValueColFieldMap.getValueString(fieldName));
											break;
										case INTERFACE:
											value = new AttributeData(attachValueColFieldMap.getValueString(fieldName));
											break;
										case CHECK:
											value = new AttributeData(attachValueColFieldMap.getValueBoolean(fieldName));
											break;
										case TEXT_AREA:
											value = new AttributeData(attachValueColFieldMap.getValueString(fieldName));
											break;
									}
									
									data.put(aItem.getName(), value);
									
									if( execCheck ){
										try{
											// The check receives the raw value even for CHECK
											// cells, along with the row's item.
											aItem.check(value.getValue(), item);
										}catch(InterfaceException e){
											error = true;
											errorInPlugin = true;
											// rowCount is the 1-based row position, e.g. the third
											// row gives the prefix "3行目：", matching the no column.
											addError((rowCount) + "行目：" + e.getMessage());
											// fieldName is "" only for a type outside
											// getFieldName()'s cases; then no field is marked.
											if( fieldName.length() > 0 ){
												attachValueColFieldMap.setError(fieldName,true);
											}
										}
									}
									
									// Always-default items store the item's default value and
									// ignore the input, although the row map passed to the plugin
									// checks still holds the input value.
									if( !aItem.isAlwaysDefaultValue() ){ 
										interfaceData.setAttribute(itemId, attribute.getName(), aItem.getName(), value);
									}else{
										interfaceData.setAttribute(itemId, attribute.getName(), aItem.getName(), aItem.getDefaultValue());
									}
								}
							}
								
							// The row-level check needs checks on, no cell error in this plugin
							// for this row, and an editable row; the row map is put into
							// allDataMap before the check runs.
							if( execCheck && !errorInPlugin && (attribute.useDisableItemsAttribute() || item.isEnable()) ){
								try {
									TreeMap<Integer,HashMap<String,AttributeData>> aData = allDataMap.get(attachName);
									if( aData == null ){
										aData = new TreeMap<Integer, HashMap<String,AttributeData>>();
										allDataMap.put(attachName, aData);
									}
 
									aData.put(itemId, data);
									
									attribute.checkAttribute(dataId, itemId, data, interfaceProject);
								}catch (InterfaceException e) {
									error = true;
									addError((rowCount) + "行目：" + e.getMessage());
									
									int indexWk = startInex;
									
									for (AttributeItem aItem : items){

										FieldMap attachValueColFieldMap = listRowFieldMap.getFieldMap("attachValueCol", indexWk++);
										
										attachValueColFieldMap.setError(getFieldName(aItem.getAttributeType()),true);
										
									}
								}
							}				
						}
					}
				}
			}
			
			// Whole-data checks run only when no row failed; each plugin gets the full allDataMap
			// covering every plugin, and one plugin's failure still lets the others be checked.
			// Their messages carry no row prefix.
			if( !error && execCheck ){
				for (String attachName : interfaceData.getAttachList() ){
					FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);
					if( attribute != null ){
						try {
							attribute.preCheckAttribute(dataId, allDataMap, interfaceProject);
							
							attribute.checkAttribute(dataId, allDataMap, interfaceProject);
							
							attribute.afterCheckAttribute(dataId, allDataMap, interfaceProject);
						}catch (InterfaceException e) {
							error = true;
							addError(e.getMessage());
						}
					}
				}
			}
		} catch (InterfaceException e) {
			// Failures outside the plugin checks, such as loading the data, become a
			// RuntimeException.
			throw new RuntimeException(e);
		}

		return !error;
	}
	
	/**
	 * 
	 * アタッチ用のフィールド名を取得する。<br>
	 *
	 * @param type 属性の種類
	 * @return フィールド名
	 */
	private String getFieldName(AttributeType type){
		String fieldName = "";
		
		switch(type){
			case TEXT:
				fieldName = "attributeText";
				break;
			case SELECT:
				fieldName = "attributeSelect";
				break;
			case INTERFACE:
				fieldName = "attributeSelect";
				break;
			case CHECK:
				fieldName = "attributeCheckBox";
				break;
			case TEXT_AREA:
				fieldName = "attributeTextArea";
				break;
		}
		
		return fieldName;
	}
	
	/**
	 * 
	 * アタッチ用のスタイルのフィールド名を取得する。<br>
	 *
	 * @param type 属性の種類
	 * @return スタイルのフィールド名
	 */
	private String getColStyleFieldName(AttributeType type){
		String fieldName = "";
		
		switch(type){
			case TEXT:
				fieldName = "textStyle";
				break;
			case SELECT:
				fieldName = "selectStyle";
				break;
			case INTERFACE:
				fieldName = "selectStyle";
				break;
			case CHECK:
				fieldName = "checkStyle";
				break;
			case TEXT_AREA:
				fieldName = "textAreaStyle";
				break;
		}
		
		return fieldName;
	}
	
	/**
	 * 
	 * アイテムを変更するための画面をコールする。<br>
	 *
	 * @return 遷移先の画面
	 */
	public PirkaWindow changeButton(){
		int[] index = getActionLoopIndex();
		
		try {
			InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);

			int itemId = (useDisableItemsAttributeFlag ? interfaceData.getAllItemIdList() : interfaceData.getEnableItemIdList())[index[0]];
			
			InterfaceDataItem item = interfaceData.getItem(itemId);
			
			keepData(false);
			
			if( item.isBaseItem() ){
				return new EditInterfaceItem(dataId, itemId, interfaceProject);
			}else{
				return new EditInterfaceIncludeItem(dataId, itemId, item.getIncludeId(), interfaceProject);
			}
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 
	 * 「登録」ボタン・アクション。<br>
	 *
	 * @return エラー時はこの画面、それ以外は null
	 */
	public PirkaWindow regist(){
		if(keepData(true)){
			interfaceProject.setChanged(true);
			putSession("interfaceProject", interfaceProject);
			return null;
		}
		keepCheckedRows = true;
		return this;
	}
	
	/**
	 * 
	 * 「戻る」ボタン・アクション。<br>
	 *
	 * @return null
	 */
	public PirkaWindow back(){
		return null;
	}
}

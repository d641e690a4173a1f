/*
 * Builds a read-only page for one interface definition, read from the project held in session
 * under "interfaceProject", and offers actions that open edit windows, delete the interface or go
 * back to the list. renew rebuilds every loop from scratch in a fixed order: the header text, the
 * include rows, the attach plugin header columns, then one listRow per item showing its type, its
 * include source and one attribute value cell per plugin item. The include pass fills a name map
 * that later gives the row tooltips, and the attach pass sets a flag that decides whether disabled
 * items get rows, so these passes must run before the item rows. preDraw calls renew, so changes
 * that other windows put into session show up on the next draw.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.PluginManager;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

public class InterfaceView extends IopBaseWindow {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4522943256446547395L;

	/** 選択IF ID */
	private int dataId;

	/** INCLUDE IF名マップ */
	private HashMap<Integer, String> includeNo2IncludeInterfaceNameMap;

	/** INCLUDE 番号リスト */
	private List<Integer> includeIdList;

	/** アタッチ名リスト */
	private List<String> attachList;

	/**
	 * コンストラクタ
	 * @param dataId
	 */
	public InterfaceView(int dataId) {
		this.dataId = dataId;
		this.includeNo2IncludeInterfaceNameMap = new HashMap<Integer, String>();
		this.includeIdList = new ArrayList<Integer>();
		this.attachList = new ArrayList<String>();
		// renew clears the three collections above before filling them, so they must be created
		// first; calling it here fills the field map before the first draw.
		this.renew();
	}

	/**
	 * データ更新
	 */
	@Override
	public void preDraw() {
		super.preDraw();
		// Data is rebuilt on every draw, so a project that SelectIncludeInterface or another
		// window has put back into session is shown without rebuilding the window.
		this.renew();
	}

	/**
	 * データ更新
	 */
	public void renew() {
		try {

			// 無効項目に属性があるかどうかを示すフラグ
			boolean useDisableItemsAttributeFlag = false;

			// 前のデータを破棄
			this.includeIdList.clear();
			// The collections are emptied so they match only the rows built in this call;
			// otherwise entries from an earlier draw would pile up.
			this.attachList.clear();
			this.includeNo2IncludeInterfaceNameMap.clear();

			// フィールド用意
			FieldMap fm = getFieldMap();

			// プロジェクト取得
			InterfaceProject interfaceProject = (InterfaceProject)this.getSession("interfaceProject");

			// IODataを取得
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			// Only the id is kept in this window; the data is looked up in the session project
			// each time, so a project replaced in session is picked up.
			InterfaceData interfaceData = interfaceDataManager.getInterfaceData(this.dataId);

			// 前行削除
			fm.clearFieldMap("includeLoop");
			// Together with includeLoop just above, every top-level loop filled below is emptied
			// first, so each renew replaces rows rather than appending; attachValueCol needs no
			// clearing because it lives inside each new listRow map.
			fm.clearFieldMap("attachNameLoop");
			fm.clearFieldMap("attachCol");
			fm.clearFieldMap("attachKeyCol");
			fm.clearFieldMap("listRow");

			// 情報を設定
			DecimalFormat fmt = new DecimalFormat("0000");
			// The "0000" pattern pads the id to four digits, e.g. data id 12 gives "NAME ( 0012 :
			// name in Japanese )".
			fm.setValue("myInfo", interfaceData.getName() + " ( " + fmt.format(interfaceData.getDataId()) + " : " + interfaceData.getNameJp() + " )");

			// インクルード情報を設定
			if (interfaceData.getIncludeIfoList().length > 0) {

				// Each include becomes one row, and its display name is also stored under the
				// include number, to serve later as the tooltip of the inc cell of items brought
				// in by that include.
				for (IncludeInfo info : interfaceData.getIncludeIfoList()) {

					FieldMap includeColFieldMap = createLoopFieldMap("includeLoop");

					fm.addFieldMap("includeLoop", includeColFieldMap);

					InterfaceData idwk = interfaceDataManager.getInterfaceData(info.getIncludeDataId());

					String nameStr = idwk.getName() + " (" + fmt.format(info.getIncludeDataId()) + " : " + idwk.getNameJp() + ")";

					includeColFieldMap.setValue("incNo", info.getIncludeId());
					includeColFieldMap.setValue("includeInterfaceName", nameStr);
					includeColFieldMap.setOption("includeInterfaceName", "title", idwk.getComment());

					// IDを保持
					this.includeIdList.add(Integer.valueOf(info.getIncludeId()));

					// IDと名前の一覧を保持
					this.includeNo2IncludeInterfaceNameMap.put(
								Integer.valueOf(info.getIncludeId()),
								nameStr
							);

				}

			}

			// アタッチ属性情報を設定
			if (interfaceData.getAttachList().length > 0) {

				for (String attachName : interfaceData.getAttachList()) {

					// 該当するPluginを取得
					FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);

					// Only attach names that have a registered plugin produce a header cell; the
					// OR on the flag means that if any single plugin asks for attributes on
					// disabled items, all items get rows below.
					if (attribute != null) {

						FieldMap attachFieldMap = createLoopFieldMap("attachNameLoop");

						fm.addFieldMap("attachNameLoop", attachFieldMap);

						attachFieldMap.setValue("attachName", attribute.getNameJp());
						attachFieldMap.setOption("attachName", "title", attribute.getAttributeComment());

						// アタッチ名を保持
						this.attachList.add(attribute.getName());

						// 無効項目に属性を設定するかどうかを設定
						useDisableItemsAttributeFlag |= attribute.useDisableItemsAttribute();

					}

				}

			}

			// アタッチ属性情報(カラム)を設定
			for (String attachName : interfaceData.getAttachList()) {

				// 該当するPluginを取得
				FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);

				// A second pass over the same attach list builds the two-level table header: one
				// attachCol title per plugin and one attachKeyCol cell per attribute item; plugins
				// with no items get no column at all.
				if (attribute != null) {

					AttributeItem[] items = attribute.getAttributeItems();

					if (items.length > 0) {

						FieldMap attachColFieldMap = createLoopFieldMap("attachCol");

						fm.addFieldMap("attachCol", attachColFieldMap);

						// The title spans as many cells as the plugin has items, e.g. a plugin
						// with 3 attribute items gives a title cell with colspan "3" over 3 key
						// cells.
						attachColFieldMap.setOption("attachTitleColspan", "colspan", items.length + "");
						attachColFieldMap.setValue("attachTitleValue", attribute.getNameJp());
						attachColFieldMap.setOption("attachTitleValue", "title", attribute.getAttributeComment());

						for (AttributeItem item : items) {

							// 項目用マップを作成し、設定作業に移行する
							FieldMap attachKeyColFieldMap = createLoopFieldMap("attachKeyCol");

							fm.addFieldMap("attachKeyCol", attachKeyColFieldMap);

							attachKeyColFieldMap.setValue("attachTitleKeyName", item.getNameJp());
							attachKeyColFieldMap.setOption("attachTitleKeyName", "title", item.getMessage());

						}

					}

				}

			}

			// ワーク
			Integer[] itemIds;

			// 無効項目に属性が含まれる場合は全項目を対象にし、そうではない場合は有功項目のみを対象とする
			if (useDisableItemsAttributeFlag) {

				// Disabled items are listed only when some attached plugin asked for them;
				// otherwise only enabled item ids are walked.
				itemIds = interfaceData.getAllItemIdList();

			} else {

				itemIds = interfaceData.getEnableItemIdList();

			}

			// No
			int no = 0;

			// no counts from 1 in the order of itemIds, so it is a display sequence and not the
			// item id.
			for (Integer itemId : itemIds) {

				no++;

				// アイテムを取得
				InterfaceDataItem item = interfaceData.getItem(itemId);

				// 行を追加
				FieldMap listRowFieldMap = this.createLoopFieldMap("listRow");

				// A disabled item reaches this point only when the flag chose all item ids; its
				// row is then shaded grey.
				fm.addFieldMap("listRow", listRowFieldMap);

				// 有効項目なら
				if (item.isEnable()) {

					// 行の背景色指定
					listRowFieldMap.setOption("lineStyle", "style", "background-color:transparent");

				} else {

					// 行の背景色指定
					listRowFieldMap.setOption("lineStyle", "style", "background-color:#c0c0c0");

				}

				// Noを設定
				listRowFieldMap.setValue("no", no);

				// An include id above zero marks an item brought in by an include; the tooltip is
				// set only when that number was collected from the include list above.
				if (item.getIncludeId() > 0) {

					this.setString(listRowFieldMap, "inc", item.getIncludeId() + "", "<br>");

					String nameStr = includeNo2IncludeInterfaceNameMap.get(Integer.valueOf(item.getIncludeId()));

					if (nameStr != null) {

						listRowFieldMap.setOption("inc", "title", nameStr);

					}

				} else {

					this.setString(listRowFieldMap, "inc", "", "<br>");

				}

				this.setString(listRowFieldMap, "name", item.getName(), "<br>");
				this.setString(listRowFieldMap, "nameJp", item.getNameJp(), "<br>");

				// 複数レコード型の場合はタイプをLISTとする
				if (item.isMultiRecordType() == false) {

					// Multi-record items show type "LIST" with blank lengths; for other items a
					// length or sub length is shown only when positive, so zero gives an empty
					// cell.
					this.setString(listRowFieldMap, "type", item.getType().toString(), "<br>");

					if (item.getLength() > 0) {

						listRowFieldMap.setValue("length", item.getLength());

					} else {

						this.setString(listRowFieldMap, "length", null, "<br>");

					}

					if (item.getSubLength() > 0) {

						listRowFieldMap.setValue("subLength", item.getSubLength());

					} else {

						this.setString(listRowFieldMap, "subLength", null, "<br>");

					}

				} else {

					this.setString(listRowFieldMap, "type", "LIST", "<br>");
					this.setString(listRowFieldMap, "length", null, "<br>");
					this.setString(listRowFieldMap, "subLength", null, "<br>");

				}

				// ○ marks a primary key and - marks any other item.
				this.setString(listRowFieldMap, "primaryKey", item.isPrimaryKey() ? "○" : "-", "<br>");

				// ベースアイテム以外の場合
				if (item.isBaseItem() == false) {

					// インクルード先を取得
					InterfaceData includeData = interfaceProject.getInterfaceDataManager().getInterfaceData(item.getIncludeDataId());
					// For a non-base item, the source interface and the source item are looked up
					// by the ids stored on the item, so the row can show the original definition
					// next to it.
					InterfaceDataItem includeItem = includeData.getItem(item.getIncludeItemId());

					String includeType = "";
					if (includeData != null && includeItem.getType() != null) {

						// The type text gets its sizes appended, e.g. length 10 and sub length 2
						// gives "TYPE(10, 2)", length 10 alone gives "TYPE(10)", and length 0 adds
						// nothing.
						includeType = includeItem.getType().toString();

						if (includeItem.getLength() != 0) {

							if (includeItem.getSubLength() != 0) {
								includeType += ("(" + includeItem.getLength() + ", " + includeItem.getSubLength() + ")");
							} else {
								includeType += ("(" + includeItem.getLength() + ")");
							}

						}

					}

					this.setString(listRowFieldMap, "includeName", includeItem.getName(), "<br>");
					this.setString(listRowFieldMap, "includeNameJp", includeItem.getNameJp(), "<br>");
					this.setString(listRowFieldMap, "includeType", includeType, "<br>");
					this.setString(listRowFieldMap, "includePrimaryKey", includeItem.isPrimaryKey() ? "○" : "-", "<br>");

				} else {

					// Base items get the four include cells set to empty values, so every row
					// carries the same cells.
					this.setString(listRowFieldMap, "includeName", null, "<br>");
					this.setString(listRowFieldMap, "includeNameJp", null, "<br>");
					this.setString(listRowFieldMap, "includeType", null, "<br>");
					this.setString(listRowFieldMap, "includePrimaryKey", null, "<br>");

				}

				// アタッチ属性情報
				for (String attachName : interfaceData.getAttachList()) {

					// 該当するPluginを取得
					FileCreatorSampleModelerPlugin attribute = PluginManager.getInstance().getAttachPlugin(attachName);

					// This loop walks the attach names and their items in the same order and with
					// the same skips as the header loop, so each value cell lines up under its
					// attachKeyCol header; changing one loop without the other shifts the columns.
					if (attribute != null) {

						AttributeItem[] items = attribute.getAttributeItems();

						if (items.length > 0) {

							for (AttributeItem aIitem : items) {

								// 項目用マップを作成し、設定作業に移行する
								FieldMap attachValueColFieldMap = createLoopFieldMap("attachValueCol");

								// The cells are nested inside this row's own map, so each row
								// carries its own attachValueCol list.
								listRowFieldMap.addFieldMap("attachValueCol", attachValueColFieldMap);

								// 属性値を取得
								AttributeData value = interfaceData.getAttribute(item.getItemId(), attachName, aIitem.getName());

								attachValueColFieldMap.setOption("attachValue", "title", aIitem.getMessage());

								// 属性が無ければ、空プロパティを設定
								if (value==null) {

									this.setString(attachValueColFieldMap, "attachValue", null, "<br>");

								} else {

									// PluginのuseDisableItemsAttribute()が無効で項目が無効を設定か否か
									if (attribute.useDisableItemsAttribute() == false && item.isEnable() == false) {

										// A plugin that did not opt into disabled items shows
										// blank values on disabled rows, which are present only
										// because another plugin set the flag.
										this.setString(attachValueColFieldMap, "attachValue", null, "<br>");

									} else {

										// 属性タイプで分岐
										switch (aIitem.getAttributeType()) {

											// A SELECT attribute stores a key; the text shown is
											// looked up in the plugin item's select list, and the
											// cell is centred.
											case SELECT:

												// 該当キーの文字列を取得
												this.setString(
														attachValueColFieldMap,
														"attachValue",
														IopUtil.searchTextFromSelectList(
																aIitem.getSelecter(),
																value.getValue()
														),
														"<br>"
												);

												attachValueColFieldMap.setOption("attachValueTd", "align", "center");

												break;

											// An INTERFACE attribute stores an interface
											// reference, shown as the title that IopUtil builds
											// from the project.
											case INTERFACE:

												// インタフェース取得
												this.setString(
														attachValueColFieldMap,
														"attachValue",
														IopUtil.getInterfaceTitle(interfaceProject, value.getValue()),
														"<br>"
												);

												attachValueColFieldMap.setOption("attachValueTd", "align", "left");

												break;

											// A CHECK attribute is shown as ○ when true and -
											// otherwise, centred.
											case CHECK:

												// チェック状態を記号で設定
												attachValueColFieldMap.setValue(
														"attachValue",
														(value != null && value.getValueBoolean() ? "○" : "-")
												);

												attachValueColFieldMap.setOption("attachValueTd", "align", "center");

												break;

											// Any other type shows the stored value as it is, with
											// no alignment set.
											default:

												// 値を設定
												this.setString(
														attachValueColFieldMap,
														"attachValue",
														value.getValue(),
														"<br>"
												);

												break;

										}
										
									}

								}

							}

						}

					}

				}

			}

		} catch (InterfaceException e) {
			// The checked exception is wrapped as unchecked, so the constructor and preDraw can
			// call renew without declaring it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 項目編集処理
	 * @return{@link EditInterfaceName }
	 */
	public PirkaWindow update() {
		return new EditInterfaceName(this.dataId);
	}

	/**
	 * 項目追加処理
	 * @return{@link EditInterface }
	 */
	public PirkaWindow addItem() {
		return new EditInterface(this.dataId);
	}

	/**
	 * インクルード処理
	 * @return{@link SelectIncludeInterface }
	 */
	public PirkaWindow addInclude() {

		// プロジェクト取得
		InterfaceProject interfaceProject = (InterfaceProject)this.getSession("interfaceProject");

		// The include window gets a clone, so its edits leave the session project untouched until
		// its regist puts the edited copy into session.
		return new SelectIncludeInterface((InterfaceProject)interfaceProject.clone(), this.dataId);

	}

	/**
	 * アタッチ属性編集処理
	 * @return{@link AttachAttribute }
	 */
	public PirkaWindow addAttachUpdate() {

		// プロジェクト取得
		InterfaceProject interfaceProject = (InterfaceProject)this.getSession("interfaceProject");

		// The attach window is likewise given a clone of the session project rather than the
		// session object itself.
		return new AttachAttribute((InterfaceProject)interfaceProject.clone(), this.dataId);

	}

	/**
	 * 削除処理
	 * @return{@link InterfaceList }
	 */
	public PirkaWindow delete() {

		// プロジェクト取得
		InterfaceProject interfaceProject = (InterfaceProject)this.getSession("interfaceProject");

		// 削除
		interfaceProject.getInterfaceDataManager().removeInterfaceData(this.dataId);

		// データが変更されたことを設定
		interfaceProject.setChanged(true);

		// The deletion acts on the session project itself, not on a clone, and setChanged marks it
		// modified before the list is shown.
		return new InterfaceList();

	}

	/**
	 * 戻る処理
	 * @return{@link InterfaceList }
	 */
	public PirkaWindow back() {
		// Returns to the list with no change to the project.
		return new InterfaceList();

	}

}

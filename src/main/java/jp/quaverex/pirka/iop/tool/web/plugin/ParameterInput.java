/*
 * Builds the parameter-input screen for one plugin and turns what the user enters into a map of
 * parameter values. The constructor fills dataMap with each item's default, paramMap with clones
 * of the plugin's items in plugin order, and buttonParamItemMap with the button items keyed by
 * position, then calls renew. renew writes one itemLoop row per paramMap entry, and remakeDataMap
 * and remakeDataMapNoCheck read those rows back by the same index, so the three must keep one
 * order. start, save and attributeButton all rebuild dataMap from the rows before they act, and
 * setExecResult and onElse pass a result file from a finished run to the browser as a download.
 */
package jp.quaverex.pirka.iop.tool.web.plugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaFileDownloaderFromBytes;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.Plugin;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * プラグイン起動時のパラメータ入力画面を表します。<br />
 * <p />
 */
public class ParameterInput extends IopBaseWindow {

	private static final long serialVersionUID = -4522943256446547395L;

	/**
	 * Supplies the parameter items, the name used as the key for saved parameter sets, and the
	 * checks and execution that start hands off to.
	 */
	private Plugin plugin;

	/**
	 * Name of the saved parameter set now loaded; an empty or blank value means none is loaded,
	 * which hides the delete switch and makes delete do nothing.
	 */
	private String parameterName;

	/**
	 * Current value per item name; the remake methods clear and rebuild it, and setParameterName
	 * replaces it with a saved map.
	 */
	private HashMap<String, ParameterData> dataMap;
	/**
	 * Keyed by item name and iterated in insertion order; that order is the row order of itemLoop,
	 * so the remake methods can match row i to entry i.
	 */
	private LinkedHashMap<String, ParameterItem> paramMap;

	/**
	 * Key is the item's position in the plugin's item list, counted over every item, which is the
	 * itemLoop row index that getActionLoopIndex reports for a clicked button.
	 */
	private HashMap<Integer, ParameterItem> buttonParamItemMap;

	/**
	 * Result file waiting to be downloaded; setExecResult sets it and onElse hands it out once and
	 * then clears it.
	 */
	private AttributeFileImage fileImage;

	public ParameterInput(Plugin plugin) {

		this.plugin = plugin;

		dataMap = new HashMap<String, ParameterData>();
		paramMap = new LinkedHashMap<String, ParameterItem>();

		buttonParamItemMap = new HashMap<Integer, ParameterItem>();

		int index = 0;
		// Each item's default value and a clone go in under the item's name, so the screen edits
		// the clones and not the plugin's own items.
		for (ParameterItem parameterItem : plugin.getParameterItems()) {
			dataMap.put(parameterItem.getName(), parameterItem.getDefaultValue());

			paramMap.put(parameterItem.getName(), (ParameterItem)parameterItem.clone());

			// Only button items are recorded, under the running index, so a button-type item in
			// the third position gets key 2.
			if (parameterItem.getParameterType() == ParameterType.BUTTON) {
				buttonParamItemMap.put(index, parameterItem);
			}

			index++;
		}

		parameterName = "";

		fileImage = null;

		// renew needs the "interfaceProject" session entry to be present at this point.
		renew();
	}

	/**
	 * 画面の表示内容を再作成します。<br />
	 */
	public void renew() {

		// The project supplies the list of saved parameter sets and the choices for INTERFACE
		// lists below.
		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");

		FieldMap fm = getFieldMap();

		// A loaded name such as "abc" is shown as " (abc)" after the title and turns on the delete
		// switch.
		if (parameterName != null && parameterName.trim().length() > 0) {
			fm.setValue("parameterName", " (" + parameterName + ")");
			fm.setValue("deleteSw", true);
		} else {
			fm.setValue("parameterName", "");
			fm.setValue("deleteSw", false);
		}

		String[] parameterNames = interfaceProject.getParameterDataManager().getParameterFileListString(plugin.getName());
		// The load switch is on only when at least one parameter set has been saved under this
		// plugin's name.
		if (parameterNames.length > 0) {
			fm.setValue("loadSw", true);
		} else {
			fm.setValue("loadSw", false);
		}

		// Old rows are cleared so every call rebuilds the whole list from paramMap and dataMap.
		fm.clearFieldMap("itemLoop");

		fm.setValue("title", plugin.getNameJp());
		fm.setValue("comment", plugin.getParameterComment());

		fm.setValue("saveAndLoad", plugin.useSaveAndLoadParameter());
		fm.setValue("saveAndLoad2", plugin.useSaveAndLoadParameter());

		for (ParameterItem parameterItem : paramMap.values()) {

			FieldMap itemFieldMap = createLoopFieldMap("itemLoop");
			fm.addFieldMap("itemLoop", itemFieldMap);

			// Every switch starts off and the switch below turns on one input kind, so the
			// template shows exactly one control per row.
			itemFieldMap.setValue("checkSw", false);
			itemFieldMap.setValue("nonCheckSw", false);

			itemFieldMap.setValue("TextSw", false);
			itemFieldMap.setValue("fileSw", false);
			itemFieldMap.setValue("selectSw", false);
			itemFieldMap.setValue("textAreaSw", false);
			itemFieldMap.setValue("buttonSw", false);

			itemFieldMap.setValue("attributeItemLeftTitle", parameterItem.getNameJp());
			itemFieldMap.setValue("attributeItemCheckTitle", parameterItem.getNameJp());

			itemFieldMap.setOption("attributeItemLeftTitle", "title", parameterItem.getMessage());
			itemFieldMap.setOption("attributeItemCheckTitle", "title", parameterItem.getMessage());

			// CHECK sets checkSw alone; every other type sets nonCheckSw plus the switch for its
			// own control.
			switch (parameterItem.getParameterType()) {
			case TEXT:
				itemFieldMap.setValue("nonCheckSw", true);
				itemFieldMap.setValue("TextSw", true);
				break;
			case SELECT:
			case INTERFACE:
			case DB:
				itemFieldMap.setValue("nonCheckSw", true);
				itemFieldMap.setValue("selectSw", true);
				break;
			case FILE:
				itemFieldMap.setValue("nonCheckSw", true);
				itemFieldMap.setValue("fileSw", true);
				break;
			case CHECK:
				itemFieldMap.setValue("checkSw", true);
				break;
			case TEXT_AREA:
				itemFieldMap.setValue("nonCheckSw", true);
				itemFieldMap.setValue("textAreaSw", true);
				break;
			case BUTTON:
				itemFieldMap.setValue("nonCheckSw", true);
				itemFieldMap.setValue("buttonSw", true);
				break;

			}

			// A missing value shows as an empty string, or as false for a check box.
			ParameterData value = dataMap.get(parameterItem.getName());

			String fieldName = getFieldName(parameterItem.getParameterType());
			String subFieldName = getSubFieldName(parameterItem.getParameterType());

			switch (parameterItem.getParameterType()) {
				case TEXT:
					if (value == null) {
						itemFieldMap.setValue(fieldName, "");
					} else {
						itemFieldMap.setValue(fieldName, value.getValue());
					}
					// A positive length limits input and sizes the box at twice the limit, so a
					// length of 10 gives maxlength 10 and size 20; otherwise the box is 100 wide.
					if (parameterItem.getLength() > 0) {
						itemFieldMap.setOption(fieldName, "maxlength", ""+parameterItem.getLength());
						itemFieldMap.setOption(fieldName, "size", ""+(parameterItem.getLength()*2));
					} else {
						itemFieldMap.clearOption(fieldName, "length");
						itemFieldMap.setOption(fieldName, "size", "100");
					}
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());
					break;

				case SELECT:
					// Choices come from the item's own selecter, converted to the screen's
					// select-list form.
					itemFieldMap.setSelectList(fieldName, IopUtil.convartSelectList(parameterItem.getSelecter()));

					if (value == null) {
						itemFieldMap.setValue(fieldName, "");
					} else {
						itemFieldMap.setValue(fieldName, value.getValue());
					}

					if (parameterItem.getLength() > 0) {
						itemFieldMap.setOption(fieldName, "size", ""+parameterItem.getLength());
					} else {
						itemFieldMap.clearOption(fieldName, "size");
					}
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());

					if (parameterItem.isMultiSelect()) {
						itemFieldMap.setOption(fieldName, "multiple");
					} else {
						itemFieldMap.clearOption(fieldName, "multiple");
					}
					break;

				case INTERFACE:
					// Choices are the project's interface data; the second argument is true only
					// for single-select items.
					itemFieldMap.setSelectList(fieldName, IopUtil.getInterfaceDataSelecter(interfaceProject, !parameterItem.isMultiSelect()));

					if (value == null) {
						itemFieldMap.setValue(fieldName, "");
					} else {
						itemFieldMap.setValue(fieldName, value.getValue());
					}

					if (parameterItem.getLength() > 0) {
						itemFieldMap.setOption(fieldName, "size", ""+parameterItem.getLength());
					} else {
						itemFieldMap.clearOption(fieldName, "size");
					}
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());

					if (parameterItem.isMultiSelect()) {
						itemFieldMap.setOption(fieldName, "multiple");
					} else {
						itemFieldMap.clearOption(fieldName, "multiple");
					}
					break;

				// A file input cannot be pre-filled, so the stored file name is shown in the
				// separate attributeFileName field.
				case FILE:
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());

					if (value == null) {
						itemFieldMap.setValue(subFieldName, "");
					} else {
						itemFieldMap.setValue(subFieldName, value.getValue());
					}
					break;

				case CHECK:
					if (value == null) {
						itemFieldMap.setValue(fieldName, false);
					} else {
						itemFieldMap.setValue(fieldName, value.getValueBoolean());
					}
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());
					break;

				case TEXT_AREA:
					if (value == null) {
						itemFieldMap.setValue(fieldName, "");
					} else {
						itemFieldMap.setValue(fieldName, value.getValue());
					}
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());
					break;

				case DB:
					itemFieldMap.setSelectList(fieldName, IopUtil.getDbSelecter(!parameterItem.isMultiSelect()));

					if (value == null) {
						itemFieldMap.setValue(fieldName, "");
					} else {
						itemFieldMap.setValue(fieldName, value.getValue());
					}

					if (parameterItem.getLength() > 0) {
						itemFieldMap.setOption(fieldName, "size", ""+parameterItem.getLength());
					} else {
						itemFieldMap.clearOption(fieldName, "size");
					}
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());

					if (parameterItem.isMultiSelect()) {
						itemFieldMap.setOption(fieldName, "multiple");
					} else {
						itemFieldMap.clearOption(fieldName, "multiple");
					}
					break;

				case BUTTON:
					itemFieldMap.setValue(fieldName, parameterItem.getNameJp());
					itemFieldMap.setOption(fieldName, "title", parameterItem.getMessage());
					// A full-width space blanks the left title so a button row shows its label
					// only on the button.
					itemFieldMap.setValue("attributeItemLeftTitle", "　");
					break;

			}

		}

	}
	/**
	 * 画面に入力された内容を内部マップにセットします。<br />
	 * @return エラー有りの場合true
	 */
	@SuppressWarnings("unchecked")
	public boolean remakeDataMap() {

		// A shallow copy of the old values is kept so a FILE item can reuse its previous upload
		// when no new file is chosen.
		HashMap<String, ParameterData> keepDataMap = (HashMap<String, ParameterData>)dataMap.clone();

		dataMap.clear();

		FieldMap fm = getFieldMap();

		// These rows come from the last renew, one per paramMap entry in the same order, and are
		// indexed in step with the loop below.
		FieldMap[] itemFms = fm.getFieldMaps("itemLoop");

		boolean errorFlag = false;

		int index = 0;

		for (String paramKey : paramMap.keySet()) {

			ParameterItem parameterItem = paramMap.get(paramKey);

			FieldMap itemFm = itemFms[index++];

			String fieldNmae = getFieldName(parameterItem.getParameterType());

			String text = null;

			ParameterData value = null;

			try {

				switch (parameterItem.getParameterType()) {
				case TEXT:
					text = itemFm.getValueString(fieldNmae);
					parameterItem.check(text);
					value = new ParameterData(text);
					break;

				case SELECT:
					text = itemFm.getValueString(fieldNmae);
					parameterItem.check(text);
					value = new ParameterData(text);
					break;

				case INTERFACE:
					text = itemFm.getValueString(fieldNmae);
					parameterItem.check(text);
					value = new ParameterData(text);
					break;

				// An empty file field means no new file was chosen; the name and bytes from the
				// previous entry are reused if there was one, otherwise the empty text and an
				// empty byte array are kept.
				case FILE:
					byte[] fileImage = new byte[0];
					text = itemFm.getValueString(fieldNmae);
					if (text == null || text.length() <= 0) {
						if (keepDataMap.containsKey(paramKey)) {
							ParameterData tempParamData = keepDataMap.get(paramKey);
							text = (tempParamData == null ? "" : tempParamData.getValue());
							fileImage = (tempParamData == null ? null : tempParamData.getFileImage());
						}
					} else {
						InputStream is = null;
						ByteArrayOutputStream baos = null;
						// The upload is copied in 4096-byte chunks until read returns 0 or -1, and
						// both streams are closed in finally blocks even when reading fails.
						byte[] buff = new byte[4096];
						try {
							try {
								is = itemFm.getInputStream(fieldNmae);
								if (is != null) {
									try {
										baos = new ByteArrayOutputStream();
										int length;
										while ((length = is.read(buff)) > 0) {
											baos.write(buff, 0, length);
										}
										fileImage = baos.toByteArray();
									} finally {
										if (baos != null) {
											baos.close();
										}
									}
								}
							} finally {
								if (is != null) {
									is.close();
								}
							}
						} catch (IOException e) {
							// The read failure is wrapped as an InterfaceException so the catch
							// below records it for this row like any failed check.
							throw new InterfaceException("アップロードファイルの取得に失敗しました", e);
						}
					}
					parameterItem.check(text);
					value = new ParameterData(text, fileImage);
					break;

				case CHECK:
					// A check box value is stored without calling the item's check.
					value = new ParameterData(Boolean.valueOf(itemFm.getValueBoolean(fieldNmae)).booleanValue());
					break;

				case TEXT_AREA:
					text = itemFm.getValueString(fieldNmae);
					parameterItem.check(text);
					value = new ParameterData(text);
					break;

				case DB:
					text = itemFm.getValueString(fieldNmae);
					parameterItem.check(text);
					value = new ParameterData(text);
					break;

				}

				// BUTTON has no case above, so value stays null and button items never get an
				// entry in dataMap.
				if (value != null) {
					dataMap.put(parameterItem.getName(), value);
				}

			} catch (InterfaceException e) {
				// A failure only marks this row and is recorded; the loop continues so every bad
				// field is reported in one pass.
				errorFlag = true;
				addError(parameterItem.getNameJp(), e.getMessage());

				itemFm.setError(fieldNmae, true);
			}
		}

		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");

		// The plugin's cross-parameter check runs only when every single item passed; the plugin
		// fills errorKeyList with the names of the items at fault.
		if (!errorFlag) {
			List<String> errorKeyList = new LinkedList<String>();
			try {
				plugin.checkParameter(dataMap, interfaceProject, errorKeyList);
			} catch (InterfaceException e) {
				errorFlag = true;
				addError(e.getMessage());

				// The index is reset so the rows can be walked a second time to mark the items the
				// plugin named.
				index = 0;
				// This walks paramMap, whose order matches the itemLoop rows that renew built.
				for (ParameterItem parameterItem : paramMap.values()) {

					FieldMap itemFm = itemFms[index++];

					if (errorKeyList.contains(parameterItem.getName())) {
						itemFm.setError(getFieldName(parameterItem.getParameterType()), true);
					}

				}

			}
		}

		return errorFlag;
	}

	/**
	 * 画面に入力された内容を入力チェックなしで内部マップにセットします。<br />
	 * @return エラー有りの場合true
	 */
	@SuppressWarnings("unchecked")
	public boolean remakeDataMapNoCheck() {

		// Same row walk as remakeDataMap but without item or plugin checks, so an error can only
		// come from failing to read an upload.
		HashMap<String, ParameterData> keepDataMap = (HashMap<String, ParameterData>)dataMap.clone();

		dataMap.clear();

		FieldMap fm = getFieldMap();

		FieldMap[] itemFms = fm.getFieldMaps("itemLoop");

		boolean errorFlag = false;

		int index = 0;

		for (String paramKey : paramMap.keySet()) {

			ParameterItem parameterItem = paramMap.get(paramKey);

			FieldMap itemFm = itemFms[index++];

			String fieldNmae = getFieldName(parameterItem.getParameterType());

			String text = null;

			ParameterData value = null;

			try {

				switch (parameterItem.getParameterType()) {
				case TEXT:
					text = itemFm.getValueString(fieldNmae);
					value = new ParameterData(text);
					break;

				case SELECT:
					text = itemFm.getValueString(fieldNmae);
					value = new ParameterData(text);
					break;

				case INTERFACE:
					text = itemFm.getValueString(fieldNmae);
					value = new ParameterData(text);
					break;

				case FILE:
					byte[] fileImage = new byte[0];
					text = itemFm.getValueString(fieldNmae);
					if (text == null || text.length() <= 0) {
						if (keepDataMap.containsKey(paramKey)) {
							ParameterData tempParamData = keepDataMap.get(paramKey);
							text = (tempParamData == null ? "" : tempParamData.getValue());
							fileImage = (tempParamData == null ? null : tempParamData.getFileImage());
						}
					} else {
						InputStream is = null;
						ByteArrayOutputStream baos = null;
						byte[] buff = new byte[4096];
						try {
							try {
								is = itemFm.getInputStream(fieldNmae);
								if (is != null) {
									try {
										baos = new ByteArrayOutputStream();
										int length;
										while ((length = is.read(buff)) > 0) {
											baos.write(buff, 0, length);
										}
										fileImage = baos.toByteArray();
									} finally {
										if (baos != null) {
											baos.close();
										}
									}
								}
							} finally {
								if (is != null) {
									is.close();
								}
							}
						} catch (IOException e) {
							throw new InterfaceException("アップロードファイルの取得に失敗しました", e);
						}
					}
					// No check is made here, so an empty name with an empty byte array is stored
					// as is.
					value = new ParameterData(text, fileImage);
					break;

				case CHECK:
					value = new ParameterData(Boolean.valueOf(itemFm.getValueBoolean(fieldNmae)).booleanValue());
					break;

				case TEXT_AREA:
					text = itemFm.getValueString(fieldNmae);
					value = new ParameterData(text);
					break;

				case DB:
					text = itemFm.getValueString(fieldNmae);
					value = new ParameterData(text);
					break;

				}

				if (value != null) {
					dataMap.put(parameterItem.getName(), value);
				}

			} catch (InterfaceException e) {
				errorFlag = true;
				addError(parameterItem.getNameJp(), e.getMessage());

				itemFm.setError(fieldNmae, true);
			}
		}

		// True only when an upload could not be read.
		return errorFlag;
	}

	/**
	 * パラメータタイプに対応する画面情報のフィールド名を取得します。<br />
	 * @param type パラメータタイプ
	 * @return 画面情報のフィールド名
	 */
	private String getFieldName(ParameterType type) {

		// SELECT, INTERFACE and DB share "attributeSelect", so one select control in the template
		// serves all three types.
		String fieldNmae = "";

		switch (type) {
		case TEXT:
			fieldNmae = "attributeText";
			break;

		case SELECT:
			fieldNmae = "attributeSelect";
			break;

		case INTERFACE:
			fieldNmae = "attributeSelect";
			break;

		case FILE:
			fieldNmae = "attributeFile";
			break;

		case CHECK:
			fieldNmae = "attributeCheckBox";
			break;

		case TEXT_AREA:
			fieldNmae = "attributeTextArea";
			break;

		case DB:
			fieldNmae = "attributeSelect";
			break;

		case BUTTON:
			fieldNmae = "attributeButton";
			break;

		}

		return fieldNmae;
	}


	/**
	 * パラメータタイプに対応する画面情報のサブフィールド名を取得します。<br />
	 * @param type パラメータタイプ
	 * @return 画面情報のサブフィールド名
	 */
	private String getSubFieldName(ParameterType type) {

		// Only FILE has a second field, holding the stored file name shown next to the file input.
		String subFieldNmae = "";

		switch (type) {
		case TEXT:
			subFieldNmae = "";
			break;

		case SELECT:
			subFieldNmae = "";
			break;

		case INTERFACE:
			subFieldNmae = "";
			break;

		case FILE:
			subFieldNmae = "attributeFileName";
			break;

		case CHECK:
			subFieldNmae = "";
			break;

		case TEXT_AREA:
			subFieldNmae = "";
			break;

		case DB:
			subFieldNmae = "";
			break;

		case BUTTON:
			subFieldNmae = "";
			break;

		}

		return subFieldNmae;
	}

	/**
	 * 入力内容を確認し、プラグインの実行画面へ遷移します。<br />
	 */
	public PirkaRespons start() {

		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");

		// The rows are read and checked first; on any error this screen is returned so the marked
		// fields and messages are displayed.
		boolean errorFlag = remakeDataMap();

		if (errorFlag) {
			return this;
		}

		// Designer plugins are tested first, so a plugin matching both types goes to the designer
		// screen.
		if (plugin instanceof InterfaceDesignerPlugin) {
			return new ExecuteInterfaceDesigner((InterfaceDesignerPlugin)plugin, dataMap, interfaceProject);
		}

		if (plugin instanceof FileCreatorSampleModelerPlugin) {
			// Execute is given this screen so it can report back through setExecResult.
			Execute exe = new Execute(this, (FileCreatorSampleModelerPlugin)plugin, dataMap, interfaceProject);
			return exe;
		}

		// A plugin of neither type leaves the user on this screen.
		return this;
	}

	/**
	 * プラグイン起動の実行結果を設定します。<br />
	 * 必要な場合はファイルダウンロードを指示します<br />
	 * @param fileImage ダウンロードファイル情報
	 * @param errorMessage エラーメッセージ
	 */
	public void setExecResult(AttributeFileImage fileImage, String errorMessage) {
		FieldMap fm = getFieldMap();

		// On failure the auto-submit is cleared so the page only shows the message.
		if (errorMessage != null) {
			fm.clearOption("myBody", "onLoad");

			addError(errorMessage);

		} else {

			this.fileImage = fileImage;

			// On success the page submits its form as soon as it loads; onElse is the handler that
			// clears this onLoad and returns the stored file.
			fm.setOption("myBody", "onLoad", "document.myForm.submit();");
		}
	}
	/**
	 * その他ボタン押下時の前処理を依頼します。<br />
	 */
	public PirkaRespons onElse() {
		FieldMap fm = getFieldMap();
		// onLoad is cleared first so the page does not keep submitting itself after this request.
		fm.clearOption("myBody", "onLoad");

		if (fileImage != null) {

			PirkaFileDownloaderFromBytes download =
				new PirkaFileDownloaderFromBytes(fileImage.getFileNmae(), fileImage.getFileImage());

			// The file is dropped once handed out, so a later call returns this screen instead of
			// downloading it again.
			fileImage = null;

			return download;
		}
		return this;
	}
	/**
	 * パラメータ保存ボタン押下時の前処理を依頼します。<br />
	 */
	public PirkaWindow save() {

		// The return value is not used; the error list below decides, and it also holds any other
		// message added during this request.
		remakeDataMap();

		if (getErrorMessageStocker().getErrorMessageList().size() > 0) {
			return this;
		}

		// ParameterSave gets the current name, the rebuilt values and this screen to come back to.
		return new ParameterSave(plugin.getName(), parameterName, dataMap, this);
	}

	/**
	 * パラメータ読込ボタン押下時の前処理を依頼します。<br />
	 */
	public PirkaWindow load() {
		// ParameterLoad is keyed by the plugin name and given this screen to come back to.
		return new ParameterLoad(plugin.getName(), this);
	}

	/**
	 * ボタン型パラメータ押下時の処理を行います。<br />
	 */
	public void attributeButton() {

		// The first loop index is the itemLoop row of the clicked button, the same number used as
		// the key in buttonParamItemMap.
		int index = getActionLoopIndex()[0];

		// Entries are read without checks so a button can act on partly filled input; only an
		// unreadable upload stops it.
		remakeDataMapNoCheck();
		if (getErrorMessageStocker().getErrorMessageList().size() > 0) {
			return;
		}

		// A row that is not a button type finds no entry here, and nothing happens.
		ParameterItem item = buttonParamItemMap.get(index);

		if (item != null) {
			try {
				// clickButton gets the working clones and current values and may change either;
				// renew then redraws every row from them.
				item.clickButton(paramMap, dataMap);
				renew();
			} catch (InterfaceException e) {
				addError(e.getMessage());
			}
		}
	}

	/**
	 * パラメータ名称を設定します。<br />
	 * @param parameterName パラメータ名称
	 */
	public void setParameterName(String parameterName) {

		this.parameterName = parameterName;

		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");

		// Loads the values saved under this plugin and name; when nothing is stored, every item
		// falls back to its default.
		dataMap = interfaceProject.getParameterDataManager().getParameterDataMap(plugin.getName(), parameterName);
		if (dataMap == null) {

			dataMap = new HashMap<String, ParameterData>();

			for (ParameterItem parameterItem : paramMap.values()) {
				dataMap.put(parameterItem.getName(), parameterItem.getDefaultValue());
			}
		}

		renew();
	}

	/**
	 * 保存されたパラメータ内容を削除します。<br />
	 */
	public void delete() {

		// With no set loaded there is nothing to remove.
		if (parameterName == null || parameterName.trim().length() <= 0) {
			return;
		}

		InterfaceProject interfaceProject = (InterfaceProject)getSession("interfaceProject");

		interfaceProject.getParameterDataManager().removeParameterDataMap(plugin.getName(), parameterName);

		this.parameterName = "";

		renew();

		// Marks the project as changed after the saved set is removed and the screen is redrawn
		// without a loaded name.
		interfaceProject.setChanged(true);

	}

	/**
	 * 戻るボタン押下時の前／後処理を依頼します。<br />
	 */
	public PirkaWindow back() {
		return null;
	}
}

/*
 * Edit form for an item that one interface data takes from another, included data. init registers
 * the input checks and the type choices, then loads the item's current values into the inputs,
 * each shown only when its use flag is set. It also fills a read-only view of the source item.
 * regist reads the inputs back, blanks every value whose use flag is off, stores the item through
 * updateItem and marks the project changed. The three-argument constructor reads the project from
 * the session, while the four-argument one takes the project directly and also sets the regist and
 * back button labels.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.CheckAndTeller;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.constants.Define;

public class EditInterfaceIncludeItem extends IopBaseWindow {
	
	
	private static final long serialVersionUID = -4522943256446547395L;
	
	/**
	 * Project kept from construction; regist writes through this reference rather than reading the
	 * session again.
	 */
	private InterfaceProject interfaceProject;
	private Integer dataId;
	/**
	 * Item being edited. It is loaded in init, changed in place by regist, and set to null after a
	 * successful regist.
	 */
	private InterfaceDataItem dataItem;
	
	
	public EditInterfaceIncludeItem(Integer dataId, Integer itemId, int includeId) {
		// getSession is read during construction, so the project must already be in the session.
		init(dataId, itemId, includeId, (InterfaceProject)getSession(Define.PROJECT_SESSION_NAME));
	}
	
	
	public EditInterfaceIncludeItem(Integer dataId, Integer itemId, int includeId, InterfaceProject interfaceProject) {
		init(dataId, itemId, includeId, interfaceProject);
		
		FieldMap fm = getFieldMap();
		fm.setValue("regist", "\u5909\u66f4");
		fm.setValue("back", "\u53d6\u6d88");
	}
	
	
	protected void init(Integer dataId, Integer itemId, int includeId, InterfaceProject interfaceProject) {
		try {
			this.interfaceProject = interfaceProject;
			// inName accepts only digits and upper- and lower-case Latin letters. The two custom
			// checks below add a required rule that depends on a use flag.
			FieldMap fm = getFieldMap();
			
			// input checks
			addCheck(
					"inName", 
					new Checker[] {
					new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.LOW_ALPHABET, PirkaCheckerStringChars.HIGHT_ALPHABET}),
			});
			
			// inName must be non-empty, but only while ckName is ticked. On failure the check adds
			// an error and flags inName. An unticked name may stay blank, which matches regist
			// storing an empty name in that case.
			addCheck(
					new CheckAndTeller[] { new CheckAndTeller() {
						private static final long serialVersionUID = 2250657920812455835L;
						
						public boolean check() {
							FieldMap fm = getFieldMap();
							if (fm.getValueBoolean("ckName") == true) {
								String value = fm.getValueString("inName");
								if ((value == null) || (value.length() <= 0)) {
									addError("\u9805\u76ee\u540d", "\u5024\u3092\u683c\u7d0d\u3057\u3066\u304f\u3060\u3055\u3044");
									fm.setError("inName", true);
									return false;
								}
							}
							return true;
						}
					} });
			
			// Applies the same rule to inNameJp, gated by ckNameJp.
			addCheck(
					new CheckAndTeller[] { new CheckAndTeller() {
						private static final long serialVersionUID = -4551831504413502378L;
						
						public boolean check() {
							FieldMap fm = getFieldMap();
							if (fm.getValueBoolean("ckNameJp") == true) {
								String value = fm.getValueString("inNameJp");
								if ((value == null) || (value.length() <= 0)) {
									addError("\u9805\u76ee\u540d\uff08\u65e5\u672c\u8a9e\u540d\uff09", "\u5024\u3092\u683c\u7d0d\u3057\u3066\u304f\u3060\u3055\u3044");
									fm.setError("inNameJp", true);
									return false;
								}
							}
							return true;
						}
					} });
			
			addErrorCheckReturner();
			
			fm.setOfficialFieldName("inName", "\u9805\u76ee\u540d");
			fm.setOfficialFieldName("inNameJp", "\u9805\u76ee\u540d\uff08\u65e5\u672c\u8a9e\u540d\uff09");
			fm.setOfficialFieldName("inType", "\u578b");
			fm.setOfficialFieldName("inLength", "\u9805\u76ee\u9577");
			fm.setOfficialFieldName("inSubLength", "\u5c0f\u6570\u9577");
			fm.setOfficialFieldName("primaryKey", "\u4e3b\u30ad\u30fc");

			// Automatic checking is turned off for the back action.
			fm.setAutoCheck("back", false);
			
			// Every FieldType constant is offered, with its toString text passed as both
			// arguments. regist parses the chosen text with FieldType.valueOf.
			SelectList selectList = new SelectList();
			for(FieldType type : FieldType.values()) {
				selectList.add(type.toString(), type.toString());
			}
			fm.setSelectList("inType", selectList);
			
			
			// current item values
			this.dataId = dataId;
			dataItem = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).getItem(itemId);
			
			// Each input shows the stored value only when its use flag is on; otherwise the input
			// starts empty.
			if (dataItem.isUseName()) {
				fm.setValue("inName", dataItem.getName());
			} else {
				fm.setValue("inName", "");
			}
			
			if (dataItem.isUseNameJp()) {
				fm.setValue("inNameJp", dataItem.getNameJp());
			} else {
				fm.setValue("inNameJp", "");
			}
			
			if (dataItem.isUseType()) {
				fm.setValue("inType", dataItem.getType().toString());
			} else {
				fm.setValue("inType", "");
			}
			
			// Length and sub-length share a single flag, ckLength.
			if (dataItem.isUseLength()) {
				fm.setValue("inLength", dataItem.getLength());
				fm.setValue("inSubLength", dataItem.getSubLength());
			} else {
				fm.setValue("inLength", "");
				fm.setValue("inSubLength", "");
			}
			
			// The checkboxes mirror the item's flags, so an untouched form writes the same flags
			// back in regist.
			fm.setValue("ckEnable", dataItem.isEnable());
			fm.setValue("ckName", dataItem.isUseName());
			fm.setValue("ckNameJp", dataItem.isUseNameJp());
			fm.setValue("ckType", dataItem.isUseType());
			fm.setValue("ckLength", dataItem.isUseLength());
			fm.setValue("primaryKey", dataItem.isPrimaryKey());
			
			// values of the included source item
			IncludeInfo includeInfo = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).getIncludeIfo(includeId);
			if (includeInfo != null) {
				fm.setValue("incNo", includeInfo.getIncludeId());
				
				// The source data id is zero-padded to four digits; for example, 12 becomes 0012.
				DecimalFormat fmt = new DecimalFormat("0000");
				InterfaceData includeData = interfaceProject.getInterfaceDataManager().getInterfaceData(includeInfo.getIncludeDataId());
				if (includeData != null) {
					fm.setValue("includeInterfaceName", includeData.getName() + " (" + fmt.format(includeInfo.getIncludeDataId()) + " : " + includeData.getNameJp() + ")");
					
					InterfaceDataItem includeItem = includeData.getItem(dataItem.getIncludeItemId());
					if (includeItem != null) {
						fm.setValue("name", includeItem.getName());
						fm.setValue("nameJp", includeItem.getNameJp());
						fm.setValue("type", includeItem.getType().toString());
						// A length of zero is shown as the "<br>" fallback through setString;
						// sub-length works the same way.
						setString(fm, "length", includeItem.getLength() == 0 ? "" : (includeItem.getLength() + ""), "<br>");
						setString(fm, "subLength", includeItem.getSubLength() == 0 ? "" : (includeItem.getSubLength() + ""), "<br>");
					}
				}
			}
		} catch (InterfaceException e) {
			// Data-layer failures are rethrown unchecked, as in EditInterface.
			throw new RuntimeException(e);
		}
	}
	
	
	// unused values are cleared before the item is stored
	public PirkaWindow regist() {
		try {
			FieldMap fm = getFieldMap();
			String name = fm.getValueString("inName");
			String nameJp = fm.getValueString("inNameJp");
			FieldType type = FieldType.valueOf(fm.getValueString("inType"));
			// Both numeric reads pass 0 as their default. Length is read as a long and sub-length
			// as an int.
			long length = fm.getValueLong("inLength", 0);
			int subLength = fm.getValueInt("inSubLength", 0);
			
			// The flags are written first because the branches below read them back from dataItem.
			dataItem.setEnable(fm.getValueBoolean("ckEnable"));
			dataItem.setUseName(fm.getValueBoolean("ckName"));
			dataItem.setUseNameJp(fm.getValueBoolean("ckNameJp"));
			dataItem.setUseType(fm.getValueBoolean("ckType"));
			dataItem.setUseLength(fm.getValueBoolean("ckLength"));
			dataItem.setPrimaryKey(fm.getValueBoolean("primaryKey"));
			
			if (dataItem.isUseName()) {
				dataItem.setName(name);
			} else {
				dataItem.setName("");
			}
			if (dataItem.isUseNameJp()) {
				dataItem.setNameJp(nameJp);
			} else {
				dataItem.setNameJp("");
			}
			if (dataItem.isUseType()) {
				dataItem.setType(type);
			} else {
				// An unused type is stored as FieldType.STRING and unused lengths as 0.
				// EditInterface then shows those zero lengths as blank.
				dataItem.setType(FieldType.STRING);
			}
			if (dataItem.isUseLength()) {
				dataItem.setLength(length);
				dataItem.setSubLength(subLength);
			} else {
				dataItem.setLength(0);
				dataItem.setSubLength(0);
			}
			
			// Writes the edited item back into its interface data, then marks the project as
			// modified.
			interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).updateItem(dataItem);
			interfaceProject.setChanged(true);
			
			// Drops the edited item once it has been stored.
			dataItem = null;
			return null;
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	public PirkaWindow back() {
		return null;
	}
	
}

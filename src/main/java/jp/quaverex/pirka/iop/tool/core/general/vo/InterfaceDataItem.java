/*
 * Describes one data item: its ids, its include references, its names, type and lengths, and a set
 * of boolean flags. toXml writes every field as a child element in declaration order. fromXml
 * reads those elements back through the setters, and four of the fields get defaults when they
 * cannot be read. clone gives a shallow copy, which shares the string and type references with the
 * original.
 */
package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

public class InterfaceDataItem implements Cloneable, Serializable {

	private static final long serialVersionUID = 6315651249698918623L;

	/**
	 * dataId and itemId are the only values the constructor takes. Every other field starts at a
	 * fixed default.
	 */
	private int dataId;

	private int itemId;

	/**
	 * Starts true, unlike the other flags except enable.
	 */
	private boolean baseItem;

	/**
	 * The three include ids start at 0 until set.
	 */
	private int includeId;

	private int includeDataId;

	private int includeItemId;

	private String name;

	private String nameJp;

	/**
	 * May be null, and it stays null through a toXml/fromXml round trip.
	 */
	private FieldType type;

	/**
	 * length is a long and subLength is an int. toXml writes both as strings.
	 */
	private long length;

	private int subLength;

	/**
	 * Starts true. The use* and multi-record flags below start false.
	 */
	private boolean enable;

	private boolean useName;

	private boolean useNameJp;

	private boolean useType;

	private boolean useLength;

	private boolean multiRecordType;

	private boolean useMultiRecordType;

	private boolean primaryKey;

	/**
	 * Sets baseItem and enable to true, the include ids and lengths to 0, name, nameJp and type to
	 * null, and every other flag to false.
	 */
	public InterfaceDataItem(int dataId, int itemId) {
		this.dataId = dataId;
		this.itemId = itemId;
		this.baseItem = true;
		this.includeId = 0;
		this.includeDataId = 0;
		this.includeItemId = 0;
		this.name = null;
		this.nameJp = null;
		this.type = null;
		this.length = 0;
		this.subLength = 0;
		this.enable = true;
		this.useName = false;
		this.useNameJp = false;
		this.useType = false;
		this.useLength = false;
		this.multiRecordType = false;
		this.useMultiRecordType = false;
		this.primaryKey = false;
	}

	/**
	 * Lists all eighteen fields as name=value pairs in declaration order. Null name, nameJp or
	 * type print as "null".
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("dataId=");
		sb.append(dataId);
		sb.append(", ");
		sb.append("itemId=");
		sb.append(itemId);
		sb.append(", ");
		sb.append("baseItem=");
		sb.append(baseItem);
		sb.append(", ");
		sb.append("includeId=");
		sb.append(includeId);
		sb.append(", ");
		sb.append("includeDataId=");
		sb.append(includeDataId);
		sb.append(", ");
		sb.append("includeItemId=");
		sb.append(includeItemId);
		sb.append(", ");
		sb.append("name=");
		sb.append(name);
		sb.append(", ");
		sb.append("nameJp=");
		sb.append(nameJp);
		sb.append(", ");
		sb.append("type=");
		sb.append(type);
		sb.append(", ");
		sb.append("length=");
		sb.append(length);
		sb.append(", ");
		sb.append("subLength=");
		sb.append(subLength);
		sb.append(", ");
		sb.append("enable=");
		sb.append(enable);
		sb.append(", ");
		sb.append("useName=");
		sb.append(useName);
		sb.append(", ");
		sb.append("useNameJp=");
		sb.append(useNameJp);
		sb.append(", ");
		sb.append("useType=");
		sb.append(useType);
		sb.append(", ");
		sb.append("useLength=");
		sb.append(useLength);
		sb.append(", ");
		sb.append("multiRecordType=");
		sb.append(multiRecordType);
		sb.append(", ");
		sb.append("useMultiRecordType=");
		sb.append(useMultiRecordType);
		sb.append(", ");
		sb.append("primaryKey=");
		sb.append(primaryKey);

		return sb.toString();
	}

	/**
	 * Element names must match the keys fromXml reads. type, length and subLength are passed as
	 * strings, while the ints and booleans go through the typed XmlCreatorNode constructors.
	 */
	public void toXml(XmlCreatorNode baseNode) {

		// ・dataId: int
		baseNode.appendChild(new XmlCreatorNode("dataId", dataId));

		// ・itemId: int
		baseNode.appendChild(new XmlCreatorNode("itemId", itemId));

		// ・baseItem: boolean
		baseNode.appendChild(new XmlCreatorNode("baseItem", baseItem));

		// ・includeId: int
		baseNode.appendChild(new XmlCreatorNode("includeId", includeId));

		// ・includeDataId: int
		baseNode.appendChild(new XmlCreatorNode("includeDataId", includeDataId));

		// ・includeItemId: int
		baseNode.appendChild(new XmlCreatorNode("includeItemId", includeItemId));

		// ・name: String
		baseNode.appendChild(new XmlCreatorNode("name", name));

		// ・nameJp: String
		baseNode.appendChild(new XmlCreatorNode("nameJp", nameJp));

		// ・type: FieldType -> String
		baseNode.appendChild(new XmlCreatorNode("type", String.valueOf(type)));

		// ・length: long -> String
		baseNode.appendChild(new XmlCreatorNode("length", String
				.valueOf(length)));

		// ・subLength: int -> String
		baseNode.appendChild(new XmlCreatorNode("subLength", String
				.valueOf(subLength)));

		// ・enable: boolean
		baseNode.appendChild(new XmlCreatorNode("enable", enable));

		// ・useName: boolean
		baseNode.appendChild(new XmlCreatorNode("useName", useName));

		// ・useNameJp: boolean
		baseNode.appendChild(new XmlCreatorNode("useNameJp", useNameJp));

		// ・useType: boolean
		baseNode.appendChild(new XmlCreatorNode("useType", useType));

		// ・useLength: boolean
		baseNode.appendChild(new XmlCreatorNode("useLength", useLength));

		// ・multiRecordType: boolean
		baseNode.appendChild(new XmlCreatorNode("multiRecordType",
				multiRecordType));

		// ・useMultiRecordType: boolean
		baseNode.appendChild(new XmlCreatorNode("useMultiRecordType",
				useMultiRecordType));

		// ・primaryKey: boolean
		baseNode.appendChild(new XmlCreatorNode("primaryKey", primaryKey));

	}

	/**
	 * Rebuilds an item from the elements toXml writes. subLength, multiRecordType,
	 * useMultiRecordType and primaryKey fall back to their constructor defaults when reading them
	 * throws InterfaceException. For every other field, that exception or a NumberFormatException
	 * passes to the caller.
	 */
	public static InterfaceDataItem fromXml(XmlParserData xml)
			throws NumberFormatException, InterfaceException {

		InterfaceDataItem obj = new InterfaceDataItem(xml.getInt("dataId"), xml
				.getInt("itemId"));

		obj.setBaseItem(xml.getBoolean("baseItem"));

		obj.setIncludeId(xml.getInt("includeId"));

		obj.setIncludeDataId(xml.getInt("includeDataId"));

		obj.setIncludeItemId(xml.getInt("includeItemId"));

		obj.setName(xml.getString("name"));

		obj.setNameJp(xml.getString("nameJp"));

		// The text "null", which toXml writes for a null type, is read back as null.
		String type = xml.getString("type");
		// Any text other than "null" must be the exact name of a FieldType constant, or
		// Enum.valueOf throws IllegalArgumentException.
		obj.setType("null".equals(type) ? null : FieldType.valueOf(type));

		obj.setLength(xml.getLong("length"));

		// On InterfaceException, subLength is set to 0, which matches the constructor default.
		try {
			obj.setSubLength(xml.getInt("subLength"));
		} catch (InterfaceException e) {
			obj.setSubLength(0);
		}

		obj.setEnable(xml.getBoolean("enable"));

		obj.setUseName(xml.getBoolean("useName"));

		obj.setUseNameJp(xml.getBoolean("useNameJp"));

		obj.setUseType(xml.getBoolean("useType"));

		obj.setUseLength(xml.getBoolean("useLength"));

		// Each of the last three flags is read in its own try block, so a failure on one does not
		// skip the others. Each flag falls back to false.
		try {
			obj.setMultiRecordType(xml.getBoolean("multiRecordType"));
		} catch (InterfaceException e) {
			obj.setMultiRecordType(false);
		}

		try {
			obj.setUseMultiRecordType(xml.getBoolean("useMultiRecordType"));
		} catch (InterfaceException e) {
			obj.setUseMultiRecordType(false);
		}

		try {
			obj.setPrimaryKey(xml.getBoolean("primaryKey"));
		} catch (InterfaceException e) {
			obj.setPrimaryKey(false);
		}

		return obj;
	}

	/**
	 * Object.clone copies the primitives and shares the name, nameJp and type references.
	 * Assigning new values to the copy therefore leaves the original unchanged.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// CloneNotSupportedExceptionが発生しないため、nullを返却してエラーを回避する
			return null;
		}
	}

	public int getIncludeId() {
		return includeId;
	}

	public void setIncludeId(int includeId) {
		this.includeId = includeId;
	}

	public int getDataId() {
		return dataId;
	}

	public int getItemId() {
		return itemId;
	}

	public boolean isBaseItem() {
		return baseItem;
	}

	public int getIncludeDataId() {
		return includeDataId;
	}

	public int getIncludeItemId() {
		return includeItemId;
	}

	public String getName() {
		return name;
	}

	public String getNameJp() {
		return nameJp;
	}

	public FieldType getType() {
		return type;
	}

	public long getLength() {
		return length;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isUseName() {
		return useName;
	}

	public boolean isUseNameJp() {
		return useNameJp;
	}

	public boolean isUseType() {
		return useType;
	}

	public boolean isUseLength() {
		return useLength;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setBaseItem(boolean baseItem) {
		this.baseItem = baseItem;
	}

	public void setIncludeDataId(int includeDataId) {
		this.includeDataId = includeDataId;
	}

	public void setIncludeItemId(int includeItemId) {
		this.includeItemId = includeItemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameJp(String nameJp) {
		this.nameJp = nameJp;
	}

	public void setType(FieldType type) {
		this.type = type;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setUseName(boolean useName) {
		this.useName = useName;
	}

	public void setUseNameJp(boolean useNameJp) {
		this.useNameJp = useNameJp;
	}

	public void setUseType(boolean useType) {
		this.useType = useType;
	}

	public void setUseLength(boolean useLength) {
		this.useLength = useLength;
	}

	/**
	 * subLength is an int, while length is a long.
	 */
	public int getSubLength() {
		return subLength;
	}

	public void setSubLength(int subLength) {
		this.subLength = subLength;
	}

	public boolean isMultiRecordType() {
		return multiRecordType;
	}

	public void setMultiRecordType(boolean multiRecordType) {
		this.multiRecordType = multiRecordType;
	}

	public boolean isUseMultiRecordType() {
		return useMultiRecordType;
	}

	public void setUseMultiRecordType(boolean useMultiRecordType) {
		this.useMultiRecordType = useMultiRecordType;
	}

	/**
	 * primaryKey is false after construction, and fromXml sets it to false when the element cannot
	 * be read.
	 */
	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

}

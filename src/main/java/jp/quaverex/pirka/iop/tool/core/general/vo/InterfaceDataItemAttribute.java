/*
 * Stores string attributes for one item, keyed by a pair of attribute manager name and key name.
 * attributeMap holds the values. attributeManagerNameMap indexes the same keys by manager name, so
 * remove can drop one manager's attributes without scanning every key. setAttribute, fromXml,
 * remove and clone keep the two maps in step. toXml writes only itemId and attributeMap, and
 * fromXml rebuilds the index from the keys it reads.
 */
package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParser;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

public class InterfaceDataItemAttribute implements Cloneable, Serializable {

	private static final long serialVersionUID = -7893989733746752636L;

	private int itemId;

	/**
	 * Every key here also appears in its manager's set in attributeManagerNameMap.
	 */
	private HashMap<AttributeKey, String> attributeMap;

	/**
	 * Maps a manager name to the keys stored under it. setAttribute and fromXml create a set the
	 * first time a name is seen, and remove drops the whole set.
	 */
	private HashMap<String, HashSet<AttributeKey>> attributeManagerNameMap;

	public InterfaceDataItemAttribute(int itemId) {
		this.itemId = itemId;
		this.attributeMap = new HashMap<AttributeKey, String>();
		this.attributeManagerNameMap = new HashMap<String, HashSet<AttributeKey>>();
	}

	/**
	 * The manager section prints the values of each key in the set, not the key names. Order
	 * follows HashMap iteration and is not fixed, and a ", " follows each entry and the closing
	 * brackets.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("itemId=");
		sb.append(itemId);
		sb.append(", ");
		sb.append("attributeMap=");
		sb.append("[");
		for (AttributeKey key : attributeMap.keySet()) {
			sb.append("<");
			sb.append(key.toString());
			sb.append(">=");
			sb.append(attributeMap.get(key));
			sb.append(", ");
		}
		sb.append("]");
		sb.append(", ");
		sb.append("attributeManagerNameMap=");
		sb.append("[");
		for (String key : attributeManagerNameMap.keySet()) {

			sb.append(key);
			sb.append("=");
			sb.append("<");
			HashSet<AttributeKey> set = attributeManagerNameMap.get(key);
			for (AttributeKey ak : set) {
				sb.append("(");
				sb.append(attributeMap.get(ak));
				sb.append(")");
				sb.append(", ");
			}
			sb.append(">");
			sb.append(", ");

		}
		sb.append("]");
		sb.append(", ");

		return sb.toString();
	}

	/**
	 * Each map entry becomes an entry element with a key child, filled by AttributeKey.toXml, and
	 * a value child. The manager index is not written. Entry order follows HashMap iteration.
	 */
	public void toXml(XmlCreatorNode baseNode) {

		// ・itemId: int
		baseNode.appendChild(new XmlCreatorNode("itemId", itemId));

		// ・attributeMap: HashMap<AttributeKey, String>
		XmlCreatorNode attributeMapNode = new XmlCreatorNode("attributeMap");
		baseNode.appendChild(attributeMapNode);

		for (AttributeKey key : attributeMap.keySet()) {

			XmlCreatorNode entryNode = new XmlCreatorNode("entry");
			attributeMapNode.appendChild(entryNode);

			// ・AttributeKey: key
			XmlCreatorNode keyNode = new XmlCreatorNode("key");
			entryNode.appendChild(keyNode);

			// AttributeKeyノード作成
			key.toXml(keyNode);

			// ・String: value
			entryNode.appendChild(new XmlCreatorNode("value", attributeMap
					.get(key)));
		}

	}

	/**
	 * Asks XmlParser.createKey for the path of each entry, counting from 0, and stops at the first
	 * index for which isExists is false. Each key goes into attributeMap and into its manager's
	 * set. For example, with two entries under the same manager, the first creates the set and the
	 * second adds to it.
	 */
	public static InterfaceDataItemAttribute fromXml(XmlParserData xml)
			throws NumberFormatException, InterfaceException {
		int index = 0;
		String entry;
		XmlParserData attributeMapXml;
		XmlParserData entryXml;
		HashSet<AttributeKey> attributeKeySet;
		AttributeKey key;

		InterfaceDataItemAttribute obj = new InterfaceDataItemAttribute(xml
				.getInt("itemId"));

		attributeMapXml = xml.getXmlParserData("attributeMap");
		while (true) {
			entry = XmlParser.createKey("entry/*", index++);
			if (!attributeMapXml.isExists(entry)) {
				break;
			}
			entryXml = attributeMapXml.getXmlParserData(entry);

			// AttributeKey is an inner class, so it must be created through an enclosing instance
			// such as obj.
			key = obj.new AttributeKey(entryXml.getXmlParserData("key"));
			obj.attributeMap.put(key, entryXml.getString("value"));

			attributeKeySet = null;
			if (obj.attributeManagerNameMap
					.containsKey(key.attributeManagerName)) {
				attributeKeySet = obj.attributeManagerNameMap
						.get(key.attributeManagerName);
			} else {
				attributeKeySet = new HashSet<AttributeKey>();
				obj.attributeManagerNameMap.put(key.attributeManagerName,
						attributeKeySet);
			}
			attributeKeySet.add(key);
		}

		return obj;
	}

	/**
	 * Setting an existing manager/key pair again replaces the value. The HashSet ignores the
	 * repeated key, so each map keeps one entry for the pair.
	 */
	public void setAttribute(String attributeManagerName, String keyName,
			String value) {

		AttributeKey key = new AttributeKey(attributeManagerName, keyName);
		attributeMap.put(key, value);

		HashSet<AttributeKey> keySet = attributeManagerNameMap
				.get(attributeManagerName);
		if (keySet == null) {
			keySet = new HashSet<AttributeKey>();
			attributeManagerNameMap.put(attributeManagerName, keySet);
		}
		keySet.add(key);
	}

	/**
	 * A new key with the same two names finds the stored one because equals compares both names.
	 * The result is null both for an absent pair and for a stored null value.
	 */
	public String getAttribute(String attributeManagerName, String keyName) {
		return attributeMap
				.get(new AttributeKey(attributeManagerName, keyName));
	}

	/**
	 * Removes each of the manager's keys from attributeMap, then the index entry. An unknown name
	 * does nothing.
	 */
	public void remove(String attributeManagerName) {
		HashSet<AttributeKey> keySet = attributeManagerNameMap
				.get(attributeManagerName);
		if (keySet == null) {
			return;
		}

		for (AttributeKey key : keySet) {
			attributeMap.remove(key);
		}
		attributeManagerNameMap.remove(attributeManagerName);
	}

	/**
	 * Builds a new instance and copies both maps. Each manager's key set is copied into a new
	 * HashSet, so a later setAttribute or remove on either object leaves the other's sets
	 * unchanged. The AttributeKey objects and the value strings are shared.
	 */
	@Override
	public Object clone() {
		InterfaceDataItemAttribute cloneObj = new InterfaceDataItemAttribute(
				itemId);
		for (AttributeKey key : attributeMap.keySet()) {
			cloneObj.attributeMap.put(key, attributeMap.get(key));
		}
		for (String key : attributeManagerNameMap.keySet()) {
			cloneObj.attributeManagerNameMap.put(key, new HashSet<AttributeKey>(
					attributeManagerNameMap.get(key)));
		}
		return cloneObj;
	}

	/**
	 * A composite key of manager name and key name. Either name may be null, and equals and
	 * hashCode both use the two names.
	 */
	public class AttributeKey implements Serializable {

		public String attributeManagerName;

		public String keyName;

		public AttributeKey(String attributeManagerName, String keyName) {
			this.attributeManagerName = attributeManagerName;
			this.keyName = keyName;
		}

		/**
		 * Reads the two names from the attributeManagerName and keyName elements that toXml
		 * writes.
		 */
		public AttributeKey(XmlParserData xml) throws InterfaceException {
			this(xml.getString("attributeManagerName"), xml
					.getString("keyName"));
		}

		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();

			sb.append("attributeManagerName=");
			sb.append(attributeManagerName);
			sb.append(", ");
			sb.append("keyName=");
			sb.append(keyName);

			return sb.toString();
		}

		public void toXml(XmlCreatorNode baseNode) {

			// ・attributeManagerName: String
			baseNode.appendChild(new XmlCreatorNode("attributeManagerName",
					attributeManagerName));
			// ・keyName: String
			baseNode.appendChild(new XmlCreatorNode("keyName", keyName));
		}

		/**
		 * Returns a new key built the same way as the XmlParserData constructor. This method
		 * ignores the key it is called on.
		 */
		public AttributeKey fromXml(XmlParserData xml)
				throws InterfaceException {
			return new AttributeKey(xml.getString("attributeManagerName"), xml
					.getString("keyName"));
		}

		/**
		 * Adds the two names' hash codes, each reduced with % 100000. Java's % keeps the sign, so
		 * each part lies between -99999 and 99999. For example, hash codes 123456 and -7 give
		 * 23456 + -7 = 23449. A null name adds nothing.
		 */
		@Override
		public int hashCode() {
			if (attributeManagerName != null && keyName != null) {
				return (attributeManagerName.hashCode() % 100000)
						+ (keyName.hashCode() % 100000);
			} else if (attributeManagerName == null && keyName != null) {
				return keyName.hashCode() % 100000;
			} else if (attributeManagerName != null && keyName == null) {
				return attributeManagerName.hashCode() % 100000;
			} else {
				return 0;
			}
		}

		/**
		 * Objects.equals treats two null names as equal. Any object that is not an AttributeKey
		 * gives false.
		 */
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof AttributeKey)) {
				return false;
			}

			AttributeKey target = (AttributeKey) obj;
			if (Objects.equals(target.attributeManagerName, attributeManagerName)
					&& Objects.equals(target.keyName, keyName)) {
				return true;
			} else {
				return false;
			}
		}

	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

}

/*
 * Keeps the project's InterfaceData objects in a TreeMap keyed by data id, together with an id
 * counter. Each InterfaceData is created with, parsed with or cloned with a reference to its
 * owning manager. Lookups through getInterfaceData call remake on the entry before handing it out.
 * The manager can list ids by key or by name, write itself as XML and read itself back, and
 * deep-copy itself. The counter is advanced by createNewId and raised by setId.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParser;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

public class InterfaceDataManager
	implements Cloneable,
	Serializable
{
	private static final long serialVersionUID = 8965892729365291436L;

	/**
	 * With this start value the first id from createNewId is 1.
	 */
	private static final int START_ID = 0;

	/**
	 * Largest id handed out or registered so far; it is not recomputed from dataMap keys.
	 */
	private int maxId;

	private TreeMap<Integer, InterfaceData> dataMap;

	public InterfaceDataManager()
	{
		maxId = START_ID;
		dataMap = new TreeMap<Integer, InterfaceData>();
	}

	/**
	 * Stores the new entry under whatever id the InterfaceData reports; an entry already under
	 * that id is replaced.
	 */
	public InterfaceData createInterfaceData()
	{
		InterfaceData data = new InterfaceData(this);
		dataMap.put(data.getDataId(), data);
		return data;
	}

	/**
	 * TreeMap keys, so ids come back in ascending numeric order.
	 */
	public Integer[] getInterfaceDataIdList()
	{
		return dataMap.keySet().toArray(new Integer[] {});
	}

	/**
	 * Sorts case-insensitively by name and breaks ties by ascending id. For example, "b" with id
	 * 1, "A" with id 3 and "a" with id 2 give 2, 3, 1.
	 */
	public Integer[] getInterfaceDataIdListOrderByName()
	{
		InterfaceData datas[] = dataMap.values().toArray(new InterfaceData[] {});

		Arrays.sort(datas, new Comparator<InterfaceData>()
		{
			/* （非 Javadoc）
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			@Override
			public int compare(
				InterfaceData o1,
				InterfaceData o2)
			{
				int ret;

				ret = o1.getName().compareToIgnoreCase(o2.getName());
				if (ret != 0) {
					return ret;
				}

				if (o1.getDataId() < o2.getDataId()) {
					return -1;
				}
				if (o1.getDataId() > o2.getDataId()) {
					return 1;
				}

				return 0;
			}
		});

		List<Integer> list = new LinkedList<Integer>();

		for (InterfaceData data : datas) {
			list.add(data.getDataId());
		}

		return list.toArray(new Integer[] {});
	}

	/**
	 * Keeps, in name order, the ids whose data reports it can include targetDataId. Each candidate
	 * goes through getInterfaceData, so every entry is remade and any remake failure aborts the
	 * whole call.
	 */
	public Integer[] getInterfaceDataIdListInclude(
		int targetDataId)
		throws InterfaceException
	{
		Integer[] dataIds = this.getInterfaceDataIdListOrderByName();
		List<Integer> list = new LinkedList<Integer>();

		for (Integer dataId : dataIds) {

			InterfaceData interfaceData = this.getInterfaceData(dataId);
			if (interfaceData.canInclude(targetDataId)) {
				list.add(interfaceData.getDataId());
			}
		}

		return list.toArray(new Integer[] {});
	}

	/**
	 * Returns null for an unknown id; otherwise the stored object itself is remade before it is
	 * returned.
	 */
	public InterfaceData getInterfaceData(
		int id)
		throws InterfaceException
	{
		InterfaceData data;
		data = getInterfaceDataMain(id);
		if (data != null) {
			data.remake();
		}
		return data;
	}

	/**
	 * Plain lookup without the remake step; returns null for an unknown id.
	 */
	public InterfaceData getInterfaceDataMain(
		int id)
	{
		InterfaceData data;
		data = dataMap.get(id);
		return data;
	}

	/**
	 * Only removes the entry; maxId is left as is, so a removed id is not handed out again by
	 * createNewId.
	 */
	public void removeInterfaceData(
		int id)
	{
		dataMap.remove(id);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("maxId=");
		sb.append(maxId);
		sb.append(", ");

		sb.append("dataMap=【");
		for (InterfaceData data : dataMap.values()) {
			sb.append("(");
			sb.append(data.toString());
			sb.append("), ");
		}
		sb.append("】, ");

		return sb.toString();
	}

	public void sysout()
	{
		System.out.print("maxId=");
		System.out.println(maxId);

		System.out.println("dataMap=");
		for (InterfaceData data : dataMap.values()) {
			System.out.println("--------------------------------------------------");
			data.sysout();
		}
	}

	/**
	 * Writes an InterfaceDataManager node holding maxId and a dataMap node, with one entry node
	 * per key in ascending order. Each entry holds a key node and a value node. fromXml reads this
	 * same layout.
	 */
	public void toXml(
		XmlCreatorNode baseNode)
	{
		XmlCreatorNode InterfaceDataManagerNode = new XmlCreatorNode("InterfaceDataManager");
		baseNode.appendChild(InterfaceDataManagerNode);

		InterfaceDataManagerNode.appendChild(new XmlCreatorNode("maxId", maxId));

		{
			XmlCreatorNode dataMapNode = new XmlCreatorNode("dataMap");
			InterfaceDataManagerNode.appendChild(dataMapNode);

			for (Integer key : dataMap.keySet()) {
				XmlCreatorNode entryNode = new XmlCreatorNode("entry");
				dataMapNode.appendChild(entryNode);

				entryNode.appendChild(new XmlCreatorNode("key", key.intValue()));

				{
					InterfaceData interfaceData = dataMap.get(key);

					XmlCreatorNode valueNode = new XmlCreatorNode("value");
					entryNode.appendChild(valueNode);

					interfaceData.toXml(valueNode);
				}
			}
		}

		return;
	}

	/**
	 * Rebuilds a manager from the layout toXml writes. maxId is taken from the XML as stored, not
	 * derived from the parsed keys. Each InterfaceData is parsed with the new manager as its
	 * owner.
	 */
	public static InterfaceDataManager fromXml(
		XmlParserData xml)
		throws NumberFormatException,
		InterfaceException
	{
		InterfaceDataManager obj;

		obj = new InterfaceDataManager();
		{
			xml = xml.getXmlParserData("InterfaceDataManager");

			obj.maxId = xml.getInt("maxId");

			int i = 0;
			XmlParserData dataMapXml = xml.getXmlParserData("dataMap");

			while (true) {
				// Entries are read by increasing index; the first index with no matching entry
				// ends the loop.
				String entry = XmlParser.createKey("entry/*", i++);

				if (dataMapXml.isExists(entry) == false) {
					break;
				}

				XmlParserData entryXml = dataMapXml.getXmlParserData(entry);

				obj.dataMap.put(
					entryXml.getInt("key"),
					InterfaceData.fromXml(entryXml.getXmlParserData("value"), obj));
			}
		}

		return obj;
	}

	/**
	 * Deep copy: each InterfaceData is cloned with the new manager as owner, so the copy's entries
	 * do not refer back to this manager.
	 */
	@Override
	public Object clone()
	{
		InterfaceDataManager cloneObj = new InterfaceDataManager();

		cloneObj.maxId = maxId;

		for (Integer id : dataMap.keySet()) {

			cloneObj.dataMap.put(id, (InterfaceData) dataMap.get(id).clone(cloneObj));
		}

		return cloneObj;
	}

	// Idコントロールを初期化します。
	public void clearId()
	{
		// Only resets the counter; stored entries keep their ids, so later new ids can collide
		// with them unless setId registers them again.
		maxId = START_ID;
	}

	/**
	 * Idコントロールに指定されたIdを登録します。指定されたIdの方が現在記憶されているIdより大きければ、指定されたIdを記憶します。
	 * @param id 比較するId
	 */
	public void setId(
		int id)
	{
		// Only raises the counter: with maxId 5, setId(3) leaves 5 and setId(8) makes it 8.
		if (id > maxId) {
			maxId = id;
		}
	}

	// 新しいIdを返します。
	public int createNewId()
	{
		// Pre-increment, so with maxId 5 this returns 6 and leaves maxId at 6.
		return ++maxId;
	}

	public int getMaxId()
	{
		return maxId;
	}

	public void setMaxId(
		int maxId)
	{
		// Sets the counter unconditionally and may lower it, unlike setId.
		this.maxId = maxId;
	}
}

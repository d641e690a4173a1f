/*
 * Holds one interface definition: its own items plus items taken from other interface data it
 * includes. Items are kept in itemMap by id, itemSeqList gives their display order, and
 * attributeMap holds per-item attribute values under named attribute managers. Own items are added
 * and changed through the MyItem methods. Included items are produced by remake, which re-reads
 * every included data from the shared InterfaceDataManager: it creates items for source items not
 * yet represented and drops those whose include or source is gone. getItemMain refreshes the
 * values an included item does not override from its source, and clone, expandcClone, toXml and
 * fromXml copy or persist the whole state.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItemAttribute;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParser;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

/**
 * インターフェースデータ詳細情報
 * <ul>
 * <li>自分定義項目、インクルード項目を混合して扱うクラス</li>
 * </ul>
 */
public class InterfaceData implements Cloneable, Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -3585092795400490964L;

	/** インターフェースデータID */
	protected int dataId;

	/** 名称 */
	protected String name;

	/** 日本語名称 */
	protected String nameJp;

	/** 備考 */
	protected String comment;

	/** 項目IDカウンタ */
	protected int maxItemId;

	/** インターフェースインクルードカウンタ */
	protected int maxIncludeId;

	/** インターフェースデータ項目Map(key=項目ID) */
	protected TreeMap<Integer, InterfaceDataItem> itemMap;

	/** インターフェースインクルード情報Map(key=インクルードID) */
	protected TreeMap<Integer, IncludeInfo> includeMap;

	/** インターフェースデータ属性情報 */
	protected TreeMap<Integer, InterfaceDataItemAttribute> attributeMap;

	/** インターフェースデータ項目順リスト */
	protected LinkedList<Integer> itemSeqList;

	/** アタッチ済み属性リスト */
	protected LinkedHashSet<String> attachAttributeSet;

	/** インターフェースデータ管理クラス */
	protected InterfaceDataManager interfaceDataManager;

	/**
	 * コンストラクタ(クローン生成用)
	 */
	private InterfaceData() {
		// Leaves dataId and interfaceDataManager unset and draws no id from a manager;
		// clone(InterfaceDataManager) and fromXml fill both in afterwards.
		this.includeMap = new TreeMap<Integer, IncludeInfo>();
		this.itemMap = new TreeMap<Integer, InterfaceDataItem>();
		this.attributeMap = new TreeMap<Integer, InterfaceDataItemAttribute>();
		this.itemSeqList = new LinkedList<Integer>();
		this.attachAttributeSet = new LinkedHashSet<String>();
	}

	/**
	 * コンストラクタ
	 *
	 * @param interfaceDataManager インターフェースデータ管理クラス
	 */
	protected InterfaceData(InterfaceDataManager interfaceDataManager) {
		this.interfaceDataManager = interfaceDataManager;
		// Each instance built here takes a fresh id from the manager, and the default names below
		// embed it, so data with id 3 is named "interface 3".
		this.dataId = interfaceDataManager.createNewId();
		this.includeMap = new TreeMap<Integer, IncludeInfo>();
		this.itemMap = new TreeMap<Integer, InterfaceDataItem>();
		this.attributeMap = new TreeMap<Integer, InterfaceDataItemAttribute>();
		this.itemSeqList = new LinkedList<Integer>();
		// Both counters start at zero, so the first own item and the first include each receive id
		// 1.
		this.maxItemId = 0;
		this.maxIncludeId = 0;
		this.name = "interface " + dataId;
		this.nameJp = "インターフェース " + dataId;
		this.attachAttributeSet = new LinkedHashSet<String>();
	}

	/**
	 * 項目IDカウンタにインクリメントして返します。
	 *
	 * @return 新しい項目ID
	 */
	private int createNewItemId() {
		// Pre-increment: the counter holds the last id handed out, so ids rise 1, 2, 3 and are not
		// handed out again after an item is removed.
		return ++maxItemId;
	}

	/**
	 * インクルードIDカウンタにインクリメントして返します。
	 *
	 * @return 新しいインクルードID
	 */
	private int createNewIncludeId() {
		return ++maxIncludeId;
	}

	/**
	 * 自分定義項目IDリストを返します。
	 *
	 * @return 自分定義項目IDリスト
	 */
	public Integer[] getMyItemIDList() {
		// Collects own items in ascending item-id order from the TreeMap, not in the display order
		// kept by itemSeqList.
		List<Integer> list = new ArrayList<Integer>();
		for (InterfaceDataItem item : itemMap.values()) {
			if (item.isBaseItem()) {
				list.add(item.getItemId());
			}
		}
		return list.toArray(new Integer[] {});
	}

	/**
	 * IDに紐づく自分定義項目属性を取得します。
	 *
	 * @param itemId 項目ID
	 * @return 自分定義項目属性
	 * @throws InterfaceException ・自分定義ではない項目IDが指定された場合<br>
	 *             ・指定された項目IDが存在しない場合
	 */
	public InterfaceDataMyItem getMyItem(int itemId) throws InterfaceException {
		if (!itemMap.containsKey(itemId)) {
			throw new InterfaceException("指定されたインターフェース項目IDは存在しません " + itemId);
		}
		InterfaceDataItem item = itemMap.get(itemId);
		// Included items are refused here; their resolved values are read through getItem.
		if (!item.isBaseItem()) {
			throw new InterfaceException("指定されたインターフェース項目IDは自定義されたインターフェース項目ではありません " + itemId);
		}
		// Returns a new value object built from the stored item, so changes to it do not reach
		// itemMap until it is passed to updateMyItem.
		return new InterfaceDataMyItem(item.getItemId(),
				item.getName(),
				item.getNameJp(),
				item.getType(),
				item.getLength(),
				item.getSubLength(),
				item.isPrimaryKey());
	}

	/**
	 * 自分定義項目属性を追加します。
	 *
	 * @param item 自分定義項目属性情報
	 * @return 項目ID
	 * @throws InterfaceException ・指定された自分定義項目属性が存在しない場合<br>
	 */
	public int addMyItem(InterfaceDataMyItem item) throws InterfaceException {
		if (item == null) {
			throw new InterfaceException("無効なインターフェース項目です");
		}
		// The id is drawn only after the null check, so a rejected call consumes no id.
		int itemId = this.createNewItemId();
		InterfaceDataItem saveItem = new InterfaceDataItem(dataId, itemId);
		// Own items carry include fields of 0 and every use flag true, marking all values as their
		// own; remake and getItemMain never overwrite them.
		saveItem.setBaseItem(true);
		saveItem.setIncludeId(0);
		saveItem.setIncludeDataId(0);
		saveItem.setIncludeItemId(0);
		saveItem.setName(item.getName());
		saveItem.setNameJp(item.getNameJp());
		saveItem.setType(item.getType());
		saveItem.setLength(item.getLength());
		saveItem.setSubLength(item.getSubLength());
		saveItem.setEnable(true);
		saveItem.setUseName(true);
		saveItem.setUseNameJp(true);
		saveItem.setUseType(true);
		saveItem.setUseLength(true);
		saveItem.setUseMultiRecordType(true);
		saveItem.setMultiRecordType(false);
		saveItem.setPrimaryKey(item.isPrimaryKey());

		// The item, an empty attribute holder and a display slot at the end of the order are
		// registered together; every id in itemSeqList must exist in itemMap because
		// getEnableItemIdList and getAllItemIdList dereference the map entry for each.
		itemMap.put(itemId, saveItem);
		attributeMap.put(itemId, new InterfaceDataItemAttribute(itemId));
		itemSeqList.add(itemId);

		return itemId;
	}

	/**
	 * 自分定義項目属性を変更します。
	 *
	 * @param item 自分定義項目属性情報
	 * @throws InterfaceException ・指定された自分定義項目属性が存在しない場合<br>
	 *             ・属性IDに該当する自分定義項目属性が存在しない場合<br>
	 *             ・該当する属性が自分定義ではない場合
	 */
	public void updateMyItem(InterfaceDataMyItem item) throws InterfaceException {
		if (item == null) {
			throw new InterfaceException("無効なインターフェース項目です");
		}
		// Looks up by the value object's id, which must be one returned by addMyItem or
		// getMyItemIDList.
		InterfaceDataItem saveItem = this.itemMap.get(item.getId());
		if (saveItem == null) {
			throw new InterfaceException("同一キーのインターフェース項目が存在しません "
					+ item.getId());
		}
		if (!saveItem.isBaseItem()) {
			throw new InterfaceException("自定義インターフェース項目ではありません " + item.getId());
		}

		// Writes the same fixed flags as addMyItem, so an update also re-enables the item and
		// clears its multi-record flag, while the item id and its attribute values stay as they
		// were.
		saveItem.setIncludeId(0);
		saveItem.setIncludeDataId(0);
		saveItem.setIncludeItemId(0);
		saveItem.setName(item.getName());
		saveItem.setNameJp(item.getNameJp());
		saveItem.setType(item.getType());
		saveItem.setLength(item.getLength());
		saveItem.setSubLength(item.getSubLength());
		saveItem.setEnable(true);
		saveItem.setUseName(true);
		saveItem.setUseNameJp(true);
		saveItem.setUseType(true);
		saveItem.setUseLength(true);
		saveItem.setUseMultiRecordType(true);
		saveItem.setMultiRecordType(false);
		saveItem.setPrimaryKey(item.isPrimaryKey());

		// saveItem is the instance already stored under this key, so this put leaves the map's
		// content unchanged.
		itemMap.put(item.getId(), saveItem);
	}

	/**
	 * 自分定義項目属性を削除します。
	 *
	 * @param itemId 自分定義項目属性ID
	 * @throws InterfaceException ・属性IDに該当する自分定義項目属性が存在しない場合<br>
	 *             ・該当する属性が自分定義ではない場合
	 */
	public void removeMyItem(int itemId) throws InterfaceException {
		InterfaceDataItem saveItem = this.itemMap.get(itemId);
		if (saveItem == null) {
			throw new InterfaceException("同一キーのインターフェース項目が存在しません");
		}
		if (!saveItem.isBaseItem()) {
			throw new InterfaceException("自定義インターフェース項目ではありません " + itemId);
		}

		// The item is removed from all three collections so the display list keeps no id without
		// an item.
		this.itemMap.remove(itemId);
		this.attributeMap.remove(itemId);
		// i is an int, so remove(int) drops by position; the loop returns after the first match
		// because an id appears once in the list.
		for (int i = 0; i < itemSeqList.size(); i++) {
			if (itemSeqList.get(i).intValue() == itemId) {
				itemSeqList.remove(i);
				return;
			}
		}
	}

	/**
	 * 指定されたインクルードIDのインターフェース項目IDリストを取得します。
	 *
	 * @param includeId インクルードID
	 * @return インターフェース項目IDリスト
	 */
	public Integer[] getIncludeItemIdList(int includeId) {
		// Own items, whose include id is 0, are skipped; the remaining items of that include come
		// back in ascending item-id order, and an unknown include id yields an empty array.
		List<Integer> list = new ArrayList<Integer>();
		for (InterfaceDataItem item : itemMap.values()) {
			if (item.isBaseItem()) {
				continue;
			}
			if (item.getIncludeId() == includeId) {
				list.add(item.getItemId());
			}
		}
		return list.toArray(new Integer[] {});
	}

	/**
	 * IDに紐づくインターフェース項目属性を取得します。
	 *
	 * @param itemId IDに紐づくインターフェース項目属性を取得
	 * @return IDに紐づくインターフェース項目属性
	 * @throws InterfaceException IDに紐づくインターフェース項目属性が見つからなかった場合
	 */
	public InterfaceDataItem getItem(int itemId) throws InterfaceException {
		// getItemMain first refreshes the stored item from its source; the clone then keeps
		// callers from changing itemMap directly, so edits go back through updateItem. Null comes
		// back when an included item's source data or source item cannot be resolved.
		InterfaceDataItem item = getItemMain(itemId);
		if (item == null) {
			return null;
		} else {
			return (InterfaceDataItem) item.clone();
		}
	}

	/**
	 * IDに紐づくインターフェース項目属性が存在するか否かを判定します。
	 *
	 * @param itemId 項目ID
	 * @return true:存在する, false:存在しない
	 */
	protected boolean isExists(int itemId) {
		// Checks presence only and resolves nothing, so remake can test a source item before
		// calling getItem on it.
		return itemMap.containsKey(itemId);
	}

	/**
	 * IDに紐づくインターフェース項目属性を取得します。
	 *
	 * @param itemId IDに紐づくインターフェース項目属性を取得
	 * @return IDに紐づくインターフェース項目属性
	 * @throws InterfaceException IDに紐づくインターフェース項目属性が見つからなかった場合
	 */
	protected InterfaceDataItem getItemMain(int itemId) throws InterfaceException {

		// Unknown ids throw, while an included item whose source data is gone yields null; callers
		// must handle both outcomes.
		if (!itemMap.containsKey(itemId)) {
			throw new InterfaceException("指定されたインターフェース項目IDは存在しません " + itemId);
		}
		InterfaceDataItem item = itemMap.get(itemId);
		if (item.isBaseItem()) {
			return item;
		}
		// The source is resolved recursively, so an item included through several levels of
		// includes takes the values of the item at the end of the chain.
		InterfaceData interfaceData = interfaceDataManager.getInterfaceDataMain(item.getIncludeDataId());
		if (interfaceData == null) {
			return null;
		}
		InterfaceDataItem includeItem = interfaceData.getItemMain(item.getIncludeItemId());
		if (includeItem == null) {
			return null;
		}
		// 非オーバライド項目をインクルード対象項目の値に書き換え
		if (!item.isUseName()) {
			// Each use flag that is false means the value is inherited; the stored item itself is
			// overwritten, not a copy, so every later read of itemMap sees the refreshed values.
			// Length and sub-length share one flag.
			item.setName(includeItem.getName());
		}
		if (!item.isUseNameJp()) {
			item.setNameJp(includeItem.getNameJp());
		}
		if (!item.isUseType()) {
			item.setType(includeItem.getType());
		}
		if (!item.isUseLength()) {
			item.setLength(includeItem.getLength());
			item.setSubLength(includeItem.getSubLength());
		}
		if (!item.isUseMultiRecordType()) {
			item.setMultiRecordType(includeItem.isMultiRecordType());
		}
		return item;
	}

	/**
	 * 有効なインターフェース項目IDリストを取得します。
	 *
	 * @return 有効なインターフェース項目IDリスト
	 */
	public Integer[] getEnableItemIdList() {
		// Walks the display order, so the result follows itemSeqList, and drops items whose enable
		// flag is false; remake uses this list to decide which source items another data includes.
		List<Integer> list = new LinkedList<Integer>();
		for (Integer itemId : itemSeqList) {
			InterfaceDataItem item = itemMap.get(itemId);
			if (item.isEnable()) {
				list.add(item.getItemId());
			}
		}
		return list.toArray(new Integer[] {});
	}

	/**
	 * インターフェース項目IDリストを取得します(無効な項目もリストに含まれます)。
	 *
	 * @return インターフェース項目IDリスト
	 */
	public Integer[] getAllItemIdList() {
		// Unlike getEnableItemIdList, disabled items are kept; the order is still that of
		// itemSeqList.
		List<Integer> list = new LinkedList<Integer>();
		for (Integer itemId : itemSeqList) {
			InterfaceDataItem item = itemMap.get(itemId);
			list.add(item.getItemId());
		}
		return list.toArray(new Integer[] {});
	}

	/**
	 * IDに紐づくインターフェース項目属性を変更します。
	 *
	 * @param item 変更対象のインターフェース項目属性
	 * @throws InterfaceException ・指定されたインターフェース項目属性が存在しない場合<br>
	 *             ・項目IDに該当するインターフェース項目属性が存在しない場合<br>
	 *             ・インクルード属性が変更されている場合
	 */
	public void updateItem(InterfaceDataItem item) throws InterfaceException {
		if (item == null) {
			throw new InterfaceException("無効なインターフェース項目です");
		}
		InterfaceDataItem orgItem = itemMap.get(item.getItemId());
		if (orgItem == null) {
			throw new InterfaceException("同一キーのインターフェース項目が存在しません");
		}
		// Only included items are accepted; own items are changed through updateMyItem.
		if (orgItem.isBaseItem()) {
			throw new InterfaceException("インクルードされたインターフェースではありません");
		}
		if (orgItem.isBaseItem() != item.isBaseItem()) {
			throw new InterfaceException("基底項目フラグは変更できません");
		}
		// The include link and data id of the passed item must match the stored one, so an update
		// can change only fields outside these link keys.
		if (orgItem.getIncludeId() != item.getIncludeId()) {
			throw new InterfaceException("インクルードIDは変更できません");
		}
		if (orgItem.getIncludeDataId() != item.getIncludeDataId()) {
			throw new InterfaceException("インクルードインターフェースIDは変更できません");
		}
		if (orgItem.getIncludeItemId() != item.getIncludeItemId()) {
			throw new InterfaceException("インクルードインターフェース項目IDは変更できません");
		}
		if (orgItem.getDataId() != item.getDataId()) {
			throw new InterfaceException("インターフェースIDは変更できません");
		}
		// A clone is stored, so the caller's object stays detached from the map. A use flag set
		// true keeps the given value; false lets getItemMain overwrite it from the source on the
		// next read.
		itemMap.put(item.getItemId(), (InterfaceDataItem) item.clone());
	}

	/**
	 * インターフェース項目の表示順を上げます。
	 *
	 * @param itemId 表示順を上げるインターフェース項目ID
	 * @return 入れ替えの有無 true : 行が入れ替わっている<br>
	 *         false : 行が入れ替わっていない
	 */
	public boolean upInterfaceItem(int itemId) {
		// indexOf takes the boxed int as an element value, not a position. Example: order [3, 5,
		// 7], up(5) finds index 1 and swaps to [5, 3, 7]; up(3) at index 0 and an unknown id at -1
		// both return false.
		int index = itemSeqList.indexOf(itemId);
		if (index <= 0) {
			return false;
		}
		Integer wk = itemSeqList.get(index);
		itemSeqList.set(index, itemSeqList.get(index - 1));
		itemSeqList.set(index - 1, wk);
		return true;
	}

	/**
	 * インターフェース項目の表示順を下げます。
	 *
	 * @param itemId 表示順を下げるインターフェース項目ID
	 * @return 入れ替えの有無 true : 行が入れ替わっている<br>
	 *         false : 行が入れ替わっていない
	 */
	public boolean downInterfaceItem(int itemId) {
		int index = itemSeqList.indexOf(itemId);
		// The last position and an unknown id (-1) return false; with [3, 5, 7], down(5) gives [3,
		// 7, 5] and down(7) changes nothing.
		if (index < 0 || index >= itemSeqList.size() - 1) {
			return false;
		}
		Integer wk = itemSeqList.get(index);
		itemSeqList.set(index, itemSeqList.get(index + 1));
		itemSeqList.set(index + 1, wk);
		return true;
	}

	/**
	 * 指定されたインターフェースIDをインクルードできるかを返します.
	 * <p>
	 * 判定方法:<br>
	 * ・自分自身が指定された場合にはfalseを返す<br>
	 * ・インクルード済みのインターフェースを再帰的に辿り、循環定義となる場合にはfalseを返す<br>
	 *
	 * @param dataId インクルード対象のインターフェースID
	 * @return true:インクルード可能, false:不可能
	 * @throws InterfaceException 該当インターフェースが見つからなかった
	 */
	public boolean canInclude(int dataId) throws InterfaceException {
		// 自分自身か否かを判定
		if (this.dataId == dataId) {
			return false;
		}
		// 含まれているインターフェースを辿っていき、対象項目のインターフェースIDが現れたらfalseを返す
		for (IncludeInfo info : includeMap.values()) {
			// Recurses into each included data, which applies the same self check there, so false
			// comes back when dataId is this data or any data reachable through includes. Example:
			// A includes B and B includes C; A.canInclude(C) checks A, then B, then C, where the
			// self check fails. Included ids the manager cannot find are skipped.
			InterfaceData interfaceData = interfaceDataManager.getInterfaceData(info.getIncludeDataId());
			if (interfaceData != null) {
				if (!interfaceData.canInclude(dataId)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * インクルード情報リストを返します。
	 *
	 * @return インクルード情報リスト
	 */
	public IncludeInfo[] getIncludeIfoList() {
		// Includes whose target data the manager no longer finds are left out; the rest come in
		// ascending include-id order.
		List<IncludeInfo> list = new LinkedList<IncludeInfo>();
		for (IncludeInfo i : includeMap.values()) {
			if (interfaceDataManager.getInterfaceDataMain(i.getIncludeDataId()) == null) {
				continue;
			}
			list.add(i);
		}
		return list.toArray(new IncludeInfo[] {});
	}

	/**
	 * インクルードIDをもとにインクルード情報を取得します。
	 *
	 * @param includeId インクルードID
	 * @return インクルード情報(見つからない場合はnull)
	 */
	public IncludeInfo getIncludeIfo(int includeId) {
		// Returns the stored object itself, even when its target data is gone.
		return includeMap.get(includeId);
	}

	/**
	 * 指定されたインターフェースをインクルードします。
	 *
	 * @param dataId インクルードするインターフェースID
	 * @throws InterfaceException 指定されたインターフェースIDのインターフェースが存在しない場合
	 */
	public void includeInterfaceData(int dataId) throws InterfaceException {
		// 該当インターフェースが存在するかをチェック
		if (interfaceDataManager.getInterfaceDataMain(dataId) == null) {
			throw new InterfaceException("指定されたインターフェースが存在しません " + dataId);
		}
		// 順番を決定
		int seqNo = 0;
		// seqNo becomes one more than the highest sequence number among existing includes of the
		// same data: the first include of data 5 gets 1, and with includes of data 5 at 1 and 2 a
		// new one gets 3. Includes of other data do not count.
		for (IncludeInfo ii : includeMap.values()) {
			if (ii.getIncludeDataId() == dataId) {
				if (seqNo < ii.getSeqNo()) {
					seqNo = ii.getSeqNo();
				}
			}
		}
		// The include is recorded before remake, which then creates this include's items from the
		// target's enabled items.
		int includeId = createNewIncludeId();
		seqNo++;
		includeMap.put(includeId, new IncludeInfo(includeId, dataId, seqNo));

		// 実質項目ID以外の情報を再構築
		this.remake();
	}

	/**
	 * 指定されたインクルードIDのインクルードを解除します。
	 *
	 * @param includeId インクルードID
	 * @throws InterfaceException ・指定されたインクルードIDが存在しない場合
	 */
	public void removeIncludeInterfaceData(int includeId) throws InterfaceException {
		if (!includeMap.containsKey(includeId)) {
			throw new InterfaceException("指定されたインクルードIDが存在しません " + includeId);
		}
		// remake then drops every item whose include id no longer exists, together with its
		// attributes and display slot.
		includeMap.remove(includeId);
		// 実質項目ID以外の情報を再構築
		this.remake();
	}

	/**
	 * 実質項目ID以外の情報を再構築します。
	 * <p>
	 * インクルードに失敗した項目や順番も修正する<br>
	 * インクルード元の項目を参照する時の整合性もここで確認する<br>
	 *
	 * @throws InterfaceException リーマク対象のインターフェースが判別できない場合
	 */
	public void remake() throws InterfaceException {
		// Shallow copies: the maps are new but hold the same item, include and attribute objects,
		// so items kept later are the existing instances with their overrides.
		TreeMap<Integer, InterfaceDataItem> tempItemMap = (TreeMap<Integer, InterfaceDataItem>) itemMap
				.clone();
		TreeMap<Integer, IncludeInfo> tempIncludeMap = (TreeMap<Integer, IncludeInfo>) includeMap.clone();
		TreeMap<Integer, InterfaceDataItemAttribute> tempAttributeMap = (TreeMap<Integer, InterfaceDataItemAttribute>) attributeMap
				.clone();
		LinkedList<Integer> tempFieldItemSeq = (LinkedList<Integer>) itemSeqList.clone();

		// 項目にカスタマイズが入っているインクルード項目を取得
		HashMap<Integer, HashSet<Integer>> includeIdItemIdSetMap = new HashMap<Integer, HashSet<Integer>>();
		// The live collections are emptied and rebuilt from the snapshots; the item counter is not
		// reset, so items created below get ids above every existing one.
		itemMap.clear();
		includeMap.clear();
		attributeMap.clear();
		itemSeqList.clear();

		// カスタマイズされた項目のキーを抜き出しておく
		for (InterfaceDataItem item : tempItemMap.values()) {
			// Builds a map from include id to the source item ids it already has an item for, so
			// the loop below does not create a second item for them. Example: include 2 with items
			// pointing at source items 4 and 6 gives {2 -> {4, 6}}.
			if (item.isBaseItem()) {
				continue;
			}
			HashSet<Integer> itemIdSet = null;
			if (!includeIdItemIdSetMap.containsKey(item.getIncludeId())) {
				itemIdSet = new HashSet<Integer>();
				includeIdItemIdSetMap.put(item.getIncludeId(), itemIdSet);
			} else {
				itemIdSet = includeIdItemIdSetMap.get(item.getIncludeId());
			}
			itemIdSet.add(item.getIncludeItemId());
		}
		// 項目をインクルードデータからかき集める
		for (IncludeInfo includeInfo : tempIncludeMap.values()) {
			// Includes whose target is gone are not put back into includeMap, which later removes
			// all their items. Each found target is remade first, recursively, so its enabled list
			// is current; this recursion needs the include graph to be free of cycles.
			InterfaceData includeData = interfaceDataManager.getInterfaceDataMain(includeInfo.getIncludeDataId());
			if (includeData == null) {
				continue;
			}
			// そのインクルードの下位もリーマクする
			includeData.remake();
			// まずインクルード元が検索できたためMapに書き込み
			includeMap.put(includeInfo.getIncludeId(), includeInfo);

			// 紐づくカスタマイズ済み項目にMultiRecordTypeがあるかをチェック
			HashSet<Integer> itemIdSet = includeIdItemIdSetMap.get(includeInfo.getIncludeId());
			// multi becomes true when any existing item of this include carries the multi-record
			// flag; items newly created for that include then start disabled.
			boolean multi = false;
			for (InterfaceDataItem item : tempItemMap.values()) {
				// 該当インクルードの項目かをチェック
				if (item.getIncludeId() != includeInfo.getIncludeId()) {
					continue;
				}
				if (item.isMultiRecordType()) {
					multi = true;
					break;
				}
			}
			// Iterates the target's enabled items in its display order, so new items are appended
			// in that order; the null check covers an include with no items yet, as right after
			// includeInterfaceData.
			for (Integer includeItemId : includeData.getEnableItemIdList()) {
				// カスタマイズを入れている項目を調べる
				if (itemIdSet != null && itemIdSet.contains(includeItemId)) {
					continue;
				}
				// インクルード対象の項目
				InterfaceDataItem includeItem = includeData.getItemMain(includeItemId);
				// インクルードをまず作成する
				int itemId = createNewItemId();
				// New items point at this data id and hold copies of the source values with every
				// use flag false, so all their values stay inherited and getItemMain keeps
				// refreshing them.
				InterfaceDataItem saveItem = new InterfaceDataItem(dataId, itemId);
				saveItem.setIncludeId(includeInfo.getIncludeId());
				saveItem.setIncludeDataId(includeData.getDataId());
				saveItem.setIncludeItemId(includeItemId);
				saveItem.setBaseItem(false);
				saveItem.setName(includeItem.getName());
				saveItem.setNameJp(includeItem.getNameJp());
				saveItem.setType(includeItem.getType());
				saveItem.setLength(includeItem.getLength());
				saveItem.setSubLength(includeItem.getSubLength());
				if (multi) {
					// 同じインクルードにMultiRecordTypeの項目がある場合、追加する項目は無効に
					saveItem.setEnable(false);
				} else {
					saveItem.setEnable(true);
				}

				saveItem.setUseName(false);
				saveItem.setUseNameJp(false);
				saveItem.setUseType(false);
				saveItem.setUseLength(false);
				saveItem.setUseMultiRecordType(false);
				saveItem.setMultiRecordType(false);
				// MultiRecord系の項目は継承
				saveItem.setMultiRecordType(includeItem.isMultiRecordType());

				// New items go straight into itemMap and into the snapshot lists of attributes and
				// order, so the filters below keep them and append them after the surviving old
				// order.
				itemMap.put(itemId, saveItem);
				tempAttributeMap.put(itemId, new InterfaceDataItemAttribute(itemId));
				tempFieldItemSeq.add(itemId);
			}
		}
		tempIncludeMap = null;

		// 自分定義及びインクルードされた項目を確認し、Mapに書き込み
		for (InterfaceDataItem item : tempItemMap.values()) {
			if (item.isBaseItem()) {
				// 自分定義項目の場合、無条件でコピー
				itemMap.put(item.getItemId(), item);
				continue;
			}

			// Existing included items survive only if their include was re-registered above, their
			// source data and source item still exist, and the source item is enabled; any other
			// is dropped with its attributes and display slot.
			if (includeMap.containsKey(item.getIncludeId())) {
				InterfaceData includeData = interfaceDataManager.getInterfaceDataMain(item.getIncludeDataId());
				if (includeData == null) {
					continue;
				}
				if (!includeData.isExists(item.getIncludeItemId())) {
					continue;
				}
				// インクルード元の存在チェック
				InterfaceDataItem includeItem = includeData.getItem(item.getIncludeItemId());
				// getItem resolves the source item; a disabled source removes the item here even
				// if it had overrides.
				if (!includeItem.isEnable()) {
					// インクルード元が無効な場合、登録しない
					continue;
				}
				// 該当項目を登録
				itemMap.put(item.getItemId(), item);
			}
		}

		// 属性マップに含まれる項目IDが今のインターフェースに存在するかを確認
		for (Integer itemId : tempAttributeMap.keySet()) {
			// Attribute holders of dropped items are discarded; kept ones retain their values.
			if (itemMap.containsKey(itemId)) {
				attributeMap.put(itemId, tempAttributeMap.get(itemId));
			}
		}

		// 項目ID並び順リストの存在チェック
		for (Integer itemId : tempFieldItemSeq) {
			// Keeps the old relative order of surviving items, followed by the new ones.
			if (itemMap.containsKey(itemId)) {
				itemSeqList.add(itemId);
			}
		}

		// getItemMainを一度呼ぶことで項目の継承チェックを行う
		for (Integer itemId : itemMap.keySet()) {
			// Runs after all rebuilding so each included item takes the final source values for
			// the fields it does not override; the returned value is not needed.
			getItemMain(itemId);
		}

	}

	/**
	 * 属性を付与します。
	 *
	 * @param attributeManagerName 属性名称
	 */
	public void attach(String attributeManagerName) {
		// The LinkedHashSet keeps attach order for getAttachList; a name already present stays in
		// its place.
		if (!attachAttributeSet.contains(attributeManagerName)) {
			attachAttributeSet.add(attributeManagerName);
		}
	}

	/**
	 * 属性をはずします。
	 *
	 * @param attributeManagerName 属性名称
	 */
	public void dettach(String attributeManagerName) {
		// Detaching also erases that manager's values from every item's attribute holder, so
		// attaching the name again starts without values.
		attachAttributeSet.remove(attributeManagerName);
		for (Integer itemId : itemMap.keySet()) {
			InterfaceDataItemAttribute attribute = attributeMap.get(itemId);
			if (attribute != null) {
				attribute.remove(attributeManagerName);
			}
		}
	}

	/**
	 * 属性がアタッチされているかを判定します。
	 *
	 * @param attributeManagerName 属性名称
	 * @return true:アタッチされている、false:アタッチされていない
	 */
	public boolean isAttached(String attributeManagerName) {
		return attachAttributeSet.contains(attributeManagerName);
	}

	/**
	 * アタッチされている属性名リストを返します.
	 *
	 * @return アタッチされている属性名リスト
	 */
	public String[] getAttachList() {
		return attachAttributeSet.toArray(new String[] {});
	}

	/**
	 * インターフェース項目に紐づく属性値を取得します。
	 *
	 * @param itemId 項目ID
	 * @param attributeManagerName 属性名称
	 * @param key 属性キー
	 * @return 属性値(取得できない場合空値)
	 */
	public AttributeData getAttribute(int itemId, String attributeManagerName, String key) {
		// Lookup order: the value stored for this item, then the default from the plugin attached
		// under this name, then an empty AttributeData; an item with no holder at all gets the
		// empty value without a default.
		InterfaceDataItemAttribute attribute = attributeMap.get(itemId);
		if (attribute == null) {
			return new AttributeData();
		}
		String value = attribute.getAttribute(attributeManagerName, key);
		if (value == null) {
			// インターフェースに属性が存在しない場合は属性定義情報からデフォルト値を設定
			FileCreatorSampleModelerPlugin plugin = PluginManager.getInstance().getAttachPlugin(attributeManagerName);
			if (plugin != null) {
				AttributeItem aItem = plugin.getAttributeItem(key);
				if (aItem != null) {
					AttributeData defaultValue = aItem.getDefaultValue();
					if (defaultValue != null) {
						return defaultValue;
					}
				}
			}
			return new AttributeData();
		}
		// The stored string is wrapped in a new AttributeData on each call.
		return new AttributeData(value);
	}

	/**
	 * インターフェース項目に属性をセットします。
	 * <ul>
	 * <li>属性値がnullの場合は空文字を設定</li>
	 * <li>項目の属性情報が存在しない場合は新たに作成</li>
	 * </ul>
	 *
	 * @param itemId 項目ID
	 * @param attributeManagerName 属性の名称
	 * @param key 属性のID
	 * @param value 属性値
	 */
	public void setAttribute(int itemId, String attributeManagerName,
			String key, AttributeData value) {
		// A null value is stored as an empty string, so a later getAttribute returns that stored
		// value rather than the plugin default.
		String str = "";
		if (value != null) {
			str = value.getValue();
		}
		// A holder is created for any id without one, including ids not in itemMap; remake later
		// discards holders whose id is not in itemMap.
		InterfaceDataItemAttribute attribute = attributeMap.get(itemId);
		if (attribute == null) {
			attribute = new InterfaceDataItemAttribute(itemId);
			attributeMap.put(itemId, attribute);
		}
		attribute.setAttribute(attributeManagerName, key, str);
	}

	/**
	 * 同じデータIDを持つクローンを生成します。
	 *
	 * @param interfaceDataManager クローンに設定するインターフェースデータ管理クラス
	 * @return 新しいインスタンス
	 */
	public Object clone(InterfaceDataManager interfaceDataManager) {
		// The private constructor draws no new id, so the copy keeps this dataId and both
		// counters, and it is bound to the given manager rather than this one's.
		InterfaceData cloneObj = new InterfaceData();
		cloneObj.dataId = this.dataId;
		cloneObj.name = this.name;
		cloneObj.nameJp = this.nameJp;
		cloneObj.comment = this.comment;
		cloneObj.maxItemId = this.maxItemId;
		cloneObj.maxIncludeId = this.maxIncludeId;
		for (Integer key : this.itemMap.keySet()) {
			// Items, includes and attribute holders are cloned one by one so the copy can be
			// changed without touching this instance.
			InterfaceDataItem item = (InterfaceDataItem) this.itemMap.get(key).clone();
			item.setDataId(cloneObj.getDataId());
			cloneObj.itemMap.put(key, item);
		}
		for (Integer key : this.includeMap.keySet()) {
			cloneObj.includeMap.put(key, (IncludeInfo) this.includeMap.get(key).clone());
		}
		for (Integer key : this.attributeMap.keySet()) {
			cloneObj.attributeMap.put(key,
					(InterfaceDataItemAttribute) this.attributeMap.get(key).clone());
		}
		for (Integer itemId : this.itemSeqList) {
			cloneObj.itemSeqList.add(itemId);
		}
		for (String name : this.attachAttributeSet) {
			cloneObj.attachAttributeSet.add(name);
		}
		cloneObj.interfaceDataManager = interfaceDataManager;
		return cloneObj;
	}

	/**
	 * クローン処理を実行し、新しいインスタンスを返します。
	 *
	 * @param copyAttribute true の場合、属性値をコピーします。
	 * @return 新しいインスタンス
	 */
	public InterfaceData clone(boolean copyAttribute) {
		// The manager creates the new instance, whose data id is written into every copied item;
		// item ids, include ids, display order and both counters are carried over, so later
		// additions in the copy do not collide with copied ids.
		InterfaceData cloneObj = this.interfaceDataManager.createInterfaceData();
		cloneObj.name = this.name;
		cloneObj.nameJp = this.nameJp;
		cloneObj.comment = this.comment;
		cloneObj.maxItemId = this.maxItemId;
		cloneObj.maxIncludeId = this.maxIncludeId;
		for (Integer key : this.itemMap.keySet()) {
			InterfaceDataItem item = (InterfaceDataItem) this.itemMap.get(key).clone();
			item.setDataId(cloneObj.getDataId());
			cloneObj.itemMap.put(key, item);
		}
		for (Integer key : this.includeMap.keySet()) {
			cloneObj.includeMap.put(key, (IncludeInfo) this.includeMap.get(key).clone());
		}
		for (Integer key : this.attributeMap.keySet()) {
			// Without copyAttribute each item still receives a holder, but an empty one, and no
			// attach names are copied.
			if (copyAttribute) {
				cloneObj.attributeMap.put(key,
						(InterfaceDataItemAttribute) this.attributeMap.get(key).clone());
			} else {
				cloneObj.attributeMap.put(key, new InterfaceDataItemAttribute(key));
			}
		}
		for (Integer itemId : this.itemSeqList) {
			cloneObj.itemSeqList.add(itemId);
		}
		if (copyAttribute) {
			for (String name : this.attachAttributeSet) {
				cloneObj.attachAttributeSet.add(name);
			}
		}
		return cloneObj;
	}

	/**
	 * インクルードを展開したクローンを生成します。
	 *
	 * @param copyAttribute true の場合、属性値を含むすべてのデータをコピーします。<br>
	 *            false の場合、属性値を除くパラメータをコピーします。
	 * @return 展開したクローンインスタンス
	 * @throws InterfaceException 項目の取得または追加に失敗した場合
	 */
	public InterfaceData expandcClone(boolean copyAttribute) throws InterfaceException {
		// Flattens includes: each enabled item, in display order, is resolved through getItem and
		// added to the copy as an own item, so the copy has no includes and its ids come from its
		// own counter; with that counter at 0, items 4 and 9 become 1 and 2. Disabled items are
		// left out, and addMyItem clears the multi-record flag.
		InterfaceData cloneObj = this.interfaceDataManager.createInterfaceData();
		cloneObj.name = this.name;
		cloneObj.nameJp = this.nameJp;
		cloneObj.comment = this.comment;
		for (Integer itemId : this.getEnableItemIdList()) {
			InterfaceDataItem wkItem = this.getItem(itemId);
			InterfaceDataMyItem myItem = new InterfaceDataMyItem(0, wkItem.getName(),
					wkItem.getNameJp(), wkItem.getType(),
					wkItem.getLength(), wkItem.getSubLength(), wkItem.isPrimaryKey());
			int newItemId = cloneObj.addMyItem(myItem);
			if (copyAttribute) {
				// The empty holder addMyItem just created is replaced by a clone of this item's
				// holder, re-keyed to the new id.
				InterfaceDataItemAttribute itemAttribute = this.attributeMap.get(itemId);
				if (itemAttribute != null) {
					itemAttribute = (InterfaceDataItemAttribute) itemAttribute.clone();
					itemAttribute.setItemId(newItemId);
					cloneObj.attributeMap.put(newItemId, itemAttribute);
				}
			}
		}
		if (copyAttribute) {
			for (String name : this.attachAttributeSet) {
				cloneObj.attachAttributeSet.add(name);
			}
		}
		return cloneObj;
	}

	/**
	 * この <code>InterfaceData</code> インスタンスの内容を文字列化して返します。
	 *
	 * @return 内容の文字列表現
	 */
	@Override
	public String toString() {
		// Lists the scalars, then each collection in its iteration order: items, includes and
		// attributes by ascending key, the order list as stored.
		StringBuilder sb = new StringBuilder();
		sb.append("dataId=");
		sb.append(this.dataId);
		sb.append(", ");
		sb.append("name=");
		sb.append(this.name);
		sb.append(", ");
		sb.append("nameJp=");
		sb.append(this.nameJp);
		sb.append(", ");
		sb.append("comment=");
		sb.append(this.comment);
		sb.append(", ");
		sb.append("maxItemId=");
		sb.append(this.maxItemId);
		sb.append(", ");
		sb.append("maxIncludeId=");
		sb.append(this.maxIncludeId);
		sb.append(", ");
		sb.append("itemMap=【");
		for (InterfaceDataItem item : itemMap.values()) {
			sb.append("(");
			sb.append(item.toString());
			sb.append("), ");
		}
		sb.append("】, ");
		sb.append("includeMap=【");
		for (IncludeInfo info : includeMap.values()) {
			sb.append("(");
			sb.append(info.toString());
			sb.append("), ");
		}
		sb.append("】, ");
		sb.append("attributeMap=【");
		for (InterfaceDataItemAttribute attribute : attributeMap.values()) {
			sb.append("『");
			sb.append(attribute.toString());
			sb.append("』, ");
		}
		sb.append("】, ");
		sb.append("itemSeqList=【");
		for (Integer itemSeq : itemSeqList) {
			sb.append(itemSeq);
			sb.append(", ");
		}
		sb.append("】, ");
		sb.append("attachAttributeSet=【");
		for (String attach : this.attachAttributeSet) {
			sb.append(attach);
			sb.append(", ");
		}
		sb.append("】, ");
		return sb.toString();
	}

	/**
	 * このオブジェクトをXMLノードに書き込みます。
	 *
	 * @param baseNode 書き込み先ノード
	 */
	public void toXml(XmlCreatorNode baseNode) {
		// Each map is written as entry elements holding a key and a value child, and the list and
		// set as repeated value elements; fromXml reads back this layout.
		baseNode.appendChild(new XmlCreatorNode("dataId", this.dataId));
		baseNode.appendChild(new XmlCreatorNode("name", this.name));
		baseNode.appendChild(new XmlCreatorNode("nameJp", this.nameJp));
		baseNode.appendChild(new XmlCreatorNode("comment", this.comment));
		baseNode.appendChild(new XmlCreatorNode("maxItemId", this.maxItemId));
		baseNode.appendChild(new XmlCreatorNode("maxIncludeId", this.maxIncludeId));
		XmlCreatorNode itemMapNode = new XmlCreatorNode("itemMap");
		baseNode.appendChild(itemMapNode);
		for (Integer key : this.itemMap.keySet()) {
			XmlCreatorNode entryNode = new XmlCreatorNode("entry");
			itemMapNode.appendChild(entryNode);
			entryNode.appendChild(new XmlCreatorNode("key", key.intValue()));
			XmlCreatorNode valueNode = new XmlCreatorNode("value");
			entryNode.appendChild(valueNode);
			itemMap.get(key).toXml(valueNode);
		}
		XmlCreatorNode includeMapNode = new XmlCreatorNode("includeMap");
		baseNode.appendChild(includeMapNode);
		for (Integer key : this.includeMap.keySet()) {
			XmlCreatorNode entryNode = new XmlCreatorNode("entry");
			includeMapNode.appendChild(entryNode);
			entryNode.appendChild(new XmlCreatorNode("key", key.intValue()));
			IncludeInfo info = includeMap.get(key);
			XmlCreatorNode valueNode = new XmlCreatorNode("value");
			entryNode.appendChild(valueNode);
			info.toXml(valueNode);
		}
		XmlCreatorNode attributeMapNode = new XmlCreatorNode("attributeMap");
		baseNode.appendChild(attributeMapNode);
		for (Integer key : this.attributeMap.keySet()) {
			XmlCreatorNode entryNode = new XmlCreatorNode("entry");
			attributeMapNode.appendChild(entryNode);
			entryNode.appendChild(new XmlCreatorNode("key", key.intValue()));
			InterfaceDataItemAttribute attribute = this.attributeMap.get(key);
			XmlCreatorNode valueNode = new XmlCreatorNode("value");
			entryNode.appendChild(valueNode);
			attribute.toXml(valueNode);
		}
		XmlCreatorNode itemSeqListNode = new XmlCreatorNode("itemSeqList");
		baseNode.appendChild(itemSeqListNode);
		for (Integer value : this.itemSeqList) {
			itemSeqListNode.appendChild(new XmlCreatorNode("value", value.intValue()));
		}
		XmlCreatorNode attachAttributeSetNode = new XmlCreatorNode("attachAttributeSet");
		baseNode.appendChild(attachAttributeSetNode);
		for (String value : this.attachAttributeSet) {
			attachAttributeSetNode.appendChild(new XmlCreatorNode("value", value));
		}
	}

	/**
	 * XMLパースデータからオブジェクトを生成します。<br>
	 * コメントが存在しない場合はブランクを設定します。
	 *
	 * @param xml XMLパースデータ
	 * @param interfaceDataManager インターフェースデータ管理クラス
	 * @return 生成したオブジェクト
	 * @throws NumberFormatException 数値変換処理でエラーが発生した場合
	 * @throws InterfaceException データのインスタンス生成に失敗した場合
	 */
	public static InterfaceData fromXml(XmlParserData xml, InterfaceDataManager interfaceDataManager)
			throws NumberFormatException, InterfaceException {
		// The private constructor draws no new id, so the stored dataId and counters are restored
		// as written; remake is not run, so included items stay as saved until it is called.
		InterfaceData obj = new InterfaceData();
		obj.interfaceDataManager = interfaceDataManager;
		obj.dataId = xml.getInt("dataId");
		obj.name = xml.getString("name");
		obj.nameJp = xml.getString("nameJp");
		// Any failure reading comment, such as an absent element, yields an empty string; the
		// other scalar reads let their exceptions propagate.
		try {
			obj.comment = xml.getString("comment");
		} catch (Exception e) {
			obj.comment = "";
		}
		obj.maxItemId = xml.getInt("maxItemId");
		obj.maxIncludeId = xml.getInt("maxIncludeId");
		{
			// Probes entries by increasing index and stops at the first index for which isExists
			// is false.
			int index = 0;
			XmlParserData itemMapXml = xml.getXmlParserData("itemMap");
			while (true) {
				String entry = XmlParser.createKey("entry/*", index++);
				if (itemMapXml.isExists(entry)) {
					XmlParserData entryXml = itemMapXml.getXmlParserData(entry);
					obj.itemMap.put(entryXml.getInt("key"),
							InterfaceDataItem.fromXml(entryXml.getXmlParserData("value")));
				} else {
					break;
				}
			}
		}
		{
			int index = 0;
			XmlParserData includeMapXml = xml.getXmlParserData("includeMap");
			while (true) {
				String entry = XmlParser.createKey("entry/*", index++);
				if (includeMapXml.isExists(entry)) {
					XmlParserData entryXml = includeMapXml.getXmlParserData(entry);
					obj.includeMap.put(entryXml.getInt("key"),
							IncludeInfo.fromXml(entryXml.getXmlParserData("value")));
				} else {
					break;
				}
			}
		}
		{
			int index = 0;
			XmlParserData attributeMapXml = xml.getXmlParserData("attributeMap");
			while (true) {
				String entry = XmlParser.createKey("entry/*", index++);
				if (attributeMapXml.isExists(entry)) {
					XmlParserData entryXml = attributeMapXml.getXmlParserData(entry);
					obj.attributeMap.put(entryXml.getInt("key"),
							InterfaceDataItemAttribute.fromXml(entryXml.getXmlParserData("value")));
				} else {
					break;
				}
			}
		}
		{
			int index = 0;
			XmlParserData itemSeqListXml = xml.getXmlParserData("itemSeqList");
			while (true) {
				String value = XmlParser.createKey("value/*", index++);
				if (itemSeqListXml.isExists(value)) {
					// Ids are appended in the order they were written, which restores the display
					// order.
					obj.itemSeqList.add(itemSeqListXml.getInt(value));
				} else {
					break;
				}
			}
		}
		{
			int index = 0;
			XmlParserData attachAttributeSetXml = xml.getXmlParserData("attachAttributeSet");
			while (true) {
				String value = XmlParser.createKey("value/*", index++);
				if (attachAttributeSetXml.isExists(value)) {
					obj.attachAttributeSet.add(attachAttributeSetXml.getString(value));
				} else {
					break;
				}
			}
		}
		return obj;
	}

	/**
	 * この <code>InterfaceData</code> インスタンスの内容を標準出力に出力します。
	 */
	public void sysout() {
		// Prints the same content as toString, with one collection entry per line indented by two
		// spaces.
		StringBuilder sb = new StringBuilder();
		sb.append("dataId=");
		sb.append(this.dataId);
		sb.append(", ");
		sb.append("name=");
		sb.append(this.name);
		sb.append(", ");
		sb.append("nameJp=");
		sb.append(this.nameJp);
		sb.append(", ");
		sb.append("comment=");
		sb.append(this.comment);
		sb.append(", ");
		sb.append("maxItemId=");
		sb.append(this.maxItemId);
		sb.append(", ");
		sb.append("maxIncludeId=");
		sb.append(this.maxIncludeId);
		System.out.println(sb.toString());
		System.out.println("itemMap=");
		for (InterfaceDataItem item : itemMap.values()) {
			System.out.print("  ");
			System.out.println(item.toString());
		}
		System.out.println("includeMap=");
		for (IncludeInfo info : includeMap.values()) {
			System.out.print("  ");
			System.out.println(info.toString());
		}
		System.out.println("attributeMap=");
		for (InterfaceDataItemAttribute attribute : attributeMap.values()) {
			System.out.print("  ");
			System.out.println(attribute.toString());
		}
		System.out.println("itemSeqList=");
		System.out.print("  ");
		for (Integer itemSeq : itemSeqList) {
			System.out.print(itemSeq);
			System.out.print(", ");
		}
		System.out.println("");
		System.out.println("attachAttributeSet=");
		for (String attach : this.attachAttributeSet) {
			System.out.print("  ");
			System.out.println(attach);
		}
	}

	/**
	 * 項目IDカウンタの現在値を返します。
	 *
	 * @return 項目IDカウンタの現在値
	 */
	protected int getMaxItemId() {
		return maxItemId;
	}

	/**
	 * インクルードIDカウンタの現在値を返します。
	 *
	 * @return インクルードIDカウンタの現在値
	 */
	protected int getMaxIncludeId() {
		return maxIncludeId;
	}

	/**
	 * 項目IDカウンタを設定します。
	 *
	 * @param maxItemId 項目IDカウンタの最大値
	 */
	protected void setMaxItemId(int maxItemId) {
		// New item ids are the counter plus one, so a value below the largest key in itemMap makes
		// a later addMyItem or remake put over an existing item.
		this.maxItemId = maxItemId;
	}

	/**
	 * インクルードIDカウンタを設定します。
	 *
	 * @param maxIncludeId インクルードIDカウンタの最大値
	 */
	protected void setMaxIncludeId(int maxIncludeId) {
		// New include ids are the counter plus one, so a value below the largest key in includeMap
		// makes a later includeInterfaceData replace an existing include.
		this.maxIncludeId = maxIncludeId;
	}

	/**
	 * インターフェースデータIDを返します。
	 *
	 * @return インターフェースデータID
	 */
	public int getDataId() {
		return dataId;
	}

	/**
	 * 名称を返します。
	 *
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 日本語名称を返します。
	 *
	 * @return 日本語名称
	 */
	public String getNameJp() {
		return nameJp;
	}

	/**
	 * 名称を設定します。
	 *
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 日本語名称を設定します。
	 *
	 * @param nameJp 日本語名称
	 */
	public void setNameJp(String nameJp) {
		this.nameJp = nameJp;
	}

	/**
	 * 備考を取得します.
	 *
	 * @return 備考
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * 備考を設定します.
	 *
	 * @param comment 備考
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
}

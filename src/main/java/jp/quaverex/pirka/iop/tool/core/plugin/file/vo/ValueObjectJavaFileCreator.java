/*
 * Builds the Java source text of a value-object class for one interface and returns it as a file
 * image named after that class. The create method reads the target interface and package
 * parameters. It checks whether the virtual-database-table plugin or the database-output plugin is
 * attached and fills maps from include ID to included interface ID, record number and list name.
 * It then writes the class section by section into a byte buffer through out and getText
 * templates: package, imports, fields, constructor, toString, accessors, primary-key equality,
 * clone, type-conversion helpers and footer. checkParameter runs the same interface lookup earlier
 * and adds the attach check when the model plugin is present.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.vo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * <p>
 * Value Object Javaソースファイル出力プラグイン<br>
 * インターフェースエディタ・プラグイン<br>
 * <br>
 * Value Object Javaソースファイルを出力する
 * </p>
 */
public class ValueObjectJavaFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** プラグイン名 */
	public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#ValueObjectJavaFileCreator";
	/** プラグイン名・日本語 */
	public static final String PLUGIN_NAME_JP = "Value Object Javaソースファイル出力";

	/** アトリビュートアイテム群・アトリビュートを持たない */
	private static AttributeItem[] attributeItems = new AttributeItem[] {
	// none.
	};

	/** パラメータアイテム群 */
	private static ParameterItem[] parameterItems = new ParameterItem[] {
			// 出力を行うインターフェース
			new ParameterSimpleItem("targetInterface",
					"出力を行うインターフェース",
					"出力対象のインターフェースを指定します",
					ParameterType.INTERFACE, 0, null, new ParameterChecker() {
						// Validator for the target interface parameter, applied to the raw string
						// value entered for it.
						@Override
						public void check(String value)
								throws InterfaceException {
							// A null or zero-length value is rejected, so an interface must always
							// be chosen before the plugin can run.
							if (value == null || value.length() <= 0) {
								throw new InterfaceException("未入力です");
							}
						}
					}),
			// パッケージ
			new ParameterSimpleItem("package", "パッケージ名",
					"出力されるクラスが属するパッケージ名を入力します",
					ParameterType.TEXT, null, null),

	};

	/**
	 * コンストラクタ
	 */
	public ValueObjectJavaFileCreator() throws InterfaceException {
		// Registers this creator under the fixed plugin names as a FILE_CREATOR; the three boolean
		// flags are handed to the superclass unchanged.
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, false, true, true);
	}

	/**
	 * パラメータアイテムを取得する
	 * 
	 * @return パラメータアイテム群
	 */
	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself, so writing into the returned array changes the
		// parameters for every instance of this plugin.
		return parameterItems;
	}

	/**
	 * アトリビュートアイテムを取得する
	 * 
	 * @return アトリビュートアイテム群
	 */
	@Override
	public AttributeItem[] getAttributeItems() {
		// The array is empty, so this plugin declares no per-item attributes of its own.
		return attributeItems;
	}

	/**
	 * コメントを取得する
	 */
	@Override
	public String getComment() {
		return "Value Object Javaソースファイルを出力します";
	}

	/**
	 * アトリビュートコメントを取得する
	 */
	@Override
	public String getAttributeComment() {
		// コメント無し
		return "";
	}

	/**
	 * パラメータコメントを取得する
	 */
	@Override
	public String getParameterComment() {
		// The message describes the model variant, which corresponds to the virtualFlag branch
		// taken in create when the virtual table plugin is attached.
		return "Value Object Javaソースファイルを出力します。\n"
				+ "『モデル・仮想データベーステーブル Javaソースファイル出力』"
				+ "がアタッチされているときは\nモデル用のValue Object Javaソースファイルを出力します。";
	}

	/**
	 * パラメータの事前チェックを行う。
	 * 
	 * @param dataMap
	 *            パラメータ・データマップ
	 * @param project
	 *            インターフェース・プロジェクト
	 * @param errrorKeyList
	 *            エラー・キー・リスト
	 */
	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap,
			InterfaceProject project, List<String> errrorKeyList)
			throws InterfaceException {

		// 対象インターフェースID
		ParameterData targetInterface = dataMap.get("targetInterface");
		// Stays null when the targetInterface entry is absent from the map, in which case no check
		// at all is done here.
		InterfaceData interfaceData = null;

		if (targetInterface != null) {
			// インターフェース・エディタを取得／インターフェースの属性フラグを取得
			interfaceData = project.getInterfaceDataManager().getInterfaceData(
					targetInterface.getValueInt());
			// An ID that resolves to no interface fails here, before the attach-consistency check
			// is reached.
			if (interfaceData == null) {
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}
			// 『モデル・仮想データベーステーブル Javaソースファイル』のアタッチチェック
			if (interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
				// 条件整合チェック
				IopUtil.checkAttach(targetInterface.getValueInt(), project);
			}

		}

	}

	/**
	 * 本体
	 * <p>
	 * テーブルアタッチパターン 
	 *	<li>モデル  …… 仮想データベーステーブル・プラグインがアタッチ
	 *	<li>テーブル …… データベース出力プラグインがアタッチ
	 *	<li>単体    …… どちらもアタッチなし
	 * </p>
	 */
	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
			InterfaceProject project) throws InterfaceException {

		// 出力を行うインターフェース
		int interfaceId = dataMap.get("targetInterface").getValueInt();
		// パッケージ
		String packageName = dataMap.get("package").getValue();

		// インターフェース・エディタを取得／インターフェースの属性フラグを取得
		InterfaceData interfaceData = project.getInterfaceDataManager()
				.getInterfaceData(interfaceId);
		// create repeats the lookup itself because it reads the interface ID straight from dataMap
		// rather than relying on checkParameter.
		if (interfaceData == null) {
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}

		// テーブルアタッチパターン  モデル or テーブル
		// モデル  …… 仮想データベーステーブル・プラグインがアタッチ
		// テーブル …… データベース出力プラグインがアタッチ
		// 単体    …… どちらもアタッチなし
		boolean virtualFlag = interfaceData
				.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator");
		// daoFlag is consulted only when virtualFlag is false, so if both plugins are attached the
		// model branch wins and database primary keys are ignored.
		boolean daoFlag = interfaceData
				.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator");

		// インクルードID→インターフェースデータID
		TreeMap<Integer,Integer> includeId2InterfaceDataIdMap = new TreeMap<Integer, Integer>();
		// 明細レコード番号
		TreeMap<Integer,Integer> includeId2RecNoMap = new TreeMap<Integer, Integer>();
		// 明細リスト名
		TreeMap<Integer,String> includeId2ListNameMap = new TreeMap<Integer, String>();
		// 明細リスト名・日本語
		TreeMap<Integer,String> includeId2ListNameJpMap = new TreeMap<Integer, String>();
		// リスト取得のインクルードID
		HashSet<Integer> multiReacordOncludeIdSet = new HashSet<Integer>();
		// 主キー項目のIDリスト
		List<Integer> primaryKeyItemIdList = new LinkedList<Integer>();
		// ClassName=>TreeSet<ClassName>
		TreeMap<String, TreeSet<String>> changeFieldTypeMethodMap = new TreeMap<String, TreeSet<String>>();

		// Record numbers start at 1 and are handed out in ascending include ID order; later the
		// same variable is reused to hold a looked-up record number.
		int rec = 0;
		
		// Model mode runs four passes in order: mark primary keys and multi-link includes, name
		// the list includes, map include IDs to interface IDs, then number the remaining includes
		// as records.
		if (virtualFlag) {
			// ★モデル・プラグイン
			// 項目を走査し、主キー項目とリスト取得の明細をマーキング
			for (Integer itemId : interfaceData.getAllItemIdList()) {
				// Items are visited in getAllItemIdList order, which also decides which item names
				// a list in the next pass.
				InterfaceDataItem item = interfaceData.getItem(itemId);
				// Only non-base items are examined here, so in model mode a base item never
				// becomes a primary key.
				if (!item.isBaseItem()) {
					// 主キー項目の追跡
					if (item.isEnable()) {
						// The primaryKey flag is read only for enabled items; a disabled item is
						// skipped even if flagged.
						AttributeData attr = interfaceData.getAttribute(itemId,
								"jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
								"primaryKey");
						if(attr != null && attr.getValueBoolean()) {
							primaryKeyItemIdList.add(itemId);
						}
					}
					// The link option is checked on every non-base item, enabled or not; any value
					// in LINK_TYPE_MULTI_SET marks the item's whole include as a multi-record
					// include.
					AttributeData attr = interfaceData.getAttribute(itemId,
							"jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
							"linkOptionType");
					if (attr != null
							&& VirtualDbTableFileCreator.LINK_TYPE_MULTI_SET
									.contains(attr.getValue())) {
						// リスト取得のモデル明細ID
						if (!multiReacordOncludeIdSet
								.contains(item.getIncludeId())) {
							multiReacordOncludeIdSet.add(item.getIncludeId());
						}
					}
				}
			}

			// 項目を走査し、リンクのあった明細No.をマーキング
			for (Integer itemId : interfaceData.getAllItemIdList()) {
				// Second pass: only items belonging to includes marked as multi-record are
				// considered.
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (!item.isBaseItem()) {
					if (multiReacordOncludeIdSet.contains(item
							.getIncludeId())) {
						// The linkNo attribute decides which item gives the list its name; an
						// empty value or "00" does not count.
						AttributeData attr = interfaceData
								.getAttribute(
										itemId,
										"jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
										"linkNo");
						// An include marked multi but with no item passing this test gets no list
						// name and is treated as a single record in every later step.
						if (attr != null && attr.getValue().length() > 0
								&& !"00".equals(attr.getValue())) {
							// モデル・明細に対してマークをつける
							if (!includeId2ListNameMap
									.containsKey(item
											.getIncludeId())) {
								// Only the first qualifying item per include is stored, so its
								// name and Japanese name become the list field's name and label.
								includeId2ListNameMap.put(
										item.getIncludeId(),
										item.getName());
								includeId2ListNameJpMap.put(
										item.getIncludeId(),
										item.getNameJp());
							}
						}
					}
				}
			}
			// 明細マッピングを再構築
			for (IncludeInfo incInfo : interfaceData
					.getIncludeIfoList()) {
				// Every include info entry is mapped; if two entries share an include ID the later
				// one overwrites the earlier.
				includeId2InterfaceDataIdMap.put(
						incInfo.getIncludeId(),
						incInfo.getIncludeDataId());
			}
			// レコード番号を付加
			for (Integer incId : includeId2InterfaceDataIdMap.keySet()) {
				// Example: includes 3, 5 and 8 with 5 named as a list give record numbers 3→1 and
				// 8→2.
				if (!includeId2ListNameMap.containsKey(incId)) {
					// レコード番号側に振る
					includeId2RecNoMap.put(incId, ++rec);
				}
			}
		} else if (daoFlag) {
			// データベース・テーブル出力プラグイン
			for (Integer itemId : interfaceData.getEnableItemIdList()) {
				// Database mode reads the primaryKey attribute of the database-output plugin for
				// enabled items only; the include maps stay empty, so no lists or records are
				// generated.
				AttributeData attr = interfaceData.getAttribute(itemId,
						"jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator",
						"primaryKey");
				if(attr != null && attr.getValueBoolean()) {
					primaryKeyItemIdList.add(itemId);
				}
			}
		}

		// クラス名
		String className = InterfaceTools.changeClassNmae(interfaceData
				.getName());

		// Initialised to null so the finally block can tell whether the stream was created.
		ByteArrayOutputStream wkBaos = null;
		// インターフェース電文項目
		Integer[] itemIds = interfaceData.getAllItemIdList();
		
		// All template output below can throw IOException, which is converted at the end of this
		// block.
		try {
			wkBaos = new ByteArrayOutputStream();

			// package
			if (packageName != null && packageName.length() > 0) {
				// Without a package value no package line is written and the class lands in the
				// default package.
				out(wkBaos, getText("package",
						new String[] { "package", packageName }));
			}

			// import java.math.BigDecimal;
			boolean incBigDecimal = false;
			// import java.util.Date;
			boolean incDate = false;
			// import java.sql.Time;
			boolean incTime = false;
			// import java.sql.Timestamp;
			boolean incTimestamp = false;
			// 項目収集
			for (Integer itemId : itemIds) {
				// First scan only sets import flags; nothing is written until all items have been
				// seen.
				InterfaceDataItem item = interfaceData.getItem(itemId);
				// Disabled items never trigger an import.
				if (item.isEnable()) {
					// Equivalent to: base item, or an item whose include is not a list; list items
					// live in the element class, so their types need no import here.
					if (item.isBaseItem() || !item.isBaseItem()
							&& !includeId2ListNameMap.containsKey(item.getIncludeId())) {
						switch (item.getType()) {
						case NUM:
							// A NUM item needs the BigDecimal import only when isBigDecimalType
							// accepts its length and sub-length.
							if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength())) {
								// BigDecimal型利用
								incBigDecimal = true;
							}
							break;
						case DATE:
							incDate = true;
							break;
						case TIME:
							incTime = true;
							break;
						case DATE_TIME:
							incTimestamp = true;
							break;
						default:
							break;
						}
					}
				}
			}

			// BigDecimal型利用
			if (incBigDecimal) {
				// import java.math.BigDecimal;
				out(wkBaos, getText("header BigDecimal"));
			}
			// 日付型
			if (incDate) {
				// import java.util.Date;
				out(wkBaos, getText("header Date"));
			}
			// 時間型
			if (incTime) {
				// import java.sql.Time;
				out(wkBaos, getText("header Time"));
			}
			// 日付時間型
			if (incTimestamp) {
				// import java.sql.Timestamp;
				out(wkBaos, getText("header Timestamp"));
			}
			// リスト利用クラス
			if (includeId2ListNameMap.size() > 0) {
				// import java.util.LinkedList;
				// import java.util.List;
				out(wkBaos, getText("header multi"));
			}

			// class header
			out(wkBaos, getText("header", new String[] { "className",
					className, "nameJp", interfaceData.getNameJp() }));

			// 項目定義
			for (Integer itemId : itemIds) {
				// Field definitions use a looser test than the other loops; in database and plain
				// mode the list map is empty, so it reduces to enabled items only.
				InterfaceDataItem item = interfaceData.getItem(itemId);
				// A non-base item of a list include passes this test but reaches the model branch
				// below, where nothing is written for it, so list items never get their own field.
				if (item.isEnable()
						|| !item.isBaseItem()
						&& includeId2ListNameMap.containsKey(item.getIncludeId())) {
					// 型
					String type = InterfaceTools.getVoType(item.getType(),
							item.getLength(), item.getSubLength());

					// Base items and every item outside model mode get the plain definition; model
					// include items get a comment pointing at their source record.
					if (item.isBaseItem() || !virtualFlag) {
						// デフォルトの項目定義
						out(wkBaos, getText("body define",
								new String[] { "type", type, "name", item.getName(),
										"nameJp", item.getNameJp() }));
					} else {
						// Stays empty for list include items, which are not written at all.
						String comment = "";
						// 対象インターフェースを取得
						InterfaceData memIfData = project
								.getInterfaceDataManager().getInterfaceData(
										includeId2InterfaceDataIdMap.get(item
												.getIncludeId()));
						// テーブル／インクルードリストの項目名
						String memItemName = memIfData.getItem(
								item.getIncludeItemId()).getName();
						// モデル特殊名付きの項目定義
						if (!includeId2ListNameMap.containsKey(item
								.getIncludeId())) {
							// レコード番号
							rec = includeId2RecNoMap.get(item.getIncludeId());
							// コメント
							comment = InterfaceTools.createRecName(rec) + "."
									+ memItemName;
							// コメント付きの項目定義
							out(wkBaos, getText("body define comment",
									new String[] { "type", type, "name",
											item.getName(), "nameJp",
											item.getNameJp(), "comment",
											comment }));
						}
					}
				}
			}
			// count is shared by the record loop and both toString loops and is reset before each
			// use.
			int count;

			// Model mode declares list fields first, then record fields, each in ascending include
			// ID order.
			if (virtualFlag) {
				// 対象インターフェースのリスト項目の定義を出力(ただし、モデルのみ)
				for (Integer incId : includeId2InterfaceDataIdMap.keySet()) {
					// The included interface supplies the element or record class name through
					// changeClassNmae.
					InterfaceData memIfData = project
							.getInterfaceDataManager().getInterfaceData(
									includeId2InterfaceDataIdMap.get(incId));
					// Each list field is declared as a List of the included class and initialised
					// with a new LinkedList, relying on the "header multi" import written when any
					// list exists.
					if (includeId2ListNameMap.containsKey(incId)) {
						// 定義
						out(wkBaos, getText("body define",
								new String[] {
										"type",
										"List<"
												+ InterfaceTools
														.changeClassNmae(memIfData
																.getName())
												+ ">",
										"name",
										includeId2ListNameMap.get(incId)
												+ " = new LinkedList<"
												+ InterfaceTools
														.changeClassNmae(memIfData
																.getName())
												+ ">()",
										"nameJp",
										" リスト（" + memIfData.getNameJp()
												+ "）" }));
					}
				}
				// 対象インターフェースのレコード項目の定義を出力
				count = 0;
				// Second pass over the same includes, this time for those that are records.
				for (Integer incId : includeId2InterfaceDataIdMap.keySet()) {
					InterfaceData memIfData = project
							.getInterfaceDataManager().getInterfaceData(
									includeId2InterfaceDataIdMap.get(incId));
					if (!includeId2ListNameMap.containsKey(incId)) {
						// レコード定義
						if (count++ <= 0) {
							// Written only when at least one record include exists.
							out(wkBaos, getText("body define ---"));
						}
						// レコード番号
						rec = includeId2RecNoMap.get(incId);
						// 定義
						out(wkBaos, getText("body define record",
								new String[] {
										"type",
										InterfaceTools
												.changeClassNmae(memIfData
														.getName()),
										"name",
										InterfaceTools.createRecName(rec),
										"nameJp", memIfData.getNameJp() }));
					}
				}
			}

			// コンストラクタの定義
			out(wkBaos, getText("body constructor", new String[] {
					"className", className, "nameJp",
					interfaceData.getNameJp(), }));
			// toStringStart
			out(wkBaos, getText("body toString 1"));
			// The extra toString fragment is written only when the class has list fields.
			if (includeId2ListNameMap.size() > 0) {
				// toStringList
				out(wkBaos, getText("body toString 1.2"));
			}
			// toStringMiddle
			out(wkBaos, getText("body toString 1.5"));
			// count now tracks the toString entries and keeps running through the list loop, so
			// commas separate both kinds.
			count = 0;
			// デフォルトの項目定義を収集
			for (Integer itemId : itemIds) {
				// Same filter as the import scan: enabled, and either a base item or an item of a
				// non-list include.
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (item.isEnable()
						&& (item.isBaseItem() || !item.isBaseItem()
								&& !includeId2ListNameMap
										.containsKey(item.getIncludeId()))) {
					// A comma fragment precedes every entry except the first.
					if (count++ > 0) {
						// ","
						out(wkBaos, getText("body toString 3"));
					}

					// In model mode the accessor delegates to the record object, so toString calls
					// the getter instead of reading the field.
					if (!item.isBaseItem() && virtualFlag) {
						// モデルのとき
						// 初期化していないので、ゲッターで取得
						String getterMethod = InterfaceTools.changeGetterNmae(item.getName(),
								item.getType() == FieldType.BOOLEAN);
						// 値の形態を変更する
						switch (item.getType()) {
						case STRING:
							setParameter("value", getterMethod + "()");
							break;
						case NUM:
							setParameter("value", getterMethod + "()");
							break;
						// For IMAGE the text shows "null" or "length=" plus the array length, e.g.
						// getX() == null ? "null" : "length=" + getX().length, rather than the
						// bytes.
						case IMAGE:
							setParameter("value", getterMethod + "()"
										+ " == null ? \"null\" : \"length=\""
										+ " + " + getterMethod + "()"
										+ ".length");
							break;
						case DATE:
							setParameter("value", getterMethod + "()");
							break;
						case TIME:
							setParameter("value", getterMethod + "()");
							break;
						case DATE_TIME:
							setParameter("value", getterMethod + "()");
							break;
						case BOOLEAN:
							setParameter("value", getterMethod + "()");
							break;
						// Types not listed print a fixed dash.
						default:
							setParameter("value", "\"-\"");
							break;
						}
					} else {
						// 定義のみ
						switch (item.getType()) {
						case STRING:
							setParameter("value", item.getName());
							break;
						case NUM:
							setParameter("value", item.getName());
							break;
						// Same null-or-length form as the getter variant, applied to the field.
						case IMAGE:
							setParameter("value", item.getName()
									+ " == null ? \"null\" : \"length=\""
									+ " + " + item.getName() + ".length");
							break;
						case DATE:
							setParameter("value", item.getName());
							break;
						case TIME:
							setParameter("value", item.getName());
							break;
						case DATE_TIME:
							setParameter("value", item.getName());
							break;
						case BOOLEAN:
							setParameter("value", item.getName());
							break;
						default:
							setParameter("value", "\"-\"");
							break;
						}
					}
					// The value is passed through setParameter rather than the array, so it must
					// be set just before this call; each item overwrites it.
					out(wkBaos, getText("body toString 2", new String[] {
							"name", item.getName(), "nameJp",
							item.getNameJp(), }));

				}
			}

			// リスト項目のtoStringを収集
			for (Integer includeId : includeId2ListNameMap.keySet()) {
				// Continues the shared comma counter, so a list entry after items gets a leading
				// comma.
				if (count++ > 0) {
					// ","
					out(wkBaos, getText("body toString 3"));
				}
				// 対象インターフェースを取得
				InterfaceData memIfData = project.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(includeId));
				// Each list is rendered with its Japanese label, field name and element class
				// name.
				out(wkBaos, getText(
						"body toString 2-multi",
						new String[] {
								"nameJp",
								new StringBuilder().append(
										includeId2ListNameJpMap.get(includeId))
										.toString(),
								"name",
								includeId2ListNameMap.get(includeId),
								"listClassName",
								InterfaceTools.changeClassNmae(memIfData
										.getName()), }));
			}
			// Closes the toString method after all entries.
			out(wkBaos, getText("body toString 4"));

			// Accessors use the same item filter as toString.
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (item.isEnable()
						&& (item.isBaseItem() || !item.isBaseItem()
								&& !includeId2ListNameMap
										.containsKey(item.getIncludeId()))) {

					// 型
					String type = InterfaceTools.getVoType(item.getType(),
							item.getLength(), item.getSubLength());
					// The getter name depends on whether the item is BOOLEAN.
					String getterMethod = InterfaceTools.changeGetterNmae(item.getName(),
							item.getType() == FieldType.BOOLEAN);
					String setterMethod = InterfaceTools.changeSetterNmae(item.getName());

					// ゲッター/セッター
					String name = "";
					String setName = "";
					String returnName = "";

					// Base items and every item outside model mode get accessors backed by their
					// own field.
					if (item.isBaseItem() || !virtualFlag) {
						// デフォルトの処理定義
						name = item.getName();
						setName = "this." + item.getName() + " = " + item.getName();
						returnName = item.getName();
						out(wkBaos, getText("body setter getter", new String[] {
								"name", name, "nameJp", item.getNameJp(), "type", type,
								"getterMethod", getterMethod, "setterMethod", setterMethod,
								"setName", setName, "returnName", returnName }));
					} else if (!includeId2ListNameMap
							.containsKey(item.getIncludeId())) {
						// モデル特殊名付きの処理定義
						// 対象インターフェースを取得
						InterfaceData baseIfData = project
								.getInterfaceDataManager().getInterfaceData(
										item.getIncludeDataId());
						// テーブル／インクルードリストの項目名
						InterfaceDataItem baseItem = baseIfData
								.getItem(item.getIncludeItemId());
						// The source item's name builds the record getter and setter calls.
						String baseName = baseItem.getName();

						name = item.getName();
						// 型
						String baseType = InterfaceTools.getVoType(baseItem.getType(),
								baseItem.getLength(), baseItem.getSubLength());
						// 同一型の場合
						if (type.equals(baseType)) {
							// Same type: the getter yields null while the record object is null,
							// otherwise the record's own getter; the setter calls the record's
							// setter directly.
							returnName = InterfaceTools.createRecName(
											includeId2RecNoMap.get(item.getIncludeId()))
											+ " == null ? null : "
											+ InterfaceTools.createRecName(includeId2RecNoMap.get(item.getIncludeId()))
											+ "." + InterfaceTools.changeGetterNmae(baseName,
											item.getType() == FieldType.BOOLEAN) + "()";
							setName = InterfaceTools.createRecName(
											includeId2RecNoMap.get(item.getIncludeId()))
											+ "." + InterfaceTools.changeSetterNmae(baseName)  
											+ "(" + item.getName() + ")";
						} 
						// 型が異なる場合
						else {
							// Different types: the getter wraps the record value in the conversion
							// method for the item's type, and the setter wraps the argument in the
							// method for the source item's type.
							returnName = InterfaceTools.getFieldChangeMethodName(item.getType(), item.getLength(), item.getSubLength())
									+ "("
									+ InterfaceTools.createRecName(includeId2RecNoMap.get(item.getIncludeId())) + 
									" == null ? null : " + InterfaceTools.createRecName(includeId2RecNoMap.get(item.getIncludeId())) 
									+ "." + InterfaceTools.changeGetterNmae(baseName,
											baseItem.getType() == FieldType.BOOLEAN) + "())";
							setName = InterfaceTools.createRecName(
									includeId2RecNoMap.get(item.getIncludeId())) + 
									"." + InterfaceTools.changeSetterNmae(baseName) + "(" +
									InterfaceTools.getFieldChangeMethodName(
											baseItem.getType(), baseItem.getLength(), baseItem.getSubLength()) +
											"(" + item.getName() + "))";
							// 変更メソッドのセットに追加
							TreeSet<String> wkSet = null;
							// Each pair is registered in both directions, e.g. item type A and
							// source type B add B under A and A under B, so helpers for both
							// conversions are emitted; the sets drop duplicates.
							if(changeFieldTypeMethodMap.containsKey(type)) {
								// 項目の型
								wkSet = changeFieldTypeMethodMap.get(type);
							} else {
								wkSet = new TreeSet<String>();
								changeFieldTypeMethodMap.put(type, wkSet);
							}
							wkSet.add(baseType);

							// 元項目の型
							if(changeFieldTypeMethodMap.containsKey(baseType)) {
								wkSet = changeFieldTypeMethodMap.get(baseType);
							} else {
								wkSet = new TreeSet<String>();
								changeFieldTypeMethodMap.put(baseType, wkSet);
							}
							wkSet.add(type);
						}
						
						// The record's class name is passed with the record name to the model
						// accessor template.
						String recordType = InterfaceTools.changeClassNmae(baseIfData.getName());

						out(wkBaos, getText("body setter getter2", new String[] {
								"name", name, "nameJp", item.getNameJp(), "type", type,
								"getterMethod", getterMethod, "setterMethod", setterMethod,
								"setName", setName, "returnName", returnName, 
								"recordName", InterfaceTools.createRecName(
										includeId2RecNoMap.get(item.getIncludeId())), "recordType", recordType
								}));
					}
				}
			}

			// リスト項目のメンバ定義を出力
			for (Integer includeId : includeId2ListNameMap.keySet()) {
				// 対象インターフェースを取得
				InterfaceData memIfData = project.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(includeId));

				// The list field name also drives the getter name and the recordName parameter of
				// the list member template.
				String recordName = includeId2ListNameMap.get(includeId);

				out(wkBaos, getText(
						"MultiMember",
						new String[] {
								"name",
								recordName,
								"nameJp",
								includeId2ListNameJpMap.get(includeId),
								"listClassName",
								InterfaceTools.changeClassNmae(memIfData
										.getName()),
								"getter",
								InterfaceTools.changeGetterNmae(recordName,
										false),
								"recordName",
								recordName,
								}));
			}
			// レコード項目のゲッター/セッターを出力
			if (virtualFlag) {
				// Record accessors follow the same ascending include order and numbering as the
				// record fields.
				for (Integer incId : includeId2InterfaceDataIdMap.keySet()) {
					InterfaceData memIfData = project
							.getInterfaceDataManager().getInterfaceData(
									includeId2InterfaceDataIdMap.get(incId));
					if (!includeId2ListNameMap.containsKey(incId)) {
						// レコード番号
						rec = includeId2RecNoMap.get(incId);
						// レコード定義
						String name = InterfaceTools.createRecName(rec);
						// ゲッター/セッター
						String getterMethod = InterfaceTools.changeGetterNmae(name,false);
						String setterMethod = InterfaceTools.changeSetterNmae(name);
						// Record accessors simply read and write the record field.
						String setName = 
								"this." + name + " = " + name;
						String returnName = name;

						// The record type is the class name of the included interface.
						String type = "";
						// 定義
						type = InterfaceTools.changeClassNmae(
												  memIfData.getName()
										);

						out(wkBaos, getText(
								"body setter getter",
								new String[] {
										"name", name, 
										"nameJp", "レコード" + rec + ":" + memIfData.getNameJp(), 
										"type", type,
										"getterMethod", getterMethod, 
										"setterMethod", setterMethod, 
										"setName", setName,
										"returnName", returnName, 
								}));
					}
				}
			}

			/***** 参照同値チェック *****/
			if(primaryKeyItemIdList.size() > 0) {
				// 参照同値チェック用
				out(wkBaos, getText("equalsPrimaryKeys start", new String[] {
						"className", className }));

				// One comparison per primary key in the order collected, wrapped by the start and
				// end templates; the method is written only when keys exist.
				for(Integer itemId : primaryKeyItemIdList) {
					InterfaceDataItem item = interfaceData.getItem(itemId);
					String getterName = InterfaceTools.changeGetterNmae(item.getName(),
							item.getType() == FieldType.BOOLEAN);
					
					// getVoComp builds the comparison for the item's type between the object
					// "target" and this object's getter call.
					String comp = InterfaceTools.getVoComp(
							item.getType(), item.getLength(), item.getSubLength(), "target",  getterName + "()");
					
					out(wkBaos, getText("equalsPrimaryKeys main", new String[] {
							"fieldNameJp", item.getNameJp(), 
							"comp", comp, 
							"getterName", getterName
							}));
				}
				
				out(wkBaos, getText("equalsPrimaryKeys end"));
			}

			/***** 複製メソッド *****/
			out(wkBaos, getText("clone", new String[] {
					"type", className, }));
			// Fields are copied for enabled base items or in non-model mode; model include values
			// travel with their records, cloned below.
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (item.isEnable() && (item.isBaseItem() || !virtualFlag)) {
					out(wkBaos, getText("clone 1", new String[] {
							"name", item.getName(),
							"cloneName", InterfaceTools.getVoClone(
									item.getType(), item.getLength(), item.getSubLength(), item.getName())
							}));
				}
			}
			// Each include is cloned as a list through "clone 3" or as a record through "clone 2".
			if (virtualFlag) {
				for (Integer incId : includeId2InterfaceDataIdMap.keySet()) {
					// 対象インターフェースを取得
					InterfaceData memIfData = project
					.getInterfaceDataManager().getInterfaceData(
							includeId2InterfaceDataIdMap.get(incId));
					// The choice follows the same list-name map used for the field definitions.
					if (includeId2ListNameMap.containsKey(incId)) {
						out(wkBaos, getText(
								"clone 3", new String[] {
										"name", includeId2ListNameMap.get(incId),
										"type", InterfaceTools.changeClassNmae(
												memIfData.getName())
										}));
					} else {
						// レコード番号
						rec = includeId2RecNoMap.get(incId);
						// レコード定義
						String name = InterfaceTools.createRecName(rec);
						out(wkBaos, getText(
								"clone 2", new String[] {
										"name", name,
										"type", InterfaceTools.changeClassNmae(
												memIfData.getName())
										}));
					}
				}
			}
			
			// Closes the clone method.
			out(wkBaos, getText("clone 4"));
			
			/***** 型変換メソッド *****/
			for(String type : changeFieldTypeMethodMap.keySet()) {
				// The template key is built from the type pair, so each pair collected needs a
				// matching entry; the sorted map and sets keep the output order fixed.
				for(String baseType : changeFieldTypeMethodMap.get(type)) {
					out(wkBaos, getText("change field type " + type + "-" + baseType));
				}
			}
			
			// class footer
			out(wkBaos, getText("footer"));
			// flush
			wkBaos.flush();

		} catch (IOException e) {
			// The original IOException is not attached to the thrown exception.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		} finally {
			// Closing is attempted only if the stream was created.
			if (wkBaos != null) {
				try {
					// Closing a ByteArrayOutputStream has no effect, so the buffer stays readable
					// afterwards and close errors are ignored.
					wkBaos.close();
				} catch (IOException e) {
				}
			}
		}
		// The file is named after the generated class, e.g. class Foo gives Foo.java, and holds
		// the whole buffer.
		return new AttributeFileImage(className + ".java", wkBaos.toByteArray());
	}
}

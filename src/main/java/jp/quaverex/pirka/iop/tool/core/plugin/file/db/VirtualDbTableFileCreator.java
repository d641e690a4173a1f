/*
 * Validates the attributes that define a virtual database table built from several included
 * tables, and generates Java source for a Model class that inserts, updates, deletes and reads the
 * combined record. preCheckAttribute writes field overrides, primary keys and multi-record anchors
 * onto the interface items, and the two checkAttribute overloads reject inconsistent link numbers,
 * link types and keys. create turns the includes into a parent-child tree with makeTree and
 * makeChaildLinkMap and orders it with makeUpdateIncludeIdList. It then passes the resulting maps
 * to createFileImage, which concatenates template text. Two included tables are joined when items
 * in them share a link number other than "00".
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.AttributeSimpleItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * The plugin is used in two ways: it is attached to interface items through the attribute
 * definitions, and it runs as a file creator through the parameter definitions. Its own fields are
 * static constants, and create stores only the loggerComment common parameter on the instance. All
 * other working data is built per call and passed between the methods as arguments.
 */
public class VirtualDbTableFileCreator extends
		FileCreatorSampleModelerTextCreatorSimplePlugin {

	private static final long serialVersionUID = 5713576716306191853L;

	// コアプラグイン共通項目///////////////////////////////////////////////////////////////////////////////////////
	public static final String PLUGIN_NAME = "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator";

	/**
	 * PLUGIN_NAME is the key this plugin's attributes are stored under. getName() is used with
	 * that meaning in every lookup below, both in dataMap and in interfaceData.getAttribute.
	 */
	public static final String PLUGIN_NAME_JP = "モデル・仮想データベーステーブル Javaソースファイル出力";

	// 入力項目
	public static final String PRIMARY_KEY_ATTACH_NAME = "primaryKey";
	/**
	 * Only primaryKey, linkOptionType and linkNo have definitions in attributeItems. The remaining
	 * keys are read in preCheckAttribute only when an item's attribute map already contains them.
	 */
	public static final String LINK_OPTION_TYPE_ATTACH_NAME = "linkOptionType";
	public static final String LINK_NO_ATTACH_NAME = "linkNo";
	/**
	 * Override keys read by preCheckAttribute for an item's use flag, name, Japanese name, type,
	 * length and sub length. A missing or empty value leaves that property of the item unchanged.
	 */
	public static final String USE_FIELD_ATTACH_NAME = "useField";
	public static final String FIELD_NAME_ATTACH_NAME = "fieldName";
	public static final String FIELD_NAME_JP_ATTACH_NAME = "fieldNameJp";
	public static final String FIELD_TYPE_JP_ATTACH_NAME = "fieldType";
	public static final String FIELD_LENGTH_JP_ATTACH_NAME = "fieldLength";
	public static final String FIELD_SUB_LENGTH_JP_ATTACH_NAME = "fieldSubLength";

	// 固定値
	public static final String SAFFIX_NAME_DAO = "Dao";
	/**
	 * Suffix appended to a source interface name to form its accessor name. create chooses Model
	 * when that source interface also has this plugin attached, and Dao otherwise. The suffix also
	 * completes template keys such as "insert dao model Dao".
	 */
	public static final String SAFFIX_NAME_MODEL = "Model";

	// 1:1、1:n、n:1、n:nリンクタイプ
	public static final String LINK_TYPE_ONE_ONE = "1:1";
	/**
	 * Link type values are written parent:child. A trailing R marks a reference-only link: create
	 * keeps those includes out of the insert, update and delete code but still reads them in the
	 * get code.
	 */
	public static final String LINK_TYPE_ONE_ONE_REF = "1:1R";
	public static final String LINK_TYPE_ONE_N = "1:n";
	public static final String LINK_TYPE_ONE_N_REF = "1:nR";

	/**
	 * n:1R and n:nR complete the eight link types. Every value appears in exactly two of the four
	 * sets below (left side, right side), and the R values also appear in the reference set.
	 */
	public static final String LINK_TYPE_N_ONE = "n:1";
	public static final String LINK_TYPE_N_ONE_RER = "n:1R";
	public static final String LINK_TYPE_N_N = "n:n";
	public static final String LINK_TYPE_N_N_REF = "n:nR";

	// 1:1、n:1リンクタイプ
	public static final HashSet<String> LINK_TYPE_ONE_SET = new HashSet<String>();

	// 1:n、n:nリンクタイプ
	public static final HashSet<String> LINK_TYPE_MULTI_SET = new HashSet<String>();

	// 左1系リンクタイプ
	public static final HashSet<String> LINK_TYPE_L_ONE_SET = new HashSet<String>();

	// 左n系リンクタイプ
	public static final HashSet<String> LINK_TYPE_L_MULTI_SET = new HashSet<String>();

	// 参照専用リンクタイプ
	public static final HashSet<String> LINK_TYPE_REF_SET = new HashSet<String>();

	static {

		// Left-one set, where the parent side is 1: 1:1, 1:1R, 1:n and 1:nR. create uses its
		// non-reference members to decide which children have their old rows deleted during
		// update.
		LINK_TYPE_L_ONE_SET.add(LINK_TYPE_ONE_ONE);
		LINK_TYPE_L_ONE_SET.add(LINK_TYPE_ONE_ONE_REF);
		LINK_TYPE_L_ONE_SET.add(LINK_TYPE_ONE_N);
		LINK_TYPE_L_ONE_SET.add(LINK_TYPE_ONE_N_REF);

		// Left-many set, where the parent side is n: n:1, n:1R, n:n and n:nR. Includes linked this
		// way are left out of the generated delete code.
		LINK_TYPE_L_MULTI_SET.add(LINK_TYPE_N_ONE);
		LINK_TYPE_L_MULTI_SET.add(LINK_TYPE_N_ONE_RER);
		LINK_TYPE_L_MULTI_SET.add(LINK_TYPE_N_N);
		LINK_TYPE_L_MULTI_SET.add(LINK_TYPE_N_N_REF);

		// Right-one set, where the child side is 1: 1:1, 1:1R, n:1 and n:1R.
		LINK_TYPE_ONE_SET.add(LINK_TYPE_ONE_ONE);
		LINK_TYPE_ONE_SET.add(LINK_TYPE_ONE_ONE_REF);
		LINK_TYPE_ONE_SET.add(LINK_TYPE_N_ONE);
		LINK_TYPE_ONE_SET.add(LINK_TYPE_N_ONE_RER);

		// Right-many set, where the child side is n: 1:n, 1:nR, n:n and n:nR. An include carrying
		// one of these types becomes a list property in the generated model and gets separate
		// multi-record fragments in every section.
		LINK_TYPE_MULTI_SET.add(LINK_TYPE_ONE_N);
		LINK_TYPE_MULTI_SET.add(LINK_TYPE_ONE_N_REF);
		LINK_TYPE_MULTI_SET.add(LINK_TYPE_N_N);
		LINK_TYPE_MULTI_SET.add(LINK_TYPE_N_N_REF);

		// Reference-only set, which holds the four R variants.
		LINK_TYPE_REF_SET.add(LINK_TYPE_ONE_ONE_REF);
		LINK_TYPE_REF_SET.add(LINK_TYPE_ONE_N_REF);
		LINK_TYPE_REF_SET.add(LINK_TYPE_N_ONE_RER);
		LINK_TYPE_REF_SET.add(LINK_TYPE_N_N_REF);

	}

	/**
	 * Attribute definitions shown when the plugin is attached to an item. The static array is
	 * built once and returned as the same reference by getAttributeItems.
	 */
	private static AttributeItem[] attributeItems;
	static {
		// Three attributes are defined. The primary-key check defaults to false. The link number
		// "00" is shown blank and means no link, followed by 01 to 20. The link type defaults to
		// empty. The validation code reads an empty type on a linked item as the parent side of
		// that link number, and a non-empty type as the child side.
		attributeItems = new AttributeItem[] {
				new AttributeSimpleItem(
						PRIMARY_KEY_ATTACH_NAME,
						"主キー",
						"仮想テーブルの主キー項目のときチェックします",
						AttributeType.CHECK,
						new AttributeData(false),
						null),
				new AttributeSimpleItem(
						LINK_NO_ATTACH_NAME,
						"リンク番号",
						"テーブル同士の結合に必要な項目に同じリンク番号を与えてください",
						AttributeType.SELECT,
						new AttributeData("00"),
						null,
						new Selecter("00", ""),
						new Selecter("01", "01"),
						new Selecter("02", "02"),
						new Selecter("03", "03"),
						new Selecter("04", "04"),
						new Selecter("05", "05"),
						new Selecter("06", "06"),
						new Selecter("07", "07"),
						new Selecter("08", "08"),
						new Selecter("09", "09"),
						new Selecter("10", "10"),
						new Selecter("11", "11"),
						new Selecter("12", "12"),
						new Selecter("13", "13"),
						new Selecter("14", "14"),
						new Selecter("15", "15"),
						new Selecter("16", "16"),
						new Selecter("17", "17"),
						new Selecter("18", "18"),
						new Selecter("19", "19"),
						new Selecter("20", "20")),
				new AttributeSimpleItem(
						LINK_OPTION_TYPE_ATTACH_NAME,
						"リンクタイプ（親：子）",
						"リンク番号で結合されたテーブルのリンクタイプを子テーブルのリンク番号に設定してください。1つのリンクにリンク番号が複数存在するときは１箇所に設定すれば有効になります。また無指定時は1:1が設定されたとみなされます。",
						AttributeType.SELECT, new AttributeData(""), null,
						new Selecter("", " "), 
						new Selecter("1:1", "1:1"),
						new Selecter("1:1R", "1:1(参照のみ)"),
						new Selecter("1:n", "1:n"),
						new Selecter("1:nR", "1:n(参照のみ)"),
						new Selecter("n:1", "n:1"),
						new Selecter("n:1R", "n:1(参照のみ)"),
						new Selecter("n:n", "n:n"),
						new Selecter("n:nR", "n:n(参照のみ)")),
		};
	}

	// パラメタ定数　必須//////////////////////
	private static ParameterItem[] parameterItems;
	static {
		// Three run parameters are defined: the target interface, the output package and the
		// logging switch, which defaults to on. Only the target interface has a checker.
		parameterItems = new ParameterItem[] {
				// 出力を行うインターフェース 必須
				new ParameterSimpleItem("targetInterface", "出力を行うインターフェース",
						"出力対象のインターフェースを指定します", ParameterType.INTERFACE, 0, null,
						new ParameterChecker() {
							@Override
							public void check(String value) throws InterfaceException {
								// A null or empty value is rejected, so the target interface is
								// the only parameter that must be filled in.
								if (value == null || value.length() <= 0) {
									throw new InterfaceException("未入力です");
								}
							};
						}),

				new ParameterSimpleItem("package", "パッケージ名", "出力されるクラスが属するパッケージ名を入力します", ParameterType.TEXT,
						null, null),
				// ログ出力
				new ParameterSimpleItem("logout", "ログ出力コードを付加",
						"操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
						ParameterType.CHECK, new ParameterData(true), null)

		};
	}

	/**
	 * コンストラクタ
	 * 
	 * @throws InterfaceException
	 */
	public VirtualDbTableFileCreator() throws InterfaceException {
		// Registers the plugin as a file creator under its qualified name and Japanese display
		// name. The four boolean flags go to the superclass unchanged.
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, true, true, true, true);
	}

	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself, not a copy built here.
		return parameterItems;
	}

	@Override
	public AttributeItem[] getAttributeItems() {
		return attributeItems;
	}

	@Override
	public String getComment() {
		return "モデル・仮想データベーステーブル用のJavaソースコードを出力します";
	}

	@Override
	public String getAttributeComment() {
		return "モデル・仮想データベーステーブルを定義する時にアッタチします。";
	}

	@Override
	public String getParameterComment() {
		// The help text embeds this plugin's own Japanese name because the target interface must
		// have this same plugin attached, which checkParameter enforces.
		return "モデル・仮想データベーステーブル用のJavaソースコードを出力します。\n" + "出力を行うインターフェースには『" + getNameJp() + "』が\n"
				+ "アッタチされている必要があります。";
	}

	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject, List<String> errrorKeyList)
			throws InterfaceException {
		// Validation is skipped entirely when dataMap has no targetInterface entry. Errors are
		// thrown as InterfaceException rather than added to errrorKeyList.
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		InterfaceData interfaceData = null;
		// 対象インターフェースの属性チェック
		if (targetInterfaceId != null) {
			interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
					targetInterfaceId.getValueInt());
			if (interfaceData == null) {
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}
			// The target interface must carry this plugin as an attachment. Otherwise create would
			// find no link attributes to build the tree from.
			if (!interfaceData.isAttached(getName())) {
				throw new InterfaceException("指定されたインターフェースには『" + getNameJp()
						+ "』をアッタッチする必要があります");
			}
			IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);
		}
	}

	/**
	 * 早期属性チェック
	 */
	@Override
	public void preCheckAttribute(int dataId,
			HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {

		// This plugin's attribute maps, keyed by item id in ascending TreeMap order. The
		// multi-record loop below relies on that order when it picks the first linked item of an
		// include.
		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(getName());
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager()
				.getInterfaceData(dataId);

		// First pass: copy each item's override attributes and primary key onto the item. change
		// records whether anything was set, so updateItem runs at most once per item and only when
		// needed.
		for (int itemId : myDataMap.keySet()) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			boolean change = false;

			AttributeData use = myAttributeMap.get(USE_FIELD_ATTACH_NAME);
			// Any non-empty useField value marks the item changed, even one that is none of true,
			// false or org.
			if (use != null && use.getValue().length() > 0) {
				// true forces the item enabled and false forces it disabled. org clears the use
				// flags for name, Japanese name, length and type. Because this runs before the
				// overrides below, an override present on the same item turns its own flag back
				// on.
				if ("true".equalsIgnoreCase(use.getValue())) {
					// 必ず利用
					item.setEnable(true);
				} else if ("false".equalsIgnoreCase(use.getValue())) {
					// 必ず未利用
					item.setEnable(false);
				} else if ("org".equalsIgnoreCase(use.getValue())) {
					// 標準動作
					item.setUseName(false);
					item.setUseNameJp(false);
					item.setUseLength(false);
					item.setUseType(false);
				}
				change = true;
			}

			AttributeData fieldName = myAttributeMap.get(FIELD_NAME_ATTACH_NAME);
			if (fieldName != null && fieldName.getValue().length() > 0) {
				// The raw name is passed through InterfaceTools.changeSafeInterfaceDataItemNmae
				// with an empty second argument. If the result is empty, the override is dropped
				// and the item keeps its current name and use flag.
				String safeFieldName = InterfaceTools.changeSafeInterfaceDataItemNmae(
						fieldName.getValue(), "");
				if (safeFieldName.length() > 0) {
					item.setName(safeFieldName);
					item.setUseName(true);
					change = true;
				}
			}

			// The Japanese name is taken as entered, without the conversion applied to the field
			// name.
			AttributeData fieldNameJp = myAttributeMap.get(FIELD_NAME_JP_ATTACH_NAME);
			if (fieldNameJp != null && fieldNameJp.getValue().length() > 0) {
				item.setNameJp(fieldNameJp.getValue());
				item.setUseNameJp(true);
				change = true;
			}

			AttributeData fieldType = myAttributeMap.get(FIELD_TYPE_JP_ATTACH_NAME);
			if (fieldType != null && fieldType.getValue().length() > 0) {
				// FieldType.valueOf needs the exact enum constant name. Any other text throws
				// IllegalArgumentException, which is not wrapped in InterfaceException here.
				item.setType(FieldType.valueOf(fieldType.getValue()));
				item.setUseType(true);
				change = true;
			}

			AttributeData fieldLength = myAttributeMap.get(FIELD_LENGTH_JP_ATTACH_NAME);
			AttributeData fieldSubLength = myAttributeMap.get(FIELD_SUB_LENGTH_JP_ATTACH_NAME);
			if (fieldLength != null && fieldLength.getValue().length() > 0) {
				// A length that is not a number is rejected with an error.
				int length = 0;
				try {
					// Integer.parseInt accepts a leading sign, so "-5" is stored as -5. "5.0" and
					// " 5" throw and are reported with the raw value.
					length = Integer.parseInt(fieldLength.getValue());
				} catch (NumberFormatException e) {
					throw new InterfaceException("フィールド長が数値ではありません：" + fieldLength.getValue());
				}
				item.setLength(length);
				item.setUseLength(true);
				change = true;
			}
			// The sub length is parsed independently of the length, but it sets the same length
			// use flag. Giving only a sub length therefore still marks the length as used.
			if (fieldSubLength != null && fieldSubLength.getValue().length() > 0) {
				int length = 0;
				try {
					length = Integer.parseInt(fieldSubLength.getValue());
				} catch (NumberFormatException e) {
					throw new InterfaceException("フィールドサブ長が数値ではありません：" + fieldSubLength.getValue());
				}
				item.setSubLength(length);
				item.setUseLength(true);
				change = true;
			}

			AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
			// Base items keep the primary-key flag on their InterfaceDataMyItem, which is saved at
			// once through updateMyItem. Included items keep it on the item itself and are saved
			// by updateItem below. In both cases a missing or unchecked attribute clears the flag,
			// so each pass rewrites it.
			if (item.isBaseItem()) {
				// 元々ある項目の場合
				InterfaceDataMyItem myItem = interfaceData.getMyItem(itemId);
				if (primaryKey != null && primaryKey.getValueBoolean()) {
					myItem.setPrimaryKey(true);
				} else {
					myItem.setPrimaryKey(false);
				}
				interfaceData.updateMyItem(myItem);
			} else {
				// 追加項目の場合
				if (primaryKey != null && primaryKey.getValueBoolean()) {
					item.setPrimaryKey(true);
				} else {
					item.setPrimaryKey(false);
				}
				// Included items are therefore saved on every pass, even when no other override
				// applied.
				change = true;
			}

			// Base items reach updateItem only when an override above set change. Their primary
			// key was already saved separately.
			if (change) {
				interfaceData.updateItem(item);
			}
		}

		// Include ids that have a child-many link type (1:n, 1:nR, n:n, n:nR) on at least one of
		// their items.
		HashSet<Integer> multiRecordsIncludeIdSet = new HashSet<Integer>();

		//////////////////////////////////////////////////////////////////////////////////////
		// 複数レコード設定を初期化し、複数リンクのインクルードIDを集める
		for (int itemId : myDataMap.keySet()) {
			// Second pass. Each included item first loses its multi-record settings, so anchors
			// from an earlier run do not survive a change of link type. Base items are left as
			// they are.
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem()) {
				item.setUseMultiRecordType(false);
				item.setMultiRecordType(false);
				interfaceData.updateItem(item);
			}
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			// 複数リンクのタイプを調べる
			AttributeData linkType = myAttributeMap.get(LINK_OPTION_TYPE_ATTACH_NAME);
			// A single item with a many-side link type marks its whole include as multi-record.
			if (linkType != null && LINK_TYPE_MULTI_SET.contains(linkType.getValue())) {
				multiRecordsIncludeIdSet.add(item.getIncludeId());
			}
		}

		// 複数レコードのインクルードはリンク番号のある最初の項目だけを有効にする
		for (Integer multiRecordsIncludeDataId : multiRecordsIncludeIdSet) {
			// For each multi-record include, items are walked in ascending item id. Items before
			// the first one with a link number are disabled, that first linked item becomes the
			// enabled anchor with multiRecordType on, and every later item of the include is
			// disabled. Example: include 2 with items 10 (no link), 11 (link 01) and 12 (link 02)
			// ends with 10 and 12 disabled and 11 as the anchor. All three keep useMultiRecordType
			// on.
			boolean flag = false;
			for (int itemId : myDataMap.keySet()) {
				HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
				if (myAttributeMap != null) {
					InterfaceDataItem item = interfaceData.getItem(itemId);
					if (item.getIncludeId() == multiRecordsIncludeDataId) {
						item.setUseMultiRecordType(true);
						item.setMultiRecordType(false);
						if (flag) {
							// 同じインクルード対象の２個以上のリンク番号は無視
							item.setEnable(false);
						} else {
							// A missing link number and "00" are treated alike, so neither can
							// make an item the anchor.
							AttributeData linkNo = myAttributeMap.get(LINK_NO_ATTACH_NAME);
							if (linkNo != null && !"00".equals(linkNo.getValue())) {
								// アンカーのリンク番号があるもの以外は利用不可に設定
								item.setEnable(true);
								item.setMultiRecordType(true);
								item.setUseMultiRecordType(true);
								flag = true;
							} else {
								item.setEnable(false);
							}
						}
						interfaceData.updateItem(item);
					}
				}
			}
		}
	}

	/**
	 * 個別属性チェック
	 */
	@Override
	public void checkAttribute(int dataId, int itemId, HashMap<String, AttributeData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// Per-item rule: a non-empty link type requires a real link number, so a missing, empty or
		// "00" link number is rejected. A link number without a type passes here; the overall
		// check decides whether that item is a valid parent.
		AttributeData linkType = dataMap.get(LINK_OPTION_TYPE_ATTACH_NAME);
		AttributeData linkNo = dataMap.get(LINK_NO_ATTACH_NAME);
		// An empty link type skips the rule, so plain unlinked items and parent-side items both
		// pass.
		if (linkType != null && linkType.getValue().length() > 0) {
			// リンク番号が指定されていない！
			if (linkNo == null || linkNo.getValue().length() <= 0
					|| "00".equals(linkNo.getValue())) {
				throw new InterfaceException("リンクタイプが指定されているのにリンク番号が指定されていません");
			}
		}
	}

	/**
	 * 総合属性チェック
	 */
	@Override
	public void checkAttribute(int dataId,
			HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// The first loop collects link data from every attributed item. The table-level rules are
		// then checked in a fixed order: one parent per link number, unique field names, exactly
		// one primary-key include, key agreement with the source table, link numbers shared by at
		// least two includes, many-side includes joined to at most one other include, reachability
		// from the root, and source keys under child links. The first rule that fails throws.
		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(getName());
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager()
				.getInterfaceData(dataId);

		// データIDとインクルードIDのマップを作成
		TreeMap<Integer, Integer> includeId2InterfaceDataIdMap = new TreeMap<Integer, Integer>();
		// プライマリキーとなるインクルードIDの管理セット
		HashSet<Integer> primaryKeyIncludeIdSet = new HashSet<Integer>();
		// 複数リンク（1:n,n:n）のタイプを調べる
		HashSet<Integer> multiRecordsIncludeIdSet = new HashSet<Integer>();
		// リンク番号の管理リスト
		HashMap<String, HashSet<Integer>> linkNoMap = new HashMap<String, HashSet<Integer>>();
		// インクルードのリンク番号を持つセット
		HashSet<Integer> includeIdOrgSet = new HashSet<Integer>();
		// Includes that carry at least one link number. It is compared later with includeIdOrgSet
		// to find included tables that have no link.
		HashSet<Integer> includeIdLinkNoSet = new HashSet<Integer>();
		// Lower-cased names of enabled items, so Code and CODE count as duplicates.
		HashSet<String> nameSet = new HashSet<String>();

		// Link type fixed per include. A second, different type on the same include is an error.
		HashMap<Integer, String> checkIncludeId2LinkTypeMap = new HashMap<Integer, String>();
		HashMap<Integer, Integer> checkIncludeId2LinkTypeCountMap = new HashMap<Integer, Integer>();
		// Link type per item id. It is used at the end to require that items carrying a type map
		// to a primary key in their source table.
		HashMap<Integer, String> checkItemId2LinkTypeMap = new HashMap<Integer, String>();

		// For each link number, the set of link type values seen on its items; an empty value
		// marks the parent side. Example: link 01 on include 1 with an empty type and on include 2
		// with 1:n gives {"", "1:n"}, which passes. {"1:n"} alone fails the parent check after the
		// loop.
		HashMap<String, HashSet<String>> parentLinkNoMap = new HashMap<String, HashSet<String>>();

		///////////////////////////////////////////////////////////////////
		for (Integer itemId : myDataMap.keySet()) {
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			if (myAttributeMap != null) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				// 主キーの設定チェック
				AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
				// A primary key may be placed only on an enabled item. Its include id is collected
				// so the number of key-holding includes can be checked after the loop.
				if (primaryKey != null && primaryKey.getValueBoolean()) {
					if (item.isEnable()) {
						primaryKeyIncludeIdSet.add(item.getIncludeId());
					} else {
						throw new InterfaceException("無効項目には主キーは設定できません");
					}
				}

				AttributeData linkNo = myAttributeMap.get(LINK_NO_ATTACH_NAME);
				AttributeData linkType = myAttributeMap.get(LINK_OPTION_TYPE_ATTACH_NAME);
				int includeId = item.getIncludeId();
				// コンフリクトリンク番号はエラーとする
				if (linkNo != null && !"00".equals(linkNo.getValue())) {
					// Items with include id 0 are not recorded in linkNoMap. For any other
					// include, a link number may appear only once within that include, and the
					// include is remembered as linked.
					if (includeId != 0) {
						HashSet<Integer> includeIdSet = null;
						if (!linkNoMap.containsKey(linkNo.getValue())) {
							includeIdSet = new HashSet<Integer>();
							linkNoMap.put(linkNo.getValue(), includeIdSet);
						} else {
							includeIdSet = linkNoMap.get(linkNo.getValue());
						}
						// Example: two items of include 3 both given link 02 fail here. As a
						// result, makeChaildLinkMap's map from link number to item never holds two
						// items of one include.
						if (includeIdSet.contains(includeId)) {
							throw new InterfaceException("リンク番号" + linkNo.getValue() + "が同じインクルード（テーブル）"
									+ includeId + "に指定されています");
						}
						includeIdSet.add(includeId);
						includeIdLinkNoSet.add(includeId);
					}

					// 同じリンク番号でリンクタイプ未設定が複数あるときはエラーとする
					HashSet<String> kinkTypeWkSet = null;
					if (parentLinkNoMap.containsKey(linkNo.getValue())) {
						kinkTypeWkSet = parentLinkNoMap.get(linkNo.getValue());
					} else {
						kinkTypeWkSet = new HashSet<String>();
						parentLinkNoMap.put(linkNo.getValue(), kinkTypeWkSet);
					}
					// Only an empty type is checked for repeats. Two parent-side items on the same
					// link number throw, while repeated child types are allowed.
					if (linkType != null && linkType.getValue().length() <= 0
							&& kinkTypeWkSet.contains(linkType.getValue())) {
						throw new InterfaceException("リンクタイプが未設定なリンクが複数存在します。リンク番号="
								+ linkNo.getValue());
					}
					kinkTypeWkSet.add(linkType.getValue());
				}
				// The include id of each included item is recorded here, whether the item is
				// linked or not.
				if (!item.isBaseItem()) {
					includeIdOrgSet.add(includeId);
				}
				//////////////////////////////////////////
				if (linkType != null && linkType.getValue().length() > 0) {
					// リンクタイプの一貫性をチェック（1つのインクルードで１つのリンクタイプをとれる。複数あるときはエラーとする）
					checkItemId2LinkTypeMap.put(item.getItemId(), linkType.getValue());
					// The first typed item of an include fixes the include's type, and later typed
					// items of that include must repeat it exactly.
					if (checkIncludeId2LinkTypeMap.containsKey(item.getIncludeId())) {
						if (linkType.getValue().equals(
								checkIncludeId2LinkTypeMap.get(item.getIncludeId()))) {
							// OK
						} else {
							//エラー
							throw new InterfaceException("1つのインクルード（テーブル）に複数のリンクタイプは設定できません");
						}
					} else {
						checkIncludeId2LinkTypeMap.put(item.getIncludeId(), linkType.getValue());
					}
					// Counts the typed items per include.
					if (!checkIncludeId2LinkTypeCountMap.containsKey(item.getIncludeId())) {
						checkIncludeId2LinkTypeCountMap.put(item.getIncludeId(), 1);
					} else {
						checkIncludeId2LinkTypeCountMap.put(item.getIncludeId(),
								checkIncludeId2LinkTypeCountMap.get(item.getIncludeId()) + 1);
					}
					// 複数リンクのものの抽出
					if (LINK_TYPE_MULTI_SET.contains(linkType.getValue())) {
						multiRecordsIncludeIdSet.add(item.getIncludeId());
					}
				}
				// Base items belong to no included table, so a link number on them is rejected.
				// The throw ends the whole validation, even though the number was already recorded
				// above.
				if (item.isBaseItem() && linkNo != null && !"00".equals(linkNo.getValue())) {
					throw new InterfaceException("インクルード（テーブル）では無い項目にはリンク番号を設定することはできません");
				}

			}
		}

		// リンクタイプ未設定（親）の項目が無いリンク番号はエラー
		for (String linkNo : parentLinkNoMap.keySet()) {
			// Each link number needs at least one item with an empty type, and that item
			// identifies the parent table of the link.
			HashSet<String> linkTypeWkSet = parentLinkNoMap.get(linkNo);
			if (!linkTypeWkSet.contains("")) {
				throw new InterfaceException("親テーブルの識別ができません。リンク番号=" + linkNo + "");
			}
		}

		// 有効項目のフィールド名の重複チェック（大文字小文字は区別しない）
		for (Integer itemId : myDataMap.keySet()) {
			// Field names must be unique among enabled items only. Items disabled by useField or
			// by the multi-record anchor rule may share a name.
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			if (myAttributeMap != null) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (item.isEnable()) {
					// The item's current name is used, which may already carry a fieldName
					// override applied by preCheckAttribute.
					if (nameSet.contains(item.getName().toLowerCase())) {
						throw new InterfaceException("フィールド名" + item.getName() + "が重複しています");
					}
					nameSet.add(item.getName().toLowerCase());
				}
			}
		}

		/////////////////////////////////////////////////////////////////////////////////
		// テーブル定義のチェック
		///
		if (primaryKeyIncludeIdSet.size() <= 0) {
			// At least one primary key is required, and all keys of the virtual table must come
			// from a single include, the root.
			throw new InterfaceException("主キーが指定されていません");
		}
		// Example: key items in includes 1 and 3 give a set size of 2 and fail here.
		if (primaryKeyIncludeIdSet.size() > 1) {
			throw new InterfaceException("主キーが複数のインクルード（テーブル）に設定されています　主キーは1のインクルードのみに設定可能です");
		}
		// ルートテーブルのタイプのチェック
		int includeId = primaryKeyIncludeIdSet.toArray(new Integer[0])[0];
		// The root include may not carry a link type. Its link numbers can only act as parent
		// sides, and the reachability walk starts from it.
		if (checkIncludeId2LinkTypeMap.containsKey(includeId)) {
			throw new InterfaceException("主キーが設定されているインクルード（テーブル）にはリンクタイプは設定できません");
		}

		/////////////////////////////////////////////////////////////////////////////////
		// 主キーのインクルードとインクルード元の主キーの整合性チェック
		for (Integer itemId : myDataMap.keySet()) {
			// Key agreement for the root include. Each of its included items that has an attribute
			// map must be a primary key here exactly when the matching item in its source
			// interface is a primary key there. Example: with source keys A and B and only A
			// checked here, the check fails on B.
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem() && item.getIncludeId() == includeId) {
				InterfaceData includeData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(item.getIncludeDataId());
				HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
				if (myAttributeMap != null) {
					AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
					InterfaceDataItem includeDataItem = includeData.getItem(item
							.getIncludeItemId());
					// The source item is found through getIncludeDataId and getIncludeItemId, so
					// ids here refer to the source interface, not to the virtual table.
					if (primaryKey != null && primaryKey.getValueBoolean()) {
						// 主キーがキーで無い
						if (!includeDataItem.isPrimaryKey()) {
							throw new InterfaceException("インクルード元でキーでない項目に主キーが設定されています");
						}
					} else {
						// 主キーがキー以外
						if (includeDataItem.isPrimaryKey()) {
							throw new InterfaceException("主キーがインクルード元ではキー以外の項目に設定されています");
						}
					}
				}
			}
		}

		// With exactly one many-side include, that include must not be the primary-key include.
		if (multiRecordsIncludeIdSet.size() == 1) {
			// テーブルの主キーとルート参照テーブルが同じ
			if (primaryKeyIncludeIdSet.contains(multiRecordsIncludeIdSet.toArray(new Integer[0])[0])) {
				throw new InterfaceException(
						"主キーが設定されているインクルード（テーブル）にはリンクオプションの複数レコードは指定できません。");
			}
		}

		// リンク番号は複数のインクルード（テーブル）に指定されなければならない
		for (String linkNo : linkNoMap.keySet()) {
			// A link number used by only one include joins nothing. It is rejected, and the
			// message names that include.
			if (linkNoMap.get(linkNo).size() <= 1) {
				throw new InterfaceException("インクルード（テーブル）"
						+ linkNoMap.get(linkNo).toArray(new Integer[0])[0] + "に指定されているリンク番号"
						+ linkNo + "が単独で指定されています");
			}
		}

		// インクルード側のリンク番号は設定されなければならない
		if (includeIdOrgSet.size() > 1) {
			// This check runs only when more than one include exists; every include must then
			// carry at least one link number. A virtual table built from a single include needs
			// none.
			for (Integer inId : includeIdOrgSet) {
				if (!includeIdLinkNoSet.contains(inId)) {
					throw new InterfaceException("インクルード（テーブル）" + inId + "にリンク番号が設定されていません");
				}
			}
		}

		// 複数レコードのインクルードは複数のインクルードとリンクできない
		for (Integer multiRecordsIncludeDataId : multiRecordsIncludeIdSet) {
			// For each many-side include, its link numbers are collected, and for each number the
			// other includes sharing it are found. A number counts only when exactly one other
			// include shares it. If the counted numbers lead to more than one distinct include,
			// the many-side include is rejected. Example: include 4 with 01 shared by include 1
			// and 02 shared by include 2 fails.
			HashSet<String> multiRecordsLinkNoSet = new HashSet<String>();
			for (Integer itemId : myDataMap.keySet()) {
				HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (item.getIncludeId() == multiRecordsIncludeDataId) {
					AttributeData linkNo = myAttributeMap.get(LINK_NO_ATTACH_NAME);
					if (linkNo != null && !"00".equals(linkNo.getValue())) {
						multiRecordsLinkNoSet.add(linkNo.getValue());
					}
				}
			}
			HashSet<Integer> linkIncludeIdSet = new HashSet<Integer>();
			for (String nowLinkNo : multiRecordsLinkNoSet) {
				// 同じリンク番号を持つ他のインクルード
				HashSet<Integer> tempIncludeIdSet = new HashSet<Integer>();
				for (Integer itemId : myDataMap.keySet()) {
					HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
					InterfaceDataItem item = interfaceData.getItem(itemId);
					if (item.getIncludeId() != multiRecordsIncludeDataId) {
						AttributeData linkNo = myAttributeMap.get(LINK_NO_ATTACH_NAME);
						if (linkNo != null && nowLinkNo.equals(linkNo.getValue())) {
							tempIncludeIdSet.add(item.getIncludeId());
						}
					}
				}
				// A number shared by two or more other includes adds nothing to linkIncludeIdSet,
				// so it cannot trigger the error.
				if (tempIncludeIdSet.size() == 1) {
					linkIncludeIdSet.add(tempIncludeIdSet.toArray(new Integer[0])[0]);
				}
			}
			// Joined to one other include at most, which the message suggests working around by
			// including a virtual table instead.
			if (linkIncludeIdSet.size() > 1) {
				throw new InterfaceException(
						"複数レコードが設定されているインクルード（テーブル）は複数のインクルード（テーブル）とリンクできません　これは仮想テーブルをインクルードすることにより回避可能です");
			}
		}

		// リンクの連結がすべて行えているか
		HashSet<Integer> useIncludeIdSet = new HashSet<Integer>();
		// 主キーとなるインクルードからのリンクをたどる
		linkFollow(includeId, useIncludeIdSet, myDataMap, interfaceData);
		// linkFollow has just marked every include reachable from the root through shared link
		// numbers. Fewer marked includes than the interface lists means some table is cut off from
		// the root.
		if (useIncludeIdSet.size() != interfaceData.getIncludeIfoList().length) {
			// リンク連結に切れ間
			throw new InterfaceException(
					"主キーが設定されているインクルードからたどれないインクルード（テーブル）が存在します　リンク番号の設定を確認してください");
		}

		// ///////////////////////////////////////////////////////////////////////////////
		// ////////////////////////
		// すべての必要データ収集は終了　以下はデータ整合性チェック
		for (IncludeInfo incInfo : interfaceData.getIncludeIfoList()) {
			// データIDとインクルードIDのマップを作成
			includeId2InterfaceDataIdMap.put(incInfo.getIncludeId(), incInfo.getIncludeDataId());
		}

		// ////////////////////////////////////////////////
		// リンクオプションが指定されているもののチェック
		for (Integer isIncludeId : includeIdOrgSet) {
			// Final rule for every non-root include that has a link type: each of its items that
			// carries a type must map to a primary key in its source table. Example: a child
			// include typed 1:n and linked on a source column that is not a key there fails.
			if (isIncludeId == includeId) {
				// チェック対象外
				continue;
			}
			for (int itemId : myDataMap.keySet()) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (!item.isBaseItem() && item.getIncludeId() == isIncludeId) {
					// インクルードかつ対象のインクルードID
					InterfaceDataItem includeItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(item.getIncludeDataId())
							.getItem(item.getIncludeItemId());
					if (checkIncludeId2LinkTypeMap.containsKey(isIncludeId)) {
						String linkType = checkIncludeId2LinkTypeMap.get(isIncludeId);
						// リンクタイプを持つ項目はインクルード元の主キーでなければならない
						if (!includeItem.isPrimaryKey() && checkItemId2LinkTypeMap.containsKey(itemId)) {
							throw new InterfaceException("子テーブルのリンク設定がインクルード元テーブルの主キーではありません。インクルード番号="
									+ isIncludeId);
						}
					}
				}
			}
		}
	}

	/**
	 * リンク番号をたどる
	 * 
	 * @param includeId
	 * @param useIncludeIdSet
	 * @param myDataMap
	 * @param interfaceData
	 * @throws InterfaceException
	 */
	private void linkFollow(int includeId, HashSet<Integer> useIncludeIdSet,
			TreeMap<Integer, HashMap<String, AttributeData>> myDataMap, InterfaceData interfaceData)
			throws InterfaceException {
		// Depth-first walk: marks this include, gathers its link numbers, finds unmarked includes
		// that share any of them, then recurses into each. Neighbours are gathered before
		// recursing, so an include can be entered twice when two branches reach it. Adding it to
		// the set again changes nothing, and the walk ends because each call looks only for
		// unmarked includes.
		useIncludeIdSet.add(includeId);
		HashSet<String> linkNoSet = new HashSet<String>();
		for (int itemId : myDataMap.keySet()) {
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (item.getIncludeId() == includeId) {
				// 対象のインクルードID
				AttributeData linkNo = myAttributeMap.get(LINK_NO_ATTACH_NAME);
				if (linkNo != null && !"00".equals(linkNo.getValue())) {
					linkNoSet.add(linkNo.getValue());
				}
			}
		}

		HashSet<Integer> linkIncludeIdSet = new HashSet<Integer>();
		for (String nowLinkNo : linkNoSet) {
			for (int itemId : myDataMap.keySet()) {
				HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
				InterfaceDataItem item = interfaceData.getItem(itemId);
				// Includes already marked are skipped, which keeps the walk from going back to its
				// parent through the shared link number.
				if (!useIncludeIdSet.contains(item.getIncludeId())) {
					// まだ未チェック
					AttributeData linkNo = myAttributeMap.get(LINK_NO_ATTACH_NAME);
					if (linkNo != null && nowLinkNo.equals(linkNo.getValue())) {
						linkIncludeIdSet.add(item.getIncludeId());
					}
				}
			}
		}
		// Recursion depth grows with the length of the longest link chain, which is bounded by the
		// number of includes.
		for (int checkIncludeId : linkIncludeIdSet) {
			linkFollow(checkIncludeId, useIncludeIdSet, myDataMap, interfaceData);
		}
	}

	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// The three parameters are read without null checks, so dataMap must hold entries for
		// targetInterface, package and logout.
		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
				targetInterfaceId);
		// Only this lookup is checked for null. The source interfaces looked up later are used
		// directly.
		if (interfaceData == null) {
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}

		String packageName = dataMap.get("package").getValue();
		boolean logout = dataMap.get("logout").getValueBoolean();
		// loggerComment is empty when logging is requested and the Java line-comment marker //
		// otherwise. It is stored via setCommonParameter before createFileImage renders any
		// template.
		this.setCommonParameter("loggerComment", logout ? "" : "//");

		// ルートテーブルを見つける
		int rootIncludeId = -1;
		// データIDとインクルードIDのマップを作成
		TreeMap<Integer, Integer> includeId2InterfaceDataIdMap = new TreeMap<Integer, Integer>();
		// インクルードIDとレコード番号のマップ
		TreeMap<Integer, Integer> includeId2RecNoMap = new TreeMap<Integer, Integer>();
		// リストを保持しているインクルードIDと名前のマップ
		TreeMap<Integer, String> includeId2ListNameMap = new TreeMap<Integer, String>();
		// 右多ノードのID一覧
		HashSet<Integer> rightMultiIncludeIdSet = new HashSet<Integer>();
		// 左多ノードのID一覧
		HashSet<Integer> leftMultiIncludeIdSet = new HashSet<Integer>();
		// 主キーアイデムのIDリスト
		List<Integer> primaryKeyItemIdList = new LinkedList<Integer>();
		// ノードのツリー関係
		HashMap<Integer, HashSet<Integer>> treeMap = new HashMap<Integer, HashSet<Integer>>();
		// 親子ノードのつながりを保持したマップ
		HashMap<Integer, NodeLinkInfo> chaildLinkMap = new HashMap<Integer, VirtualDbTableFileCreator.NodeLinkInfo>();
		// 登録処理での処理
		List<Integer> updateUseIncludeIdList = new LinkedList<Integer>();
		// Data ids behind the includes that the insert and update code touch. Each distinct id
		// gets one accessor declaration.
		HashSet<Integer> updateUseDataIdSet = new HashSet<Integer>();
		// 削除処理での処理
		List<Integer> deleteUseIncludeIdList = new LinkedList<Integer>();
		// Same as above for the delete code, which covers fewer includes.
		HashSet<Integer> deleteUseDataIdSet = new HashSet<Integer>();
		// 参照のみのインクルードID
		HashSet<Integer> getIncludeIdSet = new HashSet<Integer>();
		// 取得処理での処理
		List<Integer> getUseIncludeIdList = new LinkedList<Integer>();
		// Data ids of every include in the tree, reference-only ones included, for the get code
		// and for the suffix map.
		HashSet<Integer> getUseDataIdSet = new HashSet<Integer>();
		// Includes linked with a parent-one type that is not reference-only, that is 1:1 or 1:n.
		// createFileImage receives this set as rightOneNonRefIncludeIdSet and, in the update code,
		// emits a delete of old rows for them.
		HashSet<Integer> leftOneNonRefIncludeIdSet = new HashSet<Integer>();
		// データIDとサフィックス（Dao・Model）のマップ
		HashMap<Integer, String> saffixMap = new HashMap<Integer, String>();

		// Item ids in the order the interface returns them. The first-match choice of list name
		// below follows this order.
		Integer[] itemIds = interfaceData.getAllItemIdList();

		// ////////////////////////
		// 各種のマップ生成
		for (Integer itemId : itemIds) {
			// Classification pass over included items. A checked primary key sets the root
			// include; if several includes had keys the last one seen would win, a case
			// checkAttribute rejects. The item's link type sorts its include into the child-many,
			// left-many, reference-only and left-one non-reference sets.
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem()) {
				// 親のテーブルを特定
				AttributeData primaryKey = interfaceData.getAttribute(itemId, getName(),
						PRIMARY_KEY_ATTACH_NAME);
				if (primaryKey != null && primaryKey.getValueBoolean()) {
					rootIncludeId = item.getIncludeId();
					primaryKeyItemIdList.add(itemId);
				}
				// 右多のノードを抽出
				AttributeData linkOption = interfaceData.getAttribute(itemId, getName(),
						LINK_OPTION_TYPE_ATTACH_NAME);
				// One typed item puts its whole include into a set, and the contains check keeps
				// each include in a set once.
				if (linkOption != null && LINK_TYPE_MULTI_SET.contains(linkOption.getValue())) {
					if (!rightMultiIncludeIdSet.contains(item.getIncludeId())) {
						rightMultiIncludeIdSet.add(item.getIncludeId());
					}
				}
				// 左多のノードを抽出
				if (linkOption != null && LINK_TYPE_L_MULTI_SET.contains(linkOption.getValue())) {
					if (!leftMultiIncludeIdSet.contains(item.getIncludeId())) {
						leftMultiIncludeIdSet.add(item.getIncludeId());
					}
				}
				// 参照のみのノードを抽出
				if (linkOption != null && LINK_TYPE_REF_SET.contains(linkOption.getValue())) {
					// An include linked with an R type is marked reference-only, which removes it
					// from the insert, update and delete lists later.
					getIncludeIdSet.add(item.getIncludeId());
				}
				// 左1系リンクで参照以外のもの
				if (linkOption != null && LINK_TYPE_L_ONE_SET.contains(linkOption.getValue())
						&& !LINK_TYPE_REF_SET.contains(linkOption.getValue())) {
					// Example: 1:n lands here, 1:nR does not, and n:1 does not.
					leftOneNonRefIncludeIdSet.add(item.getIncludeId());
				}
			}
		}

		// ////////////////////////////////////////////////////////////////////
		for (Integer itemId : itemIds) {
			// For each child-many include, the first linked item in item order supplies the name
			// of the list property. Later linked items of the same include do not replace it.
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem() && rightMultiIncludeIdSet.contains(item.getIncludeId())) {
				// 複数レコードの項目で対象のIDである。
				AttributeData linkOption = interfaceData.getAttribute(itemId, getName(),
						LINK_NO_ATTACH_NAME);
				if (linkOption != null && linkOption.getValue().length() > 0
						&& !"00".equals(linkOption.getValue())) {
					if (!includeId2ListNameMap.containsKey(item.getIncludeId())) {
						// 無ければ登録
						// 複数レコードついてはインクルードIDとリストデータは一対一
						includeId2ListNameMap.put(item.getIncludeId(), item.getName());
					}
				}
			}
		}

		// Maps each include id to the data id of its source interface. Every later lookup of a
		// source interface or suffix goes through this map.
		for (IncludeInfo incInfo : interfaceData.getIncludeIfoList()) {
			// データIDとインクルードIDのマップを作成
			includeId2InterfaceDataIdMap.put(incInfo.getIncludeId(), incInfo.getIncludeDataId());
		}
		// インクルードリストにまとめる
		int recNo = 0;
		// Includes that are not lists get record numbers in ascending include id. Example:
		// includes 1, 2 and 3 with 2 a list give record 1 to include 1 and record 2 to include 3.
		// List includes get no record number and are addressed by their list name instead.
		for (Integer incId : includeId2InterfaceDataIdMap.keySet()) {
			if (!includeId2ListNameMap.containsKey(incId)) {
				// リストテーブルではないものにレコード番号を割当
				recNo++;
				includeId2RecNoMap.put(incId, recNo);
			}
		}

		// 木を作る
		HashSet<Integer> usedIncludeIdSet = new HashSet<Integer>();
		// The root is marked first so that no include can adopt it as a child.
		usedIncludeIdSet.add(rootIncludeId);
		makeTree(rootIncludeId, treeMap, usedIncludeIdSet, targetInterfaceId, interfaceProject);

		// リンク関係を作る
		makeChaildLinkMap(rootIncludeId, chaildLinkMap, treeMap, targetInterfaceId, interfaceProject);

		// 取得処理で必要な一覧を生成
		makeUpdateIncludeIdList(getUseIncludeIdList, rootIncludeId, treeMap);
		// getUseIncludeIdList was just filled in tree preorder, parent before children, and holds
		// every include reachable from the root.
		for (Integer includeId : getUseIncludeIdList) {
			getUseDataIdSet.add(includeId2InterfaceDataIdMap.get(includeId));
		}

		// Suffix per data id: Model when that source interface itself has this plugin attached,
		// otherwise Dao. Two includes from one source interface share one entry.
		for (Integer dataId : getUseDataIdSet) {
			InterfaceData chaidData = interfaceProject.getInterfaceDataManager().getInterfaceData(
					dataId);
			if (chaidData.isAttached(getName())) {
				// モデルの最優先変換
				saffixMap.put(dataId, SAFFIX_NAME_MODEL);
			} else {
				// その他は通常
				saffixMap.put(dataId, SAFFIX_NAME_DAO);
			}
		}

		// Insert and update cover every tree include except reference-only ones. Delete
		// additionally drops includes linked with a left-many type (n:1, n:1R, n:n, n:nR). All
		// three lists keep the preorder of the get list.
		for (Integer includeId : getUseIncludeIdList) {
			if (getIncludeIdSet.contains(includeId)) {
				// 参照のみのノードは対象から外れる
				continue;
			}

			// 登録処理で必要な一覧を生成
			updateUseIncludeIdList.add(includeId);
			updateUseDataIdSet.add(includeId2InterfaceDataIdMap.get(includeId));

			// 削除処理で必要な一覧を生成（リンクテーブルは削除対象外のため）
			if (!leftMultiIncludeIdSet.contains(includeId)) {
				// The root has no link type, so it is never in the left-many set and always
				// reaches the delete list.
				deleteUseIncludeIdList.add(includeId);
				deleteUseDataIdSet.add(includeId2InterfaceDataIdMap.get(includeId));
			}
		}

		// Output files by name. The generated source is always added, and with logging on three
		// bundled resources are read from the classpath and added as well.
		HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
		byte[] image;
		try {
			image = createFileImage(interfaceProject, targetInterfaceId, packageName,
					rootIncludeId, includeId2ListNameMap, includeId2InterfaceDataIdMap,
					includeId2RecNoMap, primaryKeyItemIdList, treeMap, chaildLinkMap,
					updateUseIncludeIdList, deleteUseIncludeIdList, getUseIncludeIdList,
					updateUseDataIdSet, deleteUseDataIdSet, getUseDataIdSet, saffixMap,
					leftOneNonRefIncludeIdSet);
			fileMap.put(InterfaceTools.changeClassNmae(interfaceData.getName()) + SAFFIX_NAME_MODEL
					+ ".java", image);
			// The log4j jar, its properties file and a read-me are bundled only when logging code
			// is requested.
			if (logout) {
				fileMap.put("log4j-1.2.16.jar",
						getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
				fileMap.put("log4j.properties",
						getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
				fileMap.put("readMeLog.txt",
						getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
			}
			// A lone generated source is returned as a plain file; this happens only when logging
			// is off. Otherwise every file is packed by createZipImage into a zip named after the
			// class plus ModelJava.zip.
			if (fileMap.size() == 1) {
				String fileName = fileMap.keySet().toArray(new String[0])[0];
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			} else {
				return new AttributeFileImage(InterfaceTools
						.changeClassNmae(interfaceData.getName()) + SAFFIX_NAME_MODEL + "Java.zip",
						createZipImage(fileMap));
			}

		} catch (IOException e) {
			// IOExceptions from reading resources, zipping or generating are reported as a generic
			// InterfaceException without the cause.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}

	}

	/**
	 * Preorder walk of treeMap from parentIncludeId, appending each include before its children.
	 * Each node reached has a treeMap entry because makeTree creates one for every node it visits.
	 * Sibling order follows HashSet iteration and is not sorted.
	 */
	protected void makeUpdateIncludeIdList(List<Integer> includeIdList, int parentIncludeId,
			HashMap<Integer, HashSet<Integer>> treeMap) {
		includeIdList.add(parentIncludeId);
		for (Integer chaildIncludeId : treeMap.get(parentIncludeId)) {
			makeUpdateIncludeIdList(includeIdList, chaildIncludeId, treeMap);
		}
	}

	/**
	 * Builds the include tree one level at a time. The parent's entry is created first, left empty
	 * for a leaf, and its link numbers are gathered. Every unmarked include with an item sharing
	 * one of them becomes a child and is marked at once, before any recursion, so an include
	 * reachable from two parents hangs only under the first to find it. Example: root 1 has 01 and
	 * 02, include 2 has 01, include 3 has 02 and 03, and include 4 has 03. Root 1 gets children
	 * {2,3}, and 3 gets {4}.
	 */
	protected void makeTree(int parentIncludeId,
			HashMap<Integer, HashSet<Integer>> treeMap, HashSet<Integer> usedIncludeIdSet,
			int targetInterfaceId, InterfaceProject interfaceProject) throws InterfaceException {
		HashSet<Integer> chaildIncludeIdSet = new HashSet<Integer>();
		treeMap.put(parentIncludeId, chaildIncludeIdSet);
		// The interface is loaded again on each call; every call works on the same target
		// interface.
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
				targetInterfaceId);
		Integer[] itemIds = interfaceData.getAllItemIdList();
		//親リンクの一覧を作る
		HashSet<String> linkNoSet = new HashSet<String>();
		// Gathers the parent's link numbers from its included items, ignoring "00" and missing
		// values.
		for (Integer itemId : itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem() && item.getIncludeId() == parentIncludeId) {
				AttributeData linkNo = interfaceData
						.getAttribute(itemId, getName(), LINK_NO_ATTACH_NAME);
				if (linkNo != null && !"00".equals(linkNo.getValue())) {
					linkNoSet.add(linkNo.getValue());
				}
			}
		}

		// Scans all items again for candidate children. Base items are excluded because they have
		// no include of their own.
		for (Integer itemId : itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem() && !usedIncludeIdSet.contains(item.getIncludeId())) {
				AttributeData linkNo = interfaceData
						.getAttribute(itemId, getName(), LINK_NO_ATTACH_NAME);
				if (linkNo != null && !"00".equals(linkNo.getValue())
						&& linkNoSet.contains(linkNo.getValue())) {
					// Several items of one child include may match, and the contains check adds
					// that include once.
					if (!chaildIncludeIdSet.contains(item.getIncludeId())) {
						chaildIncludeIdSet.add(item.getIncludeId());
						usedIncludeIdSet.add(item.getIncludeId());
					}
				}
			}
		}
		// 子ノードに関しては木構造を作る
		for (Integer chaildIncludeId : chaildIncludeIdSet) {
			// Children are processed only after the whole level has been marked, which is what
			// gives the first-finder rule above.
			makeTree(chaildIncludeId, treeMap, usedIncludeIdSet, targetInterfaceId,
					interfaceProject);
		}
	}

	/**
	 * Records, for each tree edge, the columns that join parent and child. Within the parent, each
	 * link number maps to the item's id in its source table (getIncludeItemId). Each child item
	 * with a matching link number adds a pair of those source ids. Example: a parent item from
	 * source id 5 on link 01 and a child item from source id 3 on 01 give the pair (5, 3).
	 */
	protected void makeChaildLinkMap(int parentIncludeId,
			HashMap<Integer, NodeLinkInfo> chaildLinkMap,
			HashMap<Integer, HashSet<Integer>> treeMap, int targetInterfaceId,
			InterfaceProject interfaceProject) throws InterfaceException {
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
				targetInterfaceId);
		Integer[] itemIds = interfaceData.getAllItemIdList();
		HashMap<String, Integer> linkNo2ItemIdMap = new HashMap<String, Integer>();
		// 親インクルードIDのリンク番号と項目IDのマップを作る
		for (Integer itemId : itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (!item.isBaseItem() && item.getIncludeId() == parentIncludeId) {
				AttributeData linkNo = interfaceData
						.getAttribute(itemId, getName(), LINK_NO_ATTACH_NAME);
				if (linkNo != null && !"00".equals(linkNo.getValue())) {
					// One item per link number per include is assumed here, as checkAttribute
					// enforces. A second item would overwrite the first.
					linkNo2ItemIdMap.put(linkNo.getValue(), item.getIncludeItemId());
				}
			}
		}
		// treeMap has an entry for every node makeTree visited, so this is never missing for a
		// node reached through the tree.
		HashSet<Integer> chaildIncludeIdSet = treeMap.get(parentIncludeId);
		for (Integer chaidIncludeId : chaildIncludeIdSet) {
			// 親と子のインクルードIDをセット
			NodeLinkInfo nodeLinkInfo = new NodeLinkInfo(parentIncludeId, chaidIncludeId);
			// The map is keyed by child include. Because makeTree hangs each include under one
			// parent, every non-root tree node gets exactly one entry.
			chaildLinkMap.put(chaidIncludeId, nodeLinkInfo);
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				if (!item.isBaseItem() && item.getIncludeId() == chaidIncludeId) {
					AttributeData linkNo = interfaceData.getAttribute(itemId, getName(),
							LINK_NO_ATTACH_NAME);
					if (linkNo != null && !"00".equals(linkNo.getValue())) {
						// A child link number that the parent does not have joins the child to
						// some other include and adds no pair to this edge.
						if (linkNo2ItemIdMap.containsKey(linkNo.getValue())) {
							nodeLinkInfo.addItemId(new PairItemId(linkNo2ItemIdMap.get(linkNo
									.getValue()), item.getIncludeItemId()));
						}
					}
				}
			}
			// 子ノードのリンク関係を作る
			makeChaildLinkMap(chaidIncludeId, chaildLinkMap, treeMap, targetInterfaceId,
					interfaceProject);
		}
	}

	/**
	 * One parent-child edge of the include tree with its join columns, kept in the order the
	 * child's items were scanned. createFileImage emits one key check and one key copy per pair.
	 */
	class NodeLinkInfo {

		private Integer parentIncludeId;

		private Integer chaildIncludeId;

		/**
		 * The list is created empty in the constructor and only appended to, so an edge with no
		 * matching link numbers yields an empty list rather than null.
		 */
		private List<PairItemId> linkedItemIdList;

		public NodeLinkInfo(Integer parentIncludeId, Integer chaildIncludeId) {
			super();
			this.parentIncludeId = parentIncludeId;
			this.chaildIncludeId = chaildIncludeId;
			linkedItemIdList = new LinkedList<VirtualDbTableFileCreator.PairItemId>();
		}

		public Integer getParentIncludeId() {
			return parentIncludeId;
		}

		public Integer getChaildIncludeId() {
			return chaildIncludeId;
		}

		public void addItemId(PairItemId pairItemId) {
			linkedItemIdList.add(pairItemId);
		}

		public List<PairItemId> getPairItemIdList() {
			return linkedItemIdList;
		}
	}

	/**
	 * A join column pair. Both values are item ids inside the source interfaces of the parent and
	 * child includes, so lookups first map the include id to its data id.
	 */
	class PairItemId {
		private Integer parentItemId;

		private Integer chaildItemId;

		public PairItemId(Integer parentItemId, Integer chaildItemId) {
			super();
			this.parentItemId = parentItemId;
			this.chaildItemId = chaildItemId;
		}

		public Integer getParentItemId() {
			return parentItemId;
		}

		public Integer getChaildItemId() {
			return chaildItemId;
		}

	}

	/**
	 * Writes the generated class as consecutive template fragments into one byte buffer: an
	 * optional package line, the header, then the insert, update, delete and get sections, the
	 * primary-key getters and a common trailer. Each getText call takes a template key followed by
	 * placeholder name and value pairs. Within a section the root comes first, then non-list
	 * includes in tree preorder, so a parent record's keys are checked and copied before its
	 * child's fragment, then list includes in ascending include id.
	 */
	protected byte[] createFileImage(InterfaceProject interfaceProject, int targetInterfaceId,
			String packageName, int rootIncludeId, TreeMap<Integer, String> includeId2ListNameMap,
			TreeMap<Integer, Integer> includeId2InterfaceDataIdMap,
			TreeMap<Integer, Integer> includeId2RecNoMap, List<Integer> primaryKeyItemIdList,
			HashMap<Integer, HashSet<Integer>> treeMap,
			HashMap<Integer, NodeLinkInfo> chaildLinkMap, List<Integer> updateIncludeIdList,
			List<Integer> deleteIncludeIdList, List<Integer> getIncludeIdList,
			HashSet<Integer> updateUseDataIdSet, HashSet<Integer> deleteUseDataIdSet,
			HashSet<Integer> getUseDataIdSet, HashMap<Integer, String> saffixMap,
			HashSet<Integer> rightOneNonRefIncludeIdSet) throws IOException, InterfaceException {

		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
				targetInterfaceId);
		// voName is the class name derived from the interface name, and the generated class adds
		// the Model suffix to it.
		String voName = InterfaceTools.changeClassNmae(interfaceData.getName());
		String className = voName + SAFFIX_NAME_MODEL;

		InterfaceData ifPrimaryKeyData = interfaceProject.getInterfaceDataManager()
				.getInterfaceData(
						includeId2InterfaceDataIdMap.get(rootIncludeId));
		// Accessor name of the root include, built from its raw interface name and suffix. It is
		// converted to member or class form where it is used.
		String primaryKeyDaoName = ifPrimaryKeyData.getName()
				+ saffixMap.get(includeId2InterfaceDataIdMap.get(rootIncludeId));

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();

			// A missing or blank package name omits the package statement.
			if (packageName != null && packageName.trim().length() > 0) {
				out(baos, getText("package", "package", packageName));
			}
			// The header and every section start receive the virtual table's own Japanese name,
			// while per-include fragments receive the source table's Japanese name.
			out(baos,
					getText("header", "nameJp", interfaceData.getNameJp(), "className", className));
			out(baos, getText("insert start", "nameJp", interfaceData.getNameJp(), "voName", voName));

			// One accessor declaration per distinct data id. The template key ends in the suffix,
			// so Model and Dao sources use different fragments.
			for (Integer dataId : updateUseDataIdSet) {
				InterfaceData ifData = interfaceProject.getInterfaceDataManager().getInterfaceData(
						dataId);
				String saffix = saffixMap.get(dataId);
				String daoName = ifData.getName() + saffix;
				out(baos,
						getText("insert dao model " + saffix, "nameJp", interfaceData.getNameJp(),
								"daoClassName", InterfaceTools.changeClassNmae(daoName), "daoName",
								InterfaceTools.changeMemberNmae(daoName)));
			}

			// 主キーをもらう
			out(baos,
					getText(
							"insert main root",
							"nameJp",
							ifPrimaryKeyData.getNameJp(),
							"daoName",
							InterfaceTools.changeMemberNmae(primaryKeyDaoName),
							"recordGetter",
							InterfaceTools.changeGetterNmae(InterfaceTools
									.createRecName(includeId2RecNoMap.get(rootIncludeId)), false)));

			// 登録処理コード作成
			for (Integer includeId : updateIncludeIdList) {
				// The root was written by the fragment above, so it is skipped here.
				if (includeId == rootIncludeId) {
					// 対象外
					continue;
				}
				// List includes are written in a separate loop after the single-record ones.
				if (includeId2ListNameMap.containsKey(includeId)) {
					// リスト用テーブルは対象外
					continue;
				}
				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(includeId));
				// Record names come from the record numbers assigned in create. List includes have
				// none, which is why they are excluded above.
				String recordName = InterfaceTools.createRecName(includeId2RecNoMap.get(includeId));

				out(baos,
						getText("insert main 1",
								"nameJp",
								includInterfaceData.getNameJp(),
								"recordGetter",
								InterfaceTools.changeGetterNmae(recordName,
										false)));

				// Each non-root tree node has an edge entry, so the parent record for the key
				// copies is the tree parent, not necessarily the root.
				NodeLinkInfo nodeLinkInfo = chaildLinkMap.get(includeId);
				List<PairItemId> pairItemIdList = nodeLinkInfo.getPairItemIdList();

				// All parent key checks come first, then the fragment between, then all key copies
				// from the parent record to the child record. Both loops walk the pairs in the
				// same order.
				for (PairItemId pairItemId : pairItemIdList) {
					// 親のキー項目をチェック
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					out(baos,
							getText(
									"insert key check",
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				// Fragment placed between the key checks and the key copies, with no placeholders.
				out(baos, getText("insert main 1.5"));

				for (PairItemId pairItemId : pairItemIdList) {
					// 親からキーを見つけて子にセット（全て必須）
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					// recordSetter is built with changeGetterNmae, so the child record is reached
					// through its getter and the key is set on the object it returns.
					out(
							baos,
							getText(
									"insert key set",
									"recordSetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getChaildIncludeId())), false),
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"setter", InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}
				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(includeId)));

				// After the keys are copied, the child record is inserted through its own
				// accessor.
				out(baos,
						getText(
								"insert main 2",
								"nameJp",
								includInterfaceData.getNameJp(),
								"daoName",
								daoName,
								"recordGetter",
								InterfaceTools.changeGetterNmae(recordName,
										false)));

			}
			// リストは別途
			for (Integer multiIncludeId : includeId2ListNameMap.keySet()) {
				// Lists outside the update list, that is reference-only lists, are skipped.
				if (!updateIncludeIdList.contains(multiIncludeId)) {
					// 必要がないものは対象から外す
					continue;
				}
				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(multiIncludeId));
				// The list's parent record is found through its edge. multi 1 receives the list
				// property name, the list class built from the source interface name, and the
				// parent record getter.
				NodeLinkInfo nodeLinkInfo = chaildLinkMap.get(multiIncludeId);
				List<PairItemId> pairItemIdList = nodeLinkInfo.getPairItemIdList();
				out(baos,
						getText(
								"insert main multi 1",
								"name",
								includeId2ListNameMap.get(multiIncludeId),
								"nameJp",
								includInterfaceData.getNameJp(),
								"multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName()),
								"recordGetter",
								InterfaceTools.changeGetterNmae(InterfaceTools.createRecName(includeId2RecNoMap
										.get(nodeLinkInfo.getParentIncludeId())), false)));

				// キーの事前プリチェック
				for (PairItemId pairItemId : pairItemIdList) {
					// Parent keys are checked once before the list is touched, copied with multi
					// 4, and copied into each list element with multi 5.2. All three loops walk
					// the same pairs.
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					out(baos,
							getText(
									"insert main multi 2",
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				// リストの宣言チェック
				out(baos,
						getText(
								"insert main multi 3",
								"recordGetter",
								InterfaceTools.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false),
								"multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName())));

				// Key copy for the list itself, given only the parent record and key names.
				for (PairItemId pairItemId : pairItemIdList) {
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					out(baos,
							getText(
									"insert main multi 4",
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"setter", InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				out(baos,
						getText("insert main multi 5", "name",
								includeId2ListNameMap.get(multiIncludeId), "multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName())));

				// Per-element key copy; the list name tells the template which elements receive
				// the parent's keys.
				for (PairItemId pairItemId : pairItemIdList) {
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					// リストの要素へキーをセット
					out(baos,
							getText(
									"insert main multi 5.2",
									"name",
									includeId2ListNameMap.get(multiIncludeId),
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"setter", InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				// The list is passed through its getter before the insert fragment.
				out(baos,
						getText("insert main multi 5.4", "recordGetter",
								InterfaceTools.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false)));

				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(multiIncludeId)));
				//登録処理
				out(baos,
						getText("insert main multi 6",
								"name",
								includeId2ListNameMap.get(multiIncludeId),
								"nameJp",
								includInterfaceData.getNameJp(),
								"multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName()),
								"daoName",
								daoName,
								"recordGetter",
								InterfaceTools.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false)));
			}

			// Closes the insert section. The update section repeats its structure with update
			// templates and adds the old-row deletes.
			out(baos, getText("insert end"));

			// 更新処理コード作成
			out(baos,
					getText("update start", "nameJp", interfaceData.getNameJp(), "voName", voName));
			// Update declares the same accessors as insert, from the same data id set.
			for (Integer dataId : updateUseDataIdSet) {
				InterfaceData ifData = interfaceProject.getInterfaceDataManager().getInterfaceData(
						dataId);
				String saffix = saffixMap.get(dataId);
				String daoName = ifData.getName() + saffix;
				out(baos,
						getText("update dao model " + saffix, "nameJp", interfaceData.getNameJp(),
								"daoClassName", InterfaceTools.changeClassNmae(daoName), "daoName",
								InterfaceTools.changeMemberNmae(daoName)));
			}

			// 主キーをもらう
			if (rightOneNonRefIncludeIdSet.size() > 0) {
				// The extra root fragment is emitted only when some include is linked with 1:1 or
				// 1:n, the includes whose old rows are deleted before updating.
				out(baos, getText("update main root", "voName", voName, "className", className));
			}
			out(baos,
					getText(
							"update main root 1",
							"nameJp",
							ifPrimaryKeyData.getNameJp(),
							"daoName",
							InterfaceTools.changeMemberNmae(primaryKeyDaoName),
							"recordGetter",
							InterfaceTools.changeGetterNmae(InterfaceTools
									.createRecName(includeId2RecNoMap.get(rootIncludeId)), false)));

			// 更新処理コード作成
			for (Integer includeId : updateIncludeIdList) {
				// The root is skipped here for the same reason as in insert.
				if (includeId == rootIncludeId) {
					// 対象外
					continue;
				}
				if (includeId2ListNameMap.containsKey(includeId)) {
					// リスト用テーブルは対象外
					continue;
				}

				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(includeId));
				String recordName = InterfaceTools.createRecName(includeId2RecNoMap.get(includeId));
				out(baos,
						getText("update main 1", "nameJp", includInterfaceData.getNameJp(),
								"recordGetter", InterfaceTools.changeGetterNmae(recordName, false)));

				NodeLinkInfo nodeLinkInfo = chaildLinkMap.get(includeId);
				List<PairItemId> pairItemIdList = nodeLinkInfo.getPairItemIdList();

				for (PairItemId pairItemId : pairItemIdList) {
					// 親のキー項目をチェック
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					out(baos,
							getText(
									"update main key check",
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));

				}

				// Fragment placed between the key checks and the key copies in update.
				out(baos, getText("update main 2"));

				for (PairItemId pairItemId : pairItemIdList) {
					// 親からキーを見つけて子にセット（全て必須）
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					out(
							baos,
							getText(
									"update key set",
									"recordSetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getChaildIncludeId())), false),
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"setter", InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				// Unlike insert, update passes the child record to a setter fragment after the key
				// copies.
				out(baos,
						getText("update main 3",
								"recordSetter",
								InterfaceTools.changeSetterNmae(InterfaceTools
										.createRecName(includeId2RecNoMap.get(nodeLinkInfo
												.getChaildIncludeId())))));
				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(includeId)));
				// Only children in the left-one non-reference set get the delete fragment before
				// their update fragment. n:1 and n:n children are updated without it.
				if (rightOneNonRefIncludeIdSet.contains(includeId)) {
					// 参照以外の左1系リンクは更新時に古いデータの削除を行う
					out(baos,
							getText("update main del", "recordGetter", InterfaceTools
									.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getChaildIncludeId())), false), "daoName",
									daoName));
				}
				// 更新処理
				out(baos,
						getText("update main 4",
								"nameJp",
								includInterfaceData.getNameJp(),
								"daoName",
								daoName,
								"recordGetter",
								InterfaceTools.changeGetterNmae(recordName,
										false)));

			}

			// リストは別途
			for (Integer multiIncludeId : includeId2ListNameMap.keySet()) {
				// Lists outside the update list are skipped, as in insert.
				if (!updateIncludeIdList.contains(multiIncludeId)) {
					// 必要がないものは対象から外す
					continue;
				}
				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(multiIncludeId));
				NodeLinkInfo nodeLinkInfo = chaildLinkMap.get(multiIncludeId);
				List<PairItemId> pairItemIdList = nodeLinkInfo.getPairItemIdList();
				out(baos,
						getText(
								"update main multi 1",
								"name",
								includeId2ListNameMap.get(multiIncludeId),
								"nameJp",
								includInterfaceData.getNameJp(),
								"multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName()),
								"recordGetter",
								InterfaceTools.changeGetterNmae(InterfaceTools.createRecName(includeId2RecNoMap
										.get(nodeLinkInfo.getParentIncludeId())), false)));

				// キーの事前プリチェック
				for (PairItemId pairItemId : pairItemIdList) {
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					out(baos,
							getText(
									"update main multi 2",
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				// リストの宣言チェック
				out(baos,
						getText(
								"update main multi 3",
								"recordGetter",
								InterfaceTools.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false),
								"multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName())));

				for (PairItemId pairItemId : pairItemIdList) {
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					out(baos,
							getText(
									"update main multi 4",
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"setter", InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				out(baos,
						getText("update main multi 5", "name",
								includeId2ListNameMap.get(multiIncludeId), "multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName())));

				for (PairItemId pairItemId : pairItemIdList) {
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					// リストの要素へキーをセット
					out(baos,
							getText(
									"update main multi 5.2",
									"name",
									includeId2ListNameMap.get(multiIncludeId),
									"recordGetter",
									InterfaceTools.changeGetterNmae(InterfaceTools
											.createRecName(includeId2RecNoMap.get(nodeLinkInfo
													.getParentIncludeId())), false),
									"setter", InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				out(baos,
						getText("update main multi 5.4", "recordGetter",
								InterfaceTools.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false)));

				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(multiIncludeId)));
				// The same rule applies to lists: a 1:n list clears its old elements before
				// updating, while an n:n list does not.
				if (rightOneNonRefIncludeIdSet.contains(multiIncludeId)) {
					// 古いデータの削除
					out(baos, getText("update main multi del", "multiName",
							InterfaceTools.changeClassNmae(includInterfaceData.getName()), "daoName",
							daoName, "recordGetter", InterfaceTools
									.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false)));
				}
				// 更新処理
				out(baos,
						getText("update main multi 6",
								"name",
								includeId2ListNameMap.get(multiIncludeId),
								"nameJp",
								includInterfaceData.getNameJp(),
								"multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName()),
								"daoName",
								daoName,
								"recordGetter",
								InterfaceTools.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false)));

			}
			// Closes the update section.
			out(baos, getText("update end"));

			// 削除処理コード作成
			out(baos,
					getText("delete start", "nameJp", interfaceData.getNameJp(), "voName", voName));
			// Delete declares accessors only for the data ids of includes that passed the
			// left-many filter.
			for (Integer dataId : deleteUseDataIdSet) {
				InterfaceData ifData = interfaceProject.getInterfaceDataManager().getInterfaceData(
						dataId);
				String saffix = saffixMap.get(dataId);
				String daoName = ifData.getName() + saffix;
				out(baos,
						getText("delete dao model " + saffix, "nameJp", interfaceData.getNameJp(),
								"daoClassName", InterfaceTools.changeClassNmae(daoName), "daoName",
								InterfaceTools.changeMemberNmae(daoName)));

			}
			// 主キーをもらう(必須)
			out(baos,
					getText(
							"delete main root",
							"nameJp",
							ifPrimaryKeyData.getNameJp(),
							"daoName",
							InterfaceTools.changeMemberNmae(primaryKeyDaoName),
							"recordGetter",
							InterfaceTools.changeGetterNmae(InterfaceTools
									.createRecName(includeId2RecNoMap.get(rootIncludeId)), false),
							"voName", voName, "className", className));
			// Non-root, non-list includes get one delete fragment each. No key checks or copies
			// are emitted in the delete section.
			for (Integer includeId : deleteIncludeIdList) {
				if (includeId == rootIncludeId) {
					// 対象外
					continue;
				}
				if (includeId2ListNameMap.containsKey(includeId)) {
					// リスト用テーブルは対象外
					continue;
				}

				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(includeId));
				String recordName = InterfaceTools.createRecName(includeId2RecNoMap.get(includeId));

				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(includeId)));
				// 削除処理
				out(baos,
						getText("delete main", "nameJp", includInterfaceData.getNameJp(), "daoName",
								daoName, "recordGetter",
								InterfaceTools.changeGetterNmae(recordName, false)));

			}
			// リストは別途
			for (Integer multiIncludeId : includeId2ListNameMap.keySet()) {
				// Lists outside the delete list are skipped, which excludes n:n and all
				// reference-only lists.
				if (!deleteIncludeIdList.contains(multiIncludeId)) {
					// 必要がないものは対象から外す
					continue;
				}
				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(multiIncludeId));

				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(multiIncludeId)));
				//削除処理
				out(baos,
						getText("delete main multi", "nameJp", includInterfaceData.getNameJp(),
								"recordGetter", InterfaceTools
										.changeGetterNmae(includeId2ListNameMap.get(multiIncludeId), false),
								"multiName", InterfaceTools.changeClassNmae(includInterfaceData
										.getName()), "daoName", daoName));

			}
			out(baos, getText("delete end"));

			// 取得処理
			out(baos, getText("get start", "nameJp", interfaceData.getNameJp(), "voName", voName));
			// Get starts by checking each root primary-key item, read from the virtual table's own
			// items. The boolean getter form is used when the type is BOOLEAN.
			for (Integer itemId : primaryKeyItemIdList) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				out(baos,
						getText("get check key set", "getMethod",
								InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN)));
			}
			// In the get section, this fragment comes between the key checks and the accessor
			// declarations.
			out(baos, getText("get dao model start"));
			// Get declares accessors for every reachable include, reference-only ones included.
			for (Integer dataId : getUseDataIdSet) {
				InterfaceData ifData = interfaceProject.getInterfaceDataManager().getInterfaceData(
						dataId);
				String saffix = saffixMap.get(dataId);
				String daoName = ifData.getName() + saffix;
				out(baos,
						getText("get dao model " + saffix, "nameJp", interfaceData.getNameJp(),
								"daoClassName", InterfaceTools.changeClassNmae(daoName), "daoName",
								InterfaceTools.changeMemberNmae(daoName)));
			}

			InterfaceData primaryKeyData = interfaceProject.getInterfaceDataManager()
					.getInterfaceData(includeId2InterfaceDataIdMap.get(rootIncludeId));
			out(baos,
					getText(
							"get main root",
							"nameJp",
							ifPrimaryKeyData.getNameJp(),
							"daoName",
							InterfaceTools.changeMemberNmae(primaryKeyDaoName),
							"recordGetter",
							InterfaceTools.changeGetterNmae(InterfaceTools
									.createRecName(includeId2RecNoMap.get(rootIncludeId)), false),
							"recordSetter",
							InterfaceTools.changeSetterNmae(InterfaceTools
									.createRecName(includeId2RecNoMap.get(rootIncludeId))),
							"voName", voName, "getClassName",
							InterfaceTools.changeClassNmae(primaryKeyDaoName), "getClassName",
							InterfaceTools.changeClassNmae(primaryKeyData.getName()), "recordName",
							InterfaceTools.createRecName(includeId2RecNoMap.get(rootIncludeId))));

			// 取得処理コード作成
			for (Integer includeId : getIncludeIdList) {
				// Non-list includes are emitted in tree preorder, so each parent record's fragment
				// comes before its child reads keys from it.
				if (includeId == rootIncludeId) {
					// 対象外
					continue;
				}
				if (includeId2ListNameMap.containsKey(includeId)) {
					// リスト用テーブルは対象外
					continue;
				}
				// The parent record name comes from the edge, so each child reads its keys from
				// its tree parent.
				NodeLinkInfo nodeLinkInfo = chaildLinkMap.get(includeId);
				List<PairItemId> pairItemIdList = nodeLinkInfo.getPairItemIdList();
				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(includeId));
				// The parent record name is computed once and reused for every getter below.
				String parentRecordName = InterfaceTools.createRecName(includeId2RecNoMap
						.get(nodeLinkInfo.getParentIncludeId()));
				String recordName = InterfaceTools.createRecName(includeId2RecNoMap.get(includeId));

				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(includeId)));
				out(baos,
						getText("get main 1", "nameJp", includInterfaceData.getNameJp(),
								"recordGetter",
								InterfaceTools.changeGetterNmae(parentRecordName, false)));

				for (PairItemId pairItemId : pairItemIdList) {
					// 親のキー項目をチェック
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					out(baos,
							getText(
									"get key check",
									"recordGetter",
									InterfaceTools.changeGetterNmae(parentRecordName, false),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				out(baos,
						getText("get main 1.5", "className",
								InterfaceTools.changeClassNmae(includInterfaceData.getName()),
								"recordName", recordName));

				// Each pair copies one key from the parent record into the new child record before
				// the child is read.
				for (PairItemId pairItemId : pairItemIdList) {
					// 親からキーを見つけて子にセット（全て必須）
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					out(baos,
							getText("get main key", "setter",
									InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN), "recordGetter",
									InterfaceTools.changeGetterNmae(parentRecordName, false),
									"recordName", recordName));
				}

				// 取得処理
				out(baos,
						getText("get main 2", "daoName", daoName, "recordName", recordName,
								"recordSetter", InterfaceTools.changeSetterNmae(recordName)));

			}

			// Unlike insert, update and delete, this loop applies no list filter, so
			// reference-only lists are read too.
			for (Integer multiIncludeId : includeId2ListNameMap.keySet()) {
				NodeLinkInfo nodeLinkInfo = chaildLinkMap.get(multiIncludeId);
				List<PairItemId> pairItemIdList = nodeLinkInfo.getPairItemIdList();
				InterfaceData includInterfaceData = interfaceProject.getInterfaceDataManager()
						.getInterfaceData(
								includeId2InterfaceDataIdMap.get(multiIncludeId));

				String parentRecordName = InterfaceTools.createRecName(includeId2RecNoMap
						.get(nodeLinkInfo.getParentIncludeId()));
				// A list has no record number, so its list property name is used as the record
				// name for its getter and setter.
				String recordName = includeId2ListNameMap.get(multiIncludeId);

				// multi 1 receives both the list getter and the parent record getter.
				out(baos,
						getText("get main multi 1", "multiRecordGetter", InterfaceTools
								.changeGetterNmae(recordName, false), "recordGetter", InterfaceTools
								.changeGetterNmae(parentRecordName, false)));
				for (PairItemId pairItemId : pairItemIdList) {
					// 親のキー項目をチェック
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					out(baos,
							getText(
									"get multi key check",
									"recordGetter",
									InterfaceTools.changeGetterNmae(parentRecordName, false),
									"getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN)));
				}

				out(baos,
						getText("get main multi 2", "recordName", recordName, "multiName",
								InterfaceTools.changeClassNmae(includInterfaceData.getName())));

				// Each pair copies a parent key into the list read's key object before the list is
				// fetched.
				for (PairItemId pairItemId : pairItemIdList) {
					// 親からキーを見つけて子にセット（全て必須）
					InterfaceDataItem parentItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getParentIncludeId())).getItem(
											pairItemId.getParentItemId());
					InterfaceDataItem chaildItem = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(
									includeId2InterfaceDataIdMap.get(nodeLinkInfo
											.getChaildIncludeId())).getItem(
											pairItemId.getChaildItemId());
					out(baos,
							getText("get main multi key set", "setter",
									InterfaceTools.changeSetterNmae(chaildItem.getName()),
									"recordGetter", InterfaceTools.changeGetterNmae(
											parentRecordName, false), "getter",
									InterfaceTools.changeGetterNmae(parentItem.getName(),
											parentItem.getType() == FieldType.BOOLEAN), "recordName",
									recordName));
				}
				// Dao名を作成
				String daoName = InterfaceTools.changeMemberNmae(includInterfaceData.getName()
						+ saffixMap.get(includeId2InterfaceDataIdMap.get(multiIncludeId)));

				// 取得処理
				out(baos,
						getText("get main multi 3", "multiName", InterfaceTools
								.changeClassNmae(includInterfaceData.getName()), "nameJp",
								includInterfaceData.getNameJp(), "daoName", daoName, "recordName",
								recordName, "multiRecordGetter", InterfaceTools
										.changeGetterNmae(recordName, false), "recordSetter",
								InterfaceTools.changeSetterNmae(recordName)));

			}
			// Closes the get section. The primary-key getters follow, built only from the root
			// include.
			out(baos, getText("get end"));

			// 主キー取得処理
			InterfaceData primaryData = interfaceProject.getInterfaceDataManager()
					.getInterfaceData(includeId2InterfaceDataIdMap.get(rootIncludeId));
			// The root's suffix names both the accessor and the dao-model fragment key used below.
			String saffix = saffixMap.get(includeId2InterfaceDataIdMap.get(rootIncludeId));
			String daoName = primaryData.getName() + saffix;
			String recordName = InterfaceTools.createRecName(includeId2RecNoMap.get(rootIncludeId));
			// The first primary-key fragment receives class and member forms of the root accessor
			// plus the root record's getter and setter.
			out(baos,
					getText("get PrimaryKeys start",
							"nameJp",
							interfaceData.getNameJp(),
							"daoClassName",
							InterfaceTools.changeClassNmae(daoName),
							"daoName",
							InterfaceTools.changeMemberNmae(daoName),
							"recordGetter",
							InterfaceTools.changeGetterNmae(recordName, false),
							"recordSetter",
							InterfaceTools.changeSetterNmae(recordName),
							"voPrimaryName",
							InterfaceTools
									.changeClassNmae(primaryData.getName()), "voName", voName));

			// Only the root accessor is declared here, with the fragment chosen by its suffix.
			out(baos,
					getText("get PrimaryKeys dao model " + saffix, "nameJp",
							interfaceData.getNameJp(), "daoClassName",
							InterfaceTools.changeClassNmae(daoName), "daoName",
							InterfaceTools.changeMemberNmae(daoName)));
			// 主キー指定の取得
			out(baos,
					getText("get PrimaryKeys start 2",
							"nameJp",
							interfaceData.getNameJp(),
							"daoClassName",
							InterfaceTools.changeClassNmae(daoName),
							"daoName",
							InterfaceTools.changeMemberNmae(daoName),
							"recordGetter",
							InterfaceTools.changeGetterNmae(recordName, false),
							"recordSetter",
							InterfaceTools.changeSetterNmae(recordName),
							"voPrimaryName",
							InterfaceTools
									.changeClassNmae(primaryData.getName()), "voName", voName));

			// The common trailer receives only the class name.
			out(baos, getText("common", "className", className));

			// 出力///////////////////////////////////////////////////////////////////////////////
			baos.flush();
		} catch (IOException e) {
			// IOExceptions from writing are rethrown as InterfaceException. The declared
			// IOException can still come from close.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		} finally {
			// Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray after
			// the finally block still returns every byte written.
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}
}

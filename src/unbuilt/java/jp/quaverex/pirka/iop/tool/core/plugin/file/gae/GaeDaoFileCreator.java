/*
 * Generates Java DAO source files for GAE from one interface definition, and optionally three
 * shared support classes alongside them. The attribute items let each interface item be marked as
 * primary key, not-null, linked to a parent kind, or auto-numbered. preCheckAttribute copies the
 * primary-key mark onto the items; the check methods then require at least one primary key,
 * auto-numbering only on numeric items, and numeric items whose decimal digits do not exceed their
 * total digits. create reads the target interface, package name and common flag, collects the
 * primary key items, and builds each file by writing getText output into a byte stream, one
 * section key at a time. A lone DAO file is returned as it is; with the common files the whole set
 * is packed into one zip.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.gae;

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
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * GAE用DAO Javaソースファイル出力プラグイン<br>
 * <br>
 *
 */
public class GaeDaoFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	/** シリアルバージョンID */
	private static final long serialVersionUID = -4330772947687981187L;
	/**
	 * プラグイン名<br>
	 * 　クラスのパッケージ名+#+クラス名
	 */
	public static final String PLUGIN_NAME =
		"jp.quaverex.pirka.iop.tool.core.plugin.file." +
		"gae#GaeDaoFileCreator";
	/** プラグイン日本語名 */
	public static final String PLUGIN_NAME_JP = "GAE用DAO Javaソースファイル出力";
	/** 主キー属性のアタッチ名 */
	public static final String PRIMARY_KEY_ATTACH_NAME = "primaryKey";
	/** 長文テキストとして扱う文字列数の閾値 */
	protected final int MAX_STRING_LENGTH = 500;
	/** 属性項目配列 */
	@SuppressWarnings("deprecation")
	private static AttributeItem[] attributeItems  = new AttributeItem[]{
		new AttributeSimpleItem(
				PRIMARY_KEY_ATTACH_NAME,
				"主キー",
				"主キー項目のときチェックします",
				AttributeType.CHECK,
				new AttributeData(false),
				null),
		new AttributeSimpleItem(
				"notNull",
				"NULL禁止",
				"NULL禁止項目のときチェックします",
				AttributeType.CHECK,
				new AttributeData(false),
				null),
		new AttributeSimpleItem(
				"kind",
				"親カインド（親テーブル）",
				"親カインドとリンクする主キーの時にはカインドを選択します",
				AttributeType.INTERFACE,
				new AttributeData(""),
				null),
		new AttributeSimpleItem(
				"autoIncrement",
				"自動連番",
				"シーケンス等の自動連番を使用するときにチェックします",
				AttributeType.CHECK,
				new AttributeData("false"),
				null),
	};
	/** パラメータ項目配列 */
	@SuppressWarnings("deprecation")
	private static ParameterItem[] parameterItems = new ParameterItem[]{
		new ParameterSimpleItem(
				"targetInterface",
				"出力を行うインターフェース",
				"出力対象のインターフェースを指定します",
				ParameterType.INTERFACE,
				0,
				null,
				new ParameterChecker(){
					// Rejects a null or empty value with the "not entered" error, so the target
					// interface parameter is required before anything else is checked.
					public void check(String value) throws InterfaceException {
						if (value != null && value.length() > 0)  {
							return;
						}
						throw new InterfaceException("未入力です");
					}
				}),
		new ParameterSimpleItem(
				"package",
				"パッケージ名",
				"出力されるクラスが属するパッケージ名を入力します",
				ParameterType.TEXT,
				null,
				null),
		new ParameterSimpleItem(
				"common",
				"GAE用DAO共通クラスソースファイルも出力する",
				"GAE用のDAOソースファイルが使用する共通クラスのソースファイルも一緒に出力するときにチェックします",
				ParameterType.CHECK,
				new ParameterData(true),
				null),
	};

	/**
	 * コンストラクタ
	 * @throws InterfaceException
	 * 		サービスプラグイン初期化エラー
	 */
	public GaeDaoFileCreator() throws InterfaceException {
		//親クラスコンストラクタ
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, true, true, true);

	}

	/**
	 * パラメータ項目配列取得処理<br>
	 * 　プラグインで扱うパラメータ項目の配列を返します
	 *
	 * @return パラメータ項目配列
	 */
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself, so every call and every instance sees the same
		// three parameter items: targetInterface, package and common.
		return parameterItems;
	}

	/**
	 * 属性項目の配列取得処理<br>
	 * 　このプラグインがインターフェースデータに対してアタッチする属性項目の
	 * 配列を取得します。
	 *
	 * @return 属性項目配列
	 */
	public AttributeItem[] getAttributeItems() {
		// The four attribute items returned here are read by name elsewhere: primaryKey in the
		// checks and in create, kind when building keys, and autoIncrement when writing auto
		// number code.
		return attributeItems;
	}

	/**
	 * サービスプラグインの説明コメント取得処理
	 *
	 * @return
	 * 		サービスプラグインの説明コメント
	 */
	public String getComment() {
		return "GAE用DAO Javaソースファイルを出力します";
	}

	/**
	 * 属性の説明コメント取得処理
	 *
	 * @return 属性の説明コメント
	 */
	public String getAttributeComment() {
		return "GAE用DAO Javaソースファイルを出力します";
	}

	/**
	 * パラメータの説明コメント取得処理
	 *
	 * @return パラメータの説明コメント
	 */
	public String getParameterComment() {
		// The text says the target interface must have this plugin attached, which checkParameter
		// enforces by throwing when isAttached is false.
		return "GAE用DAO Javaソースファイルを出力します。\n" +
			"出力を行うインターフェースには『" + PLUGIN_NAME_JP + "』が\n" +
			"アッタチされている必要があります。";
	}


	/**
	 * 属性チェック前処理<br>
	 * 　主キー属性の設定内容をインターフェース項目に反映します。
	 */
	@Override
	public void preCheckAttribute(
			int dataId,
			HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
			InterfaceProject interfaceProject)
			throws InterfaceException {

		//自身のアタッチデータを取得
		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(this.getName());
		//インターフェースデータ取得
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);

		// Every item that has attribute data for this plugin gets its primary-key flag reset from
		// the primaryKey attribute, and the updated item is written back with updateMyItem. Later
		// output loops that test item.isPrimaryKey() depend on this step.
		for (int itemId : myDataMap.keySet()) {
			//項目取得
			InterfaceDataMyItem item = interfaceData.getMyItem(itemId);
			//属性データ取得
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);

			// A missing primaryKey attribute counts as false, so such an item is explicitly
			// cleared rather than keeping an older flag.
			AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
			if (primaryKey != null && primaryKey.getValueBoolean()) {
				//主キーのとき
				item.setPrimaryKey(true);
			} else {
				//以外のとき
				item.setPrimaryKey(false);
			}
			//項目を更新
			interfaceData.updateMyItem(item);
		}
	}

	/**
	 * パラメータのチェック処理<br>
	 * 　入力データに問題がないかどうかをチェックする処理です。<br>
	 * <br>
	 *
	 * @param dataMap
	 * 		パラメータデータ格納マップ<br>
	 * @param interfaceProject
	 * 		インターフェースプロジェクト
	 * @param errrorKeyList
	 * 		エラーが発生しているパラメータのキーのリスト
	 *
	 * @throws InterfaceException
	 * 		サービスプラグイン処理エラー
	 */
	public void checkParameter(
			HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject,
			List<String> errrorKeyList)
		throws InterfaceException {

		// If the map has no targetInterface entry, the whole if block is skipped and the method
		// returns without raising any error.
		ParameterData targetInterfaceId = dataMap.get("targetInterface");

		InterfaceData interfaceData = null;
		if (targetInterfaceId != null) {
			interfaceData
				= interfaceProject.getInterfaceDataManager()
					.getInterfaceData(targetInterfaceId.getValueInt());
			if (interfaceData == null) {
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}
			//属性がアタッチされているかどうかをチェック
			if (!interfaceData.isAttached(this.getName())) {
				throw new InterfaceException(
						"指定されたインターフェースには『"
						+ this.getNameJp()
						+ "』を"
						+ "アッタッチする必要があります");
			}

			IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);

			// Only the enabled item ids are checked here, the same list that create later uses to
			// generate code.
			Integer[] itemIds = interfaceData.getEnableItemIdList();


			// Counts items whose primaryKey attribute is true; a null attribute is treated as not
			// a key.
			int keyCount = 0;
			for (Integer itemId : itemIds) {
				AttributeData primaryKey = interfaceData.getAttribute(itemId, this.getName(), PRIMARY_KEY_ATTACH_NAME);
				if (primaryKey != null && primaryKey.getValueBoolean()) {
					//主キーのとき
					keyCount++;
				}
			}

			// Zero keys is rejected because the generated DAO builds its datastore key from the
			// primary key items.
			if (keyCount <= 0) {
				throw new InterfaceException(
						"指定されたインターフェースには主キーが設定されていません");
			}

			// Second pass over the same items, looking for numeric items whose decimal digits
			// exceed their total digits.
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				AttributeData dokujiType = interfaceData.getAttribute(itemId, this.getName(), "dokujiType");

				// The digit check applies only when the dokujiType attribute is absent or blank.
				// For example, a NUM item with length 3 and subLength 5 and no dokujiType throws,
				// while the same item with any non-blank dokujiType passes.
				if (((dokujiType == null)
						|| dokujiType.getValue().trim().length() <= 0)
						&& item.getType() == FieldType.NUM
						&& item.getLength() < item.getSubLength()) {

					throw new InterfaceException(
							"指定されたインターフェースに小数桁数が" +
							"全体の桁数より大きい数値項目があります");
				}
			}
		}

	}

	/**
	 * インターフェース項目の属性値に対するチェック処理<br>
	 * 　このプラグインに対する設定不備を入力値を元にチェックします。<br>
	 * <br>
	 *
	 * @param dataId
	 * 		インターフェースデータID
	 * @param itemId
	 * 		インターフェース項目ID
	 * @param dataMap
	 * 		属性データ格納マップ<br>
	 * 		（キー＝属性項目名、値＝属性データ）
	 * @param interfaceProject
	 * 		インターフェースプロジェクト
	 * @throws InterfaceException
	 * 		サービスプラグインチェック処理エラー
	 *
	 */
	@Override
	public void checkAttribute(
		int dataId,
		int itemId,
		HashMap<String, AttributeData> dataMap,
		InterfaceProject interfaceProject)
	throws InterfaceException {

		//インターフェース項目取得
		InterfaceDataItem item = interfaceProject
			.getInterfaceDataManager()
				.getInterfaceData(dataId)
					.getItem(itemId);

		// Checks a single item's attributes: auto-numbering is allowed only on FieldType.NUM
		// items, which matches the auto number loop in createDaoJavaSrcFileImage having a case for
		// NUM only.
		AttributeData autoIncrement
			= dataMap.get("autoIncrement");

		if (autoIncrement.getValueBoolean()
				&& item.getType() != FieldType.NUM) {
			throw new InterfaceException("数値以外の項目に自動連番が設定されています");
		}

	}

	/**
	 * インターフェースデータの属性値に対するチェック処理<br>
	 * 　このプラグインに対する設定不備を入力値を元にチェックします。<br>
	 * <br>
	 *
	 * @param dataId
	 * 		インターフェースデータID
	 * @param dataMap
	 * 		属性データ格納マップ<br>
	 * 		（キー＝属性項目名、値＝属性データ）
	 * @param interfaceProject
	 * 		インターフェースプロジェクト
	 * @throws InterfaceException
	 * 		サービスプラグインチェック処理エラー
	 *
	 */
	@Override
	public void checkAttribute(
		int dataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
		InterfaceProject interfaceProject)
	throws InterfaceException {

		//自身のアタッチデータを取得
		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(this.getName());

		//主キーが設定されているかないかのチェック

		boolean primaryKeyFlag = false;

		// Scans every item that has attribute data for this plugin and sets the flag as soon as
		// any primaryKey attribute is true; items without an attribute map are skipped.
		for (Integer itemId : myDataMap.keySet()) {

			//属性データ取得
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);

			if (myAttributeMap == null) {
				continue;
			}

			// The literal "primaryKey" is the same string as PRIMARY_KEY_ATTACH_NAME.
			AttributeData primaryKey = myAttributeMap.get("primaryKey");

			if (primaryKey != null && primaryKey.getValueBoolean()) {
				primaryKeyFlag = true;
			}
		}
		// With no key marked on any item, the interface-level check fails with "a primary key is
		// required".
		if (!primaryKeyFlag) {
			throw new InterfaceException("主キーが必要です");
		}
	}

	/**
	 * インターフェースファイル出力処理<br>
	 *
	 * @param dataMap
	 * 		パラメータデータ格納マップ
	 * @param interfaceProject
	 *		インターフェースプロジェクト
	 *
	 * @return インターフェースファイルイメージ<br>
	 * 		ファイル名、ファイルイメージの順番<br>
	 * @throws InterfaceException
	 * 		サービスプラグイン処理エラー
	 *
	 */
	public AttributeFileImage create(
			HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject)
	throws InterfaceException {

		//対象インターフェースID
		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();

		//パッケージ名
		String packageName = dataMap.get("package").getValue();

		//共通クラスソースファイルも出力
		boolean common = dataMap.get("common").getValueBoolean();

		// The target id comes from the parameter map; an id that no longer resolves to an
		// interface is reported as a fetch failure.
		InterfaceData interfaceData
			= interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);

		if (interfaceData == null) {
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}

		//項目ID配列を取得
		Integer[] itemIds = interfaceData.getEnableItemIdList();
		//選択テーブルの主キーのインターフェース項目リストを作成
		List<InterfaceDataItem> primaryKeyItemList = new LinkedList<InterfaceDataItem>();
		// Builds primaryKeyItemList in enabled-item order. That order decides the order of the
		// key-building and sort-key sections in the generated source.
		for (Integer itemId : itemIds) {

			//インターフェース項目取得
			InterfaceDataItem item = interfaceData.getItem(itemId);
			//属性データ取得
			AttributeData primaryKey
				= interfaceData.getAttribute(itemId, PLUGIN_NAME, PRIMARY_KEY_ATTACH_NAME);

			if (primaryKey != null
					&& primaryKey.getValueBoolean()) {
				//主キーのとき
				primaryKeyItemList.add(item);
			}
		}

		//クラス名取得
		String className = InterfaceTools.changeClassNmae(interfaceData.getName());

		// Maps each output file name to its bytes; the map's size later decides between returning
		// one file and returning a zip.
		HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
		try {
			//Javaソースファイルを作成
			fileMap.put(
					className + "Dao.java",
					this.createDaoJavaSrcFileImage(
							interfaceData,
							itemIds,
							primaryKeyItemList,
							packageName,
							interfaceProject));
			//共通ソースファイルを作成
			if (common) {
				// The three common files take fixed names and only the package name, so they are
				// identical for every interface generated with the same package.
				fileMap.put("GaeDaoBase.java", this.createCommonJavaSrcFileImage(packageName));
				fileMap.put("RecordAction.java", this.createCommonJavaSrcFile2Image(packageName));
				fileMap.put("RecordSearch.java", this.createCommonJavaSrcFile3Image(packageName));
			}

			// With common unchecked, only the DAO file is in the map and it is returned unzipped.
			// For a class name Foo that is FooDao.java; with common checked the four files go into
			// FooGaeDaoJava.zip.
			if (fileMap.size() == 1) {
				//ファイルが1つの場合はそのファイルをそのまま返す
				String fileName = fileMap.keySet().toArray(new String[0])[0];
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			}
			//ZIPデータ作成
			return new AttributeFileImage(className + "GaeDaoJava.zip", this.createZipImage(fileMap));

		} catch (IOException e) {
			// Any IOException from building the files or the zip is reported to the caller as an
			// InterfaceException with a generic message.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * DAO Javaのソースファイルを作成
	 *
	 * @param interfaceData
	 * 		インターフェースデータ
	 * @param itemIds
	 * 		インターフェース項目ID一覧
	 * @param primaryKeyItemList
	 * 		主キーのインターフェース項目一覧
	 * @param packageName
	 * 		パッケージ名
	 * @param interfaceProject
	 * 		インターフェースプロジェクト
	 *
	 * @return Javaソースファイルイメージ
	 * @throws IOException
	 * 		入出力エラー
	 * @throws InterfaceException
	 * 		インターフェースエラー
	 */
	protected byte[] createDaoJavaSrcFileImage(
			InterfaceData interfaceData,
			Integer[] itemIds,
			List<InterfaceDataItem> primaryKeyItemList,
			String packageName,
			InterfaceProject interfaceProject
			)
			throws IOException, InterfaceException{

		//主キー名セット
		HashSet<String> primaryKeyNameSet = new HashSet<String>();

		// Name set of the primary key items.
		for (InterfaceDataItem item : primaryKeyItemList) {
			primaryKeyNameSet.add(item.getName());
		}
		//クラス名取得
		String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());

		// Sections are written in a fixed order: package, header, per-item field lengths, filter,
		// where and sort field lists, key creation, sort keys, auto numbering, entity setters,
		// record setters, key-only record setters, the body with key setters, and the footer.
		// Reordering calls changes the layout of the generated class.
		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();

				// A null or blank package name omits the package statement, so the generated class
				// lands in the default package.
				if (packageName != null && packageName.trim().length() > 0) {
					out(baos, getText("dao package", "package", packageName));
				}

				// Values are passed to getText as alternating name and value strings after the
				// section key.
				out(baos, getText("header", "mstName", mstName, "nameJp", interfaceData.getNameJp()));


				// Writes one field-length entry for every enabled item, carrying its length and
				// subLength as strings.
				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);
					out(baos, getText("field length", "fieldName", item.getName(), "length", item.getLength() + "", "subLength", item.getSubLength() + ""));
				}

				out(baos, getText("header 1"));

				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);
					// Because && binds tighter than ||, this skips STRING items longer than 500
					// characters and every IMAGE item. A STRING of length 1000 is left out of the
					// filter list, while one of exactly 500 stays in; 500 is the same value as
					// MAX_STRING_LENGTH.
					if(item.getType() == FieldType.STRING && item.getLength() > 500 || item.getType() == FieldType.IMAGE) {continue;}
					out(baos, getText("filter field", "fieldName", item.getName()));
				}

				out(baos, getText("header 1.2"));

				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);
					// Only IMAGE items are left out of the where-field list; long strings are
					// still included here.
					if(item.getType() == FieldType.IMAGE) {continue;}
					out(baos, getText("where field", "fieldName", item.getName()));
				}

				out(baos, getText("header 1.4"));

				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);
					// Sort fields follow the same rule as where fields: every enabled item except
					// IMAGE items.
					if(item.getType() == FieldType.IMAGE) {continue;}
					out(baos, getText("sort field", "fieldName", item.getName()));
				}

				out(baos, getText("header 2", "mstName", mstName, "nameJp", interfaceData.getNameJp()));




				// For each primary key item, key-creation code is written; the kind attribute
				// decides whether the key is tied to a parent kind.
				for (InterfaceDataItem item : primaryKeyItemList) {
					//属性項目取得
					AttributeData kindAttributeData = interfaceData.getAttribute(
							item.getItemId(),
							PLUGIN_NAME,
							"kind");

					// The boolean flag is passed so that the getter name can differ for BOOLEAN
					// items.
					String getMethod =
						InterfaceTools.changeGetterNmae(
							item.getName(),
							item.getType() == FieldType.BOOLEAN);

					// The kind attribute holds the id of another interface; a non-empty value is
					// read as an int and must resolve to an interface, or generation stops with an
					// error.
					if (kindAttributeData != null && kindAttributeData.getValue().length() > 0) {
						//親カインド設定ありのとき
						//インターフェースデータ取得
						InterfaceData kindInterfaceData = interfaceProject
							.getInterfaceDataManager().getInterfaceData(
									kindAttributeData.getValueInt());

						if (kindInterfaceData == null) {
							throw new InterfaceException("親カインドの取得に失敗しました");
						}

						out(baos, getText("create key 1", "kindName", kindInterfaceData.getName(), "fieldName", item.getName(), "getMethod", getMethod));

					} else {
						//親カインド設定なしのとき
						out(baos, getText("create key 2", "fieldName", item.getName(), "getMethod", getMethod));
					}
				}

				out(baos, getText("header 3"));

				// One sort-key entry per primary key item, in primaryKeyItemList order.
				for (InterfaceDataItem item : primaryKeyItemList) {
					out(baos, getText("get sort key", "fieldName", item.getName()));
				}

				out(baos, getText("header 3.5", "mstName", mstName, "nameJp", interfaceData.getNameJp()));

				// Only items with autoIncrement set to true get auto number code. The switch
				// covers NUM alone, so other types write nothing here; checkAttribute already
				// rejects auto-numbering on non-numeric items.
				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);

					//属性項目取得
					AttributeData autoIncrementAttributeData = interfaceData.getAttribute(
							item.getItemId(),
							PLUGIN_NAME,
							"autoIncrement");
					if (autoIncrementAttributeData == null || !autoIncrementAttributeData.getValueBoolean()) {continue;}
					// From here on, fieldName, getMethod and setMethod are set with setParameter,
					// and the following getText calls pass only a section key.
					setParameter("fieldName", item.getName());
					setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
					setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));

					switch(item.getType()) {
					case NUM:
						// The Java type is chosen from length and subLength: isIntType is tested
						// first, then isLongType, and anything that fits neither falls back to the
						// BigDecimal section.
						if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
							out(baos, getText("auto number field int"));
						} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
							out(baos, getText("auto number field long"));
						} else {
							out(baos, getText("auto number field bigdecimal"));
						}
						break;
					}
				}

				out(baos, getText("header 4", "mstName", mstName, "nameJp", interfaceData.getNameJp()));

				// Writes one entity setter per enabled item by field type. A type not listed among
				// the cases writes nothing.
				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);

					setParameter("fieldName", item.getName());
					setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));

					switch(item.getType()) {
					case BOOLEAN:
						out(baos, getText("set entity boolean"));
						break;
					case STRING:
						// Strings over 500 characters use the text variant, matching the threshold
						// that kept them out of the filter list.
						if(item.getLength() > 500) {
							out(baos, getText("set entity string text"));
						} else {
							out(baos, getText("set entity string"));
						}
						break;
					case NUM:
						if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
							out(baos, getText("set entity int"));
						} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
							out(baos, getText("set entity long"));
						} else {
							out(baos, getText("set entity bigdecimal"));
						}
						break;
					case TIME:
						out(baos, getText("set entity time"));
						break;
					case DATE:
						out(baos, getText("set entity date"));
						break;
					case DATE_TIME:
						out(baos, getText("set entity timestamp"));
						break;
					case IMAGE:
						out(baos, getText("set entity byte"));
						break;
					}
				}

				out(baos, getText("header 5", "mstName", mstName, "nameJp", interfaceData.getNameJp()));

				// Writes a record setter for every enabled item. Unlike the entity setters, STRING
				// items use one section whatever their length.
				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);

					setParameter("fieldName", item.getName());
					setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));

					switch(item.getType()) {
					case BOOLEAN:
						out(baos, getText("set rec boolean"));
						break;
					case STRING:
						out(baos, getText("set rec string"));
						break;
					case NUM:
						if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
							out(baos, getText("set rec int"));
						} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
							out(baos, getText("set rec long"));
						} else {
							out(baos, getText("set rec bigdecimal"));
						}
						break;
					case TIME:
						out(baos, getText("set rec time"));
						break;
					case DATE:
						out(baos, getText("set rec date"));
						break;
					case DATE_TIME:
						out(baos, getText("set rec timestamp"));
						break;
					case IMAGE:
						out(baos, getText("set rec byte"));
						break;
					}
				}

				out(baos, getText("header 6", "mstName", mstName, "nameJp", interfaceData.getNameJp()));

				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);

					// Only items flagged as primary key get these setters. The flag comes from
					// item.isPrimaryKey(), which preCheckAttribute sets, not from the attribute
					// lookup that built primaryKeyItemList.
					if (!item.isPrimaryKey()) {continue;}

					setParameter("fieldName", item.getName());
					setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));

					switch(item.getType()) {
					case BOOLEAN:
						out(baos, getText("set rec boolean"));
						break;
					case STRING:
						out(baos, getText("set rec string"));
						break;
					case NUM:
						if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
							out(baos, getText("set rec int"));
						} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
							out(baos, getText("set rec long"));
						} else {
							out(baos, getText("set rec bigdecimal"));
						}
						break;
					case TIME:
						out(baos, getText("set rec time"));
						break;
					case DATE:
						out(baos, getText("set rec date"));
						break;
					case DATE_TIME:
						out(baos, getText("set rec timestamp"));
						break;
					case IMAGE:
						out(baos, getText("set rec byte"));
						break;
					}
				}

				out(baos, getText("body", "mstName", mstName, "nameJp", interfaceData.getNameJp()));

				for (Integer itemId : itemIds) {
					//インターフェース項目取得
					InterfaceDataItem item = interfaceData.getItem(itemId);
					// The same isPrimaryKey filter selects the items whose values are written into
					// the body's key setting section.
					if (!item.isPrimaryKey()) {continue;}

					setParameter("fieldName", item.getName());
					setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
					out(baos, getText("body set primary key"));
				}

				out(baos, getText("body 2", "mstName", mstName, "nameJp", interfaceData.getNameJp()));
				out(baos, getText("footer", "mstName", mstName, "nameJp", interfaceData.getNameJp()));

				// close on a ByteArrayOutputStream has no effect on its buffer, so toByteArray
				// after the finally block still returns everything that was written.
				baos.flush();
			} finally {
				if (baos != null) {
					baos.close();
				}
			}
			return baos.toByteArray();
		} catch (IOException e) {
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * Builds GaeDaoBase.java: an optional package line, then the fixed main section.
	 */
	protected byte[] createCommonJavaSrcFileImage(String packageName)
			throws IOException, InterfaceException{

		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();

				if (packageName != null && packageName.trim().length() > 0) {
					out(baos, getText("GaeDaoBase package", "package", packageName));
				}

				out(baos, getText("GaeDaoBase main"));

				baos.flush();
			} finally {
				if (baos != null) {
					baos.close();
				}
			}
			return baos.toByteArray();
		} catch (IOException e) {
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * Builds RecordAction.java from the daoSearchAction sections, again with the package line only
	 * when the name is not blank.
	 */
	protected byte[] createCommonJavaSrcFile2Image(String packageName)
	throws IOException, InterfaceException{

		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();

				if (packageName != null && packageName.trim().length() > 0) {
					out(baos, getText("daoSearchAction package", "package", packageName));
				}

				out(baos, getText("daoSearchAction main"));

				baos.flush();
			} finally {
				if (baos != null) {
					baos.close();
				}
			}
			return baos.toByteArray();
		} catch (IOException e) {
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * Builds RecordSearch.java from the recordSearch sections, following the same pattern as the
	 * other two common files.
	 */
	protected byte[] createCommonJavaSrcFile3Image(String packageName)
	throws IOException, InterfaceException{

		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();

				if (packageName != null && packageName.trim().length() > 0) {
					out(baos, getText("recordSearch package", "package", packageName));
				}

				out(baos, getText("recordSearch main"));

				baos.flush();
			} finally {
				if (baos != null) {
					baos.close();
				}
			}
			return baos.toByteArray();
		} catch (IOException e) {
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * Returns str repeated len times: chars("-", 3) gives "---", and a len of zero or less gives
	 * an empty string.
	 */
	protected String chars(String str, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<len; i++) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * PostgreSQLのビット型を使用しているか
	 *
	 * @param db データベース種別
	 * @param dokujiType 独自型情報
	 * @return <code>true=</code>ビット型あり、<code>false=</code>ビット型なし
	 */
	public static boolean isPostgreSQLBitType(DbType db, String dokujiType) {
		// True only for postgreSQL when dokujiType starts with bit or varbit, ignoring case. For
		// example, "BIT(8)" and "varbit(4)" both match, while "int4" does not.
		if (db == DbType.postgreSQL) {
			if (dokujiType != null && dokujiType instanceof String) {
				if (subComp("bit", dokujiType)) {
					return true;
				}
				if (subComp("varbit", dokujiType)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * PostgreSQLの可変長ビット型であるか
	 *
	 * @param db データベース種別
	 * @param dokujiType 独自型情報
	 * @return <code>true=</code>可変長ビット型、<code>false=</code>可変長ビット型以外
	 */
	protected boolean isPostgreSQLVarbitType(DbType db, String dokujiType) {
		// Narrower than isPostgreSQLBitType: only a varbit prefix matches, so "bit(8)" returns
		// false here.
		if (db == DbType.postgreSQL) {
			if (dokujiType != null && dokujiType instanceof String) {
				if (subComp("varbit", dokujiType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 先頭から部分文字列同士を比較、一致するか
	 *
	 * @param baseStr 比較元
	 * @param compStr 比較対象
	 * @return 部分一致ならtrue
	 */
	protected static boolean subComp(String baseStr, String compStr) {
		//前から比較

		if (baseStr == null && compStr == null) {
			// Both arguments null counts as a match.
			return true;
		}

		// An empty base string is a prefix of anything, so it always matches.
		if (baseStr.length() <= 0) {
			return true;
		}

		//短い場合falseを返して終了
		if (compStr.length() < baseStr.length()) {
			return false;
		}

		// Compares the base with the first base-length characters of compStr, ignoring case. For
		// example, subComp("bit", "BIT(8)") compares "bit" with "BIT" and returns true.
		return baseStr.equalsIgnoreCase(compStr.substring(0, baseStr.length()));
	}

}

/*
 * Generates Java source for a select list from one interface's fields: two check attributes let
 * the user mark one enabled field as the sent key and one as the displayed value. Three parameters
 * choose the target interface, whether the shared SelectListIF source is also emitted, and an
 * optional package. checkParameter and both checkAttribute overloads validate those choices first.
 * create then finds the flagged key and value item ids and renders the class through the inherited
 * setParameter, getText and out calls. It returns one .java image, or a zip when the common file
 * is added.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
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
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * 選択リスト Javaソースファイル出力プラグイン
 *
 */
public class SelectListFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	private static final long serialVersionUID = 5713576716306191853L;

	/** プラグイン名 */
	public static final String PLUGIN_NAME = SelectListFileCreator.class.getName();

	/** プラグイン名（日本語） */
	public static final String PLUGIN_NAME_JP = "選択リスト Javaソースファイル出力";

	/** DAOクラスの接尾名 */
	public static final String SAFFIX_NAME_DAO = "Dao";

	/** SearcherDAOクラスの接尾名 */
	public static final String SAFFIX_NAME_SEARCHER_DAO = "SearcherDao";

	/** 選択リストクラスの接尾名 */
	public static final String SAFFIX_NAME_SELECT_LIST = "SelectList";

	/** 送信キー属性の名称 */
	public static final String KEY_ATTACH_NAME = "key";

	/** 表示地値属性の名称 */
	public static final String VALUE_ATTACH_NAME = "value";

	/** 属性データ－ユーザー指定用属性 */
	private static AttributeItem[] attributeItems;

	/** パラメータ－ユーザー指定用属性 */
	private static ParameterItem[] parameterItems;

	static {

		// 属性リスト
		AttributeItem keyAttribute = new AttributeSimpleItem(
				KEY_ATTACH_NAME,
				"送信キー",
				"選択項目の送信キーとして使用するときにチェックします",
				AttributeType.CHECK,
				new AttributeData(false),
				null
		);
		AttributeItem valueAttribute = new AttributeSimpleItem(
				VALUE_ATTACH_NAME,
				"表示値",
				"選択項目の表示値（一覧表示されるもの）として使用するときにチェックします",
				AttributeType.CHECK,
				new AttributeData(false),
				null
		);
		// Both attributes are CHECK items defaulting to false, so a field is neither key nor value
		// until the user ticks it.
		attributeItems = new AttributeItem[] {
				keyAttribute, valueAttribute
		};

		// パラメータ－属性リスト
		ParameterItem targetInterface = new ParameterSimpleItem(
				"targetInterface",
				"出力を行うインターフェース",
				"出力対象のインターフェースを指定します",
				ParameterType.INTERFACE,
				0,
				null,
				new ParameterChecker() {
					// A null or zero-length id is rejected, so an unselected interface fails here
					// before any lookup.
					public void check(String value) throws InterfaceException {
						if(value == null || value.length() <= 0){
							throw new InterfaceException("未入力です");
						}
					}
				}
		);
		// Defaults to true, so unless the user unticks it the shared SelectListIF source is added
		// and create returns a zip instead of a single file.
		ParameterItem common = new ParameterSimpleItem(
				"common",
				"選択リスト共通クラスソースファイルも出力する",
				"選択リストソースファイルが使用する共通クラスのソースファイルも一緒に出力するときにチェックします",
				ParameterType.CHECK,
				new ParameterData(true),
				null
		);
		// No default and no checker; a null or blank package leaves the package header out of both
		// generated sources.
		ParameterItem classPackage = new ParameterSimpleItem(
				"package",
				"パッケージ名",
				"出力されるクラスが属するパッケージ名を入力します",
				ParameterType.TEXT,
				null,
				null
		);
		parameterItems = new ParameterItem[] {
				targetInterface,
				common,
				classPackage
		};
	}

	/**
	 * コンストラクタ
	 * @throws InterfaceException プラグイン生成エラー
	 */
	public SelectListFileCreator() throws InterfaceException {
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, true, true, true, true);
	}

	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the static array itself, shared by every instance, so a caller that changes an
		// element changes it for all of them.
		return parameterItems;
	}

	@Override
	public AttributeItem[] getAttributeItems() {
		return attributeItems;
	}

	@Override
	public String getComment(){
		return "選択リストのJavaソースコードを出力します";
	}

	@Override
	public String getAttributeComment() {
		return "";
	}

	@Override
	public String getParameterComment() {
		return "選択リストのJavaソースコードを出力します。\n" +
				"出力を行うインターフェースには『モデル・仮想データベーステーブル Javaソースファイル出力』、\n" +
				"または『データベーステーブル定義ファイル出力』の\nどちらか一つと『選択リスト Javaソースファイル出力』が\nアタッチされている必要があります。\n" +
				"出力されるソースファイルは指定されたインターフェースより作成されるDAOまたはMODELのクラスを使用します。";
	}

	/**
	 * When targetInterface is absent from dataMap no check runs at all; otherwise the checks stop
	 * at the first failure: interface exists, this plugin is attached, one of the two table
	 * plugins is attached, then IopUtil.checkAttach. errrorKeyList is not written to.
	 */
	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject, List<String> errrorKeyList) throws InterfaceException {

		// 指定されたインターフェース情報が含まれているかの確認
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		InterfaceData interfaceData = null;
		if(targetInterfaceId != null){

			interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId.getValueInt());
			if(interfaceData == null){
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}

			if(!interfaceData.isAttached(SelectListFileCreator.PLUGIN_NAME)){
				throw new InterfaceException("指定されたインターフェースには『" + SelectListFileCreator.PLUGIN_NAME_JP + "』をアタッチする必要があります");
			}

			// At least one of the two plugins must be attached; having both passes too.
			if(		!interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator") &&
					!interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")
			){
				throw new InterfaceException("指定されたインターフェースには『モデル・仮想データベーステーブル Javaソースファイル出力』" +
						"または、『データベーステーブル定義ファイル出力』をアタッチする必要があります");
			}

			// アタッチ状態の確認
			IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);

		}

	}

	/**
	 * Per-item rule: enabled items may take either flag freely; only a disabled item with key or
	 * value set to true is refused, and a false or missing flag is accepted.
	 */
	@Override
	public void checkAttribute(int dataId, int itemId, HashMap<String, AttributeData> dataMap, InterfaceProject interfaceProject) throws InterfaceException {

		// 無効フィールドに送信キーまたは表示地値属性が設定されていないかチェック

		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);
		InterfaceDataItem item = interfaceData.getItem(itemId);

		if(!item.isEnable()){
			// 無効フィールドは送信キーまたは表示地値に指定できない
			AttributeData key = dataMap.get(KEY_ATTACH_NAME);
			if(key != null && key.getValueBoolean()){
				throw new InterfaceException("無効フィールドには送信キーは指定できません");
			}
			AttributeData value = dataMap.get(VALUE_ATTACH_NAME);
			if(value != null && value.getValueBoolean()){
				throw new InterfaceException("無効フィールドには表示地値は指定できません");
			}

		}
	}

	/**
	 * Whole-interface rule: counts, across every item this plugin holds attributes for, how many
	 * have key true and how many have value true, and requires exactly one of each. For example,
	 * items 1 and 3 both ticked as key gives keyCount 2 and the "multiple keys" error.
	 */
	@Override
	public void checkAttribute(int dataId, HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap, InterfaceProject interfaceProject) throws InterfaceException {

		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(getName());

		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);

		int keyCount = 0;
		int valueCount = 0;
		// myDataMap is read without a null check, so this relies on dataMap holding an entry under
		// this plugin's name.
		for(Integer itemId: myDataMap.keySet()){
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			if(myAttributeMap != null){
				interfaceData.getItem(itemId);

				// 送信キー
				AttributeData key = myAttributeMap.get(KEY_ATTACH_NAME);
				if(key != null && key.getValueBoolean()){
					keyCount ++;
				}
				// 表示値
				AttributeData value = myAttributeMap.get(VALUE_ATTACH_NAME);
				if(value != null && value.getValueBoolean()){
					valueCount ++;
				}
			}
		}

		// 全体の設定のチェック
		if(keyCount < 1){
			throw new InterfaceException("送信キーが指定されていません");
		}
		if(keyCount > 1){
			throw new InterfaceException("送信キーが複数指定されています");
		}
		if(valueCount < 1){
			throw new InterfaceException("表示値が指定されていません");
		}
		if(valueCount > 1){
			throw new InterfaceException("表示値が複数指定されています");
		}

	}

	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject) throws InterfaceException {

		// インターフェース
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		// Precondition: dataMap must hold targetInterface, common and package entries, since each
		// is dereferenced without a null check.
		int targetInterfaceIdInt = targetInterfaceId.getValueInt();
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceIdInt);

		if(interfaceData == null){
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}

		// 選択リスト共通クラスソースファイルも出力する
		boolean common = dataMap.get("common").getValueBoolean();
		String packageName = dataMap.get("package").getValue();

		// 出力項目属性の取得
		HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
		// Stay -1 when no enabled item carries the flag. Only enabled items are scanned, and if
		// several are flagged, the last one in list order wins.
		int keyItemId = -1;
		int valueItemId = -1;
		for(Integer itemId: interfaceData.getEnableItemIdList()){
			AttributeData key = interfaceData.getAttribute(itemId, PLUGIN_NAME, KEY_ATTACH_NAME);
			if(key != null && key.getValueBoolean()){
				keyItemId = itemId;
			}
			AttributeData value = interfaceData.getAttribute(itemId, PLUGIN_NAME, VALUE_ATTACH_NAME);
			if(value != null && value.getValueBoolean()){
				valueItemId = itemId;
			}
		}

		try{

			// ソースファイルの作成
			byte[] image = createFileImage(interfaceProject, targetInterfaceIdInt, packageName, keyItemId, valueItemId);
			// The file name is the interface name passed through changeClassNmae plus SelectList;
			// for a converted name Item the entry is ItemSelectList.java.
			fileMap.put(
					InterfaceTools.changeClassNmae(interfaceData.getName()) + SelectListFileCreator.SAFFIX_NAME_SELECT_LIST + ".java",
					image
			);

			// 共通クラスのソースファイルの作成
			if(common){
				image = createCommonFileImage(packageName);
				fileMap.put(
						"SelectListIF.java",
						image
				);
			}

			// With common false the map has one entry and the raw source is returned; with common
			// true it has two, and both are packed by the inherited createZipImage into, for
			// example, ItemSelectList.zip.
			if(fileMap.size() == 1){
				// 一つならソースのみ
				String fileName = fileMap.keySet().toArray(new String[]{})[0];
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			}else{
				// 複数ならzipに固める
				return new AttributeFileImage(
						InterfaceTools.changeClassNmae(interfaceData.getName()) + SelectListFileCreator.SAFFIX_NAME_SELECT_LIST + ".zip",
						createZipImage(fileMap)
				);
			}

		}catch(IOException e){
			// IO例外は予期せぬエラー
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}

	}

	/**
	 * Re-fetches the interface by id and fills the "start" text with class, DAO, VO and getter
	 * names derived from it. keyItemId and valueItemId are expected to be the ids create found.
	 */
	protected byte[] createFileImage(InterfaceProject interfaceProject, int targetInterfaceId, String packageName, int keyItemId, int valueItemId) throws IOException, InterfaceException {

		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);

		// 各クラス名の初期化
		String voClassName = InterfaceTools.changeClassNmae(interfaceData.getName());
		String className = voClassName + SelectListFileCreator.SAFFIX_NAME_SELECT_LIST;
		String daoClassName = voClassName;

		// VirtualDbTableFileCreator takes precedence: if attached, Item maps to ItemSearcherDao;
		// in every other case, including when only the database definition plugin is attached, it
		// maps to ItemDao.
		if(interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")){
			// 接尾はSearcherDao
			daoClassName = voClassName + SelectListFileCreator.SAFFIX_NAME_SEARCHER_DAO;
		}else{
			// 接尾はDao
			daoClassName = voClassName + SelectListFileCreator.SAFFIX_NAME_DAO;
		}

		ByteArrayOutputStream baos = null;

		try{

			try{

				baos = new ByteArrayOutputStream();

				// ヘッダ出力
				if(packageName != null && packageName.trim().length() > 0){
					// The package header is written before any setParameter call and is filled
					// from its own key/value pair, so it does not depend on the parameters set
					// below.
					out(baos, getText("package", new String[]{"package", packageName}));
				}

				// 自クラス名の設定
				setParameter("nameJp", interfaceData.getNameJp());
				setParameter("className", className);

				// DAOクラス名
				setParameter("daoClassName", daoClassName);

				// VOクラス名
				setParameter("voClassName", voClassName);

				// The display getter comes from the value item's name; the boolean argument tells
				// changeGetterNmae whether that field is typed BOOLEAN.
				setParameter(
						"getterValue",
						InterfaceTools.changeGetterNmae(
								interfaceData.getItem(valueItemId).getName(),
								( interfaceData.getItem(valueItemId).getType() == FieldType.BOOLEAN )
						)
				);

				// Same derivation for the key item. Both getters must be set before
				// getText("start") is fetched below, since that text is produced after them.
				setParameter(
						"getterKey",
						InterfaceTools.changeGetterNmae(
								interfaceData.getItem(keyItemId).getName(),
								( interfaceData.getItem(keyItemId).getType() == FieldType.BOOLEAN )
						)
				);

				// 選択リストクラスの出力
				out(baos, getText("start"));

				// Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray
				// after the finally block still returns everything written.
				baos.flush();

			}finally{
				if(baos != null){
					baos.close();
				}
			}

			return baos.toByteArray();

		}catch(IOException e){
			// IO例外は予期せぬエラー
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}

	}


	/**
	 * Builds the shared SelectListIF source from the "common package" and "common start" texts. It
	 * reads no interface data, so for a given package the output is the same whichever interface
	 * is targeted.
	 */
	protected byte[] createCommonFileImage(String packageName) throws IOException, InterfaceException {

		ByteArrayOutputStream baos = null;

		try{

			try{

				baos = new ByteArrayOutputStream();

				// ヘッダ出力
				if(packageName != null && packageName.trim().length() > 0){
					out(baos, getText("common package", new String[]{"package", packageName}));
				}

				// 共通クラスの出力
				out(baos, getText("common start"));

				baos.flush();

			}finally{
				if(baos != null){
					baos.close();
				}
			}

			return baos.toByteArray();

		}catch(IOException e){
			// IO例外は予期せぬエラー
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}

	}

}

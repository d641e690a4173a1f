/*
 * Plugin that checks per-item settings and builds DB maintenance HTML pages (list, reference,
 * insert, update) for one interface, plus bundled script, style and readme resources. The static
 * attributeItems and parameterItems arrays define the per-item settings and run options, with
 * their checkers. checkAttribute and checkParameter validate those settings before generation.
 * create reads the run options and collects items that carry a controlType attribute. It calls one
 * builder per selected page and packs the pages and resources into a zip. Each builder filters
 * items by its own flag and writes template fragments from getText, so the fragment keys used here
 * must exist in the plugin's text resources.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.business.AttributeChecker;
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
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * メンテナンス用HTML出力プラグイン
 */
public class MntHtmlFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {
	
	private static final long serialVersionUID = 1L;
	
	/** プラグイン名 */
	public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator";
	
	/** プラグイン名(日本語) */
	public static final String PLUGIN_NAME_JP = "DBメンテナンスHTMLファイル出力";
	
	/**
	 * 属性アイテム配列
	 */
	private static AttributeItem[] attributeItems = 
		new AttributeItem[] {
			new AttributeSimpleItem(
					"controlType", 
					"コントロールタイプ", 
					"WEB画面上でのコントロールのタイプを選択します", 
					AttributeType.SELECT, 
					0, 
					new AttributeData("text"), 
					new AttributeChecker() {
						/* (非 Javadoc)
						 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeChecker
						 * #check(java.lang.String, jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem)
						 */
						public void check(String value, InterfaceDataItem item) throws InterfaceException {
							// Checks one item's controlType against its field type; an empty
							// choice is rejected before anything else, so nonUse must be picked
							// explicitly to exclude an item. checkParameter repeats these rules
							// for the whole interface, so changing the allowed controls means
							// editing both places.
							if (value == null || value.length() <= 0) {
								throw new InterfaceException("選択して下さい");
							}
							if ("nonUse".equals(value)) {
								// 対象外の場合はこれ以降チェックする必要無し
								return;
							}
							// STRING accepts text, textarea or select, and any of them needs a
							// positive length, for example length 0 with "text" is rejected.
							if (item.getType() == FieldType.STRING) {
								if (!"text".equals(value) && !"textarea".equals(value) && !"select".equals(value)) {
									throw new InterfaceException("使用できないコントロールが設定されています");
								} else {
									if (item.getLength() <= 0L) {
										throw new InterfaceException("項目長が必要な項目に0以下の値が設定されています");
									}
								}
							}
							// NUM allows only text; the length must be positive and at least the
							// decimal digits, so length 5 with subLength 6 fails while 5 with 5
							// passes.
							if (item.getType() == FieldType.NUM) {
								if (!"text".equals(value)) {
									throw new InterfaceException("使用できないコントロールが設定されています");
								} else {
									if (item.getLength() <= 0L) {
										throw new InterfaceException("項目長が必要な項目に0以下の値が設定されています");
									}
									if (item.getLength() < item.getSubLength()) {
										throw new InterfaceException("小数桁数が全体の桁数より大きい数値項目があります");
									}
								}
							}
							// DATE, TIME and DATE_TIME accept only the plain text control, and
							// none of them checks the length.
							if (item.getType() == FieldType.DATE) {
								if (!"text".equals(value)) {
									throw new InterfaceException("日付項目に使用できないコントロールが設定されています");
								}
							}
							if (item.getType() == FieldType.TIME) {
								if (!"text".equals(value)) {
									throw new InterfaceException("時間項目に使用できないコントロールが設定されています");
								}
							}
							if (item.getType() == FieldType.DATE_TIME) {
								if (!"text".equals(value)) {
									throw new InterfaceException("日時項目に使用できないコントロールが設定されています");
								}
							}
							// BOOLEAN accepts only checkbox, which is also the only type here for
							// which checkbox passes.
							if (item.getType() == FieldType.BOOLEAN) {
								if (!"checkbox".equals(value)) {
									throw new InterfaceException("真偽項目に使用できないコントロールが設定されています");
								}
							}
							// An IMAGE item can only pass this checker by being set to nonUse,
							// because the early return above is the only way around this throw.
							if (item.getType() == FieldType.IMAGE) {
								throw new InterfaceException("イメージ項目が使用されています");
							}
						}
			},
					new Selecter("nonUse", "画面表示対象外"),
					new Selecter("text", "テキスト入力"),
					new Selecter("textarea", "複数行テキスト入力"),
					new Selecter("select", "選択メニュー"),
					new Selecter("checkbox", "チェック")
			),
			new AttributeSimpleItem(
					"useSearch", 
					"検索条件として使用", 
					"一覧表画面で検索条件として使用するときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(false), 
					null),
			new AttributeSimpleItem(
					"searchLike", 
					"検索は前方一致検索", 
					"文字列検索で前方一致検索をおこなうときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(false), 
					null),
			new AttributeSimpleItem(
					"useList", 
					"一覧で使用", 
					"一覧表画面で使用するときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(true), 
					null),
			new AttributeSimpleItem(
					"useRef", 
					"照会で使用", 
					"照会画面で使用するときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(true), 
					null),
			new AttributeSimpleItem(
					"useIns", 
					"新規で使用", 
					"新規画面で使用するときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(true), 
					null),
			new AttributeSimpleItem(
					"useUp", 
					"修正で使用", 
					"修正画面で使用するときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(true), 
					null),
			new AttributeSimpleItem(
					"noInputUp", 
					"修正画面入力禁止", 
					"修正画面では入力を行わない項目とするときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(false), 
					null),
			new AttributeSimpleItem(
					"underLengthNg", 
					"項目長未満はエラー", 
					"文字列入力時に項目長に満たない入力をエラーとするときはチェックします", 
					AttributeType.CHECK, 
					new AttributeData(false), 
					null),
			new AttributeSimpleItem(
					"stringChaeck", 
					"文字列入力時のチェック", 
					"文字列入力の時に行うチェックを指定してください", 
					AttributeType.SELECT, 
					0, 
					new AttributeData("noCheck"), 
					null,
					new Selecter("noCheck", "チェックしない"),
					new Selecter("numCheck", "半角数字"),
					new Selecter("ACheck", "半角英大文字"),
					new Selecter("aCheck", "半角英小文字"),
					new Selecter("AaCheck", "半角英字"),
					new Selecter("numACheck", "半角英大文字数字"),
					new Selecter("numaCheck", "半角英小文字数字"),
					new Selecter("numAaCheck", "半角英数字"),
					new Selecter("allHankakuCheck", "全ての半角文字"),
					new Selecter("allZenkakuCheck", "全ての全角文字"),
					new Selecter("hankakuKatakanaCheck", "半角カタカナ"),
					new Selecter("zenkakuKatakanaCheck", "全角カタカナ"),
					new Selecter("zenkakuHiraganaCheck", "全角ひらがな"),
					new Selecter("ninniStringChek", "任意の文字列（ソースにサンプル）")
			),
			new AttributeSimpleItem(
					"dokujiCheck", 
					"独自チェッカーを付加", 
					"独自のチェッカーを利用するときにチェックします "
					+ "ソースコードに独自チェッカーの雛形が挿入されます", 
					AttributeType.CHECK, 
					new AttributeData(false), 
					null)
	};
	
	/**
	 * パラメータアイテム配列
	 */
	private static ParameterItem[] parameterItems = 
		new ParameterItem[] {
			new ParameterSimpleItem(
					"targetInterface", 
					"出力を行うインターフェース", 
					"出力対象のインターフェースを指定します", 
					ParameterType.INTERFACE, 
					0, 
					null, 
					new ParameterChecker() {
						/* (非 Javadoc)
						 * @see jp.quaverex.pirka.iop.tool.core.business.ParameterChecker#check(java.lang.String)
						 */
						public void check(String value) throws InterfaceException {
							// Only rejects a null or empty interface id; whether the id names an
							// existing interface is left to checkParameter and create.
							if (value == null || value.length() <= 0) {
								throw new InterfaceException("未入力です");
							}
							return;
						}
			}),
			new ParameterSimpleItem(
					"list", 
					"一覧表HTMLファイル出力", 
					"一覧表画面のHTMLファイルを出力するときはチェックします", 
					ParameterType.CHECK, 
					new ParameterData(true), 
					null),
			new ParameterSimpleItem(
					"reference", 
					"照会用HTMLファイル出力", 
					"照会画面のHTMLファイルを出力するときはチェックします", 
					ParameterType.CHECK, 
					new ParameterData(true), 
					null),
			new ParameterSimpleItem(
					"insert", 
					"新規用HTMLファイル出力", 
					"新規画面のHTMLファイルを出力するときはチェックします", 
					ParameterType.CHECK, 
					new ParameterData(true), 
					null),
			new ParameterSimpleItem(
					"update", 
					"修正用HTMLファイル出力", 
					"修正画面のHTMLファイルを出力するときはチェックします", 
					ParameterType.CHECK, 
					new ParameterData(true), 
					null),
			new ParameterSimpleItem(
					"gaeFlag", 
					"GAEで使用する", 
					"Google App Engine用ののHTMLファイルを出力するときはチェックします", 
					ParameterType.CHECK, 
					new ParameterData(false), 
					null)
	};
	
	/**
	 * 項目属性のチェック
	 * @see jp.quaverex.pirka.iop.tool.core.business.InterfaceFilePlugin#checkAttribute(
	 * 	int, java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject)
	 */
	public void checkAttribute(
			int dataId,
			HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> 
				dataMap, 
			InterfaceProject interfaceProject) throws InterfaceException {
		// Set when at least one of this plugin's items is marked primaryKey by the database
		// plugin; without one the method fails at the end.
		boolean primaryKeyFlag = false;
		// The map is keyed by plugin name, then item id, then attribute name; with no database
		// plugin entry the primary key rules cannot be applied at all.
		if (!dataMap.containsKey("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")) {
			//DB系のファイル出力がされていない場合は、チェックしない
			return;
		}
		//項目属性の取得
		TreeMap<Integer, HashMap<String, AttributeData>> myMap = 
			dataMap.get(getName());
		// Walks this plugin's items and skips any item the database plugin has no attributes for,
		// so such items never count as primary keys.
		for (Integer itemId : myMap.keySet()) {
			TreeMap<Integer, HashMap<String, AttributeData>> dbMap = 
				dataMap.get("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator");
			if (!dbMap.containsKey(itemId)) {
				continue;
			}
			HashMap<String, AttributeData> dbAttrMap = 
				dbMap.get(itemId);
			AttributeData dbPeimaryKey = 
				dbAttrMap.get("primaryKey");
			// A missing primaryKey attribute is treated the same as false.
			if (dbPeimaryKey == null || !dbPeimaryKey.getValueBoolean()) {
				//主キーではない
				continue;
			}
			primaryKeyFlag = true;
			HashMap<String, AttributeData> attrMap =
				myMap.get(itemId);
			// Once the item is known to be a primary key, the flag is set even if the item turns
			// out to be hidden, so a hidden key still satisfies the presence rule.
			AttributeData attrDataCType = attrMap.get("controlType");
			if (attrDataCType == null 
					|| "nonUse".equalsIgnoreCase(attrDataCType.getValue())) {
				//対象外の場合はチェック不要
				continue;
			}
			// Only keys shown on the update screen matter; a missing useUp counts as not shown
			// here.
			AttributeData attrDataUseUp = attrMap.get("useUp");
			if (attrDataUseUp == null || !attrDataUseUp.getValueBoolean()) {
				//修正画面では利用しない
				continue;
			}
			// A missing noInputUp is treated as input-forbidden, which matches
			// createInsertUpdateHtml where a missing value also gives a display-only field.
			AttributeData attrDataNoInputUp = attrMap.get("noInputUp");
			if (attrDataNoInputUp == null || attrDataNoInputUp.getValueBoolean()) {
				//修正画面で入力しない場合は問題なし
				continue;
			}
			// Reached only for a primary key that is shown on the update screen with noInputUp
			// explicitly false, for example useUp true and noInputUp false.
			throw new InterfaceException("主キーは修正画面では入力禁止です");
		}
		// Also thrown when this plugin has no items at all, because the loop then never sets the
		// flag.
		if (!primaryKeyFlag) {
			throw new InterfaceException("主キーが必要です");
		}
		return;
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @throws InterfaceException 例外
	 */
	public MntHtmlFileCreator() throws InterfaceException {
		// Registers the plugin under PLUGIN_NAME and PLUGIN_NAME_JP as a file creator.
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, true, true, true);
	}
	
	/**
	 * パラメータアイテム配列を取得する
	 * 
	 * @return パラメータアイテム配列
	 */
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself, so any change a caller makes to it affects every
		// instance.
		return parameterItems;
	}
	
	/**
	 * 属性アイテム配列を取得する
	 * 
	 * @return 属性アイテム配列
	 */
	public AttributeItem[] getAttributeItems() {
		// Same as getParameterItems: the static array is handed out directly rather than copied.
		return attributeItems;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.InterfaceFilePlugin
	 * #getComment()
	 */
	public String getComment() {
		return "DBメンテナンスHTMLファイルを出力します";
	}
	
	@Override
	public String getAttributeComment() {
		// Shown as guidance for attaching this plugin to an interface.
		return "DBメンテナンス系のファイルを出力する時にアッタチします";
	}
	
	/*
	 * (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.InterfaceFilePlugin
	 * #getParameterComment()
	 */
	public String getParameterComment() {
		// Builds the help text from getNameJp so the name it shows stays in step with the plugin's
		// registered Japanese name.
		StringBuilder commentSb = new StringBuilder();
		commentSb.append("データベーステーブルのメンテナンス用HTMLファイルを出力します。\n");
		commentSb.append("対象となるテーブルは1テーブルのみです。\n");
		commentSb.append("出力を行うインターフェースには『");
		commentSb.append(getNameJp());
		commentSb.append("』が\nアッタチされている必要があります。");
		return commentSb.toString();
	}
	
	/**
	 * パラメータチェックを行う
	 * 
	 * 以下の内容をチェック
	 * ・アタッチメントチェック
	 * ・配下項目チェック
	 * 
	 * @param dataMap 入力値配列
	 * @param interfaceProject プロジェクト
	 * @param errrorKeyList エラーを表示する為のキー配列
	 * @throws InterfaceException 例外
	 */
	public void checkParameter(
			HashMap<String, ParameterData> dataMap, 
			InterfaceProject interfaceProject, 
			List<String> errrorKeyList) throws InterfaceException {
		//targetInterface：
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		// Stays null when no targetInterface was supplied or the id matches no interface, and in
		// both cases every check below is skipped without error.
		InterfaceData interfaceData = null;
		//対象インターフェースIDによる画面項目の取得
		if (targetInterfaceId != null) {
			// getValueInt turns the stored parameter into the numeric interface id used by the
			// data manager.
			interfaceData = interfaceProject.getInterfaceDataManager()
							.getInterfaceData(targetInterfaceId.getValueInt());
		}
		if (interfaceData != null) {
			//アタッチメント判断
			if (!interfaceData.isAttached(getName())) {
				// Fails first when this plugin is not attached to the chosen interface, before any
				// item is inspected.
				throw new InterfaceException(
						new StringBuilder("指定されたインターフェースには")
							.append("『")
							.append(getNameJp())
							.append("』を")
							.append("アッタッチする必要があります")
							.toString());
			} 
			// Runs only after this plugin's own attachment has been confirmed above.
			IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);
			//アイテムのチェック
			Integer[] wkIds = interfaceData.getEnableItemIdList();
			// Scans the enabled items in the order getEnableItemIdList returns, and the first item
			// that breaks a rule stops the scan with an exception.
			for (Integer id : wkIds) {
				InterfaceDataItem itemWk = interfaceData.getItem(id);
				AttributeData controlTypeWk = interfaceData.getAttribute(id, getName(), "controlType");
				// Unlike the attribute checker, a missing controlType is skipped here instead of
				// rejected.
				if (controlTypeWk == null || "nonUse".equals(controlTypeWk.getValue())) {
					continue;
				}
				// Repeats the STRING rule of the attribute checker, with messages that name the
				// chosen interface.
				if (itemWk.getType() == FieldType.STRING) {
					if (!"text".equals(controlTypeWk.getValue()) 
					 && !"textarea".equals(controlTypeWk.getValue()) 
					 && !"select".equals(controlTypeWk.getValue())) {
						throw new InterfaceException(
								"指定されたインターフェースでは文字列項目に使用できないコントロールが設定されています"
								);
					}else {
						if (itemWk.getLength() <= 0L) {
							throw new InterfaceException(
									"指定されたインターフェースの項目長が必要な項目に0以下の値が設定されています");
						}
					}
				}
				// Same NUM rules as the attribute checker: text only, positive length, and length
				// not below the decimal digits.
				if (itemWk.getType() == FieldType.NUM) {
					if (!"text".equals(controlTypeWk.getValue())) {
						throw new InterfaceException(
								"指定されたインターフェースでは数値項目に使用できないコントロールが設定されています"
								);
					}else {
						if (itemWk.getLength() <= 0L) {
							throw new InterfaceException(
									"指定されたインターフェースの項目長が必要な項目に0以下の値が設定されています"
									);
						}
						if (itemWk.getLength() < itemWk.getSubLength()) {
							throw new InterfaceException(
									"指定されたインターフェースに小数桁数が全体の桁数より大きい数値項目があります"
									);
						}
					}
				}
				if (itemWk.getType() == FieldType.DATE) {
					if (!"text".equals(controlTypeWk.getValue())) {
						throw new InterfaceException(
								"指定されたインターフェースでは日付項目に使用できないコントロールが設定されています"
								);
					}
				}
				if (itemWk.getType() == FieldType.TIME) {
					if (!"text".equals(controlTypeWk.getValue())) {
						throw new InterfaceException(
								"指定されたインターフェースでは時間項目に使用できないコントロールが設定されています"
								);
					}
				}
				if (itemWk.getType() == FieldType.DATE_TIME) {
					if (!"text".equals(controlTypeWk.getValue())) {
						throw new InterfaceException(
								"指定されたインターフェースでは日時項目に使用できないコントロールが設定されています"
								);
					}
				}
				if (itemWk.getType() == FieldType.BOOLEAN) {
					if (!"checkbox".equals(controlTypeWk.getValue())) {
						throw new InterfaceException(
								"指定されたインターフェースでは真偽項目に使用できないコントロールが設定されています"
								);
					}
				}
				// Any IMAGE item that is not nonUse rejects the whole interface.
				if (itemWk.getType() == FieldType.IMAGE) {
					throw new InterfaceException(
							"指定されたインターフェースではイメージ項目が使用されています");
				}
			}
		}
		// Returning normally means either every shown item passed or no interface was found to
		// check.
		return;
	}
	
	/**
	 * メイン処理
	 * 
	 * インタフェース系のページを出力する
	 * 
	 * @param dataMap パラメータMAP
	 * @param interfaceProject プロジェクト
	 * @throws InterfaceException 例外
	 */
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap, 
			InterfaceProject interfaceProject) throws InterfaceException {
		//パラメータ取得
		//targetInterface：
		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
		//list
		boolean listFlag = dataMap.get("list").getValueBoolean();
		//reference
		boolean referenceFlag = dataMap.get("reference").getValueBoolean();
		//insert
		boolean insertFlag = dataMap.get("insert").getValueBoolean();
		//update
		boolean updateFlag = dataMap.get("update").getValueBoolean();
		//GAE
		boolean gaeFlag = dataMap.get("gaeFlag").getValueBoolean();
		//対象インターフェースIDによる画面項目の取得
		InterfaceData interfaceData = 
			interfaceProject.getInterfaceDataManager()
				.getInterfaceData(targetInterfaceId);
		// Parameters are read without null checks, so create relies on checkParameter and the
		// parameter defaults having supplied every key.
		if (interfaceData == null) {
			throw new InterfaceException(
					"インターフェースの取得に失敗しました");
		}
		// Keeps every enabled item that has a controlType attribute at all, including nonUse; each
		// page builder drops nonUse items itself.
		Integer[] itemIds;
		{
			Integer[] wkIds = interfaceData.getEnableItemIdList();
			List<Integer> wkList = new ArrayList<Integer>();
			for (Integer id : wkIds) {
				AttributeData controlTypeWk 
					= interfaceData.getAttribute(id, getName(), "controlType");
				if (controlTypeWk == null) {
					continue;
				}
				wkList.add(id);
			}
			itemIds = wkList.toArray(new Integer[0]);
		}
		//MAP作成 
		HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
		// className prefixes every generated page name, for example "Foo" gives FooList.html and
		// FooHtml.zip.
		String className = InterfaceTools.changeClassNmae(interfaceData.getName());
		try {
			//一覧表HTML作成
			if (listFlag) {
				// Each page is built only when its option is set, and the file names in the map
				// keep the pages apart.
				byte[] fileByte = createListHtml(interfaceData, itemIds);
				fileMap.put(className + "List.html", fileByte);
			}
			//照会HTML作成
			if (referenceFlag) {
				byte[] fileByte = createReferenceHtml(interfaceData, itemIds);
				fileMap.put(className + "Reference.html", fileByte);
			}
			//新規HTML作成
			if (insertFlag) {
				// Insert and update share one builder, and the boolean selects the filter flag,
				// the title suffix and the button label.
				byte[] fileByte = createInsertUpdateHtml(true, interfaceData, itemIds);
				fileMap.put(className + "Insert.html", fileByte);
			}
			//修正HTML作成
			if (updateFlag) {
				byte[] fileByte = createInsertUpdateHtml(false, interfaceData, itemIds);
				fileMap.put(className + "Update.html", fileByte);
			}
			//リソースファイルをすべて入れとく
			fileMap.put("prototype.js", 
						getResourceFile("/jp/quaverex/pirka/iop/tool/resource/prototype.js"));
			// The two branches differ only in how pirka.js is read; both store it under the same
			// name.
			if (!gaeFlag) {
				fileMap.put("pirka.js", 
								getResourceFile("/jp/quaverex/pirka/iop/tool/resource/pirka.js"));
			}else {
				//GAE用にMS932からUTF-8へ変換
				fileMap.put("pirka.js", 
						getResourceFile(
								"/jp/quaverex/pirka/iop/tool/resource/pirka.js", 
								"MS932", "UTF-8"));
			}
			fileMap.put("pirkaiop.css", 
					getResourceFile("/jp/quaverex/pirka/iop/tool/resource/pirkaiop.css"));
			// The readme path is built from the class's simple name, so it resolves to
			// MntHtmlFileCreatorReadMe.txt in this package and follows a class rename.
			fileMap.put("readMe.txt", 
					getResourceFile(
							"/jp/quaverex/pirka/iop/tool/core/plugin/file/mnthtml/"
							+ MntHtmlFileCreator.class.getSimpleName()
							+ "ReadMe.txt"));
			//ファイル数
			if (!listFlag && !referenceFlag && !insertFlag && !updateFlag) {
				// Checked only after the resources have been added, so a run with no pages still
				// reads every resource before it fails.
				throw new InterfaceException("出力ファイルが選択されていません");
			} else if (fileMap.size() == 1) {
				// A single map entry is returned as that file alone, unzipped, under its own name.
				String filename = fileMap.keySet().toArray(new String[0])[0];
				return new AttributeFileImage(filename, fileMap.get(filename));
			}
			// Otherwise every page and resource is packed into one zip named after the class name.
			return new AttributeFileImage(className + "Html.zip", createZipImage(fileMap));
		}catch (IOException e) {
			// Any IOException from page building, resource reading or zipping is reported with one
			// generic message.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}
	
	/**
	 * 一覧表HTMLを作成する
	 * @param interfaceData インターフェースデータ
	 * @param paramItemIds 項目IDs
	 * @return バイト配列
	 * @throws IOException 例外
	 * @throws InterfaceException 例外
	 */
	protected byte[] createListHtml(
			InterfaceData interfaceData, Integer[] paramItemIds)
			throws IOException, InterfaceException {
		// ByteArrayOutputStream作成
		ByteArrayOutputStream baos = null;
		// The output goes to an in-memory stream, so the finally block only has to close it.
		try {
			baos = new ByteArrayOutputStream();
			//ヘッダ
			String title = interfaceData.getNameJp() + " 一覧表";
			// Both the header and the title fragment get the same title, which is the interface's
			// Japanese name plus the list suffix.
			out(baos, getText("common header", "title", title));
			//タイトル
			out(baos, getText("list 1", "title", title));
			//検索条件
			out(baos, getText("list search start"));
			// First pass writes the search form: only shown items whose useSearch is true become
			// search fields, and a missing useSearch excludes the item.
			for (Integer itemId : paramItemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				AttributeData controlTypeWk 
					= interfaceData.getAttribute(itemId, getName(), "controlType");
				AttributeData searchWk 
					= interfaceData.getAttribute(itemId, getName(), "useSearch");
				AttributeData searchLikeWk 
					= interfaceData.getAttribute(itemId, getName(), "searchLike");
				if (controlTypeWk == null 
						|| "nonUse".equals(controlTypeWk.getValue())) {
					continue;
				}
				if (searchWk == null || !searchWk.getValueBoolean()) {
					continue;
				}
				// select and checkbox controls get their own search fragment; text and textarea
				// both fall through to the text search field.
				if ("select".equals(controlTypeWk.getValue())) {
					out(baos, getText("list search select", 
						"name", item.getName(), "nameJp", item.getNameJp()));
				}else if ("checkbox".equals(controlTypeWk.getValue())) {
					out(baos, getText("list search check", 
						"name", item.getName(), "nameJp", item.getNameJp()));
				}else {
					// searchLike changes only the label shown, adding a prefix-match note to the
					// Japanese name; the field name stays the same.
					if (searchLikeWk != null && searchLikeWk.getValueBoolean()) {
						out(baos, getText("list search text", 
							"name", item.getName(), 
							"nameJp", item.getNameJp() + "（前方一致）"));
					}else {
						out(baos, getText("list search text", 
							"name", item.getName(), "nameJp", item.getNameJp()));
					}
				}
			}
			out(baos, getText("list search end"));
			//一覧
			List<Integer> itemIdList = new LinkedList<Integer>();
			// Second pass picks the table columns; unlike useSearch, a missing useList keeps the
			// item and only an explicit false drops it.
			for (Integer paramItemId : paramItemIds) {
				AttributeData controlTypeWk = interfaceData.getAttribute(paramItemId, getName(), "controlType");
				AttributeData useListWk = interfaceData.getAttribute(paramItemId, getName(), "useList");
				if (controlTypeWk == null 
						|| "nonUse".equals(controlTypeWk.getValue())) {
					continue;
				}
				if (useListWk != null && !useListWk.getValueBoolean()) {
					continue;
				}
				itemIdList.add(paramItemId);
			}
			Integer[] itemIds = itemIdList.toArray(new Integer[0]);
			// Headers and value cells are written in two loops over the same filtered array, so
			// column titles and values stay in the same order.
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				out(baos, getText("list title", 
						"itemTitle", item.getNameJp()));
			}
			out(baos, getText("list 2"));
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				out(baos, getText("list value",
						"itemName", item.getName()));
			}
			out(baos, getText("list 3"));
			//フッタ
			out(baos, getText("common footer"));
			// close on a ByteArrayOutputStream has no effect, so toByteArray after the finally
			// block still returns the written bytes.
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}

	/**
	 * Builds the reference page: shown items whose useRef is true or missing each become one row
	 * with their name and Japanese title.
	 */
	protected byte[] createReferenceHtml(
			InterfaceData interfaceData, Integer[] paramItemIds) 
				throws IOException, InterfaceException {
		//出力対象の項目IDsを作成
		List<Integer> itemIdList = new LinkedList<Integer>();
		for (Integer paramItemId : paramItemIds) {
			AttributeData controlTypeWk = interfaceData.getAttribute(paramItemId, getName(), "controlType");
			AttributeData useRefWk = interfaceData.getAttribute(paramItemId, getName(), "useRef");
			if (controlTypeWk == null 
					|| "nonUse".equals(controlTypeWk.getValue())) {
				continue;
			}
			// A missing useRef keeps the item, matching the useList rule rather than the useSearch
			// rule.
			if (useRefWk != null && !useRefWk.getValueBoolean()) {
				continue;
			}
			itemIdList.add(paramItemId);
		}
		// Filtering is done before the stream is opened, so the output loop below needs no further
		// checks.
		Integer[] itemIds = itemIdList.toArray(new Integer[0]);
		// ByteArrayOutputStream作成
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			//ヘッダ
			String title = interfaceData.getNameJp() + " 照会";
			out(baos, getText("common header", "title", title));
			//タイトル
			out(baos, getText("reference 1", "title", title));
			//一覧
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				out(baos, getText("reference value", 
						"itemName", item.getName(),
						"itemTitle", item.getNameJp()));
			}
			out(baos, getText("reference 2"));
			//フッタ
			out(baos, getText("common footer"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}

	/**
	 * Builds the insert page when insertMode is true, otherwise the update page; the flag decides
	 * the filter attribute, the title suffix and the button label.
	 */
	protected byte[] createInsertUpdateHtml(
			boolean insertMode, InterfaceData interfaceData, 
				Integer[] paramItemIds) 
				throws IOException, InterfaceException {
		//出力対象の項目IDsを作成
		String useFlagName = insertMode ? "useIns" : "useUp";
		List<Integer> itemIdList = new LinkedList<Integer>();
		for (Integer paramItemId : paramItemIds) {
			// Only the useIns or useUp flag filters here, and a missing flag keeps the item. The
			// nonUse check happens in the loop below, where a "nonUse" item writes nothing in
			// either mode.
			AttributeData useFlag = interfaceData.getAttribute(paramItemId, getName(), useFlagName);
			if (useFlag != null && !useFlag.getValueBoolean()) {
				continue;
			}
			itemIdList.add(paramItemId);
		}
		Integer[] itemIds = itemIdList.toArray(new Integer[0]);
		// ByteArrayOutputStream作成
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			//ヘッダ
			String title = interfaceData.getNameJp() + (insertMode ? " 新規" : " 修正");
			// registButtonName is set before the "update 1" fragment is written, so that fragment
			// can show the correct insert or update label.
			out(baos, getText("common header", "title", title));
			//タイトル
			setParameter("registButtonName", insertMode ? " 登録" : " 更新");
			out(baos, getText("update 1", "title", title));
			//一覧
			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				AttributeData controlTypeWk =  
					interfaceData.getAttribute(itemId, getName(), "controlType");
				AttributeData noInputModeWk = 
					interfaceData.getAttribute(itemId, getName(), "noInputUp");
				if (controlTypeWk == null 
						|| "nonUse".equals(controlTypeWk.getValue())) {
					continue;
				}
				// In update mode a missing or true noInputUp makes a shown item display-only, whatever
				// its control type. This keeps primary keys read-only, in line with
				// checkAttribute.
				if (!insertMode 
						&& (noInputModeWk == null || noInputModeWk.getValueBoolean())) {
					//修正で入力不可の場合
					out(baos, getText("update value display only", 
								"name", item.getName(), 
								"nameJp", item.getNameJp()));
				} else if ("text".equals(controlTypeWk.getValue())) {
					// Because option is set through setParameter rather than passed to getText, it
					// is cleared for each text item so a type that sets none does not reuse an
					// earlier item's option.
					setParameter("option", "");
					switch (item.getType()) {
					case STRING :
						// For STRING, maxlength is the item length and size is twice it, capped at
						// 100: length 30 gives size 60, length 80 gives 160 cut to 100.
						if (item.getLength() > 0L) {
							// サイズ
							long size = (item.getLength() * 2);
							// The cap keeps long string fields from becoming very wide; maxlength
							// still carries the full length.
							if (size > 100L) {
								size = 100L;
							}
							// オプションの作成
							setParameter("option", "maxlength=\""
									+ item.getLength() + "\" "
									+ "size=\"" + size + "\"");
						}
						break;
					case NUM :
						if (item.getLength() > 0L) {
							// With decimals, maxlength allows length plus decimals plus 2 extra
							// characters and size is 1.5 times that in integer arithmetic: length
							// 5, subLength 2 gives maxlength 9 and size 13.
							if (item.getSubLength() > 0) {
								setParameter("option", "maxlength=\""
										+ (item.getLength() 
												+ item.getSubLength() + 2) + "\" "
												+ "size=\""
												+ ((item.getLength() + item.getSubLength() + 2) * 15 / 10) + "\"");
							} else {
								// Without decimals one extra character is allowed: length 5 gives
								// maxlength 6 and size 6*15/10 = 9.
								setParameter("option", "maxlength=\"" 
										+ (item.getLength() + 1) + "\" "
										+ "size=\""
										+ ((item.getLength() + 1) * 15 / 10) + "\"");
							}
						}
						break;
					// DATE, TIME and DATE_TIME get fixed sizes of 21, 18 and 42 and no maxlength.
					case DATE :
						setParameter("option", "size=\"21\"");
						break;
					case TIME :
						setParameter("option", "size=\"18\"");
						break;
					case DATE_TIME :
						setParameter("option", "size=\"42\"");
						break;
					// Other field types keep the empty option that was set above.
					default :
						break;
					}
					out(baos, getText("update value text", 
								"name", item.getName(),
								"nameJp", item.getNameJp()));
				} else if ("textarea".equals(controlTypeWk.getValue())) {
					// textarea, select and checkbox fragments take only the name and Japanese
					// name; no length option is set for them.
					out(baos, getText("update value text area", 
								"name", item.getName(),
								"nameJp", item.getNameJp()));
				} else if ("select".equals(controlTypeWk.getValue())) {
					out(baos, getText("update value select", 
								"name", item.getName(),
								"nameJp", item.getNameJp()));
				} else if ("checkbox".equals(controlTypeWk.getValue())) {
					out(baos, getText("update value check", 
								"name", item.getName(),
								"nameJp", item.getNameJp()));
				}
			}
			// A shown item whose control value matches none of the branches above writes nothing,
			// while the closing fragment and footer are always written.
			out(baos, getText("update 2"));
			//フッタ
			out(baos, getText("common footer"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		// As in the other builders, the closed in-memory stream still returns its full contents.
		return baos.toByteArray();
	}
	
}

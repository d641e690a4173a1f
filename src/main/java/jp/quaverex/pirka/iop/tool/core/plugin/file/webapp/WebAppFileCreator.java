/*
 * Generates a set of CRUD web screens from two configured interface definitions. The list screen
 * is built from the search interface, and the reference, insert and update screens from the target
 * interface; each screen gets an HTML page and a Java source file, and script and readme resources
 * are bundled alongside. create first turns each interface's items and per-item attributes into
 * ItemInfo trees, then passes those trees to the HTML builders, which fill named sections of an
 * HtmlTextCreator template, and to the Java builders, which fill named sections through getText.
 * create dereferences both interfaces and every parameter entry without null checks, so it relies
 * on checkParameter having accepted them first. Template values such as loggerComment and
 * classNameJp are shared instance state, set as generation proceeds.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.webapp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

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
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.core.tools.text.HtmlTextCreator;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * WEBアプリケーション HTMLファイル・Javaソースファイル作成処理
 */
public class WebAppFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	private static final long serialVersionUID = 1L;
	/**
	 * プラグイン名
	 */
	public static final String PLUGIN_NAME = "jp.quaverex.pirka.iop.tool.core.plugin.file." +
	"webapp.WebAppFileCreator";
	public static final String PLUGIN_NAME_JP = "WEBアプリケーション HTMLファイル・Javaソースファイル出力";

	/**
	 * テキスト項目種別 テキスト
	 */
	public static final String FIELD_TYPE_TEXT = "text";
	/**
	 * テキスト項目種別 複数行テキスト
	 */
	public static final String FIELD_TYPE_TEXTAREA = "textarea";
	/**
	 * テキスト項目種別 選択メニュー
	 */
	public static final String FIELD_TYPE_SELECT = "select";
	/**
	 * テキスト項目種別 ラジオボタン
	 */
	public static final String FIELD_TYPE_RADIOBUTTON = "radiobutton";
	/**
	 * テキスト項目種別 チェック
	 */
	public static final String FIELD_TYPE_CHECKBOX = "checkbox";
	/**
	 * 数字のみチェック
	 */
	public static final String CHECK_NUM = "numCheck";
	/**
	 * 英大文字のみチェック
	 */
	public static final String CHECK_A = "ACheck";
	/**
	 * 英小文字のみチェック
	 */
	public static final String CHECK_a = "aCheck";
	/**
	 * 英大文字小文字チェック
	 */
	public static final String CHECK_Aa = "AaCheck";
	/**
	 * 数字 + 英大文字チェック
	 */
	public static final String CHECK_NUM_A = "numACheck";
	/**
	 * 数字 + 英小文字チェック
	 */
	public static final String CHECK_NUM_a = "numaCheck";
	/**
	 * 数字 + 英大文字小文字チェック
	 */
	public static final String CHECK_NUM_Aa = "numAaCheck";
	/**
	 * 半角文字チェック
	 */
	public static final String CHECK_ALL_HANKAKU = "allHankakuCheck";
	/**
	 * 全角文字チェック
	 */
	public static final String CHECK_ALL_ZENKAKU = "allZenkakuCheck";
	/**
	 * 半角カタカナ文字チェック
	 */
	public static final String CHECK_HANKAKU_KATAKANA = "hankakuKatakanaCheck";
	/**
	 * 全角カタカナ文字チェック
	 */
	public static final String CHECK_ZENKAKU_KATAKANA = "zenkakuKatakanaCheck";
	/**
	 * 全角ひらがな文字チェック
	 */
	public static final String CHECK_ZENKAKU_HIRAGANA = "zenkakuHiraganaCheck";
	/**
	 * 任意の文字列チェック
	 */
	public static final String CHECKNINNI_STRING = "ninniStringChek";

	/**
	 * A template line that starts with MODE_MARK_STR and contains MODE_MARK_END_STR is a mode
	 * line. SelectOut.put keeps the text after the end marker only when the word between the two
	 * markers matches one of its marks.
	 */
	private static final String MODE_MARK_STR = "<!-- $! ";
	private static final String MODE_MARK_END_STR = "-->";
	/**
	 * These marks are handed to SelectOut by createCrudHtml, one per Crud value. Each of the three
	 * CRUD pages therefore keeps only the lines marked for its own mode from the one shared CRUD
	 * template.
	 */
	private static final String SELECT_MARK_REFERENCE = "ref";
	private static final String SELECT_MARK_UPDATEE = "upd";
	private static final String SELECT_MARK_INSERT = "ins";

	/**
	 * Holds the control types that take entered data. Checkbox is included here, but radio button
	 * is not.
	 */
	private static final HashSet<String> canUseInputDataCtrlSet = new HashSet<String>();
	/**
	 * outCheck emits the required checker only for types in this set. A checkbox or radio button
	 * item flagged as required therefore gets no required check.
	 */
	private static final HashSet<String> canUseRequiredCheckCtrlSet = new HashSet<String>();	//必須チェックが使えるコントロール
	/**
	 * Maps each value of the stringChaeck attribute to a Java source fragment that outCheck places
	 * inside new PirkaCheckerString(...). The default "noCheck", and the empty string used when
	 * the attribute is missing, have no entry, so get returns null and no string checker is
	 * written.
	 */
	private static final HashMap<String, String> stringCheckerMap = new HashMap<String, String>();
	/**
	 * Display formats, and the length, type, date and string checks in outCheck, are emitted only
	 * for items whose control type is in this set.
	 */
	private static final HashSet<String> canUseFreeInputTextCtrlSet = new HashSet<String>();	//文字列入力が使えるコントロール

	static {
		// Fills the lookup tables once, when the class loads. Every later use is a contains or get
		// call, so the tables are only read afterwards.
		canUseInputDataCtrlSet.add(FIELD_TYPE_TEXT);
		canUseInputDataCtrlSet.add(FIELD_TYPE_TEXTAREA);
		canUseInputDataCtrlSet.add(FIELD_TYPE_SELECT);
		canUseInputDataCtrlSet.add(FIELD_TYPE_CHECKBOX);
		canUseRequiredCheckCtrlSet.add(FIELD_TYPE_TEXT);	//必須チェックが使えるのText,TextArea,Selectのみ
		canUseRequiredCheckCtrlSet.add(FIELD_TYPE_TEXTAREA);
		canUseRequiredCheckCtrlSet.add(FIELD_TYPE_SELECT);
		canUseFreeInputTextCtrlSet.add(FIELD_TYPE_TEXT);	//文字列入力が使えるのText,TextArea のみ
		canUseFreeInputTextCtrlSet.add(FIELD_TYPE_TEXTAREA);

		// Each value is the argument list of a constructor call in the generated Java. For
		// example, CHECK_NUM_A ends up as new PirkaCheckerString(PirkaCheckerStringChars.NUM,
		// PirkaCheckerStringChars.HIGHT_ALPHABET) in the insert or update class.
		stringCheckerMap.put(CHECK_NUM, "PirkaCheckerStringChars.NUM");
		stringCheckerMap.put(CHECK_A, "PirkaCheckerStringChars.HIGHT_ALPHABET");
		stringCheckerMap.put(CHECK_a, "PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put(CHECK_Aa, "PirkaCheckerStringChars.HIGHT_ALPHABET, PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put(CHECK_NUM_A, "PirkaCheckerStringChars.NUM, " +
		"PirkaCheckerStringChars.HIGHT_ALPHABET");
		stringCheckerMap.put(CHECK_NUM_a, "PirkaCheckerStringChars.NUM, " +
		"PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put(CHECK_NUM_Aa, "PirkaCheckerStringChars.NUM, " +
		"PirkaCheckerStringChars.HIGHT_ALPHABET, PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put(CHECK_ALL_HANKAKU, "PirkaCheckerStringChars.HALF");
		stringCheckerMap.put(CHECK_ALL_ZENKAKU, "PirkaCheckerStringChars.WIDE");
		stringCheckerMap.put(CHECK_HANKAKU_KATAKANA, "PirkaCheckerStringChars.HALF_KANA");
		stringCheckerMap.put(CHECK_ZENKAKU_KATAKANA, "PirkaCheckerStringChars.WIDE_KATAKANA");
		stringCheckerMap.put(CHECK_ZENKAKU_HIRAGANA, "PirkaCheckerStringChars.WIDE_HIRAGANA");
		// Unlike the other entries, this value is a complete constructor expression that carries a
		// placeholder literal. The generated source contains it verbatim, so that source needs
		// hand editing before it accepts anything useful.
		stringCheckerMap.put(CHECKNINNI_STRING, "new PirkaCheckerStringChars(\"★ここは入力を許可する文字列に置き換えてください\")");

	}

	/**
	 * Per-item attributes offered for each field of an attached interface. The keys (controlType,
	 * search, useList, useRef, useIns, useUp, autoRowNo, required, underLengthNg, stringChaeck,
	 * dokujiCheck, selectListName) are read back by the same names through getAttribute with
	 * PLUGIN_NAME in createItemInfoFromDao and createItemInfoFromModel. Renaming a key here means
	 * renaming it in both places.
	 */
	private static AttributeItem[] attributeItems = {
		new AttributeSimpleItem("controlType", "コントロールタイプ",
			"WEB画面上でのコントロールのタイプを選択します",
			AttributeType.SELECT, 0, new AttributeData(FIELD_TYPE_TEXT),
			new AttributeChecker() {
				// Checks one item's control type against its field type. STRING and NUM accept
				// text, textarea, select or radio button, and need a positive length; NUM also
				// needs subLength no larger than length. DATE, TIME and DATE_TIME accept only
				// text, and BOOLEAN accepts only checkbox. Field types not listed pass unchecked.
				// An empty or null choice fails with the prompt to select. Example: a NUM item
				// with length 3, subLength 5 and text passes the control test but fails the digit
				// test.
				public void check(String value, InterfaceDataItem item) throws InterfaceException {
					if (value != null && value.length() > 0) {
						if (item.getType() == FieldType.STRING) {
							if (!(FIELD_TYPE_TEXT.equals(value)) && !(FIELD_TYPE_TEXTAREA.equals(value)) &&
							    !(FIELD_TYPE_SELECT.equals(value)) && !(FIELD_TYPE_RADIOBUTTON.equals(value))) {
								throw new InterfaceException("使用できないコントロールが設定されています");
							} else if (item.getLength() <= 0) {
								throw new InterfaceException("項目長が必要な項目に0以下の値が設定されています");
							}
						}
						if (item.getType() == FieldType.NUM) {
							if (!(FIELD_TYPE_TEXT.equals(value)) && !(FIELD_TYPE_TEXTAREA.equals(value)) &&
								    !(FIELD_TYPE_SELECT.equals(value)) && !(FIELD_TYPE_RADIOBUTTON.equals(value))) {
								throw new InterfaceException("使用できないコントロールが設定されています");
							} else if (item.getLength() <= 0) {
								throw new InterfaceException("項目長が必要な項目に0以下の値が設定されています");
							} else if (item.getLength() < item.getSubLength()) {
								throw new InterfaceException("小数桁数が全体の桁数より大きい数値項目があります");
							}
						}
						if (item.getType() == FieldType.DATE) {
							if (!(FIELD_TYPE_TEXT.equals(value))) {
								throw new InterfaceException("日付項目に使用できないコントロールが設定されています");
							}
						}
						if (item.getType() == FieldType.TIME) {
							if (!(FIELD_TYPE_TEXT.equals(value))) {
								throw new InterfaceException("時間項目に使用できないコントロールが設定されています");
							}
						}
						if (item.getType() == FieldType.DATE_TIME) {
							if (!(FIELD_TYPE_TEXT.equals(value))) {
								throw new InterfaceException("日時項目に使用できないコントロールが設定されています");
							}
						}
						if (item.getType() == FieldType.BOOLEAN) {
							if (!(FIELD_TYPE_CHECKBOX.equals(value))) {
								throw new InterfaceException("真偽項目に使用できないコントロールが設定されています");
							}
						}
						// An IMAGE item fails whatever control was chosen, so any image field
						// stops the attribute check for that interface.
						if (item.getType() == FieldType.IMAGE) {
							throw new InterfaceException("イメージ項目が使用されています");
						}
					} else {
						throw new InterfaceException("選択して下さい");
					}
				}
			},
			new Selecter(FIELD_TYPE_TEXT, "テキスト"),
			new Selecter(FIELD_TYPE_TEXTAREA, "複数行テキスト"),
			new Selecter(FIELD_TYPE_SELECT, "選択メニュー"),
			new Selecter(FIELD_TYPE_RADIOBUTTON, "ラジボボタン"),
			new Selecter(FIELD_TYPE_CHECKBOX, "チェック")
			),
		new AttributeSimpleItem("search", "検索条件",
				"一覧表画面での検索条件を指定してください",
				AttributeType.SELECT, 0, new AttributeData("nouse"),
				null,
				new Selecter("nouse", ""),
				new Selecter("equals", "等しい"),
				new Selecter("like", "前方一致")
				),
		new AttributeSimpleItem("useList", "一覧",
				"一覧表画面で使用するときはチェックします",
				AttributeType.CHECK, new AttributeData(true), null),
		new AttributeSimpleItem("useRef", "照会",
				"照会画面で使用するときはチェックします",
				AttributeType.CHECK, new AttributeData(true), null),
		new AttributeSimpleItem("useIns", "新規",
				"新規画面で使用するときは入力または表示のみを選択します",
				AttributeType.SELECT, 0, new AttributeData("input"),	//デフォルトは入力
				null,
				new Selecter("", ""),
				new Selecter("input", "入力"),
				new Selecter("display", "表示")
				),
		new AttributeSimpleItem("useUp", "修正",
				"修正画面で使用するときは入力または表示のみを選択します",
				AttributeType.SELECT, 0, new AttributeData("input"),	//デフォルトは入力
				null,
				new Selecter("", ""),
				new Selecter("input", "入力"),
				new Selecter("display", "表示")
				),
		new AttributeSimpleItem("autoRowNo", "自動行番号",
				"複数行の表示時に自動的に行番号を格納するときにチェックします。" +
				"チェックを行うと複数行表示時には自動的に入力禁止となります。"	,
				AttributeType.CHECK, new AttributeData(false), null),	//デフォルトは非使用
		new AttributeSimpleItem("required", "必須入力項目",
				"必須入力項目のときはチェックします",
				AttributeType.CHECK, new AttributeData(false), null),	//デフォルトはNO
		new AttributeSimpleItem("underLengthNg", "項目長未満はエラー",
			"文字列入力時に項目長に満たない入力をエラーとするときはチェックします",
			AttributeType.CHECK, new AttributeData(false), null),		//デフォルトはNO
		new AttributeSimpleItem("stringChaeck", "文字列入力時のチェック",
			"文字列入力の時に行うチェックを指定してください",
			AttributeType.SELECT, 0, new AttributeData("noCheck"),
			null,
			new Selecter("noCheck", "チェックしない"),
			new Selecter(CHECK_NUM, "半角数字"),
			new Selecter(CHECK_A, "半角英大文字"),
			new Selecter(CHECK_a, "半角英小文字"),
			new Selecter(CHECK_Aa, "半角英字"),
			new Selecter(CHECK_NUM_A, "半角英大文字数字"),
			new Selecter(CHECK_NUM_a, "半角英小文字数字"),
			new Selecter(CHECK_NUM_Aa, "半角英数字"),
			new Selecter(CHECK_ALL_HANKAKU, "全ての半角文字"),
			new Selecter(CHECK_ALL_ZENKAKU, "全ての全角文字"),
			new Selecter(CHECK_HANKAKU_KATAKANA, "半角カタカナ"),
			new Selecter(CHECK_ZENKAKU_KATAKANA, "全角カタカナ"),
			new Selecter(CHECK_ZENKAKU_HIRAGANA, "全角ひらがな"),
			new Selecter(CHECKNINNI_STRING, "任意の文字列（ソースにサンプル）")
		),
		new AttributeSimpleItem("dokujiCheck", "独自チェッカーを付加",
			"独自のチェッカーを利用するときにチェックします " +
			"ソースコードに独自チェッカーの雛形が挿入されます",
			AttributeType.CHECK, new AttributeData(false), null),		//デフォルトはNO
		new AttributeSimpleItem("selectListName", "選択リストクラス名",
			"コントロールタイプが選択メニュー、ラジオボタンの時に選択項目を取得する選択リスト用Javaソース・ファイルクリエータープラグインで作成したクラス又はそれを拡張したクラス名を指定します。",
			AttributeType.TEXT, new AttributeData(""), null)
	};

	/**
	 * The plugin's parameters. create reads them back from dataMap under these same keys:
	 * searcherInterface, targetInterface, charSet, package, logout, searcherHtmlFile and
	 * targetHtmlFile. createSearcherItemInfo and createItemInfo read the two interface ids again.
	 */
	private static ParameterItem[] parameterItems = {
		new ParameterSimpleItem("searcherInterface", "検索時に使用するDAO又はサーチャーDAOインターフェース",
		"検索時に使用するDAO又はサーチャーDAOのインターフェースを指定します",
		ParameterType.INTERFACE, 0, null,
		new ParameterChecker() {
			// Only the two interface selections have a checker. The template files and the package
			// may be left empty, and charSet falls back to its default.
			public void check(String value) throws InterfaceException {
				if (value == null || value.length() <= 0) {
					throw new InterfaceException("未入力です");
				}
			}
		}),
		new ParameterSimpleItem("searcherHtmlFile", "検索用雛形HTMLファイル(任意)",
				"検索用の雛形のHTMLファイルをアップロードします。無指定時はデフォルトの雛形が使用されます。",
				ParameterType.FILE, null, null),
		new ParameterSimpleItem("targetInterface", "新規・修正・照会・削除を行うDAO又はモデルインターフェース",
		"新規・修正・照会・削除を行うDAO又はモデルのインターフェースを指定します",
		ParameterType.INTERFACE, 0, null,
		new ParameterChecker() {
			public void check(String value) throws InterfaceException {
				if (value == null || value.length() <= 0) {
					throw new InterfaceException("未入力です");
				}
			}
		}),
		new ParameterSimpleItem("targetHtmlFile", "新規・修正・照会・削除用雛形HTMLファイル(任意)",
				"新規・修正・照会・削除用の雛形のHTMLファイルをアップロードします。無指定時はデフォルトの雛形が使用されます。",
		ParameterType.FILE, null, null),
		new ParameterSimpleItem("charSet", "雛形ファイルの文字コード(任意)",
		"雛形ファイルの文字コードを指定します",
		ParameterType.SELECT, new ParameterData("Shift-JIS"), null,
		new Selecter("Shift-JIS", "Shift-JIS"),
		new Selecter("EUC-JP", "EUC"),
		new Selecter("UTF-8", "UTF-8")),
		new ParameterSimpleItem("package", "パッケージ名",
		"出力されるクラスが属するパッケージ名を入力します",
		ParameterType.TEXT, null, null),
		new ParameterSimpleItem("logout", "ログ出力コードを付加",
		"操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
		ParameterType.CHECK, new ParameterData(true), null),
	};

	/**
	 * コンストラクタ
	 */
	public WebAppFileCreator() throws InterfaceException {
		// Registers under PLUGIN_NAME. The same name is the owner key for every getAttribute
		// lookup in this class, and it is the attachment that checkParameter requires on both
		// interfaces.
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR,
				true, true, true);
	}

	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself, so any change a caller makes to its elements is
		// seen by every instance of the plugin.
		return parameterItems;
	}

	@Override
	public AttributeItem[] getAttributeItems() {
		return attributeItems;
	}

	@Override
	public String getComment() {
		return "WEBアプリケーション" +
			" HTMLファイル・Javaソースファイルを出力します";
	}

	@Override
	public String getAttributeComment() {
		return "WEBアプリケーション" +
				" HTMLファイル・Javaソースファイルを出力します";
	}

	@Override
	public String getParameterComment() {
		return "WEBアプリケーション用の" +
				" HTMLファイル・Javaソースファイルを出力します。\n" +
				"検索時に使用するDAO又はサーチャーDAOインターフェースと新規・修正・照会・削除を行うモデルインターフェースの\n" +
				"主キーは型及び複数項目から構成されているときはその順番が同じでなければなりません。\n" +
				"検索時に使用するDAO又はサーチャーDAOインターフェース、新規・修正・照会・削除を行うモデルインターフェースは共に\n" +
				"『モデル・仮想データベーステーブル Javaソースファイル出力』、\n" +
				"または『データベーステーブル定義ファイル出力』の\n" +
				"どちらか一つと『WEBアプリケーション HTMLファイル・Javaソースファイル出力』が\n" +
				"アッタチされている必要があります。";
	}

	/**
	 * Validates each interface selection that is present in dataMap; an absent entry skips its
	 * checks instead of failing. A present selection must resolve to an interface and must have
	 * this plugin attached. It must also have either VirtualDbTableFileCreator attached, whose
	 * attachments IopUtil.checkAttach then inspects, or the database table definition creator. The
	 * searcher and the target are checked independently by the same rules.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject,
			List<String> errrorKeyList) throws InterfaceException {
		ParameterData searcherInterfaceId = dataMap.get("searcherInterface");
		InterfaceData searchInterfaceData = null;
		if (searcherInterfaceId != null) {
			searchInterfaceData = interfaceProject.getInterfaceDataManager().  //検索時に使用するインターフェース
			getInterfaceData(searcherInterfaceId.getValueInt());
			// A null lookup is reported here, because create and the ItemInfo builders call
			// methods on the looked-up interface without checking for null.
			if (searchInterfaceData == null) {
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}
			if (!searchInterfaceData.isAttached(WebAppFileCreator.PLUGIN_NAME)) {
				throw new InterfaceException("指定された検索時に使用するDAO又はサーチャーDAOインターフェースには" +
						"『WEBアプリケーション HTMLファイル・Javaソースファイル出力』をアッタッチする必要があります");
			}
			// The virtual table creator takes precedence. When it is attached, the database table
			// definition creator is not required, and the check is delegated to
			// IopUtil.checkAttach.
			if (searchInterfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
				IopUtil.checkAttach(searcherInterfaceId.getValueInt(), interfaceProject);
			} else if (!searchInterfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")) {
				throw new InterfaceException("指定された検索時に使用するDAO又はサーチャーDAOインターフェースには" +
						"『モデル・仮想データベーステーブル Javaソースファイル出力』" +
						"または『データベーステーブル定義ファイル出力』を" +
						"アッタッチする必要があります");
			}
		}

		// The target interface gets the same three checks as the searcher above, with messages
		// that name the model interface.
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		InterfaceData interfaceData = null;
		if (targetInterfaceId != null) {
			interfaceData = interfaceProject.getInterfaceDataManager().  //新規・修正・照会・削除を行うインターフェース
			getInterfaceData(targetInterfaceId.getValueInt());
			if (interfaceData == null) {
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}
			if (!interfaceData.isAttached(WebAppFileCreator.PLUGIN_NAME)) {
				throw new InterfaceException("指定された新規・修正・照会・削除を行うモデルインターフェースには" +
						"『WEBアプリケーション HTMLファイル・Javaソースファイル出力』をアッタッチする必要があります");
			}
			if (interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
				IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);
			} else if (!interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")) {
				throw new InterfaceException("指定された新規・修正・照会・削除を行うモデルインターフェースには" +
						"『モデル・仮想データベーステーブル Javaソースファイル出力』" +
						"または『データベーステーブル定義ファイル出力』を" +
						"アッタッチする必要があります");
			}
		}
	}

	/**
	 * Builds every output file into a map from file name to bytes, then returns the map as one
	 * zip. The order of steps matters: loggerComment is set before any getText call, both ItemInfo
	 * lists are complete before any builder runs, and the CRUD template is loaded once for all
	 * three CRUD pages. An IOException from loading a template or from writing becomes an
	 * InterfaceException with a fixed message. Example: a target class name of Item gives
	 * ItemReference.html, ItemInsert.html, ItemUpdate.html and their .java files, all packed into
	 * ItemHtml.zip.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject)
	throws InterfaceException {
		int searcherInterfaceId = dataMap.get("searcherInterface").getValueInt();
		InterfaceData searcherInterfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(searcherInterfaceId);
		boolean modelFlagSearcher = false;  //true:検索用インターフェースが仮想データインターフェース
		// modelFlagSearcher affects only the DAO class name that the list source refers to.
		// createSearcherItemInfo checks the same attachment again on its own to choose between the
		// model and DAO item paths.
		if (searcherInterfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
			modelFlagSearcher = true;
		}

		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
		boolean modelFlag = false;  //true:新規・修正・照会・削除インターフェースが仮想データインターフェース
		if (interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
			modelFlag = true;
		}

		// charSet applies only to uploaded templates. The default templates below are always read
		// as UTF-8.
		String charSet = dataMap.get("charSet").getValue();
		String packageName = dataMap.get("package").getValue();
		boolean logout = dataMap.get("logout").getValueBoolean();
		// The value is empty when logging is wanted and "//" when it is not. It is set before the
		// first Java builder runs, so all four Java files get the same value.
		this.setCommonParameter("loggerComment", logout ? "" : "//");

		// Both HTML file parameters are read unconditionally. A null or empty value selects the
		// default template below instead of an uploaded file.
		ParameterData searcherHtmlFileParam = dataMap.get("searcherHtmlFile");
		String searcherHtmlFile = searcherHtmlFileParam.getValue();
		ParameterData targetHtmlFileParam = dataMap.get("targetHtmlFile");
		String targetHtmlFile = targetHtmlFileParam.getValue();

		List<ItemInfo> searcherItemInfoList = new LinkedList<ItemInfo>();
		List<InterfaceDataItem> searcherPrimaryKeyItemList = new LinkedList<InterfaceDataItem>();
		// Searcher items are built with readOnly set and without multi-row groups. Target items
		// include multi-row groups, so nested rows appear only on the CRUD pages and in the CRUD
		// classes.
		this.createSearcherItemInfo(dataMap, searcherItemInfoList, searcherPrimaryKeyItemList, interfaceProject);
		List<ItemInfo> itemInfoList = new LinkedList<ItemInfo>();
		List<InterfaceDataItem> primaryKeyItemList = new LinkedList<InterfaceDataItem>();
		this.createItemInfo(dataMap, itemInfoList, primaryKeyItemList, interfaceProject);

		// The output file names come from these two names. The list files and the CRUD files are
		// therefore named after different interfaces whenever the searcher and the target differ.
		String searcherClassName = InterfaceTools.changeClassNmae(searcherInterfaceData.getName());
		String className = InterfaceTools.changeClassNmae(interfaceData.getName());

		HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
		try {
			HtmlTextCreator searchHtmlText;
			// An uploaded template is decoded with the selected charSet and takes precedence over
			// the default template.
			if (searcherHtmlFile != null && searcherHtmlFile.length() > 0) {
				searchHtmlText = new HtmlTextCreator(searcherHtmlFileParam.getFileImage(), charSet);
			} else {
				// The path is built from the runtime class's package, so a subclass in another
				// package looks for the default template in its own package. For this class the
				// result is
				// "/jp/quaverex/pirka/iop/tool/core/plugin/file/webapp/WebAppFileCreatorDefaultSearch.html".
				String fileName = "/" + this.getClass().getPackage().getName().replace('.', '/') +
				"/WebAppFileCreatorDefaultSearch.html";
				searchHtmlText = new HtmlTextCreator(fileName, "UTF-8");
			}
			HtmlTextCreator crudHtmlText;
			// The CRUD template follows the same rule: an uploaded file with charSet, otherwise
			// the default CRUD template read as UTF-8.
			if (targetHtmlFile != null && targetHtmlFile.length() > 0) {
				crudHtmlText = new HtmlTextCreator(targetHtmlFileParam.getFileImage(), charSet);
			} else {
				String fileName = "/" + this.getClass().getPackage().getName().replace('.', '/') +
				"/WebAppFileCreatorDefaultCrud.html";
				crudHtmlText = new HtmlTextCreator(fileName, "UTF-8");
			}

			//HTML
			fileMap.put(searcherClassName + "List.html",
					createListHtml(searchHtmlText, searcherItemInfoList, searcherPrimaryKeyItemList, searcherInterfaceData));
			// The same crudHtmlText is passed to all three CRUD pages. Each createCrudHtml call
			// keeps only the lines marked for its own mode.
			fileMap.put(className + "Reference.html",
					createCrudHtml(crudHtmlText, itemInfoList, primaryKeyItemList, interfaceData, Crud.ref));
			fileMap.put(className + "Insert.html",
				createCrudHtml(crudHtmlText, itemInfoList, primaryKeyItemList, interfaceData, Crud.ins));
			fileMap.put(className + "Update.html",
				createCrudHtml(crudHtmlText, itemInfoList, primaryKeyItemList, interfaceData, Crud.upd));

			//Java
			fileMap.put(searcherClassName + "List.java",
				createListJava(searcherItemInfoList, searcherPrimaryKeyItemList,
					searcherInterfaceData, packageName, modelFlagSearcher, className));
			// Each Java builder gets the other side's class name. createListJava receives the
			// target name, and the reference and update builders receive the searcher name, so the
			// generated classes can name each other.
			fileMap.put(className + "Reference.java",
				createReferenceJava(itemInfoList, primaryKeyItemList,
						interfaceData, packageName, modelFlag, searcherClassName));
			fileMap.put(className + "Insert.java",
				createInsertJava(itemInfoList, primaryKeyItemList,
						interfaceData, packageName, modelFlag, searcherClassName, interfaceProject));
			fileMap.put(className + "Update.java",
				createUpdateJava(itemInfoList, primaryKeyItemList,
							interfaceData, packageName, modelFlag, searcherClassName, interfaceProject));

			//付属品
			fileMap.put("prototype.js",
					this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/prototype.js"));
			// Bundled resources are copied as raw bytes from the classpath under fixed output
			// names.
			fileMap.put("pirka.js",
					this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/pirka.js"));
			fileMap.put("readMe.txt",
					this.getResourceFile("/jp/quaverex/pirka/iop/tool/core/plugin/file/webapp/WebAppFileCreatorReadMe.txt"));

			// The logging library, its properties and a logging readme are added only when logout
			// is checked, which matches the loggerComment value set above.
			if (logout) {
				fileMap.put("log4j-1.2.16.jar", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
				fileMap.put("log4j.properties", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
				fileMap.put("readMeLog.txt",
						this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
			}

			// An empty map is an error, a single entry is returned under its own name, and more
			// entries are zipped under the target class name plus Html.zip. The entries added
			// above always number more than one.
			if (fileMap.size() <= 0) {
				throw new InterfaceException("出力ファイルが選択されていません");
			} else if (fileMap.size() == 1) {
				String fileName = fileMap.keySet().toArray(new String[0])[0];
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			} else {
				return new AttributeFileImage(className + "Html.zip", this.createZipImage(fileMap));
			}
		} catch (IOException e) {
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * 一覧表画面HTMLファイル作成
	 */
	@SuppressWarnings("unchecked")
	protected byte[] createListHtml(HtmlTextCreator text, List<ItemInfo> searcherItemInfoList,
			List<InterfaceDataItem> searcherPrimaryKeyItemList, InterfaceData interfaceData)
	throws InterfaceException {
		// Writes the list page by walking the template's named sections in document order. It
		// writes the header, then a search area with one field block per search item, then a title
		// row and a data row with one cell per list item, and finally the closing sections. This
		// SelectOut has no marks, so every mode line in the list template is dropped. The control
		// snippets are written with out directly, which skips that filtering.
		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();
				SelectOut out = null;
				out = new SelectOut(baos);
				// The common parameters use an empty field title, control name and list name. A
				// null Crud leaves out the function entry, so the list page's parameters have no
				// function value.
				String[] commonParams = makeParams(interfaceData.getNameJp(), "", "", "", null);
				out.put(text.getText("html", commonParams));
				out.put(text.getText("header", commonParams));
				out.put(text.getText("header end", commonParams));
				out.put(text.getText("body", commonParams));

				out.put(text.getText("search area", commonParams));
				// Only items with a search condition get a search field. Search controls get a
				// param_field_ prefix: an item named code gives param_field_code here, while the
				// list cells below use field_code.
				for (ItemInfo itemInfo: searcherItemInfoList) {
					if (!itemInfo.isUseSearch()) {
						continue;
					}
					String fieldTitle = itemInfo.getItem().getNameJp();
					// A forward-match search is marked only in the visible title, by appending the
					// forward-match label; the control name is the same either way.
					if (itemInfo.isUseLike()) {
						fieldTitle += "（前方一致）";
					}
					String[] fieldParams = makeParams(interfaceData.getNameJp(), fieldTitle,
							"param_field_" + itemInfo.getItem().getName(), "", null);
					out.put(text.getText("search field", fieldParams));
					// Text and textarea share the text snippet in the search area. An unknown
					// control type writes no control, but the field still gets its start and end
					// sections.
					if (FIELD_TYPE_TEXT.equals(itemInfo.getScreenFieldType()) ||
							FIELD_TYPE_TEXTAREA.equals(itemInfo.getScreenFieldType())) {
						out(baos, text.getText("search field text", fieldParams));
					} else if (FIELD_TYPE_SELECT.equals(itemInfo.getScreenFieldType())) {
						out(baos, text.getText("search field select", fieldParams));
					} else if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
						out(baos, text.getText("search field radio", fieldParams));
					} else if (FIELD_TYPE_CHECKBOX.equals(itemInfo.getScreenFieldType())) {
						out(baos, text.getText("search field checkbox", fieldParams));
					}
					out.put(text.getText("search field end", fieldParams));
				}
				out.put(text.getText("search end", commonParams));

				out.put(text.getText("list area", commonParams));
				// Title cells and data cells come from two passes over the same list with the same
				// useList filter, so the header columns and the row columns stay in the same
				// order.
				for (ItemInfo itemInfo: searcherItemInfoList) {
					if (!itemInfo.isUseList()) {
						continue;
					}
					String[] fieldParams = makeParams(interfaceData.getNameJp(), itemInfo.getItem().getNameJp(),
																	"field_" + itemInfo.getItem().getName(), "", null);
					out.put(text.getText("list area title", fieldParams));
				}
				out.put(text.getText("list area title end", commonParams));

				out.put(text.getText("list area row", commonParams));
				for (ItemInfo itemInfo: searcherItemInfoList) {
					if (!itemInfo.isUseList()) {
						continue;
					}
					String[] fieldParams = makeParams(interfaceData.getNameJp(), itemInfo.getItem().getNameJp(),
							"field_" + itemInfo.getItem().getName(), "", null);
					out(baos, text.getText("list area row field", fieldParams));
				}
				out(baos, text.getText("list area row field end", commonParams));
				out.put(text.getText("list area row end", commonParams));
				out.put(text.getText("list area end", commonParams));

				out.put(text.getText("body end", commonParams));
				out.put(text.getText("html end", commonParams));

				// Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
				// after the finally block still returns everything written.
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
	 * 照会・修正・新規画面HTMLファイル作成
	 */
	@SuppressWarnings("unchecked")
	protected byte[] createCrudHtml(HtmlTextCreator text, List<ItemInfo> searcherItemInfoList,
			List<InterfaceDataItem> searcherPrimaryKeyItemList, InterfaceData interfaceData, Crud crud)
	throws InterfaceException {
		// Writes one CRUD page for the given mode. The mode picks the SelectOut mark, and it
		// decides which flag (useRef, useInsert or useUpdate) puts an item on the page.
		// Consecutive single items share one single area. Each multi-row group closes any open
		// single area and writes its own multi area, with a title row and one row of its used
		// children. Example for items A (single), L (group), B (single): a single area with A, its
		// end, L's multi area, then a new single area with B, closed after the loop.
		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();
				SelectOut out = null;

				// Each page keeps the template lines marked with its own mode and drops the lines
				// marked for the other two modes.
				switch (crud) {
				case ref:
					out = new SelectOut(baos, SELECT_MARK_REFERENCE);
					break;
				case ins:
					out = new SelectOut(baos, SELECT_MARK_INSERT);
					break;
				case upd:
					out = new SelectOut(baos, SELECT_MARK_UPDATEE);
					break;
				}

				// With a non-null Crud, the parameters start with function set to the screen
				// label; for upd that label is 修正.
				String[] commonParams = makeParams(interfaceData.getNameJp(), "", "", "", crud);
				out.put(text.getText("html", commonParams));
				out.put(text.getText("header", commonParams));
				out.put(text.getText("header end", commonParams));
				out.put(text.getText("body", commonParams));

				// row and col count the fields and columns written, and they are reset whenever an
				// area starts or ends.
				int row = 0;
				int col = 0;
				int mode = 0;	//0:未出力, 1:単項目出力, 2:複数項目出力
				for (ItemInfo itemInfo: searcherItemInfoList) {
					boolean isUse = false;
					switch (crud) {
					case ref:
						isUse = itemInfo.isUseRef();
						break;
					case ins:
						isUse = itemInfo.isUseInsert();
						break;
					case upd:
						isUse = itemInfo.isUseUpdate();
						break;
					}

					if (!isUse) {
						continue;
					}

					// A finished multi area resets mode to 0, so a single item that follows it
					// opens a fresh single area through the first branch.
					if (!itemInfo.isListFlag()) {	//単項目
						if (mode == 0) {
							out.put(text.getText("single area", commonParams));
							mode = 1;
							row = 0;
						} else if (mode == 2) {
							out.put(text.getText("multi area row end", commonParams));
							out.put(text.getText("multi area end", commonParams));
							out.put(text.getText("single area", commonParams));
							mode = 1;
							row = 0;
						}
						row++;
						String[] fieldParams = makeParams(interfaceData.getNameJp(), itemInfo.getItem().getNameJp(),
								"field_" + itemInfo.getItem().getName(), "", crud);
						out.put(text.getText("single area field", fieldParams));
						// Reference pages are always display-only. Insert and update pages are
						// display-only for items set to display, and for auto row number children,
						// which the item builders force to display. A display-only item, or one
						// with an unknown control type, writes the none snippet.
						boolean noneUse =
							crud == Crud.ref || (crud == Crud.upd && itemInfo.isNoInputUp()) ||
							(crud == Crud.ins && itemInfo.isNoInputIns());
						if (!noneUse && FIELD_TYPE_TEXT.equals(itemInfo.getScreenFieldType())) {
							out(baos, text.getText("single area field text", fieldParams));
						} else	if (!noneUse && FIELD_TYPE_TEXTAREA.equals(itemInfo.getScreenFieldType())) {
							out(baos, text.getText("single area field textarea", fieldParams));
						} else	if (!noneUse && FIELD_TYPE_SELECT.equals(itemInfo.getScreenFieldType())) {
							out(baos, text.getText("single area field select", fieldParams));
						} else if (!noneUse && FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
							out(baos, text.getText("single area field radiobutton", fieldParams));
						} else if (!noneUse && FIELD_TYPE_CHECKBOX.equals(itemInfo.getScreenFieldType())) {
							out(baos, text.getText("single area field checkbox", fieldParams));
						} else {
							out.put(text.getText("single area field none", fieldParams));
						}
						out.put(text.getText("single area field end", fieldParams));
					} else {	//複数項目
						// Starting a multi area first closes an open single area. Each multi area
						// is closed completely before the next item, so areas never nest.
						if (mode == 1) {
							out.put(text.getText("single area end", commonParams));
							mode = 2;
							row = 0;
						}
						// The multi parameters carry the group item's name as listName. For a
						// group named lines this gives name-loop lines_loop and row button names
						// such as lines_line_insert_button.
						String[] multiParams = makeParams(interfaceData.getNameJp(), "", "",
			 					itemInfo.getItem().getName(), crud);
						out.put(text.getText("multi area", multiParams));

						col = 0;
						for (ItemInfo multiIteminfo: itemInfo.getListItemList()) {
							boolean isMultiUse = false;
							switch (crud) {
							case ref:
								isMultiUse = multiIteminfo.isUseRef();
								break;
							case ins:
								isMultiUse = multiIteminfo.isUseInsert();
								break;
							case upd:
								isMultiUse = multiIteminfo.isUseUpdate();
								break;
							}
							if (!isMultiUse) {
								continue;
							}
							col++;
							// A child's control name joins both names: group lines and child qty
							// give field_lines_qty. The insert and update Java builders rebuild
							// the same names with their field_<group>_ prefix.
							String[] multiFieldParams = makeParams(interfaceData.getNameJp(),
									multiIteminfo.getItem().getNameJp(),
									"field_" + itemInfo.getItem().getName() + "_" + multiIteminfo.getItem().getName(),
									itemInfo.getItem().getName(), crud);
							out.put(text.getText("multi area title", multiFieldParams));
						}
						out.put(text.getText("multi area title end", multiParams));

						// The row section is written once, with one cell for each used child, in
						// the same order and under the same filter as the title cells above.
						out.put(text.getText("multi area row", multiParams));
						col = 0;
						for (ItemInfo multiIteminfo: itemInfo.getListItemList()) {
							boolean isMultiUse = false;
							switch (crud) {
							case ref:
								isMultiUse = multiIteminfo.isUseRef();
								break;
							case ins:
								isMultiUse = multiIteminfo.isUseInsert();
								break;
							case upd:
								isMultiUse = multiIteminfo.isUseUpdate();
								break;
							}
							if (!isMultiUse) {
								continue;
							}

							col++;
							String[] multiFieldParams = makeParams(interfaceData.getNameJp(),
									multiIteminfo.getItem().getNameJp(),
									"field_" + itemInfo.getItem().getName() + "_" + multiIteminfo.getItem().getName(),
									itemInfo.getItem().getName(), crud);
							out.put(text.getText("multi area row field", multiFieldParams));
							// Children follow the same display-only rule as single items, using
							// the child's own noInput flags.
							boolean noneUse =
								crud == Crud.ref || (crud == Crud.upd && multiIteminfo.isNoInputUp()) ||
								(crud == Crud.ins && multiIteminfo.isNoInputIns());
							if (!noneUse && FIELD_TYPE_TEXT.equals(multiIteminfo.getScreenFieldType())) {
								out(baos, text.getText("multi area row field text", multiFieldParams));
							} else	if (!noneUse && FIELD_TYPE_TEXTAREA.equals(multiIteminfo.getScreenFieldType())) {
								out(baos, text.getText("multi area row field textarea", multiFieldParams));
							} else	if (!noneUse && FIELD_TYPE_SELECT.equals(multiIteminfo.getScreenFieldType())) {
								out(baos, text.getText("multi area row field select", multiFieldParams));
							} else if (!noneUse && FIELD_TYPE_RADIOBUTTON.equals(multiIteminfo.getScreenFieldType())) {
								out(baos, text.getText("multi area row field radiobutton", multiFieldParams));
							} else if (!noneUse && FIELD_TYPE_CHECKBOX.equals(multiIteminfo.getScreenFieldType())) {
								out(baos, text.getText("multi area row field checkbox", multiFieldParams));
							} else {
								out.put(text.getText("multi area row field none", multiFieldParams));
							}
							out.put(text.getText("multi area row field end", multiFieldParams));
						}
						out.put(text.getText("multi area row end", multiParams));

						out.put(text.getText("multi area end", multiParams));
						// Resetting mode to 0 rather than 2 means the next single item reopens a
						// single area, and the final close after the loop runs only when a single
						// area is actually open.
						mode = 0;
						row = 0;
					}
				}
				// Only an open single area needs closing here; each multi area was closed where it
				// was written.
				if (mode == 1) {
					out.put(text.getText("single area end", commonParams));
				}

				out.put(text.getText("body end", commonParams));
				out.put(text.getText("html end", commonParams));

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
	 * 一覧表用Javaクラス作成
	 */
	@SuppressWarnings("unchecked")
	protected byte[] createListJava(List<ItemInfo> searcherItemInfoList,
			List<InterfaceDataItem> searcherPrimaryKeyItemList, InterfaceData interfaceData,
			String packageName, boolean modelFlag, String mntCLassName) throws IOException, InterfaceException {
		// Generates the list screen class from the "list" template sections in a fixed order. The
		// order is: package, class head with primary keys and DAO name, converters for list
		// columns, type checkers for search fields, official field names, select lists, search and
		// list formats, radio button setup, search parameter setting, and record key getters with
		// the CRUD class name. Only search items (useSearch) and list items (useList) contribute.
		// Example: a DAO-based searcher named Item refers to ItemDao, and a model-based one refers
		// to ItemSearcherDao.
		String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
		String daoModelName = "";
		if (modelFlag) {
			daoModelName = mstName + "SearcherDao";
		} else {
			daoModelName = mstName + "Dao";
		}

		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();
				// A null or empty package name leaves out the package section, so the generated
				// class has no package statement.
				if (packageName != null && packageName.length() > 0) {	//packageを出力？
					out(baos, this.getText("list package",
							new String[] {"package", packageName}));
				}

				StringBuilder sb = new StringBuilder();
				// Key names are joined as quoted Java string literals; keys id and code give "id",
				// "code".
				for (InterfaceDataItem keyItem: searcherPrimaryKeyItemList) {		//primary key作成
					if (sb.length() > 0) {
						sb.append(", ");
					}
					sb.append("\"" + keyItem.getName() + "\"");
				}
				// classNameJp is shared instance state. Each Java builder sets its own screen
				// title before writing its first section.
				this.setCommonParameter("classNameJp", interfaceData.getNameJp() + " 一覧表画面");
				out(baos, this.getText("list 1", new String[] {
						"mstName", mstName,
						"primaryKeys", sb.toString(),
						"daoModelName", daoModelName
				}));

				// Converters are written for list columns only; search-only items get none.
				for (ItemInfo itemInfo: searcherItemInfoList) {
					InterfaceDataItem item = itemInfo.getItem();
					if (itemInfo.isUseList()) {
						out(baos,
							this.getText("list converter", new String[] {
									"name", item.getName(),
									"nameJp", item.getNameJp(),
							}));
					}
				}
				out(baos, this.getText("list 1.5"));
				out(baos, this.getText("list 2", new String[] {
						"mstName", mstName
					}));

				// Type checkers are written only for numeric and date/time search items, and the
				// error returner section follows only when at least one checker was written.
				// Example: a NUM search item that InterfaceTools classes as int gets
				// PirkaChecker.intValue. A NUM item that is neither int nor long gets
				// PirkaChecker.numeric.
				int checkerCount = 0;
				for (ItemInfo itemInfo: searcherItemInfoList) {
					if (!itemInfo.isUseSearch()) {
						continue;
					}
					InterfaceDataItem item = itemInfo.getItem();
					if (item.getType() == FieldType.NUM) {
						if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
							checkerCount++;
							out(baos,
									this.getText("list addCheck", new String[] {
											"name", item.getName(),
											"checker", "PirkaChecker.intValue",
									}));
						} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
							checkerCount++;
							out(baos,
									this.getText("list addCheck", new String[] {
											"name", item.getName(),
											"checker", "PirkaChecker.longValue",
									}));
						} else {
							checkerCount++;
							out(baos,
									this.getText("list addCheck", new String[] {
											"name", item.getName(),
											"checker", "PirkaChecker.numeric",
									}));
						}
					} else if (item.getType() == FieldType.DATE) {
						checkerCount++;
						out(baos,
								this.getText("list addCheck", new String[] {
										"name", item.getName(),
										"checker", "PirkaChecker.date",
								}));
					} else if (item.getType() == FieldType.TIME) {
						checkerCount++;
						out(baos,
								this.getText("list addCheck", new String[] {
										"name", item.getName(),
										"checker", "PirkaChecker.time",
								}));
					} else if (item.getType() == FieldType.DATE_TIME) {
						checkerCount++;
						out(baos,
								this.getText("list addCheck", new String[] {
										"name", item.getName(),
										"checker", "PirkaChecker.datetime",
								}));
					}
				}
				if (checkerCount > 0) {
					out(baos, this.getText("list addErrorCheckReturner"));
				}

				// Radio buttons use their own official-name section; every other search item uses
				// the plain section.
				out(baos, this.getText("list setOfficialFieldName start"));
				for (ItemInfo itemInfo: searcherItemInfoList) {
					if (!itemInfo.isUseSearch()) {
						continue;
					}
					InterfaceDataItem item = itemInfo.getItem();
					if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
						out(baos,
								this.getText("list setOfficialFieldName radio", new String[] {
										"name", item.getName(),
										"nameJp", item.getNameJp(),
								}));
					} else {
						out(baos,
								this.getText("list setOfficialFieldName", new String[] {
										"name", item.getName(),
										"nameJp", item.getNameJp(),
								}));
					}
				}

				// For select controls used in search, a configured selectListName picks the "2"
				// section, which names that class; otherwise the default selecter section is used.
				// Both cases end with the same closing section.
				out(baos, this.getText("list setAutoCheck start"));
				for (ItemInfo itemInfo: searcherItemInfoList) {
					InterfaceDataItem item = itemInfo.getItem();
					if (FIELD_TYPE_SELECT.equals(itemInfo.getScreenFieldType()) && itemInfo.isUseSearch()) {
						if (itemInfo.getSelectListName() != null && itemInfo.getSelectListName().length() > 0) {
							out(baos,
									this.getText("list setSelecter 2", new String[] {
											"name", item.getName(),
											"SelectListObjectName", itemInfo.getSelectListName(),
									}));
						} else {
							out(baos,
									this.getText("list setSelecter", new String[] {
											"name", item.getName(),
									}));
						}
						out(baos,
								this.getText("list setSelecter end", new String[] {
										"name", item.getName(),
										"nameJp", item.getNameJp(),
								}));
					}
				}

				// Search formats go only to search items entered through text or textarea. A NUM
				// item gets a numeric format only when it is BigDecimal-typed and its integer part
				// has 1 to 50 digits. For example, length 7 and subLength 2 give an integer part
				// of 5 and the pattern ####0.00, while length 5 with subLength 0 gives ####0.
				out(baos, this.getText("list setFormat start"));
				for (ItemInfo itemInfo: searcherItemInfoList) {
					InterfaceDataItem item = itemInfo.getItem();
					if (!itemInfo.isUseSearch() || !canUseFreeInputTextCtrlSet.contains(itemInfo.getScreenFieldType())) {
						continue;	//文字列入力が使えない
					}
					if (item.getType() == FieldType.DATE) {
						out(baos,
							this.getText("list setFormat", new String[] {
									"name", item.getName(),
									"format", "new DateFieldFormat(\"yyyy/MM/dd\")"
							}));
					} else if (item.getType() == FieldType.TIME) {
						out(baos,
							this.getText("list setFormat", new String[] {
									"name", item.getName(),
									"format", "new TimeFieldFormat(\"HH:mm:ss\")"
							}));
					} else if (item.getType() == FieldType.DATE_TIME) {
						out(baos,
							this.getText("list setFormat", new String[] {
									"name", item.getName(),
									"format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
							}));
					} else if (item.getType() == FieldType.NUM && InterfaceTools.isBigDecimalType(
							item.getLength(), item.getSubLength())) {
						long seisuubu = item.getLength() - item.getSubLength();
						if (seisuubu <= 50 && seisuubu > 0) {
							String formatStr = null;
							if (item.getSubLength() <= 0) {
								formatStr = chars("#", (int)seisuubu - 1) + "0";	// ####0のように指定
							} else {
								formatStr = chars("#", (int)seisuubu - 1) + "0." + chars("0", item.getSubLength());	// ####0.00のように指定
							}
							out(baos,
								this.getText("list setFormat", new String[] {
									"name", item.getName(),
									"format", "new NumericFieldFormat(\"" + formatStr + "\")"
								}));
						}
					}
				}
				// List column formats follow the same rules as the search formats, filtered on
				// useList instead of useSearch and written through the setListFormat section.
				out(baos, this.getText("list 3"));
				for (ItemInfo itemInfo: searcherItemInfoList) {
					InterfaceDataItem item = itemInfo.getItem();
					if (!itemInfo.isUseList() || !canUseFreeInputTextCtrlSet.contains(itemInfo.getScreenFieldType())) {
						continue;	//文字列入力が使えない
					}
					if (item.getType() == FieldType.DATE) {
						out(baos,
							this.getText("list setListFormat", new String[] {
									"name", item.getName(),
									"format", "new DateFieldFormat(\"yyyy/MM/dd\")"
							}));
					} else if (item.getType() == FieldType.TIME) {
						out(baos,
							this.getText("list setListFormat", new String[] {
									"name", item.getName(),
									"format", "new TimeFieldFormat(\"HH:mm:ss\")"
							}));
					} else if (item.getType() == FieldType.DATE_TIME) {
						out(baos,
							this.getText("list setListFormat", new String[] {
									"name", item.getName(),
									"format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
							}));
					} else if (item.getType() == FieldType.NUM && InterfaceTools.isBigDecimalType(
							item.getLength(), item.getSubLength())) {
						long seisuubu = item.getLength() - item.getSubLength();
						if (seisuubu <= 50 && seisuubu > 0) {
							String formatStr = null;
							if (item.getSubLength() <= 0) {
								formatStr = chars("#", (int)seisuubu - 1) + "0";	// ####0のように指定
							} else {
								formatStr = chars("#", (int)seisuubu - 1) + "0." + chars("0", item.getSubLength());	// ####0.00のように指定
							}
							out(baos,
								this.getText("list setListFormat", new String[] {
									"name", item.getName(),
									"format", "new NumericFieldFormat(\"" + formatStr + "\")"
								}));
						}
					}
				}
				out(baos, this.getText("list 3.5", new String[] {
						"mstName", mstName,
					}));
				// Search radio buttons get their dynamic HTML setup here. The control name passed
				// to makeParams is the bare item name, so the radio names come out as
				// radio_loop_code and radio_title_code for an item named code.
				for (ItemInfo itemInfo: searcherItemInfoList) {
					InterfaceDataItem item = itemInfo.getItem();
					if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType()) && itemInfo.isUseSearch()) {
						if (itemInfo.getSelectListName() != null && itemInfo.getSelectListName().length() > 0) {
							out(baos,
									this.getText("list initDynamicHtml 2", new String[] {
											"name", item.getName(),
											"SelectListObjectName", itemInfo.getSelectListName(),
									}));
						} else {
							out(baos,
									this.getText("list initDynamicHtml 1", new String[] {
											"name", item.getName(),
									}));
						}
						String[] raioParams =
							makeParams(interfaceData.getNameJp(), item.getNameJp(),
								item.getName(), "", null);
						out(baos, this.getText("list initDynamicHtml 3", raioParams));
					}
				}
				out(baos, this.getText("list 3.7", new String[] {
						"mstName", mstName,
					}));

				// group is set before every search item's section, so the "Group" suffix of a
				// radio button never carries over to the next item. A checkbox control takes the
				// boolean section whatever its field type. Other items pick a section by field
				// type, and a type with no branch here writes nothing.
				for (ItemInfo itemInfo: searcherItemInfoList) {
					InterfaceDataItem item = itemInfo.getItem();
					if (!itemInfo.isUseSearch()) {
						continue;
					}
					if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
						setParameter("group","Group");	//ラジオボタンの時は "Group"を付ける
					} else {
						setParameter("group","");
					}
					if (FIELD_TYPE_CHECKBOX.equals(itemInfo.getScreenFieldType())) {
						out(baos, this.getText("list set search parameter boolean", new String[] {
								"name", item.getName(),
								"mstName", mstName,
								"daoModelName", daoModelName,
						}));
					} else if (item.getType() == FieldType.STRING) {
						if (itemInfo.isUseLike()) {
							out(baos, this.getText("list set search parameter text like", new String[] {
									"name", item.getName(),
									"mstName", mstName,
									"daoModelName", daoModelName,
							}));
						} else {
							out(baos, this.getText("list set search parameter text equal", new String[] {
									"name", item.getName(),
									"mstName", mstName,
									"daoModelName", daoModelName,
							}));
						}
					} else if (item.getType() == FieldType.NUM) {
						if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
							out(baos, this.getText("list set search parameter int", new String[] {
									"name", item.getName(),
									"mstName", mstName,
									"daoModelName", daoModelName,
							}));
						} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
							out(baos, this.getText("list set search parameter long", new String[] {
									"name", item.getName(),
									"mstName", mstName,
									"daoModelName", daoModelName,
							}));
						} else {
							out(baos, this.getText("list set search parameter bigdecimal", new String[] {
									"name", item.getName(),
									"mstName", mstName,
									"daoModelName", daoModelName,
							}));
						}
					} else if (item.getType() == FieldType.DATE) {
						out(baos, this.getText("list set search parameter date", new String[] {
								"name", item.getName(),
								"mstName", mstName,
								"daoModelName", daoModelName,
						}));
					} else if (item.getType() == FieldType.TIME) {
						out(baos, this.getText("list set search parameter time", new String[] {
								"name", item.getName(),
								"mstName", mstName,
								"daoModelName", daoModelName,
						}));
					} else if (item.getType() == FieldType.DATE_TIME) {
						out(baos, this.getText("list set search parameter timestamp", new String[] {
								"name", item.getName(),
								"mstName", mstName,
								"daoModelName", daoModelName,
						}));
					}
				}

				// sb is rebuilt as getter calls on rec for each searcher key, joined by commas,
				// for example rec.getId(), rec.getCode() when InterfaceTools produces those getter
				// names. BOOLEAN keys are flagged to the getter name builder.
				sb = new StringBuilder();
				for (InterfaceDataItem keyItem: searcherPrimaryKeyItemList) {		//primary key作成
					if (sb.length() > 0) {
						sb.append(", ");
					}
					sb.append("rec.");
						sb.append(InterfaceTools.changeGetterNmae(keyItem.getName(),
							keyItem.getType() == FieldType.BOOLEAN));
					sb.append("()");
				}

				// mstMntName is the only place where the target class name, passed in from create,
				// enters the list source.
				out(baos, this.getText("list 4", new String[] {
						"primaryKeyGetMethods", sb.toString(),
						"mstName", mstName,
						"mstMntName", mntCLassName
				}));

				out(baos, this.getText("list 5", new String[] {
						"mstName", mstName,
				}));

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
	 * 照会画面用Javaクラス作成
	 */
	@SuppressWarnings("unchecked")
	protected byte[] createReferenceJava(List<ItemInfo> itemInfoList, List<InterfaceDataItem> primaryKeyItemList,
		InterfaceData interfaceData, String packageName, boolean modelFlag, String searcherClassName)
	throws IOException, InterfaceException {
		// Generates the reference screen class from the "ref" template sections. In order, it
		// writes converters for referenced items and for each multi-row group's children, display
		// formats for single and multi-row text fields, a setter call per primary key, the record
		// fetch through a model or DAO, and one fetch section per multi-row group.
		String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();
				if (packageName != null && packageName.length() > 0) {	//packageを出力？
					out(baos, this.getText("ref package",
							new String[] {"package", packageName}));
				}
				this.setCommonParameter("classNameJp", interfaceData.getNameJp() + " 照会画面");
				out(baos, this.getText("ref 1", new String[] {
						"mstName", mstName,
						"mstListName", searcherClassName
				}));
				out(baos, this.getText("ref 1.5", new String[] {
						"mstName", mstName,
					}));

				// The converter map includes every referenced item, groups as well as single
				// items; the group children get their own maps in the next loop.
				for (ItemInfo itemInfo: itemInfoList) {	//converterMap
					if (itemInfo.isUseRef()) {
						out(baos,
							this.getText("ref converter", new String[] {
									"name", itemInfo.getItem().getName(),
									"nameJp", itemInfo.getItem().getNameJp(),
							}));
					}
				}
				out(baos, this.getText("ref converter end"));

				// Children never have listFlag set, because the nested build in
				// createItemInfoFromModel passes useListInclude false. The child filter below
				// therefore reduces to isUseRef.
				for (ItemInfo itemInfo: itemInfoList) {	//複数項目converterMap
					if (itemInfo.isUseRef() && itemInfo.isListFlag()) {
						out(baos,
							this.getText("ref converter multi", new String[] {
									"multiName", itemInfo.getItem().getName(),
									"nameJp", itemInfo.getItem().getNameJp(),
							}));
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if(multiItemInfo.isUseRef() && !multiItemInfo.isListFlag()) {
								out(baos,
									this.getText("ref converter multi field", new String[] {
											"multiName", itemInfo.getItem().getName(),
											"nameJp", multiItemInfo.getItem().getNameJp(),
											"name", multiItemInfo.getItem().getName(),
									}));
							}
						}
						out(baos, this.getText("ref converter multi end"));
					}
				}

				out(baos, this.getText("ref 1.6", new String[] {
						"mstName", mstName,
						"mstListName", searcherClassName
				}));

				// Single-item formats follow the same text-or-textarea and 1 to 50 integer-digit
				// rules as the list class.
				out(baos, this.getText("ref setFormat start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseRef() && !itemInfo.isListFlag()) {	//単項目
						InterfaceDataItem item = itemInfo.getItem();
						if (!canUseFreeInputTextCtrlSet.contains(itemInfo.getScreenFieldType())) {
							continue;	//文字列入力が使えない
						}
						if (item.getType() == FieldType.DATE) {
							out(baos,
								this.getText("ref setFormat", new String[] {
										"name", item.getName(),
										"format", "new DateFieldFormat(\"yyyy/MM/dd\")"
								}));
						} else if (item.getType() == FieldType.TIME) {
							out(baos,
								this.getText("ref setFormat", new String[] {
										"name", item.getName(),
										"format", "new TimeFieldFormat(\"HH:mm:ss\")"
								}));
						} else if (item.getType() == FieldType.DATE_TIME) {
							out(baos,
								this.getText("ref setFormat", new String[] {
										"name", item.getName(),
										"format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
								}));
						} else if (item.getType() == FieldType.NUM && InterfaceTools.isBigDecimalType(
								item.getLength(), item.getSubLength())) {
							long seisuubu = item.getLength() - item.getSubLength();
							if (seisuubu <= 50 && seisuubu > 0) {
								String formatStr = null;
								if (item.getSubLength() <= 0) {
									formatStr = chars("#", (int)seisuubu - 1) + "0";	// ####0のように指定
								} else {
									formatStr = chars("#", (int)seisuubu - 1) + "0." + chars("0", item.getSubLength());	// ####0.00のように指定
								}
								out(baos,
									this.getText("ref setFormat", new String[] {
										"name", item.getName(),
										"format", "new NumericFieldFormat(\"" + formatStr + "\")"
									}));
							}
						}
					}
				}
				// For each multi-row group, the start section is written just before the first
				// child that gets a format. A group with no formatted children therefore writes
				// nothing at all.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseRef() && itemInfo.isListFlag()) {	//複数項目
						boolean startFlag = false;
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							String formatString = null;
							InterfaceDataItem item = multiItemInfo.getItem();
							if(multiItemInfo.isUseRef() && !multiItemInfo.isListFlag() &&
								canUseFreeInputTextCtrlSet.contains(multiItemInfo.getScreenFieldType())) {
								if (item.getType() == FieldType.DATE) {
									formatString = "new DateFieldFormat(\"yyyy/MM/dd\")";
								} else if (item.getType() == FieldType.TIME) {
									formatString = "new TimeFieldFormat(\"HH:mm:ss\")";
								} else if (item.getType() == FieldType.DATE_TIME) {
									formatString = "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")";
								} else if (item.getType() == FieldType.NUM && InterfaceTools.isBigDecimalType(
										item.getLength(), item.getSubLength())) {
									long seisuubu = item.getLength() - item.getSubLength();
									if (seisuubu <= 50 && seisuubu > 0) {
										String formatStr = null;
										if (item.getSubLength() <= 0) {
											formatStr = chars("#", (int)seisuubu - 1) + "0";	// ####0のように指定
										} else {
											formatStr = chars("#", (int)seisuubu - 1) + "0." + chars("0", item.getSubLength());	// ####0.00のように指定
										}
										formatString = "new NumericFieldFormat(\"" + formatStr + "\")";
									}
								}
							}
							if (formatString != null) {
								if (!startFlag) {
									startFlag = true;
									out(baos,
										this.getText("ref setFormat multi start", new String[] {
												"multiName", itemInfo.getItem().getName(),
										}));
								}
								out(baos,
									this.getText("ref setListFormat multi field", new String[] {
											"multiName", itemInfo.getItem().getName(),
											"name", item.getName(),
											"format", formatString
									}));
							}
						}
					}
				}

				out(baos, this.getText("ref 2", new String[] {
						"mstName", mstName,
				}));

				// The type parameter is reset before each key's section, so every key setter gets
				// the value type that getVoType derives from that key's type, length and
				// subLength.
				for (InterfaceDataItem item: primaryKeyItemList) {
					setParameter("type", InterfaceTools.getVoType(
						item.getType(), item.getLength(), item.getSubLength()));
					out(baos, this.getText("ref primary key set", new String[] {
							"name", item.getName(),
							"setMethodName", InterfaceTools.changeSetterNmae(item.getName())
					}));
				}
				// A model-based target is obtained through getInstance, and a DAO-based one is
				// created with new. For Item this gives ItemModel.getInstance() or new ItemDao().
				String daoModel = null;
				String mstClassName = null;
				String mstNameCreate = null;
				if (modelFlag) {
					daoModel = "model";
					mstClassName = mstName + "Model";
					mstNameCreate = mstClassName + ".getInstance()";
				} else {
					daoModel = "dao";
					mstClassName = mstName + "Dao";
					mstNameCreate = "new " + mstClassName + "()";
				}

				out(baos, this.getText("ref get record", new String[] {
						"mstName", mstName,
						"daoModel", daoModel,
						"mstClassName", mstClassName,
						"mstNameCreate", mstNameCreate,
				}));

				// Each referenced multi-row group gets a fetch section that uses a getter built
				// from the group name, with no boolean getter form.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseRef() && itemInfo.isListFlag()) {	//複数項目
						String listGetter = InterfaceTools.changeGetterNmae(itemInfo.getItem().getName(), false);
						out(baos, this.getText("ref get record multi", new String[] {
							"nameJp", itemInfo.getItem().getNameJp(),
							"listGetter", listGetter,
							"multiName", itemInfo.getItem().getName(),
						}));

					}
				}
				out(baos, this.getText("ref 3", new String[] {
						"mstName", mstName,
						"daoModel", daoModel,
						"mstClassName", mstClassName,
						"mstNameCreate", mstNameCreate,
				}));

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
	 * 新規登録画面用Javaクラス作成
	 */
	@SuppressWarnings("unchecked")
	protected byte[] createInsertJava(List<ItemInfo> itemInfoList, List<InterfaceDataItem> primaryKeyItemList,
		InterfaceData interfaceData, String packageName, boolean modelFlag, String searcherClassName,
		InterfaceProject interfaceProject)
	throws IOException, InterfaceException {
		// Generates the insert screen class from the "ins" template sections. It writes
		// converters, checkers through outCheck, official field names, select lists, formats,
		// radio setup, fetching of multi-row child classes, automatic row numbers, and line add
		// and delete handlers. Single items use field_<name> controls and multi-row children use
		// field_<group>_<child>, which are the same names createCrudHtml puts into the insert
		// page.
		String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
		ByteArrayOutputStream baos = null;

		try {
			try {
				baos = new ByteArrayOutputStream();
				if (packageName != null && packageName.length() > 0) {	//packageを出力？
					out(baos, this.getText("ins package",
							new String[] {"package", packageName}));
				}
				this.setCommonParameter("classNameJp", interfaceData.getNameJp() + " 新規画面");
				out(baos, this.getText("ins 1", new String[] {
						"mstName", mstName,
				}));

				// Single items get converters here; each multi-row group gets its converters in
				// the next loop, wrapped in its own multi start and end sections.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert() && !itemInfo.isListFlag()) {	//単項目
						out(baos,
							this.getText("ins converter", new String[] {
									"name", itemInfo.getItem().getName(),
									"nameJp", itemInfo.getItem().getNameJp(),
							}));
					}
				}
				out(baos, this.getText("ins converter end"));

				for (ItemInfo itemInfo: itemInfoList) {	//複数項目
					if (itemInfo.isUseInsert() && itemInfo.isListFlag()) {
						out(baos,
							this.getText("ins converter multi", new String[] {
									"multiName", itemInfo.getItem().getName(),
									"nameJp", itemInfo.getItem().getNameJp(),
							}));
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if(multiItemInfo.isUseInsert()) {
								out(baos,
									this.getText("ins converter multi field", new String[] {
											"multiName", itemInfo.getItem().getName(),
											"nameJp", multiItemInfo.getItem().getNameJp(),
											"name", multiItemInfo.getItem().getName(),
									}));
							}
						}
						out(baos, this.getText("ins converter multi end"));
					}
				}

				out(baos, this.getText("ins 2", new String[] {
						"mstName", mstName,
				}));

				// outCheck joins its prefix and the item name with an underscore, so "field" gives
				// field_code and "field_lines" gives field_lines_qty. The counter grows by one per
				// outCheck call, so the error returner section is written whenever at least one
				// field was passed to outCheck.
				int checkerCount = 0;
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert()) {
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName();
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseInsert() && !multiItemInfo.isListFlag()) {
									outCheck(baos, prefix, multiItemInfo);
									checkerCount++;
								}
							}
						} else {	//単項目
							outCheck(baos, "field", itemInfo);
							checkerCount++;
						}
					}
				}
				if (checkerCount > 0) {
					out(baos, this.getText("ins addErrorCheckReturner"));
				}

				// Field maps tie each name to the loops of the HTML page. A multi-row radio child
				// uses radio_loop_field_lines_qty, and other children use lines_loop, matching
				// what makeParams gives the insert page. A single radio uses
				// radio_loop_field_code, and other single items use fm.
				out(baos, this.getText("ins setOfficialFieldName start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert()) {
						InterfaceDataItem item = itemInfo.getItem();
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName() + "_";
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseInsert() && !multiItemInfo.isListFlag()) {
									if (FIELD_TYPE_RADIOBUTTON.equals(multiItemInfo.getScreenFieldType())) {
										out(baos,
											this.getText("ins setOfficialFieldName", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
												"nameJp", multiItemInfo.getItem().getNameJp(),
												"fm", "getDefaultLoopFieldMap(\"radio_loop_" + prefix + multiItemInfo.getItem().getName() + "\")",
											}));
									} else {
										out(baos,
											this.getText("ins setOfficialFieldName", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
												"nameJp", multiItemInfo.getItem().getNameJp(),
												"fm", "getDefaultLoopFieldMap(\"" + item.getName() + "_loop\")",
											}));
									}
								}
							}
						} else {	//単項目
							if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
								out(baos,
									this.getText("ins setOfficialFieldName", new String[] {
										"name", "field_" + item.getName(),
										"nameJp", item.getNameJp(),
										"fm", "getDefaultLoopFieldMap(\"radio_loop_field_" + item.getName() + "\")",
									}));
							} else {
								out(baos,
									this.getText("ins setOfficialFieldName", new String[] {
										"name", "field_" + item.getName(),
										"nameJp", item.getNameJp(),
										"fm",  "fm",
									}));
							}
						}
					}
				}
				// After the common no-check section, each multi-row group gets one more no-check
				// section keyed by the group name.
				out(baos, this.getText("ins no check button"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert() && itemInfo.isListFlag()) {	//複数項目

						out(baos, this.getText("ins no check button multi", new String[] {
							"name", itemInfo.getItem().getName(),
						}));
					}
				}

				// Selects inside a multi-row group close with the "end multi" section, which also
				// receives the group name; single selects close with the plain end section.
				out(baos, this.getText("ins setSelecter start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert()) {
						InterfaceDataItem item = itemInfo.getItem();
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName() + "_";
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseInsert() && !multiItemInfo.isListFlag() &&
										FIELD_TYPE_SELECT.equals(multiItemInfo.getScreenFieldType())) {
									if (multiItemInfo.getSelectListName() != null && multiItemInfo.getSelectListName().length() > 0) {
										out(baos,
												this.getText("ins setSelecter 2", new String[] {
														"name", prefix + multiItemInfo.getItem().getName(),
														"SelectListObjectName", multiItemInfo.getSelectListName(),
												}));
									} else {
										out(baos,
												this.getText("ins setSelecter", new String[] {
														"name", prefix + multiItemInfo.getItem().getName(),
												}));
									}
									out(baos,
											this.getText("ins setSelecter end multi", new String[] {
													"name", prefix + multiItemInfo.getItem().getName(),
													"nameJp", multiItemInfo.getItem().getNameJp(),
													"multiName", item.getName(),
											}));
								}
							}
						} else {	//単項目
							if (FIELD_TYPE_SELECT.equals(itemInfo.getScreenFieldType())) {
								String prefix = "field_";
								if (itemInfo.getSelectListName() != null && itemInfo.getSelectListName().length() > 0) {
									out(baos,
											this.getText("ins setSelecter 2", new String[] {
													"name", prefix + item.getName(),
													"SelectListObjectName", itemInfo.getSelectListName(),
											}));
								} else {
									out(baos,
											this.getText("ins setSelecter", new String[] {
													"name", prefix + item.getName(),
											}));
								}
								out(baos,
										this.getText("ins setSelecter end", new String[] {
												"name", prefix + item.getName(),
												"nameJp", item.getNameJp(),
										}));
							}
						}
					}
				}

				// The formats here use the top-level entry's own item, type and control type. For
				// a multi-row group, that is the group's first included item, named with the
				// field_<group>_ prefix. The numeric rule is the same 1 to 50 integer-digit rule
				// as in the list class.
				out(baos, this.getText("ins setFormat start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert()) {
						InterfaceDataItem item = itemInfo.getItem();
						String prefix = "";
						if (itemInfo.isListFlag()) {
							prefix = "field_" + item.getName() + "_";
						} else {
							prefix = "field_";
						}
						if (!canUseFreeInputTextCtrlSet.contains(itemInfo.getScreenFieldType())) {
							continue;	//文字列入力が使えない
						}
						if (item.getType() == FieldType.DATE) {
							out(baos,
								this.getText("ins setFormat", new String[] {
										"name", prefix + item.getName(),
										"format", "new DateFieldFormat(\"yyyy/MM/dd\")"
								}));
						} else if (item.getType() == FieldType.TIME) {
							out(baos,
								this.getText("ins setFormat", new String[] {
										"name", prefix + item.getName(),
										"format", "new TimeFieldFormat(\"HH:mm:ss\")"
								}));
						} else if (item.getType() == FieldType.DATE_TIME) {
							out(baos,
								this.getText("ins setFormat", new String[] {
										"name", prefix + item.getName(),
										"format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
								}));
						} else if (item.getType() == FieldType.NUM && InterfaceTools.isBigDecimalType(
								item.getLength(), item.getSubLength())) {
							long seisuubu = item.getLength() - item.getSubLength();
							if (seisuubu <= 50 && seisuubu > 0) {
								String formatStr = null;
								if (item.getSubLength() <= 0) {
									formatStr = chars("#", (int)seisuubu - 1) + "0";	// ####0のように指定
								} else {
									formatStr = chars("#", (int)seisuubu - 1) + "0." + chars("0", item.getSubLength());	// ####0.00のように指定
								}
								out(baos,
									this.getText("ins setFormat", new String[] {
											"name", prefix + item.getName(),
											"format", "new NumericFieldFormat(\"" + formatStr + "\")"
									}));
							}
						}
					}
				}
				out(baos, this.getText("ins 3", new String[] {
						"mstName", mstName,
					}));

				// A multi-row radio child uses section 4 with the group name as listName, and a
				// single radio uses section 3 with an empty listName. Both pass a null Crud, so
				// their parameters have no function entry.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert()) {
						InterfaceDataItem item = itemInfo.getItem();
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName() + "_";
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseInsert() && !multiItemInfo.isListFlag() &&
										FIELD_TYPE_RADIOBUTTON.equals(multiItemInfo.getScreenFieldType())) {
									if (multiItemInfo.getSelectListName() != null && multiItemInfo.getSelectListName().length() > 0) {
										out(baos,
											this.getText("ins initDynamicHtml 2", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
												"SelectListObjectName", multiItemInfo.getSelectListName(),
											}));
									} else {
										out(baos,
											this.getText("ins initDynamicHtml 1", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
											}));
									}
									String[] raioParams =
										makeParams(interfaceData.getNameJp(), multiItemInfo.getItem().getNameJp(),
												prefix + multiItemInfo.getItem().getName(), item.getName(), null);
									out(baos, this.getText("ins initDynamicHtml 4", raioParams));
								}
							}
						} else {	//単項目
							if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
								if (itemInfo.getSelectListName() != null && itemInfo.getSelectListName().length() > 0) {
									out(baos,
										this.getText("ins initDynamicHtml 2", new String[] {
											"name", item.getName(),
											"SelectListObjectName", itemInfo.getSelectListName(),
										}));
								} else {
									out(baos,
										this.getText("ins initDynamicHtml 1", new String[] {
											"name", item.getName(),
										}));
								}
								String[] raioParams =
									makeParams(interfaceData.getNameJp(), item.getNameJp(),
										item.getName(), "", null);
								out(baos, this.getText("ins initDynamicHtml 3", raioParams));
							}
						}
					}
				}
				out(baos, this.getText("ins 3.5", new String[] {
						"mstName", mstName,
					}));
				// The child class name comes from the interface that the group's item includes,
				// looked up by getIncludeDataId and converted with changeClassNmae.
				for (ItemInfo multiItemInfo: itemInfoList) {
					if (multiItemInfo.isUseInsert() && multiItemInfo.isListFlag()) {	//複数項目
						InterfaceDataItem multiItem = multiItemInfo.getItem();
						InterfaceData multiInterfaceData = interfaceProject.getInterfaceDataManager().
						getInterfaceData(multiItem.getIncludeDataId());
						String listGetter = InterfaceTools.changeGetterNmae(multiItem.getName(), false);
						out(baos, this.getText("ins get record multi", new String[] {
							"nameJp", multiItemInfo.getItem().getNameJp(),
							"listGetter", listGetter,
							"multiName", multiItemInfo.getItem().getName(),
							"multiClass", InterfaceTools.changeClassNmae(multiInterfaceData.getName())
						}));
					}
				}
				// The autoRowNo flag is set by the item builders only for children of a multi-row
				// group. This section therefore always pairs a group getter with a child setter.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert() && itemInfo.isListFlag()) {
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if (multiItemInfo.isAutoRowNo()) {
								out(baos, this.getText("ins get record multi autoRowNo start", new String[] {
										"nameJp", multiItemInfo.getItem().getNameJp(),
										"getter", InterfaceTools.changeGetterNmae(itemInfo.getItem().getName(), false),
										"setter", InterfaceTools.changeSetterNmae(multiItemInfo.getItem().getName()),
								}));
							}
						}
					}
				}

				// Same choice between model and DAO as in the reference class, with the same three
				// derived names.
				String daoModel = null;
				String mstClassName = null;
				String mstNameCreate = null;
				if (modelFlag) {
					daoModel = "model";
					mstClassName = mstName + "Model";
					mstNameCreate = mstClassName + ".getInstance()";
				} else {
					daoModel = "dao";
					mstClassName = mstName + "Dao";
					mstNameCreate = "new " + mstClassName + "()";
				}
				out(baos, this.getText("ins 4", new String[] {
					"mstName", mstName,
					"daoModel", daoModel,
					"mstClassName", mstClassName,
					"mstNameCreate", mstNameCreate,
				}));

				// Automatic row numbering is written after the "ins 4" section, and here the child
				// must also be used on the insert page.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert() && itemInfo.isListFlag()) {	//複数項目
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if (multiItemInfo.isUseInsert() && multiItemInfo.isAutoRowNo()) {
								out(baos, this.getText("ins autoRowNo start", new String[] {
									"multiName", itemInfo.getItem().getName(),
									"name", multiItemInfo.getItem().getName(),
								}));
							}
						}
					}
				}
				// One add and delete line handler section per multi-row group on the insert page.
				out(baos, this.getText("ins 4.5"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseInsert() && itemInfo.isListFlag()) {	//複数項目
						out(baos, this.getText("ins line add del", new String[] {
							"name", itemInfo.getItem().getName(),
							"nameJp", itemInfo.getItem().getNameJp(),
						}));
					}
				}

				out(baos, this.getText("ins 5"));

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
	 * 修正画面用Javaクラス作成
	 */
	@SuppressWarnings("unchecked")
	protected byte[] createUpdateJava(List<ItemInfo> itemInfoList, List<InterfaceDataItem> primaryKeyItemList,
			InterfaceData interfaceData, String packageName, boolean modelFlag, String searcherClassName,
			InterfaceProject interfaceProject)
	throws IOException, InterfaceException {
		// Generates the update screen class from the "upd" template sections, in the same order
		// and with the same naming rules as the insert class. It also passes the searcher class
		// name into "upd 2", writes primary key setters after "upd 3.2", and writes an "upd set
		// record multi" section for each group before the child class fetches.
		String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
		ByteArrayOutputStream baos = null;

		try {
			try {
				baos = new ByteArrayOutputStream();
				if (packageName != null && packageName.length() > 0) {	//packageを出力？
					out(baos, this.getText("upd package",
							new String[] {"package", packageName}));
				}
				this.setCommonParameter("classNameJp", interfaceData.getNameJp() + " 修正画面");
				out(baos, this.getText("upd 1", new String[] {
						"mstName", mstName,
				}));

				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate() && !itemInfo.isListFlag()) {	//単項目
						out(baos,
							this.getText("upd converter", new String[] {
									"name", itemInfo.getItem().getName(),
									"nameJp", itemInfo.getItem().getNameJp(),
							}));
					}
				}
				out(baos, this.getText("upd converter end"));

				for (ItemInfo itemInfo: itemInfoList) {	//複数項目
					if (itemInfo.isUseUpdate() && itemInfo.isListFlag()) {
						out(baos,
							this.getText("upd converter multi", new String[] {
									"multiName", itemInfo.getItem().getName(),
									"nameJp", itemInfo.getItem().getNameJp(),
							}));
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if(multiItemInfo.isUseUpdate()) {
								out(baos,
									this.getText("upd converter multi field", new String[] {
											"multiName", itemInfo.getItem().getName(),
											"nameJp", multiItemInfo.getItem().getNameJp(),
											"name", multiItemInfo.getItem().getName(),
									}));
							}
						}
						out(baos, this.getText("upd converter multi end"));
					}
				}

				out(baos, this.getText("upd 2", new String[] {
						"mstName", mstName, "searcherClassName", searcherClassName
				}));

				// Validation goes through the same outCheck as the insert class, so update checks
				// come from the same templates and rules.
				int checkerCount = 0;
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate()) {
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName();
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseUpdate() && !multiItemInfo.isListFlag()) {
									outCheck(baos, prefix, multiItemInfo);
									checkerCount++;
								}
							}
						} else {	//単項目
							outCheck(baos, "field", itemInfo);
							checkerCount++;
						}
					}
				}
				if (checkerCount > 0) {
					out(baos, this.getText("upd addErrorCheckReturner"));
				}

				out(baos, this.getText("upd setOfficialFieldName start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate()) {
						InterfaceDataItem item = itemInfo.getItem();
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName() + "_";
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseUpdate() && !multiItemInfo.isListFlag()) {
									if (FIELD_TYPE_RADIOBUTTON.equals(multiItemInfo.getScreenFieldType())) {
										out(baos,
											this.getText("upd setOfficialFieldName", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
												"nameJp", multiItemInfo.getItem().getNameJp(),
												"fm", "getDefaultLoopFieldMap(\"radio_loop_" + prefix + multiItemInfo.getItem().getName() + "\")",
											}));
									} else {
										out(baos,
											this.getText("upd setOfficialFieldName", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
												"nameJp", multiItemInfo.getItem().getNameJp(),
												"fm", "getDefaultLoopFieldMap(\"" + item.getName() + "_loop\")",
											}));
									}
								}
							}
						} else {	//単項目
							if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
								out(baos,
									this.getText("upd setOfficialFieldName", new String[] {
										"name", "field_" + item.getName(),
										"nameJp", item.getNameJp(),
										"fm", "getDefaultLoopFieldMap(\"radio_loop_field_" + item.getName() + "\")",
									}));
							} else {
								out(baos,
									this.getText("upd setOfficialFieldName", new String[] {
										"name", "field_" + item.getName(),
										"nameJp", item.getNameJp(),
										"fm",  "fm",
									}));
							}
						}
					}
				}
				out(baos, this.getText("upd no check button"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate() && itemInfo.isListFlag()) {	//複数項目

						out(baos, this.getText("upd no check button multi", new String[] {
							"name", itemInfo.getItem().getName(),
						}));
					}
				}

				out(baos, this.getText("upd setSelecter start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate()) {
						InterfaceDataItem item = itemInfo.getItem();
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName() + "_";
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseUpdate() && !multiItemInfo.isListFlag() &&
										FIELD_TYPE_SELECT.equals(multiItemInfo.getScreenFieldType())) {
									if (multiItemInfo.getSelectListName() != null && multiItemInfo.getSelectListName().length() > 0) {
										out(baos,
												this.getText("upd setSelecter 2", new String[] {
														"name", prefix + multiItemInfo.getItem().getName(),
														"SelectListObjectName", multiItemInfo.getSelectListName(),
												}));
									} else {
										out(baos,
												this.getText("upd setSelecter", new String[] {
														"name", prefix + multiItemInfo.getItem().getName(),
												}));
									}
									out(baos,
											this.getText("upd setSelecter end multi", new String[] {
													"name", prefix + multiItemInfo.getItem().getName(),
													"nameJp", multiItemInfo.getItem().getNameJp(),
													"multiName", item.getName(),
											}));
								}
							}
						} else {	//単項目
							if (FIELD_TYPE_SELECT.equals(itemInfo.getScreenFieldType())) {
								String prefix = "field_";
								if (itemInfo.getSelectListName() != null && itemInfo.getSelectListName().length() > 0) {
									out(baos,
											this.getText("upd setSelecter 2", new String[] {
													"name", prefix + item.getName(),
													"SelectListObjectName", itemInfo.getSelectListName(),
											}));
								} else {
									out(baos,
											this.getText("upd setSelecter", new String[] {
													"name", prefix + item.getName(),
											}));
								}
								out(baos,
										this.getText("upd setSelecter end", new String[] {
												"name", prefix + item.getName(),
												"nameJp", item.getNameJp(),
										}));
							}
						}
					}
				}

				out(baos, this.getText("upd setFormat start"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate()) {
						InterfaceDataItem item = itemInfo.getItem();
						String prefix = "";
						if (itemInfo.isListFlag()) {
							prefix = "field_" + item.getName() + "_";
						} else {
							prefix = "field_";
						}
						if (!canUseFreeInputTextCtrlSet.contains(itemInfo.getScreenFieldType())) {
							continue;	//文字列入力が使えない
						}
						if (item.getType() == FieldType.DATE) {
							out(baos,
								this.getText("upd setFormat", new String[] {
										"name", prefix + item.getName(),
										"format", "new DateFieldFormat(\"yyyy/MM/dd\")"
								}));
						} else if (item.getType() == FieldType.TIME) {
							out(baos,
								this.getText("upd setFormat", new String[] {
										"name", prefix + item.getName(),
										"format", "new TimeFieldFormat(\"HH:mm:ss\")"
								}));
						} else if (item.getType() == FieldType.DATE_TIME) {
							out(baos,
								this.getText("upd setFormat", new String[] {
										"name", prefix + item.getName(),
										"format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
								}));
						} else if (item.getType() == FieldType.NUM && InterfaceTools.isBigDecimalType(
								item.getLength(), item.getSubLength())) {
							long seisuubu = item.getLength() - item.getSubLength();
							if (seisuubu <= 50 && seisuubu > 0) {
								String formatStr = null;
								if (item.getSubLength() <= 0) {
									formatStr = chars("#", (int)seisuubu - 1) + "0";	// ####0のように指定
								} else {
									formatStr = chars("#", (int)seisuubu - 1) + "0." + chars("0", item.getSubLength());	// ####0.00のように指定
								}
								out(baos,
									this.getText("upd setFormat", new String[] {
											"name", prefix + item.getName(),
											"format", "new NumericFieldFormat(\"" + formatStr + "\")"
									}));
							}
						}
					}
				}

				out(baos, this.getText("upd 3", new String[] {
						"mstName", mstName,
					}));

				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate()) {
						InterfaceDataItem item = itemInfo.getItem();
						if (itemInfo.isListFlag()) {	//複数項目
							String prefix = "field_" + itemInfo.getItem().getName() + "_";
							for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
								if (multiItemInfo.isUseUpdate() && !multiItemInfo.isListFlag() &&
										FIELD_TYPE_RADIOBUTTON.equals(multiItemInfo.getScreenFieldType())) {
									if (multiItemInfo.getSelectListName() != null && multiItemInfo.getSelectListName().length() > 0) {
										out(baos,
											this.getText("upd initDynamicHtml 2", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
												"SelectListObjectName", multiItemInfo.getSelectListName(),
											}));
									} else {
										out(baos,
											this.getText("upd initDynamicHtml 1", new String[] {
												"name", prefix + multiItemInfo.getItem().getName(),
											}));
									}
									String[] raioParams =
										makeParams(interfaceData.getNameJp(), multiItemInfo.getItem().getNameJp(),
												prefix + multiItemInfo.getItem().getName(), item.getName(), null);
									out(baos, this.getText("upd initDynamicHtml 4", raioParams));
								}
							}
						} else {	//単項目
							if (FIELD_TYPE_RADIOBUTTON.equals(itemInfo.getScreenFieldType())) {
								if (itemInfo.getSelectListName() != null && itemInfo.getSelectListName().length() > 0) {
									out(baos,
										this.getText("upd initDynamicHtml 2", new String[] {
											"name", item.getName(),
											"SelectListObjectName", itemInfo.getSelectListName(),
										}));
								} else {
									out(baos,
										this.getText("upd initDynamicHtml 1", new String[] {
											"name", item.getName(),
										}));
								}
								String[] raioParams =
									makeParams(interfaceData.getNameJp(), item.getNameJp(),
										item.getName(), "", null);
								out(baos, this.getText("upd initDynamicHtml 3", raioParams));
							}
						}
					}
				}
				out(baos, this.getText("upd 3.2", new String[] {
						"mstName", mstName,
					}));

				// Same per-key type parameter and setter sections as in the reference class, here
				// placed before the record fetch.
				for (InterfaceDataItem item: primaryKeyItemList) {
					setParameter("type", InterfaceTools.getVoType(
						item.getType(), item.getLength(), item.getSubLength()));
					out(baos, this.getText("upd primary key set", new String[] {
							"name", item.getName(),
							"setMethodName", InterfaceTools.changeSetterNmae(item.getName())
					}));
				}

				String daoModel = null;
				String mstClassName = null;
				String mstNameCreate = null;
				if (modelFlag) {
					daoModel = "model";
					mstClassName = mstName + "Model";
					mstNameCreate = mstClassName + ".getInstance()";
				} else {
					daoModel = "dao";
					mstClassName = mstName + "Dao";
					mstNameCreate = "new " + mstClassName + "()";
				}

				out(baos, this.getText("upd get record", new String[] {
						"mstName", mstName,
						"daoModel", daoModel,
						"mstClassName", mstClassName,
						"mstNameCreate", mstNameCreate,
				}));

				// The record's multi-row lists are set back here, before "upd 3.5"; the child
				// class fetches for the same groups follow after it.
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate() && itemInfo.isListFlag()) {	//複数項目
						String listGetter = InterfaceTools.changeGetterNmae(itemInfo.getItem().getName(), false);
						out(baos, this.getText("upd set record multi", new String[] {
							"nameJp", itemInfo.getItem().getNameJp(),
							"listGetter", listGetter,
							"multiName", itemInfo.getItem().getName(),
						}));

					}
				}

				out(baos, this.getText("upd 3.5"));

				// The loop variable is a top-level entry, and only multi-row groups used on the
				// update page pass the filter.
				for (ItemInfo multiItemInfo: itemInfoList) {
					if (multiItemInfo.isUseUpdate() && multiItemInfo.isListFlag()) {	//複数項目
						InterfaceDataItem multiItem = multiItemInfo.getItem();
						InterfaceData multiInterfaceData = interfaceProject.getInterfaceDataManager().
						getInterfaceData(multiItem.getIncludeDataId());
						String listGetter = InterfaceTools.changeGetterNmae(multiItem.getName(), false);
						out(baos, this.getText("upd get record multi", new String[] {
							"nameJp", multiItemInfo.getItem().getNameJp(),
							"listGetter", listGetter,
							"multiName", multiItemInfo.getItem().getName(),
							"multiClass", InterfaceTools.changeClassNmae(multiInterfaceData.getName())
						}));
					}
				}

				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate() && itemInfo.isListFlag()) {
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if (multiItemInfo.isAutoRowNo()) {
								out(baos, this.getText("upd get record multi autoRowNo start", new String[] {
										"nameJp", multiItemInfo.getItem().getNameJp(),
										"getter", InterfaceTools.changeGetterNmae(itemInfo.getItem().getName(), false),
										"setter", InterfaceTools.changeSetterNmae(multiItemInfo.getItem().getName()),
								}));
							}
						}
					}
				}

				out(baos, this.getText("upd 4", new String[] {
						"mstName", mstName,
						"daoModel", daoModel,
						"mstClassName", mstClassName,
						"mstNameCreate", mstNameCreate,
				}));

				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate() && itemInfo.isListFlag()) {	//複数項目
						for (ItemInfo multiItemInfo: itemInfo.getListItemList()) {
							if (multiItemInfo.isUseUpdate() && multiItemInfo.isAutoRowNo()) {
								out(baos, this.getText("upd autoRowNo start", new String[] {
									"multiName", itemInfo.getItem().getName(),
									"name", multiItemInfo.getItem().getName(),
								}));
							}
						}
					}
				}

				out(baos, this.getText("upd 4.5"));
				for (ItemInfo itemInfo: itemInfoList) {
					if (itemInfo.isUseUpdate() && itemInfo.isListFlag()) {	//複数項目
						out(baos, this.getText("upd line add del", new String[] {
							"name", itemInfo.getItem().getName(),
							"nameJp", itemInfo.getItem().getNameJp(),
						}));
					}
				}

				out(baos, this.getText("upd 5"));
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
	 * バリデート関連出力
	 * @return 出力したチェッカー数
	 */
	protected int outCheck(ByteArrayOutputStream baos, String prefix, ItemInfo itemInfo)
	throws UnsupportedEncodingException, IOException, InterfaceException {
		// Writes the validation lines for one field and returns how many checker kinds it
		// produced. A required checker comes first, for text, textarea and select. Text and
		// textarea items then get length, character class, numeric type and range, or date/time
		// checks by field type, plus the custom checker hook when dokujiCheck is set. All lines
		// use the "ins addCheck" sections, including calls made for the update class.
		int checkerCount = 0;
		InterfaceDataItem item = itemInfo.getItem();
		// Example: prefix field_lines and an item named qty give field_lines_qty.
		String name = prefix + "_" +item.getName();

		if (canUseRequiredCheckCtrlSet.contains(itemInfo.getScreenFieldType()) && itemInfo.isRequired()) {	//必須入力
			checkerCount++;
			out(baos, this.getText("ins addCheck", new String[] {
					"name", name,
					"checker", "PirkaChecker.required",
			}));
		}

		if (canUseFreeInputTextCtrlSet.contains(itemInfo.getScreenFieldType())) {	//文字列入力が使えるのみ
			if (item.getType() == FieldType.STRING) {
				// A STRING item of length 10 gets new PirkaCheckerLength(PirkaCheckerLength.RANGE,
				// 0, 10), or the JUST variant with the single length 10 when underLengthNg is set.
				// A length of zero or less writes no length checker.
				if (item.getLength() > 0) {	//文字項目チェック
					checkerCount++;
					if (itemInfo.isUnderLengthNg()) {
						out(baos, this.getText("ins addCheck", new String[] {
								"name", name,
								"checker", "new PirkaCheckerLength(PirkaCheckerLength.JUST, " + item.getLength() + ")",
						}));
					} else {
						out(baos, this.getText("ins addCheck", new String[] {
								"name", name,
								"checker", "new PirkaCheckerLength(PirkaCheckerLength.RANGE, 0, " + item.getLength() + ")",
						}));
					}
				}
				// A missing setting, an empty one or "noCheck" finds no map entry and adds
				// nothing.
				String checkStr = stringCheckerMap.get(itemInfo.getStringChaeck());	//文字列チェックコード
				if (checkStr != null && checkStr.length() > 0) {
					checkerCount++;
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", "new PirkaCheckerString(" + checkStr + ")",
					}));
				}
			} else if (item.getType() == FieldType.NUM) {
				// A NUM item gets a type checker followed by a range checker, and the counter
				// grows once for the pair. For example, an int-typed item of length 3 gets -999 to
				// 999 from makeIntRangeCheck.
				if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
					checkerCount++;
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", "PirkaChecker.intValue",
					}));
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", makeIntRangeCheck(item.getLength()),
					}));
				} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
					checkerCount++;
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", "PirkaChecker.longValue",
					}));
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", makeLongRangeCheck(item.getLength()),
					}));
				} else {
					checkerCount++;
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", "PirkaChecker.numeric",
					}));
					out(baos, this.getText("ins addCheck", new String[] {
							"name", name,
							"checker", makeBigDecimalRangeCheck(item.getLength(), item.getSubLength()),
					}));
				}
			} else if (item.getType() == FieldType.DATE) {
				checkerCount++;
				out(baos, this.getText("ins addCheck", new String[] {
						"name", name,
						"checker", "PirkaChecker.date",
				}));
			} else if (item.getType() == FieldType.TIME) {
				checkerCount++;
				out(baos, this.getText("ins addCheck", new String[] {
						"name", name,
						"checker", "PirkaChecker.time",
				}));
			} else if (item.getType() == FieldType.DATE_TIME) {
				checkerCount++;
				out(baos, this.getText("ins addCheck", new String[] {
						"name", name,
						"checker", "PirkaChecker.datetime",
				}));
			}

			// The custom checker hook sits inside the text-and-textarea block, so it is written
			// only for items entered through those two controls.
			if (itemInfo.isDokujiCheck()) {
				checkerCount++;
				out(baos, this.getText("ins addCheck dokuji", new String[] {
						"name", name,
						"checker", "PirkaChecker.datetime",
				}));
			}
		}
		return checkerCount;
	}

	/**
	 * 整数範囲チェックPirkaCheckerNumericRange作成
	 */
	protected String makeIntRangeCheck(long length) {
		// Builds the source for a symmetric range of all-nines bounds: length 4 gives new
		// PirkaCheckerNumericRange(-9999, 9999). length is cast to int for the repeat count.
		String max = chars("9", (int)length);
		StringBuilder sb = new StringBuilder();
		sb.append("new PirkaCheckerNumericRange(-");
		sb.append(max);
		sb.append(", ");
		sb.append(max);
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 長整数範囲チェックPirkaCheckerNumericRange作成
	 */
	protected String makeLongRangeCheck(long length) {
		// Same as the int version, but with an L suffix so the literals compile as long. Length 12
		// gives -999999999999L and 999999999999L; without the suffix, those values would not
		// compile as int literals.
		String max = chars("9", (int)length);
		StringBuilder sb = new StringBuilder();
		sb.append("new PirkaCheckerNumericRange(-");
		sb.append(max);
		sb.append("L, ");
		sb.append(max);
		sb.append("L)");
		return sb.toString();
	}

	/**
	 * BigDecimal範囲チェックPirkaCheckerNumericRange作成
	 */
	protected String makeBigDecimalRangeCheck(long length, int subLength) {
		// When the full length qualifies as int or long in InterfaceTools, each bound is an
		// unscaled long with subLength as its scale. Length 5 and subLength 2 give
		// BigDecimal.valueOf(-99999L, 2), which is -999.99. Longer lengths use string literals
		// instead, so the digit count is not limited by long.
		String max = "";
		StringBuilder sb = new StringBuilder();
		if (InterfaceTools.isIntType(length, 0) || InterfaceTools.isLongType(length, 0)) {
			max = chars("9", (int)length);
			sb.append("new PirkaCheckerNumericRange(BigDecimal.valueOf(-");
			sb.append(max);
			sb.append("L, ");
			sb.append(subLength);
			sb.append(")");
			sb.append(", ");
			sb.append("BigDecimal.valueOf(");
			sb.append(max);
			sb.append("L, ");
			sb.append(subLength);
			sb.append(")");
			sb.append(")");
		} else {
			// In this branch the string literal holds length minus subLength nines, a point, then
			// subLength nines. For example, length 20 and subLength 2 give eighteen 9s followed by ".99".
			if (subLength > 0) {
				max = chars("9", (int)(length - subLength)) + "." + chars("9", subLength);
			} else {
				max = chars("9", (int)length);
			}
			sb.append("new PirkaCheckerNumericRange(new BigDecimal(\"-");
			sb.append(max);
			sb.append("\")");
			sb.append(", ");
			sb.append("new BigDecimal(\"");
			sb.append(max);
			sb.append("\")");
			sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * パラメータ構築
	 */
	protected String[] makeParams(String title, String fiedTitle, String ctrlName, String listName, Crud crud) {
		// Builds a flat key/value array for the getText calls: even indexes hold placeholder keys
		// and odd indexes hold their values. Names derived from ctrlName and listName follow fixed
		// patterns. For example, ctrlName field_code and listName lines give
		// radio_loop_field_code, radio_title_field_code, lines_loop and lines_line_insert_button,
		// while an empty listName gives _loop.
		List<String> paramList = new LinkedList<String>();

		// The function entry exists only for a non-null Crud and comes first. It shifts every
		// later pair by two positions but keeps them paired.
		if (crud != null) {
			paramList.add("function");
			switch (crud) {
			case ref:
				paramList.add("照会");
				break;
			case ins:
				paramList.add("新規登録");
				break;
			case upd:
				paramList.add("修正");
				break;
			}
		}

		paramList.add("title");
		paramList.add(title);

		paramList.add("name-errorMessage");		//エラーメッセージエリア名
		paramList.add("errorMessage");

		paramList.add("name");
		paramList.add(ctrlName);

		paramList.add("name-loop");
		paramList.add(listName + "_loop");

		paramList.add("field-title");
		paramList.add(fiedTitle);

		paramList.add("name-radio-loop");
		paramList.add("radio_loop_" + ctrlName);

		paramList.add("name-radio-title");
		paramList.add("radio_title_" + ctrlName);

		paramList.add("name-save-button");
		paramList.add("save_button");

		paramList.add("name-cancel-button");
		paramList.add("cancel_button");

		paramList.add("name-delete-button");
		paramList.add("delete_button");

		paramList.add("name-return-button");	//戻るボタン名
		paramList.add("return_button");

		paramList.add("name-line-insert-button");	//行挿入ボタン名
		paramList.add(listName + "_line_insert_button");

		paramList.add("name-line-delete-button");	//行削除ボタン名
		paramList.add(listName + "_line_delete_button");

		paramList.add("name-clear-button");	//クリアボタン名
		paramList.add("clear_button");

		paramList.add("name-search-button");	//検索ボタン名
		paramList.add("search_button");

		paramList.add("name-list-loop");	//一覧表画面ループ
		paramList.add("list_loop");

		paramList.add("name-goto-reference-button");	//照会画面へボタン
		paramList.add("goto_reference_button");

		paramList.add("name-goto-update-button");	//修正画面へボタン
		paramList.add("goto_update_button");

		paramList.add("name-goto-insert-button");	//新規画面へボタン
		paramList.add("goto_insert_button");

		return paramList.toArray(new String[0]);
	}

	/**
	 * 検索情報一覧作成
	 */
	protected void createSearcherItemInfo(HashMap<String, ParameterData> dataMap, List<ItemInfo> itemInfoList,
			List<InterfaceDataItem> primaryKeyItemList,
			InterfaceProject interfaceProject)
	throws InterfaceException{
		// Fills the two lists for the searcher interface. The model path is used when
		// VirtualDbTableFileCreator is attached and the DAO path otherwise. readOnly is true, and
		// useListInclude is false, so multi-row groups are left out.
		ParameterData searcherInterface = dataMap.get("searcherInterface");
		int searcherInterfaceDataId = searcherInterface.getValueInt();	//検索時に使用するデータID
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(searcherInterfaceDataId);
		if (!interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {	//dao
			createItemInfoFromDao(searcherInterfaceDataId, itemInfoList, primaryKeyItemList, interfaceProject, true, false);
		} else {	//model
			createItemInfoFromModel(searcherInterfaceDataId, itemInfoList, primaryKeyItemList, interfaceProject, true, false, false);
		}
	}

	/**
	 * 修正用情報一覧作成
	 */
	protected void createItemInfo(HashMap<String, ParameterData> dataMap, List<ItemInfo> itemInfoList,
			List<InterfaceDataItem> primaryKeyItemList,
			InterfaceProject interfaceProject)
	throws InterfaceException{
		// Fills the lists for the target interface with readOnly false and multi-row groups
		// included. This is therefore the only list that can contain entries with listFlag set.
		ParameterData targetInterface = dataMap.get("targetInterface");
		int targetInterfaceDataId = targetInterface.getValueInt();	//処理対象のデータID
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceDataId);
		if (!interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {	//dao
			createItemInfoFromDao(targetInterfaceDataId, itemInfoList, primaryKeyItemList, interfaceProject, false, false);
		} else {	//model
			createItemInfoFromModel(targetInterfaceDataId, itemInfoList, primaryKeyItemList, interfaceProject, false, true, false);
		}
	}

	/**
	 * 単項目(SQL戻り値用クラス)から作成
	 * @param readOnly true:表示のみ(一覧画面用)
	 * @param multi true:複数行の中で使う項目
	 */
	@SuppressWarnings("unchecked")
	protected void createItemInfoFromDao(int dataId, List<ItemInfo> itemInfoList,
			List<InterfaceDataItem> primaryKeyItemList,
			InterfaceProject interfaceProject, boolean readOnly, boolean multi)
	throws InterfaceException{
	// Turns each enabled item of the interface into a single ItemInfo, in getAllItemIdList order,
	// with a default for every missing WebApp attribute. Primary key items are appended to
	// primaryKeyItemList. Disabled items are skipped completely, including as keys. This is called
	// directly for DAO interfaces and recursively, with multi true, for DAO children of a
	// multi-row group.
	InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);
		Integer[] itemIds = interfaceData.getAllItemIdList();
		for (Integer itemId: itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (item.isEnable()) {
				if (item.isPrimaryKey()) {	//主キー
					primaryKeyItemList.add(item);
				}
				ItemInfo itemInfo = new ItemInfo();
				itemInfo.setListFlag(false);	//単項目
				itemInfo.setListItemList(null);
				itemInfo.setItem(item);
				itemInfo.setReadOnly(readOnly);	//読込みのみ可

				// A missing controlType defaults to text, which matches the attribute's own
				// default value.
				AttributeData controlType = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "controlType");		//コントロールタイプ
				if (controlType != null) {
					itemInfo.setScreenFieldType(controlType.getValue());
				} else {
					itemInfo.setScreenFieldType(WebAppFileCreator.FIELD_TYPE_TEXT);	//デフォルトはテキスト
				}

				itemInfo.setUseSearch(false);	//検索使用なし
				itemInfo.setUseLike(false);	//前方一致なし

				// Any value other than nouse turns search on. Only like also sets forward match;
				// equals keeps the exact-match default.
				AttributeData search = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "search");	//検索条件
				if (search != null && !"nouse".equals(search.getValue())) {
					itemInfo.setUseSearch(true);
					if ("equals".equals(search.getValue())) {
					} else if ("like".equals(search.getValue())) {
						itemInfo.setUseLike(true);
					}
				}

				AttributeData useList = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useList");		//一覧使う使わない
				itemInfo.setUseList(useList != null ? useList.getValueBoolean() : false);	//デフォルト false

				AttributeData useRef = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useRef");		//照会使う使わない
				itemInfo.setUseRef(useRef != null ? useRef.getValueBoolean() : false);		//デフォルト false

				itemInfo.setUseInsert(false);		//新規使う使わない
				itemInfo.setNoInputIns(false);	//新規では表示のみ
				// Any non-empty choice sets insert use to true, which overrides the boolean read
				// just before, and display also makes the field display-only on the insert page.
				AttributeData useInsert = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useIns");		//新規使う使わない
				itemInfo.setUseInsert(useInsert != null ? useInsert.getValueBoolean() : false);	//デフォルト false
				if (useInsert != null && !"".equals(useInsert.getValue())) {
					itemInfo.setUseInsert(true);
					if ("input".equals(useInsert.getValue())) {
					} else if ("display".equals(useInsert.getValue())) {
						itemInfo.setNoInputIns(true);
					}
				}

				itemInfo.setUseUpdate(false);		//修正使う使わない
				itemInfo.setNoInputUp(false);	//修正では表示のみ
				// Update use has no boolean fallback: a missing or empty choice leaves the field
				// off the update page.
				AttributeData useUpdate = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useUp");		//修正使う使わない
				if (useUpdate != null && !"".equals(useUpdate.getValue())) {
					itemInfo.setUseUpdate(true);
					if ("input".equals(useUpdate.getValue())) {
					} else if ("display".equals(useUpdate.getValue())) {
						itemInfo.setNoInputUp(true);
					}
				}

				// Auto row numbers apply only to children of a multi-row group (multi true). They
				// force the field to display-only on both insert and update, so this must come
				// after the useIns and useUp handling it overrides.
				AttributeData autoRowNo = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "autoRowNo");		//自動行番号
				if (autoRowNo != null && autoRowNo.getValueBoolean() && multi) {
					itemInfo.setNoInputIns(true);
					itemInfo.setNoInputUp(true);
					itemInfo.setAutoRowNo(true);
				}

				AttributeData required = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "required");	//必須入力項目
				itemInfo.setRequired(required != null ? required.getValueBoolean() : false);	//デフォルト false

				AttributeData underLengthNg = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "underLengthNg");	//項目長未満はエラー
				itemInfo.setUnderLengthNg(underLengthNg != null ? underLengthNg.getValueBoolean() : false);	//デフォルト false

				// The empty default matches no stringCheckerMap key, so outCheck writes no string
				// checker.
				AttributeData stringChaeck = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "stringChaeck");	//文字列入力時のチェック
				itemInfo.setStringChaeck(stringChaeck != null ? stringChaeck.getValue() : "");	//デフォルト チェックなし

				AttributeData dokujiCheck = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "dokujiCheck");	//独自チェック
				itemInfo.setDokujiCheck(dokujiCheck != null ? dokujiCheck.getValueBoolean() : false);	//デフォルト ない

				AttributeData selectListName = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "selectListName");		//選択リストクラス名
				itemInfo.setSelectListName(selectListName != null ? selectListName.getValue() : "");

				itemInfoList.add(itemInfo);
			}
		}
	}

	/**
	 * 単項目と複数項目環境から作成
	 * @param readOnly true:表示のみ(一覧画面用)
	 * @param useListInclude true:複数項目を入れる
	 * @param multi true:複数行の中で使う項目
	 */
	@SuppressWarnings("unchecked")
	protected void createItemInfoFromModel(int dataId, List<ItemInfo> itemInfoList,
			List<InterfaceDataItem> primaryKeyItemList,
			InterfaceProject interfaceProject, boolean readOnly, boolean useListInclude, boolean multi)
	throws InterfaceException{
		// Builds ItemInfo entries for a model interface in two passes. The first pass covers every
		// item except base items. It collects primary keys and the include ids whose link option
		// marks a multi-row link or a reference link. The second pass turns each enabled item into
		// a single ItemInfo, except for items of a multi-row include. The first such item of each
		// included interface becomes one group whose children are built recursively, and later
		// items of that include are skipped.
		HashSet<Integer> rightMultiIncludeIdSet = new HashSet<Integer>();	//複数項目使用のincludeId
		HashSet<Integer> getIncludeIdSet = new HashSet<Integer>();	//照会時にfetchするincludeId
		HashSet<Integer> listIncludeIdCheckSet = new HashSet<Integer>();	//処理済み複数項目includeId

		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);
		Integer[] itemIds = interfaceData.getAllItemIdList();
		for (Integer itemId: itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (item.isBaseItem()) {	//ベース項目はスキップ
				continue;
			}

			// Keys here come from the VirtualDbTableFileCreator primaryKey attribute, not from the
			// item itself. They are collected even for disabled items, because this pass does not
			// test isEnable.
			AttributeData primaryKey = interfaceData.getAttribute(itemId, "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator", "primaryKey");		//主キー
			if (primaryKey != null && primaryKey.getValueBoolean()) {
				primaryKeyItemList.add(item);
			}

			AttributeData linkOption = interfaceData.getAttribute(itemId, "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator", "linkOptionType");		//リンクオプション種別
			if (linkOption != null && VirtualDbTableFileCreator.LINK_TYPE_MULTI_SET.contains(linkOption.getValue())) {
				rightMultiIncludeIdSet.add(item.getIncludeId());
			}
			if (linkOption != null && VirtualDbTableFileCreator.LINK_TYPE_REF_SET.contains(linkOption.getValue())) {
				getIncludeIdSet.add(item.getIncludeId());
			}
		}

		for (Integer itemId: itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			if (item.isEnable()) {
				ItemInfo itemInfo = new ItemInfo();
				// Example: three enabled items from one multi-row include with includeDataId 7
				// yield one group entry for the first item and nothing for the other two, because
				// 7 is then in listIncludeIdCheckSet. With useListInclude false, all three are
				// dropped.
				if (!item.isBaseItem() && rightMultiIncludeIdSet.contains(item.getIncludeId())) {	//複数項目で右
					if (listIncludeIdCheckSet.contains(item.getIncludeDataId()) || !useListInclude) {
						continue;
					}
					listIncludeIdCheckSet.add(item.getIncludeDataId());
					itemInfo.setListFlag(true);			//複数項目
					List<ItemInfo> chaildItemList = new LinkedList<ItemInfo>();
					List<InterfaceDataItem> tempPrimaryKeyItemList = new LinkedList<InterfaceDataItem>();
					itemInfo.setListItemList(chaildItemList);
					InterfaceData multiInterfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(item.getIncludeDataId());
					// Model-based children take readOnly from whether their include is also a
					// reference link, while DAO-based children keep the caller's readOnly. Passing
					// useListInclude false stops nesting after one level, and passing multi true
					// enables autoRowNo for the children.
					if (!multiInterfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {	//dao
						createItemInfoFromDao(item.getIncludeDataId(), chaildItemList, tempPrimaryKeyItemList, interfaceProject, readOnly, true);
					} else {	//model
						createItemInfoFromModel(
							item.getIncludeDataId(), chaildItemList, tempPrimaryKeyItemList, interfaceProject,
							getIncludeIdSet.contains(item.getIncludeId()), false, true);
					}
				} else {
					itemInfo.setListFlag(false);		//単項目
					itemInfo.setListItemList(null);
				}
				// A group's attributes, such as its control type and page flags, are read from the
				// first item of its include. The same item's name becomes the group name used in
				// control and loop names.
				itemInfo.setItem(item);
				itemInfo.setReadOnly(readOnly);	//読込みのみ可

				AttributeData controlType = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "controlType");		//コントロールタイプ
				if (controlType != null) {
					itemInfo.setScreenFieldType(controlType.getValue());
				} else {
					itemInfo.setScreenFieldType(WebAppFileCreator.FIELD_TYPE_TEXT);	//デフォルトはテキスト
				}

				itemInfo.setUseSearch(false);	//検索使用なし
				itemInfo.setUseLike(false);	//前方一致なし

				AttributeData search = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "search");	//検索条件
				if (search != null && !"nouse".equals(search.getValue())) {
					itemInfo.setUseSearch(true);
					if ("equals".equals(search.getValue())) {
					} else if ("like".equals(search.getValue())) {
						itemInfo.setUseLike(true);
					}
				}

				AttributeData useList = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useList");		//一覧使う使わない
				itemInfo.setUseList(useList != null ? useList.getValueBoolean() : false);	//デフォルト false

				AttributeData useRef = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useRef");		//照会使う使わない
				itemInfo.setUseRef(useRef != null ? useRef.getValueBoolean() : false);		//デフォルト false

				itemInfo.setUseInsert(false);		//新規使う使わない
				itemInfo.setNoInputIns(false);	//新規では表示のみ
				AttributeData useInsert = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useIns");		//新規使う使わない
				itemInfo.setUseInsert(useInsert != null ? useInsert.getValueBoolean() : false);	//デフォルト false
				if (useInsert != null && !"".equals(useInsert.getValue())) {
					itemInfo.setUseInsert(true);
					if ("input".equals(useInsert.getValue())) {
					} else if ("display".equals(useInsert.getValue())) {
						itemInfo.setNoInputIns(true);
					}
				}

				itemInfo.setUseUpdate(false);		//修正使う使わない
				itemInfo.setNoInputUp(false);	//修正では表示のみ
				AttributeData useUpdate = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "useUp");		//修正使う使わない
				if (useUpdate != null && !"".equals(useUpdate.getValue())) {
					itemInfo.setUseUpdate(true);
					if ("input".equals(useUpdate.getValue())) {
					} else if ("display".equals(useUpdate.getValue())) {
						itemInfo.setNoInputUp(true);
					}
				}

				AttributeData autoRowNo = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "autoRowNo");		//自動行番号
				if (autoRowNo != null && autoRowNo.getValueBoolean() && multi) {
					itemInfo.setNoInputIns(true);
					itemInfo.setNoInputUp(true);
					itemInfo.setAutoRowNo(true);
				}

				AttributeData required = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "required");	//必須入力項目
				itemInfo.setRequired(required != null ? required.getValueBoolean() : false);	//デフォルト false

				AttributeData underLengthNg = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "underLengthNg");	//項目長未満はエラー
				itemInfo.setUnderLengthNg(underLengthNg != null ? underLengthNg.getValueBoolean() : false);	//デフォルト false

				AttributeData stringChaeck = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "stringChaeck");	//文字列入力時のチェック
				itemInfo.setStringChaeck(stringChaeck != null ? stringChaeck.getValue() : "");	//デフォルト チェックなし

				AttributeData dokujiCheck = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "dokujiCheck");	//独自チェック
				itemInfo.setDokujiCheck(dokujiCheck != null ? dokujiCheck.getValueBoolean() : false);	//デフォルト ない

				AttributeData selectListName = interfaceData.getAttribute(itemId, WebAppFileCreator.PLUGIN_NAME, "selectListName");		//選択リストクラス名
				itemInfo.setSelectListName(selectListName != null ? selectListName.getValue() : "");

				itemInfoList.add(itemInfo);
			}
		}
	}


	/**
	 * 内容クラス項目情報
	 */
	class ItemInfo {
		/**
		 * Holds one field or one multi-row group. For a group, listFlag is true, listItemList
		 * holds the children, and item is the first item of the included interface. For a single
		 * field, listItemList is null.
		 */
		boolean listFlag;	//true:複数項目、false:単項目
		List<ItemInfo> listItemList;		//複数項目のアイテムリスト
		InterfaceDataItem item;
		String screenFieldType;	//コントロールタイプ
		boolean readOnly;	//true:表示のみ(一覧表のみの使用用)

		boolean useList;	//一覧表で使用
		boolean useInsert;	//新規で使用
		boolean useUpdate;	//修正で使用
		boolean useRef;		//照会で使用

		boolean useSearch;		//検索条件で使用
		boolean useLike;		//前方一致検索

		boolean noInputIns;	//新規では入力不可
		boolean noInputUp;	//修正では入力不可
		boolean autoRowNo;	//行番号を自動的に入力する

		boolean required;		//必須入力項目
		boolean underLengthNg;	//項目長未満の場合はエラーとする
		String stringChaeck;	//文字列チェック
		boolean dokujiCheck;	//独自のチェック追加
		String selectListName;	//選択リストのJavaクラス名

		public boolean isListFlag() {
			return listFlag;
		}
		public List<ItemInfo> getListItemList() {
			return listItemList;
		}
		public InterfaceDataItem getItem() {
			return item;
		}
		public String getScreenFieldType() {
			return screenFieldType;
		}
		public boolean isReadOnly() {
			return readOnly;
		}
		public boolean isUseList() {
			return useList;
		}
		public boolean isUseInsert() {
			return useInsert;
		}
		public boolean isUseUpdate() {
			return useUpdate;
		}
		public boolean isUseRef() {
			return useRef;
		}
		public boolean isUseSearch() {
			return useSearch;
		}
		public boolean isUseLike() {
			return useLike;
		}
		public boolean isNoInputUp() {
			return noInputUp;
		}
		public boolean isUnderLengthNg() {
			return underLengthNg;
		}
		public String getStringChaeck() {
			return stringChaeck;
		}
		public boolean isDokujiCheck() {
			return dokujiCheck;
		}
		public String getSelectListName() {
			return selectListName;
		}
		public void setListFlag(boolean listFlag) {
			this.listFlag = listFlag;
		}
		public void setListItemList(List<ItemInfo> listItemList) {
			this.listItemList = listItemList;
		}
		public void setItem(InterfaceDataItem item) {
			this.item = item;
		}
		public void setScreenFieldType(String screenFieldType) {
			this.screenFieldType = screenFieldType;
		}
		public void setReadOnly(boolean readOnly) {
			this.readOnly = readOnly;
		}
		public void setUseList(boolean useList) {
			this.useList = useList;
		}
		public void setUseInsert(boolean useInsert) {
			this.useInsert = useInsert;
		}
		public void setUseUpdate(boolean useUpdate) {
			this.useUpdate = useUpdate;
		}
		public void setUseRef(boolean useRef) {
			this.useRef = useRef;
		}
		public void setUseSearch(boolean useSearch) {
			this.useSearch = useSearch;
		}
		public void setUseLike(boolean useLike) {
			this.useLike = useLike;
		}
		public void setNoInputUp(boolean noInputUp) {
			this.noInputUp = noInputUp;
		}
		public void setUnderLengthNg(boolean underLengthNg) {
			this.underLengthNg = underLengthNg;
		}
		public void setStringChaeck(String stringChaeck) {
			this.stringChaeck = stringChaeck;
		}
		public void setDokujiCheck(boolean dokujiCheck) {
			this.dokujiCheck = dokujiCheck;
		}
		public void setSelectListName(String selectListName) {
			this.selectListName = selectListName;
		}
		public boolean isRequired() {
			return required;
		}
		public void setRequired(boolean required) {
			this.required = required;
		}
		public boolean isNoInputIns() {
			return noInputIns;
		}
		public void setNoInputIns(boolean noInputIns) {
			this.noInputIns = noInputIns;
		}
		public boolean isAutoRowNo() {
			return autoRowNo;
		}
		public void setAutoRowNo(boolean autoRowNo) {
			this.autoRowNo = autoRowNo;
		}
	}

	/**
	 * Repeats unit len times; a len of zero or less gives an empty string. For example, chars("#",
	 * 4) returns ####.
	 */
	protected String chars(String unit, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(unit);
		}
		return sb.toString();
	}

	/**
	 * 機能種別
	 */
	private enum Crud {
		/**
		 * Selects the screen: ref for reference, ins for insert and upd for update. createCrudHtml
		 * maps each value to its SelectOut mark, and makeParams maps it to its function label.
		 */
		ref,
		ins,
		upd,
	}

	/**
	 * ＨＴＭＬ用文面出力
	 */
	class SelectOut {
		/**
		 * Pairs the output stream with the marks to keep. With no marks, as in createListHtml,
		 * every mode line is dropped.
		 */
		ByteArrayOutputStream baos;
		String [] outMarks;
		public SelectOut(ByteArrayOutputStream baos, String... outMarks) {
			this.baos = baos;
			this.outMarks = outMarks;
		}
		/**
		 * Filters one template section line by line. A mode line's mark word is trimmed and
		 * compared with outMarks; on a match, only the text after the end marker is kept,
		 * otherwise the line is dropped. Example with marks {upd}: the start marker, upd, the end
		 * marker and then <input> yields <input>, while the same line marked ins is dropped. Lines
		 * without the markers pass through unchanged.
		 */
		protected void put(List<String> lineList) throws UnsupportedEncodingException, IOException {
			List<String> outList = new LinkedList<String>();
			for (String line: lineList) {
				int endIndex;
				if ((endIndex = line.indexOf(WebAppFileCreator.MODE_MARK_END_STR)) > 0) {
					// The start marker must be at index 0, so an indented mode line is written out
					// unchanged, markers included.
					if (line.indexOf(WebAppFileCreator.MODE_MARK_STR) == 0) {	//モード指定文字
						String mark = line.substring(WebAppFileCreator.MODE_MARK_STR.length(), endIndex).trim();
						for (String outMark: outMarks) {
							if (mark.equals(outMark)) {
								outList.add(line.substring(endIndex + WebAppFileCreator.MODE_MARK_END_STR.length()));
								break;
							}
						}
						continue;	//指定文字は出力しない
					}
				}
				outList.add(line);
			}
			// A section whose lines were all filtered out writes nothing, instead of passing an
			// empty list to out.
			if (outList.size() > 0) {
				out(baos, outList);
			}
		}
	}

}

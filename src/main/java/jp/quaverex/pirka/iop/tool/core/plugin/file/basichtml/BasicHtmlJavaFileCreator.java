/*
 * Generates the Java source of a screen-control class for one interface whose items carry
 * attributes stored under the key of the basic HTML file creator plugin (controlType, required,
 * underLengthNg, stringChaeck, dokujiCheck, noCheckButton). checkParameter confirms that plugin is
 * attached to the chosen interface. create reads the parameters, calls createJava for the source
 * bytes, and, when logging is requested, adds the log4j resources and returns a zip instead of a
 * single file. createJava writes named text fragments from getText into a byte stream in a fixed
 * order: package, imports, logger, class header, checks, field names, auto-check, selectors,
 * formats, initial data, action methods, byte loader and footer. The static sets of control types
 * decide which items take part in each section.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.basichtml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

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
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * <pre>
 * インターフェースの基本的なHTMLを制御するJavaソースファイルを出力します。
 * </pre>
 */
public class BasicHtmlJavaFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	/** serialVersionUID */
	private static final long serialVersionUID = 1;

	/** プラグイン名 */
	public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlJavaFileCreator";

	/** 日本語の名前 */
	public static final String PLUGIN_NAME_JP = "基本的なHTMLをコントロールするJavaソースファイル出力";

	/** 条件: データ制御に使えるコントロールタイプ */
	private static final HashSet<String> canUseDataCtrlSet = new HashSet<String>();
	static {
		// Control types whose items hold a value. They are used to decide which date, time and
		// BigDecimal imports are needed and, except "file", which items get initial data.
		// "display" is included here but not in the input set below.
		canUseDataCtrlSet.add("display");
		canUseDataCtrlSet.add("password");
		canUseDataCtrlSet.add("text");
		canUseDataCtrlSet.add("textarea");
		canUseDataCtrlSet.add("file");
		canUseDataCtrlSet.add("selectMenu");
		canUseDataCtrlSet.add("selectList");
		canUseDataCtrlSet.add("checkbox");
	}
	/** 条件: 入力データを持つコントロール */
	private static final HashSet<String> canUseInputDataCtrlSet = new HashSet<String>();
	static {
		// Control types that hold user input. Their items get an official field name, and their
		// values are read from the form at the start of each non-link action method.
		canUseInputDataCtrlSet.add("password");
		canUseInputDataCtrlSet.add("text");
		canUseInputDataCtrlSet.add("textarea");
		canUseInputDataCtrlSet.add("file");
		canUseInputDataCtrlSet.add("selectMenu");
		canUseInputDataCtrlSet.add("selectList");
		canUseInputDataCtrlSet.add("checkbox");
	}
	/** 条件：必須チェックが行えるコントロール */
	private static final HashSet<String> canUseRequiredCheckCtrlSet = new HashSet<String>();
	static {
		// Control types that may receive a required check; "checkbox" and "display" are excluded,
		// so a required flag on them produces no checker.
		canUseRequiredCheckCtrlSet.add("password");
		canUseRequiredCheckCtrlSet.add("text");
		canUseRequiredCheckCtrlSet.add("textarea");
		canUseRequiredCheckCtrlSet.add("file");
		canUseRequiredCheckCtrlSet.add("selectMenu");
		canUseRequiredCheckCtrlSet.add("selectList");
	}
	/** 条件：SelectListの作成が行えるコントロール */
	private static final HashSet<String> canUseSelectListCtrlSet = new HashSet<String>();
	static {
		// Control types for which a selector entry is written in the selector section of the
		// generated class.
		canUseSelectListCtrlSet.add("selectMenu");
		canUseSelectListCtrlSet.add("selectList");
	}
	/** 条件: 入力チェックを行わない設定ができるボタン */
	private static final HashSet<String> canUseNoCheckButtonbuttonCtrlSet = new HashSet<String>();
	static {
		// Button control types whose "noCheckButton" attribute is honoured; only these can produce
		// a setAutoCheck line.
		canUseNoCheckButtonbuttonCtrlSet.add("procSubmit");
		canUseNoCheckButtonbuttonCtrlSet.add("returnSubmit");
		canUseNoCheckButtonbuttonCtrlSet.add("moveSubmit");
		canUseNoCheckButtonbuttonCtrlSet.add("downloadSubmit");
	}
	/** 条件：フォーマット設定が行えるコントロール */
	private static final HashSet<String> canUseFreeInputTextCtrlSet = new HashSet<String>();
	static {
		// Free text control types. Only these get length, character, type and independent checks,
		// and only these get a display format.
		canUseFreeInputTextCtrlSet.add("password");
		canUseFreeInputTextCtrlSet.add("text");
		canUseFreeInputTextCtrlSet.add("textarea");
	}
	/** 文字種チェック指定とチェッカーの対応 */
	private static final HashMap<String, String> stringCheckerMap = new HashMap<String, String>();
	static {
		// Maps the "stringChaeck" attribute value to the argument text placed verbatim inside "new
		// PirkaCheckerString(...)". An entry with several constants yields a comma separated
		// argument list. The last entry emits a placeholder that the user must replace by hand. A
		// value not in the map yields no character check.
		stringCheckerMap.put("numCheck", "PirkaCheckerStringChars.NUM");
		stringCheckerMap.put("ACheck", "PirkaCheckerStringChars.HIGHT_ALPHABET");
		stringCheckerMap.put("aCheck", "PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put("AaCheck", "PirkaCheckerStringChars.HIGHT_ALPHABET, PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put("numACheck", "PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.HIGHT_ALPHABET");
		stringCheckerMap.put("numaCheck", "PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put("numAaCheck", "PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.HIGHT_ALPHABET, PirkaCheckerStringChars.LOW_ALPHABET");
		stringCheckerMap.put("allHankakuCheck", "PirkaCheckerStringChars.HALF");
		stringCheckerMap.put("allZenkakuCheck", "PirkaCheckerStringChars.WIDE");
		stringCheckerMap.put("hankakuKatakanaCheck", "PirkaCheckerStringChars.HALF_KANA");
		stringCheckerMap.put("zenkakuKatakanaCheck", "PirkaCheckerStringChars.WIDE_KATAKANA");
		stringCheckerMap.put("zenkakuHiraganaCheck", "PirkaCheckerStringChars.WIDE_HIRAGANA");
		stringCheckerMap.put("ninniStringChek", "new PirkaCheckerStringChars(\"★ここは入力を許可する文字列に置き換えてください\")");
	}
	/** actionメソッドを持つことができるもの */
	private static final HashSet<String> useActionCtrlSet = new HashSet<String>();
	static {
		// Control types that become an action method in the generated class; "link" is included
		// alongside the four submit buttons but gets a shorter body.
		useActionCtrlSet.add("procSubmit");
		useActionCtrlSet.add("returnSubmit");
		useActionCtrlSet.add("moveSubmit");
		useActionCtrlSet.add("downloadSubmit");
		useActionCtrlSet.add("link");
	}

	/** 受信項目 */
	private static AttributeItem[] attributeItems = new AttributeItem[] {
	};
	/** パラメータ項目 */
	private static ParameterItem[] parameterItems = new ParameterItem[] {
			new ParameterSimpleItem("targetInterface", "出力を行うインターフェース",
					"出力対象のインターフェースを指定します",
					ParameterType.INTERFACE, 0, null, new ParameterChecker() {
						// Validator for the target interface parameter; it is called with the raw
						// string value.
						@Override
						public void check(String value) throws InterfaceException {
							// A null or empty value is rejected, so no interface id can be left
							// unset.
							if (value == null || value.length() <= 0) {
								throw new InterfaceException("未入力です");
							}
						}
					}),
			new ParameterSimpleItem("dokujiMessage", "独自エラーメッセージを使用する",
					"自動チェック時にprika標準のエラーメッセージでは無く独自のメッセージを表示させたいときにチェックします",
					ParameterType.CHECK, new ParameterData(false), null),
			new ParameterSimpleItem("package", "パッケージ名",
					"出力されるクラスが属するパッケージ名を入力します",
					ParameterType.TEXT, null, null),
			new ParameterSimpleItem("logout", "ログ出力コードを付加",
					"操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
					ParameterType.CHECK, new ParameterData(true), null),
	};


	/**
	 * コンストラクタ.
	 */
	public BasicHtmlJavaFileCreator() throws InterfaceException {
		// Registers the plugin under PLUGIN_NAME and its Japanese display name as a file creator.
		// checkParameter looks for the other plugin's name as a literal, so changing either name
		// needs matching edits elsewhere.
		super(BasicHtmlJavaFileCreator.PLUGIN_NAME, BasicHtmlJavaFileCreator.PLUGIN_NAME_JP, PluginType.FILE_CREATOR, false, true, true);
	}

	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array, not a copy, so callers see the same four parameter
		// definitions.
		return BasicHtmlJavaFileCreator.parameterItems;
	}

	@Override
	public AttributeItem[] getAttributeItems() {
		// The attribute array is empty, so this plugin adds no per-item attributes of its own; it
		// only reads those of the basic HTML file creator.
		return BasicHtmlJavaFileCreator.attributeItems;
	}

	@Override
	public String getComment() {
		return "基本的なHTMLを制御するJavaソースファイルを出力します";
	}

	@Override
	public String getAttributeComment() {
		// Empty because no attribute items are defined.
		return "";
	}

	@Override
	public String getParameterComment() {
		// The text tells the user that the target interface must have the basic HTML file creator
		// attached, which checkParameter enforces.
		return "基本的なHTMLを制御するJavaソースファイルを出力します。\n出力を行うインターフェースには『基本的なHTMLファイル出力』が\nアッタチされている必要があります。";
	}

	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject, List<String> errrorKeyList)
			throws InterfaceException {
		// 設定チェック。
		ParameterData targetInterface = dataMap.get("targetInterface");
		// Stays null when the parameter is absent, so the attachment test below also rejects a
		// missing target.
		InterfaceData interfaceData = null;
		if (targetInterface != null) {
			// 作成対象のインターフェース。
			interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterface.getValueInt());
		}
		// A missing interface or one without the basic HTML file creator attached both end in the
		// same exception.
		if (interfaceData == null || !interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator")) {
			throw new InterfaceException("指定されたインターフェースには『基本的なHTMLファイル出力』をアッタッチする必要があります");
		} else {
			// Reached only when targetInterface was non-null, because a null one leaves
			// interfaceData null and throws above.
			IopUtil.checkAttach(targetInterface.getValueInt(), interfaceProject);
		}
	}

	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		//--【パラメータ取得】------
		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
		// Both parameters are read without a null check, so dataMap must contain "targetInterface"
		// and "logout" or a NullPointerException follows.
		boolean logout = dataMap.get("logout").getValueBoolean();
		//--------------------------
		//--【出力対象のインターフェース取得】------
		// インターフェースデータモデル取得
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
		// A stale id whose interface no longer exists stops the output here.
		if (interfaceData == null) {
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}
		// クラス名取得
		String className = InterfaceTools.changeClassNmae(interfaceData.getName());
		//-------------------------------------------
		//--【作成対象ファイルMap作成】------
		HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
		try {
			// createJava reads the interface again from the same parameters; the class name used
			// for the file name matches the one it writes into the source.
			fileMap.put(className + ".java", this.createJava(dataMap, interfaceProject));
			// With logging on, the jar, its properties file and a readme from the classpath
			// resources are bundled so the generated logger code can run.
			if (logout) {
				fileMap.put("log4j-1.2.16.jar", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
				fileMap.put("log4j.properties", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
				fileMap.put("readMeLog.txt", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
			}
			// With logging off the map holds only the Java file, so it is returned directly. With
			// logging on it holds four entries and is packed as "<className>DaoJava.zip".
			if (fileMap.size() == 1) {
				// 1ファイルのみの場合は単一ファイルの設定で返す。
				String fileName = fileMap.keySet().toArray(new String[0])[0];
				// The single key is taken from the key set because its name is only known as
				// className plus ".java".
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			} else {
				// zip形式のバイナリデータ作成
				return new AttributeFileImage(className + "DaoJava.zip", this.createZipImage(fileMap));
			}
		} catch (IOException e) {
			// IOException from reading resources, building the source or zipping is turned into an
			// InterfaceException with a fixed message.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * javaソースを作成し、<br>
	 * 作成したソースをバイナリデータで返す.<br>
	 * @param dataMap パラメータデータMap
	 * @param interfaceProject プロジェクト
	 * @return javaファイルのバイナリデータ
	 * @throws InterfaceException 作成中予期しないエラー
	 */
	public byte[] createJava(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject)
	throws InterfaceException {
		//--【パラメータMap取得】------
		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
		// The package parameter may be null or empty, in which case no package statement is
		// written.
		String packageName = dataMap.get("package").getValue();
		// When true, every generated check uses the "with message" template and carries a
		// placeholder message naming the item.
		boolean dokujiMessage = dataMap.get("dokujiMessage").getValueBoolean();
		boolean logout = dataMap.get("logout").getValueBoolean();
		//--------------------------

		//--【出力対象のインターフェース取得】------
		// インターフェースデータモデル取得
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
		if (interfaceData == null) {
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}
		// クラス名取得
		String className = InterfaceTools.changeClassNmae(interfaceData.getName());
		//-------------------------------------------

		// 出力先と対象項目
		ByteArrayOutputStream baos = null;
		// The enabled item ids are read once, and every section below rescans this list in the
		// same order, so generated members follow item order.
		Integer[] itemIds = interfaceData.getEnableItemIdList();
		InterfaceDataItem item;
		AttributeData src, def;
		// The outer try turns IOException into InterfaceException; the inner try closes the stream
		// even when writing fails.
		try {
			try {
				// ファイル出力
				baos = new ByteArrayOutputStream();
				// パッケージ文言 出力
				if (packageName != null && packageName.length() > 0) {
					// The package fragment must come first so the generated source stays valid.
					this.out(baos, this.getText("package", "package", packageName));
				}

				// import文 出力
				boolean incBigDecimal = false;
				boolean incDate = false;
				boolean incTime = false;
				boolean incTimestamp = false;
				// Collects the imports needed by the value-holding items in a first pass, because
				// imports must precede the class body.
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					if (src != null && BasicHtmlJavaFileCreator.canUseDataCtrlSet.contains(src.getValue())) {
						switch (item.getType()) {
						case NUM:
							// Only numbers that InterfaceTools classes as BigDecimal need the
							// import; int and long numbers use built-in types.
							if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength())) {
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
				// Each import is written at most once, however many items need it.
				if (incBigDecimal) {
					out(baos, this.getText("import BigDecimal"));
				}
				if (incDate) {
					this.out(baos, this.getText("import Date"));
				}
				if (incTime) {
					this.out(baos, this.getText("import Time"));
				}
				if (incTimestamp) {
					this.out(baos, this.getText("import Timestamp"));
				}
				if (logout) {
					this.out(baos, this.getText("import logger"));
				}
				// The general import fragment is always written and receives the class name and
				// Japanese interface name.
				this.out(baos, this.getText("import", "className", className, "nameJp", interfaceData.getNameJp()));

				// ロガー宣言部
				if (logout) {
					// The logger fragment comes before the class fragment and takes the same class
					// name and Japanese name.
					this.out(baos, this.getText("logger", "className", className, "nameJp", interfaceData.getNameJp()));
				}
				this.out(baos, this.getText("class", "className", className, "nameJp", interfaceData.getNameJp()));


				// ---- 自動チェック部分 ----
				int checkerCount = 0;
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					def = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "dokujiCheck");
					// Required check section; "def" was read above so that the independent check
					// later in this pass is still available after src is reused.
					if (src != null && BasicHtmlJavaFileCreator.canUseRequiredCheckCtrlSet.contains(src.getValue())) {
						// 必須がONなら
						AttributeData required = interfaceData.getAttribute(
								itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "required");
						// A missing "required" attribute counts as off.
						if (required != null && required.getValueBoolean()) {
							// The two branches differ only in template: the message version adds a
							// placeholder the user replaces with an error text for the item.
							if (!dokujiMessage) {
								checkerCount++;
								this.out(baos, this.getText("addCheck",
										"name", item.getName(), "checker", "PirkaChecker.required"));
							} else {
								checkerCount++;
								this.out(baos, this.getText("addCheck with message",
										"name", item.getName(), "checker", "PirkaChecker.required",
										"message", "★ここは" + item.getNameJp() + "が未入力時のエラーメッセージに置き換えてください"));
							}
						}
					}
					// Type checks apply only to free text inputs; select lists, checkboxes and
					// files get none here.
					if (src != null && BasicHtmlJavaFileCreator.canUseFreeInputTextCtrlSet.contains(src.getValue())) {
						// テキスト入力系なら。
						if (item.getType() == FieldType.STRING) {
							// A length of zero or less means no length is defined, so no length
							// checker is written.
							if (item.getLength() > 0) {
								// 桁が定義されているなら。
								src = interfaceData.getAttribute(
										itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "underLengthNg");
								if (!dokujiMessage) {
									checkerCount++;
									// underLengthNg true means an exact length: for length 10 the
									// checker is "new PirkaCheckerLength(PirkaCheckerLength.JUST,
									// 10)". Otherwise it is "RANGE, 0, 10", allowing up to 10
									// characters.
									if (src != null && src.getValueBoolean()) {
										this.out(baos, this.getText("addCheck",
												"name", item.getName(), "checker", "new PirkaCheckerLength(PirkaCheckerLength.JUST, " + item.getLength() + ")"));
									} else {
										this.out(baos, this.getText("addCheck",
												"name", item.getName(), "checker", "new PirkaCheckerLength(PirkaCheckerLength.RANGE, 0, " + item.getLength() + ")"));
									}
								} else {
									checkerCount++;
									if (src != null && src.getValueBoolean()) {
										this.out(baos, this.getText("addCheck with message",
												"name", item.getName(), "checker", "new PirkaCheckerLength(PirkaCheckerLength.JUST, " + item.getLength() + ")",
												"message", "★ここは" + item.getNameJp() + "が桁数エラー時のエラーメッセージに置き換えてください"));
									} else {
										this.out(baos, this.getText("addCheck with message",
												"name", item.getName(), "checker", "new PirkaCheckerLength(PirkaCheckerLength.RANGE, 0, " + item.getLength() + ")",
												"message", "★ここは" + item.getNameJp() + "が桁数オーバー時のエラーメッセージに置き換えてください"));
									}
								}
							}
							// 文字種指定がある場合はチェック追加。
							src = interfaceData.getAttribute(
									itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "stringChaeck");
							if (src != null) {
								// An attribute value that is not a key in the map gives null and
								// no check is written.
								String checkStr = BasicHtmlJavaFileCreator.stringCheckerMap.get(src.getValue());
								if (checkStr != null && checkStr.length() > 0) {
									if (!dokujiMessage) {
										checkerCount++;
										this.out(baos, this.getText("addCheck",
												"name", item.getName(), "checker", "new PirkaCheckerString(" + checkStr + ")"));
									} else {
										checkerCount++;
										this.out(baos, this.getText("addCheck with message",
												"name", item.getName(), "checker", "new PirkaCheckerString(" + checkStr + ")",
												"message", "★ここは" + item.getNameJp() + "が入力エラー時のエラーメッセージに置き換えてください"));
									}
								}
							}
						} else if (item.getType() == FieldType.NUM) {
							// Numbers get one of three checkers by the size InterfaceTools
							// assigns: int, then long, else the general numeric checker.
							if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
								// int型
								if (!dokujiMessage) {
									checkerCount++;
									this.out(baos, this.getText("addCheck",
											"name", item.getName(), "checker", "PirkaChecker.intValue"));
								} else {
									checkerCount++;
									this.out(baos, this.getText("addCheck with message",
											"name", item.getName(), "checker", "PirkaChecker.intValue",
											"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
								}
							} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
								// long型
								if (!dokujiMessage) {
									checkerCount++;
									this.out(baos, this.getText("addCheck",
											"name", item.getName(), "checker", "PirkaChecker.longValue"));
								} else {
									checkerCount++;
									this.out(baos, this.getText("addCheck with message",
											"name", item.getName(), "checker", "PirkaChecker.longValue",
											"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
								}
							} else {
								if (!dokujiMessage) {
									checkerCount++;
									this.out(baos, this.getText("addCheck",
											"name", item.getName(), "checker", "PirkaChecker.numeric"));
								} else {
									checkerCount++;
									this.out(baos, this.getText("addCheck with message",
											"name", item.getName(), "checker", "PirkaChecker.numeric",
											"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
								}
							}
						} else if (item.getType() == FieldType.DATE) {
							// Date, time and date-time items each get their own format checker;
							// other types such as boolean get no type check.
							if (!dokujiMessage) {
								checkerCount++;
								this.out(baos, this.getText("addCheck",
										"name", item.getName(), "checker", "PirkaChecker.date"));
							} else {
								checkerCount++;
								this.out(baos, this.getText("addCheck with message",
										"name", item.getName(), "checker", "PirkaChecker.date",
										"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
							}
						} else if (item.getType() == FieldType.TIME) {
							if (!dokujiMessage) {
								checkerCount++;
								this.out(baos, this.getText("addCheck",
										"name", item.getName(), "checker", "PirkaChecker.time"));
							} else {
								checkerCount++;
								this.out(baos, this.getText("addCheck with message",
										"name", item.getName(), "checker", "PirkaChecker.time",
										"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
							}
						} else if (item.getType() == FieldType.DATE_TIME) {
							if (!dokujiMessage) {
								checkerCount++;
								this.out(baos, this.getText("addCheck",
										"name", item.getName(), "checker", "PirkaChecker.datetime"));
							} else {
								checkerCount++;
								this.out(baos, this.getText("addCheck with message",
										"name", item.getName(), "checker", "PirkaChecker.datetime",
										"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
							}
						}
						// 独自チェックが指定されていれば追加
						if (def != null && def.getValueBoolean()) {
							if (!dokujiMessage) {
								checkerCount++;
								this.out(baos, this.getText("addCheck dokuji",
										"name", item.getName(), "checker", "PirkaChecker.datetime"));
							} else {
								checkerCount++;
								this.out(baos, this.getText("addCheck dokuji with message",
										"name", item.getName(), "checker", "PirkaChecker.datetime",
										"message", "★ここは" + item.getNameJp() + "が入力値エラー時のエラーメッセージに置き換えてください"));
							}
						}
					}
				}
				// ---- エラーチェッカー追加部分 ----
				if (checkerCount > 0) {
					// Written after all checkers so the generated code can return errors only when
					// checks exist.
					this.out(baos, this.getText("addErrorCheckReturner"));
				}

				// ---- 正式位置名称追加部分 ----
				this.out(baos, this.getText("setOfficialFieldName start"));
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					// Field names are set for input controls only; "display" items get none.
					if (src != null && BasicHtmlJavaFileCreator.canUseInputDataCtrlSet.contains(src.getValue())) {
						this.out(baos, this.getText("setOfficialFieldName",
								"name", item.getName(), "nameJp", item.getNameJp()));
					}
				}

				// ---- 自動チェック追加部分 ----
				this.out(baos, this.getText("setAutoCheck start"));
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					// The control type is checked first so the attribute is consulted only for the
					// four submit buttons.
					if (src != null && BasicHtmlJavaFileCreator.canUseNoCheckButtonbuttonCtrlSet.contains(src.getValue())) {
						src = interfaceData.getAttribute(
								itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "noCheckButton");
						if (src != null && src.getValueBoolean()) {
							this.out(baos, this.getText("setAutoCheck",
									"name", item.getName()));
						}
					}
				}

				// ---- セレクター追加部分 ----
				this.out(baos, this.getText("setSelecter start"));
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					if (src != null && BasicHtmlJavaFileCreator.canUseSelectListCtrlSet.contains(src.getValue())) {
						this.out(baos, this.getText("setSelecter",
								"name", item.getName(), "nameJp", item.getNameJp()));
					}
				}

				// ---- フォーマット設定追加部分 ----
				this.out(baos, this.getText("setFormat start"));
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					if (src != null && BasicHtmlJavaFileCreator.canUseFreeInputTextCtrlSet.contains(src.getValue())) {
						// テキスト入力系なら
						if (item.getType() == FieldType.DATE) {
							// 日付型なら
							this.out(baos, this.getText("setFormat",
									"name", item.getName(), "format", "new DateFieldFormat(\"yyyy/MM/dd\")"));
						} else if (item.getType() == FieldType.TIME) {
							// 時間型なら
							this.out(baos, this.getText("setFormat",
									"name", item.getName(), "format", "new TimeFieldFormat(\"HH:mm:ss\")"));
						} else if (item.getType() == FieldType.DATE_TIME) {
							// 日時型なら
							this.out(baos, this.getText("setFormat",
									"name", item.getName(), "format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"));
						} else if (item.getType() == FieldType.NUM) {
							// int and long numbers get no format; only BigDecimal numbers get a
							// NumericFieldFormat.
							if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength())) {
								// BigDecimal型なら
								long seisuubu = item.getLength() - item.getSubLength();
								// Digit counts of zero or less, or above 50, produce no format
								// line.
								if (seisuubu <= 50 && seisuubu > 0) {
									// 整数部が1桁以上50桁以下の場合のみ
									String formatStr = null;
									// Digits before the last become "#" and the last becomes "0":
									// integer part 5 gives "####0", and with subLength 2 the
									// pattern is "####0.00".
									if (item.getSubLength() <= 0) {
										// 少数点以下が無い場合
										formatStr = this.chars("#", (int) seisuubu - 1) + "0";
									} else {
										// 少数点以下がある場合
										formatStr = this.chars("#", (int) seisuubu - 1) + "0." + this.chars("0", item.getSubLength());
									}
									this.out(baos, this.getText("setFormat",
											"name", item.getName(), "format", "new NumericFieldFormat(\"" + formatStr + "\")"));
								}
							}
						}
					}
				}

				// ---- 初期データ表示追加部分 ----
				this.out(baos, this.getText("setInitData start"));
				for (Integer itemId : itemIds) {
					item = interfaceData.getItem(itemId);
					src = interfaceData.getAttribute(
							itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					// Value items except file uploads get an initial value, since a file control
					// has none to show.
					if (src != null && BasicHtmlJavaFileCreator.canUseDataCtrlSet.contains(src.getValue()) &&
							!"file".equals(src.getValue())) {
						// データ制御に使っているもので、ファイル以外なら。
						switch (item.getType()) {
						// The "value" parameter is set before the getText call below instead of
						// being passed in it, so it must be set in every case.
						case STRING:
							// 文字列型なら
							this.setParameter("value", "\"\"");
							break;
						case NUM:
							// 数値型なら
							if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength())) {
								this.setParameter("value", "BigDecimal.ZERO");
							} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
								this.setParameter("value", "0L");
							} else {
								this.setParameter("value", "0");
							}
							break;
						case DATE:
							// 日付型なら
							this.setParameter("value", "new Date(Calendar.getInstance().getTimeInMillis())");
							break;
						case TIME:
							// 時間型なら
							this.setParameter("value", "new Time(Calendar.getInstance().getTimeInMillis())");
							break;
						case DATE_TIME:
							// 日時型なら
							this.setParameter("value", "new Timestamp(Calendar.getInstance().getTimeInMillis())");
							break;
						case BOOLEAN:
							// ブール型なら
							this.setParameter("value", "false");
							break;
						default:
							// Other field types start as null.
							this.setParameter("value", "null");
							break;
						}
						this.out(baos, this.getText("setInitData", "name", item.getName()));
					}
				}
				// Closes the initialisation part before the action methods are written.
				this.out(baos, this.getText("init end"));

				// ---- アクション定義部分 ----
				boolean fileuploadFlag = false;
				for (Integer actionItemId : itemIds) {
					InterfaceDataItem actionItem = interfaceData.getItem(actionItemId);
					AttributeData actionControlType = interfaceData.getAttribute(
							actionItemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
					// Each button or link control produces one method named after the item.
					if (actionControlType != null && BasicHtmlJavaFileCreator.useActionCtrlSet.contains(actionControlType.getValue())) {
						this.out(baos, this.getText("actionMethod start 1",
								"action", actionItem.getName(), "nameJp", actionItem.getNameJp()));
						// @return 部分文章追加
						if (!"procSubmit".equals(actionControlType.getValue())) {
							if ("downloadSubmit".equals(actionControlType.getValue())) {
								this.out(baos, this.getText("actionMethod @return",
										"return", "ダウンロードを行わせるときはpirkaFileDownloaderオブジェクトを戻します。画面遷移を行うときはPirkaWindowオブジェクトを戻します。nullを戻すと呼び出しもとの画面に戻ります。"));
							} else {
								this.out(baos, this.getText("actionMethod @return",
										"return", "画面遷移を行うときはPirkaWindowオブジェクトを戻します。nullを戻すと呼び出しもとの画面に戻ります。thisを戻すと画面遷移はおこりません。"));
							}
						}
						// 戻り値タイプ文章追加
						if ("procSubmit".equals(actionControlType.getValue())) {
							this.setParameter("type", "void");
						} else if ("downloadSubmit".equals(actionControlType.getValue())) {
							this.setParameter("type", "PirkaRespons");
						} else {
							this.setParameter("type", "PirkaWindow");
						}
						this.out(baos, this.getText("actionMethod start 2",
								"methodName", actionItem.getName()));
						// ロガー出力開始
						if (logout) {
							// The logger start and end lines wrap the method body when logging is
							// on.
							this.out(baos, this.getText("actionMethod logger start",
									"nameJp", interfaceData.getNameJp(), "actionNameJp", actionItem.getNameJp(), "action", actionItem.getName()));
						}
						// Link methods skip form reading and get the "proc link" body. Submits
						// read every input item before the processing fragment.
						if (!"link".equals(actionControlType.getValue())) {
							this.out(baos, this.getText("actionMethod start 3",
									"methodName", actionItem.getName()));
							// 入力データ取得部分追加
							for (Integer itemId : itemIds) {
								item = interfaceData.getItem(itemId);
								src = interfaceData.getAttribute(
										itemId, "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator", "controlType");
								// Reset per item because file uploads switch to a different
								// template.
								String titleName = "actionMethod getData";
								// Only input controls are read, so "display" items are not read
								// back from the form.
								if (src != null && BasicHtmlJavaFileCreator.canUseInputDataCtrlSet.contains(src.getValue())) {
									// 入力フィールドとして使用されている場合のみ。
									switch (item.getType()) {
									case STRING:
										// 文字列型
										this.setParameter("type", "String");
										this.setParameter("method", "fm.getValueString");
										this.setParameter("option", ".trim()");
										break;
									case NUM:
										// 数値型なら
										if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength())) {
											this.setParameter("type", "BigDecimal");
											this.setParameter("method", "fm.getValueBigDecimal");
										} else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
											this.setParameter("type", "Long");
											this.setParameter("method", "fm.getValueLongObject");
										} else {
											this.setParameter("type", "Integer");
											this.setParameter("method", "fm.getValueIntObject");
										}
										this.setParameter("option", "");
										break;
									case IMAGE:
										// バイトイメージ型
										this.setParameter("type", "byte[]");
										// An IMAGE item on a file control reads the upload stream
										// and converts it with the byte loader helper; other IMAGE
										// controls take the string's bytes.
										if (src != null && "file".equals(src.getValue())) {
											fileuploadFlag = true;
											this.setParameter("method", "changeInputStream_to_byteArray(fm.getInputStream");
											this.setParameter("option", ")");
											titleName = "actionMethod getData file";
										} else {
											this.setParameter("method", "fm.getValueString");
											this.setParameter("option", ".getBytes()");
										}
										break;
									case DATE:
										// 日付型
										this.setParameter("type", "Date");
										this.setParameter("method", "fm.getValueDate");
										this.setParameter("option", "");
										break;
									case TIME:
										// 時間型
										this.setParameter("type", "Time");
										this.setParameter("method", "fm.getValueTime");
										this.setParameter("option", "");
										break;
									case DATE_TIME:
										// 日時型
										this.setParameter("type", "Timestamp");
										this.setParameter("method", "fm.getValueTimestamp");
										this.setParameter("option", "");
										break;
									case BOOLEAN:
										// ブール型
										this.setParameter("type", "boolean");
										this.setParameter("method", "fm.getValueBoolean");
										this.setParameter("option", "");
										break;
									default:
										this.setParameter("type", "String");
										this.setParameter("method", "fm.getValueString");
										this.setParameter("option", ".trim()");
										break;
									}
									// Written only for input items, with the parameters set by the
									// switch above.
									this.out(baos, this.getText(titleName, "name", item.getName()));
								}
							}

							// The processing fragment follows the data reads so it can use the
							// values read above.
							this.out(baos, this.getText("actionMethod proc"));
						} else {
							this.out(baos, this.getText("actionMethod proc link"));
						}
						// ロガー出力終了
						if (logout) {
							this.out(baos, this.getText("actionMethod logger end",
									"nameJp", interfaceData.getNameJp(), "actionNameJp", actionItem.getNameJp(), "action", actionItem.getName()));
						}

						// return文章追加
						if ("returnSubmit".equals(actionControlType.getValue())) {
							this.out(baos, this.getText("actionMethod return null"));
						} else if ("moveSubmit".equals(actionControlType.getValue()) ||
								"link".equals(actionControlType.getValue())) {
							this.out(baos, this.getText("actionMethod return next"));
						} else if ("downloadSubmit".equals(actionControlType.getValue())) {
							this.out(baos, this.getText("actionMethod return download"));
						}
						// 最後の文章をメソッド追加
						this.out(baos, this.getText("actionMethod footer"));
					}
				}

				if (fileuploadFlag) {
					// Written after all action methods, and only when a file upload read exists.
					this.out(baos, this.getText("byteLoad"));
				}

				// ---- 最後の文章を追加 ----
				this.out(baos, this.getText("footer"));
				// The stream is flushed before the finally block closes it.
				baos.flush();
			} finally {
				if (baos != null) {
					// Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
					// below still returns the full source.
					baos.close();
				}
			}
			// Reached only when writing succeeded; the bytes are returned as the content of the
			// Java file.
			return baos.toByteArray();
		} catch (IOException e) {
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/** 数値の文字列などを繰り返して作成 */
	protected String chars(String str, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(str);
		}
		return sb.toString();
	}
}

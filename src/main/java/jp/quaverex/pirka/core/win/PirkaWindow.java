/*
 * Base window that loads its HTML template at construction and exposes the named tags as a
 * FieldMap. It collects input checks and error messages, copies values between fields and
 * JavaBeans by reflection, and renders the template back to HTML. Construction needs an entry
 * point, taken from PirkaThreadMap or else the offline one, because its control processor map
 * decides which tags become fields. createHtml walks the parsed parts recursively. Plain parts go
 * out unchanged, loop children repeat per row, and switch children appear only when true. Every
 * other field's start tag is built by its control processor.
 */
package jp.quaverex.pirka.core.win;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quaverex.pirka.core.analyzer.html.HtmlFieldMapAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlIncludeAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlMockupAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlSplitAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.app.EntryPointIF;
import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.app.WindowManager;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.FormProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.err.StandardErrorMessageManager;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.util.check.AutoCheck;
import jp.quaverex.pirka.core.util.check.AutoCheckRuntimeException;
import jp.quaverex.pirka.core.util.check.CheckAndTeller;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.CheckerStocker;
import jp.quaverex.pirka.core.util.check.PirkaMessage;
import jp.quaverex.pirka.core.util.converter.Converter;
import jp.quaverex.pirka.core.util.field.FieldItem;
import jp.quaverex.pirka.core.util.format.PirkaFormatUtil;

/**
 * 画面(ウインドウ)の基底クラスです。<br>
 * 同じパッケージにある「クラス名.html」(又はコンストラクタで指定したリソース)をテンプレートとして、<br>
 * コンストラクタで読み込みます。テンプレートのname属性を持つタグがフィールド({@link #getFieldMap()})となり、<br>
 * ボタンやリンクは同じ名前のpublicで引数の無いメソッド(アクション)を呼び出します。<br>
 * アクションの戻り値：別の画面＝その画面を表示、this又はvoid＝同じ画面、null＝この画面を開いた画面に戻る、<br>
 * その他のPirkaRespons＝そのまま応答として送信。<br>
 * アクションの前にonPre()が(あれば)呼ばれ、自動チェックが行われます。該当メソッドが無い場合はonElse()が呼ばれます。<br>
 */
public class PirkaWindow extends PirkaRespons {

	/** 標準のエラーメッセージ管理 */
	private static final ErrorMessageManagerIF DEFAULT_ERROR_MESSAGE_MANAGER = new StandardErrorMessageManager();

	/** Beanの日付(java.sql.Date)をフィールドに書く書式 */
	private static final String BEAN_DATE_FORMAT = "yyyy/MM/dd";

	/** Beanの日時(java.util.Date)をフィールドに書く書式 */
	private static final String BEAN_DATETIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/** フィールドからBeanの日時(java.util.Date)に読む書式(PirkaChecker.datetime、dateの書式) */
	private static final String[] BEAN_DATETIME_PATTERNS = {
		"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd", "yyyy-MM-dd"};

	/** テンプレートの部品リスト */
	private List<HtmlParts> htmlPartsList;
	/** フィールド */
	private FieldMap fieldMap;
	/** 入力チェック */
	private CheckerStocker checkerStocker;
	/** エラーメッセージ */
	private ErrorMessageStocker errorMessageStocker;
	/** ウインドウ番号 */
	private WindowBaseData windowBaseData = new WindowBaseData();
	/** アクションを起こしたコントロールのループインデックス */
	private int[] actionLoopIndex = new int[0];

	/**
	 * コンストラクタ<br>
	 * 「/パッケージのパス/クラス名.html」をテンプレートとして読み込みます。<br>
	 */
	public PirkaWindow() {
		// Passing null makes the other constructor derive the resource name from the runtime
		// class, so each subclass reads its own template.
		this(null);
	}

	/**
	 * コンストラクタ<br>
	 * @param htmlFileName テンプレートのリソース名(クラスパスの絶対パス 例 "/jp/a/B.html")。nullならクラス名から決めます
	 */
	public PirkaWindow(String htmlFileName) {
		if (htmlFileName == null) {
			// getClass() is the subclass, and a nested class keeps its "$", e.g.
			// "/pkg/Outer$Inner.html".
			htmlFileName = "/" + getClass().getName().replace('.', '/') + ".html";
		}
		// The entry point is resolved first because the field analysis needs its control processor
		// map. The offline fallback lets a window be built outside a request.
		EntryPointIF entryPoint = getEntryPoint();
		// A template that cannot be read throws RuntimeException out of the constructor, so no
		// window exists without its template.
		this.htmlPartsList = loadTemplate(htmlFileName);
		this.fieldMap = HtmlFieldMapAnalyzer.getFieldMap(htmlPartsList, entryPoint.getCtrlProcesserMap());
		this.checkerStocker = new CheckerStocker();
		this.errorMessageStocker = new ErrorMessageStocker();
	}

	/**
	 * 現在のスレッドのエントリーポイントを返します。無い場合はオフラインのエントリーポイントになります。
	 * @return エントリーポイント
	 */
	private static EntryPointIF getEntryPoint() {
		EntryPointIF entryPoint = PirkaThreadMap.getEntryPointObjct();
		if (entryPoint == null) {
			entryPoint = OfflineEntryPoint.getInstance();
		}
		return entryPoint;
	}

	/**
	 * テンプレートを読み込んで解析します(インクルード展開、モックアップ除去)。
	 * @param resourceName リソース名
	 * @return 部品リスト
	 */
	private static List<HtmlParts> loadTemplate(String resourceName) {
		String html;
		try {
			// Includes are expanded as text first. The result is then split into parts, and
			// mockups are cut from those parts.
			html = HtmlIncludeAnalyzer.include(resourceName);
		} catch (IOException e) {
			throw new RuntimeException("テンプレートが読み込めません " + resourceName, e);
		}
		return HtmlMockupAnalyzer.cutMockup(HtmlSplitAnalyzer.getHtmlParts(html));
	}

	/**
	 * フィールドを返します。
	 * @return フィールド
	 */
	public FieldMap getFieldMap() {
		return fieldMap;
	}

	/**
	 * ループの新しい行(テンプレートの初期値)を作ります。
	 * @param loop ループ名
	 * @return 行
	 */
	public FieldMap createLoopFieldMap(String loop) {
		return fieldMap.createLoopFieldMap(loop);
	}

	/**
	 * ループの行の雛形を返します(コード生成ツールが出力するコードの呼び方)。
	 * 雛形に設定した内容(正式名称など)は、この後に作る行に引き継がれます。
	 * @param loop ループ名
	 * @return 行の雛形
	 */
	public FieldMap getDefaultLoopFieldMap(String loop) {
		return fieldMap.getLoopTemplate(loop);
	}

	/**
	 * アクションを起こしたコントロールのループインデックス(外側から)を返します。ループ外なら空の配列です。
	 * @return ループインデックス
	 */
	public int[] getActionLoopIndex() {
		return actionLoopIndex;
	}

	/**
	 * アクションを起こしたコントロールのループインデックスを設定します(エントリーポイントが使用)。
	 * @param actionLoopIndex ループインデックス
	 */
	public void setActionLoopIndex(int[] actionLoopIndex) {
		// null is stored as an empty array, so getActionLoopIndex never returns null. The caller's
		// array itself is kept, so later changes to it show through.
		this.actionLoopIndex = actionLoopIndex == null ? new int[0] : actionLoopIndex;
	}

	/**
	 * ウインドウ番号を返します。
	 * @return ウインドウ番号
	 */
	public WindowBaseData getWindowBaseData() {
		return windowBaseData;
	}

	/* ---------------------------------------------------------------- チェック */

	/**
	 * 入力チェックを追加します。
	 * @param fieldName フィールド名(ベース名)
	 * @param checker チェッカー
	 */
	public void addCheck(String fieldName, Checker... checker) {
		checkerStocker.addCheck(fieldName, checker);
	}

	/**
	 * エラーメッセージ付きの入力チェックを追加します。
	 * @param fieldName フィールド名(ベース名)
	 * @param message エラーメッセージ
	 * @param checker チェッカー
	 */
	public void addCheck(String fieldName, String message, Checker... checker) {
		checkerStocker.addCheck(fieldName, message, checker);
	}

	/**
	 * 独自のチェック処理を追加します。
	 * @param checkAndTeller チェック処理
	 */
	public void addCheck(CheckAndTeller... checkAndTeller) {
		checkerStocker.addCheck(checkAndTeller);
	}

	/**
	 * ここまでのチェックでエラーがあれば、アクションを実行せずに同じ画面を表示する印を追加します。
	 */
	public void addErrorCheckReturner() {
		// A returner stops only on checks added before it, so the order of addCheck and
		// addErrorCheckReturner calls matters.
		checkerStocker.addErrorChaeckReturner();
	}

	/**
	 * 入力チェックを実行します。リターナーで止まった場合は、アクションを中断して同じ画面を表示します。
	 */
	public void check() {
		AutoCheck autoCheck = new AutoCheck();
		// Errors land in this window's errorMessageStocker, which render later hands to each
		// control's makeStartTag.
		autoCheck.runCheck(checkerStocker, fieldMap.getRootFieldMap(), fieldMap, errorMessageStocker);
		if (autoCheck.isReturn()) {
			// The unchecked exception leaves the caller of check(), so code after check() in an
			// action does not run when a returner stops.
			throw new AutoCheckRuntimeException();
		}
	}

	/* ---------------------------------------------------------------- エラー */

	/**
	 * エラーメッセージを追加します。
	 * @param message メッセージ
	 */
	public void addError(String message) {
		errorMessageStocker.addError(message);
	}

	/**
	 * フィールド名付きのエラーメッセージを追加します。
	 * @param fieldName フィールド名(表示用)
	 * @param message メッセージ
	 */
	public void addError(String fieldName, String message) {
		errorMessageStocker.addError(fieldName, message);
	}

	/**
	 * フィールド名付きのエラーメッセージを追加します。
	 * @param fieldName フィールド名(表示用)
	 * @param message メッセージ
	 */
	public void addError(String fieldName, PirkaMessage message) {
		errorMessageStocker.addError(fieldName, message);
	}

	/**
	 * エラーメッセージを返します。
	 * @return エラーメッセージ
	 */
	public ErrorMessageStocker getErrorMessageStocker() {
		return errorMessageStocker;
	}

	/* ---------------------------------------------------------------- Bean */

	/**
	 * フィールドの値を、Beanの同じ名前のsetter(String、boolean、int、long、java.util.Date、java.sql.Date)に設定します。<br>
	 * 日付は「yyyy/MM/dd」、日時は「yyyy/MM/dd HH:mm:ss」など(PirkaChecker.date、datetimeの書式)を読みます。<br>
	 * 空のフィールドはオブジェクト型(Stringを含む)ならnull、基本型なら設定しません。ラジオボタンはグループの値です(未選択はnull)。<br>
	 * @param bean Bean
	 */
	public void getBean(Object bean) {
		// getMethods includes inherited public methods, so setters from superclasses are filled
		// too. The order of the calls is not fixed.
		for (Method method : bean.getClass().getMethods()) {
			String name = propertyName(method.getName(), "set");
			// Only one-parameter methods named "set" plus at least one character qualify;
			// "setName" maps to the field "name".
			if (name == null || method.getParameterTypes().length != 1) {
				continue;
			}
			Class<?> type = method.getParameterTypes()[0];
			try {
				// Existence is tested first because isLoop dereferences the field item without a
				// null check.
				if (fieldMap.getFieldItem(name) != null && !isLoop(name)) {
					if (type == String.class) {
						String value = fieldMap.getValueString(name);
						// A blank field becomes null for String setters. Non-empty text is passed
						// untrimmed.
						method.invoke(bean, "".equals(value) ? null : value);
					} else if (type == boolean.class || type == Boolean.class) {
						method.invoke(bean, Boolean.valueOf(fieldMap.getValueBoolean(name)));
					} else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
							|| type == Date.class || type == java.sql.Date.class) {
						// Non-numeric text such as "abc" for an int setter makes toBeanValue
						// throw. That aborts getBean through the catch below.
						Object value = toBeanValue(fieldMap.getValueString(name), type);
						// A primitive setter is skipped on null, so an empty field leaves an int
						// property at its current value instead of failing in invoke.
						if (value != null || !type.isPrimitive()) {
							method.invoke(bean, value);
						}
					}
				} else if (type == String.class && hasGroup(fieldMap, name)) {
					String value = fieldMap.getGroupValue(name);
					method.invoke(bean, "".equals(value) ? null : value);
				}
			} catch (Exception e) {
				// Setters already invoked before the failure stay applied.
				throw new RuntimeException("Beanへの設定に失敗しました " + method.getName(), e);
			}
		}
	}

	/**
	 * フィールドの文字列をBeanのプロパティの型にします。
	 * @param text フィールドの文字列
	 * @param type int、long(ラッパーを含む)、java.util.Date又はjava.sql.Date
	 * @return 値(空の場合、日付にできない場合はnull)
	 */
	private static Object toBeanValue(String text, Class<?> type) {
		// Blank text gives null for every type, and getBean then skips primitive setters.
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			// Overflowing text such as "3000000000" makes Integer.valueOf throw
			// NumberFormatException.
			return Integer.valueOf(text.trim());
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(text.trim());
		}
		if (type == java.sql.Date.class) {
			// A java.sql.Date property accepts only the two date-only patterns, so text with a
			// time part yields null.
			return PirkaFormatUtil.parseDate(text);
		}
		// java.util.Date tries the date-time patterns and then the date-only ones. A date-only
		// value becomes midnight in the default time zone.
		return PirkaFormatUtil.parse(text, BEAN_DATETIME_PATTERNS);
	}

	/**
	 * Beanのgetter(getX/isX)の値をフィールドに設定します。日付は「yyyy/MM/dd」、日時は「yyyy/MM/dd HH:mm:ss」で書きます。
	 * @param bean Bean
	 */
	public void setBean(Object bean) {
		// An empty converter array means every getter name is used as the field name unchanged.
		setBean(bean, fieldMap, new Converter[0]);
	}

	/**
	 * Beanのリストをループの行にします(1件1行)。Converterでフィールド名の変更と値の変換ができます。
	 * @param beans Beanのリスト
	 * @param fm ループを持つFieldMap
	 * @param loop ループ名
	 * @param converters 変換
	 */
	public void setBeanList(List<?> beans, FieldMap fm, String loop, Converter... converters) {
		for (Object bean : beans) {
			// Each row starts from the loop's template values and is appended only after the
			// bean's values are written into it.
			FieldMap row = fm.createLoopFieldMap(loop);
			setBean(bean, row, converters);
			fm.addFieldMap(loop, row);
		}
	}

	/**
	 * Beanのgetterの値をFieldMapに設定します。
	 * @param bean Bean
	 * @param fm 設定先
	 * @param converters 変換
	 */
	private void setBean(Object bean, FieldMap fm, Converter[] converters) {
		for (Method method : bean.getClass().getMethods()) {
			// Getters declared by Object are skipped; otherwise getClass would produce a "class"
			// field.
			if (method.getParameterTypes().length != 0 || method.getDeclaringClass() == Object.class) {
				continue;
			}
			String name = propertyName(method.getName(), "get");
			if (name == null) {
				// The "is" prefix is tried only when "get" does not match. The return type is not
				// checked, so isX of any type counts.
				name = propertyName(method.getName(), "is");
			}
			if (name == null) {
				continue;
			}
			Object value;
			try {
				value = method.invoke(bean);
			} catch (Exception e) {
				throw new RuntimeException("Beanからの取得に失敗しました " + method.getName(), e);
			}
			String fieldName = name;
			for (Converter converter : converters) {
				// A converter matches by its target name, or by its window name when it does not
				// rename. With several matches, each converts the value in turn and the last sets
				// fieldName.
				if (name.equals(converter.getTargetFieldName()) || (!converter.isNameChange() && name.equals(converter.getWindowFieldName()))) {
					fieldName = converter.getWindowFieldName();
					if (converter.isDataConvert()) {
						value = converter.getDataConverter().target2Win(value);
					}
				}
			}
			FieldItem item = fm.getFieldItem(fieldName);
			if (item == null) {
				// When no field has that name, a non-null value selects a radio group by its
				// toString.
				if (value != null && hasGroup(fm, fieldName)) {
					fm.setGroupValue(fieldName, value.toString());
				}
				continue;
			}
			CtrlProcesser proc = item.getCtrl().getCtrlProcesser();
			// Loop fields hold rows rather than a value, so getters that return lists are left for
			// setBeanList.
			if (proc.isLoop()) {
				continue;
			}
			// java.sql.Date extends java.util.Date, so it must be tested first to get the
			// date-only format.
			if (value instanceof Boolean) {
				fm.setValue(fieldName, ((Boolean) value).booleanValue());
			} else if (value instanceof java.sql.Date) {
				fm.setValue(fieldName, new SimpleDateFormat(BEAN_DATE_FORMAT).format((Date) value));
			} else if (value instanceof Date) {
				fm.setValue(fieldName, new SimpleDateFormat(BEAN_DATETIME_FORMAT).format((Date) value));
			} else if (value != null) {
				// A null getter result leaves the field's current value untouched rather than
				// clearing it.
				fm.setValue(fieldName, value.toString());
			}
		}
	}

	/**
	 * メソッド名からプロパティ名を作ります(setName → name)。
	 * @param methodName メソッド名
	 * @param prefix 接頭辞
	 * @return プロパティ名(該当しない場合はnull)
	 */
	private static String propertyName(String methodName, String prefix) {
		if (!methodName.startsWith(prefix) || methodName.length() <= prefix.length()) {
			return null;
		}
		String name = methodName.substring(prefix.length());
		// Only the first character is lowered, so "setURL" gives "uRL".
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * ループのフィールドか判定します。
	 * @param name フィールド名
	 * @return ループならtrue
	 */
	private boolean isLoop(String name) {
		// The field item must exist; getBean checks it before calling.
		return fieldMap.getFieldItem(name).getCtrl().getCtrlProcesser().isLoop();
	}

	/**
	 * ベース名のグループがあるか判定します。
	 * @param fm FieldMap
	 * @param base ベース名
	 * @return あればtrue
	 */
	private static boolean hasGroup(FieldMap fm, String base) {
		// This is a linear scan over every field. It matches a control whose base name equals base
		// and whose processor marks it as a group item.
		for (String name : fm.getFieldNames()) {
			HtmlCtrlParts ctrl = fm.getFieldItem(name).getCtrl();
			if (base.equals(ctrl.getBaseName()) && ctrl.getCtrlProcesser().isGroupItem()) {
				return true;
			}
		}
		return false;
	}

	/* ---------------------------------------------------------------- セッション */

	/**
	 * セッションの値を返します。
	 * @param name 名前
	 * @return 値(無ければnull)
	 */
	public Object getSession(String name) {
		// The entry point is looked up on each call, so the current thread's entry point is used,
		// not the one present at construction.
		return getEntryPoint().getSession(name);
	}

	/**
	 * セッションに値を設定します。
	 * @param name 名前
	 * @param value 値
	 */
	public void putSession(String name, Object value) {
		getEntryPoint().putSession(name, value);
	}

	/**
	 * 処理中のリクエストを返します(オフライン実行中はnull)。
	 * @return リクエスト
	 */
	public HttpServletRequest getHttpServletRequest() {
		return WindowManager.getCurrentRequest();
	}

	/* ---------------------------------------------------------------- フック */

	/**
	 * 「戻る」アクションです。この画面を開いた画面に戻ります(null)。
	 * @return null
	 */
	public PirkaWindow returnWindow() {
		return null;
	}

	/**
	 * 画面を表示する直前に毎回呼ばれます。
	 */
	public void preDraw() {
	}

	/**
	 * 画面が最初に表示される(エントリーポイントに登録される)時に一度呼ばれます。
	 */
	public void init() {
	}

	/* ---------------------------------------------------------------- 出力 */

	/**
	 * 文字コードをヘッダに設定します。
	 * @param res レスポンス
	 */
	@Override
	public void remakeHeader(HttpServletResponse res) {
		// The header names getResponsHeaderCharset, while writeRespons encodes the bytes with
		// getHtmlStringCharset.
		res.setContentType("text/html; charset=" + getEntryPoint().getResponsHeaderCharset());
	}

	/**
	 * 画面のHTMLを書き出します。
	 * @param os 出力先
	 * @throws IOException 入出力例外
	 */
	@Override
	public void writeRespons(OutputStream os) throws IOException {
		os.write(createHtml().getBytes(getEntryPoint().getHtmlStringCharset()));
		os.flush();
	}

	/**
	 * 画面のHTMLを作ります。
	 * @return HTML
	 */
	public String createHtml() {
		EntryPointIF entryPoint = getEntryPoint();
		Map<String, Object> workMap = new HashMap<String, Object>();
		// workMap carries the URL alias and the submit-script map to every makeStartTag call and
		// to makeUrl for the script tag.
		workMap.put(FormProcesser.WORK_URL, entryPoint.getUrlAlias());
		workMap.put(FormProcesser.WORK_SUBMIT_SCRIPT_MAP, fieldMap.getSubmitScriptMap());
		StringBuilder sb = new StringBuilder();
		// indInd starts empty, and each loop level appends LOOP_SEPARATOR and the row index. Row 2
		// inside row 0 gives separator+"0"+separator+"2".
		render(sb, htmlPartsList, fieldMap, "", workMap);
		String html = sb.toString();
		// The converter runs once over the whole finished HTML, after all controls are rendered.
		if (entryPoint.getOutputStringConverter() != null) {
			html = entryPoint.getOutputStringConverter().convert(html);
		}
		return html;
	}

	/**
	 * 部品リストを出力します。
	 * @param sb 出力先
	 * @param list 部品リスト
	 * @param map 現在のFieldMap(ループ内では行)
	 * @param indInd ループインデックス
	 * @param workMap ワーク用Map
	 */
	private void render(StringBuilder sb, List<HtmlParts> list, FieldMap map, String indInd, Map<String, Object> workMap) {
		if (list == null) {
			return;
		}
		for (HtmlParts parts : list) {
			// Non-tag parts are copied verbatim.
			if (parts.getType() != HtmlPartsType.TAG) {
				sb.append(parts.getOrgString());
				continue;
			}
			// A tag without a name, or with a name not in this map, is written as plain template
			// HTML with its children rendered.
			FieldItem item = parts.getName() == null ? null : map.getFieldItem(parts.getName());
			if (item == null) {
				sb.append(parts.getOrgString());
				render(sb, parts.getChild(), map, indInd, workMap);
				if (parts.getEndTag() != null) {
					// The pirka.js script goes after the head's children and just before its end
					// tag.
					if ("head".equals(parts.getTagName())) {
						sb.append("<script type=\"text/javascript\" src=\"")
								.append(HtmlTools.webString(FormProcesser.makeUrl(workMap, null, FormProcesser.RESOURCE_PARAM, "pirka.js")))
								.append("\"></script>\n");
					}
					sb.append(parts.getEndTag());
				}
				continue;
			}
			HtmlCtrlParts ctrl = item.getCtrl();
			CtrlProcesser proc = ctrl.getCtrlProcesser();
			if (proc.isLoop()) {
				// The loop tag itself is not written. Its children repeat once per row with that
				// row's FieldMap, and zero rows write nothing.
				List<FieldMap> rows = map.getRows(parts.getName());
				for (int i = 0; i < rows.size(); i++) {
					render(sb, parts.getChild(), rows.get(i), indInd + HtmlTools.LOOP_SEPARATOR + i, workMap);
				}
				continue;
			}
			if (proc.isSwitch()) {
				// Only Boolean.TRUE shows the children; null or a non-Boolean value hides them.
				// The switch tag itself is never written.
				if (Boolean.TRUE.equals(item.getValue())) {
					render(sb, parts.getChild(), map, indInd, workMap);
				}
				continue;
			}
			String value = item.getValue() == null ? null : item.getValue().toString();
			// A null result from the formatter keeps the raw value, so "abc" with
			// NumericFieldFormat still shows "abc".
			if (proc.isFormatCtrl() && item.getFormat() != null && value != null) {
				String formatted = item.getFormat().format(value);
				if (formatted != null) {
					value = formatted;
				}
			}
			// Controls that take their value as content get "" instead of null.
			if (value == null && proc.isUseChild()) {
				value = "";
			}
			String start = proc.makeStartTag(ctrl, indInd, value, item.isChecked(), windowBaseData,
					DEFAULT_ERROR_MESSAGE_MANAGER, errorMessageStocker, item.isErrorFlag(), workMap);
			sb.append(start);
			// For those controls the template's children are replaced by the value and not
			// rendered.
			if (!proc.isUseChild()) {
				render(sb, parts.getChild(), map, indInd, workMap);
			}
			// The end tag is added only when the processor's output starts with the same tag, so
			// other generated markup gets no mismatched end tag.
			if (parts.getEndTag() != null && start.startsWith("<" + ctrl.getTagName())) {
				sb.append(parts.getEndTag());
			}
		}
	}

	/**
	 * メソッド名からpublicで引数の無いメソッドを探します(onPre、onElseなど、戻り値の型を問わない)。
	 * @param name メソッド名
	 * @return メソッド(無ければnull)
	 */
	public Method findMethod(String name) {
		try {
			// getMethod finds public methods including inherited ones, but only the no-argument
			// overload. Methods declared with parameters under that name are never returned.
			return getClass().getMethod(name);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}

/*
 * Runs screens without a servlet container, keeping the session as an in-memory map and the
 * screens in one WindowManager on a single shared instance. getInstance registers it as the
 * thread's entry point only when none is set, while startSession, display and action always
 * register it before working, so framework code called from them finds this instance. display
 * renders a window and prints the chosen sections to standard output; action runs a named action
 * through the window manager. startSession replaces the session map and window manager and turns
 * old servlet mode off again.
 */
package jp.quaverex.pirka.core.app;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageItem;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.kernel.TempFileManager;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessageManagerIF;
import jp.quaverex.pirka.core.util.converter.ReqCharacterConverter;
import jp.quaverex.pirka.core.util.converter.StringConverter;
import jp.quaverex.pirka.core.util.field.FieldItem;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * サーブレットを使わずに画面を動かすエントリーポイントです(JUnitなどから使用)。<br>
 * セッションはこのクラスが持つメモリ上のマップです。エントリーポイントの無いスレッドでgetInstance()を呼ぶと、そのスレッドのエントリーポイントになります
 * (サーブレットの処理中に呼んでも、その要求のエントリーポイントは替わりません)。<br>
 * <pre>
 * OfflineEntryPoint offline = OfflineEntryPoint.getInstance();
 * offline.startSession();
 * PirkaWindow win = new MyWindow();
 * offline.display(win, OfflineEntryPoint.DISPLAY_HTML);
 * win.getFieldMap().setValue("item", "abc");
 * win = (PirkaWindow)offline.action(win, "execButton");
 * </pre>
 * displayのモードは次の値の和です(例 3＝HTMLとフィールド値、5＝HTMLとエラーメッセージ)。
 * <ul>
 * <li>1 ({@link #DISPLAY_HTML})：画面のHTML</li>
 * <li>2 ({@link #DISPLAY_FIELDS})：フィールドの値の一覧(「名前=値」、ループ内は名前-行番号)</li>
 * <li>4 ({@link #DISPLAY_ERRORS})：エラーメッセージの一覧</li>
 * </ul>
 */
public class OfflineEntryPoint implements EntryPointIF, Serializable {

	/** displayのモード：画面のHTMLを出力 */
	public static final int DISPLAY_HTML = 1;
	/** displayのモード：フィールドの値の一覧を出力 */
	public static final int DISPLAY_FIELDS = 2;
	/** displayのモード：エラーメッセージの一覧を出力 */
	public static final int DISPLAY_ERRORS = 4;

	/** 唯一のインスタンス */
	private static final OfflineEntryPoint INSTANCE = new OfflineEntryPoint();

	/** セッション */
	private Map<String, Object> sessionMap = new HashMap<String, Object>();
	/** 画面の管理 */
	private WindowManager windowManager = new WindowManager();
	/** 旧サーブレットモード */
	private boolean oldServletMode = false;
	/** 一時ファイル管理 */
	private TempFileManager tempFileManager = new TempFileManager();

	/**
	 * コンストラクタ
	 */
	private OfflineEntryPoint() {
	}

	/**
	 * インスタンスを返し、呼び出したスレッドにエントリーポイントが無ければ、そのスレッドのエントリーポイントにします。
	 * @return インスタンス
	 */
	public static OfflineEntryPoint getInstance() {
		if (PirkaThreadMap.getEntryPointObjct() == null) {
			PirkaThreadMap.setEntryPointObjct(INSTANCE);
		}
		return INSTANCE;
	}

	/**
	 * 新しいセッションを開始します(セッションの値と画面を破棄します)。
	 */
	public void startSession() {
		// Unlike getInstance, this registers the instance even when another entry point is already
		// set for the thread.
		PirkaThreadMap.setEntryPointObjct(this);
		// New objects rather than cleared ones, so windows and values from earlier runs are
		// dropped entirely.
		sessionMap = new HashMap<String, Object>();
		windowManager = new WindowManager();
		oldServletMode = false;
	}

	/**
	 * 画面を表示します(preDrawの後にHTMLを作り、モードに応じて標準出力に出力します)。
	 * @param window 画面
	 * @param mode 出力内容(DISPLAY_HTML、DISPLAY_FIELDS、DISPLAY_ERRORSの和)
	 */
	public void display(PirkaWindow window, int mode) {
		PirkaThreadMap.setEntryPointObjct(this);
		windowManager.show(window);
		window.preDraw();
		// The HTML is built for every mode, so preDraw and rendering run even when only fields or
		// errors are printed.
		String html = window.createHtml();
		PrintStream ps = System.out;
		ps.println("==== " + window.getClass().getName() + " ====");
		// Mode bits are tested independently: mode 6 prints fields and errors but not the HTML,
		// and mode 0 prints only the header line.
		if ((mode & DISPLAY_HTML) != 0) {
			ps.println(html);
		}
		if ((mode & DISPLAY_FIELDS) != 0) {
			ps.println("---- fields ----");
			// Only the root field map is listed; each line is name=value, with checked=true or
			// false added for check controls and (error) for fields flagged in error.
			Map<String, FieldItem> rootMap = window.getFieldMap().getRootFieldMap();
			for (String name : rootMap.keySet()) {
				FieldItem item = rootMap.get(name);
				ps.println(name + "=" + item.getValue() + (item.getCtrl().getCtrlProcesser().isCheckCtrl() ? " checked=" + item.isChecked() : "")
						+ (item.isErrorFlag() ? " (error)" : ""));
			}
		}
		if ((mode & DISPLAY_ERRORS) != 0) {
			ps.println("---- errors ----");
			for (ErrorMessageItem item : window.getErrorMessageStocker().getErrorMessageList()) {
				// Prefers the error text from the attached message object and falls back to the
				// plain message when none is set.
				ps.println(item.getFieldName() + " " + (item.getPirkaMessage() != null ? item.getPirkaMessage().getErrorMessage() : item.getMessage()));
			}
		}
	}

	/**
	 * アクションを実行します。
	 * @param window 画面
	 * @param name アクション名(メソッド名)
	 * @return 次の画面又は応答
	 */
	public PirkaRespons action(PirkaWindow window, String name) {
		PirkaThreadMap.setEntryPointObjct(this);
		// The returned response may be a different window; later display or action calls use it,
		// as in the class example.
		return windowManager.action(window, name);
	}

	/**
	 * 旧サーブレットモードを設定します。
	 * @param oldServletMode 旧サーブレットモード
	 */
	public void setOldServletMode(boolean oldServletMode) {
		// Kept only until the next startSession, which resets it to false.
		this.oldServletMode = oldServletMode;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isOldServletMode() {
		return oldServletMode;
	}

	/**
	 * {@inheritDoc}
	 */
	public void putSession(String name, Object value) {
		// Values live in this instance's map, shared by every thread using the singleton, and
		// vanish on startSession.
		sessionMap.put(name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getSession(String name) {
		return sessionMap.get(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, CtrlProcesser> getCtrlProcesserMap() {
		return DefaultSetting.getCtrlProcesserMap();
	}

	/**
	 * オフラインではURLが無いため「offline」を返します。
	 * @return 「offline」
	 */
	public String getUrlAlias() {
		// Forms and links rendered offline get this fixed alias instead of a real URL.
		return "offline";
	}

	/**
	 * {@inheritDoc}
	 */
	public Class getPirkaMessageEnumClass() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getResourceHtmlFileCharset() {
		return DefaultSetting.CHARSET;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getHtmlStringCharset() {
		return DefaultSetting.CHARSET;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getResponsHeaderCharset() {
		return DefaultSetting.CHARSET;
	}

	/**
	 * {@inheritDoc}
	 */
	public StringConverter getInputStringConverter() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public StringConverter getOutputStringConverter() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isClearSessionAtInitScreen() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public ReqCharacterConverter getReqCharacterConverter() {
		return new DefaultSetting.Utf8ReqCharacterConverter();
	}

	/**
	 * {@inheritDoc}
	 */
	public TempFileManager getTempFileManager() {
		// A single manager for the lifetime of the instance; startSession does not replace it.
		return tempFileManager;
	}

	/**
	 * {@inheritDoc}
	 */
	public PirkaStandardMessageManagerIF getStandardMessageManager() {
		return new DefaultSetting.StandardMessageManager();
	}
}

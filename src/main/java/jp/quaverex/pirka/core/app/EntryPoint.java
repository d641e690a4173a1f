/*
 * Implements the servlet request cycle for window-based screens. service parses the parameters,
 * hands them to handle, and writes the returned window or response. handle finds the window by
 * serial and instance number in a WindowManager kept in the session under a key per servlet name,
 * then serves the bundled script, an image, an Ajax call, a redisplay or an action. Any Throwable
 * is logged and replaced by the fatal error window while the response is still uncommitted.
 * Temporary files recorded during parsing are deleted and the per-request state is cleared after
 * every request.
 */
package jp.quaverex.pirka.core.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.quaverex.pirka.core.ajax.ResponseData;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.FormProcesser;
import jp.quaverex.pirka.core.kernel.PirkaImage;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.kernel.TempFileManager;
import jp.quaverex.pirka.core.res.PirkaImageDownloader;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessageManagerIF;
import jp.quaverex.pirka.core.util.converter.ReqCharacterConverter;
import jp.quaverex.pirka.core.util.converter.StringConverter;
import jp.quaverex.pirka.core.util.field.FieldItem;
import jp.quaverex.pirka.core.win.FatalErrorDefaultWindow;
import jp.quaverex.pirka.core.win.PirkaFatalErrorWindow;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.core.win.SessionTimeoutDefaultWindow;

/**
 * アプリケーションの入口となるサーブレットの基底クラスです。<br>
 * サブクラスはgetInitWindowで最初の画面を返し、web.xmlでURLに割り当てます。<br>
 * <br>
 * リクエストごとの処理：<br>
 * ・ウインドウ番号(フォームのhidden、リンクのパラメータ)の無いリクエスト＝新しく開始し、getInitWindowの画面を表示
 *   (isClearSessionAtInitScreen()がtrueならセッションを作り直す：値も、他のエントリーポイントの画面も消える)<br>
 * ・ウインドウ番号のあるリクエスト＝その画面に送信値を設定し、押されたボタン・リンクのアクションを実行<br>
 * ・セッションに無い画面のウインドウ番号＝SessionTimeoutDefaultWindow<br>
 * ・例外＝getFatalErrorWindow()の画面<br>
 * <br>
 * 旧サーブレットモード(isOldServletMode()がtrue)では、ウインドウ番号の無いリクエスト(手書きのフォームやリンク)も、
 * セッションに画面があれば現在の画面が受け取ります(送信名が合うアクション、無ければonElse)。例外の後は画面を消すため、新しく開始します。<br>
 * 画面はエントリーポイント(サーブレット名)ごとにセッションに保持されるため、1つのWEBアプリケーションに複数のエントリーポイントを置けます。<br>
 */
public abstract class EntryPoint extends HttpServlet implements EntryPointIF {

	/** 画面管理を保持するセッション属性名の接頭辞(後ろにサーブレット名) */
	public static final String WINDOW_MANAGER_KEY = "jp.quaverex.pirka.windows:";

	/** pirka.jsのリソース */
	public static final String PIRKA_JS_RESOURCE = "/jp/quaverex/pirka/iop/tool/resource/pirka.js";

	/** 一時ファイル管理 */
	private TempFileManager tempFileManager = new TempFileManager();

	/**
	 * 新しいセッションの最初の画面を返します。
	 * @param reqMap リクエストのパラメータ
	 * @return 最初の画面
	 */
	protected abstract PirkaWindow getInitWindow(Map<String, String[]> reqMap);

	/**
	 * 例外が起きた時の画面を返します。PirkaFatalErrorWindowなら例外が渡されます。
	 * @return エラー画面
	 */
	protected PirkaWindow getFatalErrorWindow() {
		return new FatalErrorDefaultWindow();
	}

	/**
	 * リクエストを処理します。
	 * @param req リクエスト
	 * @param res レスポンス
	 * @throws IOException 入出力例外
	 */
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
		// The entry point and current request are set first because putSession, getSession and
		// getUrlAlias read them back later; finally clears both, even after an exception.
		PirkaThreadMap.setEntryPointObjct(this);
		WindowManager.setCurrentRequest(req);
		List<Long> fileNoList = new ArrayList<Long>();
		try {
			try {
				// The encoding must be set before any parameter is read, or the container decodes
				// the parameters with its own default.
				req.setCharacterEncoding(getResponsHeaderCharset());
				Map<String, String[]> reqMap = new HashMap<String, String[]>();
				// fileNoList receives the numbers of temporary files the parser creates, so
				// finally can delete them however the request ends.
				ReqParser.parser(req, reqMap, fileNoList);
				PirkaRespons respons = handle(req, res, reqMap);
				if (respons != null) {
					write(res, respons);
				}
			} catch (Throwable e) {
				log("Pirka: リクエストの処理中に例外が発生しました", e);
				HttpSession session = req.getSession(false);
				if (isOldServletMode() && session != null) {
					// 旧サーブレットモード：エラー画面からの再開(ウインドウ番号無し)が失敗した画面に戻らないよう、画面を消す
					session.removeAttribute(WINDOW_MANAGER_KEY + getServletName());
				}
				// Once bytes have reached the client the status and body can no longer be
				// replaced, so the error page is written only into an uncommitted response, after
				// reset discards any partial output.
				if (!res.isCommitted()) {
					res.reset();
					writeFatalError(res, e);
				}
			}
		} finally {
			// Runs on success and failure alike, so uploaded temporary files never outlive the
			// request.
			for (Long fileNo : fileNoList) {
				getTempFileManager().delete(fileNo.longValue());
			}
			WindowManager.setCurrentRequest(null);
			PirkaThreadMap.setEntryPointObjct(null);
		}
	}

	/**
	 * リクエストを振り分けて、応答を返します。
	 * @param req リクエスト
	 * @param res レスポンス
	 * @param reqMap 送信値
	 * @return 応答(直接書き込んだ場合はnull)
	 * @throws IOException 入出力例外
	 */
	private PirkaRespons handle(HttpServletRequest req, HttpServletResponse res, Map<String, String[]> reqMap) throws IOException {
		// Handled before any session lookup, so fetching the script neither creates a session nor
		// touches the stored windows.
		if ("pirka.js".equals(first(reqMap, FormProcesser.RESOURCE_PARAM))) {
			writeResource(res, PIRKA_JS_RESOURCE, "text/javascript; charset=UTF-8");
			return null;
		}
		HttpSession session = req.getSession(true);
		String key = WINDOW_MANAGER_KEY + getServletName();
		WindowManager windowManager = (WindowManager) session.getAttribute(key);
		String serialNo = first(reqMap, FormProcesser.SERIAL_PARAM);
		String instanceNo = first(reqMap, FormProcesser.INSTANCE_PARAM);

		PirkaWindow window = null;
		if (serialNo != null || instanceNo != null) {
			// A null manager means no window can match, for example after the session expired or
			// was invalidated.
			window = windowManager == null ? null : windowManager.findWindow(serialNo, instanceNo);
			if (window == null) {
				// Image and Ajax requests get a bare 410 status; only page requests receive the
				// HTML timeout window, which is not stored in any manager.
				if (reqMap.containsKey(FormProcesser.IMAGE_PARAM) || reqMap.containsKey(FormProcesser.AJAX_PARAM)) {
					res.sendError(HttpServletResponse.SC_GONE);
					return null;
				}
				return new SessionTimeoutDefaultWindow();
			}
		} else if (isOldServletMode() && windowManager != null && windowManager.getCurrentWindow() != null) {
			window = windowManager.getCurrentWindow();
		}

		if (window == null) {
			// 新しく開始
			if (isClearSessionAtInitScreen()) {
				session.invalidate();
				session = req.getSession(true);
			}
			windowManager = new WindowManager();
			session.setAttribute(key, windowManager);
			window = getInitWindow(reqMap);
			windowManager.show(window);
			return window;
		}

		String image = first(reqMap, FormProcesser.IMAGE_PARAM);
		if (image != null) {
			// The image parameter names a field in the root field map; a missing field or a
			// control without an image gets 404, and the bytes are always sent as image/png.
			FieldItem item = window.getFieldMap().getRootFieldMap().get(image);
			PirkaImage pirkaImage = item == null ? null : item.getCtrl().getImage();
			if (pirkaImage == null) {
				res.sendError(HttpServletResponse.SC_NOT_FOUND);
				return null;
			}
			return new PirkaImageDownloader("image/png", pirkaImage.getImage());
		}
		String ajax = first(reqMap, FormProcesser.AJAX_PARAM);
		if (ajax != null) {
			FieldItem item = window.getFieldMap().getRootFieldMap().get(ajax);
			if (item == null || item.getCtrl().getAjaxScript() == null) {
				res.sendError(HttpServletResponse.SC_NOT_FOUND);
				return null;
			}
			// The whole request map is passed to the script and a null result is sent as the empty
			// object {}; returning null tells service the response is already written.
			ResponseData data = item.getCtrl().getAjaxScript().run(reqMap);
			res.setContentType("application/json; charset=UTF-8");
			OutputStream os = res.getOutputStream();
			os.write((data == null ? "{}" : data.toJson()).getBytes("UTF-8"));
			os.flush();
			return null;
		}

		// windowManager is non-null here, since window came either from findWindow or from the
		// current window of an existing manager.
		String action = WindowManager.applyRequest(window, reqMap);
		PirkaRespons respons;
		// Example: a link carrying only the serial number and no action redisplays the window, as
		// does an empty request in old servlet mode; a submitted form with the post mark still
		// goes to action, even with a null action name.
		if (action == null && !reqMap.containsKey(FormProcesser.FORM_POST_MARK)
				&& (serialNo != null || reqMap.isEmpty())) {
			// アクションの無い表示要求(再表示)
			windowManager.show(window);
			respons = window;
		} else {
			respons = windowManager.action(window, action);
		}
		// Setting the attribute again after show or action changed the manager lets containers
		// that persist or replicate sessions on setAttribute pick up the change.
		session.setAttribute(key, windowManager);
		return respons;
	}

	/**
	 * 応答を書き出します。画面の場合はpreDrawの後にHTMLを作ってから書き出します。
	 * @param res レスポンス
	 * @param respons 応答
	 * @throws IOException 入出力例外
	 */
	private void write(HttpServletResponse res, PirkaRespons respons) throws IOException {
		// The HTML is rendered and encoded before remakeHeader and getOutputStream, so an
		// exception in preDraw or createHtml leaves the response uncommitted and the fatal error
		// page can still replace it.
		if (respons instanceof PirkaWindow) {
			PirkaWindow window = (PirkaWindow) respons;
			window.preDraw();
			byte[] html = window.createHtml().getBytes(getHtmlStringCharset());
			window.remakeHeader(res);
			OutputStream os = res.getOutputStream();
			os.write(html);
			os.flush();
			return;
		}
		// Other responses set their own headers and then stream their body into the output.
		respons.remakeHeader(res);
		OutputStream os = res.getOutputStream();
		respons.writeRespons(os);
		os.flush();
	}

	/**
	 * エラー画面を書き出します。エラー画面も作れない場合は文字だけを返します。
	 * @param res レスポンス
	 * @param e 例外
	 * @throws IOException 入出力例外
	 */
	private void writeFatalError(HttpServletResponse res, Throwable e) throws IOException {
		try {
			// The status is set to 500 before the page is written, so the error window arrives
			// with that status.
			PirkaWindow window = getFatalErrorWindow();
			if (window instanceof PirkaFatalErrorWindow) {
				((PirkaFatalErrorWindow) window).setError(e);
			}
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			write(res, window);
		} catch (Throwable e2) {
			// If the error window itself fails, the partial output is discarded and the
			// container's plain 500 error is sent instead.
			log("Pirka: エラー画面が表示できません", e2);
			res.reset();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * クラスパスのリソースを書き出します。
	 * @param res レスポンス
	 * @param resource リソース名
	 * @param contentType コンテントタイプ
	 * @throws IOException 入出力例外
	 */
	private void writeResource(HttpServletResponse res, String resource, String contentType) throws IOException {
		// The absolute resource path is resolved on the classpath; a missing resource gives 404
		// without setting a content type.
		InputStream is = EntryPoint.class.getResourceAsStream(resource);
		if (is == null) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		try {
			res.setContentType(contentType);
			OutputStream os = res.getOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read reports end of stream; the input stream is
			// closed in finally even if writing fails.
			for (int length; (length = is.read(buffer)) > 0;) {
				os.write(buffer, 0, length);
			}
		} finally {
			is.close();
		}
	}

	/**
	 * パラメータの最初の値を返します。
	 * @param reqMap 送信値
	 * @param name 名前
	 * @return 値(無ければnull)
	 */
	private static String first(Map<String, String[]> reqMap, String name) {
		String[] values = reqMap.get(name);
		// Null for both a missing parameter and an empty value array, so callers test only for
		// null; values after the first are ignored.
		return values == null || values.length == 0 ? null : values[0];
	}

	/* ---------------------------------------------------------------- EntryPointIFの標準値 */

	/**
	 * {@inheritDoc}
	 */
	public boolean isClearSessionAtInitScreen() {
		// Default true: each fresh start discards the whole session.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isOldServletMode() {
		// Default false: a request without window numbers always starts over with the initial
		// window.
		return false;
	}

	/**
	 * セッションに値を設定します(HttpSessionの属性)。
	 * @param name 名前
	 * @param value 値
	 */
	public void putSession(String name, Object value) {
		// Creates the session if needed; both session accessors rely on the current request set in
		// service, so they are meaningful only while a request is being handled.
		WindowManager.getCurrentRequest().getSession(true).setAttribute(name, value);
	}

	/**
	 * セッションの値を返します(HttpSessionの属性)。
	 * @param name 名前
	 * @return 値(無ければnull)
	 */
	public Object getSession(String name) {
		HttpSession session = WindowManager.getCurrentRequest().getSession(false);
		return session == null ? null : session.getAttribute(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, CtrlProcesser> getCtrlProcesserMap() {
		return DefaultSetting.getCtrlProcesserMap();
	}

	/**
	 * このエントリーポイントのURL(コンテキストパス+サーブレットパス)を返します。フォームとリンクの送信先になります。
	 * @return URL
	 */
	public String getUrlAlias() {
		// Outside a request there is no path to build, so an empty string is returned; for example
		// context /app and servlet path /main give /app/main.
		HttpServletRequest req = WindowManager.getCurrentRequest();
		if (req == null) {
			return "";
		}
		return req.getContextPath() + req.getServletPath();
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
	public ReqCharacterConverter getReqCharacterConverter() {
		// A new converter is created on each call; the same holds for the message manager below,
		// and neither holds any state.
		return new DefaultSetting.Utf8ReqCharacterConverter();
	}

	/**
	 * {@inheritDoc}
	 */
	public TempFileManager getTempFileManager() {
		// One manager per servlet instance, shared by all concurrent requests to this entry point.
		return tempFileManager;
	}

	/**
	 * {@inheritDoc}
	 */
	public PirkaStandardMessageManagerIF getStandardMessageManager() {
		return new DefaultSetting.StandardMessageManager();
	}
}

/*
 * A small test browser. One embedded Jetty server with IopToolStartApp at /iop is started per JVM
 * and shared by all instances. Every press rebuilds the form values from the last page's inputs,
 * textareas and selects, applies the caller's changes, and adds the pressed button. It then posts
 * them as multipart. The default cookie handler keeps the servlet session between requests. The
 * reply either replaces html or, when it is a download, fills fileName and body.
 */
package jp.quaverex.pirka.iop.tool.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quaverex.pirka.iop.tool.web.start.IopToolStartApp;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * テスト用の簡易ブラウザ.<br>
 * 組み込みサーバの /iop に IopToolStartApp を置き、画面のフォームを
 * ブラウザと同じように（入力値・チェック状態・選択値を付けて）マルチパートで送信します。
 */
public class IopBrowser {

	/**
	 * Static, so every IopBrowser talks to the same server and url once open has run.
	 */
	private static Server server;
	private static String url;

	/** 最後に表示した画面のHTML */
	public String html = "";
	/** 最後の応答のステータス */
	public int status;
	/** 最後の応答がダウンロードのときのファイル名と内容 */
	public String fileName;
	public byte[] body;

	/**
	 * サーバを起動し（起動済みならそのまま）、新しいセッションでスタートメニューを開きます.<br>
	 */
	public static IopBrowser open() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port; the real port is read from the connector
			// after start.
			server = new Server(0);
			// SESSIONS turns on HttpSession support, which the screens need between requests.
			ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
			context.setContextPath("/");
			context.addServlet(IopToolStartApp.class, "/iop");
			server.setHandler(context);
			server.start();
			url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/iop";
		}
		// The cookie handler is JVM-wide; a fresh CookieManager drops the old session cookie, so
		// the first GET below starts a new session for every browser afterwards.
		CookieHandler.setDefault(new CookieManager());
		IopBrowser b = new IopBrowser();
		b.read((HttpURLConnection) new URL(url).openConnection());
		return b;
	}

	/** 画面タイトル */
	public String title() {
		return find("<title>IOP ツール - (.*?)</title>");
	}

	/** エラーメッセージ欄 */
	public String error() {
		return find("<span name=\"errorMessage\">(.*?)</span>");
	}

	/** 名前の付いた span の内容 */
	public String span(String name) {
		return find("<span name=\"" + Pattern.quote(name) + "\"[^>]*>(.*?)</span>");
	}

	/** 最初のグループ（無ければ null） */
	public String find(String regex) {
		// DOTALL lets a group span line breaks; only the first match is returned.
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(html);
		return m.find() ? m.group(1) : null;
	}

	/** 入力値を変えずにボタンを押します（action が null なら自動送信） */
	public IopBrowser press(String action) throws IOException {
		return post(action, new String[0], null, null);
	}

	/** 入力値（名前, 値, ...; 値 null はチェックを外す）を変えてボタンを押します */
	public IopBrowser press(String action, String... nameValues) throws IOException {
		return post(action, nameValues, null, null);
	}

	/** ファイルを添えてボタンを押します */
	public IopBrowser upload(String action, String fileField, String file, byte[] data, String... nameValues) throws IOException {
		return post(action, nameValues, fileField, new Object[] {file, data});
	}

	private IopBrowser post(String action, String[] nameValues, String fileField, Object[] file) throws IOException {
		Map<String, String> form = inputs();
		for (int i = 0; i < nameValues.length; i += 2) {
			// Names and values come in pairs; a null value removes the name, as unchecking a box
			// would.
			if (nameValues[i + 1] == null) {
				form.remove(nameValues[i]);
			} else {
				form.put(nameValues[i], nameValues[i + 1]);
			}
		}
		if (action != null) {
			// The pressed button is sent as a field with value x, as a submit input would be; a
			// null action sends no button.
			form.put(action, "x");
		}
		String boundary = "----iopTestBoundary";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// Each field becomes one form-data part encoded as UTF-8.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		if (fileField != null) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
					+ file[0] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write((byte[]) file[1]);
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends in two dashes.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream os = con.getOutputStream();
		os.write(out.toByteArray());
		os.close();
		read(con);
		return this;
	}

	/** 現在のフォームの送信値（ブラウザが送るもの） */
	private Map<String, String> inputs() {
		// A LinkedHashMap keeps page order; a later input with the same name overwrites an earlier
		// one.
		Map<String, String> form = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("<input([^>]*)>").matcher(html);
		while (m.find()) {
			String a = m.group(1);
			String type = attr(a, "type");
			String name = attr(a, "name");
			String value = attr(a, "value");
			// Submit inputs are skipped because only the pressed button is sent, and file inputs
			// because only upload adds a file.
			if (name == null || "submit".equals(type) || "file".equals(type)) {
				continue;
			}
			if ("checkbox".equals(type) || "radio".equals(type)) {
				// Only checked boxes and radios are sent; a checked one without a value sends on.
				if (a.matches(".*\\schecked\\b.*")) {
					form.put(name, value == null ? "on" : value);
				}
			} else {
				// Other inputs send their unescaped value, or an empty string when there is none.
				form.put(name, value == null ? "" : unescape(value));
			}
		}
		m = Pattern.compile("<textarea([^>]*)>(.*?)</textarea>", Pattern.DOTALL).matcher(html);
		while (m.find()) {
			// A textarea sends its body text, unescaped.
			form.put(attr(m.group(1), "name"), unescape(m.group(2)));
		}
		m = Pattern.compile("<select([^>]*)>(.*?)</select>", Pattern.DOTALL).matcher(html);
		while (m.find()) {
			Matcher o = Pattern.compile("<option([^>]*)>").matcher(m.group(2));
			String first = null;
			String selected = null;
			while (o.find()) {
				String v = attr(o.group(1), "value");
				if (first == null) {
					first = v;
				}
				// The first option marked selected wins.
				if (selected == null && o.group(1).matches(".*\\sselected\\b.*")) {
					selected = v;
				}
			}
			// 一覧表示（size が 2 以上）の選択リストは、何も選ばれていなければ送信されない
			String size = attr(m.group(1), "size");
			// For size="5" with nothing selected, v is null and the select is left out; with no
			// size it falls back to the first option.
			String v = selected != null ? selected : size != null && size.matches("\\d+") && Integer.parseInt(size) > 1 ? null : first;
			if (v != null) {
				form.put(attr(m.group(1), "name"), unescape(v));
			}
		}
		return form;
	}

	/** ブラウザと同じく文字参照を文字に戻す */
	private static String unescape(String str) {
		// &amp; is replaced last, so &amp;lt; becomes the text &lt; and not <.
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	private static String attr(String tag, String name) {
		// The attribute must follow whitespace and be double-quoted.
		Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	private void read(HttpURLConnection con) throws IOException {
		status = con.getResponseCode();
		// For a status of 400 or more the error stream is read, so error pages still land in html.
		InputStream is = status < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int length; (length = is.read(buffer)) > 0;) {
			baos.write(buffer, 0, length);
		}
		is.close();
		String disposition = con.getHeaderField("Content-Disposition");
		if (disposition != null) {
			// A Content-Disposition header marks a download: for filename="a.zip" this yields
			// a.zip, and html keeps the previous page.
			fileName = disposition.replaceAll(".*filename=\"?([^\";]*)\"?.*", "$1");
			body = baos.toByteArray();
		} else {
			fileName = null;
			body = null;
			html = new String(baos.toByteArray(), "UTF-8");
		}
	}
}

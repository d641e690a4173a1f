/*
 * Starts an embedded Jetty server on a free port with the test application's servlets, taken from
 * web.xml under the same names and URL patterns, then talks to it over HttpURLConnection. A
 * CookieManager replaced before each test carries the session cookie, so each test begins without
 * a session. A button press is imitated by copying pirka_sn and pirka_in from the previous page
 * with ids and adding the button name with the value on.
 */
package jp.quaverex.pirka.test.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * テストアプリケーションの6つのエントリーポイントを、web.xmlの割り当てどおり組み込みサーバで動かすテストです。
 */
public class TestAppTest {

	private static Server server;
	/**
	 * Scheme, host and the port actually bound, prefixed to every request path.
	 */
	private static String base;

	/** web.xmlにあるjp.quaverex.pirka.test.appのサーブレットを、同じ名前とURLで登録して起動する */
	@BeforeClass
	public static void startServer() throws Exception {
		// The relative path is resolved against the working directory, so the tests must run from
		// the project root.
		String xml = new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		Map<String, String> classes = new HashMap<String, String>();
		// Maps each servlet name to its class. The mapping pass then looks the class up by name,
		// so a mapping whose name is missing here fails with a NullPointerException.
		Matcher s = Pattern.compile("<servlet>\\s*<servlet-name>(.*?)</servlet-name>\\s*<servlet-class>(.*?)</servlet-class>").matcher(xml);
		while (s.find()) {
			classes.put(s.group(1), s.group(2));
		}
		// Port 0 lets the OS choose a free port, which is read back after start.
		server = new Server(0);
		// SESSIONS gives the context an HTTP session, which the tests' session checks rely on.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		Matcher m = Pattern.compile("<servlet-mapping>\\s*<servlet-name>(.*?)</servlet-name>\\s*<url-pattern>(.*?)</url-pattern>").matcher(xml);
		while (m.find()) {
			String className = classes.get(m.group(1));
			// Only servlets in the test app package are registered. Every other mapping in web.xml
			// is skipped.
			if (className.startsWith("jp.quaverex.pirka.test.app.")) {
				context.addServlet(new ServletHolder(m.group(1), Class.forName(className).asSubclass(javax.servlet.Servlet.class)), m.group(2));
			}
		}
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void newCookies() {
		// The new cookie store drops the previous test's session cookie.
		CookieHandler.setDefault(new CookieManager());
	}

	/** 各エントリーポイントはそのURLから最初の画面を表示する */
	@Test
	public void eachEntryPointStartsFromItsUrl() throws IOException {
		assertTrue(get("/test").contains("<h1>Pirka コントロールテストメニュー</h1>"));
		assertTrue(get("/test2").contains("<h1>旧サーブレット形式のテスト メニュー</h1>"));
		assertTrue(get("/test3").contains("<h1>画面A</h1>"));
		assertTrue(get("/test4").contains("<h1>エントリーポイントのテスト(メイン)</h1>"));
		assertTrue(get("/test4sub1").contains("セッションを引き継がない通常画面"));
		assertTrue(get("/test4sub2").contains("セッションを引き継ぐ画面"));
	}

	/** CtrlTest01の例外ボタンはエラー画面 */
	@Test
	public void ctrlTest01ExceptionShowsTheFatalErrorWindow() throws IOException {
		String page = get("/test?" + ids(get("/test")) + "&CtrlTest01=on");
		HttpURLConnection con = open("/test?" + ids(page) + "&exec1Button=on");
		// For an error status HttpURLConnection throws from getInputStream, so the body is read
		// from the error stream.
		assertEquals(500, con.getResponseCode());
		assertTrue(read(con.getErrorStream()).contains("エラーが発生しました"));
	}

	/** CtrlTest06の保存はtest.txtをMS932でダウンロードする */
	@Test
	public void ctrlTest06DownloadsTheTextInMs932() throws IOException {
		String page = get("/test?" + ids(get("/test")) + "&CtrlTest06=on");
		HttpURLConnection con = open("/test?" + ids(page) + "&text=" + URLEncoder.encode("あいう", "UTF-8") + "&downloadButton=on");
		assertEquals("attachment; filename=\"test.txt\"", con.getHeaderField("Content-Disposition"));
		assertArrayEquals("あいう".getBytes("MS932"), bytes(con.getInputStream()));
	}

	/** CtrlTest13はリクエストヘッダを表示し、入力値をセッションでCtrlTest13_1に渡す */
	@Test
	public void ctrlTest13ShowsHeadersAndPassesTheSessionValue() throws IOException {
		HttpURLConnection con = open("/test?" + ids(get("/test")) + "&CtrlTest13=on");
		// Must be set before getInputStream, which is what sends the request.
		con.setRequestProperty("X-Pirka-Test", "abc");
		String page = read(con.getInputStream());
		assertTrue(page, page.contains("X-Pirka-Test : abc"));
		String next = get("/test?" + ids(page) + "&in=" + URLEncoder.encode("値<>", "UTF-8") + "&execButton=on");
		// The value passed through the session comes back with < and > escaped.
		assertTrue(next, next.contains("<span name=\"msg\">値&lt;&gt;</span>"));
	}

	/** TestApp2：画面番号の無い手書きフォームでカートへ進み、個数と送付先をセッションに持つ */
	@Test
	public void testApp2CartKeepsItsValuesInTheSession() throws IOException {
		get("/test2");
		// test02=on is posted without window ids, as the hand-written form does.
		String cart = get("/test2?test02=on");
		assertTrue(cart, cart.contains("<h1>旧サーブレット形式のテスト カート</h1>"));
		// The counts are posted with every press because the form sends all of its fields.
		cart = get("/test2?" + ids(cart) + "&count1=2&count2=0&cartIn1=on");
		cart = get("/test2?" + ids(cart) + "&count1=2&count2=3&cartIn2=on");
		assertTrue(cart, cart.contains("<span name=\"item001\">2</span>") && cart.contains("<span name=\"item002\">3</span>"));
		String bill = get("/test2?" + ids(cart) + "&count1=2&count2=3&bill=on");
		String done = get("/test2?" + ids(bill) + "&sendAdrs=" + URLEncoder.encode("埼玉県さいたま市", "UTF-8") + "&bill=on");
		assertTrue(done, done.contains("<span name=\"msg\">埼玉県さいたま市</span>"));
	}

	/** TestApp2：他のエントリーポイントの開始でセッションが作り直され、カートの画面はタイムアウト、番号の無い要求はメニューから */
	@Test
	public void testApp2StartsAfreshAfterAnotherEntryPointStarts() throws IOException {
		get("/test2");
		String cart = get("/test2?test02=on");
		get("/test");
		// Opening /test recreated the session, so the old cart ids time out. A plain /test2 then
		// starts again from the menu.
		assertTrue(get("/test2?" + ids(cart) + "&count1=0&count2=0&bill=on").contains("セッションタイムアウト"));
		assertTrue(get("/test2").contains("<h1>旧サーブレット形式のテスト メニュー</h1>"));
	}

	/** TestApp4：Sub2はメインの番号を引き継ぎ、Sub1はセッションを作り直す(他のエントリーポイントの画面も消える) */
	@Test
	public void testApp4KeepsOrClearsTheSessionPerEntryPoint() throws IOException {
		String menu = get("/test");
		get("/test4");
		// Sub2 keeps the main entry's session and its counter, giving 201 then 202. Sub1 recreates
		// the session, so the counter restarts at 1 and sub2 continues with 2.
		assertTrue(get("/test4sub2").contains("<span name=\"message\">201</span>"));
		assertTrue(get("/test4sub2").contains("<span name=\"message\">202</span>"));
		assertTrue(get("/test4sub1").contains("<span name=\"message\">1</span>"));
		assertTrue(get("/test4sub2").contains("<span name=\"message\">2</span>"));
		// The menu ids taken before Sub1 belonged to the dropped session and now time out.
		assertTrue(get("/test?" + ids(menu) + "&CtrlTest05=on").contains("セッションタイムアウト"));
	}

	/** ページのフォーム又はリンクからウインドウ番号のパラメータを取り出す */
	private static String ids(String html) {
		// Accepts both a hidden input and a link query. The first match on the page is used, and a
		// page without either fails the test, showing the HTML.
		Matcher sn = Pattern.compile("pirka_sn(?:\" value=\"|=)([0-9a-z]+)").matcher(html);
		Matcher in = Pattern.compile("pirka_in(?:\" value=\"|=)([0-9]+)").matcher(html);
		assertTrue(html, sn.find() && in.find());
		return "pirka_sn=" + sn.group(1) + "&pirka_in=" + in.group(1);
	}

	private static HttpURLConnection open(String path) throws IOException {
		return (HttpURLConnection) new URL(base + path).openConnection();
	}

	private static String get(String path) throws IOException {
		HttpURLConnection con = open(path);
		// Uses the path as the failure message, so a non-200 reply names the request.
		assertEquals(path, 200, con.getResponseCode());
		return read(con.getInputStream());
	}

	private static String read(InputStream is) throws IOException {
		return new String(bytes(is), "UTF-8");
	}

	private static byte[] bytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop. It cannot return 0
		// because the buffer is never empty.
		for (int length; (length = is.read(buffer)) > 0;) {
			baos.write(buffer, 0, length);
		}
		is.close();
		return baos.toByteArray();
	}
}

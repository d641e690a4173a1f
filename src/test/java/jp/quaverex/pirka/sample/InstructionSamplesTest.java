/*
 * Runs each instruction sample offline, with no web server. setUp starts a session on the shared
 * OfflineEntryPoint and shows the ReverseLookup menu. open presses the menu's open button for one
 * sample number. post builds the request map, adds the form-post marker and the pressed action,
 * copies the values into the window with WindowManager.applyRequest, runs the action with
 * offline.action, and displays any window it returns. Tests then read field values, generated HTML
 * or written responses from the same window objects, which stay alive across posts.
 */
package jp.quaverex.pirka.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.app.WindowManager;
import jp.quaverex.pirka.core.ctrl.proc.def.FormProcesser;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.kernel.PirkaUploadManager;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.sample.instruction.is100100.Index;
import jp.quaverex.pirka.sample.instruction.is101600.ScreenTransitionNextWindowSample;
import jp.quaverex.pirka.sample.instruction.is101700.PreDrawNextWindowSample;
import jp.quaverex.pirka.sample.instruction.is102200.AutoCheckOkSample;

import org.junit.Before;
import org.junit.Test;

/**
 * 説明書サンプルの各ジョブを、サンプル一覧(ReverseLookup)から開いて動かすテスト。<br>
 * 送信値はエントリーポイントと同じくWindowManager.applyRequestで画面に入れ、OfflineEntryPointでアクションを実行する。
 */
public class InstructionSamplesTest {

	/**
	 * Replaced before each test together with menu, so no sample window carries over between
	 * tests.
	 */
	private OfflineEntryPoint offline;
	private ReverseLookup menu;

	@Before
	public void setUp() {
		offline = OfflineEntryPoint.getInstance();
		// A new session per test resets session-held state even though the entry point instance is
		// shared.
		offline.startSession();
		menu = new ReverseLookup();
		// Shown first so its sampleList rows exist before open presses one of them.
		offline.display(menu, OfflineEntryPoint.DISPLAY_HTML);
	}

	/** 一覧の「開く」を押してサンプルを開く */
	private PirkaWindow open(int no) {
		// Turns a sample number into its menu row index, which assumes the menu lists samples in
		// key-set order. If the keys begin 100, 200, 300, then open(300) presses openSample-2.
		List<Integer> keys = new ArrayList<Integer>(InstructionData.getInstructionDataKeySet());
		return (PirkaWindow) post(menu, "openSample-" + keys.indexOf(no));
	}

	/** 名前と値の組を送信し、押されたアクションを実行する(画面なら表示もする) */
	private PirkaRespons post(PirkaWindow win, String action, String... nameValues) {
		Map<String, String[]> req = new HashMap<String, String[]>();
		// Values are taken in name/value pairs, and a trailing odd name is ignored: ("a", "1",
		// "b") posts only a=1.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			req.put(nameValues[i], new String[] {nameValues[i + 1]});
		}
		return post(win, action, req);
	}

	private PirkaRespons post(PirkaWindow win, String action, Map<String, String[]> req) {
		// The marker is added to every request. A null action posts no button, which stands for an
		// automatic submit.
		req.put(FormProcesser.FORM_POST_MARK, new String[] {"1"});
		if (action != null) {
			req.put(action, new String[] {"on"});
		}
		PirkaRespons res = offline.action(win, WindowManager.applyRequest(win, req));
		// Only windows are displayed. A download response is returned unwritten for the caller.
		if (res instanceof PirkaWindow) {
			offline.display((PirkaWindow) res, OfflineEntryPoint.DISPLAY_HTML);
		}
		return res;
	}

	private String value(PirkaWindow win, String name) {
		return win.getFieldMap().getValueString(name);
	}

	@Test
	public void menuListsSamplesInOrderAndOpensThem() {
		FieldMap field = menu.getFieldMap();
		// Thirty-five rows, numbered from 100 up to 3500. The second row has no window to open.
		assertEquals(35, field.getFieldMapSize("sampleList"));
		assertEquals("100", field.getFieldMap("sampleList", 0).getValueString("no"));
		assertEquals("3500", field.getFieldMap("sampleList", 34).getValueString("no"));
		assertFalse(field.getFieldMap("sampleList", 1).getValueBoolean("hasWindow"));
		assertTrue(open(100) instanceof Index);
	}

	@Test
	public void spanShowsTheTime() {
		assertTrue(open(300).createHtml().contains("<span name=\"dateTime\">現在は"));
	}

	@Test
	public void linkAndSubmitUpdateAndReturn() {
		PirkaWindow win = open(400);
		assertTrue(win.createHtml().contains("update=on"));
		// update redraws the same window, and returnWindow goes back to the menu.
		assertSame(win, post(win, "update"));
		assertSame(menu, post(win, "returnWindow"));
		win = open(500);
		assertSame(win, post(win, "update"));
		assertSame(menu, post(win, "returnWindow"));
	}

	@Test
	public void textareaTextAndPasswordAreReadAndSet() {
		PirkaWindow win = open(600);
		post(win, "getButton", "textareaItem", "一行目\n二行目");
		assertEquals("一行目\n二行目", value(win, "inputValue"));
		post(win, "setButton", "textareaItem", "");
		// setButton overwrites the posted empty value with the sample's fixed text.
		assertEquals("架空県見本市見本町\n1-2-3\n見本ビル2F", value(win, "textareaItem"));
		win = open(700);
		post(win, "getButton", "textItem", "abc");
		assertEquals("abc", value(win, "inputValue"));
		win = open(800);
		post(win, "getButton", "passwordItem", "pw");
		assertEquals("pw", value(win, "inputValue"));
		post(win, "setButton");
		assertEquals("ABCDEFG01234567890", value(win, "passwordItem"));
	}

	@Test
	public void radioCheckboxAndSelectReportTheChoice() {
		PirkaWindow win = open(900);
		post(win, "getButton", "radioItem", "R02");
		assertEquals("R02", value(win, "inputValue"));
		post(win, "setButton", "radioItem", "R02");
		// setButton checks R03 whatever radio value was posted.
		assertTrue(win.createHtml().contains("value=\"R03\" checked"));
		win = open(1000);
		post(win, "getButton", "checkboxItem", "on");
		assertEquals("チェック", value(win, "inputValue"));
		post(win, "setButton", "checkboxItem", "on");
		assertFalse(win.getFieldMap().getValueBoolean("checkboxItem"));
		win = open(1100);
		post(win, "getButton", "selectItem", "B");
		assertEquals("B", value(win, "inputValue"));
		// changeButton replaces the select's options, and setButton then selects C.
		post(win, "changeButton", "selectItem", "B");
		assertTrue(win.createHtml().contains("新選択-F"));
		post(win, "setButton", "selectItem", "B");
		assertTrue(win.createHtml().contains("<option value=\"C\" selected>新選択-C"));
	}

	@Test
	public void getBeanAndSetBean() {
		PirkaWindow win = open(1200);
		post(win, "getBeanButton", "textareaItem", "", "textItem", "", "passwordItem", "", "selectItem", "A");
		// Empty inputs become null in the bean, and an unposted checkbox becomes false.
		assertEquals("Sample01Bean : textareaItem=null, textItem=null, passwordItem=null, radioItem=null, "
				+ "checkboxItem=false, selectItem=A", value(win, "spanItem"));
		post(win, "getBeanButton", "textareaItem", "住所", "textItem", "t", "passwordItem", "p",
				"radioItem", "R03", "checkboxItem", "on", "selectItem", "B");
		assertEquals("Sample01Bean : textareaItem=住所, textItem=t, passwordItem=p, radioItem=R03, "
				+ "checkboxItem=true, selectItem=B", value(win, "spanItem"));
		win = open(1300);
		post(win, "setBeanButton2");
		FieldMap field = win.getFieldMap();
		assertEquals("パターン2データ", field.getValueString("textItem"));
		assertEquals("R02", field.getGroupValue("radioItem"));
		assertTrue(field.getValueBoolean("checkboxItem"));
		assertEquals("C", field.getValueString("selectItem"));
	}

	@Test
	public void loopOpensAMailAndDeletesCheckedRows() {
		PirkaWindow win = open(1400);
		// titleLink-1 opens the second row's mail into msg.
		post(win, "titleLink-1");
		assertTrue(value(win, "msg").startsWith("\nお振込みのご確認\n\n"));
		// deleteFlag-N is the checkbox in loop row N. Rows 0 and 2 are checked, and two rows
		// remain after the delete.
		post(win, "deleteButton", "deleteFlag-0", "on", "deleteFlag-2", "on");
		FieldMap field = win.getFieldMap();
		assertEquals(2, field.getFieldMapSize("loopItem"));
		assertEquals("お振込みのご確認", field.getFieldMap("loopItem", 0).getValueString("title"));
		assertEquals("2", field.getFieldMap("loopItem", 1).getValueString("no"));
	}

	@Test
	public void switchFollowsTheCheckbox() {
		PirkaWindow win = open(1500);
		assertFalse(win.createHtml().contains("表示されます"));
		post(win, "updateButton", "checkboxSwitch", "on");
		assertTrue(win.createHtml().contains("表示されます"));
	}

	@Test
	public void screenTransitionNewAndKeptWindow() {
		PirkaWindow win = open(1600);
		// submitItem01 gives a new window of the next-screen class, and returnButton comes back to
		// the same sample window.
		PirkaWindow next = (PirkaWindow) post(win, "submitItem01");
		assertTrue(next instanceof ScreenTransitionNextWindowSample);
		assertTrue(value(next, "msg").endsWith(" 1回目の表示です。"));
		assertSame(win, post(next, "returnButton"));
		next = (PirkaWindow) post(win, "submitItem02");
		post(next, "returnButton");
		// aItem02 returns the very window that submitItem02 created. By this third display its
		// message counts 3.
		assertSame(next, post(win, "aItem02"));
		assertTrue(value(next, "msg").endsWith(" 3回目の表示です。"));
	}

	@Test
	public void preDrawCountsEveryDraw() {
		PirkaWindow win = open(1700);
		PirkaWindow next = (PirkaWindow) post(win, "submitItem02");
		assertTrue(next instanceof PreDrawNextWindowSample);
		assertTrue(value(next, "msg").endsWith(" 1回目の表示です。"));
		post(next, "returnButton");
		post(win, "aItem02");
		// The same next window, drawn again after returning, counts its second draw.
		assertTrue(value(next, "msg").endsWith(" 2回目の表示です。"));
	}

	@Test
	public void scriptIsRewritten() {
		PirkaWindow win = open(1800);
		assertTrue(win.createHtml().contains("onclick=\"startScript()\""));
		post(win, "changeScriptButton");
		assertTrue(win.createHtml().contains("alert(\"変更されたスクリプトです。 1回変更されました\");"));
	}

	@Test
	public void imageIsDrawnWithTheCount() throws Exception {
		PirkaWindow win = open(1900);
		// The first post sends the current count back unchanged, and the second sets it to 7.
		post(win, "draw", "count", value(win, "count"));
		post(win, "draw", "count", "7");
		assertEquals("7", value(win, "count"));
		assertTrue(win.createHtml().contains("pirka_image=imageItem"));
		byte[] png = win.getFieldMap().getRootFieldMap().get("imageItem").getCtrl().getImage().getImage();
		// Bytes 1 to 3 of a PNG signature are the letters PNG.
		assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
	}

	@Test
	public void downloadSendsTheText() throws Exception {
		PirkaRespons res = post(open(2000), "downloadButton", "text", "download text");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A download answers with the text itself, written to the stream.
		res.writeRespons(out);
		assertEquals("download text", out.toString());
	}

	@Test
	public void uploadShowsNameAndSize() throws Exception {
		PirkaWindow win = open(2100);
		// Pressing upload with no file leaves an error on the window.
		post(win, "uploadButton");
		assertEquals("ファイルを選択してください",
				win.getErrorMessageStocker().getErrorMessageList().get(0).getMessage());
		// Stores a 1234-byte upload the way the entry point would, then posts upFile as the
		// original name plus the reserved file number.
		long fileNo = PirkaUploadManager.getFileNo();
		OutputStream os = PirkaUploadManager.getOutputStream(fileNo);
		os.write(new byte[1234]);
		os.close();
		Map<String, String[]> req = new HashMap<String, String[]>();
		req.put("upFile", new String[] {"a.bin", String.valueOf(fileNo)});
		post(win, "uploadButton", req);
		assertEquals("a.bin", value(win, "fileName"));
		assertEquals("1234", value(win, "fileSize"));
	}

	@Test
	public void autoCheckRefusesEmptyItem01AndAcceptsAFilledOne() {
		PirkaWindow win = open(2200);
		// An empty text01 keeps the same window, and its error span is cut out of the HTML with a
		// regex.
		assertSame(win, post(win, "execButton", "text01", "", "text02", ""));
		assertEquals("項目01：未入力です", win.createHtml().replaceAll("(?s).*<span name=\"errorMessage\">(.*?)</span>.*", "$1"));
		PirkaWindow ok = (PirkaWindow) post(win, "execButton", "text01", "a", "text02", "全角");
		assertTrue(ok instanceof AutoCheckOkSample);
		assertSame(win, post(ok, "returnButton"));
		// returnWindow goes back to the menu with text02 empty.
		assertSame(menu, post(win, "returnWindow", "text01", "a", "text02", ""));
	}

	@Test
	public void autoCheckSkippedAndCalled() {
		PirkaWindow win = open(2300);
		// In sample 2300 execButton runs the check but exec2Button does not. In 2400, exec2Button
		// refuses an empty text01.
		assertSame(win, post(win, "execButton", "text01", "", "text02", "abc"));
		assertTrue(post(win, "exec2Button", "text01", "", "text02", "abc") instanceof AutoCheckOkSample);
		win = open(2400);
		assertSame(win, post(win, "exec2Button", "text01", "", "text02", "abc"));
		assertTrue(post(win, "exec2Button", "text01", "a", "text02", "") instanceof AutoCheckOkSample);
	}

	@Test
	public void onPreAndOnElse() {
		PirkaWindow win = open(2500);
		post(win, "exec2Button");
		post(win, "exec3Button");
		assertEquals("ボタン-3がクリックされました", value(win, "msg1"));
		assertEquals("2回目のクリックです", value(win, "msg2"));
		win = open(2600);
		assertTrue(win.createHtml().contains("document.myForm.submit();"));
		// A post with no button counts as an undefined event, and the page itself auto-submits.
		post(win, null);
		assertEquals("未定義イベントが1回発生しました", value(win, "msg"));
		post(win, "submitButton");
		assertEquals("通常のsubmitボタンが1回クリックされました", value(win, "msg"));
	}

	@Test
	public void radioGroupsInNestedLoops() {
		PirkaWindow win = open(2700);
		assertTrue(win.createHtml().contains("<input type=\"radio\" name=\"r-0-0\" value=\"r1-0-0\">"));
		assertTrue(win.createHtml().contains("<input type=\"radio\" name=\"r-2\" value=\"r3-2-3\">"));
		// r carries the top-level value, and r-1, r-0-0 and r-2-3 are the group names inside loop
		// rows.
		post(win, "execButton", "r", "r5-0-1", "r-1", "r3-1-2", "r-0-0", "r1-0-0", "r-2-3", "r2-2-3");
		assertTrue(win.createHtml().contains("value=\"r2-2-3\" checked"));
		// 上・loop1の各行・loop2の各行の順：送信名が同じラジオが一つのグループ(深い行のレベル0・1の値は上とloop1の行の値)
		String[] expected = {"r5-0-1", "", "r1-0-0", "", "", "", "r3-1-2", "", "", "", "", "", "", "", "", "r2-2-3"};
		StringBuilder sb = new StringBuilder();
		for (String s : expected) {
			sb.append(s).append(' ');
		}
		assertEquals(sb.toString(), value(win, "msg"));
		// exec2Button checks r1-1-3 and r4-1-3, which unchecks r3-1-2 in the same group while the
		// top-level r5-0-1 stays checked.
		post(win, "exec2Button");
		String html = win.createHtml();
		assertTrue(html.contains("name=\"r-1-3\" value=\"r1-1-3\" checked"));
		assertTrue(html.contains("name=\"r-1\" value=\"r4-1-3\" checked"));
		assertFalse(html.contains("value=\"r3-1-2\" checked"));
		assertTrue(html.contains("value=\"r5-0-1\" checked"));
		assertEquals("r4-1-3", win.getFieldMap().getFieldMap("loop1", 1).getGroupValue("r"));
	}

	@Test
	public void subWindowTextGoesToTheSession() {
		post(open(2800), "execButton", "textarea", "サブ画面へ");
		assertEquals("サブ画面へ", offline.getSession("msg"));
	}

	@Test
	public void ajaxLooksUpPostalCodes() {
		PirkaWindow win = open(2900);
		String html = win.createHtml();
		// The generated handler passes the zip code to the ajax script, and the page also carries
		// a communication-error alert.
		assertTrue(html.contains("pirkaAjax_ajaxScript({&#39;zipCode&#39; : this.value}, true);"));
		assertTrue(html.contains("id=\"smark\"") && html.contains("alert(\"通信エラー\");"));
		assertTrue(runAjax(win, "ajaxScript", "zipCode", "330-0853").contains("\"adrs\":\"埼玉県さいたま市大宮区錦町\""));
		// An unknown code gives an empty address rather than an error.
		assertTrue(runAjax(win, "ajaxScript", "zipCode", "000-0000").contains("\"adrs\":\"\""));
		win = open(3000);
		String json = runAjax(win, "tableScript", "zip1", "1000001", "zip2", "", "zip3", "9999999");
		assertTrue(json, json.contains("\"adrs1\":\"東京都千代田区千代田\"") && json.contains("\"adrs2\":\"\"")
				&& json.contains("\"status\":\"2件の住所を取得しました\""));
	}

	/** エントリーポイントと同じく、画面のscriptコントロールに登録されたAjaxScriptを実行し、応答のJSONを返す */
	private String runAjax(PirkaWindow win, String script, String... nameValues) {
		Map<String, String[]> req = new HashMap<String, String[]>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			req.put(nameValues[i], new String[] {nameValues[i + 1]});
		}
		// Calls the script's run directly with the parameters, without the window or an HTTP
		// request, and returns the result as JSON.
		return win.getFieldMap().getRootFieldMap().get(script).getCtrl().getAjaxScript().run(req).toJson();
	}

	@Test
	public void formatsAreApplied() {
		PirkaWindow win = open(3200);
		post(win, "formatButton", "dateIn", "2024-02-29", "priceIn", "1234567");
		String html = win.createHtml();
		// One posted date appears in two display formats, and the price appears with thousands
		// separators.
		assertTrue(html.contains(">2024/02/29<") && html.contains(">2024年02月29日<") && html.contains(">1,234,567<"));
	}

	@Test
	public void loopRowsStartWithTemplateDefaults() {
		PirkaWindow win = open(3300);
		// The new row appears at index 3 as number 4, filled with the template's defaults.
		post(win, "addButton");
		FieldMap row = win.getFieldMap().getFieldMap("rows", 3);
		assertEquals("4", row.getValueString("no"));
		assertEquals("（未入力）", row.getValueString("itemName"));
		assertEquals("B", row.getValueString("kind"));
		assertTrue(row.getValueBoolean("sendFlag"));
	}

	@Test
	public void submitLinkPostsTheForm() {
		PirkaWindow win = open(3400);
		// The link calls a script that submits the form, so the posted inData reaches the action.
		assertTrue(win.createHtml().contains("pirkaSubmitLink(&#39;formItem&#39;,&#39;submitLink&#39;)"));
		post(win, "submitLink", "inData", "");
		assertEquals("", value(win, "outData"));
		post(win, "submitLink", "inData", "12345");
		assertEquals("12345", value(win, "outData"));
		assertEquals("サブミット指定されたリンクのアクションメソッドを実行しました", value(win, "message"));
	}

	@Test
	public void dtoMapInAndOut() {
		PirkaWindow win = open(3500);
		post(win, "getDtoButton", "name", "山田", "zipCode", "100-0001", "adrs", "東京", "tel", "03");
		// The DTO map prints its entries in the order the fields were posted.
		assertEquals("{name=山田, zipCode=100-0001, adrs=東京, tel=03}", value(win, "dtoValue"));
		post(win, "setDtoButton", "name", "", "zipCode", "", "adrs", "", "tel", "");
		// setDtoButton puts the earlier values back over the empty ones just posted.
		assertEquals("山田", value(win, "name"));
		assertEquals("03", value(win, "tel"));
	}
}

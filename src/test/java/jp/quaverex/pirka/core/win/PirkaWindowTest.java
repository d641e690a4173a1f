/*
 * Tests the window layer through OfflineEntryPoint: rendering TestMainWindow's template to HTML,
 * running named actions on windows, and applying posted request maps with
 * WindowManager.applyRequest. Before each test, setUp takes the shared OfflineEntryPoint instance
 * and starts a session. Each window keeps its values in a FieldMap, and loop rows are child
 * FieldMaps added under a loop name. Posted and rendered names such as "item-1", "pick-1" and
 * "r-0" tie a field to its row index, and the tests check that mapping in both directions.
 */
package jp.quaverex.pirka.core.win;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.app.WindowManager;
import jp.quaverex.pirka.core.kernel.FieldMap;

import org.junit.Before;
import org.junit.Test;

/**
 * テンプレートからの画面の描画と、OfflineEntryPointでのアクションの規則のテストです。
 */
public class PirkaWindowTest {

	/**
	 * Assigned in every setUp from getInstance, with startSession called on it each time.
	 */
	private OfflineEntryPoint offline;

	@Before
	public void setUp() {
		offline = OfflineEntryPoint.getInstance();
		offline.startSession();
	}

	/** テンプレートの初期値・include・mock-up・switch・ループ・フォームが描画され、displayが設定値を出す */
	@Test
	public void drawsTemplateWithSetValues() {
		TestMainWindow win = new TestMainWindow();
		FieldMap field = win.getFieldMap();
		// The rendering below shows a row 0 whose item is empty, so this added row becomes index 1
		// and its field is rendered as "item-1".
		FieldMap row = win.createLoopFieldMap("rows");
		row.setValue("item", "二行目");
		field.addFieldMap("rows", row);
		// The markup in this value checks escaping: it must appear in the textarea as &lt;b&gt;.
		field.setValue("memo", "<b>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// display writes the HTML to System.out, so the output is captured in a buffer and the
		// stream is restored in finally.
		System.setOut(new PrintStream(out, true));
		try {
			offline.display(win, OfflineEntryPoint.DISPLAY_HTML);
		} finally {
			System.setOut(stdout);
		}
		String html = new String(out.toByteArray());
		assertTrue(html, html.contains("<input type=\"text\" name=\"name\" value=\"既定\">"));
		assertTrue(html.contains("<input type=\"checkbox\" name=\"flag\" value=\"on\" checked>"));
		assertTrue(html.contains("<option value=\"B\" selected>い</option>"));
		// The template's preselected options A and C are expected to become the field value,
		// joined with a space.
		assertEquals("A C", field.getValueString("multi"));
		assertTrue(html.contains("<option value=\"A\" selected>あ</option><option value=\"B\">い</option><option value=\"C\" selected>う</option>"));
		assertTrue(html.contains("<textarea name=\"memo\">&lt;b&gt;</textarea>"));
		assertTrue(html.contains("<span name=\"inner\">見える</span>"));
		assertTrue(html.contains("<span name=\"part\">部品の本文</span>"));
		// The mock-up sample row and any div element are expected to be absent from the rendered
		// page.
		assertFalse(html.contains("見本の行"));
		assertFalse(html.contains("div"));
		assertTrue(html.contains("name=\"item-0\" value=\"\""));
		assertTrue(html.contains("name=\"item-1\" value=\"二行目\""));
		assertTrue(html.contains("<input type=\"submit\" name=\"pick-1\" value=\"選択\">"));
		assertTrue(html.contains("<input type=\"radio\" name=\"r\" value=\"R02\">"));
		// The form gets the offline action, a multipart encoding and the POST method, with the
		// hidden pirka_sn field placed directly after the opening tag.
		assertTrue(html.contains("<form name=\"myForm\" action=\"offline\" enctype=\"multipart/form-data\" method=\"post\"><input type=\"hidden\" name=\"pirka_sn\""));
		assertTrue(html.contains("href=\"offline?pirka_sn="));

		// Setting the switch field "sw" to false removes the inner span from the next createHtml.
		field.setValue("sw", false);
		assertFalse(win.createHtml().contains("見える"));
		field.setValue("memo", "\nabc");
		// A value that starts with a newline gets one more newline after the opening tag. Browsers
		// drop a single newline right after <textarea>, so "\nabc" must render as "\n\nabc" to
		// keep its first newline.
		assertTrue(win.createHtml().contains("<textarea name=\"memo\">\n\nabc</textarea>"));
	}

	/** 自動チェックのエラーはアクションを止めて同じ画面(エラー表示付き)、setAutoCheck(false)のアクションは止まらない */
	@Test
	public void failedCheckStopsAction() {
		TestMainWindow win = new TestMainWindow();
		win.getFieldMap().setValue("name", "");
		// The required check fails on the empty name, so save does not run and the same window is
		// returned. msg therefore keeps its template value "初期".
		assertSame(win, offline.action(win, "save"));
		assertEquals("初期", win.getFieldMap().getValueString("msg"));
		// onPre is counted once for this call, even though the check stopped save.
		assertEquals(1, win.preCount);
		String html = win.createHtml();
		assertTrue(html, html.contains("<span name=\"errorMessage\">名前：未入力です</span>"));
		// The field with the error is rendered with a background-color style.
		assertTrue(html.contains("name=\"name\" value=\"\" style=\"background-color:"));

		// The TestMainWindow constructor turns auto-check off for skip, so this action runs while
		// the name is still empty.
		offline.action(win, "skip");
		assertEquals("skipped", win.getFieldMap().getValueString("msg"));

		win.getFieldMap().setValue("name", "太郎");
		offline.action(win, "save");
		assertEquals("saved 太郎", win.getFieldMap().getValueString("msg"));
		// After a save that passes, the error text no longer appears in the rendering.
		assertFalse(win.createHtml().contains("未入力"));
	}

	/** nullを返すアクションは開いた画面に戻り、名前の無いアクションはonElse */
	@Test
	public void nullGoesBackAndUnknownRunsOnElse() {
		TestMainWindow main = new TestMainWindow();
		// next returns a TestSubWindow. Its back action returns null, which is expected to lead
		// back to main, the window that opened it.
		Object sub = offline.action(main, "next");
		assertTrue(sub instanceof TestSubWindow);
		assertSame(main, offline.action((TestSubWindow) sub, "back"));
		// An action name that has no method runs onElse and stays on the same window.
		assertSame(main, offline.action(main, "xxxxxx"));
		assertEquals("else", main.getFieldMap().getValueString("msg"));
	}

	/** 送信値はループの行とラジオグループに入り、ループ内のボタンは行番号を渡す。フォーム送信に無いチェックボックスはオフ */
	@Test
	public void postedValuesFindTheirRows() {
		TestMainWindow win = new TestMainWindow();
		// The added row becomes row 1, matching the posted names "item-1" and "pick-1".
		win.getFieldMap().addFieldMap("rows", win.createLoopFieldMap("rows"));
		// A radio group with nothing selected reads as "", not null.
		assertEquals("", win.getFieldMap().getGroupValue("r"));
		Map<String, String[]> req = new HashMap<String, String[]>();
		// pirka_form marks the request as a form post. Because "flag" is not in the map, it is
		// read as an unchecked box.
		req.put("pirka_form", new String[] {"1"});
		req.put("name", new String[] {"花子"});
		req.put("item-1", new String[] {"y"});
		// The button value "pick-1" is expected to make applyRequest return the action "pick" and
		// record loop index {1}.
		req.put("pick-1", new String[] {"on"});
		req.put("r", new String[] {"R02"});
		assertEquals("pick", WindowManager.applyRequest(win, req));
		assertArrayEquals(new int[] {1}, win.getActionLoopIndex());
		FieldMap field = win.getFieldMap();
		assertEquals("y", field.getFieldMap("rows", 1).getValueString("item"));
		assertEquals("", field.getFieldMap("rows", 0).getValueString("item"));
		assertEquals("R02", field.getGroupValue("r"));
		assertFalse(field.getValueBoolean("flag"));

		offline.action(win, "pick");
		assertEquals("pick 1", field.getValueString("msg"));
		// Setting the group to R01 makes the R01 radio render as checked.
		field.setGroupValue("r", "R01");
		assertTrue(win.createHtml().contains("value=\"R01\" checked"));
	}

	/** ラジオのグループは送信名が同じもの：行のレベル0のラジオは画面のグループ、setGroupLoopLevel(1)なら行ごとのグループ */
	@Test
	public void radioGroupsFollowTheGroupLevel() {
		TestMainWindow win = new TestMainWindow();
		FieldMap field = win.getFieldMap();
		field.addFieldMap("rows", win.createLoopFieldMap("rows"));
		FieldMap row0 = field.getFieldMap("rows", 0);
		FieldMap row1 = field.getFieldMap("rows", 1);
		// Row radios named "r$x" use the default group level 0, so they join the screen-level
		// group "r". Posting r=X1 selects row 1's radio: the screen group reads X1, while row 1's
		// own group reads null.
		row0.setValue("r$x", "X0");
		row1.setValue("r$x", "X1");
		Map<String, String[]> req = new HashMap<String, String[]>();
		req.put("r", new String[] {"X1"});
		WindowManager.applyRequest(win, req);
		assertEquals("X1", field.getGroupValue("r"));
		assertEquals(null, row1.getGroupValue("r"));
		// Because they form one group, selecting R01 on the screen unchecks row 1's X1 radio.
		field.setGroupValue("r", "R01");
		assertFalse(row1.getValueBoolean("r$x"));

		// At level 1, each row becomes its own group and is submitted under a row-suffixed name,
		// such as "r-1" for row 1.
		row0.setGroupLoopLevel("r$x", 1);
		row1.setGroupLoopLevel("r$x", 1);
		assertTrue(win.createHtml().contains("<input type=\"radio\" name=\"r-1\" value=\"X1\">"));
		req.clear();
		req.put("r", new String[] {"R02"});
		req.put("r-0", new String[] {"X0"});
		WindowManager.applyRequest(win, req);
		assertEquals("R02", field.getGroupValue("r"));
		assertEquals("X0", row0.getGroupValue("r"));
		// Nothing was posted for "r-1", so row 1's group reads "".
		assertEquals("", row1.getGroupValue("r"));
		// The expected result: row 1's radio, whose value is X1, becomes selected in row 1's own
		// group. The screen group stays R02 and row 0 keeps X0.
		field.setGroupValue("r", "X1");
		assertEquals("X1", row1.getGroupValue("r"));
		assertEquals("R02", field.getGroupValue("r"));
		assertEquals("X0", row0.getGroupValue("r"));
	}

	/** Beanの数値と日時：setBeanの文字列をgetBeanが読み戻し、空のフィールドは基本型なら変えず、オブジェクト型はnull */
	@Test
	public void beanNumbersAndDatesRoundTrip() {
		TestMainWindow win = new TestMainWindow();
		TypedBean bean = new TypedBean();
		// setBean copies the int name and the Date memo into the window fields of the same names,
		// and getBean is expected to parse the text back into the same values.
		bean.setName(42);
		bean.setMemo(new Date(1000000000000L));
		win.setBean(bean);
		TypedBean back = new TypedBean();
		win.getBean(back);
		assertEquals(42, back.getName());
		assertEquals(bean.getMemo(), back.getMemo());

		// With empty fields, the int property keeps its old 42, while the Date property is set to
		// null.
		win.getFieldMap().setValue("name", "");
		win.getFieldMap().setValue("memo", "");
		win.getBean(back);
		assertEquals(42, back.getName());
		assertEquals(null, back.getMemo());
	}

	/** 型の違うプロパティを持つBean */
	public static class TypedBean {
		private int name;
		private Date memo;

		public int getName() {
			return name;
		}
		public void setName(int name) {
			this.name = name;
		}
		public Date getMemo() {
			return memo;
		}
		public void setMemo(Date memo) {
			this.memo = memo;
		}
	}
}

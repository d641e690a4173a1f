/*
 * Generates the master-maintenance sample for the Goods fixture and points its db.xml at an
 * in-memory H2 database. It then builds the sources, creates the table from the generated DDL and
 * drives the generated screens through OfflineEntryPoint. maintain is public and static so the App
 * Engine test can reuse it. It depends only on the package name and the field names of the
 * mntGoods fixture, not on how the data is stored. The second test turns the code column into
 * fixed-length char with equality search and checks that a padded value is still found.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.mnt;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.h2.tools.RunScript;
import org.junit.Test;

/**
 * マスターメンテナンスサンプル出力のテスト（出力した一式をコンパイルし、画面を H2 で動かす）
 */
public class MstMntSampleTest {

	/** テスト用のデータベース */
	private static final String URL = "jdbc:h2:mem:gen2mnt;DB_CLOSE_DELAY=-1";

	@Test
	public void sampleScreensMaintainTableOnH2() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		AttributeFileImage image = new MstMntSample().create(
				params("targetInterface", data.getDataId(), "package", "gen2.mnt", "db", "h2"), project);
		assertEquals("GoodsMstMntSample.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().toString(), files.keySet().containsAll(java.util.Arrays.asList(
				"GoodsCreateTable.sql", "Goods.java", "GoodsDao.java", "DaoTransaction.java", "GoodsList.java",
				"GoodsList.html", "GoodsReference.html", "GoodsInsert.html", "GoodsUpdate.html", "GoodsStartApp.java",
				"web.xml", "db.xml", "readMe.txt", "prototype.js", "pirka.js", "pirkaiop.css")));
		assertTrue(ScreenFixture.text(files, "web.xml").contains("<servlet-class>gen2.mnt.GoodsStartApp</servlet-class>"));
		assertTrue(ScreenFixture.text(files, "readMe.txt").contains("パッケージ gen2.mnt を作成し"));
		// db.xml is rewritten before the build, so the compiled screens connect to the same
		// in-memory database this test fills; the text is written back as MS932 bytes.
		files.put("db.xml", ScreenFixture.text(files, "db.xml").replace("jdbc:h2:~/pirkasample", URL).getBytes("MS932"));
		ScreenFixture.build(files, "gen2.mnt");

		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so the
		// table made here is still there when the screens open their own connections.
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		// The table must exist before any screen queries it.
		RunScript.execute(connection, new StringReader(ScreenFixture.text(files, "GoodsCreateTable.sql")));
		maintain("gen2.mnt");
		connection.close();
	}

	/**
	 * ScreenFixture.mntGoods の画面（パッケージ packageName）で一覧・新規（チェックエラー）・照会・修正・検索・削除を行う
	 */
	public static void maintain(String packageName) throws Exception {
		// The entry point is a shared singleton; a session is started before any display or
		// action.
		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		ByteArrayOutputStream html = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Displaying with DISPLAY_HTML writes the page to standard output, so it is captured as
		// UTF-8 and the original stream is restored in finally even if display throws.
		System.setOut(new PrintStream(html, true, "UTF-8"));
		// The class only exists once the sample has been built, so this must run after
		// ScreenFixture.build.
		PirkaWindow list = (PirkaWindow) Class.forName(packageName + ".GoodsList").newInstance();
		try {
			ep.display(list, OfflineEntryPoint.DISPLAY_HTML);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(html.toString("UTF-8").contains("商品 一覧表"));

		// 新規：必須のコードが空ならエラーで同じ画面、入れれば登録して一覧に戻る
		PirkaWindow insert = (PirkaWindow) ep.action(list, "insert");
		assertEquals("GoodsInsert", insert.getClass().getSimpleName());
		// With the required code empty, regist stays on the same window instance and stocks at
		// least one error message.
		assertSame(insert, ep.action(insert, "regist"));
		assertTrue(insert.getErrorMessageStocker().getErrorMessageList().size() > 0);
		FieldMap fm = insert.getFieldMap();
		// Values cover each field type of the fixture: text code, integer qty, a 12-digit total, a
		// two-decimal price, a date, a time, a timestamp and a boolean.
		fm.setValue("code", "A1");
		fm.setValue("qty", "12");
		fm.setValue("total", "123456789012");
		fm.setValue("price", "12.50");
		fm.setValue("sday", "2024/02/29");
		fm.setValue("stime", "12:34:56");
		fm.setValue("stamp", "2024/02/29 12:34:56");
		fm.setValue("active", true);
		// A valid regist goes back to the very same list instance.
		assertSame(list, ep.action(insert, "regist"));

		// 一覧：登録した行が表示される
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("listLoop"));
		FieldMap row = list.getFieldMap().getFieldMap("listLoop", 0);
		assertEquals("A1", row.getValueString("code"));
		assertEquals("2024/02/29 12:34:56", row.getValueString("stamp"));

		// 照会
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow reference = (PirkaWindow) ep.action(list, "reference");
		assertEquals("12.50", reference.getFieldMap().getValueString("price"));
		assertEquals("2024/02/29", reference.getFieldMap().getValueString("sday"));
		// Booleans read back as text: true shows ○ here, and false shows － after the update below.
		assertEquals("○", reference.getFieldMap().getValueString("active"));
		assertSame(list, ep.action(reference, "back"));

		// 修正：主キーは表示のみ、他の項目を更新する
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow update = (PirkaWindow) ep.action(list, "update");
		assertEquals("A1", update.getFieldMap().getValueString("code"));
		assertEquals("12", update.getFieldMap().getValueString("qty"));
		assertTrue(update.getFieldMap().getValueBoolean("active"));
		update.getFieldMap().setValue("qty", "99");
		update.getFieldMap().setValue("active", false);
		assertSame(list, ep.action(update, "regist"));
		ep.display(list, 0);
		row = list.getFieldMap().getFieldMap("listLoop", 0);
		assertEquals("99", row.getValueString("qty"));
		assertEquals("－", row.getValueString("active"));

		// 検索（前方一致）と削除
		list.getFieldMap().setValue("s_code", "B");
		ep.action(list, "search");
		ep.display(list, 0);
		assertEquals(0, list.getFieldMap().getFieldMapSize("listLoop"));
		list.getFieldMap().setValue("s_code", "A");
		ep.action(list, "search");
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("listLoop"));
		list.setActionLoopIndex(new int[] {0});
		// Delete stays on the list; the redisplay then shows no rows.
		PirkaRespons after = ep.action(list, "delete");
		assertSame(list, after);
		ep.display(list, 0);
		assertEquals(0, list.getFieldMap().getFieldMapSize("listLoop"));
	}

	@Test
	public void equalSearchFindsFixedLengthCode() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		// コードは固定長（char、値は空白で埋まる）で、等しい値で検索する
		Integer[] ids = data.getEnableItemIdList();
		data.setAttribute(ids[0], GeneratorFixture.DB, "varchar", new AttributeData(false));
		data.setAttribute(ids[0], ScreenFixture.MNT, "searchLike", new AttributeData(false));
		Map<String, byte[]> files = files(new MstMntSample().create(
				params("targetInterface", data.getDataId(), "package", "gen2.mntchar", "db", "h2"), project));
		// A database name of its own keeps this table apart from the gen2mnt one.
		String url = "jdbc:h2:mem:gen2mntchar;DB_CLOSE_DELAY=-1";
		files.put("db.xml", ScreenFixture.text(files, "db.xml").replace("jdbc:h2:~/pirkasample", url).getBytes("MS932"));
		ScreenFixture.build(files, "gen2.mntchar");
		Connection connection = DriverManager.getConnection(url, "sa", "");
		RunScript.execute(connection, new StringReader(ScreenFixture.text(files, "GoodsCreateTable.sql")));
		// The row is inserted with plain SQL, setting only code, so no screen pads or trims the
		// value.
		connection.createStatement().execute("INSERT INTO Goods (code) VALUES ('A1')");

		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		PirkaWindow list = (PirkaWindow) Class.forName("gen2.mntchar.GoodsList").newInstance();
		// The search value is given without the padding the char column stores; one row must still
		// come back.
		list.getFieldMap().setValue("s_code", "A1");
		ep.action(list, "search");
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("listLoop"));
		connection.close();
	}
}

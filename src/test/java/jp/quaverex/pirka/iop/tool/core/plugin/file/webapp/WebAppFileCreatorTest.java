/*
 * Generates the web-application screens as HTML plus Java, together with the DAO, the record
 * class, a db.xml file and the table script, for an in-memory H2 database. It builds everything
 * into the test classpath and drives the screens through OfflineEntryPoint by firing button names
 * and reading FieldMap values. The first test covers insert, reference, update, search, clear and
 * delete on goods. The second covers uploaded search templates for each offered charset, and the
 * check that fails once the plugin is detached. The third covers a maker/item model whose detail
 * rows are added, validated, saved and deleted.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.webapp;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Map;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.h2.tools.RunScript;
import org.junit.Test;

/**
 * WEBアプリケーション HTMLファイル・Javaソースファイル出力のテスト（DAO・レコードと合わせて H2 で画面を動かす）
 */
public class WebAppFileCreatorTest {

	/** テスト用のデータベース */
	private static final String URL = "jdbc:h2:mem:gen2web;DB_CLOSE_DELAY=-1";

	@Test
	public void generatedScreensMaintainTableOnH2() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.webGoods(project);
		int id = data.getDataId();
		// The same interface serves as searcher and target, and the empty HTML file names mean no
		// template is uploaded.
		AttributeFileImage image = new WebAppFileCreator().create(params("searcherInterface", id, "searcherHtmlFile", "",
				"targetInterface", id, "targetHtmlFile", "", "charSet", "UTF-8", "package", "gen2.web", "logout", true), project);
		assertEquals("GoodsHtml.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().toString(), files.keySet().containsAll(Arrays.asList("GoodsList.html", "GoodsList.java",
				"GoodsReference.html", "GoodsInsert.html", "GoodsUpdate.java", "prototype.js", "pirka.js", "readMe.txt",
				"log4j-1.2.16.jar", "log4j.properties", "readMeLog.txt")));
		// 画面ごとのボタン（<!-- $! モード --> の行）
		assertTrue(ScreenFixture.text(files, "GoodsUpdate.html").contains("<input type=\"submit\" name=\"delete_button\" value=\"削除\">"));
		assertTrue(!ScreenFixture.text(files, "GoodsInsert.html").contains("delete_button"));
		// In the web-app screens, field names take the prefix field_, which is also used in the
		// FieldMap calls below.
		assertTrue(ScreenFixture.text(files, "GoodsReference.html").contains("<span name=\"field_price\"></span>"));
		files.putAll(files(new DaoFileCreator().create(params("targetInterface", id, "package", "gen2.web",
				"db", "h2", "common", true, "logout", false), project)));
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", id, "package", "gen2.web"), project)));
		// The generated code reads its connection from db.xml, which build copies to the classpath
		// root.
		files.put("db.xml", dbXml(URL));
		ScreenFixture.build(files, "gen2.web");

		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive between connections, so the
		// table made on this connection is visible to the generated DAO's own connections.
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		// The CREATE TABLE script comes from DataBaseFileCreator for the same interface and
		// dialect, so its columns match what the DAO expects.
		RunScript.execute(connection, new StringReader(ScreenFixture.text(files(new DataBaseFileCreator().create(
				params("targetInterface", id, "db", "h2"), project)), "GoodsCreateTable.sql")));

		// OfflineEntryPoint is a shared instance, and a session must be started before windows are
		// displayed or actions run.
		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		// The class exists only because build compiled it into the test classes folder, so it is
		// loaded by name.
		PirkaWindow list = (PirkaWindow) Class.forName("gen2.web.GoodsList").newInstance();
		ep.display(list, OfflineEntryPoint.DISPLAY_HTML);

		// 新規：必須のコードが空ならエラー、入れれば登録して一覧に戻る
		PirkaWindow insert = (PirkaWindow) ep.action(list, "goto_insert_button");
		// Saving with code empty keeps the insert window, because webGoods makes code the only
		// required item; that gives exactly one error.
		assertSame(insert, ep.action(insert, "save_button"));
		assertEquals(1, insert.getErrorMessageStocker().getErrorMessageList().size());
		FieldMap fm = insert.getFieldMap();
		fm.setValue("field_code", "A1");
		fm.setValue("field_qty", "12");
		fm.setValue("field_price", "12.50");
		// Dates are entered as yyyy/MM/dd and timestamps as yyyy/MM/dd HH:mm:ss, and the list
		// shows the date back in the same format.
		fm.setValue("field_sday", "2024/02/29");
		fm.setValue("field_stamp", "2024/02/29 12:34:56");
		fm.setValue("field_active", true);
		// A successful save returns the list window, which must be displayed again before its
		// list_loop reflects the new row.
		assertSame(list, ep.action(insert, "save_button"));
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("list_loop"));
		assertEquals("2024/02/29", list.getFieldMap().getFieldMap("list_loop", 0).getValueString("field_sday"));

		// 照会
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow reference = (PirkaWindow) ep.action(list, "goto_reference_button");
		// Price comes back as "12.50", with its two decimal places kept.
		assertEquals("12.50", reference.getFieldMap().getValueString("field_price"));
		assertSame(list, ep.action(reference, "return_button"));

		// 修正：コードは表示のみ、数量と有効を更新
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow update = (PirkaWindow) ep.action(list, "goto_update_button");
		// webGoods makes code display-only on update, yet its value is still filled into the form.
		assertEquals("A1", update.getFieldMap().getValueString("field_code"));
		assertTrue(update.getFieldMap().getValueBoolean("field_active"));
		update.getFieldMap().setValue("field_qty", "99");
		update.getFieldMap().setValue("field_active", false);
		assertSame(list, ep.action(update, "save_button"));
		ep.display(list, 0);
		assertEquals("99", list.getFieldMap().getFieldMap("list_loop", 0).getValueString("field_qty"));

		// 検索（有効のみ）では出ない、クリアすると出る
		list.getFieldMap().setValue("param_field_active", true);
		ep.action(list, "search_button");
		ep.display(list, 0);
		assertEquals(0, list.getFieldMap().getFieldMapSize("list_loop"));
		ep.action(list, "clear_button");
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("list_loop"));

		// 削除（修正画面）
		list.setActionLoopIndex(new int[] {0});
		update = (PirkaWindow) ep.action(list, "goto_update_button");
		// On the update screen, delete removes the row and returns to the list, which is then
		// empty.
		assertSame(list, ep.action(update, "delete_button"));
		ep.display(list, 0);
		assertEquals(0, list.getFieldMap().getFieldMapSize("list_loop"));
		connection.close();
	}

	@Test
	public void uploadedTemplateIsUsedAndInterfaceNeedsAttachment() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.webGoods(project);
		int id = data.getDataId();
		// The template is split by its #! marker comments; #field-title# and #name# are filled per
		// search item, as the assertion below shows for code.
		String search = "<!-- #! html -->\n<html><body><form name=\"f\">\n<!-- #! search field -->\n#field-title#\n"
				+ "<!-- #! search field text -->\n<input type=\"text\" name=\"#name#\">\n<!-- #! html end -->\n</form></body></html>\n";
		// This ends up holding the parameters from the last charset in the loop, and it is reused
		// for the checkParameter call after the plugin is detached.
		java.util.HashMap<String, ParameterData> params = null;
		// 画面で選べる文字コード（Shift-JIS / EUC / UTF-8）ごとに、その文字コードの雛形を読む
		for (ParameterItem item : new WebAppFileCreator().getParameterItems()) {
			if (!"charSet".equals(item.getName())) {
				continue;
			}
			for (Selecter charSet : item.getSelecter()) {
				params = params("searcherInterface", id, "targetInterface", id,
						"targetHtmlFile", "", "charSet", charSet.getValue(), "package", "gen2.web2", "logout", false);
				// The uploaded template is passed as a file name with bytes, encoded in the
				// charset chosen for that loop pass.
				params.put("searcherHtmlFile", new ParameterData("search.html", search.getBytes(charSet.getValue())));
				Map<String, byte[]> files = files(new WebAppFileCreator().create(params, project));
				String list = ScreenFixture.text(files, "GoodsList.html");
				// The output joins lines with CRLF even though the template uses LF, and the code
				// item's search name becomes param_field_code.
				assertTrue(list, list.contains("コード（前方一致）\r\n<input type=\"text\" name=\"param_field_code\">"));
			}
		}
		// Once WEBAPP is detached, checkParameter must refuse the interface with a message telling
		// the user it has to be attached.
		data.dettach(ScreenFixture.WEBAPP);
		try {
			new WebAppFileCreator().checkParameter(params, project, null);
			fail();
		} catch (InterfaceException e) {
			assertTrue(e.getMessage().contains("アッタッチする必要があります"));
		}
	}

	/** 生成された DaoTransaction が読む接続情報（H2） */
	private static byte[] dbXml(String url) throws Exception {
		// The file uses the java.util.Properties XML format with driver, url, user and an empty
		// password, matching the sa login that the tests use for H2.
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
				+ "<properties><entry key=\"driver\">org.h2.Driver</entry><entry key=\"url\">" + url + "</entry>"
				+ "<entry key=\"user\">sa</entry><entry key=\"password\"></entry></properties>").getBytes("UTF-8");
	}

	@Test
	public void modelWithListItemKeepsRows() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		// Each row is name, type and, when present, a primary-key flag; maker is keyed by mcode.
		InterfaceData maker = GeneratorFixture.table(project, "maker", new Object[][] {{"mcode", FieldType.STRING, true}, {"mname", FieldType.STRING}});
		// item has a two-part key, maker plus ino, so several item rows can belong to one maker.
		InterfaceData item = GeneratorFixture.table(project, "item", new Object[][] {
				{"maker", FieldType.STRING, true}, {"ino", FieldType.NUM, true}, {"iname", FieldType.STRING}});
		// メーカーと品目のリスト（1:n、リスト名は結合項目の名前 maker）のモデル
		InterfaceData makerSet = GeneratorFixture.model(project, "makerSet", new int[] {maker.getDataId(), item.getDataId()},
				"mcode", "primaryKey", "true", "mcode", "linkNo", "01", "maker", "linkNo", "01", "maker", "linkOptionType", "1:n");
		maker.attach(ScreenFixture.WEBAPP);
		makerSet.attach(ScreenFixture.WEBAPP);
		// 品目の iname（日本語名 iname）は必須
		item.attach(ScreenFixture.WEBAPP);
		// Index 2 of item's items is iname, the third row given to table above.
		item.setAttribute(item.getAllItemIdList()[2], ScreenFixture.WEBAPP, "required", new AttributeData(true));
		java.util.HashMap<String, byte[]> files = new java.util.HashMap<String, byte[]>();
		String sql = "";
		// Each table gets its own DAO, record class and CREATE TABLE script; the scripts are
		// collected so one RunScript call makes both tables.
		for (InterfaceData table : new InterfaceData[] {maker, item}) {
			files.putAll(files(new DaoFileCreator().create(params("targetInterface", table.getDataId(), "package", "gen2.model",
					"db", "h2", "common", true, "logout", false), project)));
			files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", table.getDataId(), "package", "gen2.model"), project)));
			sql += ScreenFixture.text(files(new DataBaseFileCreator().create(params("targetInterface", table.getDataId(), "db", "h2"), project)),
					table == maker ? "MakerCreateTable.sql" : "ItemCreateTable.sql");
		}
		// The model has no table of its own; its record class and VirtualDbTableFileCreator's
		// output stand between the screens and the two table DAOs.
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", makerSet.getDataId(), "package", "gen2.model"), project)));
		files.putAll(files(new VirtualDbTableFileCreator().create(params("targetInterface", makerSet.getDataId(), "package", "gen2.model",
				"logout", false), project)));
		// The list screen searches maker, while the insert, reference and update screens edit the
		// whole makerSet model.
		Map<String, byte[]> web = files(new WebAppFileCreator().create(params("searcherInterface", maker.getDataId(), "searcherHtmlFile", "",
				"targetInterface", makerSet.getDataId(), "targetHtmlFile", "", "charSet", "UTF-8", "package", "gen2.model", "logout", false), project));
		String insertHtml = ScreenFixture.text(web, "MakerSetInsert.html");
		assertTrue(insertHtml, insertHtml.contains("<div type=\"loop\" name=\"maker_loop\">"));
		assertTrue(insertHtml.contains("<input type=\"text\" name=\"field_maker_iname\" value=\"\">"));
		assertTrue(insertHtml.contains("<input type=\"submit\" name=\"maker_line_insert_button_end\" value=\"行追加\">"));
		files.putAll(web);
		// A separate in-memory database name keeps these tables apart from the goods table of the
		// first test.
		files.put("db.xml", dbXml("jdbc:h2:mem:gen2model;DB_CLOSE_DELAY=-1"));
		ScreenFixture.build(files, "gen2.model");
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:gen2model;DB_CLOSE_DELAY=-1", "sa", "");
		RunScript.execute(connection, new StringReader(sql));

		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		PirkaWindow list = (PirkaWindow) Class.forName("gen2.model.MakerList").newInstance();
		ep.display(list, 0);
		PirkaWindow insert = (PirkaWindow) ep.action(list, "goto_insert_button");
		FieldMap fm = insert.getFieldMap();
		fm.setValue("field_mcode", "M1");
		fm.setValue("field_mname", "maker1");
		// 行を2つ追加して入力する（必須の iname が空の行は、項目名でなく日本語名でエラー）
		ep.action(insert, "maker_line_insert_button_end");
		ep.action(insert, "maker_line_insert_button_end");
		assertEquals(2, fm.getFieldMapSize("maker_loop"));
		// Both rows leave the required iname empty, so save stays on the insert window and reports
		// one error per row.
		assertSame(insert, ep.action(insert, "save_button"));
		ep.display(insert, 0);
		String html = insert.createHtml();
		// The message uses the item's Japanese name, which here is also iname, once for each of
		// the two rows.
		assertTrue(html, html.contains(">iname：未入力です<br>iname：未入力です<"));
		for (int i = 0; i < 2; i++) {
			// The rows get ino 1 and 2, so the composite keys differ, and iname i1 and i2, which
			// are checked by position later.
			fm.getFieldMap("maker_loop", i).setValue("field_maker_ino", String.valueOf(i + 1));
			fm.getFieldMap("maker_loop", i).setValue("field_maker_iname", "i" + (i + 1));
		}
		// One save stores the maker and both items, and the list shows one maker row.
		assertSame(list, ep.action(insert, "save_button"));
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("list_loop"));
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow reference = (PirkaWindow) ep.action(list, "goto_reference_button");
		assertEquals("maker1", reference.getFieldMap().getValueString("field_mname"));
		assertEquals(2, reference.getFieldMap().getFieldMapSize("maker_loop"));
		assertEquals("i2", reference.getFieldMap().getFieldMap("maker_loop", 1).getValueString("field_maker_iname"));
		ep.action(reference, "return_button");

		// 修正：1行目を削除して更新する
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow update = (PirkaWindow) ep.action(list, "goto_update_button");
		assertEquals(2, update.getFieldMap().getFieldMapSize("maker_loop"));
		// Here the loop index selects a detail row, the first item, for the line-delete button.
		update.setActionLoopIndex(new int[] {0});
		ep.action(update, "maker_line_delete_button");
		assertSame(list, ep.action(update, "save_button"));
		list.setActionLoopIndex(new int[] {0});
		reference = (PirkaWindow) ep.action(list, "goto_reference_button");
		assertEquals(1, reference.getFieldMap().getFieldMapSize("maker_loop"));
		// After i1 is deleted, i2 moves to index 0, so the saved update really removed a row
		// instead of keeping both.
		assertEquals("i2", reference.getFieldMap().getFieldMap("maker_loop", 0).getValueString("field_maker_iname"));
		connection.close();
	}
}

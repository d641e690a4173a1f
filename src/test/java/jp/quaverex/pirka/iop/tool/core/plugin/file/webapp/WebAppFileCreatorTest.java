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
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;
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
		assertTrue(ScreenFixture.text(files, "GoodsReference.html").contains("<span name=\"field_price\"></span>"));
		files.putAll(files(new DaoFileCreator().create(params("targetInterface", id, "package", "gen2.web",
				"db", "h2", "common", true, "logout", false), project)));
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", id, "package", "gen2.web"), project)));
		files.put("db.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
				+ "<properties><entry key=\"driver\">org.h2.Driver</entry><entry key=\"url\">" + URL + "</entry>"
				+ "<entry key=\"user\">sa</entry><entry key=\"password\"></entry></properties>").getBytes("UTF-8"));
		ScreenFixture.build(files, "gen2.web");

		Connection connection = DriverManager.getConnection(URL, "sa", "");
		RunScript.execute(connection, new StringReader(ScreenFixture.text(files(new DataBaseFileCreator().create(
				params("targetInterface", id, "db", "h2"), project)), "GoodsCreateTable.sql")));

		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		ep.setOut(new java.io.PrintStream(new java.io.ByteArrayOutputStream()));
		PirkaWindow list = (PirkaWindow) Class.forName("gen2.web.GoodsList").newInstance();
		ep.display(list, OfflineEntryPoint.DISPLAY_HTML);

		// 新規：必須のコードが空ならエラー、入れれば登録して一覧に戻る
		PirkaWindow insert = (PirkaWindow) ep.action(list, "goto_insert_button");
		assertSame(insert, ep.action(insert, "save_button"));
		assertEquals(1, insert.getErrorMessageStocker().getErrorMessageList().size());
		FieldMap fm = insert.getFieldMap();
		fm.setValue("field_code", "A1");
		fm.setValue("field_qty", "12");
		fm.setValue("field_price", "12.50");
		fm.setValue("field_sday", "2024/02/29");
		fm.setValue("field_stamp", "2024/02/29 12:34:56");
		fm.setValue("field_active", true);
		assertSame(list, ep.action(insert, "save_button"));
		ep.display(list, 0);
		assertEquals(1, list.getFieldMap().getFieldMapSize("list_loop"));
		assertEquals("2024/02/29", list.getFieldMap().getFieldMap("list_loop", 0).getValueString("field_sday"));

		// 照会
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow reference = (PirkaWindow) ep.action(list, "goto_reference_button");
		assertEquals("12.50", reference.getFieldMap().getValueString("field_price"));
		assertSame(list, ep.action(reference, "return_button"));

		// 修正：コードは表示のみ、数量と有効を更新
		list.setActionLoopIndex(new int[] {0});
		PirkaWindow update = (PirkaWindow) ep.action(list, "goto_update_button");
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
		String search = "<!-- #! html -->\n<html><body><form name=\"f\">\n<!-- #! search field -->\n#field-title#\n"
				+ "<!-- #! search field text -->\n<input type=\"text\" name=\"#name#\">\n<!-- #! html end -->\n</form></body></html>\n";
		java.util.HashMap<String, ParameterData> params = params("searcherInterface", id, "targetInterface", id,
				"targetHtmlFile", "", "charSet", "Shift_JIS", "package", "gen2.web2", "logout", false);
		params.put("searcherHtmlFile", new ParameterData("search.html", search.getBytes("Shift_JIS")));
		Map<String, byte[]> files = files(new WebAppFileCreator().create(params, project));
		String list = ScreenFixture.text(files, "GoodsList.html");
		assertTrue(list, list.contains("コード（前方一致）\r\n<input type=\"text\" name=\"param_field_code\">"));
		data.dettach(ScreenFixture.WEBAPP);
		try {
			new WebAppFileCreator().checkParameter(params, project, null);
			fail();
		} catch (InterfaceException e) {
			assertTrue(e.getMessage().contains("アッタッチする必要があります"));
		}
	}
}

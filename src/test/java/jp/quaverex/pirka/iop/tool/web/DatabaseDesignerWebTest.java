/*
 * Drives the interface designer screen through IopBrowser. Each test creates a table over JDBC and
 * fills in the connection form. It then picks the table from the loaded list, creates the
 * interface and reads the resulting item spans. The three tests cover H2, the Oracle branch run
 * against H2 in Oracle mode, and a separate PostgreSQL server.
 */
package jp.quaverex.pirka.iop.tool.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * データベースメタ情報からのインターフェース作成を画面から行うテスト.<br>
 * H2（組み込み）、Oracle（Oracleのドライバを読み込み、接続はOracleモードのH2）、PostgreSQL（localhost:5432 の
 * データベース iop、ユーザ iop／パスワード iop。.ci/run が用意します）。
 */
public class DatabaseDesignerWebTest {

	/** テーブルを作り、画面でテーブル一覧を取得してインターフェースを作成し、その表示を返します */
	static IopBrowser design(String db, String url, String user, String password, String table, String ddl) throws Exception {
		// The table is created here over JDBC so that the screen has a table to read.
		Connection con = DriverManager.getConnection(url, user, password);
		Statement st = con.createStatement();
		// Dropping first means a table left by an earlier run does not make CREATE fail.
		st.execute("DROP TABLE IF EXISTS " + table);
		st.execute(ddl);
		IopBrowser b = IopToolWebTest.newProject().press("interfaceDesigner-3");
		// Starting with an empty form must report every required field, joined with <br>.
		b.press("start");
		assertEquals("データベース：未入力です<br>接続文字列：未入力です<br>ログインID：未入力です<br>テーブル名：未入力です<br>"
				+ "インターフェース名（日本語名）：未入力です", b.error());
		// attributeButton-4 with the connection values loads the table names into the table
		// select, so an option for the new table must appear.
		b.press("attributeButton-4", "attributeSelect-0", db, "attributeText-1", url, "attributeText-2", user, "attributeText-3", password);
		assertTrue(b.html, b.html.contains("<option value=\"" + table + "\">" + table + "</option>"));
		b.press("start", "attributeSelect-5", table, "attributeText-6", "商品");
		// press(null) sends the form with no button name; the message span then reports
		// completion.
		assertEquals("正常に終了しました", b.press(null).span("message"));
		// The table is dropped once the interface exists; the checks below read the interface, not
		// the table.
		st.execute("DROP TABLE " + table);
		con.close();
		// Two backs, then the web designer and its item 0-0, land on the screen that lists the new
		// interface's items.
		return b.press("back").press("back").press("interfaceDesignerWeb").press("interfaceItem-0-0");
	}

	/** H2 のテーブルから作成：主キー、IDENTITY は自動連番、型と長さ、DataBaseFileCreator の属性 */
	@Test
	public void h2() throws Exception {
		IopBrowser b = design("h2", "jdbc:h2:mem:iopweb;DB_CLOSE_DELAY=-1", "sa", "", "ITEM",
				"CREATE TABLE ITEM (ID IDENTITY PRIMARY KEY, NAME VARCHAR(40) NOT NULL, PRICE DECIMAL(10,2) DEFAULT 0, QTY INTEGER)");
		assertEquals("ITEM ( 0001 : 商品 )", b.span("myInfo"));
		// Span names end in the column position: ID is column 0, numeric and primary key.
		assertEquals("ID|NUM|○", b.span("name-0") + "|" + b.span("type-0") + "|" + b.span("primaryKey-0"));
		// The IDENTITY column shows ○ and IDENTITY in its attach values.
		assertEquals("○|IDENTITY", b.span("attachValue-0-5") + "|" + b.span("attachValue-0-4"));
		assertEquals("NAME|STRING|40|varchar(40)", b.span("name-1") + "|" + b.span("type-1") + "|" + b.span("length-1") + "|" + b.span("attachValue-1-4"));
		// DECIMAL(10,2) gives length 10 and sub-length 2.
		assertEquals("10|2", b.span("length-2") + "|" + b.span("subLength-2"));
		// INTEGER comes through as NUM with length 10.
		assertEquals("NUM|10", b.span("type-3") + "|" + b.span("length-3"));
		assertEquals("データベーステーブル定義ファイル出力", b.span("attachName-0"));
		// The NAME row, declared NOT NULL, shows ○ in attachValue-1-1; the PRICE row, declared
		// DEFAULT 0, shows 0 in attachValue-2-2.
		assertEquals("○", b.span("attachValue-1-1"));
		assertEquals("0", b.span("attachValue-2-2"));
	}

	/** Oracle の分岐：ドライバ oracle.jdbc.driver.OracleDriver を読み、Oracle モードの H2 に接続 */
	@Test
	public void oracleBranchOnH2InOracleMode() throws Exception {
		// The db value oracle picks the Oracle branch while the URL is H2 in Oracle mode;
		// NUMBER(10) comes through as NUM and VARCHAR2 as STRING.
		IopBrowser b = design("oracle", "jdbc:h2:mem:iopora;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "", "ITEM",
				"CREATE TABLE ITEM (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(40))");
		assertEquals("ID|NUM|○", b.span("name-0") + "|" + b.span("type-0") + "|" + b.span("primaryKey-0"));
		assertEquals("NAME|STRING", b.span("name-1") + "|" + b.span("type-1"));
	}

	/** PostgreSQL のテーブルから作成：serial は自動連番、bit は文字列 */
	@Test
	public void postgreSql() throws Exception {
		// This test needs a reachable PostgreSQL server; serial shows as ○ and serial, and bit(3)
		// comes through as STRING.
		IopBrowser b = design("postgreSQL", "jdbc:postgresql://localhost:5432/iop", "iop", "iop", "iop_web_item",
				"CREATE TABLE iop_web_item (id serial PRIMARY KEY, name varchar(40) NOT NULL, flags bit(3))");
		assertEquals("id|NUM|○", b.span("name-0") + "|" + b.span("type-0") + "|" + b.span("primaryKey-0"));
		assertEquals("○|serial", b.span("attachValue-0-5") + "|" + b.span("attachValue-0-4"));
		assertEquals("flags|STRING", b.span("name-2") + "|" + b.span("type-2"));
	}
}

/*
 * Checks the CREATE TABLE scripts that DataBaseFileCreator writes for H2, PostgreSQL and Oracle.
 * The create helper sets up goods with a varchar code, an auto-numbered qty, and a price with
 * default 0 and not null. run executes the script, then inserts two rows without qty or price and
 * checks the numbering and the default. The H2 and PostgreSQL scripts run against a database,
 * while the Oracle script is only checked as text. One more test builds a two-key table whose
 * second key is an H2 identity.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.DB;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.goods;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;

import org.junit.Test;

/**
 * テーブル定義ファイル出力のテスト
 */
public class DataBaseFileCreatorTest {

	/**
	 * 全ての項目型と自動連番のテーブル定義を作る
	 */
	private String create(String db) throws Exception {
		// Each call uses a new project, so the four dialect tests build the same table
		// independently.
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = goods(project, DB);
		// 数量は自動連番（シーケンス）、単価はデフォルト値、コードは可変長
		Integer[] ids = data.getEnableItemIdList();
		data.setAttribute(ids[0], DB, "varchar", new AttributeData(true));
		data.setAttribute(ids[1], DB, "autoIncrement", new AttributeData(true));
		// Price is the fourth enabled item; default "0" with not null makes a row inserted without
		// price read back as zero.
		data.setAttribute(ids[3], DB, "default", new AttributeData("0"));
		data.setAttribute(ids[3], DB, "notNull", new AttributeData(true));
		AttributeFileImage image = new DataBaseFileCreator().create(
				params("targetInterface", data.getDataId(), "db", db), project);
		assertEquals("GoodsCreateTable.sql", image.getFileNmae());
		// Decoded as MS932, the encoding the other creator tests also use for generated files.
		return new String(image.getFileImage(), "MS932");
	}

	/**
	 * Runs the script part by part, then inserts A and B without qty. Ordered by code, qty must
	 * come back as 1 then 2, which shows the numbering, and A's price must be zero from the
	 * default. The connection is closed in finally whatever fails.
	 */
	private void run(Connection connection, String sql) throws SQLException {
		try {
			Statement statement = connection.createStatement();
			for (String part : sql.split(";")) {
				if (part.trim().length() > 0) {
					statement.execute(part);
				}
			}
			statement.execute("INSERT INTO Goods (code, sday) VALUES ('A', DATE '2024-01-02')");
			statement.execute("INSERT INTO Goods (code) VALUES ('B')");
			java.sql.ResultSet rs = statement.executeQuery("SELECT qty, price FROM Goods ORDER BY code");
			rs.next();
			assertEquals(1, rs.getInt(1));
			assertEquals(0, rs.getBigDecimal(2).signum());
			rs.next();
			assertEquals(2, rs.getInt(1));
		} finally {
			connection.close();
		}
	}

	@Test
	public void h2TableIsCreated() throws Exception {
		String sql = create("h2");
		// For H2 the script opens by creating the qty sequence, named from the table and column.
		assertTrue(sql, sql.startsWith("CREATE SEQUENCE Goods_qty_seq;"));
		run(DriverManager.getConnection("jdbc:h2:mem:dbfc"), sql);
	}

	/** H2 の自動連番(identity)の主キーは、他の主キー項目の後にあっても主キー定義を付けない(H2 は2つ目の主キーを拒む) */
	@Test
	public void h2IdentityKeyAfterAnotherKeyIsCreated() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		// Each row is name, type and primary-key flag, so both a and b are keys.
		InterfaceData data = table(project, "t", new Object[][] {{"a", FieldType.STRING, true}, {"b", FieldType.NUM, true}});
		data.setAttribute(data.getEnableItemIdList()[1], DB, "dokujiType", new AttributeData("identity"));
		String sql = new String(new DataBaseFileCreator().create(
				params("targetInterface", data.getDataId(), "db", "h2"), project).getFileImage(), "MS932");
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:dbfcid");
		try {
			// The whole script is run in one execute call, not split on semicolons as run does, so
			// it must be accepted by H2 as it stands.
			connection.createStatement().execute(sql);
		} finally {
			connection.close();
		}
	}

	@Test
	public void postgreSqlTableIsCreated() throws Exception {
		String sql = create("postgreSQL");
		assertTrue(sql, sql.contains("photo bytea,") && sql.contains("qty NUMERIC(5) default nextval('Goods_qty_seq')"));
		// Needs a running PostgreSQL server. The drops clear the table and sequence left by an
		// earlier run, so creating them again does not fail.
		Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/iop", "iop", "iop");
		connection.createStatement().execute("DROP TABLE IF EXISTS Goods; DROP SEQUENCE IF EXISTS Goods_qty_seq");
		run(connection, sql);
	}

	@Test
	public void oracleUsesItsOwnTypes() throws Exception {
		String sql = create("oracle");
		// Oracle は nextval の既定値を持たず、時刻・真偽は date / NUMERIC(1)
		assertTrue(sql, sql.contains("code varchar2(5),") && sql.contains("qty NUMERIC(5),")
				&& sql.contains("stime date,") && sql.contains("active NUMERIC(1)"));
		// The primary key is declared as its own clause naming code.
		assertTrue(sql, sql.contains("PRIMARY KEY (code)"));
	}
}

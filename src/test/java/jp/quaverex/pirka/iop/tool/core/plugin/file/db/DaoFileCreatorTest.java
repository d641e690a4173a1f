/*
 * Generates a DAO for the goods table, with common base classes and logging, plus its value object
 * and its H2 table definition. These are compiled with a hand-written Check class, the table is
 * created in an in-memory H2 database, and Check runs insert, get, update, duplicate insert,
 * search and delete. Check returns one space-separated string that is compared whole. The second
 * test turns off common classes and logging for PostgreSQL and only checks the text of the single
 * output file.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.DB;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.MS932;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.PACKAGE;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.compile;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.goods;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;

import org.junit.Test;

/**
 * DAO Javaソースファイル出力のテスト（値オブジェクト・テーブル定義と合わせて H2 で動かす）
 */
public class DaoFileCreatorTest {

	/** 生成したDAOを使うクラス（登録・取得・更新・一覧・重複・削除） */
	static final String CHECK = "package " + PACKAGE + ";\n"
			+ "public class Check implements java.util.concurrent.Callable<String> {\n"
			+ "  private java.sql.Connection c;\n"
			+ "  public Check(java.sql.Connection c) { this.c = c; }\n"
			+ "  public String call() throws Exception {\n"
			+ "    GoodsDao dao = new GoodsDao(c);\n"
			+ "    Goods g = new Goods();\n"
			+ "    g.setCode(\"A1\"); g.setTotal(123456789012L); g.setPrice(new java.math.BigDecimal(\"12.50\"));\n"
			+ "    g.setPhoto(new byte[] {1, 2, 3}); g.setSday(new java.text.SimpleDateFormat(\"yyyy-MM-dd\").parse(\"2024-02-29\"));\n"
			+ "    g.setStime(java.sql.Time.valueOf(\"12:34:56\")); g.setStamp(java.sql.Timestamp.valueOf(\"2024-02-29 12:34:56.5\"));\n"
			+ "    g.setActive(Boolean.TRUE);\n"
			+ "    StringBuilder sb = new StringBuilder();\n"
			+ "    sb.append(dao.insert(g)).append(' ').append(g.getQty()).append(' ');\n"
			+ "    Goods key = new Goods(); key.setCode(\"A1\");\n"
			+ "    Goods r = dao.get(key);\n"
			+ "    sb.append(r.getTotal()).append(' ').append(r.getPrice()).append(' ').append(r.getPhoto().length).append(' ')\n"
			+ "      .append(r.getSday()).append(' ').append(r.getStime()).append(' ').append(r.getStamp()).append(' ').append(r.isActive()).append(' ');\n"
			+ "    sb.append(r.equalsPrimaryKeys(g)).append(' ').append(r.clone().getPhoto() != r.getPhoto()).append(' ');\n"
			+ "    r.setActive(Boolean.FALSE); r.setPhoto(null);\n"
			+ "    sb.append(dao.update(r)).append(' ').append(dao.get(key).isActive()).append(' ').append(dao.get(key).getPhoto()).append(' ');\n"
			+ "    sb.append(dao.insert(g)).append(' ');\n"
			+ "    g.setCode(\"A0\"); g.setQty(null); dao.insert(g);\n"
			+ "    sb.append(dao.search().size()).append(' ').append(dao.searchPrimaryKeys().get(0).getCode()).append(' ');\n"
			+ "    sb.append(GoodsDao.getPrimaryKeyList(g)).append(' ');\n"
			+ "    sb.append(dao.delete(key)).append(' ').append(dao.get(key)).append(' ').append(dao.delete(key));\n"
			+ "    return sb.toString();\n"
			+ "  }\n"
			+ "}\n";

	@Test
	@SuppressWarnings("unchecked")
	public void generatedDaoWorksOnH2() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = goods(project, DB);
		// 数量は自動連番、コードは可変長（char は空白で埋まる）
		data.setAttribute(data.getEnableItemIdList()[0], DB, "varchar", new AttributeData(true));
		data.setAttribute(data.getEnableItemIdList()[1], DB, "autoIncrement", new AttributeData(true));
		int id = data.getDataId();
		AttributeFileImage dao = new DaoFileCreator().create(
				params("targetInterface", id, "package", PACKAGE, "db", "h2", "common", true, "logout", true), project);
		assertEquals("GoodsDaoJava.zip", dao.getFileNmae());
		Map<String, byte[]> files = files(dao);
		// The key set is the failure message, so a missing file shows what was produced instead.
		assertTrue(files.keySet().toString(), files.keySet().containsAll(java.util.Arrays.asList("GoodsDao.java",
				"DaoBase.java", "RecordAction.java", "RecordSearch.java", "DaoTransaction.java",
				"log4j-1.2.16.jar", "log4j.properties", "readMeLog.txt")));
		files.putAll(files(new ValueObjectJavaFileCreator().create(
				params("targetInterface", id, "package", PACKAGE), project)));
		// 日付（DATE）の項目は java.util.Date（DAO が java.sql.Date にして渡す）
		assertTrue(new String(files.get("Goods.java"), MS932).contains("import java.util.Date;"));
		files.put("Check.java", CHECK.getBytes(MS932));
		ClassLoader loader = compile(files);

		// The table script is split on semicolons and each non-blank part run on its own, since
		// one execute call is given one statement here.
		String sql = new String(new DataBaseFileCreator().create(params("targetInterface", id, "db", "h2"), project)
				.getFileImage(), MS932);
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:dao");
		for (String part : sql.split(";")) {
			if (part.trim().length() > 0) {
				connection.createStatement().execute(part);
			}
		}
		// Check takes the connection through its constructor, so the generated DAO works on this
		// H2 database.
		Callable<String> check = (Callable<String>) loader.loadClass(PACKAGE + ".Check")
				.getConstructor(Connection.class).newInstance(connection);
		// Read left to right: insert is true and qty gets 1 from auto numbering. get returns the
		// stored values with a photo length of 3 and active true; equalsPrimaryKeys is true, and
		// the clone's photo is a different array. update is true, and the row then reads active
		// false and photo null. A second insert of the same code gives false. After inserting A0
		// with qty null there are 2 rows, and the key search starts with A0. getPrimaryKeyList
		// gives [A0]. The first delete is true, get then returns null, and the second delete is
		// false.
		assertEquals("true 1 123456789012 12.50 3 2024-02-29 12:34:56 2024-02-29 12:34:56.5 true true true"
				+ " true false null false 2 A0 [A0] true null false", check.call());
		connection.close();
	}

	@Test
	public void withoutCommonAndLogTheDaoIsOneFile() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = goods(project, DB);
		AttributeFileImage dao = new DaoFileCreator().create(params("targetInterface", data.getDataId(),
				"package", "", "db", "postgreSQL", "common", false, "logout", false), project);
		assertEquals("GoodsDao.java", dao.getFileNmae());
		String src = new String(dao.getFileImage(), MS932);
		// With no package the source starts at its imports. It must contain the PostgreSQL
		// unique-violation SQLState 23505, and the log4j import is present only as a commented-out
		// line.
		assertTrue(src, src.startsWith("import java.sql.Types;") && src.contains("\"23505\"")
				&& src.contains("//import org.apache.log4j.Logger;"));
	}
}

/*
 * Generates a GAE data-access class for the goods interface and checks the zip's name, its
 * log4j.properties and two fragments of the DAO source. It then compiles that DAO with the goods
 * value-object sources and the CHECK class, and runs CHECK against an in-memory local datastore.
 * The assertion fixes the result of every step CHECK takes, in order: insert, the parent-kind key,
 * get, update, a duplicate insert, search, and delete twice. The interface "maker" exists only to
 * supply the parent kind's data id and name.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.gae;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.MS932;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.PACKAGE;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.compile;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.goods;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.Callable;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;

import org.junit.Test;

import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;

/**
 * GAE用DAO Javaソースファイル出力のテスト（App Engine のデータストアAPIでコンパイルし、ローカルデータストアで動かす）
 */
public class GaeDaoFileCreatorTest {

	/** 生成したDAOを使うクラス（登録・親カインドのキー・取得・更新・一覧・重複・削除） */
	static final String CHECK = "package " + PACKAGE + ";\n"
			+ "public class Check implements java.util.concurrent.Callable<String> {\n"
			+ "  public String call() throws Exception {\n"
			+ "    GoodsDao dao = new GoodsDao();\n"
			+ "    Goods g = new Goods();\n"
			+ "    g.setCode(\"A1\"); g.setTotal(123456789012L); g.setPrice(new java.math.BigDecimal(\"12.50\"));\n"
			+ "    g.setPhoto(new byte[] {1, 2, 3}); g.setSday(java.sql.Date.valueOf(\"2024-02-29\"));\n"
			+ "    g.setStime(java.sql.Time.valueOf(\"12:34:56\")); g.setStamp(java.sql.Timestamp.valueOf(\"2024-02-29 12:34:56.5\"));\n"
			+ "    g.setActive(Boolean.TRUE);\n"
			+ "    StringBuilder sb = new StringBuilder();\n"
			+ "    sb.append(dao.insert(g)).append(' ').append(g.getQty() != null).append(' ').append(GoodsDao.createKey(g)).append(' ');\n"
			+ "    Goods key = new Goods(); key.setCode(\"A1\");\n"
			+ "    Goods r = dao.get(key);\n"
			+ "    sb.append(r.getTotal()).append(' ').append(r.getPrice()).append(' ').append(r.getPhoto().length).append(' ')\n"
			+ "      .append(r.getSday()).append(' ').append(r.getStime()).append(' ').append(r.getStamp()).append(' ').append(r.isActive()).append(' ');\n"
			+ "    r.setActive(Boolean.FALSE);\n"
			+ "    sb.append(dao.update(r)).append(' ').append(dao.get(key).isActive()).append(' ');\n"
			+ "    sb.append(dao.insert(g)).append(' ');\n"
			+ "    g.setCode(\"A0\"); g.setQty(null); dao.insert(g);\n"
			+ "    sb.append(dao.search().size()).append(' ').append(dao.searchPrimaryKeys().get(0).getCode()).append(' ');\n"
			+ "    sb.append(dao.delete(key)).append(' ').append(dao.get(key)).append(' ').append(dao.delete(key));\n"
			+ "    return sb.toString();\n"
			+ "  }\n"
			+ "}\n";

	@Test
	@SuppressWarnings("unchecked")
	public void generatedGaeDaoWorksOnLocalDatastore() throws Exception {
		// The project needs only a file name, a name and an empty comment here; the file is never
		// written.
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		// Only this interface's name and data id are used, as the parent kind of the goods key
		// (asserted as maker("A1") at the start of the key string).
		InterfaceData maker = project.getInterfaceDataManager().createInterfaceData();
		maker.setName("maker");
		// ids[0] is code and ids[1] is quantity, as the comment below says.
		InterfaceData data = goods(project, GaeDaoFileCreator.PLUGIN_NAME);
		// コードは親カインド maker のキー、数量は自動連番
		Integer[] ids = data.getEnableItemIdList();
		// The kind attribute holds a data id, not a name; the generator resolves it to "maker",
		// which shows up in the KeyFactory.createKey(parent, "maker", ...) fragment.
		data.setAttribute(ids[0], GaeDaoFileCreator.PLUGIN_NAME, "kind", new AttributeData(maker.getDataId()));
		// This attribute is what produces nextNumber(KIND) and makes insert fill in quantity,
		// which CHECK reports as "true" after the first insert.
		data.setAttribute(ids[1], GaeDaoFileCreator.PLUGIN_NAME, "autoIncrement", new AttributeData(true));
		AttributeFileImage dao = new GaeDaoFileCreator().create(params("targetInterface", data.getDataId(),
				"package", PACKAGE, "common", true, "logout", true), project);
		// getFileNmae is the accessor's real spelling.
		assertEquals("GoodsGaeDaoJava.zip", dao.getFileNmae());
		Map<String, byte[]> files = files(dao);
		assertTrue(new String(files.get("log4j.properties"), "UTF-8").contains("App Engine"));
		// Generated Java sources are MS932, while log4j.properties is read as UTF-8 above.
		String src = new String(files.get("GoodsDao.java"), "MS932");
		assertTrue(src, src.contains("KeyFactory.createKey(parent, \"maker\", toKeyName(rec.getCode()))")
				&& src.contains("nextNumber(KIND)"));
		// The DAO refers to the Goods record class, so the value-object sources in the same
		// package must be compiled with it.
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", data.getDataId(),
				"package", PACKAGE), project)));
		// CHECK is encoded in MS932 like the generated sources, so one compile call can read every
		// file the same way.
		files.put("Check.java", CHECK.getBytes(MS932));
		// The loader returned by compile is the only way to reach Check, because the class does
		// not exist when this test is compiled.
		ClassLoader loader = compile(files);

		// setUp must run before Check touches the datastore, and tearDown in the finally block
		// drops the local datastore even when the assertion fails.
		LocalServiceTestHelper helper = new LocalServiceTestHelper(new LocalDatastoreServiceTestConfig());
		helper.setUp();
		try {
			// The raw newInstance result is cast to Callable<String>, which is the unchecked cast
			// the annotation suppresses.
			Callable<String> check = (Callable<String>) loader.loadClass(PACKAGE + ".Check").newInstance();
			// Reading the tokens in order: insert true, qty set true, the key, then the stored
			// values. Next come active true, update true and the re-read active false. A duplicate
			// insert of A1 gives false, after which A0 is added. That leaves search size 2 with A0
			// as the first primary key, then delete true, get null and a second delete false.
			assertEquals("true true maker(\"A1\")/Goods(\"A1\") 123456789012 12.50 3 2024-02-29 12:34:56"
					+ " 2024-02-29 12:34:56.5 true true false false 2 A0 true null false", check.call());
		} finally {
			helper.tearDown();
		}
	}
}

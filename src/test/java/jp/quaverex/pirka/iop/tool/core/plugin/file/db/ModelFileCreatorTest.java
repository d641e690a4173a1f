/*
 * Builds two tables, maker and item, and two models over them. From these it generates DAOs, value
 * objects, H2 table scripts, model classes, a searcher DAO and a select list, and compiles them
 * once with a hand-written Check class. Each test opens its own named in-memory H2 database, runs
 * the collected CREATE script, and calls Check with a job name that picks the model path or the
 * view path. The space-separated result is compared whole. The static loader and sql are shared by
 * both tests and set only in generate.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.MS932;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.PACKAGE;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.compile;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.model;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.table;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * モデル（仮想データベーステーブル）、サーチャーDAO、選択リストの各出力のテスト<br/>
 * テーブル maker(mcode) と item(maker, ino) から、メーカーと品目リストのモデル makerSet と、
 * 品目にメーカーを参照結合したモデル itemView を作り、生成したソースを H2 で動かす
 */
public class ModelFileCreatorTest {

	/**
	 * Loader for the compiled sources; set once in generate and used by run to load Check.
	 */
	private static ClassLoader loader;

	/** テーブル定義（CREATE TABLE） */
	private static String sql = "";

	/**
	 * Runs one creator with the options used throughout (H2, common classes on, logging off) and
	 * merges its files into the map; an entry with a name already present replaces the earlier
	 * one.
	 */
	private static void add(Map<String, byte[]> files, FileCreatorSampleModelerPlugin plugin, InterfaceData data,
			InterfaceProject project) throws Exception {
		files.putAll(files(plugin.create(params("targetInterface", data.getDataId(), "package", PACKAGE, "db", "h2",
				"common", true, "logout", false), project)));
	}

	@BeforeClass
	public static void generate() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		// Each row is name, type and an optional primary-key flag, so maker is keyed by mcode and
		// item by maker and ino.
		InterfaceData maker = table(project, "maker", new Object[][] {
				{"mcode", FieldType.STRING, true}, {"mname", FieldType.STRING}});
		InterfaceData item = table(project, "item", new Object[][] {
				{"maker", FieldType.STRING, true}, {"ino", FieldType.NUM, true}, {"iname", FieldType.STRING}});
		// メーカーに品目のリスト（1:n、リスト名は結合項目の名前 maker）
		InterfaceData makerSet = model(project, "makerSet", new int[] {maker.getDataId(), item.getDataId()},
				"mcode", "primaryKey", "true", "mcode", "linkNo", "01", "maker", "linkNo", "01", "maker", "linkOptionType", "1:n");
		// 品目にメーカーを参照（n:1R）、選択リストは ino → iname
		InterfaceData itemView = model(project, "itemView", new int[] {item.getDataId(), maker.getDataId()},
				"maker", "primaryKey", "true", "ino", "primaryKey", "true", "maker", "linkNo", "01",
				"mcode", "linkNo", "01", "mcode", "linkOptionType", "n:1R", "ino", "key", "true", "iname", "value", "true");

		Map<String, byte[]> files = new HashMap<String, byte[]>();
		// For each table: its DAO, its value object, and its CREATE script appended to sql, so one
		// execute later creates both tables.
		for (InterfaceData table : new InterfaceData[] {maker, item}) {
			add(files, new DaoFileCreator(), table, project);
			add(files, new ValueObjectJavaFileCreator(), table, project);
			sql += new String(new DataBaseFileCreator().create(params("targetInterface", table.getDataId(), "db", "h2"),
					project).getFileImage(), MS932);
		}
		// Models get a value object and a model class, but no table script; they are stored
		// through the two tables.
		for (InterfaceData model : new InterfaceData[] {makerSet, itemView}) {
			add(files, new ValueObjectJavaFileCreator(), model, project);
			add(files, new VirtualDbTableFileCreator(), model, project);
		}
		// The searcher DAO and the select list are generated only for itemView, the model with key
		// and value items.
		add(files, new SearcherDaoFileCreator(), itemView, project);
		add(files, new SelectListFileCreator(), itemView, project);
		files.put("Check.java", CHECK.getBytes(MS932));
		// Compiled once here; both tests load Check from this loader.
		loader = compile(files);
	}

	/** 生成したクラスを使うクラス（モデル・サーチャー・選択リスト） */
	static final String CHECK = "package " + PACKAGE + ";\n"
			+ "import java.util.*;\n"
			+ "public class Check implements java.util.concurrent.Callable<String> {\n"
			+ "  private java.sql.Connection c; private String job;\n"
			+ "  public Check(java.sql.Connection c, String job) { this.c = c; this.job = job; }\n"
			+ "  public String call() throws Exception {\n"
			+ "    StringBuilder sb = new StringBuilder();\n"
			+ "    if (job.equals(\"model\")) {\n"
			+ "      MakerSetModel model = new MakerSetModel(c);\n"
			+ "      MakerSet m = new MakerSet(); m.setMcode(\"M1\"); m.setMname(\"maker1\");\n"
			+ "      for (int i = 1; i <= 2; i++) { Item it = new Item(); it.setIno(i); it.setIname(\"i\" + i); m.getMaker().add(it); }\n"
			+ "      sb.append(model.insert(m)).append(' ');\n"
			+ "      MakerSet key = new MakerSet(); key.setMcode(\"M1\");\n"
			+ "      MakerSet got = model.get(key);\n"
			+ "      sb.append(got.getMname()).append(' ').append(got.getMaker().size()).append(' ').append(got.getMaker().get(1).getMaker()).append(' ');\n"
			+ "      got.setMname(\"maker2\"); got.getMaker().remove(0);\n"
			+ "      sb.append(model.update(got)).append(' ').append(model.get(key).getMname()).append(' ').append(model.get(key).getMaker().size()).append(' ');\n"
			+ "      sb.append(model.search().size()).append(' ').append(model.delete(key)).append(' ').append(model.get(key)).append(' ');\n"
			+ "      sb.append(new ItemDao(c).search().size());\n"
			+ "    } else {\n"
			+ "      Maker mk = new Maker(); mk.setMcode(\"M1\"); mk.setMname(\"maker1\"); new MakerDao(c).insert(mk);\n"
			+ "      ItemViewModel model = new ItemViewModel(c);\n"
			+ "      for (int i = 1; i <= 3; i++) { ItemView v = new ItemView(); v.setMaker(i < 3 ? \"M1\" : \"M9\"); v.setIno(i); v.setIname(\"i\" + i); sb.append(model.insert(v)).append(' '); }\n"
			+ "      ItemView key = new ItemView(); key.setMaker(\"M1\"); key.setIno(2);\n"
			+ "      sb.append(model.get(key).getMname()).append(' ');\n"
			+ "      ItemViewSearcherDao searcher = new ItemViewSearcherDao(c);\n"
			+ "      List<ItemView> all = searcher.search();\n"
			+ "      sb.append(all.size()).append(' ').append(all.get(0).getMname()).append(' ').append(all.get(2).getMname()).append(' ');\n"
			+ "      Map<String, Object> cond = new HashMap<String, Object>(); cond.put(\"mname\", \"maker1\"); cond.put(\"INO\", 2);\n"
			+ "      sb.append(searcher.search(cond).get(0).getIname()).append(' ');\n"
			+ "      jp.quaverex.pirka.core.ctrl.SelectList list = new ItemViewSelectList().getSelectList(c);\n"
			+ "      sb.append(list.size()).append(' ').append(list.getOptionValue(2)).append(' ').append(list.getSendValue(2));\n"
			+ "    }\n"
			+ "    return sb.toString();\n"
			+ "  }\n"
			+ "}\n";

	@SuppressWarnings("unchecked")
	private String run(String job) throws Exception {
		// The job name is also the database name, so each test works on its own in-memory
		// database.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + job);
		try {
			// sql holds both CREATE scripts, run in one execute call.
			connection.createStatement().execute(sql);
			// Uses Check's constructor that takes a connection and a job name; "model" picks the
			// model path and any other name the view path.
			return ((Callable<String>) loader.loadClass(PACKAGE + ".Check").getConstructor(Connection.class, String.class)
					.newInstance(connection, job)).call();
		} finally {
			connection.close();
		}
	}

	@Test
	public void modelKeepsTheListInStep() throws Exception {
		// Read left to right: insert of a maker with two items is true; get gives name maker1, 2
		// items, and M1 as the second item's maker. Update with a new name and the first item
		// removed is true, then the name is maker2 with 1 item left. search finds 1 model, delete
		// is true and get then gives null. The item table is left with 0 rows, so delete also
		// removed the listed items.
		assertEquals("true maker1 2 M1 true maker2 1 1 true null 0", run("model"));
	}

	@Test
	public void searcherJoinsAndSelectListLists() throws Exception {
		// Read left to right: all three inserts are true, including the third whose maker M9 has
		// no maker row. get of M1/2 returns mname maker1 through the reference. The searcher finds
		// 3 rows, the first with maker1 and the third with null, since M9 has no maker. The
		// condition mname maker1 with key INO, given in upper case, and value 2 yields i2. The
		// select list has 3 entries, and index 2 shows i3 and sends 3, since ino is the key and
		// iname the value.
		assertEquals("true true true maker1 3 maker1 null i2 3 i3 3", run("view"));
	}
}

/*
 * Helpers shared by file-creator plugin tests: goods, table and model each create an interface in
 * a project with the attributes a plugin reads, and params builds a parameter map. A test passes a
 * plugin's output to files to get a name-to-bytes map, then passes that map to compile. compile
 * writes the .java entries into a temporary package folder, compiles them with the system
 * compiler, and returns a class loader for the result.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.SelectListFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator;

/**
 * ファイル出力プラグインのテスト用の共通部品<br/>
 * 主キーと全ての項目型を持つインターフェースの作成、パラメータ、ZIPの展開、生成ソースのコンパイル
 */
public class GeneratorFixture {

	/** テーブル定義ファイル出力のプラグイン名 */
	public static final String DB = "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator";

	/** モデル・仮想データベーステーブル出力のプラグイン名 */
	public static final String VIRTUAL = VirtualDbTableFileCreator.class.getName();

	/** 選択リスト出力のプラグイン名 */
	public static final String SELECT = SelectListFileCreator.class.getName();

	/** 生成ソースのパッケージ */
	public static final String PACKAGE = "gen.test";

	/** 生成ファイルの文字コード */
	public static final Charset MS932 = Charset.forName("MS932");

	/**
	 * 主キー（code）と全ての項目型（数値は int / long / BigDecimal）を持つインターフェース goods を作る
	 *
	 * @param project プロジェクト
	 * @param attach 項目の属性を設定するプラグイン名（主キー属性 primaryKey を設定する）
	 * @return インターフェース
	 */
	public static InterfaceData goods(InterfaceProject project, String... attach) throws InterfaceException {
		// Item ids come from addMyItem in the order of the rows below, so "code" is the first one
		// added.
		InterfaceData data = project.getInterfaceDataManager().createInterfaceData();
		data.setName("goods");
		data.setNameJp("商品");
		// Each row holds name, Japanese name, type, length and decimal places. For example,
		// {"price", …, NUM, 10L, 2} is a 10-digit number with 2 decimals.
		Object[][] items = {
				{"code", "コード", FieldType.STRING, 5L, 0},
				{"qty", "数量", FieldType.NUM, 5L, 0},
				{"total", "累計", FieldType.NUM, 12L, 0},
				{"price", "単価", FieldType.NUM, 10L, 2},
				{"photo", "写真", FieldType.IMAGE, 100L, 0},
				{"sday", "発売日", FieldType.DATE, 0L, 0},
				{"stime", "発売時刻", FieldType.TIME, 0L, 0},
				{"stamp", "更新日時", FieldType.DATE_TIME, 0L, 0},
				{"active", "有効", FieldType.BOOLEAN, 0L, 0},
		};
		for (Object[] item : items) {
			int itemId = data.addMyItem(new InterfaceDataMyItem((String) item[0], (String) item[1],
					(FieldType) item[2], (Long) item[3], (Integer) item[4], item == items[0]));
			for (String plugin : attach) {
				// For each plugin passed in, the interface is attached and every item gets a
				// primaryKey attribute, which is true only for "code".
				data.attach(plugin);
				data.setAttribute(itemId, plugin, "primaryKey", new AttributeData(item == items[0]));
			}
		}
		return data;
	}

	/**
	 * テーブル定義を付けたテーブルを作る（items: 項目名, 型[, 主キーなら true]。数値は3桁、文字列は可変長20桁）
	 */
	public static InterfaceData table(InterfaceProject project, String name, Object[][] items) throws Exception {
		InterfaceData data = project.getInterfaceDataManager().createInterfaceData();
		data.setName(name);
		data.setNameJp(name);
		data.attach(DB);
		for (Object[] item : items) {
			// Any third element marks the item as a key, whatever its value: {"id", NUM, false} is
			// still a key.
			boolean key = item.length > 2;
			int itemId = data.addMyItem(new InterfaceDataMyItem((String) item[0], (String) item[0], (FieldType) item[1],
					item[1] == FieldType.NUM ? 3L : 20L, 0, key));
			data.setAttribute(itemId, DB, "primaryKey", new AttributeData(key));
			data.setAttribute(itemId, DB, "varchar", new AttributeData(true));
		}
		return data;
	}

	/**
	 * モデルを作る（attributes: 項目名, 属性名, 値 の並び。主キー属性は項目の主キーにもする）
	 */
	public static InterfaceData model(InterfaceProject project, String name, int[] includes, String... attributes)
			throws Exception {
		InterfaceData data = project.getInterfaceDataManager().createInterfaceData();
		data.setName(name);
		data.setNameJp(name);
		data.attach(VIRTUAL);
		// Includes are added before the attribute loop, so included items can receive attributes
		// too.
		for (int include : includes) {
			data.includeInterfaceData(include);
		}
		for (Integer itemId : data.getAllItemIdList()) {
			InterfaceDataItem item = data.getItem(itemId);
			// Attributes are read in triples of item name, attribute name and value. If the count
			// is not a multiple of 3, the loop reads past the end.
			for (int i = 0; i < attributes.length; i += 3) {
				if (attributes[i].equals(item.getName())) {
					// The "key" and "value" attributes go to the select-list plugin, and every
					// other attribute goes to the virtual-table plugin.
					String plugin = "key".equals(attributes[i + 1]) || "value".equals(attributes[i + 1]) ? SELECT : VIRTUAL;
					data.attach(plugin);
					data.setAttribute(itemId, plugin, attributes[i + 1], new AttributeData(attributes[i + 2]));
				}
			}
			// Every item's primary-key flag is copied from its virtual-table primaryKey attribute,
			// including items that were given no attributes in the list.
			item.setPrimaryKey(data.getAttribute(itemId, VIRTUAL, "primaryKey").getValueBoolean());
			data.updateItem(item);
		}
		return data;
	}

	/**
	 * パラメータのマップ（キー、値の順）
	 */
	public static HashMap<String, ParameterData> params(Object... keyAndValues) {
		HashMap<String, ParameterData> map = new HashMap<String, ParameterData>();
		// Arguments are read as key and value pairs. A Boolean becomes a boolean parameter and
		// anything else becomes its String.valueOf, so 3 becomes "3" and null becomes "null".
		for (int i = 0; i < keyAndValues.length; i += 2) {
			Object value = keyAndValues[i + 1];
			map.put((String) keyAndValues[i], value instanceof Boolean
					? new ParameterData(((Boolean) value).booleanValue()) : new ParameterData(String.valueOf(value)));
		}
		return map;
	}

	/**
	 * 出力ファイル（ZIP又は単体）をファイル名→内容のマップにする
	 */
	public static Map<String, byte[]> files(AttributeFileImage image) throws IOException {
		Map<String, byte[]> map = new HashMap<String, byte[]>();
		// Output whose name does not end in .zip is returned as a single entry under its own name.
		if (!image.getFileNmae().endsWith(".zip")) {
			map.put(image.getFileNmae(), image.getFileImage());
			return map;
		}
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(image.getFileImage()));
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			// readAllBytes stops at the end of the current zip entry, so each name maps to just
			// that entry's bytes.
			map.put(entry.getName(), zis.readAllBytes());
		}
		zis.close();
		return map;
	}

	/**
	 * 生成された .java を一時フォルダのパッケージのフォルダに置いてコンパイルし、そのクラスローダを返す
	 *
	 * @param files ファイル名→内容（.java 以外は無視する）
	 * @return コンパイルしたクラスを読み込むクラスローダ
	 */
	public static ClassLoader compile(Map<String, byte[]> files) throws IOException {
		// Each call creates a new temporary folder, so compiled classes from different calls do
		// not mix.
		File dir = Files.createTempDirectory("gen").toFile();
		compile(files, dir, PACKAGE);
		// The fixture's own loader is the parent, so generated classes can use the project and
		// test classes.
		return new URLClassLoader(new URL[] {dir.toURI().toURL()}, GeneratorFixture.class.getClassLoader());
	}

	/**
	 * 生成された .java を root の下のパッケージのフォルダに置き、root へコンパイルする
	 *
	 * @param files ファイル名→内容（.java 以外は無視する）
	 * @param root ソースとクラスを置くフォルダ
	 * @param packageName パッケージ名
	 */
	public static void compile(Map<String, byte[]> files, File root, String packageName) throws IOException {
		// The package name becomes a folder path, so "gen.test" becomes gen/test under root.
		File srcDir = new File(root, packageName.replace('.', '/'));
		srcDir.mkdirs();
		List<String> args = new ArrayList<String>();
		args.add("-encoding");
		args.add("MS932");
		args.add("-nowarn");
		args.add("-cp");
		// The compiler gets the test classpath, so generated sources can resolve the framework
		// classes they import.
		args.add(System.getProperty("java.class.path"));
		args.add("-d");
		args.add(root.getPath());
		for (String name : files.keySet()) {
			if (name.endsWith(".java")) {
				File file = new File(srcDir, name);
				Files.write(file.toPath(), files.get(name));
				args.add(file.getPath());
			}
		}
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// run returns 0 only when compilation succeeds. With null streams, the compiler's
		// diagnostics go to the standard streams.
		assertTrue("generated sources compile", compiler.run(null, null, null, args.toArray(new String[0])) == 0);
	}
}

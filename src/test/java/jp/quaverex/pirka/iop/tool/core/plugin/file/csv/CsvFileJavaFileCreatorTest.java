/*
 * Generates CSV reader and writer classes and the goods value object, compiles them with a
 * hand-written Check class, and compares what is written with what is read back. Check fills every
 * field type, writes a header, the filled record and an empty record, and reads the lines back. It
 * returns one text that the test splits into lines and compares. A second part runs the generated
 * main methods, and the file written by the writer's main becomes the input of the reader's main.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.csv;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.MS932;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.PACKAGE;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.compile;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.goods;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;

import org.junit.Test;

/**
 * CSVファイル入力用・出力用Javaソースファイル出力のテスト（出力したものを読み戻す）
 */
public class CsvFileJavaFileCreatorTest {

	/** 出力して読み戻すクラス */
	static final String CHECK = "package " + PACKAGE + ";\n"
			+ "public class Check implements java.util.concurrent.Callable<String> {\n"
			+ "  public String call() throws Exception {\n"
			+ "    Goods g = new Goods();\n"
			+ "    g.setCode(\"a,\\\"b\"); g.setQty(7); g.setTotal(1234567890123L); g.setPrice(new java.math.BigDecimal(\"-0.50\"));\n"
			+ "    g.setPhoto(new byte[] {0, -1, 2}); g.setSday(new java.text.SimpleDateFormat(\"yyyy-MM-dd\").parse(\"2024-02-29\"));\n"
			+ "    g.setStime(java.sql.Time.valueOf(\"01:02:03\")); g.setStamp(java.sql.Timestamp.valueOf(\"2024-02-29 12:34:56.5\"));\n"
			+ "    g.setActive(Boolean.FALSE);\n"
			+ "    java.io.StringWriter w = new java.io.StringWriter();\n"
			+ "    GoodsCsvFileOut out = new GoodsCsvFileOut(w);\n"
			+ "    out.writeHeader(); out.write(g); out.write(new Goods()); out.close();\n"
			+ "    g.setSday(java.sql.Date.valueOf(\"2024-02-29\"));\n"
			+ "    GoodsCsvFileIn in = new GoodsCsvFileIn(new java.io.StringReader(w.toString()));\n"
			+ "    in.skip();\n"
			+ "    String back = in.read().toString() + \" / \" + in.read() + \" / \" + in.read();\n"
			+ "    return g + \" / \" + new Goods() + \" / null\\n\" + back + \"\\n\" + w;\n"
			+ "  }\n"
			+ "}\n";

	@Test
	@SuppressWarnings("unchecked")
	public void writtenCsvIsReadBack() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		int id = goods(project).getDataId();
		// The input side is made with logout true and the output side with false, so only the
		// input result is a zip holding the log4j jar, while the output is one java file.
		AttributeFileImage in = new CsvFileInputJavaFileCreator().create(
				params("targetInterface", id, "package", PACKAGE, "mainFlag", true, "logout", true), project);
		AttributeFileImage out = new CsvFileOutputJavaFileCreator().create(
				params("targetInterface", id, "package", PACKAGE, "mainFlag", true, "logout", false), project);
		assertEquals("GoodsCsvFileIn.zip", in.getFileNmae());
		assertEquals("GoodsCsvFileOut.java", out.getFileNmae());
		Map<String, byte[]> files = files(in);
		assertTrue(files.containsKey("log4j-1.2.16.jar"));
		files.putAll(files(out));
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", id, "package", PACKAGE), project)));
		// The Check source is stored as MS932 bytes, the same encoding the other entries of the
		// map are read with.
		files.put("Check.java", CHECK.getBytes(MS932));
		ClassLoader loader = compile(files);
		String[] result = ((Callable<String>) loader.loadClass(PACKAGE + ".Check").getConstructor().newInstance()).call().split("\n");
		// Equal lines mean every field survived writing and reading, including the comma and quote
		// in the code and the two decimals of the negative price.
		assertEquals(result[0], result[1]);
		// The header uses the Japanese item names, each in double quotes.
		assertEquals("\"コード\",\"数量\",\"累計\",\"単価\",\"写真\",\"発売日\",\"発売時刻\",\"更新日時\",\"有効\"", result[2].trim());
		// Strings, dates and times are quoted, and an embedded quote is doubled; numbers and the
		// boolean are unquoted, and price keeps its scale of two.
		assertEquals("\"a,\"\"b\",7,1234567890123,-0.50,AP8C,\"2024-02-29\",\"01:02:03\",\"2024-02-29 12:34:56.5\",false",
				result[3].trim());

		// サンプルの main：出力側が書いたファイル（見出し行と空のレコード）を入力側が読む
		File csv = File.createTempFile("goods", ".csv");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		try {
			System.setOut(new PrintStream(new FileOutputStream(csv), true));
			loader.loadClass(PACKAGE + ".GoodsCsvFileOut").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			System.setOut(new PrintStream(printed, true, "MS932"));
			loader.loadClass(PACKAGE + ".GoodsCsvFileIn").getMethod("main", String[].class).invoke(null, (Object) new String[] {csv.getPath()});
		} finally {
			// Restores stdout and removes the temp file even when a main throws.
			System.setOut(stdout);
			csv.delete();
		}
		// The file holds only a header and an empty record, so the reader prints the toString of a
		// new Goods.
		assertEquals(loader.loadClass(PACKAGE + ".Goods").getConstructor().newInstance().toString(), printed.toString("MS932").trim());
	}
}

/*
 * Checks that the CSV file output batch sample generator turns the Goods fixture interface into a
 * zip of DDL, entity, DAO, transaction, batch class, readMe.txt and db.xml, and that the generated
 * sources build under the package given as a parameter.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.csv;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.junit.Test;

/**
 * CSVファイル出力バッチプログラムサンプル出力のテスト
 */
public class CsvFileOutputJavaSampleTest {

	@Test
	public void sampleZipCompilesWithReadMeAndDbSetting() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		// Parameters are name/value pairs; "db" set to h2 decides the connection settings written
		// into db.xml, which the driver assertion below checks.
		AttributeFileImage image = new CsvFileOutputJavaSample().create(
				params("targetInterface", data.getDataId(), "package", "gen2.csv", "db", "h2"), project);
		assertEquals("GoodsMstMntSample.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().toString(), files.keySet().containsAll(Arrays.asList("GoodsCreateTable.sql",
				"Goods.java", "GoodsDao.java", "DaoTransaction.java", "GoodsCsvFileOut.java", "readMe.txt", "db.xml")));
		String readMe = ScreenFixture.text(files, "readMe.txt");
		assertTrue(readMe.contains("対象インターフェース : Goods（商品）"));
		assertTrue(readMe.contains("new GoodsDao(tr.getConnection()).search()"));
		java.util.Properties db = new java.util.Properties();
		// db.xml is a Java properties file in XML form, so Properties.loadFromXML reads it
		// straight from the zip entry bytes.
		db.loadFromXML(new java.io.ByteArrayInputStream(files.get("db.xml")));
		assertEquals("org.h2.Driver", db.getProperty("driver"));
		// Builds the generated files under gen2.csv, the package passed to the generator above.
		ScreenFixture.build(files, "gen2.csv");
	}
}

/*
 * Runs the Java generator for the maintenance screens on ScreenFixture.mntGoods, with changed
 * control types, and checks the generated list and update sources. The first test then adds the
 * DAO, the record class and the HTML for the same package and hands everything to
 * ScreenFixture.build, so the generated screen classes must compile against them. The other tests
 * cover a single screen without logging, which comes out as one bare .java file instead of a zip,
 * and an interface that has no primary key and is refused.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.DB;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Map;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.junit.Test;

/**
 * DBメンテナンスHTMLをコントロールするJavaソースファイル出力のテスト
 * （一覧・照会・新規・修正の動作は MstMntSampleTest で確かめます）
 */
public class MntHtmlJavaFileCreatorTest {

	@Test
	public void selectAndTextareaScreensCompileWithDaoAndRecord() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		Integer[] ids = data.getEnableItemIdList();
		// コードは検索する選択メニュー、単価は複数行テキスト、数量は修正では入力しない
		data.setAttribute(ids[0], ScreenFixture.MNT, "controlType", new AttributeData("select"));
		data.setAttribute(ids[3], ScreenFixture.MNT, "controlType", new AttributeData("textarea"));
		data.setAttribute(ids[1], ScreenFixture.MNT, "noInputUp", new AttributeData(true));
		// dokujiCheck on quantity is not asserted directly; the build at the end only proves that
		// the resulting source compiles.
		data.setAttribute(ids[1], ScreenFixture.MNT, "dokujiCheck", new AttributeData(true));
		int id = data.getDataId();
		// A package of its own keeps these classes apart from other tests that also build into the
		// test classpath.
		AttributeFileImage image = new MntHtmlJavaFileCreator().create(params("targetInterface", id, "package", "gen2.mntsel",
				"list", true, "reference", true, "insert", true, "update", true, "logout", true), project);
		assertEquals("GoodsJava.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().containsAll(Arrays.asList("GoodsList.java", "GoodsReference.java",
				"GoodsInsert.java", "GoodsUpdate.java", "log4j-1.2.16.jar", "log4j.properties", "readMeLog.txt")));
		String list = ScreenFixture.text(files, "GoodsList.java");
		// The select menu for code gets a list with an all-items entry, "（全て）".
		assertTrue(list.contains("fm.setSelectList(\"s_code\", makeSelectList(codeMap, \"（全て）\"));"));
		// mntGoods asked for prefix search on code, but the select control turns the condition
		// into EQUAL.
		assertTrue(list.contains("addCondition(\"code\", EQUAL, fm.getValueString(\"s_code\"));"));
		String update = ScreenFixture.text(files, "GoodsUpdate.java");
		// On update, code is shown by mapping the stored value back to its select text.
		assertTrue(update.contains("fm.setValue(\"code\", toSelectText(codeMap, orgRec.getCode()));"));
		// Quantity is marked noInputUp, so update copies it from the original record instead of
		// reading the form.
		assertTrue(update.contains("rec.setQty(orgRec.getQty());"));
		// A textarea control does not change how price is read; it is still parsed as a
		// BigDecimal.
		assertTrue(update.contains("rec.setPrice(fm.getValueBigDecimal(\"price\"));"));
		// The DAO uses the h2 dialect and common true, the same way WebAppFileCreatorTest builds
		// its DAOs.
		files.putAll(files(new DaoFileCreator().create(params("targetInterface", id, "package", "gen2.mntsel",
				"db", "h2", "common", true, "logout", false), project)));
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", id, "package", "gen2.mntsel"), project)));
		files.putAll(files(new MntHtmlFileCreator().create(params("targetInterface", id,
				"list", true, "reference", true, "insert", true, "update", true, "gaeFlag", false), project)));
		// build writes the HTML files and compiles every .java file, so any mismatch between
		// screen, DAO and record code fails here.
		ScreenFixture.build(files, "gen2.mntsel");
	}

	@Test
	public void oneScreenWithoutLogIsSingleFile() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		AttributeFileImage image = new MntHtmlJavaFileCreator().create(params("targetInterface", data.getDataId(),
				"package", "", "list", false, "reference", true, "insert", false, "update", false, "logout", false), project);
		assertEquals("GoodsReference.java", image.getFileNmae());
		// getFileImage returns the raw source, decoded here as MS932.
		String source = new String(image.getFileImage(), "MS932");
		// An empty package name yields no package line, so the source begins with its imports.
		assertTrue(source.startsWith("import "));
		// Logging is off, so the logger declaration is present only as a commented-out line.
		assertTrue(source.contains("//private static Logger logger"));
	}

	@Test
	public void interfaceWithoutPrimaryKeyIsRejected() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = project.getInterfaceDataManager().createInterfaceData();
		data.setName("memo");
		data.setNameJp("メモ");
		data.attach(DB);
		data.attach(ScreenFixture.MNT);
		// The last constructor argument is false, so the only item is not a key; basicEntry passes
		// true only for code, its key.
		int itemId = data.addMyItem(new InterfaceDataMyItem("text", "本文", jp.quaverex.pirka.iop.tool.core.general.constants.FieldType.STRING, 10L, 0, false));
		data.setAttribute(itemId, ScreenFixture.MNT, "controlType", new AttributeData("text"));
		try {
			new MntHtmlJavaFileCreator().create(params("targetInterface", data.getDataId(), "package", "",
					"list", true, "reference", true, "insert", true, "update", true, "logout", false), project);
			// fail is reached only if create accepted the keyless interface.
			fail();
		} catch (InterfaceException e) {
			assertEquals("主キーが必要です", e.getMessage());
		}
	}
}

/*
 * Runs the DB-maintenance HTML generator on the goods interface that ScreenFixture.mntGoods
 * prepares, then checks which files land in the zip and a few fragments of the screens. One test
 * chooses all four screens without the GAE flag. The other chooses only the list screen with the
 * GAE flag. Neither test runs the screens.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.junit.Test;

/**
 * DBメンテナンスHTMLファイル出力のテスト（画面の動作は MstMntSampleTest で確かめます）
 */
public class MntHtmlFileCreatorTest {

	@Test
	public void zipHoldsChosenScreensAndResources() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		// All four screens are chosen and gaeFlag is off, so the zip should hold four HTML files
		// plus four shared resources.
		AttributeFileImage image = new MntHtmlFileCreator().create(params("targetInterface", data.getDataId(),
				"list", true, "reference", true, "insert", true, "update", true, "gaeFlag", false), project);
		assertEquals("GoodsHtml.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		// 8 = GoodsList, GoodsReference, GoodsInsert and GoodsUpdate .html plus prototype.js,
		// pirka.js, pirkaiop.css and readMe.txt; the key set is the failure message, so a mismatch
		// shows what was produced.
		assertEquals(files.keySet().toString(), 8, files.size());
		assertTrue(files.keySet().containsAll(Arrays.asList("GoodsList.html", "GoodsReference.html", "GoodsInsert.html",
				"GoodsUpdate.html", "prototype.js", "pirka.js", "pirkaiop.css", "readMe.txt")));
		assertTrue(new String(files.get("prototype.js"), "UTF-8").contains("Prototype JavaScript framework"));
		String list = ScreenFixture.text(files, "GoodsList.html");
		// mntGoods marks code with searchLike, so its search label carries the prefix-match suffix
		// and its field is named s_code.
		assertTrue(list.contains("<tr><th>コード（前方一致）</th><td><input type=\"text\" name=\"s_code\" value=\"\"></td></tr>"));
		assertTrue(list.contains("<input type=\"checkbox\" name=\"s_active\">"));
		assertTrue(list.contains("<div type=\"loop\" name=\"listLoop\">"));
		// mntGoods gives photo the controlType nonUse, so no input for it may appear on the list.
		assertFalse(list.contains("name=\"photo\""));
		// 修正では主キーは表示のみ、新規では入力
		assertTrue(ScreenFixture.text(files, "GoodsUpdate.html").contains("<span name=\"code\" class=\"display\"></span>"));
		assertTrue(ScreenFixture.text(files, "GoodsInsert.html").contains(
				"<input type=\"text\" name=\"code\" value=\"\" maxlength=\"5\" size=\"10\">"));
		assertTrue(ScreenFixture.text(files, "GoodsInsert.html").contains("value=\" 登録\""));
	}

	@Test
	public void unchosenScreensAreLeftOutAndGaeGetsUtf8Script() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		Map<String, byte[]> files = files(new MntHtmlFileCreator().create(params("targetInterface", data.getDataId(),
				"list", true, "reference", false, "insert", false, "update", false, "gaeFlag", true), project));
		assertEquals(files.keySet().toString(), 5, files.size());
		assertTrue(files.containsKey("GoodsList.html"));
		// With gaeFlag on, pirka.js is read as UTF-8 and must not be empty.
		assertTrue(new String(files.get("pirka.js"), "UTF-8").length() > 0);
	}
}

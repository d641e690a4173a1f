/*
 * Generates one zip of maintenance screens for two interfaces plus a menu, builds it, and follows
 * the menu links. The Shop interface is a copy of the Goods fixture with new names. The assertions
 * show the name "shop" surfacing as Shop in class names, anchors and the menu text, and the
 * starting servlet being the menu.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.mntmulti;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.junit.Test;

/**
 * マスターメンテナンスサンプル一括出力のテスト（2つのインターフェースとメニュー）
 */
public class MultiMstMntSampleTest {

	@Test
	public void menuLinksToEachMaintenanceList() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData goods = ScreenFixture.mntGoods(project);
		// Same fixture, so both interfaces have the same items; only the names below tell them
		// apart.
		InterfaceData shop = ScreenFixture.mntGoods(project);
		shop.setName("shop");
		shop.setNameJp("店舗");
		// targetInterface holds both data IDs separated by one space.
		HashMap<String, ParameterData> params = params("targetInterface",
				goods.getDataId() + " " + shop.getDataId(), "package", "gen2.multi", "db", "h2");
		AttributeFileImage image = new MultiMstMntSample().create(params, project);
		assertEquals("MultiMstMntSample.zip", image.getFileNmae());
		// 画面に残るパラメータは選択した全てのインターフェースのまま
		assertEquals(goods.getDataId() + " " + shop.getDataId(), params.get("targetInterface").getValue());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().toString(), files.keySet().containsAll(Arrays.asList("GoodsList.java", "ShopList.java",
				"ShopCreateTable.sql", "MaintenanceMenu.java", "MaintenanceMenu.html", "MenuStartApp.java",
				"web.xml", "db.xml", "readMe.txt")));
		assertTrue(ScreenFixture.text(files, "MaintenanceMenu.html").contains(
				"<div><a name=\"Shop\" href=\"\">Shop:店舗_メンテナンス</a></div>"));
		assertTrue(ScreenFixture.text(files, "MaintenanceMenu.java").contains("店舗（Shop）のメンテナンス"));
		assertTrue(ScreenFixture.text(files, "web.xml").contains("<servlet-class>gen2.multi.MenuStartApp</servlet-class>"));
		ScreenFixture.build(files, "gen2.multi");

		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		PirkaWindow menu = (PirkaWindow) Class.forName("gen2.multi.MaintenanceMenu").newInstance();
		// The menu is displayed before any action on it.
		ep.display(menu, OfflineEntryPoint.DISPLAY_HTML);
		// The action name is the interface class name, the same as the anchor name in
		// MaintenanceMenu.html.
		PirkaWindow list = (PirkaWindow) ep.action(menu, "Shop");
		assertEquals("ShopList", list.getClass().getSimpleName());
		// back returns the very menu instance the list came from.
		assertSame(menu, ep.action(list, "back"));
		assertEquals("GoodsList", ep.action(menu, "Goods").getClass().getSimpleName());
	}
}

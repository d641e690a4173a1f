package jp.quaverex.pirka.iop.tool.core.plugin.sample.mntgae;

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
 * GAE用マスターメンテナンスサンプル出力のテスト（App Engine の SDK が無いため、内容のみ確かめます）
 */
public class GaeMstMntSampleTest {

	@Test
	public void sampleZipHoldsScreensGaeDaoAndStartApp() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		data.attach("jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator");
		AttributeFileImage image = new GaeMstMntSample().create(
				params("targetInterface", data.getDataId(), "package", "gen2.gae"), project);
		assertEquals("GoodsGaeMstMntSample.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().toString(), files.keySet().containsAll(Arrays.asList("Goods.java", "GoodsDao.java",
				"GaeDaoBase.java", "GoodsList.java", "GoodsList.html", "GoodsStartApp.java", "web.xml", "readMe.txt")));
		assertTrue(ScreenFixture.text(files, "web.xml").contains("<servlet-class>gen2.gae.GoodsStartApp</servlet-class>"));
		assertTrue(ScreenFixture.text(files, "GoodsStartApp.java").contains("return new GoodsList();"));
		assertTrue(ScreenFixture.text(files, "readMe.txt").contains("Google App Engine"));
	}
}

/*
 * Attaches the App Engine DAO plugin to the Goods fixture, marks its first item as primary key,
 * and generates the App Engine maintenance sample zip. It builds the zip and runs the same screen
 * scenario as MstMntSampleTest.maintain against the local datastore test service.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.mntgae;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.file.gae.GaeDaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.mnt.MstMntSampleTest;

import org.junit.Test;

import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;

/**
 * GAE用マスターメンテナンスサンプル出力のテスト（出力した一式をコンパイルし、画面を App Engine のローカルデータストアで動かす）
 */
public class GaeMstMntSampleTest {

	@Test
	public void sampleScreensMaintainKindOnLocalDatastore() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.mntGoods(project);
		// The plugin is attached before its primaryKey attribute is set on the first enabled item.
		data.attach(GaeDaoFileCreator.PLUGIN_NAME);
		data.setAttribute(data.getEnableItemIdList()[0], GaeDaoFileCreator.PLUGIN_NAME, "primaryKey", new AttributeData(true));
		AttributeFileImage image = new GaeMstMntSample().create(
				params("targetInterface", data.getDataId(), "package", "gen2.gae"), project);
		assertEquals("GoodsGaeMstMntSample.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().toString(), files.keySet().containsAll(Arrays.asList("Goods.java", "GoodsDao.java",
				"GaeDaoBase.java", "GoodsList.java", "GoodsList.html", "GoodsStartApp.java", "web.xml", "readMe.txt")));
		assertTrue(ScreenFixture.text(files, "web.xml").contains("<servlet-class>gen2.gae.GoodsStartApp</servlet-class>"));
		assertTrue(ScreenFixture.text(files, "readMe.txt").contains("Google App Engine"));
		ScreenFixture.build(files, "gen2.gae");

		// setUp must run before the screens touch the datastore; tearDown in finally drops the
		// local store even when maintain fails.
		LocalServiceTestHelper helper = new LocalServiceTestHelper(new LocalDatastoreServiceTestConfig());
		helper.setUp();
		try {
			MstMntSampleTest.maintain("gen2.gae");
		} finally {
			helper.tearDown();
		}
	}
}

/*
 * Gets the PluginManager singleton and checks the interface-designer plugins, then counts the
 * attach plugins by type. It also checks that each attach plugin has a Japanese name and is found
 * again, as the same instance, by its name. Two plugins are then looked up by name to check their
 * names and types.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;

/**
 * プラグイン一覧(標準プラグインとplugin.txtのプラグイン)のテスト.<br>
 */
public class PluginManagerTest {

	/**
	 * 4つのインターフェースデザイナーと、plugin.txtのGAEプラグインを含む
	 * ファイル作成・サンプル出力プラグインが日本語名付きで登録されること.<br>
	 */
	@Test
	public void listsEveryPlugin() {
		PluginManager manager = PluginManager.getInstance();

		InterfaceDesignerPlugin[] designers = manager.getInterfaceDesignerPluginList();
		// Expects exactly four designers, with a fixed first and last entry in this order.
		assertEquals(4, designers.length);
		assertEquals("インターフェースのコピー", designers[0].getNameJp());
		assertEquals("データベースメタ情報からインターフェース作成", designers[3].getNameJp());

		FileCreatorSampleModelerPlugin[] plugins = manager.getAttachPluginList();
		int fileCreators = 0;
		int samples = 0;
		for (FileCreatorSampleModelerPlugin plugin : plugins) {
			assertTrue(plugin.getName(), plugin.getNameJp().length() > 0);
			// Lookup by name must return the same instance that the list holds.
			assertSame(plugin, manager.getAttachPlugin(plugin.getName()));
			if (plugin.getPluginType() == PluginType.FILE_CREATOR) {
				fileCreators++;
			} else if (plugin.getPluginType() == PluginType.SAMPLE_MODELER) {
				samples++;
			}
		}
		// Only file creators and sample modelers are counted. Plugins of any other type still pass
		// the name checks above.
		assertEquals(15, fileCreators);
		assertEquals(4, samples);

		FileCreatorSampleModelerPlugin gaeDao = manager.getAttachPlugin(
				"jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator");
		assertNotNull(gaeDao);
		assertEquals("GAE用DAO Javaソースファイル出力", gaeDao.getNameJp());
		assertEquals(PluginType.FILE_CREATOR, gaeDao.getPluginType());
		FileCreatorSampleModelerPlugin gaeSample = manager.getAttachPlugin(
				"jp.quaverex.ifop.tool.core.plugin.sample.mntgae#GaeMstMntSample");
		assertEquals("GAE用マスターメンテナンスサンプル出力", gaeSample.getNameJp());
		assertEquals(PluginType.SAMPLE_MODELER, gaeSample.getPluginType());
	}
}

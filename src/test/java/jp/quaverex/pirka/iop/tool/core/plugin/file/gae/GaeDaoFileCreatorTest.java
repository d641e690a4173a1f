package jp.quaverex.pirka.iop.tool.core.plugin.file.gae;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.PACKAGE;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.compile;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.goods;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;

import org.junit.Test;

/**
 * GAE用DAO Javaソースファイル出力のテスト（App Engine のデータストアAPIでコンパイルする）
 */
public class GaeDaoFileCreatorTest {

	@Test
	public void generatedGaeDaoCompiles() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData maker = project.getInterfaceDataManager().createInterfaceData();
		maker.setName("maker");
		InterfaceData data = goods(project, GaeDaoFileCreator.PLUGIN_NAME);
		// コードは親カインド maker のキー、数量は自動連番
		Integer[] ids = data.getEnableItemIdList();
		data.setAttribute(ids[0], GaeDaoFileCreator.PLUGIN_NAME, "kind", new AttributeData(maker.getDataId()));
		data.setAttribute(ids[1], GaeDaoFileCreator.PLUGIN_NAME, "autoIncrement", new AttributeData(true));
		AttributeFileImage dao = new GaeDaoFileCreator().create(params("targetInterface", data.getDataId(),
				"package", PACKAGE, "common", true, "logout", true), project);
		assertEquals("GoodsGaeDaoJava.zip", dao.getFileNmae());
		Map<String, byte[]> files = files(dao);
		assertTrue(new String(files.get("log4j.properties"), "UTF-8").contains("App Engine"));
		String src = new String(files.get("GoodsDao.java"), "MS932");
		assertTrue(src, src.contains("KeyFactory.createKey(parent, \"maker\", toKeyName(rec.getCode()))")
				&& src.contains("nextNumber(KIND)"));
		files.putAll(files(new ValueObjectJavaFileCreator().create(params("targetInterface", data.getDataId(),
				"package", PACKAGE), project)));
		compile(files);
	}
}

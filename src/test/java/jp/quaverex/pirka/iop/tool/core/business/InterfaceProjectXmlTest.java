/*
 * Builds a project with two interfaces, one including the other, plus attributes and saved
 * parameter sets, then saves it as XML and loads it back. createProject is shared by all three
 * tests. They check a full round trip, default values when optional elements are missing, and
 * InterfaceException with a cause for broken input.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;

/**
 * プロジェクトのXML保存・読込のテスト.<br>
 */
public class InterfaceProjectXmlTest {

	/**
	 * The plugin name used to attach the interface and as the key for attributes and saved
	 * parameters.
	 */
	private static final String DB = "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator";

	/**
	 * Contains XML special characters and both CRLF and LF, so the round trip must keep the
	 * escaping and the exact line endings.
	 */
	private static final String COMMENT = "一行目 <&\"'>\r\n二行目\n";

	/**
	 * インターフェース、項目、インクルード、属性、保存パラメータを持つプロジェクトを作成します.<br>
	 */
	private InterfaceProject createProject() throws InterfaceException {
		InterfaceProject project = new InterfaceProject("abc001.xml", "テストプロジェクト", COMMENT);
		InterfaceDataManager manager = project.getInterfaceDataManager();

		// The first interface gets data id 1 and the next gets 2. The loaded project is read back
		// by these ids.
		InterfaceData goods = manager.createInterfaceData();
		goods.setName("syouhin");
		goods.setNameJp("商品");
		goods.setComment("商品マスタ\r\n(テスト)");
		// Items get ids 1, 2 and 3 in the order they are added.
		goods.addMyItem(new InterfaceDataMyItem("no", "商品番号", FieldType.STRING, 5L, 0, true));
		goods.addMyItem(new InterfaceDataMyItem("price", "単価", FieldType.NUM, 10L, 2, false));
		goods.addMyItem(new InterfaceDataMyItem("image", "画像", FieldType.IMAGE, 0L, 0, false));
		// After this call the item order is expected to be 2, 1, 3, as the assertion after loading
		// checks.
		goods.downInterfaceItem(1);
		goods.attach(DB);
		// The attribute text holds quotes, a newline and XML special characters to test escaping.
		goods.setAttribute(1, DB, "default", new AttributeData("'初期値'\n<&>"));
		goods.setAttribute(2, DB, "notNull", new AttributeData(true));

		InterfaceData ex = manager.createInterfaceData();
		ex.setName("syouhinEx");
		ex.setNameJp("商品拡張");
		ex.addMyItem(new InterfaceDataMyItem("memo", "備考", FieldType.DATE_TIME, 0L, 0, false));
		// After including goods (id 1), ex's item 3 is an included item. Its Japanese name is
		// overridden and it is disabled, and updateItem writes the change back.
		ex.includeInterfaceData(goods.getDataId());
		InterfaceDataItem item = ex.getItem(3);
		item.setNameJp("単価（税込）");
		item.setUseNameJp(true);
		item.setEnable(false);
		ex.updateItem(item);
		// 型を設定していない項目
		ex.addMyItem(new InterfaceDataMyItem("note", "メモ", null, 0L, 0, false));

		// Byte values 0 to 299 cast to byte wrap around, so every byte value appears, including
		// ones that are not valid text. This tests how the binary file image survives XML.
		byte[] file = new byte[300];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		HashMap<String, ParameterData> params = new HashMap<String, ParameterData>();
		params.put("package", new ParameterData("jp.sample"));
		params.put("file", new ParameterData("テスト.csv", file));
		project.getParameterDataManager().setParameterDataMap(DB, "保存１", params);
		// An empty parameter set is saved after "保存１". The assertion below expects the list in
		// insertion order, not sorted.
		project.getParameterDataManager().setParameterDataMap(DB, "保存０", new HashMap<String, ParameterData>());
		return project;
	}

	/**
	 * XMLに保存して読み戻したプロジェクトが同じ内容を持つこと.<br>
	 */
	@Test
	public void projectRoundTripsThroughXml() throws Exception {
		InterfaceProject project = createProject();
		InterfaceProject loaded = InterfaceProject.fromXml(project.toXmlByteArray());

		// Comparing the re-serialized XML catches any field lost on load, not only the ones
		// asserted one by one.
		assertEquals(project.toXml(), loaded.toXml());
		assertEquals("テストプロジェクト", loaded.getNameJp());
		assertEquals(COMMENT, loaded.getComment());

		InterfaceDataManager manager = loaded.getInterfaceDataManager();
		InterfaceData goods = manager.getInterfaceData(1);
		assertEquals("商品マスタ\r\n(テスト)", goods.getComment());
		assertArrayEquals(new Integer[] {2, 1, 3}, goods.getAllItemIdList());
		InterfaceDataItem price = goods.getItem(2);
		assertEquals(FieldType.NUM, price.getType());
		assertEquals(10L, price.getLength());
		assertEquals(2, price.getSubLength());
		assertTrue(goods.getItem(1).isPrimaryKey());
		assertTrue(goods.isAttached(DB));
		assertEquals("'初期値'\n<&>", goods.getAttribute(1, DB, "default").getValue());
		assertTrue(goods.getAttribute(2, DB, "notNull").getValueBoolean());

		InterfaceData ex = manager.getInterfaceData(2);
		assertEquals(1, ex.getIncludeIfoList().length);
		assertEquals(1, ex.getIncludeIfoList()[0].getIncludeDataId());
		InterfaceDataItem included = ex.getItem(3);
		assertEquals("単価（税込）", included.getNameJp());
		assertFalse(included.isEnable());
		assertNull(ex.getItem(5).getType());

		ParameterDataManager params = loaded.getParameterDataManager();
		assertArrayEquals(new String[] {"保存１", "保存０"}, params.getParameterFileListString(DB));
		ParameterData file = params.getParameterDataMap(DB, "保存１").get("file");
		assertEquals("テスト.csv", file.getValue());
		assertArrayEquals(project.getParameterDataManager().getParameterDataMap(DB, "保存１")
				.get("file").getFileImage(), file.getFileImage());
		assertEquals("jp.sample", params.getParameterDataMap(DB, "保存１").get("package").getValue());

		// 読込後も番号は保存時の続きから振られる
		assertEquals(3, manager.createInterfaceData().getDataId());
	}

	/**
	 * 古いファイルにない任意の要素は既定値で読み込まれること.<br>
	 */
	@Test
	public void optionalElementsMayBeMissing() throws Exception {
		String xml = createProject().toXml();
		for (String name : new String[] {"subLength", "multiRecordType", "useMultiRecordType",
				"primaryKey", "comment"}) {
			// Removes each optional element wherever it appears, which also removes the project's
			// own comment.
			xml = xml.replaceAll("<" + name + ">[^<]*</" + name + ">", "");
		}
		// プロジェクトのcommentは必須のため戻す
		xml = xml.replaceFirst("</nameJp>", "</nameJp><comment/>");

		InterfaceProject loaded = InterfaceProject.fromXml(xml.getBytes("UTF-8"));
		InterfaceData goods = loaded.getInterfaceDataManager().getInterfaceData(1);
		// A missing interface comment loads as "", and a missing subLength loads as 0.
		assertEquals("", goods.getComment());
		assertEquals(0, goods.getItem(2).getSubLength());
		assertFalse(goods.getItem(1).isPrimaryKey());
		assertFalse(goods.getItem(1).isMultiRecordType());
	}

	/**
	 * 必須要素がない、またはXMLでないファイルは読込エラーになること.<br>
	 */
	@Test
	public void brokenFilesAreRejected() throws Exception {
		String xml = createProject().toXml();
		// Four broken inputs: no maxId, a non-numeric length, XML cut in half, and plain text that
		// is not XML.
		String[] broken = {xml.replaceFirst("<maxId>[^<]*</maxId>", ""),
				xml.replaceFirst("<length>5</length>", "<length>five</length>"),
				xml.substring(0, xml.length() / 2), "テキスト"};
		for (String text : broken) {
			try {
				InterfaceProject.fromXml(text.getBytes("UTF-8"));
				fail(text);
			} catch (InterfaceException e) {
				// Each failure is expected to wrap the underlying parse or format error as its
				// cause.
				assertNotNull(e.getCause());
			}
		}
	}
}

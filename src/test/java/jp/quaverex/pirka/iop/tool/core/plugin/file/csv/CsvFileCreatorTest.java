/*
 * Round-trip test of CSV output. The goods interface from GeneratorFixture is written to CSV with
 * a header line, and CsvFileInterfaceDesigner turns that CSV into a new interface named goods2.
 * The enabled items of the new interface must then match the original's name, Japanese name, type,
 * length and sub-length, in order.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.csv;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.goods;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.in.CsvFileInterfaceDesigner;

import org.junit.Test;

/**
 * インターフェースよりCSVファイル作成のテスト（CSVファイルからインターフェース作成で同じものに戻る）
 */
public class CsvFileCreatorTest {

	@Test
	public void csvCreatesTheSameInterfaceAgain() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData goods = goods(project);
		AttributeFileImage csv = new CsvFileCreator().create(params("targetInterface", goods.getDataId(),
				"existsHeaderLine", true, "outputInterfaceInfo", false, "charSet", "MS932", "newLine", "LF"), project);
		assertEquals("goods.csv", csv.getFileNmae());

		HashMap<String, ParameterData> designer = params("existsHeaderLine", true,
				"interfaceName", "goods2", "interfaceNameJp", "商品2", "comment", "");
		designer.put("file", new ParameterData("goods.csv", csv.getFileImage()));
		// A null result from createInterfaceDesign is taken as success; the new interface is then
		// found by its name in the project.
		assertNull(new CsvFileInterfaceDesigner().createInterfaceDesign(designer, project));

		// Keeps the last interface named goods2. If none matches, copy stays null and the next use
		// throws NullPointerException rather than failing an assert.
		InterfaceData copy = null;
		for (Integer id : project.getInterfaceDataManager().getInterfaceDataIdList()) {
			if ("goods2".equals(project.getInterfaceDataManager().getInterfaceData(id).getName())) {
				copy = project.getInterfaceDataManager().getInterfaceData(id);
			}
		}
		Integer[] from = goods.getEnableItemIdList();
		Integer[] to = copy.getEnableItemIdList();
		assertEquals(from.length, to.length);
		for (int i = 0; i < from.length; i++) {
			InterfaceDataItem a = goods.getItem(from[i]);
			InterfaceDataItem b = copy.getItem(to[i]);
			// The five properties are joined into one string per item, so a mismatch shows both
			// sides in the failure message; length and sub-length are split by a dot.
			assertEquals(a.getName() + a.getNameJp() + a.getType() + a.getLength() + "." + a.getSubLength(),
					b.getName() + b.getNameJp() + b.getType() + b.getLength() + "." + b.getSubLength());
		}
	}
}

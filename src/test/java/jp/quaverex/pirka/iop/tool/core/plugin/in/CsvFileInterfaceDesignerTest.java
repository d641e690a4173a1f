/*
 * Feeds CSV bytes to CsvFileInterfaceDesigner and flattens the interface it creates into a message
 * followed by one name/Japanese name/type/length/scale string per item. The tests check that
 * UTF-8, MS932 and EUC-JP input all read the same way with a header line skipped. They also check
 * how bad values are replaced with defaults and counted in the returned message.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;

import org.junit.Test;

/**
 * CSVファイルからのインターフェース作成の規則（文字コード、ヘッダ行、誤りの既定値）のテスト.<br>
 */
public class CsvFileInterfaceDesignerTest {

	/** CSVの内容からインターフェースを作り、結果のメッセージと項目を「名前/日本語名/型/長さ/小数部」で返します */
	static String[] design(byte[] csv, boolean header) throws Exception {
		// These five entries are the parameters the designer reads: the file bytes, the header
		// flag, and the interface's name, Japanese name and comment.
		HashMap<String, ParameterData> map = new HashMap<String, ParameterData>();
		map.put("file", new ParameterData("a.csv", csv));
		map.put("existsHeaderLine", new ParameterData(header));
		map.put("interfaceName", new ParameterData("csv"));
		map.put("interfaceNameJp", new ParameterData("シーエスブイ"));
		map.put("comment", new ParameterData(""));
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		String message = new CsvFileInterfaceDesigner().createInterfaceDesign(map, project);
		// A fresh project is created for each call, so the designed interface is looked up by id
		// 1.
		InterfaceData data = project.getInterfaceDataManager().getInterfaceData(1);
		Integer[] ids = data.getAllItemIdList();
		// Slot 0 holds the message and slots 1..n hold the items in getAllItemIdList order.
		String[] result = new String[ids.length + 1];
		result[0] = message;
		for (int i = 0; i < ids.length; i++) {
			InterfaceDataItem item = data.getItem(ids[i]);
			result[i + 1] = item.getName() + "/" + item.getNameJp() + "/" + item.getType() + "/" + item.getLength() + "/" + item.getSubLength();
		}
		return result;
	}

	/** UTF-8 も日本語の各文字コード（Shift_JIS、EUC-JP）も同じに読め、ヘッダ行は読み飛ばす */
	@Test
	public void readsUtf8AndJapaneseEncodings() throws Exception {
		String csv = "名前,日本語名,型,長さ,小数部\n\"code\",\"コード\",\"STRING\",5,0\n";
		for (String charset : new String[] {"UTF-8", "MS932", "EUC-JP"}) {
			String[] r = design(csv.getBytes(charset), true);
			// A null message means the row produced no errors.
			assertNull(charset, r[0]);
			assertEquals(charset, 2, r.length);
			assertEquals(charset, "code/コード/STRING/5/0", r[1]);
		}
	}

	/** 誤った値は既定値になり件数が報告される：不正な名前は使える名前に直し、未知の型は STRING、足りない列は既定値（型の列が無い行は1件） */
	@Test
	public void wrongValuesGetDefaultsAndAreCounted() throws Exception {
		// There are four errors: the name a-b, which becomes aB; the type String, which becomes
		// STRING; the non-numeric length x, which becomes 0; and row three, which has no type
		// column. Row two's missing length and scale take 10 and 0 without adding to the count,
		// and row three's name falls back to 項目0003.
		String[] r = design("\"a-b\",\"名前\",\"String\",x,1\n\"price\",\"価格\",\"NUM\"\n\"c\"\n".getBytes("UTF-8"), false);
		assertEquals("エラーが4件存在しました。\nエラー箇所にはデフォルト値を設定しました。\nご確認ください。", r[0]);
		assertEquals("aB/名前/STRING/0/1", r[1]);
		assertEquals("price/価格/NUM/10/0", r[2]);
		assertEquals("c/項目0003/STRING/10/0", r[3]);
	}
}

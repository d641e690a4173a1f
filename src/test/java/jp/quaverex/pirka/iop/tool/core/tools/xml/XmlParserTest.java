/*
 * Checks the rules shared by XmlCreator and XmlParser. Written text must read back unchanged, and
 * numbers and booleans must read back typed. Numbered keys count only same-named direct children.
 * A missing element throws InterfaceException, a non-number throws NumberFormatException, and text
 * that is not well-formed XML is rejected.
 */
package jp.quaverex.pirka.iop.tool.core.tools.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;

/**
 * XML作成・解析のルールのテスト.<br>
 */
public class XmlParserTest {

	/**
	 * 特殊文字、改行、日本語を含む文字列が同じ文字列で読み戻せること.<br>
	 */
	@Test
	public void escapingKeepsTextVerbatim() throws Exception {
		// The text has edge spaces, the XML special characters, ]]>, CRLF, a lone CR, LF, a tab
		// and a character outside the basic plane; XML parsing turns CR and CRLF into LF, so these
		// only survive if written as character references.
		String text = " a&b <tag> \"q\" 's' ]]> \r\n改行\r単独CR\n\tタブ 𠮷 ";
		XmlCreator xml = new XmlCreator();
		XmlCreatorNode root = new XmlCreatorNode("root");
		xml.appendChild(root);
		root.appendChild(new XmlCreatorNode("text", text));
		// A null text element reads back as an empty string.
		root.appendChild(new XmlCreatorNode("nullText", (String) null));
		root.appendChild(new XmlCreatorNode("num", 12));
		root.appendChild(new XmlCreatorNode("flag", true));
		String str = xml.toString();

		assertTrue(str.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		// The written form shows &, <, > and " escaped as entity references.
		assertTrue(str.contains("a&amp;b &lt;tag&gt; &quot;q&quot;"));

		XmlParserData data = new XmlParser().parse(str).getXmlParserData("root");
		assertEquals(text, data.getString("text"));
		assertEquals("", data.getString("nullText"));
		// The same element reads as either int or long.
		assertEquals(12, data.getInt("num"));
		assertEquals(12L, data.getLong("num"));
		assertTrue(data.getBoolean("flag"));
	}

	/**
	 * createKeyの番号が同名の子要素の何番目かを指し、最後の次は存在しないこと.<br>
	 */
	@Test
	public void indexedListsAddressSameNamedChildren() throws Exception {
		// list has entry, other, entry (whose value holds a nested entry) and a direct value child
		// holding v0.
		XmlParserData list = new XmlParser().parse(
				"<list><entry><key>a</key></entry><other/><entry><key>b</key>"
				+ "<value><entry><key>inner</key></entry></value></entry><value>v0</value></list>")
				.getXmlParserData("list");

		// The * in the key is replaced by the index, here giving entry/0.
		assertEquals("entry/0", XmlParser.createKey("entry/*", 0));
		assertEquals("a", list.getXmlParserData(XmlParser.createKey("entry/*", 0)).getString("key"));
		assertEquals("b", list.getString(XmlParser.createKey("entry/*", 1) + "/key"));
		// 孫要素の同名要素は数えない
		assertFalse(list.isExists(XmlParser.createKey("entry/*", 2)));
		assertEquals("v0", list.getString(XmlParser.createKey("value/*", 0)));
		assertFalse(list.isExists(XmlParser.createKey("value/*", 1)));
		// 番号を省略した場合は最初の要素
		assertEquals("a", list.getString("entry/key"));
		// Names and indexes mix along a path: second entry, its value, that value's first entry,
		// its key, giving inner.
		assertEquals("inner", list.getString("entry/1/value/entry/0/key"));
	}

	/**
	 * 存在しない要素はInterfaceException、数値でない内容はNumberFormatExceptionになること.<br>
	 */
	@Test
	public void missingElementsAndBadValues() throws Exception {
		XmlParserData data = new XmlParser().parse(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<r><empty/><bad>x1</bad></r>")
				.getXmlParserData("r");

		// An empty element reads as "", while a missing one is reported by isExists and throws on
		// getString.
		assertEquals("", data.getString("empty"));
		assertFalse(data.isExists("none"));
		try {
			data.getString("none");
			fail();
		} catch (InterfaceException e) {
			// 任意要素の呼び出し側はこの例外で既定値にする
		}
		try {
			data.getXmlParserData("none/child");
			fail();
		} catch (InterfaceException e) {
			// OK
		}
		try {
			// A non-boolean text makes getBoolean throw InterfaceException, whereas getInt on the
			// same text throws NumberFormatException.
			data.getBoolean("bad");
			fail();
		} catch (InterfaceException e) {
			// OK
		}
		try {
			data.getInt("bad");
			fail();
		} catch (NumberFormatException e) {
			// OK
		}
	}

	/**
	 * XMLでない文字列は解析エラーになること.<br>
	 */
	@Test
	public void unparsableTextIsRejected() {
		// Plain text and mismatched tags are both reported as InterfaceException.
		String[] inputs = {"not xml", "<a><b></a>"};
		for (String input : inputs) {
			try {
				new XmlParser().parse(input);
				fail(input);
			} catch (InterfaceException e) {
				// OK
			}
		}
	}
}

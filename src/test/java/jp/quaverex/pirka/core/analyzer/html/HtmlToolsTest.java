package jp.quaverex.pirka.core.analyzer.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.core.general.HtmlParts;

import org.junit.Test;

/**
 * テンプレートの解析規則(属性、タグの階層)のテストです。
 */
public class HtmlToolsTest {

	/** 属性：引用符内の「&gt;」、値の無い属性、引用符の無い値、文字参照 */
	@Test
	public void parsesAttributes() {
		List<HtmlParts> parts = HtmlSplitAnalyzer.getHtmlParts("<p><input type=\"text\" title='a>b' disabled size=10 name=\"x$1\" alt=\"&lt;&amp;\"></p>");
		TreeMap<String, String> option = parts.get(0).getChild().get(0).getOption();
		assertEquals("a>b", option.get("title"));
		assertEquals("<&", option.get("alt"));
		assertEquals("", option.get("disabled"));
		assertEquals("10", option.get("size"));
		assertEquals("x$1", parts.get(0).getChild().get(0).getName());
		assertEquals("<p><input type=\"text\" title='a>b' disabled size=10 name=\"x$1\" alt=\"&lt;&amp;\"></p>", HtmlTools.makeHtmlString(parts));
	}

	/** 開始タグと終了タグが合わないテンプレートはエラー */
	@Test
	public void rejectsBrokenNesting() {
		try {
			HtmlSplitAnalyzer.getHtmlParts("<div><span></div></span>");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("タグの階層"));
		}
	}
}

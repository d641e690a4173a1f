package jp.quaverex.pirka.core.analyzer.html;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * HtmlIncludeAnalyzerとHtmlSplitAnalyzerのmain(同梱のリソースを読む)のテストです。
 */
public class AnalyzerMainsTest {

	/** HtmlIncludeAnalyzerはtest1.htmlにtest2.htmlのBODYを展開して出力する */
	@Test
	public void includeAnalyzerExpandsShippedResource() throws Exception {
		String out = run(true);
		assertTrue(out, out.contains("<h1>HtmlIncludeAnalyzer test</h1>"));
		assertTrue(out, out.contains("this paragraph comes from test2.html"));
		assertTrue(out, !out.contains("#include"));
	}

	/** HtmlSplitAnalyzerはコアのFatalErrorDefaultWindow.htmlの部品を出力する */
	@Test
	public void splitAnalyzerPrintsCoreTemplateParts() throws Exception {
		String out = run(false);
		assertTrue(out, out.contains("FatalErrorDefaultWindow.html"));
		assertTrue(out, out.contains("tagName=html"));
		assertTrue(out, out.contains("エラーが発生しました"));
	}

	/** mainを実行して標準出力と標準エラーを返す */
	private static String run(boolean include) throws Exception {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos, true, "UTF-8");
		System.setOut(ps);
		System.setErr(ps);
		try {
			if (include) {
				HtmlIncludeAnalyzer.main(new String[0]);
			} else {
				HtmlSplitAnalyzer.main(new String[0]);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}
}

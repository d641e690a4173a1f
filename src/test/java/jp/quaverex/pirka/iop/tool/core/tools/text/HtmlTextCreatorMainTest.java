/*
 * Runs HtmlTextCreator.main with standard output captured as UTF-8, restoring it in finally. It
 * then checks that two printed lines show a template section as its list of HTML fragments with
 * values filled in.
 */
package jp.quaverex.pirka.iop.tool.core.tools.text;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * HtmlTextCreator の main(見本テンプレートの各セクション表示)のテスト
 */
public class HtmlTextCreatorMainTest {

	@Test
	public void mainPrintsSectionsWithValues() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HtmlTextCreator.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// Splitting on an optional CR before LF handles either line ending; contains compares
		// whole lines, so each expected line must match exactly.
		List<String> lines = Arrays.asList(buf.toString("UTF-8").split("\\r?\\n"));
		assertTrue(lines.toString(), lines.contains(
				"[<body>, <h1>テストでんがな</h1>, <form name=\"myForm\">, <span name=\"errorMessage\"></span>]"));
		assertTrue(lines.toString(), lines.contains(
				"[<tr class=\"row4\"><th>タイトル4</th><td><input name=\"aaa\"></td></tr>]"));
	}
}

/*
 * Captures System.out while IopUtil.main runs without arguments and compares the four lines it
 * prints. The original stream is restored in finally even if main throws.
 */
package jp.quaverex.pirka.iop.tool.web.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * IopUtil.mainのテスト.<br>
 */
public class IopUtilTest {

	/**
	 * mainがcutSqlStringの結果を4行出力すること.<br>
	 */
	@Test
	public void mainPrintsCutSqlStringLines() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			IopUtil.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		// println ends each line with the platform separator, so the expected text uses it too.
		String nl = System.getProperty("line.separator");
		assertEquals("nextval('sssss') -> nextval('')" + nl
				+ "nextval(\"sssss\") -> nextval(\"\")" + nl
				+ "\"nextval('sssss')\" -> \"\"" + nl
				+ "'nextval(\"sssss\")' -> ''" + nl, out.toString("UTF-8"));
	}
}

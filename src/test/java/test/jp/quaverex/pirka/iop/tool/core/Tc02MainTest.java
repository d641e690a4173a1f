/*
 * Runs Tc02.main with System.out redirected. The test expects a NullPointerException thrown inside
 * main itself, before anything has been printed.
 */
package test.jp.quaverex.pirka.iop.tool.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Tc02 の main のテスト(未設定のリストを読んで NullPointerException で終わる)
 */
public class Tc02MainTest {

	@Test
	public void mainEndsInNullPointerException() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			Tc02.main(new String[0]);
			// Reached only if main returns normally, which fails the test.
			fail("NullPointerException expected");
		} catch (NullPointerException e) {
			// getListInclude2() が null を返し、Tc02.main 自身の size() 呼び出しで落ちる
			assertEquals(Tc02.class.getName(), e.getStackTrace()[0].getClassName());
			// Together with the class check above, the top stack frame must be Tc02.main, so a
			// NullPointerException raised deeper down fails the test.
			assertEquals("main", e.getStackTrace()[0].getMethodName());
		} finally {
			System.setOut(saved);
		}
		// Nothing may have been printed before the exception.
		assertEquals("", buf.toString("UTF-8"));
	}
}

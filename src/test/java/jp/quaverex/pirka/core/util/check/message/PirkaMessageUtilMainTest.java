/*
 * Runs PirkaMessageUtil.main with no arguments, captures what it prints as UTF-8 lines, and checks
 * two sample lines that show the bind-variable rules.
 */
package jp.quaverex.pirka.core.util.check.message;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * PirkaMessageUtil の main(バインド変数の埋め込み見本表示)のテスト
 */
public class PirkaMessageUtilMainTest {

	@Test
	public void mainPrintsBoundMessages() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The original stream is restored in finally, so an exception from main does not leave
		// System.out pointing at the buffer.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			PirkaMessageUtil.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// Splitting on an optional carriage return before the newline handles both CRLF and LF
		// line endings.
		List<String> lines = Arrays.asList(buf.toString("UTF-8").split("\\r?\\n"));
		// 値が足りなければ残りのバインド変数はそのまま
		assertTrue(lines.toString(), lines.contains("あいうえおいち、[2]だよ"));
		// 「[[」は「[」になり値を使わない
		assertTrue(lines.toString(), lines.contains("あいうえお[1]、いち"));
	}
}

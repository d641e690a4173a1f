/*
 * Captures what MessageUtil.main prints by swapping System.out for a UTF-8 buffer, then looks for
 * two expected lines in the output.
 */
package jp.quaverex.pirka.tools.message;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * MessageUtil の main(置き換えの見本表示)のテスト
 */
public class MessageUtilMainTest {

	@Test
	public void mainPrintsReplacedMessages() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			MessageUtil.main(new String[0]);
		} finally {
			// Restored in finally, so System.out is put back even if main throws.
			System.setOut(saved);
		}
		// The split accepts both \n and \r\n line endings.
		List<String> lines = Arrays.asList(buf.toString("UTF-8").split("\\r?\\n"));
		// メッセージセットなしは空文字
		assertTrue(lines.toString(), lines.contains("2."));
		// 項目中の $4 は置き換えず、本文の $4 以降を順に置き換える
		assertTrue(lines.toString(), lines.contains("13.メッセージ13 あいうえ : かきくけ : さし$4せそ : たちつてと: なにぬねの"
				+ ": はひふへほ: まみむめも: やゆよ: らりるれろ: わをん: ABC: EFG"));
	}
}

/*
 * Captures what TestVo.main prints for an empty instance and checks that the output starts and
 * ends with the expected labelled fields, each of them null.
 */
package test.jp.quaverex.pirka.iop.tool.core.business;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * TestVo の main(空インスタンスの文字列化表示)のテスト
 */
public class TestVoMainTest {

	@Test
	public void mainPrintsEmptyInstance() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			TestVo.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		String out = buf.toString("UTF-8");
		assertTrue(out, out.startsWith("ストリング(str)=null, イント型数値(intValue)=null, "));
		// trim drops any trailing line break before the endsWith check.
		assertTrue(out, out.trim().endsWith("イメージデータ(imageValue)=null, 日付型(dateValue)=null, 時間型(timeValue)=null"
				+ ", 日付時間型(dateTimeValue)=null, 真偽型(booleanValue)=null"));
	}
}

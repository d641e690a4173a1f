/*
 * Generates the Java window class for the sample entry interface, pairs it with the HTML page from
 * BasicHtmlFileCreator, compiles both and drives the result through the offline entry point. The
 * first test checks the initial field values, the input checks and which actions run them. The
 * second test turns on own messages and logging. It checks that the output becomes a zip with the
 * logging files and placeholder messages, and that it still compiles.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.basichtml;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaFileDownloaderFromBytes;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.junit.Test;

/**
 * 基本的なHTMLをコントロールするJavaソースファイル出力のテスト（HTML と組にして画面を動かす）
 */
public class BasicHtmlJavaFileCreatorTest {

	@Test
	public void generatedWindowDrawsChecksAndActs() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.basicEntry(project);
		AttributeFileImage image = new BasicHtmlJavaFileCreator().create(params("targetInterface", data.getDataId(),
				"package", "gen2.basic", "dokujiMessage", false, "logout", false), project);
		assertEquals("Entry.java", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		// The page is created with table layout and error area and merged into the same map, so
		// the window class and its page are built together under gen2.basic.
		files.putAll(files(new BasicHtmlFileCreator().create(
				params("targetInterface", data.getDataId(), "useTable", true, "errorMessage", true), project)));
		ScreenFixture.build(files, "gen2.basic");

		// startSession comes before display, and display with DISPLAY_HTML fills the field map
		// that the next asserts read.
		OfflineEntryPoint ep = OfflineEntryPoint.getInstance();
		ep.startSession();
		PirkaWindow window = (PirkaWindow) Class.forName("gen2.basic.Entry").newInstance();
		ep.display(window, OfflineEntryPoint.DISPLAY_HTML);
		FieldMap fm = window.getFieldMap();
		// Numeric fields start as "0" and the kind field as an empty string.
		assertEquals("0", fm.getValueString("qty"));
		assertEquals("0", fm.getValueString("price"));
		assertEquals("", fm.getValueString("kind"));

		// 必須のコードが空、数量が数値でない時はエラーで同じ画面
		fm.setValue("qty", "x");
		// Code is still empty and qty "x" is not a number, so next gives exactly two errors and
		// returns the same window instead of moving on.
		assertSame(window, ep.action(window, "next"));
		assertEquals(2, window.getErrorMessageStocker().getErrorMessageList().size());
		// 正しい入力なら処理する
		fm.setValue("code", "A1");
		fm.setValue("qty", "12");
		assertSame(window, ep.action(window, "next"));
		assertEquals(0, window.getErrorMessageStocker().getErrorMessageList().size());
		// After a valid next, download returns a downloader built from bytes rather than a window.
		assertTrue(ep.action(window, "download") instanceof PirkaFileDownloaderFromBytes);
		// 戻るボタンはチェックしない
		fm.setValue("code", "");
		// Blanking the required code would give an error if checks ran, so zero errors after back
		// show that back skips the checks.
		assertSame(window, ep.action(window, "back"));
		assertEquals(0, window.getErrorMessageStocker().getErrorMessageList().size());
	}

	@Test
	public void logAndOwnMessagesOptionsGiveZipThatCompiles() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.basicEntry(project);
		AttributeFileImage image = new BasicHtmlJavaFileCreator().create(params("targetInterface", data.getDataId(),
				"package", "gen2.basic2", "dokujiMessage", true, "logout", true), project);
		// With dokujiMessage and logout both true, the output is a zip instead of Entry.java.
		assertEquals("EntryDaoJava.zip", image.getFileNmae());
		Map<String, byte[]> files = files(image);
		assertTrue(files.keySet().containsAll(Arrays.asList(
				"Entry.java", "log4j-1.2.16.jar", "log4j.properties", "readMeLog.txt")));
		String source = ScreenFixture.text(files, "Entry.java");
		// With own messages on, each check carries a placeholder text that the user replaces, not
		// a built-in message.
		assertTrue(source.contains("addCheck(\"code\", \"★ここはコードが未入力時のエラーメッセージに置き換えてください\", PirkaChecker.required);"));
		assertTrue(source.contains("logger.info(\"受付 登録(regist) 開始\");"));
		// Only the Java files are built here, without an HTML page, in the separate package
		// gen2.basic2.
		ScreenFixture.build(files, "gen2.basic2");
	}
}

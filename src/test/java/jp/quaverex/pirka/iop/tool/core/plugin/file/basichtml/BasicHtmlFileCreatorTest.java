/*
 * Checks the HTML entry page that BasicHtmlFileCreator generates from the sample entry interface
 * of ScreenFixture. Each test builds a fresh project and interface. The html helper runs the
 * creator with the table and error-area flags, so the two layout tests differ only in those flags.
 * The last test detaches the sample attachment and expects checkParameter to refuse the interface.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.basichtml;

import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.files;
import static jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.ScreenFixture;

import org.junit.Test;

/**
 * 基本的なHTMLファイル出力のテスト（画面の動作は BasicHtmlJavaFileCreatorTest で確かめます）
 */
public class BasicHtmlFileCreatorTest {

	/**
	 * Runs the creator for the given interface and returns the text of Entry.html, read back
	 * through ScreenFixture.text from the map that files builds out of the image. The file name is
	 * asserted first, so a change in the output name fails every layout test here.
	 */
	private String html(InterfaceProject project, InterfaceData data, boolean table, boolean error) throws Exception {
		AttributeFileImage image = new BasicHtmlFileCreator().create(
				params("targetInterface", data.getDataId(), "useTable", table, "errorMessage", error), project);
		assertEquals("Entry.html", image.getFileNmae());
		return ScreenFixture.text(files(image), "Entry.html");
	}

	@Test
	public void tableLayoutGroupsButtonsInOneRow() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.basicEntry(project);
		String html = html(project, data, true, true);
		assertTrue(html.contains("<table class=\"basicTable\">"));
		assertTrue(html.contains("<span name=\"errorMessage\"></span>"));
		assertTrue(html.contains("<input type=\"text\" name=\"code\" value=\"\" maxlength=\"5\" size=\"10\">"));
		assertTrue(html.contains("<input type=\"text\" name=\"price\" value=\"\" maxlength=\"14\" size=\"21\">"));
		assertTrue(html.contains("<input type=\"file\" name=\"photo\">"));
		assertTrue(html.contains("<select name=\"kinds\" size=\"5\">"));
		assertTrue(html.contains("<a name=\"help\" href=\"#\">ヘルプ</a>"));
		// 続いた4つのボタンは1つの行にまとまる
		assertTrue(html.contains("<tr><td colspan=\"2\">\r\n<input type=\"submit\" name=\"regist\" value=\"登録\">\r\n"
				+ "<input type=\"submit\" name=\"next\" value=\"次へ\">\r\n<input type=\"submit\" name=\"download\" value=\"ダウンロード\">\r\n"
				+ "<input type=\"submit\" name=\"back\" value=\"戻る\">\r\n</td></tr>"));
	}

	@Test
	public void plainLayoutBreaksAfterLastButtonAndOmitsErrorArea() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.basicEntry(project);
		String html = html(project, data, false, false);
		// With useTable false, no table markup may appear, and the name errorMessage may appear
		// nowhere in the page, not only in the error span.
		assertFalse(html.contains("<table"));
		assertFalse(html.contains("errorMessage"));
		// In plain layout only the last button of the run, back, is followed by a br tag. The
		// download button ends with a plain CRLF, so the run of buttons stays on one line.
		assertTrue(html.contains("<input type=\"submit\" name=\"download\" value=\"ダウンロード\">\r\n"));
		assertTrue(html.contains("<input type=\"submit\" name=\"back\" value=\"戻る\"><br>\r\n"));
	}

	@Test
	public void interfaceWithoutAttachmentIsRejected() throws Exception {
		InterfaceProject project = new InterfaceProject("p.xml", "p", "");
		InterfaceData data = ScreenFixture.basicEntry(project);
		// Removing the BASIC attachment makes the interface unfit for this creator. checkParameter
		// is called directly with a null third argument, and its message must name this kind of
		// output.
		data.dettach(ScreenFixture.BASIC);
		try {
			new BasicHtmlFileCreator().checkParameter(params("targetInterface", data.getDataId()), project, null);
			// Reached only if checkParameter returns normally instead of throwing.
			fail();
		} catch (InterfaceException e) {
			assertTrue(e.getMessage().contains("基本的なHTMLファイル出力"));
		}
	}
}

/*
 * Checks that MockupInclude.main expands include directives in an input HTML file and writes the
 * result to an output file. The test builds the files to include, writes the input page, runs main
 * with the input and output paths, and compares the output text.
 */
package jp.quaverex.pirka.core.tool;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MockupIncludeのmain(インクルードの展開)のテストです。
 */
public class MockupIncludeTest {

	/**
	 * The rule creates a fresh temporary folder for each test and deletes it afterwards, so the
	 * files written here never collide between runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** HTMLファイルのインクルードはBODYの中身に、それ以外はファイル全体に置き換わる */
	@Test
	public void expandsIncludes() throws IOException {
		File dir = folder.newFolder("page");
		File parts = new File(dir, "parts");
		parts.mkdir();
		write(new File(parts, "menu.html"), "<html><head><title>x</title></head><body><ul><li>menu</li></ul></body></html>");
		write(new File(parts, "note.txt"), "note text");
		// The two directives name the folder as "parts" and "./parts", and both are expected to
		// find the files. The HTML part should add only the inside of its body, so its title is
		// dropped, while the text file adds its whole content.
		write(new File(dir, "in.html"), "<html><body>\n<!--#include dir=\"parts\" packege=\"a.b\" file=\"menu.html\" -->\n"
				+ "<!--#include dir=\"./parts\" packege=\"a.b\" file=\"note.txt\" -->\n</body></html>");
		File out = new File(dir, "out.html");

		MockupInclude.main(new String[] {new File(dir, "in.html").getPath(), out.getPath()});

		assertEquals("<html><body>\n<ul><li>menu</li></ul>\nnote text\n</body></html>",
				new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()));
	}

	/**
	 * Writes with the platform default charset, the same charset used to read the output back, so
	 * the comparison does not depend on the encoding.
	 */
	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(Charset.defaultCharset()));
	}
}

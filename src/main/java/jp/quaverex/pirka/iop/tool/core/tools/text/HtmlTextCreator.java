/*
 * Splits an HTML template into named blocks marked by whole-line comments such as <!-- #! body
 * -->, and relies on TextCreator's getText for placeholder substitution. Each constructor first
 * runs the TextCreator constructor, which loads and caches the class-named resource in the "#!"
 * line format. The resource, stream and byte-array constructors then replace textMap with the
 * result of analyze(Reader) on the given source, and that result is not put into the shared cache.
 */
package jp.quaverex.pirka.iop.tool.core.tools.text;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;

public class HtmlTextCreator extends TextCreator {

	/**
	 * A title line must start with this prefix and end with the suffix below.
	 */
	private static final String MARK_START_STRING = "<!-- #! ";
	private static final String MARK_END_STRING = " -->";

	public HtmlTextCreator() throws InterfaceException {
		super();
	}

	public HtmlTextCreator(String resourceName, String charSet) throws InterfaceException {
		super();
		try {
			textMap = analyze(new InputStreamReader(getClass().getResourceAsStream(resourceName), charSet));
		} catch (UnsupportedEncodingException e) {
			throw new InterfaceException(e);
		}
	}

	public HtmlTextCreator(InputStream is, String charSet) throws InterfaceException {
		super();
		try {
			textMap = analyze(new InputStreamReader(is, charSet));
		} catch (UnsupportedEncodingException e) {
			throw new InterfaceException(e);
		}
	}

	public HtmlTextCreator(byte[] buff, String charSet) throws InterfaceException {
		super();
		try {
			textMap = analyze(new InputStreamReader(new ByteArrayInputStream(buff), charSet));
		} catch (UnsupportedEncodingException e) {
			throw new InterfaceException(e);
		}
	}

	protected HashMap<String, List<String>> analyze(Reader reader) throws InterfaceException {
		// 8 + 4 = 12 characters; a title line must be longer than this, so it carries at least one
		// character between the markers.
		int markTotalLength = MARK_START_STRING.length() + MARK_END_STRING.length();

		List<String> lineList = new LinkedList<String>();
		String title = "";
		BufferedReader br = null;
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		lineList = new LinkedList<String>();
		String line = null;
		try {
			try {
				br = new BufferedReader(reader);
				while ((line  = br.readLine()) != null) {
					if (line.length() > markTotalLength && MARK_START_STRING.equals(line.substring(0, MARK_START_STRING.length()))
							&& MARK_END_STRING.equals(line.substring(line.length() - MARK_END_STRING.length()))) {
						// タイトル行
						if (title.length() > 0) {
							// A repeated title replaces the earlier block.
							map.put(title, lineList);
						}
						lineList = new LinkedList<String>();
						// The title is trimmed, so "<!-- #!  head  -->" names the block "head"; a
						// title of only spaces becomes empty and the lines after it are dropped
						// until the next marker.
						title = line.substring(MARK_START_STRING.length(), line.length() - MARK_END_STRING.length()).trim();
					} else {
						// タイトルなし行
						if (title.length() > 0) {
							// Lines before the first marker are dropped; kept lines have "@"
							// escaped to "@1" so that getText can restore it after substitution.
							// This format has no comment lines.
							lineList.add(line.replaceAll(CHANGE_PRE_CHAR_STRING, CHANGE_AFTER_CHAR_STRING));
						}
					}
				}
				if (title.length() > 0) {
					map.put(title, lineList);
				}
			} finally {
				if (br != null) {
					// Closing the BufferedReader also closes the wrapped reader and its stream.
					br.close();
				}
			}
		} catch (IOException e) {
			logger.fatal("テキストクリエーター処理時にに予期せぬエラーが発生しました", e);
			throw new InterfaceException(e);
		}
		return map;
	}

	/**
	 * Demo that loads the class-named ".txt" resource as UTF-8 and prints its blocks in page
	 * order, filling #row#, #field-title# and the tag placeholders once per row.
	 */
	public static void main(String[] args) {
		try {
			String resName = "/" + HtmlTextCreator.class.getName().replace('.', '/') + ".txt";
			HtmlTextCreator htc = new HtmlTextCreator(resName, "UTF-8");
			System.out.println(htc.getText("html"));
			System.out.println(htc.getText("header"));
			System.out.println(htc.getText("header end"));
			System.out.println(htc.getText("body", "title", "テストでんがな"));
			System.out.println(htc.getText("single area"));
			for (int row = 1; row < 5; row++) {
				System.out.println(
						htc.getText("single area field",
								"row", row + "",
								"field-title", "タイトル" + row,
								"tag-ctrl", "<input name=\"aaa\"",
								"tag-end", ">"));
			}
			System.out.println(htc.getText("single area field end"));
			System.out.println(htc.getText("single area end"));
			System.out.println(htc.getText("multi area"));
			System.out.println(htc.getText("multi area title"));
			System.out.println(htc.getText("multi area title end"));
			System.out.println(htc.getText("multi area row"));
			System.out.println(htc.getText("multi area row field"));
			System.out.println(htc.getText("multi area row field end"));
			System.out.println(htc.getText("multi area row end"));
			System.out.println(htc.getText("multi area end"));
			System.out.println(htc.getText("body end"));
			System.out.println(htc.getText("html end"));
		} catch (InterfaceException e) {
			e.printStackTrace();
		}
	}

}

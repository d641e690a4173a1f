/*
 * Parses an XML string into a DOM Document and wraps it in XmlParserData, which looks up values by
 * slash-separated element paths. createKey fills in the numeric steps of such a path, so a caller
 * can step through repeated elements by index.
 */
package jp.quaverex.pirka.iop.tool.core.tools.xml;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;

/**
 * XML解析クラス.<br>
 * XML文字列を解析し、要素名で値を取り出せる {@link XmlParserData} を返します。<br>
 * <br>
 * キーは要素名を「/」で区切ったパスです。名前の次に数字を置くと、<br>
 * その名前を持つ子要素の何番目(0から)かを指定します。(例: "entry/2/key")<br>
 * 数字を省略した場合は最初の要素になります。<br>
 */
public class XmlParser {

	/** 番号に置き換える文字 */
	private static final String INDEX_MARK = "*";

	/**
	 * コンストラクタ.<br>
	 */
	public XmlParser() {
	}

	/**
	 * XML文字列を解析します.<br>
	 * 返されるデータは文書を表し、ルート要素はその子要素として取得します。<br>
	 * @param xml XML文字列
	 * @return 文書のデータ
	 * @throws InterfaceException 解析できない場合
	 */
	public XmlParserData parse(String xml) throws InterfaceException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These settings turn on secure processing, stop external entities and external DTDs
			// from being loaded, and turn off XInclude, so only the given string is read.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// エラーは標準エラーに出力せず、例外として呼び出し元に返す
			builder.setErrorHandler(new ErrorHandler() {
				// Warnings are dropped, while both kinds of error abort the parse.
				public void warning(SAXParseException e) {
				}

				public void error(SAXParseException e) throws SAXException {
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			// A StringReader supplies characters that are already decoded, so the encoding in the
			// declaration does not affect how the text is read.
			Document document = builder.parse(new InputSource(new StringReader(xml)));
			// The whole Document is wrapped, so a key starts with the root element's name, as in
			// "root/entry/0".
			return new XmlParserData(document);
		} catch (Exception e) {
			// Any failure, including a parser setup error, surfaces as one InterfaceException that
			// carries the cause.
			throw new InterfaceException("XMLが解析できません", e);
		}
	}

	/**
	 * キーのパターンの「*」を番号に置き換えます.<br>
	 * createKey("entry/*", 0) は最初の entry 要素を指す "entry/0" になります。<br>
	 * @param pattern パターン
	 * @param index 番号(0から)
	 * @return キー
	 */
	public static String createKey(String pattern, int index) {
		return pattern.replace(INDEX_MARK, String.valueOf(index));
	}
}

package jp.quaverex.pirka.iop.tool.core.tools.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;

/**
 * 解析済みXMLのデータ(文書または要素).<br>
 * キーで指定した子孫要素の値を取り出します。キーの書式は {@link XmlParser} を参照してください。<br>
 * 要素が存在しない場合は {@link InterfaceException} になります。<br>
 */
public class XmlParserData {

	private Node node;

	/**
	 * コンストラクタ.<br>
	 * @param node 文書または要素
	 */
	XmlParserData(Node node) {
		this.node = node;
	}

	/**
	 * キーで指定した要素のデータを返します.<br>
	 * @param key キー
	 * @return 要素のデータ
	 * @throws InterfaceException 要素が存在しない場合
	 */
	public XmlParserData getXmlParserData(String key) throws InterfaceException {
		return new XmlParserData(getElement(key));
	}

	/**
	 * キーで指定した要素の内容を返します.<br>
	 * 空の要素は空文字列になります。<br>
	 * @param key キー
	 * @return 内容
	 * @throws InterfaceException 要素が存在しない場合
	 */
	public String getString(String key) throws InterfaceException {
		return getElement(key).getTextContent();
	}

	/**
	 * キーで指定した要素の内容をintで返します.<br>
	 * @param key キー
	 * @return 値
	 * @throws InterfaceException 要素が存在しない場合
	 * @throws NumberFormatException 数値でない場合
	 */
	public int getInt(String key) throws InterfaceException {
		return Integer.parseInt(getString(key).trim());
	}

	/**
	 * キーで指定した要素の内容をlongで返します.<br>
	 * @param key キー
	 * @return 値
	 * @throws InterfaceException 要素が存在しない場合
	 * @throws NumberFormatException 数値でない場合
	 */
	public long getLong(String key) throws InterfaceException {
		return Long.parseLong(getString(key).trim());
	}

	/**
	 * キーで指定した要素の内容(true/false)をbooleanで返します.<br>
	 * @param key キー
	 * @return 値
	 * @throws InterfaceException 要素が存在しない場合、true/falseでない場合
	 */
	public boolean getBoolean(String key) throws InterfaceException {
		String value = getString(key).trim();
		if (value.equalsIgnoreCase("true")) {
			return true;
		} else if (value.equalsIgnoreCase("false")) {
			return false;
		}
		throw new InterfaceException("真偽値ではありません " + key + "=" + value);
	}

	/**
	 * キーで指定した要素が存在するか調べます.<br>
	 * @param key キー
	 * @return 存在する場合、true
	 */
	public boolean isExists(String key) {
		return findElement(key) != null;
	}

	/**
	 * キーで指定した要素を返します.<br>
	 * @param key キー
	 * @return 要素
	 * @throws InterfaceException 要素が存在しない場合
	 */
	private Element getElement(String key) throws InterfaceException {
		Element element = findElement(key);
		if (element == null) {
			throw new InterfaceException("XMLに要素がありません " + key);
		}
		return element;
	}

	/**
	 * キーで指定した要素を探します.<br>
	 * 名前の次の数字は、その名前を持つ子要素の番号(0から)です。<br>
	 * @param key キー
	 * @return 要素(存在しない場合、null)
	 */
	private Element findElement(String key) {
		String[] parts = key.split("/");
		Node current = node;
		int i = 0;
		while (i < parts.length) {
			String name = parts[i++];
			int index = 0;
			if (i < parts.length && isIndex(parts[i])) {
				index = Integer.parseInt(parts[i++]);
			}
			current = findChild(current, name, index);
			if (current == null) {
				return null;
			}
		}
		return (Element) current;
	}

	/**
	 * 指定した名前の子要素のうち、index番目を返します.<br>
	 * @param parent 親
	 * @param name 要素名
	 * @param index 番号(0から)
	 * @return 子要素(存在しない場合、null)
	 */
	private static Element findChild(Node parent, String name, int index) {
		int count = 0;
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
				if (count == index) {
					return (Element) child;
				}
				count++;
			}
		}
		return null;
	}

	/**
	 * 番号の指定か調べます.<br>
	 * @param part キーの一部
	 * @return 数字のみの場合、true
	 */
	private static boolean isIndex(String part) {
		if (part.length() == 0) {
			return false;
		}
		for (int i = 0; i < part.length(); i++) {
			if (part.charAt(i) < '0' || part.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}

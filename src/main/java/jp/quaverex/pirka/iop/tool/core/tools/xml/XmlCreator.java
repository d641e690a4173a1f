/*
 * Builds an XML document string from a nameless top node, whose appended children become root
 * elements written after a UTF-8 declaration.
 */
package jp.quaverex.pirka.iop.tool.core.tools.xml;

/**
 * XML文書作成クラス.<br>
 * 文書そのものを表し、追加された子ノードがルート要素になります。<br>
 * toString()でXML宣言付きの文書文字列を返します。(バイト列にする場合はUTF-8で変換します)<br>
 */
public class XmlCreator extends XmlCreatorNode {

	/** XML宣言 */
	private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	/**
	 * コンストラクタ.<br>
	 */
	public XmlCreator() {
		// toString writes only the children, so this null name never reaches its output.
		super(null);
	}

	/**
	 * XML文書の文字列を返します.<br>
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(XML_DECLARATION);
		// At depth 0 the root elements start flush left, and each nested level adds one tab.
		writeChildren(sb, 0);
		return sb.toString();
	}
}

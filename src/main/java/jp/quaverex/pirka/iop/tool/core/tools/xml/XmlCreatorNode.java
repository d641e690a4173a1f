package jp.quaverex.pirka.iop.tool.core.tools.xml;

import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;

/**
 * XML作成用の要素ノード.<br>
 * 文字列(またはint、boolean)の内容か、子ノードを持ちます。<br>
 * 内容がnullの場合は空の要素を出力します。<br>
 */
public class XmlCreatorNode {

	/** 出力時の字下げ文字 */
	private static final String INDENT = "\t";

	/** 改行文字 */
	private static final String NEW_LINE = "\n";

	private String name;

	private String text;

	private List<XmlCreatorNode> childList = new ArrayList<XmlCreatorNode>();

	/**
	 * 子ノードを持つ要素を作成します.<br>
	 * @param name 要素名
	 */
	public XmlCreatorNode(String name) {
		this.name = name;
	}

	/**
	 * 文字列を内容とする要素を作成します.<br>
	 * @param name 要素名
	 * @param text 内容(nullの場合は空)
	 */
	public XmlCreatorNode(String name, String text) {
		this.name = name;
		this.text = text;
	}

	/**
	 * 数値を内容とする要素を作成します.<br>
	 * @param name 要素名
	 * @param value 内容
	 */
	public XmlCreatorNode(String name, int value) {
		this(name, String.valueOf(value));
	}

	/**
	 * 真偽値(true/false)を内容とする要素を作成します.<br>
	 * @param name 要素名
	 * @param value 内容
	 */
	public XmlCreatorNode(String name, boolean value) {
		this(name, String.valueOf(value));
	}

	/**
	 * 子ノードを末尾に追加します.<br>
	 * @param child 子ノード
	 */
	public void appendChild(XmlCreatorNode child) {
		childList.add(child);
	}

	/**
	 * 子ノードを順に出力します.<br>
	 * @param sb 出力先
	 * @param depth 字下げの深さ
	 */
	protected void writeChildren(StringBuilder sb, int depth) {
		for (XmlCreatorNode child : childList) {
			child.write(sb, depth);
		}
	}

	/**
	 * この要素を1行(子ノードがある場合は複数行)で出力します.<br>
	 * 内容は字下げや改行を加えずにそのまま出力するため、読み戻すと同じ文字列になります。<br>
	 * @param sb 出力先
	 * @param depth 字下げの深さ
	 */
	private void write(StringBuilder sb, int depth) {
		for (int i = 0; i < depth; i++) {
			sb.append(INDENT);
		}
		sb.append('<').append(name).append('>');
		if (childList.isEmpty() == false) {
			sb.append(NEW_LINE);
			writeChildren(sb, depth + 1);
			for (int i = 0; i < depth; i++) {
				sb.append(INDENT);
			}
		}
		if (text != null) {
			escape(sb, text);
		}
		sb.append("</").append(name).append('>').append(NEW_LINE);
	}

	/**
	 * 文字列をXMLの内容として書けるように変換して追加します.<br>
	 * 文字参照への変換は HtmlTools.webString で行い、CR は読み込み時に改行へ変換されないよう &amp;#13; にします。<br>
	 * @param sb 出力先
	 * @param str 文字列
	 */
	private static void escape(StringBuilder sb, String str) {
		String web = HtmlTools.webString(str);
		for (int i = 0; i < web.length(); i++) {
			char c = web.charAt(i);
			if (c == '\r') {
				sb.append("&#13;");
			} else {
				sb.append(c);
			}
		}
	}
}

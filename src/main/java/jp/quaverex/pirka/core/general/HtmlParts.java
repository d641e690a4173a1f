/*
 * Holds one node of a parsed HTML template: its kind, nesting depth and source text, plus, for
 * tags, the tag name, the name value, the end-tag text and the attribute map. Nodes form a tree
 * through the child list. clone copies the whole tree, making new attribute maps and cloning each
 * child recursively. toString(String) prints the node, then each child one indent level deeper.
 */
package jp.quaverex.pirka.core.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * HTMLの文法解析を行って抜き出された部品情報を保持するためのBeanクラスです。<br>
 * Pirkaのテンプレート評価の要です。<br>
 */
public class HtmlParts implements Serializable {
	/** タグの種別 */
	private HtmlPartsType type;
	/** ネストの深さ */
	private int deep;
	/** ソースオリジナルの値 */
	private String orgString;
	/** タグ名(タイプがタグの場合) */
	private String tagName;
	/** nameタグの値(タイプがタグの場合) */
	private String name;
	/** 終了タグのソースオリジナルの値 */
	private String endTagOrgString;
	/** オプションの値(タイプがタグの場合) */
	private TreeMap<String, String> option;
	/** 子要素 */
	private List<HtmlParts> child;

	/**
	 * コンストラクタ
	 */
	public HtmlParts() {}

	/**
	 * オブジェクトの複製を行います。<br>
	 *
	 * @return 複製オブジェクト
	 * @see Object#clone()
	 */
	@Override
	public Object clone() {
		// Strings and the enum type are shared because they cannot change. option gets a new
		// TreeMap and child gets a new list of recursive clones, so edits to the copy's tree never
		// reach the original. A null option or child stays null.
		HtmlParts cloneObject = new HtmlParts();
		cloneObject.type = this.type;
		cloneObject.deep = this.deep;
		cloneObject.orgString = this.orgString;
		cloneObject.tagName = this.tagName;
		cloneObject.name = this.name;
		cloneObject.endTagOrgString = this.endTagOrgString;
		if (this.option != null) {
			cloneObject.option = new TreeMap<String, String>();
			cloneObject.option.putAll(this.option);
		} else {
			cloneObject.option = null;
		}
		if (this.child != null) {
			cloneObject.child = new ArrayList<HtmlParts>();
			for (HtmlParts parts : this.child) {
				cloneObject.child.add((HtmlParts)parts.clone());
			}
		} else {
			cloneObject.child = null;
		}
		return cloneObject;
	}

	/**
	 * ネストの深さを取得します。<br>
	 *
	 * @return ネストの深さ
	 */
	public int getDeep() {
		return deep;
	}

	/**
	 * ネストの深さを設定します。<br>
	 *
	 * @param deep ネストの深さ
	 */
	public void setDeep(int deep) {
		this.deep = deep;
	}

	/**
	 * 終了タグのソースオリジナルの値を取得します。<br>
	 *
	 * @return 終了タグのソースオリジナルの値
	 */
	public String getEndTag() {
		return endTagOrgString;
	}

	/**
	 * 終了タグのソースオリジナルの値を設定します。<br>
	 *
	 * @param endTag 終了タグのソースオリジナルの値
	 */
	public void setEndTag(String endTag) {
		this.endTagOrgString = endTag;
	}

	/**
	 * nameタグの値を取得します。<br>
	 *
	 * @return nameタグの値
	 */
	public String getName() {
		return name;
	}

	/**
	 * nameタグの値を設定します。<br>
	 *
	 * @param name nameタグの値
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * オプションの値を取得します。<br>
	 *
	 * @return オプションの値(オプション名, オプション値)
	 */
	public TreeMap<String, String> getOption() {
		// Returns the live map, which may be null; changes made through it alter this node.
		return option;
	}

	/**
	 * オプションマップを設定します。<br>
	 *
	 * @param option オプションマップ
	 */
	public void setOption(TreeMap<String, String> option) {
		this.option = option;
	}

	/**
	 * ソースオリジナルの値を取得します。<br>
	 *
	 * @return ソースオリジナルの値
	 */
	public String getOrgString() {
		return orgString;
	}

	/**
	 * ソースオリジナルの値を設定します。<br>
	 *
	 * @param orgString ソースオリジナルの値
	 */
	public void setOrgString(String orgString) {
		this.orgString = orgString;
	}

	/**
	 * タグ名を取得します。<br>
	 *
	 * @return タグ名
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * タグ名を設定します。<br>
	 *
	 * @param tagName タグ名
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * タグの種別を取得します。<br>
	 *
	 * @return タグの種別
	 */
	public HtmlPartsType getType() {
		return type;
	}

	/**
	 * タグの種別を設定します。<br>
	 *
	 * @param type タグの種別
	 */
	public void setType(HtmlPartsType type) {
		this.type = type;
	}

	/**
	 * フィールド情報の内容を表す文字列を返します。<br>
	 *
	 * @return フィールド情報の内容を表す文字列
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return toString("");
	}

	/**
	 * フィールド情報の内容を表す文字列を返します。<br>
	 *
	 * @param leftMrg 左余白の文字列
	 * @return フィールド情報の内容を表す文字列
	 * @see Object#toString()
	 */
	public String toString(String leftMrg) {
		StringBuilder sb = new StringBuilder();
		boolean first;

		sb.append(leftMrg);
		// type and orgString must be non-null here, since toString and replace are called on them.
		// Each option value must also be non-null, because length() is called on it.
		sb.append("type=" + type.toString());
		sb.append(", ");
		sb.append("deep=" + deep);
		sb.append(", ");
		sb.append("tagName=" + tagName);
		sb.append(", ");
		sb.append("name=" + name);
		sb.append(", ");
		sb.append("endTag=" + endTagOrgString);
		sb.append(", ");
		sb.append("option:");
		if (option != null) {
			first = true;
			for (String key : option.keySet()) {
				if (!first)
					sb.append(", ");
				first = false;
				String value = option.get(key);
				// An empty value prints as the bare key. For example, {checked="", size="3"}
				// prints "checked, size=3", in sorted key order.
				if (value.length() > 0) {
					sb.append(key);
					sb.append("=");
					sb.append(value);
				} else {
					sb.append(key);
				}
			}
		} else {
			sb.append("null");
		}
		sb.append(", ");
		// Line breaks become '.', so each node's own data stays on one line; "a\r\nb" prints as
		// "a..b".
		sb.append("orgString=" + orgString.replace('\n', '.').replace('\r', '.'));
		if (child != null) {
			sb.append("\n");
			// Each child is printed with two more spaces of margin and followed by a newline, so a
			// grandchild of the starting node is indented four spaces.
			leftMrg = leftMrg + "  ";
			for (HtmlParts child: this.child) {
				sb.append(child.toString(leftMrg));
				sb.append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * 子要素を返します。
	 *
	 * @return 子要素
	 */
	public List<HtmlParts> getChild() {
		// Returns the live list, or null if none was ever set.
		return child;
	}

	/**
	 * 子要素を設定します。
	 *
	 * @param child 子要素
	 */
	public void setChild(List<HtmlParts> child) {
		this.child = child;
	}
}

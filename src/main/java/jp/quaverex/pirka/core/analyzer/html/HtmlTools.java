/*
 * Shared string helpers for the HTML pipeline: parsing tag attributes, character classes used
 * while scanning, rebuilding HTML or plain text from a part tree, escaping for HTML output and for
 * JavaScript or JSON string literals, and trimming loop index suffixes. The HTML escape and
 * unescape cover ampersand, angle brackets and both quote characters, and the unescape also turns
 * the non-breaking space entity into a space.
 */
package jp.quaverex.pirka.core.analyzer.html;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;

/**
 * HTML解析および出力で使用する共通処理です。<br>
 */
public class HtmlTools {

	/** ループインデックスの区切り文字 */
	public static final char LOOP_SEPARATOR = '-';

	/**
	 * タグ文字列の属性を解析します。<br>
	 * 最初の語(タグ名、「&lt;!--#include」など)を読み飛ばし、残りを属性名と値の組にします。<br>
	 * 値の引用符は取り除いて文字参照を戻し(出力時にエスケープし直すため)、値の無い属性は空文字列とします。属性名は書かれたままです。<br>
	 * @param tag タグ文字列
	 * @return 属性マップ
	 */
	public static TreeMap<String, String> getOptionMap(String tag) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		if (tag == null) {
			return map;
		}
		int len = tag.length();
		int i = 0;
		// The leading angle bracket is optional, so a string that starts directly with the tag
		// name is parsed the same way.
		if (i < len && tag.charAt(i) == '<') {
			i++;
		}
		// タグ名の読み飛ばし
		while (i < len && !isTagInSeparator(tag.charAt(i)) && tag.charAt(i) != '>') {
			i++;
		}
		while (i < len) {
			char c = tag.charAt(i);
			// Slashes count as separators, so the slash of a self-closing tag never becomes an
			// attribute.
			if (isTagInSeparator(c)) {
				i++;
				continue;
			}
			if (c == '>') {
				break;
			}
			// 属性名
			int start = i;
			while (i < len && !isTagInSeparator(tag.charAt(i)) && tag.charAt(i) != '=' && tag.charAt(i) != '>') {
				i++;
			}
			String key = tag.substring(start, i);
			while (i < len && isTagInSeparator(tag.charAt(i))) {
				i++;
			}
			String value = "";
			if (i < len && tag.charAt(i) == '=') {
				i++;
				while (i < len && isTagInSeparator(tag.charAt(i))) {
					i++;
				}
				if (i < len && (tag.charAt(i) == '"' || tag.charAt(i) == '\'')) {
					char quote = tag.charAt(i);
					// An unclosed quote takes the rest of the string as the value; i then passes
					// len and the outer loop ends.
					int end = tag.indexOf(quote, i + 1);
					if (end < 0) {
						end = len;
					}
					value = tag.substring(i + 1, end);
					i = end + 1;
				} else {
					int vs = i;
					// Unquoted values stop only at whitespace or the closing bracket, so a value
					// such as a/b keeps its slash even though a slash separates attribute names.
					while (i < len && !isSpace(tag.charAt(i)) && tag.charAt(i) != '>') {
						i++;
					}
					value = tag.substring(vs, i);
				}
			}
			// Names starting with a dash are dropped, such as the trailing -- of an include
			// comment tag. A name repeated with the same spelling keeps its last value, while
			// different letter case gives separate keys in this case-sensitive TreeMap.
			if (key.length() > 0 && !key.startsWith("-")) {
				map.put(key, unescape(value));
			}
		}
		return map;
	}

	/**
	 * タグ名の先頭になれる文字か判定します。
	 * @param c 文字
	 * @return 英字ならtrue
	 */
	public static boolean isTagChar(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/**
	 * タグ内の区切り文字(空白類)か判定します。
	 * @param c 文字
	 * @return 空白、タブ、改行、「/」ならtrue
	 */
	public static boolean isTagInSeparator(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f' || c == '/';
	}

	/**
	 * 空白類の文字か判定します。
	 * @param c 文字
	 * @return 空白、タブ、改行ならtrue
	 */
	private static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f';
	}

	/**
	 * 引用符で始まった文字列を、閉じる引用符まで(閉じる引用符を含む)読み込みます。
	 * @param sb 読み込み先
	 * @param r 読み込み元
	 * @param quote 引用符
	 * @throws IOException 入出力例外
	 */
	public static void stringStart(StringBuilder sb, Reader r, char quote) throws IOException {
		// Stops at the first matching quote character, with no escape handling, or at end of
		// input; every character read, including that quote, is appended to sb.
		for (;;) {
			int charCode = r.read();
			if (charCode < 0) {
				break;
			}
			char c = (char) charCode;
			sb.append(c);
			if (c == quote) {
				break;
			}
		}
	}

	/**
	 * 部品のリストを元のHTML文字列に戻します。
	 * @param list 部品のリスト
	 * @return HTML文字列
	 */
	public static String makeHtmlString(List<HtmlParts> list) {
		StringBuilder sb = new StringBuilder();
		makeHtmlString(sb, list);
		return sb.toString();
	}

	/**
	 * 部品のリストを元のHTML文字列に戻します。
	 * @param sb 出力先
	 * @param list 部品のリスト
	 */
	private static void makeHtmlString(StringBuilder sb, List<HtmlParts> list) {
		if (list == null) {
			return;
		}
		for (HtmlParts parts : list) {
			// Each part contributes its original text, then its children, then its end tag, so a
			// tree from the parser is written back in document order.
			sb.append(parts.getOrgString());
			if (parts.getChild() != null) {
				makeHtmlString(sb, parts.getChild());
			}
			if (parts.getEndTag() != null) {
				sb.append(parts.getEndTag());
			}
		}
	}

	/**
	 * 部品のリストを文字列だけにします(タグとコメントは除き、文字参照は文字に戻します)。
	 * @param list 部品のリスト
	 * @return 文字列
	 */
	public static String toSimpleString(List<HtmlParts> list) {
		StringBuilder sb = new StringBuilder();
		toSimpleString(sb, list);
		return unescape(sb.toString());
	}

	/**
	 * 部品のリストの文字列部分を集めます。
	 * @param sb 出力先
	 * @param list 部品のリスト
	 */
	private static void toSimpleString(StringBuilder sb, List<HtmlParts> list) {
		if (list == null) {
			return;
		}
		for (HtmlParts parts : list) {
			// Text is collected from string parts at every depth, including inside tags; parts of
			// other types contribute only their children.
			if (parts.getType() == HtmlPartsType.STRING) {
				sb.append(parts.getOrgString());
			}
			if (parts.getChild() != null) {
				toSimpleString(sb, parts.getChild());
			}
		}
	}

	/**
	 * 主な文字参照を文字に戻します。
	 * @param str 文字列
	 * @return 戻した文字列
	 */
	private static String unescape(String str) {
		if (str == null || str.indexOf('&') < 0) {
			return str;
		}
		// The ampersand entity is replaced last so an escaped entity stays literal: the text
		// &amp;lt; becomes &lt;, not a bracket.
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/**
	 * HTMLに出力できるようにエスケープします。nullは空文字列になります。
	 * @param str 文字列
	 * @return エスケープした文字列
	 */
	public static String webString(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * エスケープし、空白を「&amp;nbsp;」、改行を「&lt;br&gt;」にして見た目を保ちます。
	 * @param str 文字列
	 * @return 変換した文字列
	 */
	public static String webStringWithSpace(String str) {
		String s = webString(str);
		// Line endings are normalized first so a CRLF yields one br tag, not two; for example "a
		// b" followed by CRLF and "c" becomes a&nbsp;&nbsp;b<br>c.
		s = s.replace("\r\n", "\n").replace('\r', '\n');
		return s.replace(" ", "&nbsp;").replace("\n", "<br>");
	}

	/**
	 * JavaScript(およびJSON)の文字列リテラルの中身としてエスケープします。
	 * @param str 文字列
	 * @return エスケープした文字列
	 */
	public static String javaScriptString(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\'':
			case '<':
			case '>':
			case '&':
				// These four characters are written as six-character unicode escapes (backslash,
				// u, four hex digits), so the literal can sit inside an HTML attribute or script
				// block without them appearing.
				sb.append(String.format("\\u%04x", (int) c));
				break;
			default:
				// Remaining control characters below 0x20 get the same escape, which keeps the
				// output a valid JSON string.
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * ループインデックス文字列(例「-0-2」、外側から)のうち、外側からgroupLevel段だけを残します。<br>
	 * groupLevelが0なら空文字列(画面全体で一つのグループ)になります。<br>
	 * @param loopSuffix ループインデックス文字列
	 * @param groupLevel 残す段数
	 * @return 残したインデックス文字列
	 */
	public static String changeSuffix(String loopSuffix, int groupLevel) {
		// Example with -0-2: groupLevel 1 stops at the second separator and returns -0; groupLevel
		// 2 finds no third separator and returns -0-2 unchanged, as does any larger level.
		if (loopSuffix == null || loopSuffix.length() == 0 || groupLevel <= 0) {
			return "";
		}
		int count = 0;
		for (int i = 0; i < loopSuffix.length(); i++) {
			if (loopSuffix.charAt(i) == LOOP_SEPARATOR) {
				if (count == groupLevel) {
					return loopSuffix.substring(0, i);
				}
				count++;
			}
		}
		return loopSuffix;
	}
}

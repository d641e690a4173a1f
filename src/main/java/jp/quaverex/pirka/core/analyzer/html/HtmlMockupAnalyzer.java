/*
 * Produces a filtered copy of a part tree without tags carrying a mockup attribute and without
 * everything nested inside them. Parts with children are cloned and given a filtered child list,
 * so the input tree's lists stay untouched; parts without children are placed in the result as the
 * same objects. A null list gives null, at the top and for each child list.
 */
package jp.quaverex.pirka.core.analyzer.html;

import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;

/**
 * モックアップ用の部品を取り除くクラスです。<br>
 * 属性「mockup」を持つタグは、その内容(子要素)ごと取り除かれます(例 &lt;tr mockup&gt;…&lt;/tr&gt;)。<br>
 * テンプレートをブラウザで直接開いた時だけ見える見本の行などに使います。<br>
 */
public class HtmlMockupAnalyzer {

	/** モックアップ属性名 */
	public static final String MOCKUP_OPTION = "mockup";

	/**
	 * モックアップ部品を取り除いた新しいリストを返します。元のリストは変更しません。
	 * @param list 部品リスト
	 * @return 取り除いたリスト
	 */
	public static List<HtmlParts> cutMockup(List<HtmlParts> list) {
		if (list == null) {
			return null;
		}
		List<HtmlParts> result = new ArrayList<HtmlParts>();
		for (HtmlParts parts : list) {
			if (parts.getType() == HtmlPartsType.TAG && isMockup(parts)) {
				continue;
			}
			if (parts.getChild() != null) {
				HtmlParts copy = (HtmlParts) parts.clone();
				copy.setChild(cutMockup(parts.getChild()));
				result.add(copy);
			} else {
				result.add(parts);
			}
		}
		return result;
	}

	/**
	 * モックアップ部品か判定します。
	 * @param parts 部品
	 * @return モックアップ属性を持つ場合はtrue
	 */
	private static boolean isMockup(HtmlParts parts) {
		// Attribute names are compared ignoring case, so MOCKUP or Mockup also mark a part; the
		// attribute's value does not matter.
		if (parts.getOption() == null) {
			return false;
		}
		for (String key : parts.getOption().keySet()) {
			if (key.equalsIgnoreCase(MOCKUP_OPTION)) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Renders a select element and moves its value between the template, the request and the field.
 * analyzeInitValue reads the template's option children into a SelectList and a default value,
 * makeStartTag later writes one option per list entry and marks those whose send value is in the
 * current value, and setReq joins the submitted values into one string. When a multiple attribute
 * is present, the value is handled as a space-separated list in both directions, so each
 * conversion splits or joins on a single space.
 */
package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * セレクトリストを受け持つLAコントロールです<br>
 * ＜select＞要素です。テンプレートの＜option＞要素が初期のセレクトリストとなり、<br>
 * 選択された(selected)optionの値が初期値となります。<br>
 * 表示はフィールドのセレクトリスト(FieldMap#setSelectList)から作られ、値(送信値)と同じoptionが選択されます。<br>
 * multiple属性がある場合、複数の送信値は空白で区切った一つの値になります。<br>
 */
public class SelectProcesser extends CtrlProcesser {

	/**
	 * コントローラの子コントローラを使用するか
	 * @return 子コントローラを使用する場合はtrue
	 */
	public boolean isUseChild() {
		return true;
	}

	/**
	 * タグがループするかチェック
	 * @return ループ可能タグならtrue
	 */
	public boolean isLoop() {
		return false;
	}

	/**
	 * スイッチ制御タグか
	 * @return スイッチ制御タグならtrue
	 */
	public boolean isSwitch() {
		return false;
	}

	/**
	 * 入力アイテムタグか
	 * @return 入力アイテムタグの場合はtrue
	 */
	public boolean isInputCtrl() {
		return true;
	}

	/**
	 * 処理対象アクションタグか
	 * @return 処理対象アクションタグの場合はtrue
	 */
	public boolean isActionCtrl() {
		return false;
	}

	/**
	 * グループアイテムか
	 * @return グループアイテムの場合はtrue
	 */
	public boolean isGroupItem() {
		return false;
	}

	/**
	 * チェックコントローラか
	 * @return チェックコントローラの場合はtrue
	 */
	public boolean isCheckCtrl() {
		return false;
	}

	/**
	 * フォーマットコントローラか
	 * @return フォーマットコントローラの場合はtrue
	 */
	public boolean isFormatCtrl() {
		return false;
	}

	/**
	 * タグを構築するメソッド
	 * @param parts 対象のHTML部品
	 * @param sequence コントローラのシーケンス
	 * @param value コントローラの値
	 * @param checked チェック状態
	 * @param bData ウインドウデータ
	 * @param eMgr エラーメッセージ管理インターフェース
	 * @param eStc エラーメッセージストッカー
	 * @param hasErr エラー有無
	 * @param workMap ワーク用Map
	 * @return タグ文字列
	 */
	public String makeStartTag(HtmlCtrlParts parts, String sequence, String value, boolean checked,
			WindowBaseData bData, ErrorMessageManagerIF eMgr, ErrorMessageStocker eStc,
			boolean hasErr, Map<String, Object> workMap) {
		Map<String, String> optionMap = parts.getOptionMap();
		if(hasErr == true) {
			optionMap = changeStyle(eMgr.getNgStyle(), optionMap);
		}
		// In multiple mode "a c" is split into {a, c} so both options are marked; in single mode
		// "a c" stays one entry and matches only a send value of exactly "a c".
		boolean multiple = isMultiple(optionMap);
		Set<String> selected = new HashSet<String>();
		if(value != null) {
			if(multiple == true) {
				selected.addAll(Arrays.asList(value.split(" ")));
			}
			else {
				selected.add(value);
			}
		}
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		// The value argument is null because the current value is shown by marking options as
		// selected rather than through an attribute.
		str.append(createOptionString(parts.getTypeOption(), parts.getName() + sequence, sequence, null, parts.isSuffix(), optionMap));
		str.append(">");
		// With no select list, only the opening tag is written and no option elements follow.
		SelectList list = parts.getSelectList();
		if(list != null) {
			for(int i = 0; i < list.size(); i++) {
				String send = list.getSendValue(i);
				str.append("<option value=\"").append(HtmlTools.webString(send)).append('"');
				// A null send value is never marked as selected, even when the set is empty.
				if(send != null && selected.contains(send)) {
					str.append(" selected");
				}
				str.append('>').append(HtmlTools.webString(list.getOptionValue(i))).append("</option>");
			}
		}
		return str.toString();
	}

	/**
	 * 画面にデータを表示する時の表示文字列をフィールド部品に設定する
	 * @param val 表示文字列
	 * @param item フィールド部品
	 */
	public void setValue(Object val, FieldItem item) {
		if(val == null || val instanceof String == false) {
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
		item.setValue((String)val);
	}

	/**
	 * 送信値を設定する(複数の場合は空白区切り)<br>
	 * フォームからの送信で値が無い場合は空文字列とする<br>
	 * @param inMap リクエストマップ
	 * @param keyName 送信名
	 * @param fieldItem フィールド部品
	 * @param paramData 送信値
	 */
	public void setReq(Map<String, String[]> inMap, String keyName, FieldItem fieldItem, String[] paramData) {
		// Submitted values are joined in request order, so ["a", "c"] becomes "a c", which
		// makeStartTag splits back apart.
		if(paramData != null && paramData.length > 0) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < paramData.length; i++) {
				if(i > 0) {
					sb.append(' ');
				}
				sb.append(paramData[i]);
			}
			fieldItem.setValue(sb.toString());
		}
		else if(inMap.containsKey(FormProcesser.FORM_POST_MARK)) {
			fieldItem.setValue("");
		}
	}

	/**
	 * コントローラのデフォルト値を解析するメソッド
	 * @param ctrl アトリビュートを設定する部品コントローラ
	 * @param childList 子ノードリスト
	 */
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> childList) {
		// 子要素のoptionからセレクトリストと初期値を作る
		SelectList list = new SelectList();
		String defValue = "";
		boolean multiple = isMultiple(ctrl.getOptionMap());
		if(childList != null) {
			for(HtmlParts child : childList) {
				// Text and any non-option child nodes are skipped, so they add no list entries.
				if(child.getType() != HtmlPartsType.TAG || !"option".equals(child.getTagName())) {
					continue;
				}
				String text = HtmlTools.toSimpleString(child.getChild()).trim();
				String send = null;
				boolean selected = false;
				// Attribute names are compared ignoring case, and a selected attribute counts
				// whatever its value.
				for(String key : child.getOption().keySet()) {
					if(key.equalsIgnoreCase("value")) {
						send = child.getOption().get(key);
					}
					else if(key.equalsIgnoreCase("selected")) {
						selected = true;
					}
				}
				// An option with no value attribute sends its trimmed text, so
				// <option>Tokyo</option> gets send value "Tokyo".
				if(send == null) {
					send = text;
				}
				list.add(text, send);
				// Without multiple, a later selected option replaces an earlier one; with
				// multiple, options a and c selected give "a c".
				if(selected) {
					// multipleなら選択されたもの全てを空白区切りで初期値とする
					defValue = defValue.length() > 0 && multiple ? defValue + " " + send : send;
				}
			}
		}
		ctrl.setSelectList(list);
		ctrl.setDefaultValue(defValue);
	}

	/**
	 * multiple属性(大文字小文字を区別しない)があるかを返します。
	 * @param optionMap 属性マップ
	 * @return multiple属性がある時true
	 */
	private boolean isMultiple(Map<String, String> optionMap) {
		// Keys are scanned one by one because attribute names may be stored in any case.
		for(String key : optionMap.keySet()) {
			if(key.equalsIgnoreCase("multiple")) {
				return true;
			}
		}
		return false;
	}
}

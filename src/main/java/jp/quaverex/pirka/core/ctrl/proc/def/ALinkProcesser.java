package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * リンクを受け持つLAコントロールです<br>
 * ＜a＞要素です。name属性と同じ名前のメソッドを呼び出します。<br>
 * href属性は、エントリーポイントのURLにウインドウ番号とアクション名を付けたもの(GET)に置き換えられるため、<br>
 * JavaScriptなしで動作します。<br>
 * FieldMap#setSubmitScript(リンク名, フォーム名)を指定すると、クリック時にそのフォームを送信します(JavaScript使用)。<br>
 */
public class ALinkProcesser extends CtrlProcesser {

	/**
	 * コントローラの子コントローラを使用するか
	 * @return 子コントローラを使用する場合はtrue
	 */
	public boolean isUseChild() {
		return false;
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
		return false;
	}

	/**
	 * 処理対象アクションタグか
	 * @return 処理対象アクションタグの場合はtrue
	 */
	public boolean isActionCtrl() {
		return true;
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
		Map<String, String> optionMap = new TreeMap<String, String>(parts.getOptionMap());
		if(hasErr == true) {
			optionMap = changeStyle(eMgr.getNgLabelStyle(), optionMap);
		}
		String actionName = parts.getName() + sequence;
		optionMap.put("href", FormProcesser.makeUrl(workMap, bData, actionName, "on"));
		// 送信フォームが指定されている場合はフォームを送信するスクリプト
		String form = (String)((Map<?, ?>)workMap.get(FormProcesser.WORK_SUBMIT_SCRIPT_MAP)).get(parts.getName());
		if(form != null) {
			optionMap.put("onclick", "return pirkaSubmitLink('" + HtmlTools.javaScriptString(form) + "','"
					+ HtmlTools.javaScriptString(actionName) + "');");
		}
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		str.append(createOptionString(parts.getTypeOption(), null, sequence, null, parts.isSuffix(), optionMap));
		str.append(">");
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
	 * コントローラのデフォルト値を解析するメソッド
	 * @param ctrl アトリビュートを設定する部品コントローラ
	 * @param childList 子ノードリスト
	 */
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> childList) {
		// 本文(リンクの文字)はそのまま出力する
		return;
	}

}

package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * チェックボックスを受け持つLAコントロールです<br>
 * ＜input＞要素にtype属性に「checkbox」を指定したオブジェクトです。<br>
 * 状態はチェック状態(FieldItem#isChecked)として保持します。テンプレートの「checked」属性が初期状態です。<br>
 * フォームが送信された時、送信値が無ければチェックなしとなります。<br>
 */
public class InputCheckboxProcesser extends CtrlProcesser {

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
		return true;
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
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		str.append(createOptionStringChecked(parts.getTypeOption(), parts.getName() + sequence, sequence, value, parts.isSuffix(), optionMap, checked));
		str.append(">");
		return str.toString();
	}

	/**
	 * 送信値(チェック時の値)を設定する。チェック状態はFieldMap#setValue(名前, boolean)で設定する
	 * @param val 値
	 * @param item フィールド部品
	 */
	public void setValue(Object val, FieldItem item) {
		if(val == null || val instanceof String == false) {
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
		item.setValue((String)val);
	}

	/**
	 * 送信値からチェック状態を設定する<br>
	 * フォームからの送信で値が無い場合はチェックなしとする<br>
	 * @param inMap リクエストマップ
	 * @param keyName 送信名
	 * @param fieldItem フィールド部品
	 * @param paramData 送信値
	 */
	public void setReq(Map<String, String[]> inMap, String keyName, FieldItem fieldItem, String[] paramData) {
		if(paramData != null && paramData.length > 0) {
			fieldItem.setChecked(true);
		}
		else if(inMap.containsKey(FormProcesser.FORM_POST_MARK)) {
			fieldItem.setChecked(false);
		}
	}

	/**
	 * コントローラのデフォルト値を解析するメソッド
	 * @param ctrl アトリビュートを設定する部品コントローラ
	 * @param childList 子ノードリスト
	 */
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> childList) {
		// 送信値の指定が無い場合はブラウザと同じ「on」
		if(ctrl.getDefaultValue() == null) {
			ctrl.setDefaultValue("on");
		}
	}

}

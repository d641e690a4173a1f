package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.ajax.AjaxScript;
import jp.quaverex.pirka.core.ajax.JavaScript;
import jp.quaverex.pirka.core.ajax.OnEventJavaScript;
import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * スクリプトを受け持つLAコントロールです<br>
 * ＜script＞要素です(type属性は付けない)。値が本文となり、エスケープされません。<br>
 * FieldMap#setAjaxScriptでAjaxスクリプトが設定されている場合、その呼び出し関数「pirkaAjax_名前」も出力します。<br>
 */
public class ScriptProcesser extends CtrlProcesser {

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
		return false;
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
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		str.append(createOptionString(parts.getTypeOption(), null, sequence, null, parts.isSuffix(), parts.getOptionMap()));
		str.append(">");
		if(value != null) {
			str.append(value);
		}
		AjaxScript ajax = parts.getAjaxScript();
		if(ajax != null) {
			String name = parts.getName() + sequence;
			str.append("\nfunction ").append(OnEventJavaScript.FUNCTION_PREFIX).append(name).append("(param, async){\n");
			for(JavaScript script : ajax.getPreScriptList()) {
				str.append(script.getScript()).append('\n');
			}
			str.append("pirkaAjax('").append(HtmlTools.javaScriptString(FormProcesser.makeUrl(workMap, bData, FormProcesser.AJAX_PARAM, name)))
					.append("', param, async, function(response){\n");
			for(JavaScript script : ajax.getResScriptList()) {
				str.append(script.getScript()).append('\n');
			}
			str.append("}, function(){\n");
			for(JavaScript script : ajax.getErrScriptList()) {
				str.append(script.getScript()).append('\n');
			}
			str.append("});\n}\n");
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
	 * コントローラのデフォルト値を解析するメソッド
	 * @param ctrl アトリビュートを設定する部品コントローラ
	 * @param childList 子ノードリスト
	 */
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> childList) {
		// 本文はそのまま初期値とする
		ctrl.setDefaultValue(HtmlTools.makeHtmlString(childList));
	}

}

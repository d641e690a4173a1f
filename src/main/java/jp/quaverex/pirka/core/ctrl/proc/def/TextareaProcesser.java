package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * テキストエリアを受け持つLAコントロールです<br>
 * ＜textarea＞要素です。テンプレートに書かれた本文が初期値となり、値は本文としてエスケープして出力されます。<br>
 */
public class TextareaProcesser extends CtrlProcesser {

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
		return true;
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
		str.append(createOptionString(parts.getTypeOption(), parts.getName() + sequence, sequence, null, parts.isSuffix(), optionMap));
		str.append(">");
		// 本文は値そのもの(終了タグは呼び出し側が出力する)。ブラウザは開始タグ直後の改行を1つ捨てるため、改行で始まる値には改行を1つ足す
		if (value != null && (value.startsWith("\n") || value.startsWith("\r"))) {
			str.append('\n');
		}
		str.append(HtmlTools.webString(value));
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
		// 本文の文字列を初期値とする
		ctrl.setDefaultValue(HtmlTools.toSimpleString(childList));
	}

}

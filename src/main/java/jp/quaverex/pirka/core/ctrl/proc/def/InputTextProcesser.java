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
 * Text input control: takes no child controls, counts as both an input and a format control, and
 * always starts from an empty default value.
 */
public class InputTextProcesser extends CtrlProcesser {

	/**
	 * コントローラの子コントローラを使用するか
	 * @return 子コントローラを使用する場合はtrue
	 */
	public boolean isUseChild() {
		return false;
	}

	/**
	 * タグがループするかチェック
	 * @return timesループ可能タグならtrue
	 */
	public boolean isLoop() {
		return false;
	}

	/**
	 * ColumnDataの動的値設定で使用するタグか
	 * ※tag=columnDataの場合にtrue
	 * @return ColumnData動的値設定可能タグならtrue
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
	 * @return グループアイテムんの場合はtrue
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
	 * 画面にデータを表示する時の表示文字列をフィールド部品に設定する
	 * @param val 表示文字列
	 * @param item フィールド部品
	 */
	public void setValue(Object val, FieldItem item) {
		// Only a non-null String is accepted; null or any other type fails here before reaching
		// the field item.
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
		// Child nodes are ignored, so the default value is always the empty string.
		ctrl.setDefaultValue("");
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
	public String makeStartTag(HtmlCtrlParts parts,
														  String sequence,
														  String value,
														  boolean checked,
														  WindowBaseData bData,
														  ErrorMessageManagerIF eMgr,
														  ErrorMessageStocker eStc,
														  boolean hasErr,
														  Map<String, Object> workMap) {
		Map<String, String> optionMap = parts.getOptionMap();
		if(hasErr == true) {
			// On an input error, the option map goes through changeStyle with the input-item NG
			// style before the attributes are written.
			optionMap = changeStyle(eMgr.getNgStyle(), optionMap);
		}
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		// The name gets the sequence appended, e.g. name "addr" with sequence "2" gives "addr2".
		// The value goes into the attribute string.
		str.append(createOptionString(parts.getTypeOption(),
																parts.getName() + sequence,
																sequence,
																value,
																parts.isSuffix(),
																optionMap));
		// Only the start tag is built here. The end tag is not added by this method.
		str.append(">");
		return str.toString();
	}

}

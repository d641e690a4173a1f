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
 * Label control: uses child controls, is not an input control, and takes its default text from its
 * child nodes.
 */
public class LabelProcesser extends CtrlProcesser {

	/**
	 * コントローラの子コントローラを使用するか
	 * @return 子コントローラを使用する場合はtrue
	 */
	public boolean isUseChild() {
		return true;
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
		// The default value is the children flattened by toSimpleString, so label text written in
		// the template becomes the initial value.
		ctrl.setDefaultValue(HtmlTools.toSimpleString(childList));
	}

	/**
	 * タグを構築するメソッド
	 * @param parts 対象のHTML部品
	 * @param sequence コントローラのシーケンス
	 * @param value 表示する値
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
			// Labels use the label NG style, not the input NG style, so an error can style a label
			// differently from its input.
			optionMap = changeStyle(eMgr.getNgLabelStyle(), optionMap);
		}
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		str.append(createOptionString(parts.getTypeOption(),
																parts.getName() + sequence,
																sequence,
																null,
																parts.isSuffix(),
																optionMap));
		str.append(">");
		// The value follows the start tag as body text, escaped by webStringWithSpace. The end tag
		// is not added here.
		str.append(HtmlTools.webStringWithSpace(value));

		return str.toString();
	}

}

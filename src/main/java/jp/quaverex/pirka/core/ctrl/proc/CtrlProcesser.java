package jp.quaverex.pirka.core.ctrl.proc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * コントロールプロセッサの基底クラスです。<br>
 * テンプレートのname属性を持つタグ(コントロール)ごとに、値の保持方法、<br>
 * 開始タグの出力、送信値の受け取り方を決めます。<br>
 * 登録キーは{@link HtmlCtrlParts#getProcesserNmae()}(タグ名、type指定時は「タグ名#type」)です。<br>
 */
public abstract class CtrlProcesser implements Serializable {

	/**
	 * コントローラの子コントローラを使用するか(子要素の文字列が初期値となる)
	 * @return 子コントローラを使用する場合はtrue
	 */
	public abstract boolean isUseChild();

	/**
	 * ループ制御コントロールか
	 * @return ループ制御ならtrue
	 */
	public abstract boolean isLoop();

	/**
	 * スイッチ制御コントロールか
	 * @return スイッチ制御ならtrue
	 */
	public abstract boolean isSwitch();

	/**
	 * 入力アイテムタグか(送信値を受け取る)
	 * @return 入力アイテムタグの場合はtrue
	 */
	public abstract boolean isInputCtrl();

	/**
	 * 処理対象アクションタグか(同名のメソッドを呼び出す)
	 * @return 処理対象アクションタグの場合はtrue
	 */
	public abstract boolean isActionCtrl();

	/**
	 * グループアイテムか(ラジオボタンのように同名で一つの値を選ぶ)
	 * @return グループアイテムの場合はtrue
	 */
	public abstract boolean isGroupItem();

	/**
	 * チェックコントローラか(値をチェック状態として保持する)
	 * @return チェックコントローラの場合はtrue
	 */
	public abstract boolean isCheckCtrl();

	/**
	 * フォーマットコントローラか(FieldFormatが適用される)
	 * @return フォーマットコントローラの場合はtrue
	 */
	public abstract boolean isFormatCtrl();

	/**
	 * 開始タグを構築します。終了タグは呼び出し側が出力します。
	 * @param ctrl 対象のHTML部品
	 * @param indInd ループのインデックス文字列
	 * @param value 表示する値
	 * @param checkedFlag チェック状態
	 * @param windowBaseData ウインドウデータ
	 * @param errorMessageManagers エラーメッセージ管理インターフェース
	 * @param errorMessageStocker エラーメッセージストッカー
	 * @param validResltFlag エラー有無
	 * @param workSpace ワーク用Map
	 * @return タグ文字列
	 */
	public abstract String makeStartTag(HtmlCtrlParts ctrl, String indInd, String value,
			boolean checkedFlag, WindowBaseData windowBaseData,
			ErrorMessageManagerIF errorMessageManagers, ErrorMessageStocker errorMessageStocker,
			boolean validResltFlag, Map<String, Object> workSpace);

	/**
	 * 値の型を確認してフィールド部品に設定します。
	 * @param data 値
	 * @param fldItem フィールド部品
	 */
	public abstract void setValue(Object data, FieldItem fldItem);

	/**
	 * テンプレートからコントロールの初期値を解析します。
	 * @param ctrl 部品コントローラ
	 * @param ctrlList 子ノードリスト
	 */
	public abstract void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList);

	/**
	 * 送信値をフィールド部品に設定します。<br>
	 * 送信値が無い場合は何もしません。有る場合は最初の値を設定します。<br>
	 * @param inMap リクエストマップ
	 * @param keyName 送信名
	 * @param fieldItem フィールド部品
	 * @param paramData 送信値
	 */
	public void setReq(Map<String, String[]> inMap, String keyName, FieldItem fieldItem, String[] paramData) {
		if (paramData != null && paramData.length > 0 && paramData[0] != null) {
			fieldItem.setValue(paramData[0]);
		}
	}

	/**
	 * 開始タグ名の後に続く属性文字列を作成します。<br>
	 * type(空で無い時)、name、value(nullで無い時、エスケープ)、その他の属性(値が空なら属性名のみ)の順です。<br>
	 * suffixがfalseの場合は、nameの末尾のループインデックス(indInd)を取り除きます。<br>
	 * @param type type属性
	 * @param name name属性(ループインデックス付き)
	 * @param indInd ループインデックス
	 * @param value value属性
	 * @param suffix nameにループインデックスを付加するか
	 * @param optionMap その他の属性
	 * @return 属性文字列(先頭は空白)
	 */
	protected String createOptionString(String type, String name, String indInd, String value, boolean suffix, Map<String, String> optionMap) {
		StringBuilder sb = new StringBuilder();
		if (type != null && type.length() > 0) {
			sb.append(" type=\"").append(HtmlTools.webString(type)).append('"');
		}
		if (name != null && name.length() > 0) {
			String outName = name;
			if (!suffix && indInd != null && indInd.length() > 0 && outName.endsWith(indInd)) {
				outName = outName.substring(0, outName.length() - indInd.length());
			}
			sb.append(" name=\"").append(HtmlTools.webString(outName)).append('"');
		}
		if (value != null) {
			sb.append(" value=\"").append(HtmlTools.webString(value)).append('"');
		}
		if (optionMap != null) {
			for (String key : optionMap.keySet()) {
				String val = optionMap.get(key);
				sb.append(' ').append(key);
				if (val != null && val.length() > 0) {
					sb.append("=\"").append(HtmlTools.webString(val)).append('"');
				}
			}
		}
		return sb.toString();
	}

	/**
	 * {@link #createOptionString}の結果に、checkedがtrueなら「 checked」を加えます。
	 * @param type type属性
	 * @param name name属性
	 * @param indInd ループインデックス
	 * @param value value属性
	 * @param suffix nameにループインデックスを付加するか
	 * @param optionMap その他の属性
	 * @param checked チェック状態
	 * @return 属性文字列
	 */
	protected String createOptionStringChecked(String type, String name, String indInd, String value, boolean suffix, Map<String, String> optionMap, boolean checked) {
		Map<String, String> map = optionMap;
		if (map != null && map.containsKey("checked")) {
			map = new TreeMap<String, String>(optionMap);
			map.remove("checked");
		}
		StringBuilder sb = new StringBuilder(createOptionString(type, name, indInd, value, suffix, map));
		if (checked) {
			sb.append(" checked");
		}
		return sb.toString();
	}

	/**
	 * エラー時のスタイルをstyle属性に加えた新しい属性マップを返します。引数のマップは変更しません。
	 * @param ngStyle エラー時のスタイル
	 * @param optionMap 属性マップ
	 * @return 新しい属性マップ
	 */
	protected Map<String, String> changeStyle(String ngStyle, Map<String, String> optionMap) {
		Map<String, String> map = new TreeMap<String, String>();
		if (optionMap != null) {
			map.putAll(optionMap);
		}
		if (ngStyle == null || ngStyle.length() == 0) {
			return map;
		}
		String styleKey = "style";
		for (String key : map.keySet()) {
			if (key.equalsIgnoreCase("style")) {
				styleKey = key;
				break;
			}
		}
		String style = map.get(styleKey);
		if (style == null || style.trim().length() == 0) {
			map.put(styleKey, ngStyle);
		} else {
			style = style.trim();
			if (!style.endsWith(";")) {
				style = style + ";";
			}
			map.put(styleKey, style + ngStyle);
		}
		return map;
	}
}

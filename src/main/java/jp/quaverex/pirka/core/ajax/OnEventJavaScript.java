/*
 * Builds the event-attribute JavaScript that calls a registered Ajax script: the prefixed function
 * name, one object literal joined from the request data fragments, and the async flag.
 */
package jp.quaverex.pirka.core.ajax;

/**
 * イベント属性(onChangeなど)から、画面に登録したAjaxスクリプトを呼び出すJavaScriptを作るクラスです。<br>
 * scriptコントロールにFieldMap#setAjaxScriptで登録した名前を指定します。<br>
 */
public class OnEventJavaScript {

	/** scriptコントロールが出力する呼び出し関数名の接頭辞 */
	public static final String FUNCTION_PREFIX = "pirkaAjax_";

	/**
	 * 呼び出しのJavaScriptを作ります。
	 * @param scriptName Ajaxスクリプトを登録したscriptコントロール名
	 * @param async 非同期で呼び出す場合はtrue、応答を待つ場合はfalse
	 * @param requestData 送信するパラメータ
	 * @return JavaScript文字列
	 */
	public static String getSource(String scriptName, boolean async, RequestData... requestData) {
		// Example: scriptName calc, async false and two items whose getSource() returns A and B
		// give pirkaAjax_calc({A, B}, false); with no items the object is empty, as in
		// pirkaAjax_calc({}, false);.
		StringBuilder sb = new StringBuilder();
		sb.append(FUNCTION_PREFIX).append(scriptName).append("({");
		for (int i = 0; i < requestData.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(requestData[i].getSource());
		}
		sb.append("}, ").append(async).append(");");
		return sb.toString();
	}
}

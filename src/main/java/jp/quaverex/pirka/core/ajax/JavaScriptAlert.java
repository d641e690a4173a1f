/*
 * Builds a JavaScript alert statement. Its argument is either a double-quoted literal or a field
 * of the client-side response object, fixed at construction and wrapped by getScript.
 */
package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;

/**
 * JavaScript用クラス(アラート)
 * 
 */
public class JavaScriptAlert implements JavaScript, Serializable {
	/**
	 * メッセージ
	 */
	private String message;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param message
	 *            メッセージ
	 */
	public JavaScriptAlert(String message) {
		// Example: message Hi goes through javaScriptString and is placed between double quotes,
		// so getScript gives alert("Hi");.
		this.message = new StringBuilder().append( "\"").append(HtmlTools
				.javaScriptString(message)).append( "\"").toString();
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param name
	 *            Ajax用レスポンス変数名
	 */
	public JavaScriptAlert(ResponseName name) {
		// Reads a response field instead of a literal; name total gives alert(response.total);.
		this.message = new StringBuilder().append( "response.").append(HtmlTools
				.javaScriptString(name.getResponseName())).toString();
	}

	/**
	 * 
	 * スクリプトを取得します。
	 * 
	 * @return スクリプト
	 */
	public String getScript() {
		return new StringBuilder().append( "alert(").append(message).append( ");").toString();
	}
}

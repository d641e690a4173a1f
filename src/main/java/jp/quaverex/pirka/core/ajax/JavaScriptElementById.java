/*
 * Builds a statement that sets a property of the DOM element with a given id, either to a quoted
 * literal or to a field of the client-side response object. Subclasses fix the property name, and
 * getScript returns the string built once in the constructor.
 */
package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;

/**
 * JavaScript要素用クラス
 * 
 */
public class JavaScriptElementById implements JavaScript, Serializable {
	/**
	 * 内部のスクリプト文字列です。
	 */
	private String source;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param id
	 *            ID
	 * @param optionName
	 * @param value
	 *            値
	 */
	public JavaScriptElementById(String id, String optionName,
			String value) {
		// Example: id msg, option innerText and value Hi give
		// window.document.getElementById("msg").innerText="Hi";.
		source = new StringBuilder().append( "window.document.getElementById(\"").append(HtmlTools
				.javaScriptString(id)).append( "\").").append(HtmlTools
				.javaScriptString(optionName)).append( "=\"").append(HtmlTools
				.javaScriptString(value)).append( "\";").toString();
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param id
	 *            ID
	 * @param optionName
	 * @param name
	 *            Ajax用レスポンス変数名
	 */
	public JavaScriptElementById(String id, String optionName,
			ResponseName name) {
		// The if skips the assignment when the response field is undefined. Example: id msg,
		// option value and name total give
		// if(response.total!=undefined){window.document.getElementById("msg").value=response.total}.
		source = new StringBuilder().append( "if(response.").append(HtmlTools
				.javaScriptString(name.getResponseName())).append(
				"!=undefined){").append( "window.document.getElementById(\"").append(HtmlTools
				.javaScriptString(id)).append( "\").").append(HtmlTools
				.javaScriptString(optionName)).append( "=").append( "response").append(".")
				.append(HtmlTools
				.javaScriptString(name.getResponseName())).append( "}")
				.toString();
	}

	/**
	 * 
	 * スクリプトを取得します。
	 * 
	 * @return スクリプト
	 */
	public String getScript() {
		return source;
	}
}

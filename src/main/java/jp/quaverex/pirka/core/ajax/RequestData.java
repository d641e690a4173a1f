/*
 * Holds one request variable name and a JavaScript value expression, which getSource renders as a
 * 'name' : value pair. The constructor chosen decides whether the value is a quoted literal, an
 * element's value looked up by id, or this.value.
 */
package jp.quaverex.pirka.core.ajax;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;

/**
 * 
 * AjaxトランザクションのRequest用データ型
 * 
 */
public class RequestData {

	/**
	 * Request変数名
	 */
	protected String name;

	/**
	 * 値
	 */
	protected String value;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param name
	 *            Request変数名
	 * @param string
	 *            対応する値を含む文字列
	 */
	public RequestData(String name, String string) {
		this.name = name;
		// Example: string abc gives the expression 'abc' in single quotes.
		this.value = new StringBuilder().append( "'").append(HtmlTools
				.javaScriptString(string)).append( "'").toString();
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param name
	 *            Request変数名
	 * @param idName
	 *            対応する値のID値
	 */
	public RequestData(String name, IdName idName) {
		this.name = name;
		// The element is read when the script runs; id kw gives
		// window.document.getElementById('kw').value.
		this.value = new StringBuilder().append( "window.document.getElementById('").append(HtmlTools
				.javaScriptString(idName.getIdName())).append( "').value")
				.toString();
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param name
	 *            Request変数名
	 */
	public RequestData(String name) {
		this.name = name;
		this.value = "this.value";
	}

	/**
	 * @return Request変数名とRequest値
	 */
	public String getSource() {
		// Example: name q with string abc gives 'q' : 'abc'.
		return new StringBuilder().append( "'").append(name).append( "'").append(
				" : ").append(value).toString();
	}
}

package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * JavaScriptInnerHTML
 * 
 */
public class JavaScriptInnerHTML extends JavaScriptElementById implements
		Serializable {

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param id
	 *            ID値
	 * @param value
	 *            HTML文字列
	 */
	public JavaScriptInnerHTML(String id, String value) {
		// The value is assigned to innerHTML, so the browser parses it as markup, not as plain
		// text.
		super(id, "innerHTML", value);
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param id
	 *            ID値
	 * @param name
	 *            Ajax用レスポンス変数名
	 */
	public JavaScriptInnerHTML(String id, ResponseName name) {
		super(id, "innerHTML", name);
	}
}

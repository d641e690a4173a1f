package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * JavaScriptInnerText
 * 
 */
public class JavaScriptInnerText extends JavaScriptElementById implements
		Serializable {

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param id
	 *            ID値
	 * @param value
	 *            文字列
	 */
	public JavaScriptInnerText(String id, String value) {
		// The value is assigned to innerText, so the browser shows it as plain text, not as
		// markup.
		super(id, "innerText", value);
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
	public JavaScriptInnerText(String id, ResponseName name) {
		super(id, "innerText", name);
	}
}

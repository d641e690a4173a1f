package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * JavaScriptValue
 * 
 */
public class JavaScriptValue extends JavaScriptElementById implements
		Serializable {

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param id
	 *            ID値
	 * @param value
	 *            値
	 */
	public JavaScriptValue(String id, String value) {
		// Sets the element's value property, as read by form inputs; the value arrives as a string
		// literal.
		super(id, "value", value);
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
	public JavaScriptValue(String id, ResponseName name) {
		super(id, "value", name);
	}
}

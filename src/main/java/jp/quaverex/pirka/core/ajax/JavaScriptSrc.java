package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * JavaScriptSrc
 * 
 */
public class JavaScriptSrc extends JavaScriptElementById implements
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
	public JavaScriptSrc(String id, String value) {
		// Sets the element's src property from the given value, written as a double-quoted string
		// literal.
		super(id, "src", value);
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
	public JavaScriptSrc(String id, ResponseName name) {
		super(id, "src", name);
	}
}

/*
 * Wraps the name of a field on the client-side response object, which the JavaScript builders
 * append after response. to read Ajax results.
 */
package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * Ajax用Response(レスポンス)クラス
 * 
 */
public class ResponseName implements Serializable {

	public final static String RESPONSE_VAR_NAME = "response";
	/** レスポンス名 */
	private String responceName;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param responceName
	 *            レスポンス名
	 */
	public ResponseName(String responceName) {
		this.responceName = responceName;
	}

	/**
	 * 
	 * レスポンス名を取得します。
	 * 
	 * @return レスポンス名
	 */
	public String getResponseName() {
		return responceName;
	}
}

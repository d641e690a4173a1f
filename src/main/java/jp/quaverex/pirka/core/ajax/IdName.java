package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * ID値用RequestData
 * 
 */
public class IdName implements Serializable {

	/** ID */
	private String idName;

	/**
	 * コンストラクタ
	 * 
	 * @param idName
	 */
	public IdName(String idName) {
		// Stored as given; RequestData passes it through HtmlTools.javaScriptString when it builds
		// the getElementById lookup.
		this.idName = idName;
	}

	/**
	 * 
	 * ID値を取得します。
	 * 
	 * @return ID値
	 */
	public String getIdName() {
		return idName;
	}
}

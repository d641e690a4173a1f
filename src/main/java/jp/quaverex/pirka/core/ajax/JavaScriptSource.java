package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * JavaScriptクラス
 * 
 */
public class JavaScriptSource implements JavaScript, Serializable {
	/** 内部用JavaScript文字列. */
	private String source;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param source
	 *            JavaScript文字列
	 */
	public JavaScriptSource(String source) {
		// Used as given: unlike the other JavaScript classes, nothing is quoted or passed through
		// HtmlTools.
		this.source = source;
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

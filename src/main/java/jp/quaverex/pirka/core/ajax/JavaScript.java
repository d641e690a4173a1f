package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;

/**
 * JavaScript用クラス
 * 
 */
public interface JavaScript extends Serializable {

	/**
	 * 
	 * スクリプトを取得します。
	 * 
	 * @return スクリプト
	 */
	public String getScript();
}

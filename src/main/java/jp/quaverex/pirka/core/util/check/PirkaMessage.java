package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

/**
 * エラーメッセージとエラーコードを提供するインタフェースです。
 */

public interface PirkaMessage extends Serializable{

	/** エラーメッセージを取得します。 */
	public String getErrorMessage();

	/** エラーコードを取得します。 */
	public String getErrorCode();

}

package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

/**
 * <code>{@link CheckerStocker#addCheck}</code>
 * などの メソッドの引数などで使用できるチェッカーインタフェースです。
 */

public interface Checker extends Serializable{

	/** チェックメソッド */
	public void check(String paramValue) throws PirkaCheckException;

}

package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

/**
 * CheckerString で使用できる文字クラスを作成するのに使用します。
 */

public interface PirkaCheckerStringCharsIF extends Serializable{

	/** チェックメソッド */
	public boolean check(char c);

}

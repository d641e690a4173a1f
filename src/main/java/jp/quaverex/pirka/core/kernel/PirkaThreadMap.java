/*
 * Keeps one entry point per thread in a ThreadLocal, so request or offline code can reach the
 * current entry point without it being passed along.
 */
package jp.quaverex.pirka.core.kernel;

import jp.quaverex.pirka.core.app.EntryPointIF;

/**
 * スレッドごとのエントリーポイントを保持するクラスです。<br>
 * サーブレットのリクエスト処理中およびオフライン実行中に、<br>
 * 処理中のエントリーポイントを返します。<br>
 */
public class PirkaThreadMap {

	/** スレッドごとのエントリーポイント */
	private static final ThreadLocal<EntryPointIF> entryPointMap = new ThreadLocal<EntryPointIF>();

	/**
	 * 現在のスレッドのエントリーポイントを返します。
	 * @return エントリーポイント(未設定ならnull)
	 */
	public static EntryPointIF getEntryPointObjct() {
		return entryPointMap.get();
	}

	/**
	 * 現在のスレッドのエントリーポイントを設定します。
	 * @param entryPoint エントリーポイント(nullで解除)
	 */
	public static void setEntryPointObjct(EntryPointIF entryPoint) {
		if (entryPoint == null) {
			// remove() drops the thread's entry, so get() returns null afterwards.
			entryPointMap.remove();
		} else {
			entryPointMap.set(entryPoint);
		}
	}
}

/*
 * Checked exception whose message explains a rejected value, given either as literal text or as a
 * PirkaStandardMessage. For the enum form, the text is taken from the manager of the entry point
 * bound to the constructing thread, falling back to the enum's own text, and PirkaMessageUtil then
 * fills in the options.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

import jp.quaverex.pirka.core.app.EntryPointIF;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.util.check.message.PirkaMessageUtil;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessageManagerIF;

/**
 * Checked exception thrown by Checker.check; its message says why the value was rejected.
 */
public class PirkaCheckException extends Exception implements Serializable{

	public PirkaCheckException(String message){
		super(message);
	}
	public PirkaCheckException(String message, Throwable cause){
		super(message, cause);
	}

	/**
	 * 定義済みメッセージで例外を構築します。<br>
	 * メッセージはエントリーポイントのPirkaStandardMessageManagerIFが返す文言(無ければEnumの文言)に、
	 * 値を先頭から順に埋め込んだものです。
	 * @param message メッセージの種類
	 * @param messageOptions メッセージに埋め込む値
	 */
	public PirkaCheckException(PirkaStandardMessage message, String... messageOptions){
		// The lookup is a static helper because it must run inside the super call, before the
		// instance exists.
		super(PirkaMessageUtil.createMessage(getStandardMessage(message), messageOptions));
	}

	/**
	 * 現在のスレッドのエントリーポイントに設定された文言を返します。
	 * @param message メッセージの種類
	 * @return 文言(エントリーポイント・マネージャ・文言が無い場合はEnumの文言)
	 */
	private static String getStandardMessage(PirkaStandardMessage message) {
		// The text can differ depending on which thread builds the exception.
		EntryPointIF entryPoint = PirkaThreadMap.getEntryPointObjct();
		if (entryPoint != null) {
			PirkaStandardMessageManagerIF manager = entryPoint.getStandardMessageManager();
			if (manager != null) {
				String text = manager.getMessage(message);
				// A null text from the manager falls through to the enum text, the same as a
				// missing entry point or manager.
				if (text != null) return text;
			}
		}
		return message.getMessage();
	}
}

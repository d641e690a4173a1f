/*
 * Checker that passes a value only if every character is accepted by at least one of the given
 * character classes; an empty value always passes.
 */
package jp.quaverex.pirka.core.util.check;

/** CheckerString は使用可能な文字だけで構成されているかをチェックするチェッカーです。 */

public class PirkaCheckerString implements Checker{

	private PirkaCheckerStringCharsIF[] pirkaCheckerStringCharsList;

	public PirkaCheckerString(
			PirkaCheckerStringCharsIF... pirkaCheckerStringCharsList){
		this.pirkaCheckerStringCharsList = pirkaCheckerStringCharsList;
	}

	public void check(String value) throws PirkaCheckException{

		int length = value.length();
		for(int i = 0; i < length; i++){

			char c = value.charAt(i);

			// いずれかの文字クラスに含まれていれば使用可能
			boolean flg = false;
			for(PirkaCheckerStringCharsIF pirkaCheckerStringChars : pirkaCheckerStringCharsList){
				if(pirkaCheckerStringChars.check(c)){
					flg = true;
					break;
				}
			}
			// When no classes are given, any non-empty value fails at its first character.
			if(!flg){
				throw new PirkaCheckException("使用できない文字が入力されました");
			}
		}

	}
}

/*
 * Character-set validator: every character of the input must be accepted by at least one of the
 * PirkaCheckerStringCharsIF conditions given to the constructor, otherwise CHARACTER_ERROR is
 * thrown.
 */
package jp.quaverex.pirka.core.util.check;

import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;

/**
 * 指定された文字列が所定の文字列型に準じているか否かを判断する。
 * 所定の判断として、この文字列によく使う文字パターンが用意されている。
 *
 */
public class PirkaCheckerString implements Checker {
	
	/** 判別文字列リスト */
	private PirkaCheckerStringCharsIF[] pirkaCheckerStringCharsList;
	
	/**
	 * コンストラクタ
	 * @param pirkaCheckerStringCharsList 文字列の判断条件
	 */
	public PirkaCheckerString(PirkaCheckerStringCharsIF... pirkaCheckerStringCharsList) {
		this.pirkaCheckerStringCharsList = pirkaCheckerStringCharsList;
	}

	public void check(String val) throws PirkaCheckException {
		
		int length = val.length();
		for(int i=0; i<length; i++) {
			char c = val.charAt(i);
			// Conditions are tried in order and the first match accepts the character; an empty
			// input passes, and with no conditions any non-empty input fails.
			boolean flg = false;

			for(PirkaCheckerStringCharsIF pirkaCheckerStringChars : pirkaCheckerStringCharsList) {
				if(pirkaCheckerStringChars.check(c)) {
					flg = true;
					break;
				}
			}

			if(!flg) {
				throw new PirkaCheckException(PirkaStandardMessage.CHARACTER_ERROR);
			}
		}
	}
}

/*
 * Maps each character of a string to another by position between two fixed character strings.
 * encodePsw uses the first-to-second pairs and decodePsw the reversed pairs, both built once in
 * the static block. Characters found in neither table are copied unchanged.
 */
package jp.quaverex.pirka.core.app;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Toolsクラス
 *
 */
class Tools implements Serializable {

	private static final String pswBase1 = "0123456789.abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
	private static final String pswBase2 = "iMEtuv45zA3OPmnCjcdFGHI9.aJKLpqrsQDTUB2V78bXwYZ_01oNRS6efghxyWkl";

	private static final HashMap<Character, Character> pswMapEmc = new HashMap<Character, Character>();
	private static final HashMap<Character, Character> pswMapDec = new HashMap<Character, Character>();

	static
	{
		// Index i pairs the i-th character of pswBase1 with the i-th of pswBase2 in both
		// directions.
		for (int index = 0; index < pswBase1.length(); index++) {
			Character c = pswBase1.charAt(index);
			pswMapEmc.put(c, pswBase2.charAt(index));
			pswMapDec.put(pswBase2.charAt(index), c);
		}
	}

	public static String encodePsw(String str) {
		return convert(str, pswMapEmc);
	}

	public static String decodePsw(String str) {
		return convert(str, pswMapDec);
	}

	public static String convert(String str, Map<Character, Character> convertMap) {
		StringBuilder sb = new StringBuilder();
		// str must not be null, since toCharArray is called on it directly.
		for (char c: str.toCharArray()) {
			Character cc = convertMap.get(c);
			if (cc == null) {
				sb.append(c);
			} else {
				sb.append(cc);
			}
		}
		return sb.toString();
	}
}

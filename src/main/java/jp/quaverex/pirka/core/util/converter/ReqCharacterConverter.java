/*
 * Serializable contract with two overloads turning either raw bytes or a String into a String.
 */
package jp.quaverex.pirka.core.util.converter;

import java.io.Serializable;

public interface ReqCharacterConverter extends Serializable
{
	public String convertKanji(byte[] b);
	public String convertKanji(String s);
}

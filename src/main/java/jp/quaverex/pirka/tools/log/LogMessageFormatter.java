/*
 * Joins a label and a message as "label : message". A null argument prints as "null".
 */
package jp.quaverex.pirka.tools.log;

public class LogMessageFormatter {

	public static String logFormatter(String str, String message) {
		return str + " : " + message;
	}
}

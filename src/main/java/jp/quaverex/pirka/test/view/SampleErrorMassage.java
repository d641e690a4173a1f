/*
 * Message constants, each pairing an I-prefixed code with display text, which the PirkaMessage
 * getters getErrorCode and getErrorMessage return.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.util.check.PirkaMessage;

public enum SampleErrorMassage implements PirkaMessage {
	MINYUURYOKU("I0001","未入力"),
	CODE_ERROR("I0002","コードエラー");

	private String code;
	private String message;
	SampleErrorMassage(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
	public String getErrorCode() {
		return code;
	}
}

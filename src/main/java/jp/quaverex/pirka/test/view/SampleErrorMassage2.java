/*
 * Same shape as SampleErrorMassage but with J-prefixed codes and separate text, so the two enums
 * can be used side by side.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.util.check.PirkaMessage;

public enum SampleErrorMassage2 implements PirkaMessage {
	MINYUURYOKU("J0001","未入力2"),
	CODE_ERROR("J0002","コードエラー2");

	private String code;
	private String message;
	SampleErrorMassage2(String code, String message) {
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

package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

/**
 * 選択肢(送信値と表示文字列の組).<br>
 */
public class Selecter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private String text;

	/**
	 * コンストラクタ.<br>
	 * @param value 値
	 * @param text 表示文字列
	 */
	public Selecter(String value, String text) {
		this.value = value;
		this.text = text;
	}

	/**
	 * @return 値
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return 表示文字列
	 */
	public String getText() {
		return text;
	}
}

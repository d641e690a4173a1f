/*
 * Holds one attribute value as a string and converts it on read. The boolean and int constructors
 * store the text form, and the typed getters parse it back, giving false or 0 when the value is
 * null or cannot be parsed.
 */
package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

public class AttributeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public AttributeData() {
		value = "";
	}

	public AttributeData(String value) {
		this.value = value;
	}

	public AttributeData(boolean value) {
		this.value = Boolean.valueOf(value).toString();
	}

	public AttributeData(int value) {
		this.value = Integer.valueOf(value).toString();
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so text such as "1" or "yes"
	 * reads as false.
	 */
	public Boolean getValueBoolean() {

		if (value != null) {
			return Boolean.valueOf(value);
		} else {
			return false;
		}

	}

	/**
	 * Null text and unparsable text both give 0. For example, "12" gives 12 and "1.5" gives 0.
	 */
	public int getValueInt() {

		if (value != null) {
			try {
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
				return 0;
			}
		} else {
			return 0;
		}

	}

	public long getValueLong() {

		if (value != null) {
			try {
				return Long.valueOf(value);
			} catch (NumberFormatException e) {
				return 0;
			}
		} else {
			return 0;
		}

	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}

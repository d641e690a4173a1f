/*
 * Carries a parameter as text, optionally with file bytes. The typed getters parse the text,
 * giving false or 0 when it is null or cannot be parsed, and getValues splits it on tab
 * characters.
 */
package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

public class ParameterData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private byte[] fileImage;

	/**
	 * Leaves fileImage null. Only the two-argument constructor and setFileImage set it.
	 */
	public ParameterData() {
		value = "";
	}

	public ParameterData(String value) {
		this.value = value;
	}

	public ParameterData(int value) {
		this.value = String.valueOf(value);
	}

	public ParameterData(boolean value) {
		this.value = Boolean.valueOf(value).toString();
	}

	public ParameterData(String value, byte[] fileImage) {
		this.value = value;
		this.fileImage = fileImage;
	}

	public Boolean getValueBoolean() {

		if (value != null) {
			return Boolean.valueOf(value);
		} else {
			return false;
		}

	}

	/**
	 * Null text and unparsable text both give 0. For example, "7" gives 7 and "x" gives 0.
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

	/**
	 * For example, "a\tb\t" gives ["a", "b"], because String.split drops trailing empty strings. A
	 * null value throws NullPointerException here, unlike in the typed getters.
	 */
	public String[] getValues() {
		return value.split("\t");
	}

	public byte[] getFileImage() {
		return fileImage;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFileImage(byte[] fileImage) {
		this.fileImage = fileImage;
	}

}

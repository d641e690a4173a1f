/*
 * Holds one error entry: an optional field name plus either a plain message string or a
 * PirkaMessage. Constructors without a field name store an empty string instead of null. The
 * String constructors leave pirkaMessage null, and the PirkaMessage constructors leave message
 * empty, so a reader can tell which form was used.
 */
package jp.quaverex.pirka.core.err;

import java.io.Serializable;

import jp.quaverex.pirka.core.util.check.PirkaMessage;

public class ErrorMessageItem implements Serializable {

	private String fieldName;
	private String message;

	private PirkaMessage pirkaMessage;

	/**
	 * @param message
	 */
	public ErrorMessageItem(String message) {
		this.fieldName = "";
		this.message = message;
		this.pirkaMessage = null;
	}

	/**
	 * @param pirkaMessage
	 */
	public ErrorMessageItem(PirkaMessage pirkaMessage) {
		this.fieldName = "";
		// The text stays empty here because the content comes from pirkaMessage.
		this.message = "";
		this.pirkaMessage = pirkaMessage;
	}

	/**
	 * @param fieldName
	 * @param message
	 */
	public ErrorMessageItem(String fieldName, String message) {
		super();
		this.fieldName = fieldName;
		this.message = message;
		this.pirkaMessage = null;
	}

	/**
	 * @param fieldName
	 * @param pirkaMessage
	 */
	public ErrorMessageItem(String fieldName, PirkaMessage pirkaMessage) {
		super();
		this.fieldName = fieldName;
		this.message = "";
		this.pirkaMessage = pirkaMessage;
	}

	/**
	 * @return fieldName
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return pirkaMessage
	 */
	public PirkaMessage getPirkaMessage() {
		return pirkaMessage;
	}

}

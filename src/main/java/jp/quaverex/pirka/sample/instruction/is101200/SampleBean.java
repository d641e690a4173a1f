/*
 * Carries six screen values as bean properties, each with a getter and setter. Their names match
 * the item IDs used across the samples: textareaItem, textItem, passwordItem, radioItem,
 * checkboxItem and selectItem. toString lists all six.
 */
package jp.quaverex.pirka.sample.instruction.is101200;

import java.io.Serializable;

public class SampleBean implements Serializable {

	private String textareaItem;

	private String textItem;

	private String passwordItem;

	private String radioItem;

	/**
	 * This is a primitive boolean, so it reads false until set, and its getter uses the is prefix.
	 */
	private boolean checkboxItem;

	private String selectItem;

	public boolean isCheckboxItem() {
		return checkboxItem;
	}

	public void setCheckboxItem(boolean checkboxItem) {
		this.checkboxItem = checkboxItem;
	}

	public String getPasswordItem() {
		return passwordItem;
	}

	public void setPasswordItem(String passwordItem) {
		this.passwordItem = passwordItem;
	}

	public String getRadioItem() {
		return radioItem;
	}

	public void setRadioItem(String radioItem) {
		this.radioItem = radioItem;
	}

	public String getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
	}

	public String getTextareaItem() {
		return textareaItem;
	}

	public void setTextareaItem(String textareaItem) {
		this.textareaItem = textareaItem;
	}

	public String getTextItem() {
		return textItem;
	}

	public void setTextItem(String textItem) {
		this.textItem = textItem;
	}

	@Override
	public String toString() {

		// Builds one line of name=value pairs joined by ", ". A null String field is appended as
		// the text null. Example: a new bean gives Sample01Bean : textareaItem=null,
		// textItem=null, passwordItem=null, radioItem=null, checkboxItem=false, selectItem=null.
		StringBuilder ret = new StringBuilder();
		ret.append("Sample01Bean : ");
		ret.append("textareaItem=");
		ret.append(this.textareaItem);
		ret.append(", ");
		ret.append("textItem=");
		ret.append(this.textItem);
		ret.append(", ");
		ret.append("passwordItem=");
		ret.append(this.passwordItem);
		ret.append(", ");
		ret.append("radioItem=");
		ret.append(this.radioItem);
		ret.append(", ");
		ret.append("checkboxItem=");
		ret.append(this.checkboxItem);
		ret.append(", ");
		ret.append("selectItem=");
		ret.append(this.selectItem);
		return ret.toString();

	}

}

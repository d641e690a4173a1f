/*
 * Plain data holder like CtrlTest12Bean1, but with a primitive int, a java.sql.Date, a Boolean and
 * four Strings, each with a getter and setter. toString lists them all.
 */
package jp.quaverex.pirka.test.view;

public class CtrlTest12Bean2 {
	/**
	 * As a primitive, item99 is 0 until set and can never be null, unlike the other fields.
	 */
	private int item99;
	private java.sql.Date item12;
	private Boolean item13;
	private String item14;
	private String item15;

	/**
	 * label_text13 has the same name as the row label key used in CtrlTest09's loop rows.
	 */
	private String label_text13;

	private String dummy;


	/**
	 * Lists the fields in declaration order, separated by ", ". item12 prints through
	 * java.sql.Date's toString in yyyy-mm-dd form, and null references print as "null".
	 */
	public String toString() {
		StringBuilder ret = new StringBuilder();

		ret.append("item99=");
		ret.append(this.item99);
		ret.append(", ");
		ret.append("item12=");
		ret.append(this.item12);
		ret.append(", ");
		ret.append("item13=");
		ret.append(this.item13);
		ret.append(", ");
		ret.append("item14=");
		ret.append(this.item14);
		ret.append(", ");
		ret.append("item15=");
		ret.append(this.item15);
		ret.append(", ");
		ret.append("label_text13=");
		ret.append(this.label_text13);
		ret.append(", ");
		ret.append("dummy=");
		ret.append(this.dummy);

		return ret.toString();
	}

	public int getItem99() {
		return item99;
	}
	public void setItem99(int item99) {
		this.item99 = item99;
	}

	public java.sql.Date getItem12() {
		return item12;
	}
	public void setItem12(java.sql.Date item12) {
		this.item12 = item12;
	}


	public Boolean getItem13() {
		return item13;
	}
	public void setItem13(Boolean item13) {
		this.item13 = item13;
	}


	public String getItem14() {
		return item14;
	}
	public void setItem14(String item14) {
		this.item14 = item14;
	}

	public String getItem15() {
		return item15;
	}
	public void setItem15(String item15) {
		this.item15 = item15;
	}

	public String getLabel_text13() {
		return label_text13;
	}
	public void setLabel_text13(String label_text13) {
		this.label_text13 = label_text13;
	}
	public String getDummy() {
		return dummy;
	}
	public void setDummy(String dummy) {
		this.dummy = dummy;
	}

}

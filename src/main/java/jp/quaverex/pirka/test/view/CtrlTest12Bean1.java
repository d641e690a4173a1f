/*
 * Plain data holder with getters and setters for five item fields of mixed types, plus a
 * returnButton string. toString lists every field.
 */
package jp.quaverex.pirka.test.view;

/**
 * 適当クラス型
 */
public class CtrlTest12Bean1 {
	private String item01;
	private java.util.Date item02;
	private Boolean item03;
	private String item04;
	private String item05;

	/**
	 * returnButton is kept as a String property alongside the data items, and its accessors are
	 * grouped in the event section below.
	 */
	private String returnButton;


	/**
	 * Builds "item01=…, item02=…, …, returnButton=…" in field order. Null fields print as "null",
	 * and item02 uses java.util.Date's own toString.
	 */
	public String toString() {
		StringBuilder ret = new StringBuilder();

		ret.append("item01=");
		ret.append(this.item01);
		ret.append(", ");
		ret.append("item02=");
		ret.append(this.item02);
		ret.append(", ");
		ret.append("item03=");
		ret.append(this.item03);
		ret.append(", ");
		ret.append("item04=");
		ret.append(this.item04);
		ret.append(", ");
		ret.append("item05=");
		ret.append(this.item05);
		ret.append(", ");
		ret.append("returnButton=");
		ret.append(this.returnButton);

		return ret.toString();
	}

	public String getItem01() {
		return item01;
	}
	public void setItem01(String item01) {
		this.item01 = item01;
	}


	public String getItem04() {
		return item04;
	}
	public void setItem04(String item04) {
		this.item04 = item04;
	}


	public String getItem05() {
		return item05;
	}
	public void setItem05(String item05) {
		this.item05 = item05;
	}


	public Boolean getItem03() {
		return item03;
	}
	public void setItem03(Boolean item03) {
		this.item03 = item03;
	}

	public java.util.Date getItem02() {
		return item02;
	}
	public void setItem02(java.util.Date item02) {
		this.item02 = item02;
	}

	/*-------------------------------------------------------
	 * event用
	 *-------------------------------------------------------*/
	public String getReturnButton() {
		return returnButton;
	}
	public void setReturnButton(String returnButton) {
		this.returnButton = returnButton;
	}

}

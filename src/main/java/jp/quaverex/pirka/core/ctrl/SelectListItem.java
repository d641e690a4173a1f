package jp.quaverex.pirka.core.ctrl;

import java.io.Serializable;

/**
 * セレクトリストの１オプションのオブジェクト値を格納するためのクラスです
 */
public class SelectListItem implements Serializable{

	/**
	 * Neither value is checked, so either may be null.
	 */
	private String optionValue;
	private String sendValue;
	
	/**
	 * コンストラクタ
	 * @param optionValue 表示値
	 * @param sendValue 送信値
	 */
	public SelectListItem(String optionValue, String sendValue){
		
		this.optionValue = optionValue;
		this.sendValue = sendValue;
	}
	
	/**
	 * @return optionValue を戻します。
	 */
	public String getOptionValue() {
		return optionValue;
	}
	
	/**
	 * @param optionValue optionValue を設定。
	 */
	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}
	
	/**
	 * @return sendValue を戻します。
	 */
	public String getSendValue() {
		return sendValue;
	}
	
	/**
	 * @param sendValue sendValue を設定。
	 */
	public void setSendValue(String sendValue) {
		this.sendValue = sendValue;
	}
}

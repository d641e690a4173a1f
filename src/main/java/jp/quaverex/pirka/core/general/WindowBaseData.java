package jp.quaverex.pirka.core.general;

import java.io.Serializable;

/**
 * Holds the two numbers as strings. Both stay null until their setters are called.
 */
public class WindowBaseData implements Serializable{
	/** シリアルナンバー */
	private String serialNo;

	/** インスタンスナンバー */
	private String instanceNo;

	/**
	 * シリアルナンバーを返します。
	 *
	 * @return シリアルナンバー
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * シリアルナンバーを設定します。
	 *
	 * @param serialNo シリアルナンバー
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * インスタンスナンバーを返します。
	 *
	 * @return インスタンスナンバー
	 */
	public String getInstanceNo() {
		return instanceNo;
	}

	/**
	 * インスタンスナンバーを設定します。
	 *
	 * @param instanceNo インスタンスナンバー
	 */
	public void setInstanceNo(String instanceNo) {
		this.instanceNo = instanceNo;
	}
}

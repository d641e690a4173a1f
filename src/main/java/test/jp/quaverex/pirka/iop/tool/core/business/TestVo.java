package test.jp.quaverex.pirka.iop.tool.core.business;

/**
 * テストデータ型
 *
 * <p>・テスト用VO。
 * </p>
 */
public class TestVo implements Cloneable, java.io.Serializable {

	/** ストリング(str) */
	private String str;

	/** イント型数値(intValue) */
	private Integer intValue;

	/** ロング型数値(longValue) */
	private Long longValue;

	/** ビッグデシマル１型数値(bigDecimal1Value) */
	private java.math.BigDecimal bigDecimal1Value;

	/** ビッグデシイマル２型数値(bigDecimal2Value) */
	private java.math.BigDecimal bigDecimal2Value;

	/** イメージデータ(imageValue) */
	private byte[] imageValue;

	/** 日付型(dateValue) */
	private java.sql.Date dateValue;

	/** 時間型(timeValue) */
	private java.sql.Time timeValue;

	/** 日付時間型(dateTimeValue) */
	private java.sql.Timestamp dateTimeValue;

	/** 真偽型(booleanValue) */
	private Boolean booleanValue;

	/**
	 * 文字列化
	 */
	@Override
	public String toString() {
		StringBuilder	sb	= new StringBuilder();

		sb.append("ストリング(str)=");
		// StringBuilder.append writes the text "null" for a null field, so an empty instance
		// prints without error.
		sb.append(str);
		sb.append(", ");

		sb.append("イント型数値(intValue)=");
		sb.append(intValue);
		sb.append(", ");

		sb.append("ロング型数値(longValue)=");
		sb.append(longValue);
		sb.append(", ");

		sb.append("ビッグデシマル１型数値(bigDecimal1Value)=");
		sb.append(bigDecimal1Value);
		sb.append(", ");

		sb.append("ビッグデシイマル２型数値(bigDecimal2Value)=");
		sb.append(bigDecimal2Value);
		sb.append(", ");

		sb.append("イメージデータ(imageValue)=");
		// Only the array length is shown, so large image data does not flood the output.
		sb.append(imageValue == null ? "null" : "length=" + imageValue.length);
		sb.append(", ");

		sb.append("日付型(dateValue)=");
		sb.append(dateValue);
		sb.append(", ");

		sb.append("時間型(timeValue)=");
		sb.append(timeValue);
		sb.append(", ");

		sb.append("日付時間型(dateTimeValue)=");
		sb.append(dateTimeValue);
		sb.append(", ");

		sb.append("真偽型(booleanValue)=");
		// The last field has no trailing separator.
		sb.append(booleanValue);

		return sb.toString();
	}

	/**
	 * ストリング(str) のゲッター
	 * 
	 * @return ストリング(str)
	 */
	public String getStr() {
		return str;
	}

	/**
	 * ストリング(str) のセッター
	 * 
	 * @param str
	 *            ストリング(str)
	 */
	public void setStr(String str) {
		this.str = str;
	}

	/**
	 * イント型数値(intValue) のゲッター
	 * 
	 * @return イント型数値(intValue)
	 */
	public Integer getIntValue() {
		return intValue;
	}

	/**
	 * イント型数値(intValue) のセッター
	 * 
	 * @param intValue
	 *            イント型数値(intValue)
	 */
	public void setIntValue(Integer intValue) {
		this.intValue = intValue;
	}

	/**
	 * ロング型数値(longValue) のゲッター
	 * 
	 * @return ロング型数値(longValue)
	 */
	public Long getLongValue() {
		return longValue;
	}

	/**
	 * ロング型数値(longValue) のセッター
	 * 
	 * @param longValue
	 *            ロング型数値(longValue)
	 */
	public void setLongValue(Long longValue) {
		this.longValue = longValue;
	}

	/**
	 * ビッグデシマル１型数値(bigDecimal1Value) のゲッター
	 * 
	 * @return ビッグデシマル１型数値(bigDecimal1Value)
	 */
	public java.math.BigDecimal getBigDecimal1Value() {
		return bigDecimal1Value;
	}

	/**
	 * ビッグデシマル１型数値(bigDecimal1Value) のセッター
	 * 
	 * @param bigDecimal1Value
	 *            ビッグデシマル１型数値(bigDecimal1Value)
	 */
	public void setBigDecimal1Value(java.math.BigDecimal bigDecimal1Value) {
		this.bigDecimal1Value = bigDecimal1Value;
	}

	/**
	 * ビッグデシマル２型数値(bigDecimal2Value) のゲッター
	 * 
	 * @return ビッグデシマル２型数値(bigDecimal2Value)
	 */
	public java.math.BigDecimal getBigDecimal2Value() {
		return bigDecimal2Value;
	}

	/**
	 * ビッグデシマル２型数値(bigDecimal2Value) のセッター
	 * 
	 * @param bigDecimal2Value
	 *            ビッグデシマル２型数値(bigDecimal2Value)
	 */
	public void setBigDecimal2Value(java.math.BigDecimal bigDecimal2Value) {
		this.bigDecimal2Value = bigDecimal2Value;
	}

	/**
	 * イメージデータ(imageValue) のゲッター
	 * 
	 * @return イメージデータ(imageValue)
	 */
	public byte[] getImageValue() {
		// The same array the object holds is returned, so changing its elements changes this
		// object.
		return imageValue;
	}

	/**
	 * イメージデータ(imageValue) のセッター
	 * 
	 * @param imageValue
	 *            イメージデータ(imageValue)
	 */
	public void setImageValue(byte[] imageValue) {
		// The caller's array is stored as given, so later changes by the caller show up here.
		this.imageValue = imageValue;
	}

	/**
	 * 日付型(dateValue) のゲッター
	 * 
	 * @return 日付型(dateValue)
	 */
	public java.sql.Date getDateValue() {
		return dateValue;
	}

	/**
	 * 日付型(dateValue) のセッター
	 * 
	 * @param dateValue
	 *            日付型(dateValue)
	 */
	public void setDateValue(java.sql.Date dateValue) {
		// java.sql.Date is mutable and is stored by reference, like Time and Timestamp below.
		this.dateValue = dateValue;
	}

	/**
	 * 時間型(timeValue) のゲッター
	 * 
	 * @return 時間型(timeValue)
	 */
	public java.sql.Time getTimeValue() {
		return timeValue;
	}

	/**
	 * 時間型(timeValue) のセッター
	 * 
	 * @param timeValue
	 *            時間型(timeValue)
	 */
	public void setTimeValue(java.sql.Time timeValue) {
		this.timeValue = timeValue;
	}

	/**
	 * 日付時間型(dateTimeValue) のゲッター
	 * 
	 * @return 日付時間型(dateTimeValue)
	 */
	public java.sql.Timestamp getDateTimeValue() {
		return dateTimeValue;
	}

	/**
	 * 日付時間型(dateTimeValue) のセッター
	 * 
	 * @param dateTimeValue
	 *            日付時間型(dateTimeValue)
	 */
	public void setDateTimeValue(java.sql.Timestamp dateTimeValue) {
		this.dateTimeValue = dateTimeValue;
	}

	/**
	 * 真偽型(booleanValue) のゲッター
	 * 
	 * @return 真偽型(booleanValue)
	 */
	public Boolean isBooleanValue() {
		// This may return null, and unboxing it into a primitive boolean then throws
		// NullPointerException.
		return booleanValue;
	}

	/**
	 * 真偽型(booleanValue) のセッター
	 * 
	 * @param booleanValue
	 *            真偽型(booleanValue)
	 */
	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	/**
	 * クローン
	 * 
	 * @return 複製したインスタンス、複製できない場合は null
	 */
	@Override
	public Object clone() {
		try {
			// The copy is shallow: the image array and the date and time objects are shared with
			// the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This class implements Cloneable, so super.clone never throws here and null is not
			// returned in practice.
			return null;
		}
	}

	/**
	 * メイン
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		TestVo	instance	= new TestVo();
		// Every field is still null, so each value prints as null.
		System.out.println(instance);
	}

}

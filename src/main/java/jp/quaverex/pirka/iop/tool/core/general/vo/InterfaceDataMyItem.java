package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;

/**
 * 基本情報基本項目VO。
 */
public class InterfaceDataMyItem implements Cloneable, Serializable {

	private static final long serialVersionUID = 2293230413543278258L;

	/** ID */
	private int id;

	/** 項目名 */
	private String name;

	/** 項目名（日本語） */
	private String nameJp;

	/** 型 */
	private FieldType type;

	/** 長さ */
	private Long length;

	/** 有効桁数 */
	private Integer subLength;

	/** 主キー */
	private boolean primaryKey;

	/**
	 * コンストラクタ
	 * 
	 * @param name 項目名
	 * @param nameJp 項目名（日本語）
	 * @param type 型
	 * @param length 長さ
	 * @param subLength 有効桁数
	 * @param primaryKey 主キーか否か
	 */
	public InterfaceDataMyItem(String name, String nameJp, FieldType type,
			Long length, Integer subLength, boolean primaryKey) {

		// This constructor leaves id at 0 until setId is called.
		this.id = 0;

		this.name = name;
		this.nameJp = nameJp;
		this.type = type;
		// length and subLength are wrapper types, so null is accepted and stored as given.
		this.length = length;
		this.subLength = subLength;
		this.primaryKey = primaryKey;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param id ID
	 * @param name 項目名
	 * @param nameJp 項目名（日本語）
	 * @param type 型
	 * @param length 長さ
	 * @param subLength 有効桁数
	 * @param primaryKey 主キーか否か
	 */
	public InterfaceDataMyItem(int id, String name, String nameJp,
			FieldType type, Long length, Integer subLength, boolean primaryKey) {
		this.id = id;
		this.name = name;
		this.nameJp = nameJp;
		this.type = type;
		this.length = length;
		this.subLength = subLength;
		this.primaryKey = primaryKey;
	}

	/**
	 * クローンされたインスタンスを返す。
	 *
	 * @return クローンされたインスタンス
	 */
	@Override
	public Object clone() {
		// Apart from type, every field is a primitive or an immutable String, Long or Integer. The
		// field copy can therefore be changed through setters without touching the original. type
		// is shared with the original.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// CloneNotSupportedExceptionが発生しないため、nullを返却してエラーを回避する
			return null;
		}
	}

	/**
	 * IDを返す。
	 * 
	 * @return ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 項目名を返す。
	 * 
	 * @return 項目名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 項目名（日本語）を返す。
	 * 
	 * @return 項目名（日本語）
	 */
	public String getNameJp() {
		return nameJp;
	}

	/**
	 * 型を返す。
	 * 
	 * @return 型
	 */
	public FieldType getType() {
		return type;
	}

	/**
	 * 長さを返す。
	 * 
	 * @return 長さ
	 */
	public Long getLength() {
		// May return null. Unboxing the result into a long then throws NullPointerException.
		return length;
	}

	/**
	 * IDを設定する。
	 * 
	 * @param id ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 項目名を設定する。
	 * 
	 * @param name 項目名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 項目名（日本語）を設定する。
	 * 
	 * @param nameJp 項目名（日本語）
	 */
	public void setNameJp(String nameJp) {
		this.nameJp = nameJp;
	}

	/**
	 * 型を設定する。
	 * 
	 * @param type 型
	 */
	public void setType(FieldType type) {
		this.type = type;
	}

	/**
	 * 長さを設定する。
	 * 
	 * @param length 長さ
	 */
	public void setLength(Long length) {
		this.length = length;
	}

	/**
	 * 有効桁数を返す。
	 * 
	 * @return 有効桁数
	 */
	public Integer getSubLength() {
		// May return null. Unboxing the result into an int then throws NullPointerException.
		return subLength;
	}

	/**
	 * 有効桁数を設定する。
	 * 
	 * @param subLength 有効桁数
	 */
	public void setSubLength(Integer subLength) {
		this.subLength = subLength;
	}

	/**
	 * 主キーか否かを返す。
	 * 
	 * @return 主キーか否か
	 */
	public boolean isPrimaryKey() {
		return primaryKey;
	}

	/**
	 * 主キーか否かを設定する。
	 * 
	 * @param primaryKey 主キーか否か
	 */
	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

}

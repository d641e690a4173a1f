package jp.quaverex.pirka.iop.tool.core.general.constants;

/**
 * 対象データベースの種類.<br>
 * 文字列表現(toString)は定数名、getNameは表示名です。<br>
 */
public enum DbType {
	/** H2 Database */
	h2("H2"),
	/** Oracle */
	oracle("Oracle"),
	/** PostgreSQL */
	postgreSQL("PostgreSQL");

	private final String name;

	private DbType(String name) {
		this.name = name;
	}

	/**
	 * 表示名を返します.<br>
	 * @return 表示名
	 */
	public String getName() {
		return name;
	}
}

/*
 * Builds an interface definition from one database table by reading its JDBC metadata. The
 * parameter items collect the database type, the connection string, the login ID and the password.
 * Their click action calls readDatabaseTableInfo to fill the table-name selector.
 * createInterfaceDesign then calls readDatabaseMetaInfo, which loads the driver, checks that the
 * table exists and hands the open connection to getTableField. getTableField reads each column,
 * maps its type to a FieldType, marks primary keys and applies the ReviseType for that database.
 * The static lookup maps are filled once when the class loads and are shared by every instance and
 * by the static helpers.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.ClickListener;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;

/**
 * <p>
 * Database読み込みのインターフェースプラガブル
 * </p>
 */
public class DatabaseInterfaceDesigner implements InterfaceDesignerPlugin {
    
    /** ドライバ名 */
    private static final HashMap<DbType, String> databaseDriverNameMap = new HashMap<DbType, String>();
    
    /** 文字列（VARCHAR） */
    private static final HashSet<Integer> varcharSet = new HashSet<Integer>();
    
    /** フィールドタイプ−取り込みタイプ変換テーブル */
    private static final HashMap<Integer, FieldType> dbtype2FieldTypeMap = new HashMap<Integer, FieldType>();
    
    /** データベース別 型名−取り込みタイプ変換テーブル */
    private static final HashMap<DbType, HashMap<String, FieldType>> evryDbDbtype2FieldTypeMap = new HashMap<DbType, HashMap<String, FieldType>>();
    
    /** 補正処理 */
    private static final HashMap<DbType, ReviseType> reviseTypeMap = new HashMap<DbType, ReviseType>();

    static {
        // Both read methods pass the name looked up here to Class.forName, so only these three
        // DbType values can be connected to; any other value gives Class.forName a null name.
        databaseDriverNameMap.put(DbType.h2, "org.h2.Driver");
        databaseDriverNameMap.put(DbType.oracle, "oracle.jdbc.driver.OracleDriver");
        databaseDriverNameMap.put(DbType.postgreSQL, "org.postgresql.Driver");

        // 補正処理
        reviseTypeMap.put(DbType.postgreSQL, new PostgreSQLReviseType());
        // getTableField calls the matching instance on every kept column, and getReviseType hands
        // out these same instances, so each one is shared across all calls and threads.
        reviseTypeMap.put(DbType.h2, new H2ReviseType());
        reviseTypeMap.put(DbType.oracle, new OracleReviseType());

        // 文字系のフィールドタイプ(文字列)
        varcharSet.add(Types.LONGNVARCHAR);
        // isVarchar reads this set only to fill the "varchar" attribute. CHAR and NCHAR are not in
        // it, so a fixed-length character column maps to STRING but gets varchar false.
        varcharSet.add(Types.LONGVARCHAR);
        varcharSet.add(Types.NVARCHAR);
        varcharSet.add(Types.VARCHAR);

        // This table maps generic java.sql.Types codes and is consulted only after the
        // per-database type-name table has no entry. For example, an INTEGER column reports
        // Types.INTEGER and becomes NUM, while a TIMESTAMP column becomes DATE_TIME.
        dbtype2FieldTypeMap.put(Types.BIGINT, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.BINARY, FieldType.IMAGE);
        dbtype2FieldTypeMap.put(Types.BIT, FieldType.BOOLEAN);
        dbtype2FieldTypeMap.put(Types.BLOB, FieldType.IMAGE);
        dbtype2FieldTypeMap.put(Types.BOOLEAN, FieldType.BOOLEAN);
        dbtype2FieldTypeMap.put(Types.CHAR, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.DATE, FieldType.DATE);
        dbtype2FieldTypeMap.put(Types.DECIMAL, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.DOUBLE, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.LONGNVARCHAR, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.LONGVARBINARY, FieldType.IMAGE);
        dbtype2FieldTypeMap.put(Types.LONGVARCHAR, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.NCHAR, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.NCLOB, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.NUMERIC, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.NVARCHAR, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.FLOAT, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.TIME, FieldType.TIME);
        dbtype2FieldTypeMap.put(Types.TIMESTAMP, FieldType.DATE_TIME);
        dbtype2FieldTypeMap.put(Types.TINYINT, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.VARBINARY, FieldType.IMAGE);
        dbtype2FieldTypeMap.put(Types.VARCHAR, FieldType.STRING);
        dbtype2FieldTypeMap.put(Types.INTEGER, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.REAL, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.SMALLINT, FieldType.NUM);
        dbtype2FieldTypeMap.put(Types.CLOB, FieldType.STRING);

        // Because these codes are in the table, ROWID and SQLXML columns are imported even when
        // the unsupported-type mode is "uninput".
        dbtype2FieldTypeMap.put(Types.ROWID, FieldType.NUM); // 拡張
        dbtype2FieldTypeMap.put(Types.SQLXML, FieldType.STRING); // 拡張

        // データベース固有の型名による変換（PostgreSQL）
        HashMap<String, FieldType> postgreSqlDbtype2FieldTypeMap = new HashMap<String, FieldType>();
        // The keys are stored in lower case because getTableField lower-cases TYPE_NAME before the
        // lookup. A column whose TYPE_NAME is "bit" gets STRING here, even where its DATA_TYPE
        // code would give BOOLEAN in the generic table, because this table is checked first.
        postgreSqlDbtype2FieldTypeMap.put("bit".toLowerCase(), FieldType.STRING);
        postgreSqlDbtype2FieldTypeMap.put("varbit".toLowerCase(), FieldType.STRING);

        // PostgreSQL is the only database with a type-name table. For other DbType values the
        // lookup returns null, and getTableField goes straight to the generic code table.
        evryDbDbtype2FieldTypeMap.put(DbType.postgreSQL, postgreSqlDbtype2FieldTypeMap);

    }
    
    /**
     * <p> シリアルUID</p>
     */
    private static final long serialVersionUID = -4181482973945241760L;
    
    /**
     * <p> パラメーター項目</p>
     */
    private static ParameterItem[] parameterItems;
    
    /*
     * パラメーター項目の初期化
     */
    static {
        // The array is built once, and getParameterItems returns it itself. Selecters set on the
        // "interfaceName" item by the click action therefore persist for every user of this class.
        // Each item key is the key under which createInterfaceDesign and the click action read
        // values from dataMap.
        parameterItems = new ParameterItem[] {
                new ParameterSimpleItem(
                        "db",
                        "データベース",
                        "メタ情報を入力するデータベースを指定します",
                        ParameterType.DB,
                        0,
                        null,
                        new ParameterChecker() {
                            // Rejects both null and the empty string; the same rule is repeated
                            // for each required item below.
                            public void check(String value) throws InterfaceException {
                                if (value != null && value.length() > 0) {
                                    return;
                                }
                                throw new InterfaceException("未入力です");
                            }
                        }),
                new ParameterSimpleItem(
                        "connectionString",
                        "接続文字列",
                        "データベースに接続するときの接続文字列を入力します",
                        ParameterType.TEXT,
                        new ParameterData(""),
                        new ParameterChecker() {
                            public void check(String value) throws InterfaceException {
                                if (value != null && value.length() > 0) {
                                    return;
                                }
                                throw new InterfaceException("未入力です");
                            }
                        }),
                new ParameterSimpleItem(
                        "loginId",
                        "ログインID",
                        "データベースに接続するときのログインIDを入力します",
                        ParameterType.TEXT,
                        new ParameterData(""),
                        new ParameterChecker() {
                            public void check(String value) throws InterfaceException {
                                if (value != null && value.length() > 0) {
                                    return;
                                }
                                throw new InterfaceException("未入力です");
                            }
                        }),
                new ParameterSimpleItem(
                        "passwd",
                        "パスワード",
                        "データベースに接続するときのパスワードを入力します",
                        ParameterType.TEXT,
                        new ParameterData(""),
                        new ParameterChecker() {
                            // The password check accepts anything, so a blank password passes
                            // validation and is sent to the driver as is.
                            public void check(String value) throws InterfaceException {

                            }
                        }),
                new ParameterSimpleItem(
                        "makeTableList",
                        "テーブル一覧作成",
                        "データベース接続情報にもとずきテーブル一覧を取得します",
                        new ClickListener() {
                            // The database type, connection string and login ID must all be
                            // non-empty, but the password may be blank. On success the table names
                            // replace the choices of the "interfaceName" item, and every failure
                            // surfaces as an InterfaceException with a user-facing message.
                            public void run(HashMap<String, ParameterItem> paramMap,
                                    HashMap<String, ParameterData> dataMap) throws InterfaceException {
                                // The presence and emptiness check comes before DbType.valueOf,
                                // which throws IllegalArgumentException for a name that matches no
                                // constant.
                                if (dataMap.get("db") != null && dataMap.get("db").getValue().length() > 0) {
                                    DbType db = DbType.valueOf(dataMap.get("db").getValue());
                                    String connectionString = dataMap.get("connectionString").getValue();
                                    if (connectionString.length() <= 0) {
                                        throw new InterfaceException("接続文字列を入力してください");
                                    }
                                    String loginId = dataMap.get("loginId").getValue();
                                    if (loginId.length() <= 0) {
                                        throw new InterfaceException("ログインIDを入力してください");
                                    }
                                    String loginPassword = dataMap.get("passwd").getValue();

                                    try {
                                        // The names arrive already sorted. Each becomes a Selecter
                                        // whose value and label are both the table name, so the
                                        // stored value is exactly what readDatabaseMetaInfo later
                                        // looks up.
                                        String[] tableNames = readDatabaseTableInfo(db, connectionString, loginId,
                                                loginPassword);
                                        List<Selecter> list = new LinkedList<Selecter>();
                                        for (String tableName : tableNames) {
                                            list.add(new Selecter(tableName, tableName));
                                        }
                                        // The new array replaces the single blank Selecter that
                                        // the "interfaceName" item starts with.
                                        paramMap.get("interfaceName").setSelecter(list.toArray(new Selecter[0]));

                                    } catch (SQLException e) {
                                        // A missing JDBC driver also arrives here, because
                                        // readDatabaseTableInfo wraps ClassNotFoundException in a
                                        // SQLException.
                                        throw new InterfaceException("テーブル一覧の取得に失敗しました " + e.getMessage());
                                    }
                                } else {
                                    throw new InterfaceException("データベースを選択してください");
                                }
                            }
                        }),
                new ParameterSimpleItem(
                        "interfaceName",
                        "テーブル名",
                        "入力を行うテーブル名を選択します"
                                + " 作成されるインターフェース名はテーブル名となります",
                        ParameterType.SELECT,
                        new ParameterData(""),
                        new ParameterChecker() {
                            public void check(String value) throws InterfaceException {
                                if (value != null && value.length() > 0) {
                                    return;
                                }
                                throw new InterfaceException("未入力です");
                            }
                        },
                        new Selecter("", "")),
                new ParameterSimpleItem(
                        "interfaceNameJp",
                        "インターフェース名（日本語名）",
                        "新しく作成されるインターフェス日本語名を入力します",
                        ParameterType.TEXT,
                        new ParameterData(""),
                        new ParameterChecker() {
                            public void check(String value) throws InterfaceException {
                                if (value != null && value.length() > 0) {
                                    return;
                                }
                                throw new InterfaceException("未入力です");
                            }
                        }),
                new ParameterSimpleItem("undefineInputMode",
                        "サポート外データ型のフィールド",
                        "サポート外データ型のフィールドに対しての処理を選択します",
                        ParameterType.SELECT,
                        new ParameterData("inputString"),
                        new ParameterChecker() {
                            public void check(String value) throws InterfaceException {
                                if (value != null && value.length() > 0) {
                                    return;
                                }
                                throw new InterfaceException("未入力です");
                            }
                        },
                        new Selecter("uninput", "取り込まない"),
                        new Selecter("inputString", "文字列（STRING）として取り込む")),
                new ParameterSimpleItem(
                        "comment",
                        "インターフェースコメント",
                        "新しく作成されるインターフェスのコメントを入力します",
                        ParameterType.TEXT_AREA,
                        null,
                        null)};
    }

    /**
     * {@inheritDoc}
     */
    public String createInterfaceDesign(HashMap<String, ParameterData> dataMap, InterfaceProject project)
            throws InterfaceException {

        // The name of this creator is both the attachment key and the owner name for every
        // attribute set below, which ties the new interface's column attributes to the database
        // file creator.
        DataBaseFileCreator dataBaseFileCreator = new DataBaseFileCreator();

        try {
            // The values are read without null checks, so every key must be present in dataMap.
            // "comment" has no checker and may be an empty string.
            DbType db = DbType.valueOf(dataMap.get("db").getValue());
            String connectionString = dataMap.get("connectionString").getValue();
            String loginId = dataMap.get("loginId").getValue();
            String passwd = dataMap.get("passwd").getValue();
            String inputMode = dataMap.get("undefineInputMode").getValue();

            String interfaceName = dataMap.get("interfaceName").getValue();
            String interfaceNameJp = dataMap.get("interfaceNameJp").getValue();
            String comment = dataMap.get("comment").getValue();

            // Metadata is read before the interface is created. A failed connection or a missing
            // table therefore returns the error text without leaving a half-built interface in the
            // project.
            DatabaseMetaInfo[] fieldList = readDatabaseMetaInfo(
                    db,
                    connectionString,
                    loginId,
                    passwd,
                    interfaceName,
                    inputMode);

            // The new data is looked up again by its ID through the manager to attach the creator,
            // and the setters below then go through the reference returned by createInterfaceData.
            InterfaceData newInterfaceData = project.getInterfaceDataManager().createInterfaceData();
            project.getInterfaceDataManager().getInterfaceData(newInterfaceData.getDataId())
                    .attach(dataBaseFileCreator.getName());

            newInterfaceData.setName(interfaceName);
            newInterfaceData.setNameJp(interfaceNameJp);
            newInterfaceData.setComment(comment);

            // Items are added in the order getTableField returns them. Columns of unsupported
            // types were already dropped there when the mode is "uninput".
            for (DatabaseMetaInfo item : fieldList) {
                InterfaceDataMyItem myItem = new InterfaceDataMyItem(
                        item.getName(),
                        item.getNameJp(),
                        item.getType(),
                        item.getLength(),
                        item.getSubLength(),
                        item.isPrimaryKey());
                // addMyItem returns the item ID, which keys each attribute below. The primary-key
                // flag is stored both in the item and as the "primaryKey" attribute.
                int itemId = newInterfaceData.addMyItem(myItem);

                // 属性
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "primaryKey",
                        new AttributeData(item.isPrimaryKey()));
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "notNull",
                        new AttributeData(item.isNotNull()));
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "default",
                        new AttributeData(item.getDefaultValue()));
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "varchar",
                        new AttributeData(isVarchar(item.getTypesType())));
                // getFieldType returns the database's own TYPE_NAME string, for example "varbit",
                // not the mapped FieldType, so this attribute keeps the original type name.
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "dokujiType",
                        new AttributeData(item.getFieldType()));
                // getTableField never sets autoIncrement or sequenceName, so these two attributes
                // hold false and "" unless the ReviseType changed them.
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "autoIncrement",
                        new AttributeData(item.isAutoIncrement()));
                newInterfaceData.setAttribute(
                        itemId,
                        dataBaseFileCreator.getName(),
                        "sequenceName",
                        new AttributeData(item.getSequenceName()));
            }

        } catch (SQLException e) {
            // Failures are reported as a returned message rather than thrown.
            return "エラーが発生しました。\n" + e.getMessage();

        }

        // A null return means the interface was created without error.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public ParameterItem[] getParameterItems() {
        // The shared static array is returned, not a copy, so changes to it affect every caller.
        return parameterItems;
    }

    /**
     * {@inheritDoc}
     */
    public String getComment() {
        return " データベースメタ情報を読み込みインターフェースを作成します";
    }

    /**
     * {@inheritDoc}
     */
    public String getParameterComment() {
        return " データベースメタ情報を読み込みインターフェースを作成します。\n"
                + "データベースはiopが動作しているサーバーからアクセス可能でなければなりません。\n";
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return "jp.quaverex.ifop.tool.core.plugin.in#DatabaseInterfaceDesigner";
    }

    /**
     * {@inheritDoc}
     */
    public String getNameJp() {
        return "データベースメタ情報からインターフェース作成";
    }

    /**
     * {@inheritDoc}
     */
    public void checkParameter(
            HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject,
            List<String> errrorKeyList) throws InterfaceException {

    }

    /**
     * {@inheritDoc}
     */
    public boolean useSaveAndLoadParameter() {
        return false;
    }

    /*
     * データベース情報を読み込む
     * @param db データベースタイプ
     * @param connectionString 接続文字列
     * @param loginId ログインID
     * @param loginPassword パスワード
     * @return テーブル名一覧
     * @throws SQLException DBの読み込みに失敗した場合
     */
    public static String[] readDatabaseTableInfo(DbType db, String connectionString, String loginId,
            String loginPassword)
            throws SQLException {

        // The pattern "%" with a null catalog and schema lists every table the login can see, and
        // the type filter {"TABLE"} excludes views. A table name that exists in two schemas is
        // listed twice.
        List<String> tableList = new LinkedList<String>();

        try {
            // Loading the driver class first lets it register with DriverManager.
            // ClassNotFoundException is wrapped so callers deal with SQLException alone.
            Class.forName(databaseDriverNameMap.get(db));

        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBCが使用できません", e);
        }

        // データベースの読み込み
        Connection con = null;
        try {
            // The nested finally blocks close the result set and then the connection, even when
            // reading throws or the method returns early.
            con = DriverManager.getConnection(connectionString, loginId, loginPassword);

            ResultSet rs = null;
            try {
                rs = con.getMetaData().getTables(null, null, "%", new String[] {"TABLE"});
                while (rs.next()) {
                    tableList.add(rs.getString("TABLE_NAME"));
                }

                String[] tableNames = tableList.toArray(new String[0]);
                // The sort uses natural String order, which is case-sensitive:
                // ["orders","Items","ACCOUNT"] becomes ["ACCOUNT","Items","orders"].
                Arrays.sort(tableNames);
                return tableNames;

            } finally {
                if (rs != null) {
                    rs.close();
                }
            }

        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    /*
     * データベース情報を読み込む
     * @param db データベースタイプ
     * @param connectionString 接続文字列
     * @param loginId ログインID
     * @param loginPassword パスワード
     * @param tableName テーブル名
     * @param inputMode サポート外データ型のフィールドに対する処理（uninput:取り込まない）
     * @return メタ情報
     * @throws SQLException DBの読み込みに失敗した場合
     */
    protected DatabaseMetaInfo[] readDatabaseMetaInfo(DbType db, String connectionString, String loginId,
            String loginPassword, String tableName, String inputMode)
            throws SQLException {

        // For a DbType with no entry this is null, and getTableField then skips the revision step.
        ReviseType reviseType = reviseTypeMap.get(db);

        // データベースの読み込み
        Connection con = null;
        try {
            // The driver is loaded before the connection is opened, the same as in
            // readDatabaseTableInfo.
            Class.forName(databaseDriverNameMap.get(db));

        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBCが使用できません", e);
        }

        // データベースの読み込み
        try {
            con = DriverManager.getConnection(connectionString, loginId, loginPassword);

            ResultSet rs = null;
            try {
                // tableName is passed as a pattern, so it must match the case the database stores,
                // and any '_' or '%' in it acts as a wildcard. Only the first row is tested, so
                // existence is all this check proves.
                rs = con.getMetaData().getTables(null, null, tableName, new String[] {"TABLE"});
                if (!rs.next()) {
                    // This message reaches the user through the error text returned by
                    // createInterfaceDesign.
                    throw new SQLException("テーブルが存在しません");
                }

                // getTableField runs while rs and the connection are still open. Both are closed
                // in the finally blocks after the result has been computed.
                return getTableField(con, tableName, inputMode, reviseType, evryDbDbtype2FieldTypeMap.get(db));

            } finally {
                if (rs != null) {
                    rs.close();
                }
            }

        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    /**
     *
     * @param con コネクション
     * @param tableNameParam テーブル名 大文字 小文字に注意
     * @param inputMode 取込不可のタイプのときの無視/文字列として取込
     * @param reviseType 補正処理実装
     * @param evryDbTyreDbtype2FieldType データベース固有の型名−取り込みタイプ変換テーブル
     * @return テーブル項目
     * @throws SQLException 失敗した場合
     */
    protected DatabaseMetaInfo[] getTableField(Connection con, String tableNameParam, String inputMode,
            ReviseType reviseType, HashMap<String, FieldType> evryDbTyreDbtype2FieldType) throws SQLException {

        List<DatabaseMetaInfo> databaseMetaInfoList = new LinkedList<DatabaseMetaInfo>();

        ResultSet rsc = null;
        try {
            // The table name is again a pattern and "%" selects all columns, so rows for matching
            // tables in every visible schema are collected together.
            rsc = con.getMetaData().getColumns(null, null, tableNameParam, "%");

            while (rsc.next()) {
                DatabaseMetaInfo info = new DatabaseMetaInfo();
                // フィールド名を読み込む
                info.setName(rsc.getString("COLUMN_NAME"));

                // フィールド名を読み込む(日本語名が登録されない場合の為)
                info.setNameJp(rsc.getString("COLUMN_NAME"));

                // 必須項目
                info.setNotNull("NO".equals(rsc.getString("IS_NULLABLE")));

                // デフォルト値
                info.setDefaultValue(nz(rsc.getString("COLUMN_DEF")));

                // 桁数
                long len = 0;
                try {
                    // A null or non-numeric COLUMN_SIZE makes parseLong throw
                    // NumberFormatException, which is ignored, so the length stays 0.
                    len = Long.parseLong(rsc.getString("COLUMN_SIZE"));
                } catch (NumberFormatException e) {
                }
                info.setLength(len);

                // 小数部桁数
                int subLen = rsc.getInt("DECIMAL_DIGITS");
                // getInt returns 0 for SQL NULL, so a missing digit count and a real 0 look the
                // same in subLength.
                info.setSubLength(subLen);

                // wasNull refers to the most recent getter, so it must come straight after the
                // DECIMAL_DIGITS read to record whether that value was NULL.
                info.setSubLenWasNull(rsc.wasNull());

                // SQLタイプ
                int typesType = rsc.getInt("DATA_TYPE");
                // typesType holds the java.sql.Types code. The TYPE_NAME string below is the
                // database's own name for the type and is kept separately as fieldType.
                info.setTypesType(typesType);
                // 型名
                String typeName = rsc.getString("TYPE_NAME");
                info.setFieldType(typeName);

                // 入力可能なタイプマッピングを探索する
                FieldType iopFieldType = FieldType.STRING;
                // The lookup order is the per-database name table, then the generic code table,
                // then the fallback. For example, a PostgreSQL "varbit" column gets STRING from
                // the first table, while a column whose code is in neither table falls through to
                // the else branch.
                if (evryDbTyreDbtype2FieldType != null && evryDbTyreDbtype2FieldType.containsKey(typeName.toLowerCase())) {
                    iopFieldType = evryDbTyreDbtype2FieldType.get(typeName.toLowerCase());

                } else if (dbtype2FieldTypeMap.containsKey(typesType)) {
                    iopFieldType = dbtype2FieldTypeMap.get(typesType);

                } else {
                    if ("uninput".equals(inputMode)) {
                        // The skipped column is left out of the result, so it is never checked for
                        // a primary key or revised, and no item is created for it.
                        continue;
                    }

                    // Any inputMode other than "uninput" imports the unknown type as STRING,
                    // including a null or mistyped mode.
                    iopFieldType = FieldType.STRING;
                }
                info.setType(iopFieldType);

                databaseMetaInfoList.add(info);
            }

        } finally {
            if (rsc != null) {
                rsc.close();
            }
        }

        HashSet<String> primaryKeySet = new HashSet<String>();
        ResultSet rsp = null;
        try {
            // Primary-key column names are lower-cased so that the match below ignores case
            // differences between the two metadata calls.
            rsp = con.getMetaData().getPrimaryKeys(null, null, tableNameParam);
            while (rsp.next()) {
                primaryKeySet.add(rsp.getString("COLUMN_NAME").toLowerCase());
            }

        } finally {
            if (rsp != null) {
                rsp.close();
            }
        }

        // 主キー、補正
        for (DatabaseMetaInfo info : databaseMetaInfoList) {
            // The name comparison ignores case, and every column is given an explicit true or
            // false.
            if (primaryKeySet.contains(info.getName().toLowerCase())) {
                info.setPrimaryKey(true);

            } else {
                info.setPrimaryKey(false);
            }

            // Revision runs after the primary-key flag is set, so the ReviseType sees the final
            // key status of each kept column.
            if (reviseType != null) {
                reviseType.reviseType(info);
            }
        }

        // The result keeps the row order returned by getColumns; if every column was skipped, it
        // is an empty array.
        return databaseMetaInfoList.toArray(new DatabaseMetaInfo[0]);
    }

    /**
     * <p>
     * nullをブランクに変換する
     * </p>
     * @param value 置き換え元
     * @return nullの場合はブランク
     */
    protected String nz(String value) {
        // getTableField passes COLUMN_DEF through here, so a column with no default gets "" rather
        // than null.
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * <p>
     * @param fieldType フィールドタイプ
     * @return 文字列の場合はtrue
     */
    protected boolean isVarchar(int fieldType) {
        // This is true only for the four codes in varcharSet, and false for every other code,
        // including 0.
        return varcharSet.contains(fieldType);
    }

    /**
     * <p>
     * @param db データベースタイプ
     * @return 使用可能であれば補正処理
     */
    public static ReviseType getReviseType(DbType db) {
        // This returns the shared instance from reviseTypeMap, or null when the DbType has no
        // entry.
        return reviseTypeMap.get(db);
    }

    /**
     * <p>
     * フィールドのデータベースメタ情報
     * </p>
     */
    class DatabaseMetaInfo {

        /**
         * This holds COLUMN_NAME, which is used both as the item name and as the key for the
         * primary-key match.
         */
        private String name = "";

        /**
         * getTableField fills this with the column name too, so the display name falls back to the
         * physical name.
         */
        private String nameJp = "";

        private FieldType type = FieldType.STRING;

        /**
         * This stays 0 when COLUMN_SIZE cannot be parsed.
         */
        private long length = 0L;

        /**
         * This is 0 both when DECIMAL_DIGITS is 0 and when it is NULL; subLenWasNull separates the
         * two cases.
         */
        private int subLength = 0;

        private boolean primaryKey = false;

        private boolean notNull = false;

        private String defaultValue = "";

        /**
         * getTableField never sets this, so it stays "" unless setVariableString is called.
         */
        private String variableString = "";

        /**
         * This holds the database TYPE_NAME string, not the FieldType in type.
         */
        private String fieldType = "";

        /**
         * This is the java.sql.Types code; isVarchar tests it for the "varchar" attribute.
         */
        private int typesType;

        private boolean subLenWasNull = false;

        /**
         * getTableField never sets this; it stays false unless setAutoIncrement is called.
         */
        private boolean autoIncrement = false;

        /**
         * This stays "" unless setSequenceName is called, and createInterfaceDesign copies it into
         * the "sequenceName" attribute.
         */
        private String sequenceName = "";

        /**
         * As a non-static inner class it can only be created through an enclosing
         * DatabaseInterfaceDesigner, which getTableField provides as an instance method.
         */
        public DatabaseMetaInfo() {
        }

        /**
         * <p>
         * @return 項目名
         */
        public String getName() {
            return name;
        }

        /**
         * <p>
         * @return 日本語名
         */
        public String getNameJp() {
            return nameJp;
        }

        /**
         * <p>
         * @return データ型
         */
        public FieldType getType() {
            return type;
        }

        /**
         * <p>
         * @return 長さ
         */
        public long getLength() {
            return length;
        }

        /**
         * <p>
         * @return 小数部桁数
         */
        public int getSubLength() {
            return subLength;
        }

        /**
         * <p>
         * @return 主キーの場合はtrue
         */
        public boolean isPrimaryKey() {
            return primaryKey;
        }

        /**
         * <p>
         * @return nullが許容されない場合はtrue
         */
        public boolean isNotNull() {
            return notNull;
        }

        /**
         * <p>
         * @return デフォルト値
         */
        public String getDefaultValue() {
            return defaultValue;
        }

        /**
         * <p>
         * @return the variableString
         */
        public String getVariableString() {
            return variableString;
        }

        /**
         * <p>
         * @return データベースの型名
         */
        public String getFieldType() {
            // createInterfaceDesign stores this raw type name as the "dokujiType" attribute.
            return fieldType;
        }

        /**
         * <p>
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * <p>
         * @param nameJp the nameJp to set
         */
        public void setNameJp(String nameJp) {
            this.nameJp = nameJp;
        }

        /**
         * <p>
         * @param type the type to set
         */
        public void setType(FieldType type) {
            this.type = type;
        }

        /**
         * <p>
         * @param length the length to set
         */
        public void setLength(long length) {
            this.length = length;
        }

        /**
         * <p>
         * @param subLength the subLength to set
         */
        public void setSubLength(int subLength) {
            this.subLength = subLength;
        }

        /**
         * <p>
         * @param primaryKey the primaryKey to set
         */
        public void setPrimaryKey(boolean primaryKey) {
            this.primaryKey = primaryKey;
        }

        /**
         * <p>
         * @param notNull the notNull to set
         */
        public void setNotNull(boolean notNull) {
            this.notNull = notNull;
        }

        /**
         * <p>
         * @param defaultValue the defaultValue to set
         */
        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * <p>
         * @param variableString the variableString to set
         */
        public void setVariableString(String variableString) {
            this.variableString = variableString;
        }

        /**
         * <p>
         * @param fieldType the fieldType to set
         */
        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        /**
         * <p>
         * @return the typesType
         */
        public int getTypesType() {
            // This is the value isVarchar checks when the "varchar" attribute is built.
            return typesType;
        }

        /**
         * <p>
         * @param typesType the typesType to set
         */
        public void setTypesType(int typesType) {
            this.typesType = typesType;
        }

        /**
         * <p>
         * @return the subLenWasNull
         */
        public boolean isSubLenWasNull() {
            // This is true when the driver reported DECIMAL_DIGITS as SQL NULL.
            return subLenWasNull;
        }

        /**
         * <p>
         * @param subLenWasNull the subLenWasNull to set
         */
        public void setSubLenWasNull(boolean subLenWasNull) {
            this.subLenWasNull = subLenWasNull;
        }

        /**
         * <p>
         * @return 自動インクリメントの場合にtrue
         */
        public boolean isAutoIncrement() {
            return autoIncrement;
        }

        /**
         * <p>
         * @param autoIncrement 自動インクリメントの場合はtrue
         */
        public void setAutoIncrement(boolean autoIncrement) {
            this.autoIncrement = autoIncrement;
        }

        /**
         * <p>
         * @return the sequenceName
         */
        public String getSequenceName() {
            return sequenceName;
        }

        /**
         * <p>
         * @param sequenceName the sequenceName to set
         */
        public void setSequenceName(String sequenceName) {
            this.sequenceName = sequenceName;
        }

    }
}

/*
 * Generates Java DAO source code for one interface, which stands for a table definition chosen in
 * the project. It can also output four shared helper classes and log4j files. checkParameter vets
 * the chosen interface: it must carry the DataBaseFileCreator attachment, at least one primary-key
 * item and sane lengths, and a database must be chosen. create reads the same parameter keys and
 * collects the primary-key items, then has createDaoJavaSrcFileImage join named text blocks from
 * getText into one byte stream, section by section, with SQL and JDBC code chosen by DbType and
 * field type. A lone result file is returned as is; several are zipped.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.in.database.DatabaseInterfaceDesigner;
import jp.quaverex.pirka.iop.tool.core.plugin.in.database.ReviseType;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * データーベース定義からDAOソースファイルを生成するプラグインクラス
 *
 */
public class DaoFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

    private static final long serialVersionUID = 1L;
    /**
     * プラグインパス名
     */
    public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#DaoFileCreator";
    /**
     * プラグイン名（日本語表示用）
     */
    public static final String PLUGIN_NAME_JP = "DAO Javaソースファイル出力";
    /**
     * 属性設定項目配列
     *   特に設定の必要がない場合は、空配列を指定してください。
     */
    private static AttributeItem[] attributeItems = {
    };
    /**
     * パラメータ設定項目配列
     */
    private static ParameterItem[] parameterItems = {
        // 出力対象のインターフェースID
        new ParameterSimpleItem
            ("targetInterface", "出力を行うインターフェース", "出力対象のインターフェースを指定します", ParameterType.INTERFACE, 0, null,
                new ParameterChecker() { // パラメータチェッカー
                    // Rejects a null or empty value for the target interface, so an interface must
                    // be picked before output can run; the checker for db below applies the
                    // identical rule to the database choice.
                    public void check(String v) throws InterfaceException {
                        // 未入力チェック
                        if(v==null || v.length()<=0)
                            throw new InterfaceException("未入力です");
                    }
                }),
        // パッケージ名
        new ParameterSimpleItem
            ("package", "パッケージ名", "出力されるクラスが属するパッケージ名を入力します", ParameterType.TEXT, null, null),
        // DAO共通クラスソースファイルも出力する
        new ParameterSimpleItem
            ("common", "DAO共通クラスソースファイルも出力する", "DAOソースファイルが使用する共通クラスのソースファイルも一緒に出力するときにチェックします", ParameterType.CHECK, new ParameterData(true), null),
        // データベース
        new ParameterSimpleItem
            ("db", "データベース", "出力するソースファイルが使用するデータベースを指定します", ParameterType.DB, 0, null,
                new ParameterChecker() { // パラメータチェッカー
                    // Same non-empty rule as the interface checker. checkParameter also rejects an
                    // empty db value on its own, and create later passes this string to
                    // DbType.valueOf, which throws IllegalArgumentException for any text that is
                    // not exactly one of the enum constant names.
                    public void check(String v) throws InterfaceException {
                        // 未入力チェック
                        if(v==null || v.length()<=0)
                            throw new InterfaceException("未入力です");
                    }
                }),
        // ログ出力コードを付加
        new ParameterSimpleItem
            ("logout", "ログ出力コードを付加", "操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします", ParameterType.CHECK, new ParameterData(true), null),
    };

    /**
     * コンストラクタ
     * @throws InterfaceException 
     */
    public DaoFileCreator() throws InterfaceException {
        // Registers the plugin under PLUGIN_NAME with its display name and the FILE_CREATOR type;
        // the three trailing flags are handed to the superclass constructor exactly as given.
        super(
            PLUGIN_NAME,
            PLUGIN_NAME_JP,
            PluginType.FILE_CREATOR,    // プラグインタイプ
            false,
            true,
            true);
    }

    /**
     * パラメータ設定項目配列の取得
     */
    @Override
    public ParameterItem[] getParameterItems() {
        // Returns the static array itself, so every instance shares the same ParameterItem
        // objects. Its keys, targetInterface, package, common, db and logout, are the keys that
        // checkParameter and create look up in dataMap, so renaming one here means renaming it in
        // both methods.
        return parameterItems;
    }

    /**
     * 属性設定項目配列の取得
     */
    @Override
    public AttributeItem[] getAttributeItems() {
        // Empty, so this plugin adds no per-item attributes of its own. Instead it reads the
        // primaryKey, autoIncrement, dokujiType and sequenceName attributes stored under the
        // DataBaseFileCreator plugin path on each item.
        return attributeItems;
    }

    /**
     * プラグインコメントの取得
     * @return プラグインコメント
     */
    @Override
    public String getComment() {
        return "DAO Javaソースファイルを出力します";
    }

    /**
     * 属性設定説明コメントの取得
     *   特に設定の必要がない場合は、空文字("")を指定してください。
     * @return プラグインの属性設定の説明コメント
     */
    public String getAttributeComment() {
        // Empty string, matching the empty attributeItems array.
        return "";
    }

    /**
     * パラメータ設定説明コメントの取得
     *   特に設定の必要がない場合は、空文字("")を指定してください。
     * @return プラグインのパラメータ設定の説明コメント
     */
    public String getParameterComment() {
        // The requirement stated in this text, that the target interface carry the
        // table-definition plugin, is enforced by the isAttached test in checkParameter, which
        // throws before any generation starts.
        return
            "DAO Javaソースファイルを出力します。\n" +
            "出力を行うインターフェースには『データベーステーブル定義ファイル出力』が\n" +
            "アッタチされている必要があります。\n" +
            "\n" +
            "※ データーベースに存在する一部のデータ型に対応していません。\n" +
            "　 動作時にエラーが発生するときはソースコードの修正が必要です。"
            ;
    }

    /**
     * ファイル出力時のパラメータのデータチェックを行う
     *
     * @param dataMap パラメータキー値とパラメータデータのHashMap
     * @param proj プロジェクト情報
     * @param errrorKeyList エラー発生時のエラーパラメータキー名称をセットするリスト
     */
    public void checkParameter(HashMap<String, ParameterData> dataMap, InterfaceProject proj, List<String> errrorKeyList) throws InterfaceException {

        // 出力を行うインターフェースIDの取得
        ParameterData targetInterfaceId = dataMap.get("targetInterface");

        // インターフェースIDが選択されているときのみチェックする
        InterfaceData ifData = null;
        // The whole interface check is skipped when dataMap has no targetInterface entry; the db
        // check at the end of the method runs either way.
        if(targetInterfaceId!=null) {
            // インターフェースの取得
            ifData = proj.getInterfaceDataManager().getInterfaceData(targetInterfaceId.getValueInt());
            // A stored id that no longer resolves to an interface fails here, before any
            // attachment or attribute is read.
            if(ifData==null)
                throw new InterfaceException("インターフェースの取得に失敗しました");
    
            // アタッチのチェック
            if(!ifData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator"))
                throw new InterfaceException("指定されたインターフェースには『データベーステーブル定義ファイル出力』をアッタッチする必要があります");
    
            // 項目データの取得
            Integer[] items = ifData.getEnableItemIdList();
            // 所定のアタッチがされているかチェック
            IopUtil.checkAttach(targetInterfaceId.getValueInt(), proj);
            // 主キーのチェック
            {
                // 主キー項目数のチェック
                int keyCount = 0;
                // Counts items whose primaryKey attribute under DataBaseFileCreator exists and is
                // true; items without the attribute count as non-keys. Only a count of zero is
                // rejected, so one key and a composite key of several items both pass.
                for(Integer itemId : items) {
                    // 主キーをセットするチェックボックス属性値の取得
                    AttributeData primaryKey = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "primaryKey");
                    // 主キーかどうかのチェック
                    if(primaryKey!=null && primaryKey.getValueBoolean()) {
                        keyCount++;
                    }
                }
                // A key is required because the UPDATE, DELETE and get where clauses in
                // createDaoJavaSrcFileImage are built only from the primary-key list; with no key,
                // each of those clause strings would come out empty.
                if(keyCount<=0) {
                    throw new InterfaceException(
                        "指定されたインターフェースには主キーが設定されていません");
                }
            }

            // 項目長のチェック
            for(Integer itemId : items) {
                // STRING, NUM and IMAGE items must have a positive length. For NUM the length and
                // subLength drive the Integer, Long or BigDecimal choice, and for PostgreSQL bit
                // strings the length is written into the generated code. Other field types are not
                // length-checked here.
                InterfaceDataItem item = ifData.getItem(itemId);
                // 項目長が必要な項目
                if((item.getType()==FieldType.STRING || item.getType()==FieldType.NUM || item.getType()==FieldType.IMAGE)
                        && item.getLength()<=0L) {
                    throw new InterfaceException(
                        "指定されたインターフェースの項目長が必要な項目に0以下の値が設定されています");
                }
                // 小数桁数が全体の桁数を超えていないか
                if(item.getType()==FieldType.NUM && item.getLength()<item.getSubLength()) {
                    // Rejects only length < subLength: a NUM item with length 5 and subLength 7
                    // fails, while length 7 with subLength 7 passes.
                    throw new InterfaceException(
                        "指定されたインターフェースに小数桁数が全体の桁数より大きい数値項目があります");
                }
            }

        }

        // データベースが選択されているか
        String db = dataMap.get("db").getValue();
        // Only the exact empty string is rejected here; the value is otherwise checked only when
        // create hands it to DbType.valueOf.
        if("".equals(db)) {
            throw new InterfaceException("データベースが選択されていません");
        }
    }

    /**
     * 独自ロジックによるファイル出力処理の実装
     *
     * @param dataMap パラメータキー値とパラメータデータのHashMap
     * @param proj プロジェクト情報
     * @return 作成したファイルデータ
     * @see AttributeFileImage#AttributeFileImage(String, byte[])
     */
    public AttributeFileImage create(HashMap<String, ParameterData> dataMap, InterfaceProject proj) throws InterfaceException {
        // 出力を行うインターフェース情報の取得
        int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        // パッケージ名の取得
        String packageName = dataMap.get("package").getValue();
        // データベースタイプ
        DbType db = DbType.valueOf(dataMap.get("db").getValue());

        // DAO共通クラスソースファイルも出力するかを取得
        boolean common = dataMap.get("common").getValueBoolean();
        // ログ出力を行うかを取得
        boolean logout = dataMap.get("logout").getValueBoolean();

        // ログ出力コード
        setCommonParameter("loggerComment", logout ? "" : "//");


        // インターフェースの取得
        InterfaceData ifData = proj.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
        // 取得チェック
        if(ifData==null) throw new InterfaceException("インターフェースの取得に失敗しました");

        // 項目データの取得
        Integer[] items = ifData.getEnableItemIdList();
        // 主キー項目リスト
        List<InterfaceDataItem> primaryKeyItemList = new LinkedList<InterfaceDataItem>();
        // Builds the primary-key list in the order getEnableItemIdList returns item ids. That
        // order becomes the order of key columns in every generated where clause, key parameter
        // binding and ORDER BY, so reordering items changes the generated code. The primaryKey
        // test is the same one checkParameter uses.
        for(Integer itemId : items) {
            // 項目データの取得
            InterfaceDataItem item = ifData.getItem(itemId);
            // 主キーをセットするチェックボックス属性値の取得
            AttributeData primaryKey = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "primaryKey");
            if(primaryKey!=null && primaryKey.getValueBoolean()) {
                primaryKeyItemList.add(item);
            }
        }

        // クラス名
        String className = InterfaceTools.changeClassNmae(ifData.getName());

        // 出力ファイル格納マップ
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        // DAOソースファイルの作成
        try {
            // The DAO entry name is the interface name converted by changeClassNmae plus
            // "Dao.java"; if the converted name is Customer, the entry is CustomerDao.java. The
            // same converted name is used by createDaoJavaSrcFileImage as mstName.
            fileMap.put(className + "Dao.java", createDaoJavaSrcFileImage(ifData, items, primaryKeyItemList, db, packageName));

            // The four shared classes receive only packageName and no interface data. They are
            // added under fixed names, so each generated DAO in the same package expects them
            // there.
            if(common) {
                fileMap.put("DaoBase.java", createCommonJavaSrcFileImage(packageName));
                fileMap.put("RecordAction.java", createCommonJavaSrcFile2Image(packageName));
                fileMap.put("RecordSearch.java", createCommonJavaSrcFile3Image(packageName));
                fileMap.put("DaoTransaction.java", createCommonJavaSrcFile4Image(packageName));
            }
    
            // With logout on, the log4j jar, a log4j.properties file and a readme are copied from
            // classpath resources into the output. With logout off, none are added and the
            // loggerComment parameter set above is "//".
            if(logout) {
                // log4j実行jarファイルの取得
                fileMap.put("log4j-1.2.16.jar", getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
                // log4jプロパティファイルの取得
                fileMap.put("log4j.properties", getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
                // log4jインストール方法説明ファイルの取得
                fileMap.put("readMeLog.txt", getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
            }

            // 作成したファイルが一つのときのみ直接返す。
            if(fileMap.size()==1) {
                // With common and logout both off, fileMap holds only the DAO entry. Its single
                // key is taken from the key set and the raw source bytes are returned without
                // zipping.
                String fileName = fileMap.keySet().toArray(new String[0])[0];
                return new AttributeFileImage(fileName,
                        fileMap.get(fileName));
            }

            // Every other case is zipped into one archive named after the class, e.g.
            // CustomerDaoJava.zip. The counts are five entries with common only (DAO plus four
            // shared classes), four with logout only (DAO plus three log4j files) and eight with
            // both.
            return new AttributeFileImage(className + "DaoJava.zip",
                createZipImage(fileMap));

        } catch(IOException e) {
            // Any IOException from the calls in the try block becomes an InterfaceException with a
            // fixed message; the original exception is not attached, so its detail is lost to the
            // caller.
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * DAOソースファイルイメージの作成処理
     * 
     * @param ifData インターフェース情報
     * @param itemIds 項目ID配列
     * @param primaryKeyItemList 主キー項目リスト
     * @param db データベース種別
     * @param packageName パッケージ名
     * @throws IOException 入出力例外
     * @return 作成したソースファイルイメージ
     * @throws InterfaceException 
     */
    protected byte[] createDaoJavaSrcFileImage(InterfaceData ifData, Integer[] itemIds, List<InterfaceDataItem> primaryKeyItemList, DbType db, String packageName) throws IOException, InterfaceException {

        // 主キー項目名セット
        HashSet<String> primaryKeyNameSet = new HashSet<String>();
        // 再変換タイプクラス
        ReviseType reviseType = DatabaseInterfaceDesigner.getReviseType(db);

        // Key names go into a set so that both the UPDATE SET list and the update method body can
        // skip key columns by name.
        for(InterfaceDataItem item : primaryKeyItemList) {
            primaryKeyNameSet.add(item.getName());
        }

        // モデルクラス名
        String mstName = InterfaceTools.changeClassNmae(ifData.getName());

        // ソースファイルイメージ出力
        ByteArrayOutputStream baos = null;
        // The inner try/finally always closes the stream, and the outer catch turns any
        // IOException from writing into an InterfaceException. Sections are written strictly in
        // sequence (headers, SQL text, constructor, insert, update, delete, get, search, footers),
        // and that sequence is the layout of the generated class.
        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージヘッダー出力
                if(packageName!=null && packageName.trim().length()>0) {
                    // Package text is written only for a non-null, non-blank name; for a blank
                    // name no package block is emitted at all.
                    this.out(baos, this.getText("dao package", new String[]{"package", packageName}));
                }

                // PostgreSQL gets an extra header block ahead of the common header; the matching
                // extra footer is written just before the common footer at the end.
                if(db==DbType.postgreSQL) {
                    // ヘッダー-postgreSQL時
                    this.out(baos, this.getText("header postgreSQL"));
                }

                // 重複一意エラーコードの設定
                if(db==DbType.h2) {
                    // uniqueErrorCode is set per database before the main header block is written.
                    // For a DbType other than h2, oracle or postgreSQL it is not set by this
                    // method.
                    setParameter("uniqueErrorCode", "23001");
                } else if(db==DbType.oracle) {
                    setParameter("uniqueErrorCode", "23000");
                } else if(db==DbType.postgreSQL) {
                    setParameter("uniqueErrorCode", "23505");
                }
                // 基本ヘッダー
                this.out(baos, this.getText("header", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                // sql検索リスト定義
                this.out(baos, this.getText("sql search list", new String[]{"mstName", mstName}));

                // For PostgreSQL only, the search SQL gets an extra block. It lists, through 'sql
                // search postgreSQL field', each item whose dokujiType marks it as a bit or varbit
                // column; other items add nothing between the start and end blocks.
                if(db==DbType.postgreSQL) {
                    // sql検索文-postgreSQL時
                    this.out(baos, this.getText("sql search postgreSQL"));
                    // sql検索リスト定義補足-postgreSQL時
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // PostgreSQLの独自タイプ属性値の取得
                        AttributeData dokujiTypeAttributeData = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                        // dokujiType falls back to "" when the attribute is missing, and
                        // isPostgreSQLBitType then returns false, because subComp finds "" shorter
                        // than both "bit" and "varbit".
                        String dokujiType = "";
                        if(dokujiTypeAttributeData!=null) {
                            dokujiType = dokujiTypeAttributeData.getValue();
                        }
                        // DB-postgreSQL-bit型かどうかチェック
                        if(isPostgreSQLBitType(db, dokujiType)) {
                            this.out(baos, this.getText("sql search postgreSQL field", new String[]{"fieldNmae", item.getName()}));
                        }

                    }
                    // sql検索リスト定義補足終了-postgreSQL時
                    this.out(baos, this.getText("sql search postgreSQL end"));
                }

                // sqlINSERT文
                this.out(baos, this.getText("sql insert", new String[]{"mstName", mstName}));
                {
                    // count holds the fields in the current output chunk and countAll the fields
                    // so far. The separator depends on countAll, so every chunk after the first
                    // begins with ", ". Example with 23 items: three 'sql insert fields' blocks of
                    // 10, 10 and 3 names, the second starting ", f11" and the third ", f21".
                    int count = 0, countAll=0;
                    // INSERTフィールドリスト
                    StringBuilder sb = new StringBuilder();
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        if(countAll>0) {
                            sb.append(", ");
                        }
                        sb.append(item.getName());

                        count++; countAll++;
                        if(count>=10) { // 10フィールドずつ出力
                            this.out(baos, this.getText("sql insert fields", new String[]{"fields", sb.toString()}));
                            sb.setLength(0);
                            count = 0;
                        }
                    }
                    // Writes the last partial chunk. When the item count is an exact multiple of
                    // 10, count is already 0 and nothing more is written.
                    if(count>0) {
                        this.out(baos, this.getText("sql insert fields", new String[]{"fields", sb.toString()}));
                    }

                    String values = "";
                    // Builds one JDBC placeholder per INSERT column, in the same item order as the
                    // field list. chars(",?", 3) gives ",?,?,?", and substring(1) drops the
                    // leading comma to leave "?,?,?". With no items, values stays "".
                    if(countAll>0) {
                        // PreparedStatementのフィールド数分のパラメータ形式を生成
                        values = this.chars(",?", countAll).substring(1);
                    }
                    this.out(baos, this.getText("sql insert values", new String[]{"values", values}));
                }

                // sqlUPDATE文
                this.out(baos, this.getText("sql update", new String[]{"mstName", mstName}));
                {
                    // UPDATEフィールドリスト
                    int count = 0, countAll=0;
                    // Same chunking as INSERT but 8 per chunk, and only non-key items, each
                    // written as name=?. countAll counts only the non-key items, so the first SET
                    // entry has no leading separator even when key items come first in item order.
                    StringBuilder sb = new StringBuilder();
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // 主キーでないときのみ設定
                        if(!primaryKeyNameSet.contains(item.getName())) {

                            if(countAll>0) {
                                sb.append(", ");
                            }
                            sb.append(item.getName());
                            sb.append("=?");

                            count++; countAll++;
                            if(count>=8) { // 8フィールドずつ出力
                                this.out(baos, this.getText("sql update fields", new String[]{"fields", sb.toString()}));
                                sb.setLength(0);
                                count = 0;
                            }
                        }
                    }
                    // If every item is a key, no 'sql update fields' block is written at all, only
                    // the header and the where clause.
                    if(count>0) {
                        this.out(baos, this.getText("sql update fields", new String[]{"fields", sb.toString()}));
                    }

                    // 条件フィールドリスト
                    sb = new StringBuilder();
                    // Key columns are joined with " and ": keys id and code give "id=? and
                    // code=?". In the SQL the SET placeholders come before the key placeholders,
                    // and the update method text below binds non-keys first and keys after to
                    // match.
                    for(InterfaceDataItem item : primaryKeyItemList) {
                        if(sb.length()>0) sb.append(" and ");
                        sb.append(item.getName());
                        sb.append("=?");
                    }
                    this.out(baos, this.getText("sql update where", new String[]{"where", sb.toString()}));

                }

                // sqlDELETE文
                this.out(baos, this.getText("sql delete", new String[]{"mstName", mstName}));
                {
                    // 条件フィールドリスト
                    StringBuilder sb = new StringBuilder();
                    // DELETE uses the same key-only where clause as UPDATE, built the same way
                    // from the key list.
                    for(InterfaceDataItem item : primaryKeyItemList) {
                        if(sb.length()>0) sb.append(" and ");
                        sb.append(item.getName());
                        sb.append("=?");
                    }
                    this.out(baos, this.getText("sql delete where", new String[]{"where", sb.toString()}));
                }

                // sql検索文(取得)
                this.out(baos, this.getText("sql get", new String[]{"mstName", mstName}));
                {
                    // SELECTフィールドリスト
                    int count = 0, countAll = 0;
                    StringBuilder sb = new StringBuilder();
                    // Single-row get query: every item is selected, chunked by 10 with ", "
                    // separators, exactly as in the INSERT column list.
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        if(countAll>0) {
                            sb.append(", ");
                        }
                        sb.append(item.getName());

                        count++; countAll++;
                        if(count>=10) { // 10フィールドずつ出力
                            this.out(baos, this.getText("sql get fields", new String[]{"fields", sb.toString()}));
                            sb.setLength(0);
                            count = 0;
                        }
                    }
                    if(count>0) {
                        this.out(baos, this.getText("sql get fields", new String[]{"fields", sb.toString()}));
                    }

                    // SELECTFROM句
                    this.out(baos, this.getText("sql get from", new String[]{"mstName", mstName}));

                    // 条件フィールドリスト
                    sb = new StringBuilder();
                    // The get where clause is built from the keys, like the UPDATE clause.
                    for(InterfaceDataItem item : primaryKeyItemList) {
                        if(sb.length()>0) sb.append(" and ");
                        sb.append(item.getName());
                        sb.append("=?");
                    }
                    this.out(baos, this.getText("sql get where", new String[]{"where", sb.toString()}));
                }

                // sql検索文
                this.out(baos, this.getText("sql search", new String[]{"mstName", mstName}));
                {
                    // SELECTフィールドリスト
                    int count = 0, countAll = 0;
                    StringBuilder sb = new StringBuilder();
                    // The list search query joins names with "," and no space, unlike the INSERT
                    // and get lists, but splits them into chunks of 10 the same way.
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        if(countAll>0) sb.append(",");
                        sb.append(item.getName());

                        count++; countAll++;
                        if(count>=10) { // 10フィールドずつ出力
                            this.out(baos, this.getText("sql search fields", new String[]{"fields", sb.toString()}));
                            sb.setLength(0);
                            count = 0;
                        }
                    }
                    if(count>0) {
                        this.out(baos, this.getText("sql search fields", new String[]{"fields", sb.toString()}));
                    }

                    // SELECTFROM句
                    this.out(baos, this.getText("sql search from", new String[]{"mstName", mstName}));

                    // sql検索文(主キー) select句
                    this.out(baos, this.getText("sql search primaryKeys", new String[]{"mstName", mstName}));
                    {
                        // SELECTフィールドリスト
                        count = 0; countAll = 0;
                        // A second select over the key columns only, chunked by 10 the same way.
                        // count and countAll are reset here because they still hold the totals
                        // from the full-column list above.
                        sb = new StringBuilder();
                        for(InterfaceDataItem item : primaryKeyItemList) {
                            if(countAll>0) sb.append(",");
                            sb.append(item.getName());

                            count++; countAll++;
                            if(count>=10) { // 10フィールドずつ出力
                                this.out(baos, this.getText("sql search primaryKeys fields", new String[]{"fields", sb.toString()}));
                                sb.setLength(0);
                                count = 0;
                            }
                        }
                        if(count>0) {
                            this.out(baos, this.getText("sql search primaryKeys fields", new String[]{"fields", sb.toString()}));
                        }

                        // SELECTFROM句
                        this.out(baos, this.getText("sql search primaryKeys from", new String[]{"mstName", mstName}));
                    }

                    // sql検索文(主キーORDER句
                    sb = new StringBuilder();
                    // ORDER BY lists the key columns in key-list order joined with commas, e.g.
                    // "id,code", so search results come back in key order.
                    for(InterfaceDataItem item : primaryKeyItemList) {
                        if(sb.length()>0) sb.append(",");
                        sb.append(item.getName());
                    }
                    this.out(baos, this.getText("sql search order", new String[]{"fields", sb.toString()}));

                }

                // コンストラクタ
                this.out(baos, this.getText("constructor", new String[]{"mstName", mstName}));

                // 新規追加
                this.out(baos, this.getText("insert", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                {
                    // 設定
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // DB-自動採番属性値の取得
                        AttributeData autoIncrement = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "autoIncrement");

                        // First insert pass: only NUM items marked autoIncrement get code that
                        // obtains a key value before the insert. getMethod and setMethod are set
                        // for that item right before its text block is emitted.
                        if(item.getType() == FieldType.NUM && autoIncrement != null && autoIncrement.getValueBoolean()) {
                            // プロパティの設定
                            setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
                            setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));

                            // DB-独自タイプ属性値の取得
                            AttributeData dokujiType = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                            // DB-シーケンス名属性値の取得
                            AttributeData sequenceName = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "sequenceName");

                            // H2-identity型のときはここでは設定しない
                            if(db!=DbType.h2 || dokujiType==null || !reviseType.isAutoIncrementFieldType(dokujiType.getValue())) {
                                // Reached for every database except h2 with an auto-increment
                                // dokujiType. Those h2 identity columns are skipped in this pass
                                // and handled in the h2-only loop after 'insert footer'.
                                String sequenceNameStr = "";
                                // Sequence name choice: PostgreSQL with an auto-increment
                                // dokujiType always uses the name from makeAutoSequenceName.
                                // Otherwise a non-empty sequenceName attribute is used, and
                                // failing that, the generated name again.
                                if(db == DbType.postgreSQL && dokujiType!=null && reviseType.isAutoIncrementFieldType(dokujiType.getValue())) {
                                    // Postgresで自動生成する場合
                                    // シーケンス名を自動生成
                                    sequenceNameStr = reviseType.makeAutoSequenceName(mstName, item.getName());
                                } else if(sequenceName!=null && sequenceName.getValue()!=null && sequenceName.getValue().length()>0) {
                                    // DB-シーケンス名属性値を取得して設定
                                    sequenceNameStr = sequenceName.getValue();
                                } else {
                                    // シーケンス名の自動生成
                                    sequenceNameStr = reviseType.makeAutoSequenceName(mstName, item.getName());
                                }

                                // The Java type of the value follows isIntType, then isLongType,
                                // on length and subLength, with BigDecimal as the fallback. The
                                // same three-way test picks the type in every section below, so a
                                // numeric column keeps one Java type throughout the DAO.
                                // oracleSequence is "true" only for oracle.
                                if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                    // Integer型のとき
                                    this.out(baos, this.getText("pre seq Integer",
                                        new String[]{"seqName", sequenceNameStr, "oracleSequence", db==DbType.oracle ?  "true" : "false"}));
                                } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                    // Long型のとき
                                    this.out(baos, this.getText("pre seq Long",
                                        new String[]{"seqName", sequenceNameStr, "oracleSequence", db==DbType.oracle ?  "true" : "false"}));
                                } else {
                                    // BigDecimal型のとき
                                    this.out(baos, this.getText("pre seq BigDecimal",
                                        new String[]{"seqName", sequenceNameStr, "oracleSequence", db==DbType.oracle ?  "true" : "false"}));
                                }
                            }
                        }
                    }


                    // Second pass: one binding block per item, in the same item order as the
                    // INSERT column list and placeholders built earlier, so the position of each
                    // bound value lines up with its column.
                    this.out(baos, this.getText("insert start"));
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // 項目Getterメソッド
                        setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));

                        // DB-独自タイプ属性値の取得
                        AttributeData dokujiTypeAttributeData = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                        // Defaults to "" so the bit tests below return false for items without a
                        // dokujiType.
                        String dokujiType = "";
                        if(dokujiTypeAttributeData!=null) {
                            dokujiType = dokujiTypeAttributeData.getValue();
                        }

                        // The binding block is chosen by field type; getMethod was set just above,
                        // so each block refers to the current item's getter.
                        switch(item.getType()) {
                        case STRING:
                            // PostgreSQL bit and varbit strings get a dedicated block. modeFlag is
                            // "false" for varbit and "true" for plain bit, and length is the item
                            // length as text, e.g. "8" for a length of 8.
                            if(isPostgreSQLBitType(db, dokujiType)) {
                                this.out(baos, this.getText("insert String postgreSQL bit",
                                    new String[]{"modeFlag", isPostgreSQLVarbitType(db, dokujiType) ? "false" : "true", "length", item.getLength()+""}));
                            } else {
                                this.out(baos, this.getText("insert String"));
                            }
                            break;
                        case NUM:
                            if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                // Integer型のとき
                                this.out(baos, this.getText("insert Integer"));
                            } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                // Long型のとき
                                this.out(baos, this.getText("insert Long"));
                            } else {
                                // BigDecimal型のとき
                                this.out(baos, this.getText("insert BigDecimal"));
                            }
                            break;
                        case IMAGE:
                            this.out(baos, this.getText("insert byte[]"));
                            break;
                        case DATE:
                            this.out(baos, this.getText("insert Date"));
                            break;
                        case TIME:
                            this.out(baos, this.getText("insert Time"));
                            break;
                        case DATE_TIME:
                            this.out(baos, this.getText("insert Timestamp"));
                            break;
                        case BOOLEAN:
                            // h2 and postgreSQL share the 'Boolean h2' block and oracle has its
                            // own; for any other DbType no Boolean binding block is written.
                            if(db==DbType.h2 || db==DbType.postgreSQL) {
                                this.out(baos, this.getText("insert Boolean h2"));
                            } else if(db==DbType.oracle) {
                                this.out(baos, this.getText("insert Boolean oracle"));
                            }
                            break;
                        }
                    }
                    this.out(baos, this.getText("insert footer"));

                    // 自動採番プリフィチ
                    if(db==DbType.h2) {
                        // h2 only: auto-increment NUM items whose dokujiType is an identity type,
                        // the ones skipped in the first pass, get a 'pre identity' block after
                        // 'insert footer'. The block is typed by the same Integer, Long or
                        // BigDecimal test.
                        for(Integer itemId : itemIds) {
                            // 項目データの取得
                            InterfaceDataItem item = ifData.getItem(itemId);
    
                            // DB-自動採番属性値の取得
                            AttributeData autoIncrement = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "autoIncrement");
    
                            if(item.getType() == FieldType.NUM && autoIncrement != null && autoIncrement.getValueBoolean()) {
                                // 項目Setterメソッド
                                setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));

                                // H2のidentity型フィールドのチェック
                                AttributeData dokujiType = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                                if(dokujiType!=null && reviseType.isAutoIncrementFieldType(dokujiType.getValue())) {
                                    if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                        // Integer型のとき
                                        this.out(baos, this.getText("pre identity Integer"));
                                    } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                        // Long型のとき
                                        this.out(baos, this.getText("pre identity Long"));
                                    } else {
                                        // BigDecimal型のとき
                                        this.out(baos, this.getText("pre identity BigDecimal"));
                                    }
                                }
                            }
                        }
                    }
                    // Ends the insert method text after the optional identity blocks.
                    this.out(baos, this.getText("insert footer 2"));
                }

                // 更新
                this.out(baos, this.getText("update", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                {
                    // Update binds non-key items in item order, matching the SET list that skipped
                    // the same names, then the keys in key-list order, matching the where clause.
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // DB-独自タイプ属性値の取得
                        AttributeData dokujiTypeAttributeData = ifData.getAttribute(itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                        String dokujiType = "";
                        if(dokujiTypeAttributeData!=null) {
                            dokujiType = dokujiTypeAttributeData.getValue();
                        }

                        // 主キーは除外
                        if(!primaryKeyNameSet.contains(item.getName())) {
                            // 項目Getterメソッド
                            setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
    
                            // Same type dispatch as insert, using the update-named blocks,
                            // including the PostgreSQL bit variant for strings.
                            switch(item.getType()) {
                            case STRING:
                                if(isPostgreSQLBitType(db, dokujiType)) {
                                    this.out(baos, this.getText("update String postgreSQL bit",
                                        new String[]{"modeFlag", isPostgreSQLVarbitType(db, dokujiType) ? "false" : "true", "length", item.getLength()+""}));
                                } else {
                                    this.out(baos, this.getText("update String"));
                                }
                                break;
                            case NUM:
                                if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                    // Integer型のとき
                                    this.out(baos, this.getText("update Integer"));
                                } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                    // Long型のとき
                                    this.out(baos, this.getText("update Long"));
                                } else {
                                    // BigDecimal型のとき
                                    this.out(baos, this.getText("update BigDecimal"));
                                }
                                break;
                            case IMAGE:
                                this.out(baos, this.getText("update byte[]"));
                                break;
                            case DATE:
                                this.out(baos, this.getText("update Date"));
                                break;
                            case TIME:
                                this.out(baos, this.getText("update Time"));
                                break;
                            case DATE_TIME:
                                this.out(baos, this.getText("update Timestamp"));
                                break;
                            case BOOLEAN:
                                if(db==DbType.h2 || db==DbType.postgreSQL) {
                                    this.out(baos, this.getText("update Boolean h2"));
                                } else if(db==DbType.oracle) {
                                    this.out(baos, this.getText("update Boolean oracle"));
                                }
                                break;
                            }
                        }
                    }

                    // 条件項目
                    this.out(baos, this.getText("update key"));
                    StringBuilder sb = new StringBuilder();
                    // Key bindings for the update where clause. getMethod is reset for each key,
                    // and bit or varbit keys use the bit block with the same modeFlag and length
                    // rule as above.
                    for(InterfaceDataItem item : primaryKeyItemList) {

                        // DB-独自タイプ属性値の取得
                        AttributeData dokujiTypeAttributeData = ifData.getAttribute(item.getItemId(), "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                        String dokujiType = "";
                        if(dokujiTypeAttributeData!=null) {
                            dokujiType = dokujiTypeAttributeData.getValue();
                        }

                        // 項目Getterメソッド
                        setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
                        if(isPostgreSQLBitType(db, dokujiType)) {
                            this.out(baos, this.getText("update key set postgreSQL bit",
                                new String[]{"modeFlag", isPostgreSQLVarbitType(db, dokujiType) ? "false" : "true", "length", item.getLength()+""}));
                        } else {
                            this.out(baos, this.getText("update key set"));
                        }

                    }
                    this.out(baos, this.getText("update footer"));
                }

                // 削除
                this.out(baos, this.getText("delete", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                {
                    // 条件項目
                    this.out(baos, this.getText("delete key"));
                    StringBuilder sb = new StringBuilder();
                    // Delete binds only the keys. Bit keys reuse the 'update key set postgreSQL
                    // bit' block, while other keys use 'delete key set'.
                    for(InterfaceDataItem item : primaryKeyItemList) {

                        // DB-独自タイプ属性値の取得
                        AttributeData dokujiTypeAttributeData = ifData.getAttribute(item.getItemId(), "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                        String dokujiType = "";
                        if(dokujiTypeAttributeData!=null) {
                            dokujiType = dokujiTypeAttributeData.getValue();
                        }

                        // 項目Getterメソッド
                        setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
                        if(isPostgreSQLBitType(db, dokujiType)) {
                            this.out(baos, this.getText("update key set postgreSQL bit",
                                new String[]{"modeFlag", isPostgreSQLVarbitType(db, dokujiType) ? "false" : "true", "length", item.getLength()+""}));
                        } else {
                            this.out(baos, this.getText("delete key set"));
                        }
                    }
                    this.out(baos, this.getText("delete footer"));
                }

                // 取得
                this.out(baos, this.getText("get", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                {
                    // 条件項目チェック
                    this.out(baos, this.getText("get check key"));
                    StringBuilder sb = new StringBuilder();
                    // Before any binding, get writes one 'get check key set' block per key, each
                    // with getMethod set to that key's getter.
                    for(InterfaceDataItem item : primaryKeyItemList) {

                        // 項目Getterメソッド
                        setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
                        this.out(baos, this.getText("get check key set"));
                    }
                    // 条件項目
                    this.out(baos, this.getText("get key"));
                    sb = new StringBuilder();
                    // Key bindings for the get where clause, with the same bit and varbit handling
                    // as update and delete.
                    for(InterfaceDataItem item : primaryKeyItemList) {

                        // DB-独自タイプ属性値の取得
                        AttributeData dokujiTypeAttributeData = ifData.getAttribute(item.getItemId(), "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "dokujiType");
                        String dokujiType = "";
                        if(dokujiTypeAttributeData!=null) {
                            dokujiType = dokujiTypeAttributeData.getValue();
                        }

                        // 項目Getterメソッド
                        setParameter("getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
                        if(isPostgreSQLBitType(db, dokujiType)) {
                            this.out(baos, this.getText("get key set postgreSQL bit",
                                new String[]{"modeFlag", isPostgreSQLVarbitType(db, dokujiType) ? "false" : "true", "length", item.getLength()+""}));
                        } else {
                            this.out(baos, this.getText("get key set"));
                        }

                    }
                    // 結果取得
                    this.out(baos, this.getText("get ResultSet", new String[]{"mstName", mstName}));
                    // Maps result columns back onto the model. setMethod and name are set per item
                    // before its block. The type dispatch mirrors insert, except that strings have
                    // no bit variant and Integer numbers use the 'Int' block.
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // 項目Setterメソッド
                        setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));
                        // 項目名
                        setParameter("name", item.getName());

                        switch(item.getType()) {
                        case STRING:
                            this.out(baos, this.getText("get ResultSet String"));
                            break;
                        case NUM:
                            if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                // Integer型のとき
                                this.out(baos, this.getText("get ResultSet Int"));
                            } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                // Long型のとき
                                this.out(baos, this.getText("get ResultSet Long"));
                            } else {
                                // BigDecimal型のとき
                                this.out(baos, this.getText("get ResultSet BigDecimal"));
                            }
                            break;
                        case IMAGE:
                            this.out(baos, this.getText("get ResultSet byte[]"));
                            break;
                        case DATE:
                            this.out(baos, this.getText("get ResultSet Date"));
                            break;
                        case TIME:
                            this.out(baos, this.getText("get ResultSet Time"));
                            break;
                        case DATE_TIME:
                            this.out(baos, this.getText("get ResultSet Timestamp"));
                            break;
                        case BOOLEAN:
                            if(db==DbType.h2 || db==DbType.postgreSQL) {
                                this.out(baos, this.getText("get ResultSet Boolean h2"));
                            } else if(db==DbType.oracle) {
                                this.out(baos, this.getText("get ResultSet Boolean oracle"));
                            }
                            break;
                        }
                    }
                    this.out(baos, this.getText("get footer"));

                    // プライマリーキー値のRetult生成
                    this.out(baos, this.getText("get primaryKeyList header", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                    sb = new StringBuilder();
                    // This section sets getterName rather than getMethod, and passes each key name
                    // as a direct text argument.
                    for(InterfaceDataItem item : primaryKeyItemList) {
                        // 項目Getterメソッド
                        setParameter("getterName", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN));
                        this.out(baos, this.getText("get primaryKeyList set keys", new String[]{"name", item.getName()}));
                    }
                    this.out(baos, this.getText("get primaryKeyList search start", new String[]{"mstName", mstName}));

                }

                // 主キー検索結果取得
                this.out(baos, this.getText("search", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                {
                    // Search writes the full-row mapping for the list query first. After its
                    // footer comes a second mapping for the key-only query that covers just the
                    // key items, reusing the same 'search ResultSet' blocks and type tests.
                    for(Integer itemId : itemIds) {
                        // 項目データの取得
                        InterfaceDataItem item = ifData.getItem(itemId);

                        // 項目Setterメソッド
                        setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));
                        // 項目名
                        setParameter("name", item.getName());
                        switch(item.getType()) {
                        case STRING:
                            this.out(baos, this.getText("search ResultSet String"));
                            break;
                        case NUM:
                            if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                // Integer型のとき
                                this.out(baos, this.getText("search ResultSet Int"));
                            } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                // Long型のとき
                                this.out(baos, this.getText("search ResultSet Long"));
                            } else {
                                // BigDecimal型のとき
                                this.out(baos, this.getText("search ResultSet BigDecimal"));
                            }
                            break;
                        case IMAGE:
                            this.out(baos, this.getText("search ResultSet byte[]"));
                            break;
                        case DATE:
                            this.out(baos, this.getText("search ResultSet Date"));
                            break;
                        case TIME:
                            this.out(baos, this.getText("search ResultSet Time"));
                            break;
                        case DATE_TIME:
                            this.out(baos, this.getText("search ResultSet Timestamp"));
                            break;
                        case BOOLEAN:
                            if(db==DbType.h2 || db==DbType.postgreSQL) {
                                this.out(baos, this.getText("search ResultSet Boolean h2"));
                            } else if(db==DbType.oracle) {
                                this.out(baos, this.getText("search ResultSet Boolean oracle"));
                            }
                            break;
                        }
                    }
                    this.out(baos, this.getText("search footer"));
                    this.out(baos, this.getText("search primarykeys", new String[]{"mstName", mstName, "nameJp", ifData.getNameJp()}));
                    // 条件項目は全て設定する
                    for(InterfaceDataItem item : primaryKeyItemList) {
                        // 項目Setterメソッド
                        setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));
                        // 項目名
                        setParameter("name", item.getName());
                        switch(item.getType()) {
                        case STRING:
                            this.out(baos, this.getText("search ResultSet String"));
                            break;
                        case NUM:
                            if(InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                                // Integer型のとき
                                this.out(baos, this.getText("search ResultSet Int"));
                            } else if(InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                                // Long型のとき
                                this.out(baos, this.getText("search ResultSet Long"));
                            } else {
                                // BigDecimal型のとき
                                this.out(baos, this.getText("search ResultSet BigDecimal"));
                            }
                            break;
                        case IMAGE:
                            this.out(baos, this.getText("search ResultSet byte[]"));
                            break;
                        case DATE:
                            this.out(baos, this.getText("search ResultSet Date"));
                            break;
                        case TIME:
                            this.out(baos, this.getText("search ResultSet Time"));
                            break;
                        case DATE_TIME:
                            this.out(baos, this.getText("search ResultSet Timestamp"));
                            break;
                        case BOOLEAN:
                            if(db==DbType.h2 || db==DbType.postgreSQL) {
                                this.out(baos, this.getText("search ResultSet Boolean h2"));
                            } else if(db==DbType.oracle) {
                                this.out(baos, this.getText("search ResultSet Boolean oracle"));
                            }
                            break;
                        }
                    }
                    this.out(baos, this.getText("search footer"));
                }


                // Pairs with the PostgreSQL header written at the start, and comes before the
                // common footer.
                if(db==DbType.postgreSQL) {
                    this.out(baos, this.getText("footer postgreSQL"));
                }
                // フッター
                this.out(baos, this.getText("footer"));

                baos.flush();
            } finally {
                // The null test covers the case where the stream was never assigned.
                if(baos!=null) baos.close();
            }

            // toByteArray still returns the written bytes after close, because closing a
            // ByteArrayOutputStream has no effect on its buffer.
            return baos.toByteArray();
        } catch(IOException e) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * DAO共通クラスソースファイルイメージの作成処理
     * 
     * @param packageName パッケージ名
     * @throws IOException 入出力例外
     * @return 作成したソースファイルイメージ
     * @throws InterfaceException 
     */
    protected byte[] createCommonJavaSrcFileImage(String packageName) throws IOException, InterfaceException {
        // ソースファイルイメージ出力
        ByteArrayOutputStream baos = null;
        // Same stream handling as the DAO builder: an optional package block, then one fixed
        // 'daoBase main' block. create saves the result as DaoBase.java.
        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージヘッダー出力
                if(packageName!=null && packageName.trim().length()>0) {
                    this.out(baos, this.getText("daoBase package", new String[]{"package", packageName}));
                }
                // The body comes from a single text block, so this class does not vary with the
                // interface.
                this.out(baos, this.getText("daoBase main"));

                baos.flush();
            } finally {
                if(baos!=null) baos.close();
            }

            return baos.toByteArray();
        } catch(IOException e) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * DAO共通アクションソースファイルイメージの作成処理
     * 
     * @param packageName パッケージ名
     * @throws IOException 入出力例外
     * @return 作成したソースファイルイメージ
     * @throws InterfaceException 
     */
    protected byte[] createCommonJavaSrcFile2Image(String packageName) throws IOException, InterfaceException {
        // ソースファイルイメージ出力
        ByteArrayOutputStream baos = null;
        // Same pattern with the daoSearchAction blocks; create stores this output under the name
        // RecordAction.java.
        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージヘッダー出力
                if(packageName!=null && packageName.trim().length()>0) {
                    this.out(baos, this.getText("daoSearchAction package", new String[]{"package", packageName}));
                }
                this.out(baos, this.getText("daoSearchAction main"));

                baos.flush();
            } finally {
                if(baos!=null) baos.close();
            }

            return baos.toByteArray();
        } catch(IOException e) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * レコード検索結果ソースファイルイメージの作成処理
     * 
     * @param packageName パッケージ名
     * @throws IOException 入出力例外
     * @return 作成したソースファイルイメージ
     * @throws InterfaceException 
     */
    protected byte[] createCommonJavaSrcFile3Image(String packageName) throws IOException, InterfaceException {
        // ソースファイルイメージ出力
        ByteArrayOutputStream baos = null;
        // Same pattern with the recordSearch blocks, stored by create as RecordSearch.java.
        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージヘッダー出力
                if(packageName!=null && packageName.trim().length()>0) {
                    this.out(baos, this.getText("recordSearch package", new String[]{"package", packageName}));
                }
                this.out(baos, this.getText("recordSearch main"));

                baos.flush();
            } finally {
                if(baos!=null) baos.close();
            }

            return baos.toByteArray();
        } catch(IOException e) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * トランザクション用クラスソースファイルイメージの作成処理
     * 
     * @param packageName パッケージ名
     * @throws IOException 入出力例外
     * @return 作成したソースファイルイメージ
     * @throws InterfaceException 
     */
    protected byte[] createCommonJavaSrcFile4Image(String packageName) throws IOException, InterfaceException {
        // ソースファイルイメージ出力
        ByteArrayOutputStream baos = null;
        // Same pattern with the DaoTransaction blocks, stored by create as DaoTransaction.java.
        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージヘッダー出力
                if(packageName!=null && packageName.trim().length()>0) {
                    this.out(baos, this.getText("DaoTransaction package", new String[]{"package", packageName}));
                }
                this.out(baos, this.getText("DaoTransaction main"));

                baos.flush();
            } finally {
                if(baos!=null) baos.close();
            }

            return baos.toByteArray();
        } catch(IOException e) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * 指定文字列の繰り返しで新しい文字列を生成
     * 
     * @param str コピー元文字列
     * @param len 繰り返し回数
     * @return 新しい文字列
     */
    protected String chars(String str, int len) {
        // Plain repetition: chars("ab", 3) is "ababab". A len of 0 or less gives "" because the
        // loop body never runs.
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<len; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * PostgreSQLのbit型かどうかの判定
     * @param db データベース種別
     * @param dokujiType DB-独自タイプの設定値
     * @return true:postgreSQLのbit型である、false:postgreSQLのbit型ではない
     */
    public static boolean isPostgreSQLBitType(DbType db, String dokujiType) {
        // Only PostgreSQL counts; for any other DbType the result is false whatever dokujiType
        // holds. Values starting with bit or varbit, in any letter case, match, so "BIT(8)" and
        // "varbit(16)" both give true. The separate varbit test is needed because "varbit" does
        // not start with "bit".
        if(db==DbType.postgreSQL && dokujiType!=null && dokujiType instanceof String) {
            if(subComp("bit", dokujiType)) return true;
            if(subComp("varbit", dokujiType)) return true;
        }

        return false;
    }

    /**
     * PostgreSQLのvarbit型かどうかの判定
     * @param db データベース種別
     * @param dokujiType DB-独自タイプの設定値
     * @return true:postgreSQLのvarbit型である、false:postgreSQLのvarbit型ではない
     */
    protected boolean isPostgreSQLVarbitType(DbType db, String dokujiType) {
        // Narrower test used to set modeFlag: true only for values starting with varbit, so
        // "bit(8)" gives false and "VARBIT" gives true.
        if(db==DbType.postgreSQL && dokujiType!=null && dokujiType instanceof String) {
            if(subComp("varbit", dokujiType)) return true;
        }

        return false;
    }

    /**
     * 先頭文字列比較(大文字小文字区別しない)
     * 
     * @param baseStr 基準文字
     * @param compStr 比較対象
     * @return true:比較対象の先頭が基準文字と一致する
     */
    protected static boolean subComp(String baseStr, String compStr) {
        // チェック
        if(baseStr==null && compStr==null) return true;
        // Two nulls count as a match, and an empty baseStr matches any compStr.
        if(baseStr.length()<=0) return true;

        // A compStr shorter than baseStr cannot start with it: subComp("varbit", "bit") returns
        // false here before any substring is taken.
        if(compStr.length()<baseStr.length()) return false;
        // Compares the first baseStr.length() characters ignoring case: subComp("bit", "Bit
        // varying") compares "bit" with "Bit" and returns true.
        return baseStr.equalsIgnoreCase(compStr.substring(0, baseStr.length()));
    }

}

/*
 * Generates Java DAO source code for the GAE datastore from a project interface definition, as a
 * file-creator plugin. Each item carries the attributes declared here (primary key, NOT NULL,
 * parent kind, auto number), and each run takes four parameters. preCheckAttribute copies the
 * primary-key checkbox onto each item, and the check methods then reject interfaces that have no
 * key or that have bad numeric settings. create gathers the primary-key items and builds the DAO
 * text by feeding named templates through getText and out. It can add shared base classes and
 * logging resources, and it returns either one file or a zip. Values stored with setParameter and
 * setCommonParameter persist in the base plugin, so each one must be set before the getText call
 * that uses it.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.gae;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.AttributeSimpleItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * <p>
 * GAEデータストア利用のDAOファイル作成
 * </p>
 */
public class GaeDaoFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

    /** serialVersionUID */
    private static final long serialVersionUID = -4330772947687981187L;

    /**
     * プラグイン名
     */
    public static final String PLUGIN_NAME = "jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator";

    /**
     * Japanese display name. It is handed to the base constructor together with PLUGIN_NAME, and
     * its text is also the plugin name that getParameterComment tells users to attach.
     */
    public static final String PLUGIN_NAME_JP = "GAE用DAO Javaソースファイル出力";

    /**
     * Key of the primary-key checkbox attribute. preCheckAttribute, both checkAttribute overloads,
     * checkParameter and create all read the attribute under this key, so changing it changes
     * every lookup at once.
     */
    public static final String PRIMARY_KEY_ATTACH_NAME = "primaryKey";

    /** 文字型分岐長さ */
    protected final int MAX_STRING_LENGTH = 500;

    // 属性項目宣言
    private static AttributeItem[] attributeItems = {

        new AttributeSimpleItem(
                PRIMARY_KEY_ATTACH_NAME,
                "主キー",
                "主キー項目のときチェックします",
                AttributeType.CHECK,
                new AttributeData(false),
                null
            ),

        new AttributeSimpleItem(
                "notNull",
                "NULL禁止",
                "NULL禁止項目のときチェックします",
                AttributeType.CHECK,
                new AttributeData(false),
                null
            ),

        new AttributeSimpleItem(
                "kind",
                "親カインド（親テーブル）",
                "親カインドとリンクする主キーの時にはカインドを選択します",
                AttributeType.INTERFACE,
                new AttributeData(""),
                null
        ),

        new AttributeSimpleItem(
                "autoIncrement",
                "自動連番",
                "シーケンス等の自動連番を使用するときにチェックします",
                AttributeType.CHECK,
                new AttributeData("false"),
                null
            ),

    };

    // パラメータ項目宣言
    private static ParameterItem[] parameterItems = {

        new ParameterSimpleItem(
                "targetInterface",
                "出力を行うインターフェース",
                "出力対象のインターフェースを指定します",
                ParameterType.INTERFACE,
                0,
                null,
                new ParameterChecker(){
                    // Accepts any non-empty value and rejects null or "" with a not-entered error.
                    // It does not check that the value names an existing interface; checkParameter
                    // does that later.
                    public void check(String value) throws InterfaceException {
                        if ( value != null && value.length() > 0 ) {
                            return;
                        } else {
                            throw new InterfaceException("未入力です");
                        }
                    }
                }
            ),

        new ParameterSimpleItem(
                "package",
                "パッケージ名",
                "出力されるクラスが属するパッケージ名を入力します",
                ParameterType.TEXT,
                null,
                null
            ),

        new ParameterSimpleItem(
                "common",
                "GAE用DAO共通クラスソースファイルも出力する",
                "GAE用のDAOソースファイルが使用する共通クラスのソースファイルも一緒に出力するときにチェックします",
                ParameterType.CHECK,
                new ParameterData(true),
                null
            ),

        new ParameterSimpleItem(
                "logout",
                "ログ出力コードを付加",
                "操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
                ParameterType.CHECK,
                new ParameterData(true),
                null
            ),
    };

    /**
     * コンストラクタ
     */
    public GaeDaoFileCreator() throws InterfaceException {
        // Registers the fixed plugin name, the Japanese name and the FILE_CREATOR type. The
        // meaning of the three true flags is defined by the base class.
        super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, true, true, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ParameterItem[] getParameterItems() {
        // Returns the shared static array itself, so a caller that changes an element changes it
        // for every instance of this plugin.
        return parameterItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeItem[] getAttributeItems() {
        // Same shared static array rule as getParameterItems: the declared attribute items are
        // returned without copying.
        return attributeItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getComment() {
        return "GAE用DAO Javaソースファイルを出力します";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributeComment() {
        return "GAE用DAO Javaソースファイルを出力します";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getParameterComment() {
        // The attach requirement stated here is enforced in checkParameter, which throws when the
        // chosen interface does not have this plugin attached.
        return "GAE用DAO Javaソースファイルを出力します。\n"
              + "出力を行うインターフェースには『GAE用DAO Javaソースファイル出力』が\n"
              + "アッタチされている必要があります。";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void preCheckAttribute(
            int dataId,
            HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
            InterfaceProject interfaceProject
    ) throws InterfaceException {
        // dataMap is keyed by plugin name, then item id, then attribute name; myDataMap is the
        // slice that belongs to this plugin.
        TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(this.getName());
        InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);
        // Only items that have an attribute entry from this plugin are visited; the primary-key
        // flag of any other item is left as it was.
        for ( int itemId : myDataMap.keySet()) {
            InterfaceDataMyItem item = interfaceData.getMyItem(itemId);
            HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
            AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
            // A missing attribute counts the same as an unchecked one, so the item's flag is
            // explicitly cleared rather than left over from an earlier run.
            if ( primaryKey != null && primaryKey.getValueBoolean() ) {
                item.setPrimaryKey(true);
            } else {
                item.setPrimaryKey(false);
            }
            // Writes the item back so the flag persists. createDaoJavaSrcFileImage reads
            // isPrimaryKey in its record and body loops, so this method must run before generation
            // for those loops to see current keys.
            interfaceData.updateMyItem(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkParameter(
            HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject,
            List<String> errrorKeyList
    ) throws InterfaceException {
        // When no target interface is given, the method returns at the else branch without any
        // further check; the required-value checker on the parameter is what rejects an empty
        // entry.
        ParameterData targetInterfaceId = dataMap.get("targetInterface");
        InterfaceData interfaceData = null;
        if ( targetInterfaceId != null ) {
            interfaceData =
                interfaceProject.getInterfaceDataManager()
                .getInterfaceData(targetInterfaceId.getValueInt());
            // An id that resolves to no interface is an error, not a silent skip.
            if ( interfaceData == null ) {
                throw new InterfaceException("インターフェースの取得に失敗しました");
            }
            // Generation reads this plugin's attributes from the target interface, so the
            // interface must have this plugin attached.
            if ( !interfaceData.isAttached(this.getName()) ) {
                throw new InterfaceException(
                        "指定されたインターフェースには『"
                        +this.getNameJp()
                        +"』をアッタッチする必要があります"
                );
            }
        } else {
            return;
        }
        // A further attach check on the same interface id is delegated to IopUtil before the items
        // are examined.
        IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);
        // Only enabled items take part in the key count and the scale check below; disabled items
        // are ignored even if they are flagged as keys.
        Integer[] itemIds = interfaceData.getEnableItemIdList();

        // 有効項目の主キー数を取得
        int keyCount = 0;
        // Counts enabled items whose primary-key checkbox is true. For example, with three enabled
        // items and only the second checked, keyCount ends at 1 and the check passes.
        for (Integer itemId : itemIds) {
            AttributeData primaryKey =
                interfaceData.getAttribute(itemId, this.getName(), PRIMARY_KEY_ATTACH_NAME);
            if ( primaryKey != null && primaryKey.getValueBoolean() ) {
                keyCount++;
            }
        }

        // Zero keys is rejected, because the generated key-building code needs at least one key
        // field.
        if ( keyCount <= 0 ) {
            // 主キーが設定されていない
            throw new InterfaceException(
                    "指定されたインターフェースには主キーが設定されていません"
            );
        }
        // Checks decimal scale only on plain numeric items. For example, length 5 with subLength 7
        // throws; length 7 with subLength 2 passes, and equal values also pass.
        for (Integer itemId : itemIds) {
            InterfaceDataItem item = interfaceData.getItem(itemId);
            AttributeData dokujiType =
                    interfaceData.getAttribute(itemId, this.getName(), "dokujiType");
            // A non-blank dokujiType attribute or any type other than NUM skips the item; the
            // value is trimmed, so whitespace alone counts as unset.
            if ( (dokujiType != null && dokujiType.getValue().trim().length() > 0)
                    || item.getType() != FieldType.NUM ) {
                // 独自型指定あり、または数値項目ではない
                continue;
            }
            if ( item.getLength() < item.getSubLength() ) {
                throw new InterfaceException(
                        "指定されたインターフェースに小数桁数が全体の桁数より大きい"
                        +"数値項目があります"
                );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkAttribute(
            int dataId,
            int itemId,
            HashMap<String, AttributeData> dataMap,
            InterfaceProject interfaceProject
    ) throws InterfaceException {

        // Looks up the single item being edited so that its field type can be compared with its
        // auto-number setting.
        InterfaceDataItem item = interfaceProject.getInterfaceDataManager()
                       .getInterfaceData(dataId)
                       .getItem(itemId);

        // The auto-number checkbox is declared with default "false". When it is true, the item
        // must be NUM, because generation has int, long and BigDecimal auto-number templates only.
        AttributeData autoIncrement = dataMap.get("autoIncrement");
        if (autoIncrement.getValueBoolean() ) {
            if ( item.getType() != FieldType.NUM ) {
                throw new InterfaceException(
                        "数値以外の項目に自動連番が設定されています"
                );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkAttribute(
            int dataId,
            HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
            InterfaceProject interfaceProject
    ) throws InterfaceException {
        // Whole-interface check run over this plugin's attribute slice. Items with a null
        // attribute map are skipped, and one checked primary key anywhere is enough.
        TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(this.getName());
        boolean primaryKeyFlag = false;
        for ( Integer itemId : myDataMap.keySet() ) {
            HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
            if ( myAttributeMap != null ) {
                AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
                if ( primaryKey != null && primaryKey.getValueBoolean() ) {
                    primaryKeyFlag = true;
                }
            }
        }
        // Rejects an interface in which no item has the primary-key checkbox set.
        if ( !primaryKeyFlag ) {
            throw new InterfaceException("主キーが必要です");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeFileImage create(
            HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject
    ) throws InterfaceException {
        // All four parameters are read without null checks, so create expects checkParameter to
        // have accepted this map first.
        int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        String packageName = dataMap.get("package").getValue();
        boolean common = dataMap.get("common").getValueBoolean();
        boolean logout = dataMap.get("logout").getValueBoolean();
        // Stored as a common parameter so any later template can use it: "" when logging code is
        // wanted and "//" when it is not.
        this.setCommonParameter("loggerComment", logout ? "" : "//");

        InterfaceData interfaceData =
            interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
        // The interface is looked up again here, because create can run with an id that was never
        // checked in this call.
        if ( interfaceData == null ) {
            throw new InterfaceException("インターフェースの取得に失敗しました");
        }

        // 有効項目の主キーを取得
        Integer[] itemIds = interfaceData.getEnableItemIdList();
        // Primary keys are collected in enabled-item order from the checkbox attribute. Later
        // loops use this list for key creation and sort keys.
        List<InterfaceDataItem> primaryKeyItemList = new LinkedList<InterfaceDataItem>();
        for (Integer itemId : itemIds) {
            InterfaceDataItem item = interfaceData.getItem(itemId);
            AttributeData primaryKey = interfaceData.getAttribute(itemId, GaeDaoFileCreator.PLUGIN_NAME, PRIMARY_KEY_ATTACH_NAME);
            if ( primaryKey != null && primaryKey.getValueBoolean() ) {
                primaryKeyItemList.add(item);
            }
        }

        // The class name derived by InterfaceTools.changeClassNmae is the prefix for both the DAO
        // file name and the zip name.
        String className = InterfaceTools.changeClassNmae(interfaceData.getName());
        // Maps file name to content. Because it is a HashMap, the entry order handed to
        // createZipImage does not follow insertion order.
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        try {
            // The DAO source is always produced, so the map holds at least one entry.
            fileMap.put(
                    className + "Dao.java",
                    this.createDaoJavaSrcFileImage(
                            interfaceData,
                            itemIds,
                            primaryKeyItemList,
                            packageName,
                            interfaceProject
                        )
            );
            // With common set, three shared classes are added, each built with the same package
            // name so that they compile alongside the DAO.
            if ( common ) {
                fileMap.put(
                        "GaeDaoBase.java",
                        this.createCommonJavaSrcFileImage(
                            packageName
                        )
                );
                fileMap.put(
                        "RecordAction.java",
                        this.createCommonJavaSrcFile2Image(
                                packageName
                        )
                 );
                fileMap.put(
                        "RecordSearch.java",
                        this.createCommonJavaSrcFile3Image(
                                packageName
                        )
                 );
            }
            // Logging output bundles the library jar, a properties file and a readme loaded from
            // classpath resources; a read failure surfaces as IOException.
            if ( logout ) {
                fileMap.put(
                        "log4j-1.2.16.jar",
                        getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar")
                );
                fileMap.put(
                        "log4j.properties",
                        getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties.gae")
                );
                fileMap.put(
                        "readMeLog.txt",
                        getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt")
                );
            }
            // A single entry means common and logout were both false, so the bare DAO file is
            // returned; for className Item that is ItemDao.java. Otherwise every file is zipped as
            // ItemGaeDaoJava.zip.
            if ( fileMap.size() == 1 ) {
                String fileName = fileMap.keySet().toArray(new String[0])[0];
                return new AttributeFileImage(fileName, fileMap.get(fileName));
            }
            return new AttributeFileImage(className + "GaeDaoJava.zip", createZipImage(fileMap));

        } catch (IOException ioe) {
            // Any IOException from building or reading files is turned into an InterfaceException
            // with a generic message.
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }

    }

    /**
     * DAO JAVAソースファイル作成
     *
     * @param interfaceData
     * @param itemIds
     * @param primaryKeyItemList
     * @param packageName
     * @param interfaceProject
     * @return
     * @throws IOException
     * @throws InterfaceException
     */
    protected byte[] createDaoJavaSrcFileImage(
            InterfaceData interfaceData,
            Integer[] itemIds,
            List<InterfaceDataItem> primaryKeyItemList,
            String packageName,
            InterfaceProject interfaceProject
    ) throws IOException, InterfaceException {

        HashSet<String> primaryKeyNameSet = new HashSet<String>();
        for ( InterfaceDataItem item : primaryKeyItemList ) {
            primaryKeyNameSet.add(item.getName());
        }

        // Declared outside the inner try so that the finally block can reach it; the outer catch
        // converts any IOException from writing or closing.
        ByteArrayOutputStream baos = null;
        // mstName is passed to every header template so that generated class and method names
        // follow the interface name.
        String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());

        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージ
                if ( packageName != null && packageName.trim().length() > 0 ) {
                    // The package line is written only for a non-blank package name; otherwise the
                    // generated class is in the default package.
                    this.out(
                            baos,
                            this.getText("dao package", "package", packageName)
                     );
                }

                // ファイル・クラス説明
                this.out(
                        baos,
                        this.getText(
                            "header",
                            "mstName", mstName,
                            "nameJp", interfaceData.getNameJp()
                        )
                );

                // フィールド長
                for (Integer itemId : itemIds) {
                    // Writes one length line for every enabled item, with length and subLength
                    // turned into strings, including image and long text items.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    this.out(
                            baos,
                            this.getText(
                                "field length",
                                "fieldName", item.getName(),
                                "length", ""+item.getLength(),
                                "subLength", ""+item.getSubLength()
                            )
                    );
                }

                this.out(baos, this.getText("header 1"));

                // 長文・画像項目は除外
                for (Integer itemId : itemIds) {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    // Filter fields leave out long text and images. A STRING of length 500 is
                    // included and one of length 501 is skipped, the same cutoff that later picks
                    // the text setter.
                    if ( item.getType() == FieldType.STRING && item.getLength() > MAX_STRING_LENGTH  ) {
                        continue;
                    }
                    if ( item.getType() == FieldType.IMAGE ) {
                        continue;
                    }
                    this.out(
                        baos,
                        this.getText(
                            "filter field",
                            "fieldName", item.getName()
                        )
                    );
                }

                this.out(baos,this.getText("header 1.2"));

                // Where-condition fields leave out only IMAGE items, so long STRING items are
                // included here, unlike the filter list.
                for (Integer itemId : itemIds) {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    // 画像項目は除外
                    if ( item.getType() == FieldType.IMAGE ) {
                        continue;
                    }
                    this.out(
                        baos,
                        this.getText(
                            "where field",
                            "fieldName", item.getName()
                        )
                    );
                }

                this.out(baos,this.getText("header 1.4"));

                // Sort fields use the same exclusion as where fields: only IMAGE items are left
                // out.
                for (Integer itemId : itemIds) {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    // 画像項目は除外
                    if ( item.getType() == FieldType.IMAGE ) {
                        continue;
                    }
                    this.out(
                        baos,
                        this.getText(
                            "sort field",
                            "fieldName", item.getName()
                        )
                    );
                }

                // キー処理
                this.out(
                        baos,
                        this.getText(
                                "header 2",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );

                // For each primary key, a non-empty kind attribute holds the id of a parent
                // interface, and the key is built with "create key 1" using the parent's name.
                // Otherwise "create key 2" builds a key without a parent.
                for (InterfaceDataItem item : primaryKeyItemList) {
                    AttributeData kindAttributeData =
                        interfaceData.getAttribute(
                                item.getItemId(),
                                GaeDaoFileCreator.PLUGIN_NAME,
                                "kind"
                        );

                    // The second argument tells changeGetterNmae whether the item is BOOLEAN, so
                    // the getter name can differ for boolean fields.
                    String getMethod =
                        InterfaceTools.changeGetterNmae(
                                item.getName(),
                                item.getType() == FieldType.BOOLEAN
                        );
                    if ( kindAttributeData != null
                            && kindAttributeData.getValue().length() > 0) {
                        InterfaceData kindInterfaceData =
                            interfaceProject
                                .getInterfaceDataManager()
                                .getInterfaceData(kindAttributeData.getValueInt());
                        // A kind id that no longer resolves to an interface stops generation
                        // instead of emitting a key with no parent name.
                        if ( kindInterfaceData == null ) {
                            throw new InterfaceException("親カインドの取得に失敗しました");
                        }
                        this.out(
                            baos,
                            this.getText(
                                "create key 1",
                                "kindName", kindInterfaceData.getName(),
                                "fieldName", item.getName(),
                                "getMethod", getMethod
                            )
                        );
                    } else {
                        this.out(
                            baos,
                            this.getText(
                                "create key 2",
                                "fieldName", item.getName(),
                                "getMethod", getMethod
                            )
                        );
                    }
                }

                this.out(baos, getText("header 3"));

                // Emits one sort-key line per primary key, in the same order that the key-creation
                // lines used.
                for (InterfaceDataItem item : primaryKeyItemList) {
                    this.out(
                        baos,
                        this.getText(
                            "get sort key",
                            "fieldName", item.getName()
                        )
                    );
                }

                this.out(
                        baos,
                        this.getText(
                                "header 3.5",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );
                // Emits auto-number code only for items with the checkbox set. Name, getter and
                // setter go through setParameter rather than getText arguments, so they stay set
                // for the template chosen below.
                for (Integer itemId : itemIds) {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData autoIncrementAttributeData =
                        interfaceData.getAttribute(
                            item.getItemId(),
                            GaeDaoFileCreator.PLUGIN_NAME,
                            "autoIncrement"
                    );
                    if ( autoIncrementAttributeData != null
                         && autoIncrementAttributeData.getValueBoolean() ) {
                        this.setParameter("fieldName", item.getName());
                        this.setParameter("getMethod",
                                InterfaceTools.changeGetterNmae(
                                        item.getName(),
                                        item.getType() == FieldType.BOOLEAN
                                )
                        );
                        this.setParameter("setMethod",
                                InterfaceTools.changeSetterNmae(
                                        item.getName()
                                )
                        );
                        // Only NUM items get auto-number code. int is tested first, then long, and
                        // BigDecimal is the fallback; for example, a length too large for long
                        // lands in the BigDecimal template.
                        if ( item.getType() == FieldType.NUM ) {
                            if ( InterfaceTools.isIntType(item.getLength(), item.getSubLength()) ) {
                                this.out(baos, this.getText("auto number field int"));
                            } else if ( InterfaceTools.isLongType(item.getLength(), item.getSubLength()) ) {
                                this.out(baos, this.getText("auto number field long"));
                            } else {
                                this.out(baos, this.getText("auto number field bigdecimal"));
                            }
                        }
                    }

                }


                this.out(
                        baos,
                        this.getText("header 4",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );

                // 有効項目設定
                for (Integer itemId : itemIds) {
                    // fieldName and getMethod are overwritten on each pass. The set-entity
                    // templates below read them from the stored parameters, so they must be set
                    // before the switch.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    this.setParameter("fieldName", item.getName());
                    this.setParameter("getMethod",
                            InterfaceTools.changeGetterNmae(
                                    item.getName(),
                                    item.getType() == FieldType.BOOLEAN
                            )
                    );
                    // One entity-setter template per field type. A type with no case here produces
                    // no output for that item.
                    switch (item.getType()) {
                    case NUM:
                        if ( InterfaceTools.isIntType(item.getLength(), item.getSubLength()) ) {
                            this.out(baos, this.getText("set entity int"));
                        } else if ( InterfaceTools.isLongType(item.getLength(), item.getSubLength()) ) {
                            this.out(baos, this.getText("set entity long"));
                        } else {
                            this.out(baos, this.getText("set entity bigdecimal"));
                        }
                        break;
                    case STRING:
                        // STRING longer than 500 uses the text variant, matching the cutoff that
                        // kept such fields out of the filter list.
                        if ( item.getLength() > this.MAX_STRING_LENGTH ) {
                            this.out(baos, this.getText("set entity string text"));
                        } else {
                            this.out(baos, this.getText("set entity string"));
                        }
                        break;
                    case  IMAGE:
                        this.out(baos, this.getText("set entity byte"));
                        break;
                    case  DATE:
                        this.out(baos, this.getText("set entity date"));
                        break;
                    case  TIME:
                        this.out(baos, this.getText("set entity time"));
                        break;
                    case  DATE_TIME:
                        this.out(baos, this.getText("set entity timestamp"));
                        break;
                    case  BOOLEAN:
                        this.out(baos, this.getText("set entity boolean"));
                        break;
                    }
                }

                this.out(
                        baos,
                        this.getText(
                                "header 5",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );

               // 有効項目設定
                for (Integer itemId : itemIds) {
                    // Record setters need setMethod instead of getMethod. Unlike the entity pass,
                    // STRING is not split by length here.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    this.setParameter("fieldName", item.getName());
                    this.setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));
                    switch (item.getType()) {
                    case NUM:
                        if ( InterfaceTools.isIntType(item.getLength(), item.getSubLength()) ) {
                            this.out(baos, this.getText("set rec int"));
                        } else if ( InterfaceTools.isLongType(item.getLength(), item.getSubLength()) ) {
                            this.out(baos, this.getText("set rec long"));
                        } else {
                            this.out(baos, this.getText("set rec bigdecimal"));
                        }
                        break;
                    case STRING:
                        this.out(baos, this.getText("set rec string"));
                        break;
                    case  IMAGE:
                        this.out(baos, this.getText("set rec byte"));
                        break;
                    case  DATE:
                        this.out(baos, this.getText("set rec date"));
                        break;
                    case  TIME:
                        this.out(baos, this.getText("set rec time"));
                        break;
                    case  DATE_TIME:
                        this.out(baos, this.getText("set rec timestamp"));
                        break;
                    case  BOOLEAN:
                        this.out(baos, this.getText("set rec boolean"));
                        break;
                    }
                }

                this.out(
                        baos,
                        this.getText(
                                "header 6",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );

                // 主キー項目設定
                for (Integer itemId : itemIds) {
                    // Only items whose primaryKey flag was set by preCheckAttribute are written
                    // here, not items from primaryKeyItemList; the two agree only after
                    // preCheckAttribute has run.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    if ( !item.isPrimaryKey() ) {
                        continue;
                    }
                    this.setParameter("fieldName", item.getName());
                    this.setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));
                    // Same numeric width choice as the earlier passes (int, then long, else
                    // BigDecimal), so key fields get the same Java types as the full record
                    // setters.
                    switch (item.getType()) {
                    case NUM:
                        if ( InterfaceTools.isIntType(item.getLength(), item.getSubLength()) ) {
                            this.out(baos, this.getText("set rec int"));
                        } else if ( InterfaceTools.isLongType(item.getLength(), item.getSubLength()) ) {
                            this.out(baos, this.getText("set rec long"));
                        } else {
                            this.out(baos, this.getText("set rec bigdecimal"));
                        }
                        break;
                    case STRING:
                        this.out(baos, this.getText("set rec string"));
                        break;
                    case  IMAGE:
                        this.out(baos, this.getText("set rec byte"));
                        break;
                    case  DATE:
                        this.out(baos, this.getText("set rec date"));
                        break;
                    case  TIME:
                        this.out(baos, this.getText("set rec time"));
                        break;
                    case  DATE_TIME:
                        this.out(baos, this.getText("set rec timestamp"));
                        break;
                    case  BOOLEAN:
                        this.out(baos, this.getText("set rec boolean"));
                        break;
                    }
                }

                this.out(baos, this.getText(
                        "body",
                        "mstName", mstName,
                        "nameJp", interfaceData.getNameJp()
                        )
                );

               // 主キー項目設定
                for (Integer itemId : itemIds) {
                    // Again only flagged primary keys; each one gets a "body set primary key" line
                    // that uses the getter name stored just before.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    if ( !item.isPrimaryKey() ) {
                        continue;
                    }
                    this.setParameter("fieldName", item.getName());
                    this.setParameter(
                            "getMethod",
                            InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN)
                    );
                    this.out(baos, this.getText("body set primary key"));
                }

                // Closing templates follow; both receive mstName and nameJp, like every other
                // section header.
                this.out(
                        baos,
                        this.getText(
                                "body 2",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );


                // ファイル終端部分
                this.out(
                        baos,
                        this.getText(
                                "footer",
                                "mstName", mstName,
                                "nameJp", interfaceData.getNameJp()
                        )
                );

                // The stream is flushed inside the inner try, so the finally close runs after all
                // templates have been written.
                baos.flush();
            } finally {
                if ( baos != null ) {
                    baos.close();
                }
            }

            // toByteArray still works after close, because closing a ByteArrayOutputStream has no
            // effect on its buffer.
            return baos.toByteArray();
        } catch (IOException ioe) {
            // Converts write or close failures into the same generic InterfaceException that
            // create uses.
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * 共通処理JAVAソースファイル作成
     *
     * @param packageName
     * @return
     * @throws IOException
     * @throws InterfaceException
     */
    protected byte[] createCommonJavaSrcFileImage(
            String packageName
    ) throws IOException, InterfaceException {

        // Same build pattern as the DAO file: an optional package line, then one fixed template,
        // collected in memory.
        ByteArrayOutputStream baos = null;

        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージ
                if ( packageName != null && packageName.trim().length() > 0 ) {
                    this.out(
                            baos,
                            this.getText("GaeDaoBase package", "package", packageName)
                     );
                }

                // The base class body comes from a single template with no item data, so it is the
                // same for every interface.
                this.out(baos, this.getText("GaeDaoBase main"));

                baos.flush();
            } finally {
                if ( baos != null ) {
                    baos.close();
                }
            }

            // The buffer is read after close, which ByteArrayOutputStream allows.
            return baos.toByteArray();
        } catch (IOException ioe) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * 共通クラス(アクション用)作成
     *
     * @param packageName
     * @return
     * @throws IOException
     * @throws InterfaceException
     */
    protected byte[] createCommonJavaSrcFile2Image(
            String packageName
    ) throws IOException, InterfaceException {

        // Builds RecordAction.java in the same way, with its own package and main templates.
        ByteArrayOutputStream baos = null;

        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージ
                if ( packageName != null && packageName.trim().length() > 0 ) {
                    this.out(
                            baos,
                            this.getText("daoSearchAction package", "package", packageName)
                     );
                }

                // A single fixed template; only the package line depends on the input.
                this.out(baos, this.getText("daoSearchAction main"));
                baos.flush();
            } finally {
                if ( baos != null ) {
                    baos.close();
                }
            }

            return baos.toByteArray();
        } catch (IOException ioe) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * 共通クラス(サーチ)作成
     *
     * @param packageName
     * @return
     * @throws IOException
     * @throws InterfaceException
     */
    protected byte[] createCommonJavaSrcFile3Image(
            String packageName
    ) throws IOException, InterfaceException {

        // Builds RecordSearch.java with the same package-then-main pattern.
        ByteArrayOutputStream baos = null;

        try {
            try {
                baos = new ByteArrayOutputStream();

                // パッケージ
                if ( packageName != null && packageName.trim().length() > 0 ) {
                    this.out(
                            baos,
                            this.getText("recordSearch package", "package", packageName)
                     );
                }

                // A fixed search-class template with no per-interface content.
                this.out(baos, this.getText("recordSearch main"));

                baos.flush();
            } finally {
                if ( baos != null ) {
                    baos.close();
                }
            }

            return baos.toByteArray();
        } catch (IOException ioe) {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }


    /**
     * 決められた文字列をcount回繰り返し追加する
     *
     * @param s 繰り返す文字列
     * @param count 繰り返す回数
     * @return 作成された文字列
     */
    protected String chars(String s, int count) {
        // Appends s count times. For example, chars("ab", 3) gives "ababab", and a count of zero
        // or less gives "".
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < count; i++ ) {
            sb.append(s);
        }
        return sb.toString();
    }


    /**
     * POSTGRESQLのビット型かどうかをチェック
     *
     * @param db
     * @param dokujiType
     * @return
     */
    public static boolean isPostgreSQLBitType(DbType db, String dokujiType) {
        // Returns false unless the database is PostgreSQL and a type string is present; the
        // matching below is by prefix only.
        if ( db != DbType.postgreSQL
                || dokujiType == null
                || !(dokujiType instanceof String) ) {
            return false;
        }
        // A case-insensitive prefix test, so "Bit(8)" matches. "varbit" needs its own test because
        // it does not start with "bit".
        if ( subComp("bit", dokujiType) ) {
            return true;
        }
        if ( subComp("varbit", dokujiType) ) {
            return true;
        }
        return false;
    }

    /**
     * POSTGRESQLのビットバリアント型かどうかをチェック
     *
     * @param db
     * @param dokujiType
     * @return
     */
    protected boolean isPostgreSQLVarbitType(DbType db, String dokujiType) {
        // Same guard as isPostgreSQLBitType, but only the varbit prefix counts, so "VARBIT(10)"
        // gives true and "bit" gives false.
        if ( db != DbType.postgreSQL
                || dokujiType == null
                || !(dokujiType instanceof String) ) {
            return false;
        }
        if ( subComp("varbit", dokujiType) ) {
            return true;
        }
        return false;
    }

    /**
     * 文字列比較(ラテン文字についてのみ大文字・小文字に関わらず一致を判断)
     *
     * @param baseStr 基準文字列
     * @param compStr 比較文字列
     * @return 先頭文字列一致時 true
     */
    protected static boolean subComp(String baseStr, String compStr) {
        // Two null inputs count as a match.
        if ( baseStr == null && compStr == null ) {
            return true;
        }
        // An empty base string is a prefix of every string, so it matches at once.
        if ( baseStr.length() <= 0 ) return true;
        // A compared string shorter than the base cannot start with it, which also keeps substring
        // within range.
        if ( compStr.length() < baseStr.length() ) return false;
        // Compares only the leading part. For example, subComp("bit", "Bit varying") compares
        // "Bit" with "bit" and returns true.
        return baseStr.equalsIgnoreCase(compStr.substring(0, baseStr.length()));
    }

}

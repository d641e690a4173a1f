/*
 * Generates the Java sources that drive a single-table maintenance screen set (list, reference,
 * insert and update screens) from one interface definition. checkParameter validates the chosen
 * interface: the HTML and storage plugins it needs must be attached, it must have at least one
 * primary key, and each item's control type must suit its field type. create then reads the seven
 * parameters and narrows the enabled items to those with a used control. It collects the primary
 * keys and calls one builder per checked flag. Each builder writes text from getText into a byte
 * buffer, choosing text keys by control type, field type and per-item attributes. The results,
 * plus log4j resources when logging is requested, come back as one file or as a zip.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * Java ソースファイル出力プラグイン（DBメンテナンスJava）
 */
public class MntHtmlJavaFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin
{
    private static final long serialVersionUID = 1L;
    
    /** プラグイン名 */
    public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlJavaFileCreator";
    
    /** プラグイン名和名 */
    public static final String PLUGIN_NAME_JP = "DBメンテナンスHTMLをコントロールするJavaソースファイル出力";
    
    /** 入力系コントロール */
    private static final HashSet<String> canUseInputDataCtrlSet = new HashSet<String>();
    static {
        // Controls that carry a user-entered value. The insert and update builders write an
        // official field name only for items whose controlType is in this set, so checkbox items
        // are included here even though they get no validation.
        canUseInputDataCtrlSet.add("text");
        canUseInputDataCtrlSet.add("textarea");
        canUseInputDataCtrlSet.add("select");
        canUseInputDataCtrlSet.add("checkbox");
    }
    /** 必須チェック可能コントロール */
    private static final HashSet<String> canUseRequiredCheckCtrlSet = new HashSet<String>();
    static {
        // Controls for which a required check may be written. Checkbox is left out, so a BOOLEAN
        // item never gets PirkaChecker.required even when its notNull attribute is true.
        canUseRequiredCheckCtrlSet.add("text");
        canUseRequiredCheckCtrlSet.add("textarea");
        canUseRequiredCheckCtrlSet.add("select");
    }
    /** 文字種別とコードのマッピング */
    private static final HashMap<String, String> stringCheckerMap = new HashMap<String, String>();
    static {
        // Maps the stringChaeck attribute value to the argument list placed inside new
        // PirkaCheckerString(...). A value that is not a key here gives null and no character
        // check is written. For example, 'numACheck' yields new
        // PirkaCheckerString(PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.HIGHT_ALPHABET).
        stringCheckerMap.put("numCheck", "PirkaCheckerStringChars.NUM");
        stringCheckerMap.put("ACheck", "PirkaCheckerStringChars.HIGHT_ALPHABET");
        stringCheckerMap.put("aCheck", "PirkaCheckerStringChars.LOW_ALPHABET");
        stringCheckerMap.put("AaCheck", "PirkaCheckerStringChars.HIGHT_ALPHABET, PirkaCheckerStringChars.LOW_ALPHABET");
        stringCheckerMap.put("numACheck", "PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.HIGHT_ALPHABET");
        stringCheckerMap.put("numaCheck", "PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.LOW_ALPHABET");
        stringCheckerMap.put("numAaCheck", "PirkaCheckerStringChars.NUM, PirkaCheckerStringChars.HIGHT_ALPHABET, PirkaCheckerStringChars.LOW_ALPHABET");
        stringCheckerMap.put("allHankakuCheck", "PirkaCheckerStringChars.HALF");
        stringCheckerMap.put("allZenkakuCheck", "PirkaCheckerStringChars.WIDE");
        stringCheckerMap.put("hankakuKatakanaCheck", "PirkaCheckerStringChars.HALF_KANA");
        stringCheckerMap.put("zenkakuKatakanaCheck", "PirkaCheckerStringChars.WIDE_KATAKANA");
        stringCheckerMap.put("zenkakuHiraganaCheck", "PirkaCheckerStringChars.WIDE_HIRAGANA");
        // This entry writes a constructor call holding a literal placeholder sentence into the
        // generated code. The generated file must be edited by hand before that check accepts the
        // intended characters.
        stringCheckerMap.put("ninniStringChek", "new PirkaCheckerStringChars(\"★ここは入力を許可する文字列に置き換えてください\")");
    }
    /** 自由入力可能コントロール */
    private static final HashSet<String> canUseFreeInputTextCtrlSet = new HashSet<String>();
    static {
        // Free-text controls. Only items with these controls get length, character, numeric,
        // date/time and format checks, so select and checkbox items receive none of those.
        canUseFreeInputTextCtrlSet.add("text");
        canUseFreeInputTextCtrlSet.add("textarea");
    }
    
    /** 対象ファイルのアタッチ属性 */
    private AttributeItem[] attributeItems = {};
    
    /** パラメタ */
    private static ParameterItem[] parameterItems = {
        // 出力を行うインターフェース
        new ParameterSimpleItem(
            "targetInterface", "出力を行うインターフェース", "出力対象のインターフェースを指定します",
            ParameterType.INTERFACE, 0, null, new ParameterChecker()
            {
                // Rejects a null or empty targetInterface value. The other parameter definitions
                // are built without a ParameterChecker.
                @Override
                public void check(String value) throws InterfaceException
                {
                    if (value == null || value.length() <= 0)
                    {
                        throw new InterfaceException("未入力です");
                    }
                }
            }
        ),
        
        // パッケージ名
        new ParameterSimpleItem(
            "package", "パッケージ名", "出力されるクラスが属するパッケージ名を入力します",
            ParameterType.TEXT, null, null
        ),
        
        // 一覧表出力
        new ParameterSimpleItem(
            "list", "一覧表Javaソースファイル出力", "一覧表画面用のjavaソースファイルを出力するときはチェックします",
            ParameterType.CHECK, new ParameterData(true), null
        ),
        
        // 照会用Javaソースファイル出力
        new ParameterSimpleItem(
            "reference", "照会用Javaソースファイル出力", "照会画面用のjavaソースファイルを出力するときはチェックします",
            ParameterType.CHECK, new ParameterData(true), null
        ),
        
        // 新規用Javaソースファイル出力
        new ParameterSimpleItem(
            "insert", "新規用JavaソースLファイル出力", "新規画面用のjavaソースファイルを出力するときはチェックします",
            ParameterType.CHECK, new ParameterData(true), null
        ),
        
        // 修正用Javaソースファイル出力
        new ParameterSimpleItem(
            "update", "修正用Javaソースファイル出力", "修正画面用のjavaソースファイルを出力するときはチェックします",
            ParameterType.CHECK, new ParameterData(true), null
        ),
        
        // ログ出力コードを付加
        new ParameterSimpleItem(
            "logout", "ログ出力コードを付加", "操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
            ParameterType.CHECK, new ParameterData(true), null
        ),
    };
    
    /**
     * コンストラクタ
     */
    public MntHtmlJavaFileCreator() throws InterfaceException
    {
        // Passes the plugin name, display name and plugin type to the base class; the three
        // boolean flags are handed through unchanged.
        super(
            PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, false, true, true
        );
    }
    
    /**
     * Returns the shared static array, so every instance exposes the same seven parameter
     * definitions in the same order.
     */
    @Override
    public ParameterItem[] getParameterItems()
    {
        return parameterItems;
    }
    
    /**
     * An empty array: this plugin declares no attributes of its own. It reads the attributes
     * stored under the HTML and storage plugin IDs instead.
     */
    @Override
    public AttributeItem[] getAttributeItems()
    {
        return attributeItems;
    }
    
    @Override
    public String getComment()
    {
        return "DBメンテナンスHTMLを制御するJavaソースファイルを出力します";
    }
    
    @Override
    public String getAttributeComment()
    {
        // Empty because no attributes are declared.
        return "";
    }
    
    @Override
    public String getParameterComment()
    {
        return "データベーステーブルのメンテナンス用HTMLを制御するJavaソースファイルを出力します。\n"+
            "対象となるデータベースのテーブル又はGAEのカインドは1つのみです。\n"+
            "出力を行うインターフェースには『DBメンテナンスHTMLファイル出力』と\n"+
            "『データベーステーブル定義ファイル出力』または『GAE用DAO Javaソースファイル出力』\n"+
            "のどちらか最低1つがアタッチされている必要があります。";
    }
    
    /**
     * Checks run in a fixed order and the first failure throws, so at most one error is reported
     * per call. errrorKeyList is not written by this method.
     */
    @Override
    public void checkParameter(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject, List<String> errrorKeyList) throws InterfaceException
    {
        // 出力を行うインターフェースID
        ParameterData targetInterfaceId = dataMap.get("targetInterface");
        
        // A missing targetInterface entry leaves interfaceData null. That case falls into the
        // attach check below and throws, so targetInterfaceId is known to be non-null by the time
        // checkAttach is called.
        InterfaceData interfaceData = null;
        if (targetInterfaceId != null)
        {
            interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId.getValueInt());
        }
        if (interfaceData == null
            || !interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator"))
        {
            throw new InterfaceException("指定されたインターフェースには『DBメンテナンスHTMLファイル出力』を" +
                    "アッタッチする必要があります");
        }
        
        // At least one of the two storage definitions must be attached; either one alone satisfies
        // the rule.
        if (!interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")
            && !interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator"))
        {
            throw new InterfaceException("指定されたインターフェースには『データベーステーブル定義ファイル出力』"+
                "または『GAE用DAO Javaソースファイル出力』をアッタッチする必要があります");
        }
        
        // 出力を行うインターフェースIDの整合性チェック
        IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);
        
        // Primary keys are counted among enabled items only. Zero keys stops validation here,
        // because every builder writes key-based code.
        Integer[] itemIds = interfaceData.getEnableItemIdList();
        
        int keyCount = 0;
        for (Integer itemId : itemIds)
        {
            if (interfaceData.getItem(itemId).isPrimaryKey())
            {
                keyCount ++;
            }
        }
        if (keyCount <= 0)
        {
            throw new InterfaceException("指定されたインターフェースには主キーが設定されていません");
        }
        
        // コントロールタイプのチェック
        for (Integer itemId : itemIds)
        {
            InterfaceDataItem item = interfaceData.getItem(itemId);
            AttributeData controlType = interfaceData.getAttribute(
                itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
            );
            // Items with no controlType attribute, or with 'nonUse', skip all control checks. The
            // rest are checked by type: STRING allows text, textarea or select; NUM, DATE, TIME
            // and DATE_TIME allow text only; BOOLEAN allows checkbox only. IMAGE is refused
            // whatever control it has.
            if (controlType != null && !"nonUse".equals(controlType.getValue()))
            {
                // 文字系
                if (item.getType() == FieldType.STRING)
                {
                    // The empty then-branch accepts the value; only the else-branch acts. The same
                    // pattern repeats for each field type below.
                    if ("text".equals(controlType.getValue())
                        || "textarea".equals(controlType.getValue())
                        || "select".equals(controlType.getValue()))
                    {
                    }
                    else
                    {
                        throw new InterfaceException("指定されたインターフェースでは文字列項目に使用できないコントロールが設定されています");
                    }
                    // 文字系で文字列長が０は駄目
                    if (item.getLength() <= 0)
                    {
                        // A STRING item with a control needs a positive length, because the
                        // builders use it in generated length checks and in the 'zero' selector
                        // text.
                        throw new InterfaceException("指定されたインターフェースの項目長が必要な項目に0以下の値が設定されています");
                    }
                }
                
                // 数値系
                if (item.getType() == FieldType.NUM)
                {
                    if ("text".equals(controlType.getValue()))
                    {
                    }
                    else
                    {
                        throw new InterfaceException("指定されたインターフェースでは数値項目に使用できないコントロールが設定されています");
                    }
                    // 数値系で項目長が０は駄目
                    if (item.getLength() <= 0)
                    {
                        throw new InterfaceException("指定されたインターフェースの項目長が必要な項目に0以下の値が設定されています");
                    }
                    // Example: length 5 with subLength 6 is refused. Length 5 with subLength 5
                    // passes but leaves zero integer digits, and for such an item the builders
                    // write no NumericFieldFormat.
                    if (item.getLength() < item.getSubLength())
                    {
                        throw new InterfaceException("指定されたインターフェースに小数桁数が全体の桁数より大きい数値項目があります");
                    }
                }
                
                // 日付系
                if (item.getType() == FieldType.DATE)
                {
                    if ("text".equals(controlType.getValue()))
                    {
                    }
                    else
                    {
                        throw new InterfaceException("指定されたインターフェースでは日付項目に使用できないコントロールが設定されています");
                    }
                }
                
                // 時間系
                if (item.getType() == FieldType.TIME)
                {
                    if ("text".equals(controlType.getValue()))
                    {
                    }
                    else
                    {
                        throw new InterfaceException("指定されたインターフェースでは時間項目に使用できないコントロールが設定されています");
                    }
                }
                
                // 日時系
                if (item.getType() == FieldType.DATE_TIME)
                {
                    if ("text".equals(controlType.getValue()))
                    {
                    }
                    else
                    {
                        throw new InterfaceException("指定されたインターフェースでは日時項目に使用できないコントロールが設定されています");
                    }
                }
                
                // 真偽系
                if (item.getType() == FieldType.BOOLEAN)
                {
                    if ("checkbox".equals(controlType.getValue()))
                    {
                    }
                    else
                    {
                        throw new InterfaceException("指定されたインターフェースでは真偽項目に使用できないコントロールが設定されています");
                    }
                }
                
                // IMAGE is checked last and always throws once it has a used control, whatever
                // that control is.
                if (item.getType() == FieldType.IMAGE)
                {
                    throw new InterfaceException("指定されたインターフェースではイメージ項目が使用されています");
                }
            }// end-if 未入力・使用しない
        }
    }
    
    /**
     * Each of the seven dataMap entries is dereferenced directly, so every key must be present.
     * The method does not depend on checkParameter having been called, since it repeats the lookup
     * and key checks it needs.
     */
    @Override
    public AttributeFileImage create(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject) throws InterfaceException
    {
        // 出力を行うインターフェースID
        int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        // パッケージ名
        String packageName = dataMap.get("package").getValue();
        // 一覧表出力
        boolean listFlag = dataMap.get("list").getValueBoolean();
        // 照会用Javaソースファイル出力
        boolean referenceFlag = dataMap.get("reference").getValueBoolean();
        // 新規用Javaソースファイル出力
        boolean insertFlag = dataMap.get("insert").getValueBoolean();
        // 修正用Javaソースファイル出力
        boolean updateFlag = dataMap.get("update").getValueBoolean();
        // ログ出力コードを付加
        boolean logout = dataMap.get("logout").getValueBoolean();
        
        // インターフェース情報を取得
        InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
        
        // A targetInterface ID that resolves to no interface stops creation before any output is
        // built.
        if (interfaceData == null)
        {
            throw new InterfaceException("インターフェースの取得に失敗しました");
        }
        
        // itemIdsOrg keeps every enabled item, while itemIds keeps only those whose controlType
        // exists and is not 'nonUse'. The list, reference and insert builders get the narrowed
        // array. The update builder gets the full one, because it also writes lines for items
        // outside the screen.
        Integer[] itemIdsOrg = interfaceData.getEnableItemIdList();
        List<Integer> itemIdListWk = new ArrayList<Integer>();
        for (Integer id : itemIdsOrg)
        {
            // コントロールタイプのチェック
            AttributeData controlType = interfaceData.getAttribute(
                id, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
            );
            if (controlType != null && !"nonUse".equals(controlType.getValue()))
            {
                itemIdListWk.add(id);
            }
        }
        Integer[] itemIds = itemIdListWk.toArray(new Integer[0]);
        
        // Keys are output file names and values are file contents. Because this is a HashMap,
        // entry iteration order is unspecified.
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        
        // クラス名を作成
        String className = InterfaceTools.changeClassNmae(interfaceData.getName());
        
        // 主キーを取得
        List<InterfaceDataItem> primaryKeyItemList = new LinkedList<InterfaceDataItem>();
        // Primary keys are gathered from all enabled items, including ones with no control. A key
        // hidden on screen still counts and is still passed to every builder.
        for (Integer itemId : itemIdsOrg)
        {
            InterfaceDataItem item = interfaceData.getItem(itemId);
            if (item.isPrimaryKey())
            {
                primaryKeyItemList.add(item);
            }
        }
        
        // 主キーをチェック
        if (primaryKeyItemList.size() <= 0)
        {
            // Repeats the key check from checkParameter so that create fails with a clear message
            // on its own.
            throw new InterfaceException("主キーが必要です");
        }
        
        // Any IOException from the builders or from resource loading becomes one
        // InterfaceException with a generic message.
        try
        {
            // リストファイル作成
            if (listFlag)
            {
                // Each output is named with className plus a fixed suffix. For an interface whose
                // changeClassNmae result is Item, this gives ItemList.java.
                fileMap.put(className + "List.java",
                    this.createListJava(interfaceData, itemIds, packageName, primaryKeyItemList, logout)
                );
            }
            // 照会ファイル作成
            if (referenceFlag)
            {
                fileMap.put(className + "Reference.java",
                    this.createReferenceJava(interfaceData, itemIds, packageName, primaryKeyItemList, logout)
                );
            }
            // 新規ファイル作成
            if (insertFlag)
            {
                fileMap.put(className + "Insert.java",
                    this.createInsertJava(interfaceData, itemIds, packageName, primaryKeyItemList, logout)
                );
            }
            // 修正ファイル作成
            if (updateFlag)
            {
                // Unlike the other three calls, this one passes itemIdsOrg; createUpdateJava
                // applies the control filter itself.
                fileMap.put(className + "Update.java",
                    this.createUpdateJava(interfaceData, itemIdsOrg, packageName, primaryKeyItemList, logout)
                );
            }
            // 空チェック
            if (fileMap.size() <= 0)
            {
                // With all four screen flags unchecked nothing is produced and this throws. It
                // runs before the log files are added, so logout on its own cannot satisfy it.
                throw new InterfaceException("出力ファイルが選択されていません");
            }
            
            // ログ出力コードが指定された場合
            if (logout)
            {
                // Three bundled resources are added next to the sources when logging is requested,
                // so the map then always holds at least four entries.
                fileMap.put("log4j-1.2.16.jar", getResourceFile(
                    "/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"
                ));
                fileMap.put("log4j.properties", getResourceFile(
                    "/jp/quaverex/pirka/iop/tool/resource/log4j.properties"
                ));
                fileMap.put("readMeLog.txt", getResourceFile(
                    "/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"
                ));
            }
            
            // Example: only list checked with logout off gives one entry, returned directly as
            // ItemList.java. List plus reference, or any source with logout on, gives two or more
            // entries and a zip named className + 'Java.zip'.
            if (fileMap.size() == 1)
            {
                // Takes the single key; with one entry the map's unspecified order does not
                // matter.
                String fileName = fileMap.keySet().toArray(new String[0])[0];
                return new AttributeFileImage(fileName, fileMap.get(fileName));
            }
            else
            {
                return new AttributeFileImage(className + "Java.zip", createZipImage(fileMap));
            }
        }
        catch (IOException e)
        {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }
    
    /**
     * 一覧表Javaソースを作成します
     * 
     * @param interfaceData インターフェース情報
     * @param paramItemIds 対象項目ID
     * @param packageName パッケージ名
     * @param primaryKeyItemList 主キーリスト
     * @param logout ログ出力コード
     * @return Javaソースファイルのバイト配列
     * @throws InterfaceException その他の例外
     */
    protected byte[] createListJava(
        InterfaceData interfaceData, Integer[] paramItemIds,
        String packageName, List<InterfaceDataItem> primaryKeyItemList, boolean logout
    ) throws IOException, InterfaceException
    {
        
        // itemIdLists holds the items shown as list columns, and a missing useList attribute
        // counts as shown. The other loops below walk the full paramItemIds and apply their own
        // attribute tests.
        List<Integer> itemIdList = new LinkedList<Integer>();
        for (Integer paramItemId : paramItemIds)
        {
            AttributeData useList = interfaceData.getAttribute(
                paramItemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useList"
            );
            if (useList == null || useList.getValueBoolean())
            {
                itemIdList.add(paramItemId);
            }
            
        }
        Integer[] itemIdLists = itemIdList.toArray(new Integer[0]);
        
        // mstName is the class-name form of the interface name and goes into most text blocks;
        // classNameJp adds the screen label to the Japanese name.
        String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
        String classNameJp = interfaceData.getNameJp() + " 一覧表画面";
        // loggerComment is the Java line-comment marker when logout is off and empty when it is
        // on. It is passed to the blocks that carry logging lines.
        String loggerComment = logout ? "" : "//";
        
        // 出力処理
        ByteArrayOutputStream baos = null;

        // The inner try closes the buffer in finally and the outer catch converts IOException.
        // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray after close
        // still returns everything written.
        try
        {
            try
            {
                baos = new ByteArrayOutputStream();
                
                // Package text is written only for a non-empty packageName; null or an empty
                // string writes none.
                if (packageName != null && packageName.length() > 0)
                {
                    out(baos, getText("list package",
                        "package", packageName
                    ));
                }
                
                // Builds a comma-separated list of quoted key names. For keys code and no this
                // gives "code", "no". The first name gets no separator because the builder is
                // still empty.
                StringBuilder sb = new StringBuilder();
                for (InterfaceDataItem keyItem : primaryKeyItemList)
                {
                    if (sb.length() > 0)
                    {
                        sb.append(", ");
                    }
                    sb.append("\"" + keyItem.getName() + "\"");
                }
                
                // Sections are written in a fixed order: header, select map definitions, 'list 2',
                // search checks, field names, selectors, formats, 'list 3', search parameters,
                // 'list 4', row data, 'list 5'. Reordering the out calls reorders the generated
                // source.
                out(baos, getText("list 1",
                    "mstName", mstName, "classNameJp", classNameJp,
                    "primaryKeys", sb.toString(), "loggerComment", loggerComment
                ));
                
                // selectリスト作成
                for (Integer itemId : paramItemIds)
                {
                    // A select map definition is written for every select item passed in, whether
                    // or not it is searched or listed.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        out(baos, getText("list select list map def",
                            "name", item.getName()
                        ));
                    }
                }
                
                out(baos, getText("list 2",
                    "mstName", mstName
                ));
                
                
                // 検索項目のエラーチェック
                int checkerCount = 0;
                // Only searched items with a used control get a type check. NUM chooses intValue,
                // longValue or numeric according to InterfaceTools on length and subLength, while
                // DATE, TIME and DATE_TIME get their own checker. STRING and BOOLEAN get none.
                // checkerCount only records whether anything was written.
                for (Integer itemId : paramItemIds)
                {
                    // 検索対象項目チェック
                    AttributeData useSearch = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useSearch"
                    );
                    if (useSearch != null && useSearch.getValueBoolean())
                    {
                        AttributeData controlType = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                        );
                        if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                        {
                            InterfaceDataItem item = interfaceData.getItem(itemId);
                            
                            if (item.getType() == FieldType.NUM)
                            {
                                if (InterfaceTools.isIntType(item.getLength(), item.getSubLength()))
                                {
                                    checkerCount++;
                                    out(baos, getText("list addCheck",
                                        "name", item.getName(), "checker", "PirkaChecker.intValue"
                                    ));
                                }
                                else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength()))
                                {
                                    checkerCount++;
                                    out(baos, getText("list addCheck",
                                        "name", item.getName(), "checker", "PirkaChecker.longValue"
                                    ));
                                }
                                else
                                {
                                    checkerCount++;
                                    out(baos, getText("list addCheck",
                                        "name", item.getName(), "checker", "PirkaChecker.numeric"
                                    ));
                                }
                            }
                            else if (item.getType() == FieldType.DATE)
                            {
                                checkerCount++;
                                out(baos, getText("list addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.date"
                                ));
                            }
                            else if (item.getType() == FieldType.TIME)
                            {
                                checkerCount++;
                                out(baos, getText("list addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.time"
                                ));
                            }
                            else if (item.getType() == FieldType.DATE_TIME)
                            {
                                checkerCount++;
                                out(baos, getText("list addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.datetime"
                                ));
                            }
                        }
                    }
                }
                if (checkerCount > 0)
                {
                    // The error-return text is written only when at least one search check was
                    // added. A screen with no checked numeric or date search fields does not get
                    // it.
                    out(baos, getText("list addErrorCheckReturner"));
                }
                
                
                // 入力項目正式名称チェック
                out(baos, getText("list setOfficialFieldName start"));
                
                // Writes the display name of each searched item with a used control, paired with
                // its item name.
                for (Integer itemId : paramItemIds)
                {
                    AttributeData useSearch = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useSearch"
                    );
                    if (useSearch != null && useSearch.getValueBoolean())
                    {
                        AttributeData controlType = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                        );
                        if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                        {
                            InterfaceDataItem item = interfaceData.getItem(itemId);
                            out(baos, getText("list setOfficialFieldName",
                                "name", item.getName(), "nameJp", item.getNameJp()
                            ));
                        }
                    }
                }
                
                // セレクタ設定
                out(baos, getText("list setAutoCheck start"));
                
                // Selector text is for select items only. A searched item gets the selector plus
                // the 'all' variant. An unsearched item gets the selector plus 'map only' when it
                // is listed, where a missing useList counts as listed. A select item neither
                // searched nor listed gets nothing.
                for (Integer itemId : paramItemIds)
                {
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        InterfaceDataItem item = interfaceData.getItem(itemId);
                        // zero is length minus one '0' characters. Length 3 gives '00'. Length 1,
                        // 0 or less gives an empty string, because the loop in chars does not run.
                        String zero = chars("0", (int)item.getLength()-1);
                        
                        AttributeData useSearch = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useSearch"
                        );
                        if (useSearch != null && useSearch.getValueBoolean())
                        {
                            out(baos, getText("list setSelecter",
                                "name", item.getName(), "nameJp", item.getNameJp(),
                                "zero", zero
                            ));
                            out(baos, getText("list setSelecter all",
                                "name", item.getName()
                            ));
                        }
                        else
                        {
                            AttributeData useList = interfaceData.getAttribute(
                                itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useList"
                            );
                            if (useList == null || useList.getValueBoolean())
                            {
                                out(baos, getText("list setSelecter",
                                    "name", item.getName(), "nameJp", item.getNameJp(),
                                    "zero", zero
                                ));
                                out(baos, getText("list setSelecter map only",
                                    "name", item.getName()
                                ));
                            }
                        }
                    }
                }
                
                // 書式設定
                out(baos, getText("list setFormat start"));
                    
                // Formats apply only to searched items whose control is text or textarea. Dates
                // use yyyy/MM/dd, times HH:mm:ss, and date-times yyyy/MM/dd HH:mm:ss through
                // TimeFieldFormat. NUM gets a format only when InterfaceTools treats it as
                // BigDecimal.
                for (Integer itemId : paramItemIds)
                {
                    AttributeData useSearch = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useSearch"
                    );
                    if (useSearch != null && useSearch.getValueBoolean())
                    {
                        InterfaceDataItem item = interfaceData.getItem(itemId);
                        AttributeData controlType = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                        );
                        if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                        {
                            // controlType is already known to be non-null here, so the repeated
                            // null test does not change the result.
                            if (controlType != null && canUseFreeInputTextCtrlSet.contains(controlType.getValue()))
                            {
                                if (item.getType() == FieldType.DATE)
                                {
                                    out(baos, getText("list setFormat",
                                        "name", item.getName(), "format", "new DateFieldFormat(\"yyyy/MM/dd\")"
                                    ));
                                }
                                else if (item.getType() == FieldType.TIME)
                                {
                                    out(baos, getText("list setFormat",
                                        "name", item.getName(), "format", "new TimeFieldFormat(\"HH:mm:ss\")"
                                    ));
                                }
                                else if (item.getType() == FieldType.DATE_TIME)
                                {
                                    out(baos, getText("list setFormat",
                                        "name", item.getName(), "format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
                                    ));
                                }
                                else if (item.getType() == FieldType.NUM)
                                {
                                    // BigDecimalの場合：
                                    if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength()))
                                    {
                                        // seisuubu is the number of integer digits. A format is
                                        // written only when there are between 1 and 50 of them.
                                        long seisuubu = item.getLength() - item.getSubLength();
                                        if (seisuubu <= 50 && seisuubu > 0)
                                        {
                                            String formatStr = null;
                                            if (item.getSubLength() <= 0)
                                            {
                                                // Integer-only pattern: seisuubu - 1 '#' characters
                                                // followed by one '0'. Example: length 6 with
                                                // subLength 0 gives '#####0'.
                                                formatStr = chars("#", (int)seisuubu-1) + "0";
                                            }
                                            else
                                            {
                                                // Example: length 7 with subLength 2 gives seisuubu
                                                // 5, and the pattern is '####' + '0.' + '00' =
                                                // '####0.00'. This shows at least one integer digit
                                                // and exactly two decimals.
                                                formatStr = chars("#", (int)seisuubu-1) + "0." + chars("0", item.getSubLength());
                                            }
                                            out(baos, getText("list setFormat",
                                                "name", item.getName(), "format", "new NumericFieldFormat(\"" + formatStr + "\")"
                                            ));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                out(baos, getText("list 3",
                    "classNameJp", classNameJp, "mstName", mstName, "loggerComment", loggerComment
                ));
                
                // Search parameters: select and checkbox controls use their own text. Otherwise
                // the field type decides. STRING uses the like or equal variant by the searchLike
                // attribute, with missing meaning equal. NUM splits into int, long or bigdecimal,
                // as in the checks above.
                for (Integer itemId : paramItemIds)
                {
                    AttributeData useSearch = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useSearch"
                    );
                    if (useSearch != null && useSearch.getValueBoolean())
                    {
                        InterfaceDataItem item = interfaceData.getItem(itemId);
                        AttributeData controlType = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                        );
                        if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                        {
                            if ("select".equals(controlType.getValue()))
                            {
                                out(baos, getText("list set search parameter select",
                                    "name", item.getName(), "mstName", mstName
                                ));
                            }
                            else if ("checkbox".equals(controlType.getValue()))
                            {
                                // チェック（Bool）
                                out(baos, getText("list set search parameter boolean",
                                    "name", item.getName(), "mstName", mstName
                                ));
                            }
                            else
                            {
                                if (item.getType() == FieldType.STRING)
                                {
                                    AttributeData searchLike = interfaceData.getAttribute(
                                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "searchLike"
                                    );
                                    if (searchLike != null && searchLike.getValueBoolean())
                                    {
                                        out(baos, getText("list set search parameter text like",
                                            "name", item.getName(), "mstName", mstName
                                        ));
                                    }
                                    else
                                    {
                                        out(baos, getText("list set search parameter text equal",
                                            "name", item.getName(), "mstName", mstName
                                        ));
                                    }
                                }
                                else if (item.getType() == FieldType.NUM)
                                {
                                    if (InterfaceTools.isIntType(item.getLength(), item.getSubLength()))
                                    {
                                        out(baos, getText("list set search parameter int",
                                            "name", item.getName(), "mstName", mstName
                                        ));
                                    }
                                    else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength()))
                                    {
                                        out(baos, getText("list set search parameter long",
                                            "name", item.getName(), "mstName", mstName
                                        ));
                                    }
                                    else
                                    {
                                        out(baos, getText("list set search parameter bigdecimal",
                                            "name", item.getName(), "mstName", mstName
                                        ));
                                    }
                                }
                                else if (item.getType() == FieldType.DATE)
                                {
                                    out(baos, getText("list set search parameter date",
                                        "name", item.getName(), "mstName", mstName
                                    ));
                                }
                                else if (item.getType() == FieldType.TIME)
                                {
                                    out(baos, getText("list set search parameter time",
                                        "name", item.getName(), "mstName", mstName
                                    ));
                                }
                                else if (item.getType() == FieldType.DATE_TIME)
                                {
                                    out(baos, getText("list set search parameter timestamp",
                                        "name", item.getName(), "mstName", mstName
                                    ));
                                }
                            }
                        }
                    }
                }
                
                // Reuses sb to build the key getter calls on rec. If changeGetterNmae returns
                // getCode and getNo for two keys, this gives 'rec.getCode(), rec.getNo()'. The
                // second argument tells it whether the key is BOOLEAN.
                sb = new StringBuilder();
                for (InterfaceDataItem keyItem : primaryKeyItemList)
                {
                    if (sb.length() > 0)
                    {
                        sb.append(", ");
                    }
                    sb.append("rec.");
                    sb.append(InterfaceTools.changeGetterNmae(
                        keyItem.getName(), keyItem.getType() == FieldType.BOOLEAN
                    ));
                    sb.append("()");
                }
                
                out(baos, getText("list 4",
                    "classNameJp", classNameJp,
                    "primaryKeyGetMethods", sb.toString(),
                    "mstName", mstName, "loggerComment", loggerComment
                ));
                
                // The row-data loop walks only the listed items. Select columns always use the
                // non-boolean getter name, while other columns pass whether the item is BOOLEAN.
                for (Integer itemId : itemIdLists)
                {
                    AttributeData useList = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useList"
                    );
                    if (useList == null || useList.getValueBoolean())
                    {
                        InterfaceDataItem item = interfaceData.getItem(itemId);
                        AttributeData controlType = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                        );
                        if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                        {
                            if ("select".equals(controlType.getValue()))
                            {
                                out(baos, getText("list set select data",
                                    "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                        item.getName(), false
                                    )
                                ));
                            }
                            else
                            {
                                out(baos, getText("list set data",
                                    "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                        item.getName(), item.getType() == FieldType.BOOLEAN
                                    )
                                ));
                            }
                        }
                    }
                }
                
                out(baos, getText("list 5",
                    "classNameJp", classNameJp, "mstName", mstName, "loggerComment", loggerComment
                ));
                
                // Flushing a ByteArrayOutputStream does nothing; the bytes are already in the
                // buffer.
                baos.flush();
            }
            finally
            {
                if (baos != null)
                {
                    baos.close();
                }
            }
            
            return baos.toByteArray();
        }
        catch (IOException e)
        {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }
    
    /**
     * 照会Javaソースを作成します
     * 
     * @param interfaceData インターフェース情報
     * @param parameterItemIds 対象項目ID
     * @param packageName パッケージ名
     * @param primaryKeyItemList 主キーリスト
     * @param logout ログ出力コード
     * @return Javaソースファイルのバイト配列
     * @throws InterfaceException その他の例外
     */
    protected byte[] createReferenceJava(
        InterfaceData interfaceData, Integer[] parameterItemIds,
        String packageName, List<InterfaceDataItem> primaryKeyItemList, boolean logout
    ) throws IOException, InterfaceException
    {
        // Items shown on the reference screen, where a missing useRef attribute counts as shown.
        // Unlike the list builder, every later loop here walks this narrowed array.
        List<Integer> itemIdRef = new LinkedList<Integer>();
        for (Integer paramItemId : parameterItemIds)
        {
            AttributeData useRef = interfaceData.getAttribute(
                paramItemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useRef"
            );
            if (useRef == null || useRef.getValueBoolean())
            {
                itemIdRef.add(paramItemId);
            }
        }
        Integer[] itemIds = itemIdRef.toArray(new Integer[0]);
        
        String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
        String classNameJp = interfaceData.getNameJp() + " 照会画面";
        String loggerComment = logout ? "" : "//";
        
        // 出力処理
        ByteArrayOutputStream baos = null;

        try
        {
            try
            {
                baos = new ByteArrayOutputStream();

                if (packageName != null && packageName.length() > 0)
                {
                    out(baos, getText("ref package",
                        "package", packageName
                    ));
                }

                // The reference screen has no search section, so no checks or error-return text
                // are written in this builder.
                out(baos, getText("ref 1",
                    "mstName", mstName, "classNameJp", classNameJp, "loggerComment", loggerComment
                ));
                
                // selectリスト作成
                for (Integer itemId : itemIds)
                {
                    // Every select item on the screen gets a map definition here and selector text
                    // below; there is no search or list variant.
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        out(baos, getText("ref select list map def",
                            "name", item.getName()
                        ));
                    }
                }

                out(baos, getText("ref 1.5",
                    "mstName", mstName, "loggerComment", loggerComment
                ));


                // セレクタ設定
                
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        // Same zero string as the list builder: length minus one '0' characters,
                        // or empty for length 1 or less.
                        String zero = chars("0", (int)item.getLength()-1);
                        
                        out(baos, getText("ref setSelecter",
                            "name", item.getName(), "nameJp", item.getNameJp(),
                            "zero", zero
                        ));
                    }
                }
                
                // 書式設定
                out(baos, getText("ref setFormat start"));
                
                // Same format rules as the list screen without the search condition. Any text or
                // textarea item on this screen gets a date, time or BigDecimal format.
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                    {
                        if (controlType != null && canUseFreeInputTextCtrlSet.contains(controlType.getValue()))
                        {
                            if (item.getType() == FieldType.DATE)
                            {
                                out(baos, getText("ref setFormat",
                                    "name", item.getName(), "format", "new DateFieldFormat(\"yyyy/MM/dd\")"
                                ));
                            }
                            else if (item.getType() == FieldType.TIME)
                            {
                                out(baos, getText("ref setFormat",
                                    "name", item.getName(), "format", "new TimeFieldFormat(\"HH:mm:ss\")"
                                ));
                            }
                            else if (item.getType() == FieldType.DATE_TIME)
                            {
                                out(baos, getText("ref setFormat",
                                    "name", item.getName(), "format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
                                ));
                            }
                            else if (item.getType() == FieldType.NUM)
                            {
                                // BigDecimalの場合：
                                if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength()))
                                {
                                    // Integer digit count; only 1 to 50 integer digits produce a
                                    // NumericFieldFormat.
                                    long seisuubu = item.getLength() - item.getSubLength();
                                    if (seisuubu <= 50 && seisuubu > 0)
                                    {
                                        String formatStr = null;
                                        if (item.getSubLength() <= 0)
                                        {
                                            formatStr = chars("#", (int)seisuubu-1) + "0";
                                        }
                                        else
                                        {
                                            formatStr = chars("#", (int)seisuubu-1) + "0." + chars("0", item.getSubLength());
                                        }
                                        out(baos, getText("ref setFormat",
                                            "name", item.getName(), "format", "new NumericFieldFormat(\"" + formatStr + "\")"
                                        ));
                                    }
                                }
                            }
                        }
                    }
                }
                
                out(baos, getText("ref 2",
                    "mstName", mstName
                ));
                
                // For each key, setParameter stores a 'type' value that getVoType derives from the
                // key's type, length and subLength. It is called before that key's text is
                // produced, and the key's setter name comes from changeSetterNmae.
                for (InterfaceDataItem item : primaryKeyItemList)
                {
                    // タイプ
                    setParameter(
                        "type", InterfaceTools.getVoType(
                            item.getType(), item.getLength(), item.getSubLength()
                        )
                    );
                    
                    out(baos, getText("ref primary key set",
                        "name", item.getName(), "setMethodName", InterfaceTools.changeSetterNmae(item.getName())
                    ));
                }
                
                // Key values are set before 'ref get record' is written, which is followed by the
                // per-item data lines.
                out(baos, getText("ref get record",
                    "mstName", mstName
                ));
                
                // Checks useRef again, holding it in a variable named useList. Select items use
                // the non-boolean getter name.
                for (Integer itemId : itemIds)
                {
                    AttributeData useList = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useRef"
                    );
                    if (useList == null || useList.getValueBoolean())
                    {
                        InterfaceDataItem item = interfaceData.getItem(itemId);
                        AttributeData controlType = interfaceData.getAttribute(
                            itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                        );
                        if (controlType != null && !"nonUse".equalsIgnoreCase(controlType.getValue()))
                        {
                            if ("select".equals(controlType.getValue()))
                            {
                                out(baos, getText("ref set select data",
                                    "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                        item.getName(), false
                                    )
                                ));
                            }
                            else
                            {
                                out(baos, getText("ref set data",
                                    "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                        item.getName(), item.getType() == FieldType.BOOLEAN
                                    )
                                ));
                            }
                        }
                    }
                }

                out(baos, getText("ref 3",
                    "classNameJp", classNameJp, "mstName", mstName, "loggerComment", loggerComment
                ));

                baos.flush();
            }
            finally
            {
                if (baos != null)
                {
                    baos.close();
                }
            }

            return baos.toByteArray();
        }
        catch (IOException e)
        {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }
    
    /**
     * 新規Javaソースを作成します
     * 
     * @param interfaceData インターフェース情報
     * @param parameterItemIds 対象項目ID
     * @param packageName パッケージ名
     * @param primaryKeyItemList 主キーリスト
     * @param logout ログ出力コード
     * @return Javaソースファイルのバイト配列
     * @throws InterfaceException その他の例外
     */
    protected byte[] createInsertJava(
        InterfaceData interfaceData, Integer[] parameterItemIds,
        String packageName, List<InterfaceDataItem> primaryKeyItemList, boolean logout
    ) throws IOException, InterfaceException
    {
        // 使用する項目
        List<Integer> itemIdIns = new LinkedList<Integer>();
        // Items on the insert screen, where a missing useIns attribute counts as used.
        for (Integer paramItemId : parameterItemIds)
        {
            AttributeData useIns = interfaceData.getAttribute(
                paramItemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useIns"
            );
            if (useIns == null || useIns.getValueBoolean())
            {
                itemIdIns.add(paramItemId);
            }
            
        }
        Integer[] itemIds = itemIdIns.toArray(new Integer[0]);
        
        String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
        String classNameJp = interfaceData.getNameJp() + " 新規画面";
        // The same logging switch as the other builders: empty when logout is on, the line-comment
        // marker when it is off.
        String loggerComment = logout ? "" : "//";
        
        // 出力処理
        ByteArrayOutputStream baos = null;

        try
        {
            try
            {
                baos = new ByteArrayOutputStream();

                // Package text is skipped for a null or empty packageName, as in the other
                // builders.
                if (packageName != null && packageName.length() > 0)
                {
                    out(baos, getText("ins package",
                        "package", packageName
                    ));
                }

                out(baos, getText("ins 1",
                    "mstName", mstName, "classNameJp", classNameJp, "loggerComment", loggerComment
                ));
                
                // selectリスト作成
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        out(baos, getText("ins select list map def",
                            "name", item.getName()
                        ));
                    }
                }

                out(baos, getText("ins 2",
                    "mstName", mstName, "loggerComment", loggerComment
                ));


                // 妥当性入力チェック
                int checkerCount = 0;
                // Builds the per-item validation lines. For one item they come in this order:
                // required, then length and character checks or numeric type and range or
                // date/time type, then the item's own check. checkerCount only decides whether the
                // error-return text follows.
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    AttributeData dokujiItemCheck = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "dokujiCheck"
                    );

                    // A required check needs a text, textarea or select control and notNull set
                    // under an attached storage plugin. With both storage plugins attached, either
                    // notNull being true is enough, because flg is OR-ed.
                    if (controlType != null && canUseRequiredCheckCtrlSet.contains(controlType.getValue()))
                    {
                        boolean flg = false;
                        
                        if (interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator"))
                        {
                            AttributeData required = interfaceData.getAttribute(
                                itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "notNull"
                            );
                            flg |= (required != null && required.getValueBoolean());
                        }
                        
                        if (interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator"))
                        {
                            AttributeData required = interfaceData.getAttribute(
                                itemId, "jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator", "notNull"
                            );
                            flg |= (required != null && required.getValueBoolean());
                        }
                        
                        if (flg)
                        {
                            checkerCount++;
                            out(baos, getText("ins addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.required"
                            ));
                        }
                        
                    }
                    
                    if (controlType != null && canUseFreeInputTextCtrlSet.contains(controlType.getValue()))
                    {
                        if (item.getType() == FieldType.STRING)
                        {
                            // The length check is skipped for length 0 or less. underLengthNg true
                            // writes the JUST form with the item length; otherwise the RANGE form
                            // from 0 to the length. Example: length 10 gives new
                            // PirkaCheckerLength(PirkaCheckerLength.RANGE, 0, 10).
                            if (item.getLength() > 0)
                            {
                                AttributeData underLengthNg = interfaceData.getAttribute(
                                    itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "underLengthNg"
                                );
                                checkerCount++;
                                if (underLengthNg != null && underLengthNg.getValueBoolean())
                                {
                                    out(baos, getText("ins addCheck",
                                        "name", item.getName(), "checker",
                                        "new PirkaCheckerLength(PirkaCheckerLength.JUST, " + item.getLength()+ ")"
                                    ));
                                }
                                else
                                {
                                    out(baos, getText("ins addCheck",
                                        "name", item.getName(), "checker",
                                        "new PirkaCheckerLength(PirkaCheckerLength.RANGE, 0, " + item.getLength()+ ")"
                                    ));
                                }
                            }
                            
                            // stringChaeck is looked up in stringCheckerMap. A missing attribute,
                            // unknown value or empty mapping writes nothing.
                            AttributeData stringChaeck = interfaceData.getAttribute(
                                itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "stringChaeck"
                            );
                            if (stringChaeck != null)
                            {
                                String checkStr = stringCheckerMap.get(stringChaeck.getValue());
                                if (checkStr != null && checkStr.length() > 0)
                                {
                                    checkerCount++;
                                    out(baos, getText("ins addCheck",
                                        "name", item.getName(), "checker",
                                        "new PirkaCheckerString(" + checkStr + ")"
                                    ));
                                }
                            }
                        }
                        else if (item.getType() == FieldType.NUM)
                        {
                            // NUM items get two lines each: the type checker and a range from
                            // makeIntRangeCheck, makeLongRangeCheck or makeBigDecimalRangeCheck.
                            // checkerCount rises once for the pair.
                            if (InterfaceTools.isIntType(item.getLength(), item.getSubLength()))
                            {
                                checkerCount++;
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.intValue"
                                ));
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", makeIntRangeCheck(item.getLength())
                                ));
                            }
                            else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength()))
                            {
                                checkerCount++;
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.longValue"
                                ));
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", makeLongRangeCheck(item.getLength())
                                ));
                            }
                            else
                            {
                                checkerCount++;
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.numeric"
                                ));
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", makeBigDecimalRangeCheck(item.getLength(), item.getSubLength())
                                ));
                            }
                        }
                        else if (item.getType() == FieldType.DATE)
                        {
                            checkerCount++;
                            out(baos, getText("ins addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.date"
                            ));
                        }
                        else if (item.getType() == FieldType.TIME)
                        {
                            checkerCount++;
                            out(baos, getText("ins addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.time"
                            ));
                        }
                        else if (item.getType() == FieldType.DATE_TIME)
                        {
                            checkerCount++;
                            out(baos, getText("ins addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.datetime"
                            ));
                        }

                        // 独自チェックの記述
                        if (dokujiItemCheck != null && dokujiItemCheck.getValueBoolean())
                        {
                            // An item with dokujiCheck true gets the 'ins addCheck dokuji' text in
                            // addition to its other checks. It sits inside the free-text block, so
                            // only text and textarea items can get it.
                            checkerCount++;
                            out(baos, getText("ins addCheck dokuji",
                                "name", item.getName(), "checker", "PirkaChecker.datetime"
                            ));
                        }
                    }

                }
                if (checkerCount > 0)
                {
                    // Written only when some check was added. A screen whose items are all select
                    // or checkbox without notNull gets no error-return text.
                    out(baos, getText("ins addErrorCheckReturner"));
                }
                
                
                // 入力項目正式名称チェック
                out(baos, getText("ins setOfficialFieldName start"));

                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    // Official names cover every input control including checkbox, which is wider
                    // than the set of items that get checks.
                    if (controlType != null && canUseInputDataCtrlSet.contains(controlType.getValue()))
                    {
                        out(baos, getText("ins setOfficialFieldName",
                            "name", item.getName(), "nameJp", item.getNameJp()
                        ));
                    }
                }
                
                
                // セレクタ設定
                out(baos, getText("ins setSelecter start"));
                
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        // Every select item on the insert screen gets selector text; the zero
                        // string is length minus one '0' characters.
                        String zero = chars("0", (int)item.getLength()-1);
                        
                        out(baos, getText("ins setSelecter",
                            "name", item.getName(), "nameJp", item.getNameJp(),
                            "zero", zero
                        ));
                    }
                }
                
                // 書式設定
                out(baos, getText("ins setFormat start"));
                    
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    // Formats cover text and textarea items only, with the same date, time and
                    // BigDecimal rules as the list and reference builders.
                    if (controlType != null && canUseFreeInputTextCtrlSet.contains(controlType.getValue()))
                    {
                        if (item.getType() == FieldType.DATE)
                        {
                            out(baos, getText("ins setFormat",
                                "name", item.getName(), "format", "new DateFieldFormat(\"yyyy/MM/dd\")"
                            ));
                        }
                        else if (item.getType() == FieldType.TIME)
                        {
                            out(baos, getText("ins setFormat",
                                "name", item.getName(), "format", "new TimeFieldFormat(\"HH:mm:ss\")"
                            ));
                        }
                        else if (item.getType() == FieldType.DATE_TIME)
                        {
                            out(baos, getText("ins setFormat",
                                "name", item.getName(), "format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
                            ));
                        }
                        else if (item.getType() == FieldType.NUM)
                        {
                            // BigDecimalの場合：
                            if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength()))
                            {
                                // Integer digit count; outside 1 to 50 no numeric format is
                                // written.
                                long seisuubu = item.getLength() - item.getSubLength();
                                if (seisuubu <= 50 && seisuubu > 0)
                                {
                                    String formatStr = null;
                                    if (item.getSubLength() <= 0)
                                    {
                                        formatStr = chars("#", (int)seisuubu-1) + "0";
                                    }
                                    else
                                    {
                                        formatStr = chars("#", (int)seisuubu-1) + "0." + chars("0", item.getSubLength());
                                    }
                                    out(baos, getText("ins setFormat",
                                        "name", item.getName(), "format", "new NumericFieldFormat(\"" + formatStr + "\")"
                                    ));
                                }
                            }
                        }
                    }
                }

                out(baos, getText("ins 3",
                    "classNameJp", classNameJp, "mstName", mstName, "loggerComment", loggerComment
                ));

            }
            finally
            {
                if (baos != null)
                {
                    baos.close();
                }
            }

            return baos.toByteArray();
        }
        catch (IOException e)
        {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }
    
    /**
     * 修正Javaソースを作成します
     * 
     * @param interfaceData インターフェース情報
     * @param parameterItemIds 対象項目ID
     * @param packageName パッケージ名
     * @param primaryKeyItemList 主キーリスト
     * @param logout ログ出力コード
     * @return Javaソースファイルのバイト配列
     * @throws InterfaceException その他の例外
     */
    protected byte[] createUpdateJava(
        InterfaceData interfaceData, Integer[] parameterItemIds,
        String packageName, List<InterfaceDataItem> primaryKeyItemList, boolean logout
    ) throws IOException, InterfaceException
    {
        // itemIdsSet mirrors itemIdUp so the final loop, which walks the full parameterItemIds,
        // can test screen membership. An item is kept when it has a used control and useUp is
        // missing or true.
        HashSet<Integer> itemIdsSet = new HashSet<Integer>();
        List<Integer> itemIdUp = new LinkedList<Integer>();
        for (Integer paramItemId : parameterItemIds)
        {
            AttributeData controlType = interfaceData.getAttribute(
                paramItemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
            );
            if (controlType != null && !"nonUse".equals(controlType.getValue()))
            {
                AttributeData useUp = interfaceData.getAttribute(
                    paramItemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "useUp"
                );
                if (useUp == null || useUp.getValueBoolean())
                {
                    itemIdUp.add(paramItemId);
                    itemIdsSet.add(paramItemId);
                }
            }
        }
        // Every id in itemIds has a non-null controlType, because of the test above; later loops
        // read controlType.getValue() without a null test on that basis.
        Integer[] itemIds = itemIdUp.toArray(new Integer[0]);
        
        String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
        String classNameJp = interfaceData.getNameJp() + " 更新画面";
        // Logging switch for the update templates, as in the other builders.
        String loggerComment = logout ? "" : "//";
        
        // 出力処理
        ByteArrayOutputStream baos = null;

        try
        {
            try
            {
                baos = new ByteArrayOutputStream();

                // Package text only for a non-empty packageName.
                if (packageName != null && packageName.length() > 0)
                {
                    out(baos, getText("up package",
                        "package", packageName
                    ));
                }

                // Section order: header, select map definitions, 'up 2', checks, field names,
                // selectors, formats, 'up 3', initial values, 'up 4', value reads, 'up 5'.
                out(baos, getText("up 1",
                    "mstName", mstName, "classNameJp", classNameJp, "loggerComment", loggerComment
                ));
                
                // selectリスト作成
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        out(baos, getText("up select list map def",
                            "name", item.getName()
                        ));
                    }
                }

                out(baos, getText("up 2",
                    "mstName", mstName, "loggerComment", loggerComment
                ));


                // 妥当性入力チェック
                int checkerCount = 0;
                // Items whose noInputUp attribute is missing or true are skipped for validation.
                // Only items that carry noInputUp set to false get checks on the update screen.
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData noInputUp = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "noInputUp"
                    );
                    if (noInputUp == null || noInputUp.getValueBoolean()) { continue; }

                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    AttributeData dokujiItemCheck = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "dokujiCheck"
                    );
                    // The required rule is the same as for insert: a text, textarea or select
                    // control, plus notNull true under either attached storage plugin.
                    if (controlType != null && canUseRequiredCheckCtrlSet.contains(controlType.getValue()))
                    {
                        boolean flg = false;
                        
                        if (interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator"))
                        {
                            AttributeData required = interfaceData.getAttribute(
                                itemId, "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator", "notNull"
                            );
                            flg |= (required != null && required.getValueBoolean());
                        }
                        
                        if (interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator"))
                        {
                            AttributeData required = interfaceData.getAttribute(
                                itemId, "jp.quaverex.pirka.iop.tool.core.plugin.file.gae#GaeDaoFileCreator", "notNull"
                            );
                            flg |= (required != null && required.getValueBoolean());
                        }
                        
                        if (flg)
                        {
                            checkerCount++;
                            out(baos, getText("up addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.required"
                            ));
                        }
                        
                    }
                    
                    // Free-text items get length, character, numeric type and range, or date/time
                    // checks exactly as on the insert screen.
                    if (controlType != null && canUseFreeInputTextCtrlSet.contains(controlType.getValue()))
                    {
                        if (item.getType() == FieldType.STRING)
                        {
                            if (item.getLength() > 0)
                            {
                                AttributeData underLengthNg = interfaceData.getAttribute(
                                    itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "underLengthNg"
                                );
                                checkerCount++;
                                if (underLengthNg != null && underLengthNg.getValueBoolean())
                                {
                                    out(baos, getText("up addCheck",
                                        "name", item.getName(), "checker",
                                        "new PirkaCheckerLength(PirkaCheckerLength.JUST, " + item.getLength()+ ")"
                                    ));
                                }
                                else
                                {
                                    out(baos, getText("up addCheck",
                                        "name", item.getName(), "checker",
                                        "new PirkaCheckerLength(PirkaCheckerLength.RANGE, 0, " + item.getLength()+ ")"
                                    ));
                                }
                            }
                            
                            AttributeData stringChaeck = interfaceData.getAttribute(
                                itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "stringChaeck"
                            );
                            // An unknown or empty stringChaeck value writes no character check.
                            if (stringChaeck != null)
                            {
                                String checkStr = stringCheckerMap.get(stringChaeck.getValue());
                                if (checkStr != null && checkStr.length() > 0)
                                {
                                    checkerCount++;
                                    out(baos, getText("up addCheck",
                                        "name", item.getName(), "checker",
                                        "new PirkaCheckerString(" + checkStr + ")"
                                    ));
                                }
                            }
                        }
                        else if (item.getType() == FieldType.NUM)
                        {
                            // NUM items get the type checker and a range line; as in insert,
                            // checkerCount rises once for the pair.
                            if (InterfaceTools.isIntType(item.getLength(), item.getSubLength()))
                            {
                                checkerCount++;
                                out(baos, getText("up addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.intValue"
                                ));
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", makeIntRangeCheck(item.getLength())
                                ));
                            }
                            else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength()))
                            {
                                checkerCount++;
                                out(baos, getText("up addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.longValue"
                                ));
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", makeLongRangeCheck(item.getLength())
                                ));
                            }
                            else
                            {
                                checkerCount++;
                                out(baos, getText("up addCheck",
                                    "name", item.getName(), "checker", "PirkaChecker.numeric"
                                ));
                                out(baos, getText("ins addCheck",
                                    "name", item.getName(), "checker", makeBigDecimalRangeCheck(item.getLength(), item.getSubLength())
                                ));
                            }
                        }
                        else if (item.getType() == FieldType.DATE)
                        {
                            checkerCount++;
                            out(baos, getText("up addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.date"
                            ));
                        }
                        else if (item.getType() == FieldType.TIME)
                        {
                            checkerCount++;
                            out(baos, getText("up addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.time"
                            ));
                        }
                        else if (item.getType() == FieldType.DATE_TIME)
                        {
                            checkerCount++;
                            out(baos, getText("up addCheck",
                                "name", item.getName(), "checker", "PirkaChecker.datetime"
                            ));
                        }

                        // 独自チェックの記述
                        if (dokujiItemCheck != null && dokujiItemCheck.getValueBoolean())
                        {
                            checkerCount++;
                            out(baos, getText("up addCheck dokuji",
                                "name", item.getName(), "checker", "PirkaChecker.datetime"
                            ));
                        }
                    }

                }
                if (checkerCount > 0)
                {
                    // Written only when at least one check line was added above.
                    out(baos, getText("up addErrorCheckReturner"));
                }
                
                // 入力項目正式名称チェック
                out(baos, getText("up setOfficialFieldName start"));

                // Same noInputUp rule as the checks: official field names are written only for
                // items with noInputUp present and false.
                for (Integer itemId : itemIds)
                {
                    AttributeData noInputUp = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "noInputUp"
                    );
                    if (noInputUp == null || noInputUp.getValueBoolean()) { continue; }
                    
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null && canUseInputDataCtrlSet.contains(controlType.getValue()))
                    {
                        out(baos, getText("up setOfficialFieldName",
                            "name", item.getName(), "nameJp", item.getNameJp()
                        ));
                    }
                }
                
                // セレクタ設定
                out(baos, getText("up setSelecter start"));
                
                // Every select item on the update screen gets selector text, including
                // display-only ones, because this loop does not look at noInputUp.
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    if (controlType != null
                        && "select".equals(controlType.getValue()))
                    {
                        // zero is length minus one '0' characters, empty for length 1 or less.
                        String zero = chars("0", (int)item.getLength()-1);
                        
                        out(baos, getText("up setSelecter",
                            "name", item.getName(), "nameJp", item.getNameJp(),
                            "zero", zero
                        ));
                    }
                }
                
                // 書式設定
                out(baos, getText("up setFormat start"));
                    
                for (Integer itemId : itemIds)
                {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    // Format rules match the insert screen and apply to all text and textarea
                    // items regardless of noInputUp.
                    if (controlType != null && canUseFreeInputTextCtrlSet.contains(controlType.getValue()))
                    {
                        if (item.getType() == FieldType.DATE)
                        {
                            out(baos, getText("up setFormat",
                                "name", item.getName(), "format", "new DateFieldFormat(\"yyyy/MM/dd\")"
                            ));
                        }
                        else if (item.getType() == FieldType.TIME)
                        {
                            out(baos, getText("up setFormat",
                                "name", item.getName(), "format", "new TimeFieldFormat(\"HH:mm:ss\")"
                            ));
                        }
                        else if (item.getType() == FieldType.DATE_TIME)
                        {
                            out(baos, getText("up setFormat",
                                "name", item.getName(), "format", "new TimeFieldFormat(\"yyyy/MM/dd HH:mm:ss\")"
                            ));
                        }
                        else if (item.getType() == FieldType.NUM)
                        {
                            // BigDecimalの場合：
                            if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength()))
                            {
                                // Integer digit count; only 1 to 50 integer digits produce a
                                // NumericFieldFormat.
                                long seisuubu = item.getLength() - item.getSubLength();
                                if (seisuubu <= 50 && seisuubu > 0)
                                {
                                    String formatStr = null;
                                    if (item.getSubLength() <= 0)
                                    {
                                        formatStr = chars("#", (int)seisuubu-1) + "0";
                                    }
                                    else
                                    {
                                        formatStr = chars("#", (int)seisuubu-1) + "0." + chars("0", item.getSubLength());
                                    }
                                    out(baos, getText("up setFormat",
                                        "name", item.getName(), "format", "new NumericFieldFormat(\"" + formatStr + "\")"
                                    ));
                                }
                            }
                        }
                    }
                }
                
                // 初期表示値設定
                out(baos, getText("up 3"));
                
                // Initial values: an item with noInputUp present and false gets the input variant.
                // Otherwise a select item gets the display-only select variant and any other item
                // the plain display-only variant.
                for (Integer itemId : itemIds)
                {
                    AttributeData noInputUp = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "noInputUp"
                    );
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    
                    AttributeData controlType = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "controlType"
                    );
                    
                    // The condition holds only when noInputUp exists and is false, the same set of
                    // items that received checks above.
                    if (noInputUp != null && (noInputUp == null || !noInputUp.getValueBoolean()))
                    {
                        out(baos, getText("up init set input",
                            "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                item.getName(), item.getType() == FieldType.BOOLEAN
                            )
                        ));
                    }
                    else if ("select".equals(controlType.getValue()))
                    {
                        out(baos, getText("up init set display only select",
                            "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                item.getName(), false
                            )
                        ));
                    }
                    else
                    {
                        out(baos, getText("up init set display only",
                            "name", item.getName(), "getMethod", InterfaceTools.changeGetterNmae(
                                item.getName(), item.getType() == FieldType.BOOLEAN
                            )
                        ));
                    }
                }

                out(baos, getText("up 4",
                    "classNameJp", classNameJp, "mstName", mstName, "loggerComment", loggerComment
                ));
                
                // Walks every enabled item, not just those on the screen. An item on the screen
                // with noInputUp false gets a type-specific read of its submitted value through
                // its setter. Every other item, including nonUse and display-only ones, gets the
                // 'non use or display only' text with both its setter and getter names.
                for (Integer itemId : parameterItemIds)
                {
                    AttributeData noInputUp = interfaceData.getAttribute(
                        itemId, "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator", "noInputUp"
                    );
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    if (itemIdsSet.contains(itemId)
                        && noInputUp != null && (noInputUp == null || !noInputUp.getValueBoolean()))
                    {
                        // NUM follows the same int, long and bigdecimal split used elsewhere. A
                        // type without a case falls to default and writes nothing.
                        switch (item.getType())
                        {
                        case STRING:
                            out(baos, getText("up get value string",
                                "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                            ));
                            break;

                        case NUM:
                            if (InterfaceTools.isIntType(item.getLength(), item.getSubLength()))
                            {
                                out(baos, getText("up get value int",
                                    "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                                ));
                            }
                            else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength()))
                            {
                                out(baos, getText("up get value long",
                                    "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                                ));
                            }
                            else
                            {
                                out(baos, getText("up get value bigdecimal",
                                    "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                                ));
                            }
                            break;

                        case DATE:
                            out(baos, getText("up get value date",
                                "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                            ));
                            break;

                        case TIME:
                            out(baos, getText("up get value time",
                                "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                            ));
                            break;

                        case DATE_TIME:
                            out(baos, getText("up get value timestamp",
                                "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                            ));
                            break;

                        case BOOLEAN:
                            out(baos, getText("up get value boolean",
                                "setMethod", InterfaceTools.changeSetterNmae(item.getName()), "name", item.getName()
                            ));
                            break;

                        default:
                            break;
                        }

                    }
                    else
                    {
                        out(baos, getText("up get value non use or display only",
                            "setMethod", InterfaceTools.changeSetterNmae(item.getName()), 
                            "getMethod", InterfaceTools.changeGetterNmae(
                                item.getName(), item.getType() == FieldType.BOOLEAN
                            )
                        ));
                    }
                }

                // Closing text for the update class, written after all value-read lines.
                out(baos, getText("up 5",
                    "classNameJp", classNameJp, "mstName", mstName, "loggerComment", loggerComment
                ));

            }
            finally
            {
                if (baos != null)
                {
                    baos.close();
                }
            }

            return baos.toByteArray();
        }
        catch (IOException e)
        {
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }
    
    /**
     * 繰り返し文字列を生成
     * @param str 文字
     * @param len 繰返回数
     * @return 繰り返し文字列
     */
    protected String chars(String str, int len)
    {
        // Repeats str len times; a len of 0 or less gives an empty string. Example: chars("#", 4)
        // is '####'.
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<len; i++) { sb.append(str); }
        return sb.toString();
    }
    
    /**
     * int型の数値チェックを生成
     * @param length 項目長
     * @return 生成結果
     */
    protected String makeIntRangeCheck(long length)
    {
        // The bounds are length nines with opposite signs; length 4 gives new
        // PirkaCheckerNumericRange(-9999, 9999). In this file it is called only for items that
        // InterfaceTools.isIntType accepts.
        String max = chars("9", (int)length);
        StringBuilder sb = new StringBuilder();
        sb.append("new PirkaCheckerNumericRange(-");
        sb.append(max);
        sb.append(", ");
        sb.append(max);
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * long型の数値チェックを生成
     * @param length 項目長
     * @return 生成結果
     */
    protected String makeLongRangeCheck(long length)
    {
        // Same bounds with an L suffix so the generated literals are long; length 12 gives
        // -999999999999L and 999999999999L.
        String max = chars("9", (int)length);
        StringBuilder sb = new StringBuilder();
        sb.append("new PirkaCheckerNumericRange(-");
        sb.append(max);
        sb.append("L, ");
        sb.append(max);
        sb.append("L)");
        return sb.toString();
    }
    
    /**
     * BigDecimal型の数値チェックを生成
     * @param length 項目長
     * @param subLength 小数桁数
     * @return 生成結果
     */
    protected String makeBigDecimalRangeCheck(long length, int subLength)
    {
        // max starts empty and is assigned in both branches before use.
        String max = "";
        StringBuilder sb = new StringBuilder();
        // When the total length fits int or long with no decimals, the bounds use
        // BigDecimal.valueOf(unscaled, scale). Length 5 with subLength 2 writes
        // BigDecimal.valueOf(-99999L, 2) and BigDecimal.valueOf(99999L, 2), which is -999.99 to
        // 999.99.
        if (InterfaceTools.isIntType(length, 0) || InterfaceTools.isLongType(length, 0))
        {
            max = chars("9", (int)length);
            sb.append("new PirkaCheckerNumericRange(BigDecimal.valueOf(-");
            sb.append(max);
            sb.append("L, ");
            sb.append(subLength);
            sb.append(")");
            sb.append(", ");
            sb.append("BigDecimal.valueOf(");
            sb.append(max);
            sb.append("L, ");
            sb.append(subLength);
            sb.append(")");
            sb.append(")");
        }
        else
        {
            // Otherwise the bounds are decimal strings of length - subLength nines, a point, then
            // subLength nines. When subLength is 0 there is no point.
            if (subLength > 0)
            {
                // Example: length 25 with subLength 3 gives 22 nines, a point, then 999.
                max = chars("9", (int)length - subLength) + "." + chars("9", subLength);
            }
            else
            {
                max = chars("9", (int)length);
            }
            // This branch writes the bounds as decimal strings passed to new BigDecimal, so their
            // digit count is not limited to a long literal. The minus sign goes inside the quotes
            // ahead of max.
            sb.append("new PirkaCheckerNumericRange(new BigDecimal(\"-");
            sb.append(max);
            sb.append("\")");
            sb.append(", ");
            sb.append("new BigDecimal(\"");
            sb.append(max);
            sb.append("\")");
            sb.append(")");
        }
        return sb.toString();
    }
}

/*
 * Generates a Java source file that reads a CSV file shaped like one interface definition, and
 * hands it back as a download image. create looks up the target interface, sets the shared
 * "loggerComment" parse parameter from the logout flag, and then calls createMain. createMain
 * writes named text templates into a byte buffer in this order: package line, part 1, one block
 * per enabled item, part 2, the optional main method, and part 3. When logging code is requested,
 * log4j resources are added and all files are returned as one zip; otherwise the single source
 * file is returned as is.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.csv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * <P>CSVファイル入力用Javaソースコード出力のファイル作成クラスのプラグインです。</P>
 */
public class CsvFileInputJavaFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {
    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** プラグイン名 */
    public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file.csv#CsvFileInputJavaFileCreator";
    /** プラグイン名（日本語） */
    public static final String PLUGIN_NAME_JP = "CSVファイル入力用Javaソースファイル出力";

    /** 属性項目 */
    private static AttributeItem[] attributeItems = new AttributeItem[0];
    /**
     * <P>パラメタ項目<BR>
     * <UL>
     *   <LI>出力対象インターフェース: 出力を行うインターフェース</LI>
     *   <LI>パッケージ名: 出力されるクラスが属するパッケージ名</LI>
     *   <LI>サンプルのmainメソッドも付加する: サンプルのmainメソッドも出力する</LI>
     *   <LI>ログ出力コードの付加: 操作ログ、処理ログ等の出力コードを組み込むか</LI>
     * </UL>
     * </P>
     */
    private static ParameterItem[] parameterItems = new ParameterItem[] {
        new ParameterSimpleItem(
                "targetInterface",
                "出力を行うインターフェース",
                "出力対象のインターフェースを指定します",
                ParameterType.INTERFACE,
                0, null,
                new ParameterChecker() {
                    // Runs on the raw value of the target-interface parameter, and a null or
                    // zero-length string is rejected with an InterfaceException, so an interface
                    // must be chosen.
                    @Override
                    public void check(String value) throws InterfaceException {
                        if (null == value || value.length() <= 0) throw new InterfaceException("未入力です");
                    }
                }),
        new ParameterSimpleItem(
                "package",
                "パッケージ名",
                "出力されるクラスが属するパッケージ名を入力します",
                ParameterType.TEXT,
                null, null),
        new ParameterSimpleItem(
                "mainFlag",
                "サンプルのmainメソッドも付加する",
                "出力するソースファイルにサンプルのmainメソッドを付加するときはチェックします",
                ParameterType.CHECK,
                new ParameterData(false), null),
        new ParameterSimpleItem(
                "logout",
                "ログ出力コードを付加",
                "操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
                ParameterType.CHECK,
                new ParameterData(true), null)
    };

    /**
     * <P>コンストラクタです。</P>
     * @throws InterfaceException プラグインの登録に失敗した場合
     */
    public CsvFileInputJavaFileCreator() throws InterfaceException {
        // Registers this instance as a FILE_CREATOR plugin under PLUGIN_NAME and its Japanese
        // display name; the three boolean flags are passed unchanged to the base class.
        super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, false, true, true);
    }

    /**
     * Returns the static array itself, so every instance and every caller share the same four
     * parameter definitions.
     */
    @Override
    public ParameterItem[] getParameterItems() {
        return parameterItems;
    }

    /**
     * The attribute array is empty, so this plugin offers no attributes.
     */
    @Override
    public AttributeItem[] getAttributeItems() {
        return attributeItems;
    }

    @Override
    public String getComment() {
        return "CSVファイル入力用Javaソースファイルを出力します";
    }

    @Override
    public String getAttributeComment() {
        return "";
    }

    @Override
    public String getParameterComment() {
        return "CSVファイル入力用Javaソースファイルを出力します。";
    }

    /**
     * Adds nothing to errrorKeyList and throws nothing; the only input check is the per-item
     * checker on the target interface.
     */
    @Override
    public void checkParameter(
            HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject,
            List<String> errrorKeyList) throws InterfaceException {
    }

    @Override
    public AttributeFileImage create(
            HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject) throws InterfaceException {
        // 値の取得
        int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        // dataMap must hold an entry for all four parameter names, because a missing key makes get
        // return null and the getter call then throws a NullPointerException.
        String packageName = dataMap.get("package").getValue();
        boolean mainFlag = dataMap.get("mainFlag").getValueBoolean();
        boolean logout = dataMap.get("logout").getValueBoolean();

        // インターフェース取得
        InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
        // An unknown interface id stops here, before any parse parameter is set or any file is
        // built; createMain repeats the same lookup because it reads its own inputs from dataMap.
        if (null == interfaceData) throw new InterfaceException("インターフェースの取得に失敗しました");

        // クラス名変更
        String mntMast = InterfaceTools.changeClassNmae(interfaceData.getName());

        // パースパラメータ設定
        this.setCommonParameter("loggerComment", logout ? "" : "//");

        // ファイル
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        // loggerComment was set just above to "" with logging on and "//" with it off, and it is
        // set before createMain so that value is in place when that method fetches its templates.
        try {
            // The source file name is the converted interface name plus "CsvFileIn.java"; for
            // mntMast "Foo" it is "FooCsvFileIn.java".
            fileMap.put(mntMast + "CsvFileIn.java", this.createMain(dataMap, interfaceProject));
            if (logout) {
                // With logging on, the log4j jar, its properties file and a readme are loaded from
                // classpath resources and placed beside the source, which gives four entries.
                fileMap.put("log4j-1.2.16.jar", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
                fileMap.put("log4j.properties", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
                fileMap.put("readMeLog.txt", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
            }
            // The entry count decides the output form: with logout false there is one entry,
            // returned under its own name, and with logout true the four entries are zipped, for
            // example as "FooCsvFileIn.zip".
            if (fileMap.size() == 1) {
                // 1ファイルの場合
                String fileName = fileMap.keySet().toArray(new String[0])[0];
                // The key set holds exactly one name at this point, so element 0 of its array is
                // the source file name.
                return new AttributeFileImage(fileName, fileMap.get(fileName));
            } else {
                // 2ファイル以上の場合
                return new AttributeFileImage(mntMast + "CsvFileIn.zip", createZipImage(fileMap));
            }
        } catch (IOException e) {
            // An IOException from createMain or from a resource read is replaced by an
            // InterfaceException with a fixed message, so callers only need to handle
            // InterfaceException.
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * <P>メインJavaファイルを作成します。</P>
     * @param dataMap パラメタマップ
     * @param interfaceProject インターフェースプロジェクト
     * @return ファイルバイナリ
     * @throws InterfaceException 処理例外が発生した場合
     * @throws IOException 作成に予期しないエラーが発生した場合
     */
    public byte[] createMain(
            HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject) throws InterfaceException, IOException {
        // 値の取得
        int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        // createMain rereads its inputs from dataMap, so it can also run without create; it does
        // not read logout itself, because create sets loggerComment beforehand.
        String packageName = dataMap.get("package").getValue();
        boolean mainFlag = dataMap.get("mainFlag").getValueBoolean();

        // インターフェース取得
        InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
        if (null == interfaceData) throw new InterfaceException("インターフェースの取得に失敗しました");

        // クラス名変更
        String mntMast = InterfaceTools.changeClassNmae(interfaceData.getName());

        // 作成文字列（ファイル）
        ByteArrayOutputStream baos = null;
        // 項目
        Integer[] enableItems = interfaceData.getEnableItemIdList();

        // baos starts as null so the finally block only closes a stream that was actually created.
        try {
            baos = new ByteArrayOutputStream();

            // パッケージ
            if (null != packageName && packageName.length() > 0) {
                // The package line is written only for a non-null, non-empty name; otherwise the
                // generated class has no package statement and falls in the default package.
                this.out(baos, this.getText("package", new String[] { "package", packageName }));
            }

            // Javaスケルトン-1
            this.out(baos, this.getText(
                    "csv in 1",
                    new String[] {
                            "nameJp", interfaceData.getNameJp(),
                            "mstName", mntMast,
                            "fieldLength", "" + enableItems.length
                    }));

            // 項目ぶんのループ
            for (Integer id : enableItems) {
                // Items are visited in the order of getEnableItemIdList, and the fieldLength value
                // given to part 1 is the length of that list, for example "3" for three enabled
                // items.
                InterfaceDataItem item = interfaceData.getItem(id);
                String setName = InterfaceTools.changeSetterNmae(item.getName());
                // setMethod and length are replaced on each pass before the current item's block
                // is fetched.
                this.setParameter("setMethod", setName);
                this.setParameter("length", "" + item.getLength());
                // One template is chosen per field type, and a type that has no case here writes
                // nothing for that item.
                switch (item.getType()) {
                case STRING:
                    this.out(baos, this.getText("cav in string"));
                    break;
                // The three size checks run in order on length and subLength, and the first that
                // accepts them wins; if none accepts, nothing is written for the item.
                case NUM:
                    // 桁数に応じて int / long / BigDecimal を選ぶ
                    if (InterfaceTools.isIntType(item.getLength(), item.getSubLength())) {
                        this.out(baos, this.getText("cav in int"));
                    } else if (InterfaceTools.isLongType(item.getLength(), item.getSubLength())) {
                        this.out(baos, this.getText("cav in long"));
                    } else if (InterfaceTools.isBigDecimalType(item.getLength(), item.getSubLength())) {
                        this.out(baos, this.getText("cav in bigdecimal"));
                    }
                    break;
                case IMAGE:
                    // イメージにはバイト配列を使う
                    this.out(baos, this.getText("cav in bytes"));
                    break;
                case DATE:
                    this.out(baos, this.getText("cav in date"));
                    break;
                case TIME:
                    this.out(baos, this.getText("cav in time"));
                    break;
                case DATE_TIME:
                    this.out(baos, this.getText("cav in timestamp"));
                    break;
                case BOOLEAN:
                    this.out(baos, this.getText("cav in boolean"));
                    break;
                }
            }

            // Javaスケルトン-2
            this.out(baos, this.getText("csv in 2"));

            // サンプルmainメソッド
            if (mainFlag) {
                // The sample main block is written only when mainFlag is set, and it gets the same
                // class name as part 1.
                this.out(baos, this.getText(
                        "csv in main",
                        new String[] { "mstName", mntMast}));
            }

            // Javaスケルトン-3
            this.out(baos, this.getText("csv in 3"));

            baos.flush();
        }
        finally {
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray below
            // still returns the whole output.
            if (null != baos) baos.close();
        }

        // ファイル作成
        return baos.toByteArray();
    }
}

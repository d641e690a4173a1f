/*
 * Generates a Java source file that writes records shaped like one interface definition to a CSV
 * file, and hands it back as a download image. create looks up the target interface, sets the
 * shared "loggerComment" parse parameter from the logout flag, and calls createMain. createMain
 * writes templates in this order: package line, part 1, a header built from each enabled item's
 * Japanese name, part 2, one data-write block per item using its getter name, part 3, the optional
 * main method, and part 4. When logging code is requested, the source is zipped together with
 * log4j resources; otherwise the single source file is returned.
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
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * <P>CSVファイル出力用Javaソースファイル出力のファイル作成クラスのプラグインです。</P>
 */
public class CsvFileOutputJavaFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {
    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** プラグイン名 */
    public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file.csv#CsvFileOutputJavaFileCreator";
    /** プラグイン名（日本語） */
    public static final String PLUGIN_NAME_JP = "CSVファイル出力用Javaソースファイル出力";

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
                    // A null or zero-length target-interface value is rejected with an
                    // InterfaceException, so an interface must be chosen.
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
    public CsvFileOutputJavaFileCreator() throws InterfaceException {
        // Registers this instance as a FILE_CREATOR plugin under PLUGIN_NAME and its Japanese
        // display name, with the boolean flags passed unchanged to the base class.
        super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, false, true, true);
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public ParameterItem[] getParameterItems() {
        return parameterItems;
    }

    @Override
    public AttributeItem[] getAttributeItems() {
        return attributeItems;
    }

    @Override
    public String getComment() {
        return "CSVファイル出力用Javaソースファイルを出力します";
    }

    @Override
    public String getAttributeComment() {
        return "";
    }

    @Override
    public String getParameterComment() {
        return "CSVファイル出力用Javaソースファイルを出力します。";
    }

    /**
     * Adds nothing to errrorKeyList and throws nothing; the target-interface checker is the only
     * validation.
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
        // dataMap needs an entry for each of the four parameter names, because a missing key leads
        // to a NullPointerException on the getter call.
        String packageName = dataMap.get("package").getValue();
        boolean mainFlag = dataMap.get("mainFlag").getValueBoolean();
        boolean logout = dataMap.get("logout").getValueBoolean();

        // インターフェース取得
        InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
        // An unknown interface id stops here, before loggerComment is set or any file is built.
        if (null == interfaceData) throw new InterfaceException("インターフェースの取得に失敗しました");

        // クラス名変更
        String mntMast = InterfaceTools.changeClassNmae(interfaceData.getName());

        // パースパラメータ設定
        this.setCommonParameter("loggerComment", logout ? "" : "//");

        // ファイル
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        // loggerComment is already set at this point, before createMain fetches any template.
        try {
            // The source is named from the converted interface name, for example
            // "FooCsvFileOut.java" for mntMast "Foo".
            fileMap.put(mntMast + "CsvFileOut.java", this.createMain(dataMap, interfaceProject));
            if (logout) {
                // With logging on, three classpath resources join the source, giving four entries.
                fileMap.put("log4j-1.2.16.jar", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
                fileMap.put("log4j.properties", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
                fileMap.put("readMeLog.txt", this.getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
            }
            // One entry (logout false) is returned under its own name, while four entries are
            // zipped as mntMast plus "CsvFileOut.zip".
            if (fileMap.size() == 1) {
                // 1ファイルの場合
                String fileName = fileMap.keySet().toArray(new String[0])[0];
                // The key set holds exactly one name here, so element 0 is the source file name.
                return new AttributeFileImage(fileName, fileMap.get(fileName));
            } else {
                // 2ファイル以上の場合
                return new AttributeFileImage(mntMast + "CsvFileOut.zip", createZipImage(fileMap));
            }
        } catch (IOException e) {
            // Any IOException becomes an InterfaceException with a fixed message.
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
        // createMain reads its own inputs from dataMap and does not read logout; the logging
        // setting comes from loggerComment.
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

        // baos starts as null so finally closes only a stream that was created.
        try {
            baos = new ByteArrayOutputStream();

            // パッケージ
            if (null != packageName && packageName.length() > 0) {
                // The package line is written only when a non-empty package name was given.
                this.out(baos, this.getText("package", new String[] { "package", packageName }));
            }

            // Javaスケルトン-1
            this.out(baos, this.getText("csv out 1",
                    new String[] {
                            "nameJp", interfaceData.getNameJp(),
                            "mstName", mntMast
                    }));

            // 項目ぶんのループ
            // ヘッダ書き込み
            int cnt = 0;
            // The header follows the order of getEnableItemIdList, the same order the data loop
            // uses, so each column name lines up with its value.
            for (Integer id : enableItems) {
                InterfaceDataItem item = interfaceData.getItem(id);
                // cnt++ > 0 compares before it increments, so a separator goes before every item
                // except the first; three items give header, separator, header, separator, header.
                if (cnt++ > 0) this.out(baos, this.getText("header write cnm"));
                this.out(baos, this.getText("header write", new String[] {"nameJp", item.getNameJp()}));
            }
            // Javaスケルトン-2
            this.out(baos, this.getText("csv out 2", new String[] {"mntMast", mntMast}));
            // データ書き込み
            cnt = 0;
            // cnt was reset to 0 just above so the data row also starts without a leading
            // separator.
            for (Integer id : enableItems) {
                InterfaceDataItem item = interfaceData.getItem(id);
                if (cnt++ > 0) this.out(baos, this.getText("data write cnm"));
                // The second argument to changeGetterNmae is true only for FieldType.BOOLEAN
                // items, so the getter name depends on the field type as well as on the item name.
                this.out(baos, this.getText("data write",
                        new String[] {"getMethod", InterfaceTools.changeGetterNmae(item.getName(), item.getType() == FieldType.BOOLEAN)}));
            }
            // Javaスケルトン-3
            this.out(baos, this.getText("csv out 3"));

            // サンプルmainメソッド
            if (mainFlag) {
                // The sample main block is written only when mainFlag is set, and it gets the same
                // class name as part 1.
                this.out(baos, this.getText(
                        "csv out main",
                        new String[] {"mstName", mntMast}));
            }

            // Javaスケルトン-4
            this.out(baos, this.getText("csv out 4"));

            baos.flush();
            // The array is taken inside try, before finally closes the stream, and closing a
            // ByteArrayOutputStream does not change its contents anyway.
            return baos.toByteArray();
        }
        finally {
            if (null != baos) baos.close();
        }
    }
}

/*
 * Builds a CSV file that lists the enabled item definitions of one interface from a project, as a
 * file-creator plugin. The static parameter items declare five settings: target interface, header
 * line, interface info, character set and line break. The caller passes their values to create in
 * a map keyed by those same names. create resolves the interface, then writes an optional info
 * line, an optional header and one row per enabled item into a byte buffer, encoding each line in
 * the chosen character set. Every field goes through createSafeCsvField for quoting, and the bytes
 * are returned under the interface name plus ".csv".
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.csv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerSimplePlugin;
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
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

/**
 * 指定されたインターフェースの項目定義をCSVファイルとして出力するプラグイン
 */
public class CsvFileCreator extends FileCreatorSampleModelerSimplePlugin {
    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * プラグイン名称<br>
     * プラグインを格納しているパッケージ名 + クラス名
     */
    public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file.csv#CsvFileCreator";

    /**
     * プラグイン名称 日本語
     */
    public static final String PLUGIN_NAME_JP = "インターフェースよりCSVファイル作成";

    /** パラメータアイテム */
    private static ParameterItem[] parameterItems = new ParameterItem[] {
            // 出力対象のインターフェース
            new ParameterSimpleItem(
                    "targetInterface",
                    "出力を行うインターフェース",
                    "出力対象のインターフェースを指定します",
                    ParameterType.INTERFACE, 0, null, new ParameterChecker() {
                        @Override
                        public void check(String value) throws InterfaceException {
                            // Rejects null and the empty string only, so a value made only of
                            // spaces passes this check; the charSet and newLine checkers below
                            // apply the same rule.
                            if (value == null || value.length() <= 0) {
                                throw new InterfaceException("未入力です");
                            }
                        }
                    }),

            // CSVヘッダ行有無
            new ParameterSimpleItem(
                    "existsHeaderLine",
                    "CSVヘッダ行有り",
                    "出力ファイルにCSVヘッダ行を出力するときはチェックします",
                    ParameterType.CHECK, new ParameterData(true), null),

            // インターフェース情報出力有無
            new ParameterSimpleItem(
                    "outputInterfaceInfo",
                    "インターフェースの情報も出力する",
                    "CSVファイルにインターフェースの情報も出力するときはチェックします",
                    ParameterType.CHECK, new ParameterData(false), null),

            // 文字コード選択
            new ParameterSimpleItem("charSet", "文字コード", "出力ファイルの文字コードを選択します",
                    ParameterType.SELECT, new ParameterData("MS932"),
                    new ParameterChecker() {
                        @Override
                        public void check(String value) throws InterfaceException {
                            if (value == null || value.length() <= 0) {
                                throw new InterfaceException("未入力です");
                            }
                        }
                    }, new Selecter("MS932", "SHIFT-JIS"), new Selecter("EUC-JP", "EUC"),
                    new Selecter("UTF8", "UTF8")),

            // 改行コード選択
            new ParameterSimpleItem("newLine", "改行コード", "出力ファイルの改行コードを選択します",
                    ParameterType.SELECT, new ParameterData("CRLF"),
                    new ParameterChecker() {
                        @Override
                        public void check(String value) throws InterfaceException {
                            if (value == null || value.length() <= 0) {
                                throw new InterfaceException("未入力です");
                            }
                        }
                    }, new Selecter("CELF", "CR LF"), new Selecter("CR", "CR"),
                    new Selecter("LF", "LF")),

    };

    /**
     * このプラグインの種類を設定します
     */
    public CsvFileCreator() {
        super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.FILE_CREATOR, false, true, true);
    }

    /**
     * 書き込み系のパラメータアイテムの配列を返します
     */
    @Override
    public ParameterItem[] getParameterItems() {
        return parameterItems;
    }

    /**
     * 属性アイテムの配列を返します
     *
     * @return このプラグインでは属性アイテムを持たないため常にnull
     */
    @Override
    public AttributeItem[] getAttributeItems() {
        return null;
    }

    /**
     * この変換プラグインの総合コメントを返します
     *
     * @return この変換プラグインの総合コメント
     */
    @Override
    public String getComment() {
        return "指定されたインターフェースの内容でCSVファイルを出力します";
    }

    /**
     * 属性値のコメントを返します<br>
     * このプラグインでは属性値を持たないため空文字を返します
     */
    @Override
    public String getAttributeComment() {
        return "";
    }

    /**
     * パラメータのコメントを返します
     */
    @Override
    public String getParameterComment() {
        return "指定されたインターフェースの内容でCSVファイルを出力します。\n" +
                "アタッチされた属性値は出力されません。\n" +
                "出力されたファイルは『CSVファイルからインターフェース作成』で\n" +
                "読み込み可能です。";
    }

    /**
     * パラメータの相関チェックを行います
     *
     * @param dataMap パラメータの各値のMap
     * @param interfaceProject 参照元インターフェースプロジェクト
     * @param errrorKeyList エラー項目のリスト
     */
    @Override
    public void checkParameter(HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject, List<String> errrorKeyList)
            throws InterfaceException {
        // 追加のチェックは無し
    }

    /**
     * CSVファイルの中身を作成します<br>
     *
     * @param dataMap パラメータの各値のMap
     * @param interfaceProject 参照元インターフェースプロジェクト
     */
    @Override
    public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject) throws InterfaceException {
        // Each of the five keys must be in dataMap, because get returning null here would throw a
        // NullPointerException before any output is built.
        int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        boolean existsHeaderLine = dataMap.get("existsHeaderLine").getValueBoolean();
        boolean outputInterfaceInfo = dataMap.get("outputInterfaceInfo").getValueBoolean();
        String charSet = dataMap.get("charSet").getValue();
        String newLine = dataMap.get("newLine").getValue();

        byte[] newLineCode;
        // Matching ignores case, and every value other than LF or CR, including the default
        // "CRLF", falls through to the two-byte CR LF sequence.
        if ("LF".equalsIgnoreCase(newLine)) {
            newLineCode = new byte[] {
                0x0a
            };
        } else if ("CR".equalsIgnoreCase(newLine)) {
            newLineCode = new byte[] {
                0x0d
            };
        } else {
            newLineCode = new byte[] {
                    0x0d, 0x0a
            };
        }

        // A missing id yields null, which is turned into an InterfaceException so that nothing is
        // written for an unknown interface.
        InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
                targetInterfaceId);
        if (interfaceData == null) {
            throw new InterfaceException("インターフェースの取得に失敗しました");
        }

        // 出力ファイルの作成
        StringBuilder sb = new StringBuilder();
        // Declared outside the inner try so the finally block can close it and the later return
        // can still read its bytes.
        ByteArrayOutputStream baos = null;
        try {
            try {
                baos = new ByteArrayOutputStream();

                // インターフェースの基本情報も出力
                if (outputInterfaceInfo) {
                    // The pattern pads the id to at least four digits without truncating, so 12
                    // becomes "0012" while 12345 stays "12345".
                    DecimalFormat fmt = new DecimalFormat("0000");
                    // With name "ORDER", id 12 and Japanese name "注文", this gives "ORDER ( 0012 :
                    // 注文 )", and the two line breaks after it leave a blank line before the header
                    // or data rows.
                    String Info = new StringBuilder().append(
                            interfaceData.getName()).append(" ( ").append(
                            fmt.format(interfaceData.getDataId())).append(" : ").append(
                            interfaceData.getNameJp()).append(" )").toString();
                    // String.getBytes with an unknown charset name throws
                    // UnsupportedEncodingException, an IOException, which the outer catch turns
                    // into an InterfaceException.
                    baos.write(Info.getBytes(charSet));
                    baos.write(newLineCode);
                    baos.write(newLineCode);
                }

                // 「ヘッダ」行の出力
                if (existsHeaderLine) {
                    // The column order here must match the field order written for each item
                    // below: name, Japanese name, type, length and sub-length.
                    StringBuilder hd = new StringBuilder();
                    hd.append(createSafeCsvField("項目名"));
                    hd.append(",");
                    hd.append(createSafeCsvField("項目名(日本語)"));
                    hd.append(",");
                    hd.append(createSafeCsvField("型"));
                    hd.append(",");
                    hd.append(createSafeCsvField("項目長"));
                    hd.append(",");
                    hd.append(createSafeCsvField("小数部長"));
                    baos.write(hd.toString().getBytes(charSet));
                    baos.write(newLineCode);
                }

                // 有効な項目ごとの「データ」行の出力
                for (Integer itemId : interfaceData.getEnableItemIdList()) {
                    InterfaceDataItem item = interfaceData.getItem(itemId);
                    // One builder is reused for every row, so clearing it first stops the previous
                    // row's text from carrying into the next.
                    sb.setLength(0);
                    sb.append(createSafeCsvField(item.getName()));
                    sb.append(',');
                    sb.append(createSafeCsvField(item.getNameJp()));
                    sb.append(',');
                    sb.append(createSafeCsvField(item.getType()));
                    sb.append(',');
                    // Length values are passed as objects, so a null length or sub-length becomes
                    // an empty field rather than an exception.
                    sb.append(createSafeCsvField(item.getLength()));
                    sb.append(',');
                    sb.append(createSafeCsvField(item.getSubLength()));
                    baos.write(sb.toString().getBytes(charSet));
                    baos.write(newLineCode);
                }
                baos.flush();
            } finally {
                if (baos != null) {
                    // Closing a ByteArrayOutputStream has no effect on its contents, so
                    // toByteArray below still returns everything written.
                    baos.close();
                }
            }

            // 生成したバイナリデータを返す
            return new AttributeFileImage(interfaceData.getName() + ".csv", baos
                    .toByteArray());

        } catch (IOException e) {
            // The IOException cause is not attached, so callers only see the generic message.
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * 値をCSVフィールドとして安全な文字列に変換します<br>
     * 改行は半角スペースに置換し、「"」は二重化、「"」か「,」を含む場合は「"」で囲みます
     *
     * @param value 変換する値
     */
    private String createSafeCsvField(Object value) {
        // A null value gives an empty field, which keeps the column count of the row unchanged.
        if (value == null) {
            return "";
        }
        String field = "";

        // Every branch ends up with the value's own toString text, so Integer 8 gives "8" and a
        // FieldType gives whatever its toString returns.
        if (value instanceof Integer) {
            field = ((Integer) value).toString();
        } else if (value instanceof Long) {
            field = ((Long) value).toString();
        } else if (value instanceof FieldType) {
            field = ((FieldType) value).toString();
        } else {
            field = value.toString();
        }

        // CR LF pairs are replaced first so that each pair becomes a single space, while lone CR
        // and LF characters are each replaced afterwards, so "a\r\nb" becomes "a b" and not "a
        // b".
        field = field.replaceAll("\\r\\n", " ");
        field = field.replaceAll("\\r", " ");
        field = field.replaceAll("\\n", " ");

        // 「"」と「,」のエスケープ
        boolean fenceFlag = false;
        // Doubling quotes and wrapping the field keeps it as one CSV value, so a"b becomes "a""b"
        // and x,y becomes "x,y"; text without a quote or a comma is returned unchanged.
        if (field.indexOf('"') >= 0) {
            field = field.replaceAll("\"", "\"\"");
            fenceFlag = true;
        }
        if (field.indexOf(',') >= 0) {
            fenceFlag = true;
        }
        if (fenceFlag) {
            field = new StringBuilder().append('"').append(field).append('"').toString();
        }
        return field;
    }
}

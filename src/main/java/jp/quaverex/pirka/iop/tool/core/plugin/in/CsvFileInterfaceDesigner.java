/*
 * Builds a new interface from an uploaded CSV file in which each data row defines one item: its
 * name, Japanese name, type, length and sub length. createInterfaceDesign decodes the uploaded
 * bytes as UTF-8 when they decode cleanly and with JISAutoDetect otherwise, and skips the first
 * line when the header flag is set. It then parses every remaining row, putting defaults in place
 * of blank or invalid columns and counting each problem. The collected items are added, in file
 * order, to an interface newly created through the project's interface data manager, which also
 * gets the given name and comment. The method returns null when no problem was counted, and
 * otherwise a message that reports the count.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * 本クラスはCSVファイルからインターフェースを作成します。<br>
 * 
 */
public class CsvFileInterfaceDesigner implements InterfaceDesignerPlugin {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -4181482973945241760L;

    /**
     * Shared static table returned as the same array by getParameterItems; every key here must
     * match the key read in createInterfaceDesign, or dataMap.get returns null and the run fails.
     */
    private static ParameterItem[] parameterItems = {
            new ParameterSimpleItem(
                    "file",
                    "CSVファイル",
                    "読込を行うCSVファイルを指定します",
                    ParameterType.FILE,
                    null,
                    new ParameterChecker() {
                        @Override
                        public void check(String value) throws InterfaceException {
                            // Only checks that a file was chosen; the file content is not
                            // inspected until createInterfaceDesign runs.
                            if (value == null || value.length() <= 0) {
                                throw new InterfaceException("未入力です");
                            } else {
                                return;
                            }
                        }
                    }),
            new ParameterSimpleItem(
                    "existsHeaderLine",
                    "CSVヘッダ行有り",
                    "読み込ませるCSVファイルにヘッダ情報が存在するときにチェックします",
                    ParameterType.CHECK, new ParameterData(true), null),
            new ParameterSimpleItem(
                    "interfaceName",
                    "インターフェース名",
                    "新しく作成されるインターフェス名を入力します",
                    ParameterType.TEXT,
                    new ParameterData("newInterface"),
                    new ParameterChecker() {
                        @Override
                        public void check(String str) throws InterfaceException {
                            if (str == null || str.length() <= 0) {
                                throw new InterfaceException("未入力です");
                            } else if (!InterfaceTools.isSafeInterfaceDataNmae(str)) {
                                throw new InterfaceException("使用できない文字が入力されました");
                            } else {
                                return;
                            }
                        }
                    }),
            new ParameterSimpleItem(
                    "interfaceNameJp",
                    "インターフェース名（日本語名）",
                    "新しく作成されるインターフェス日本語名を入力します",
                    ParameterType.TEXT,
                    new ParameterData("新しいインターフェース"),
                    new ParameterChecker() {
                        @Override
                        public void check(String str) throws InterfaceException {
                            if (str == null || str.length() <= 0) {
                                throw new InterfaceException("未入力です");
                            } else {
                                return;
                            }
                        }
                    }),
            new ParameterSimpleItem(
                    "comment",
                    "インターフェースコメント",
                    "新しく作成されるインターフェスのコメントを入力します",
                    ParameterType.TEXT_AREA,
                    null,
                    null), };

    /**
     * {@inheritDoc}
     */
    @Override
    public String createInterfaceDesign(HashMap<String, ParameterData> dataMap,
            InterfaceProject project) throws InterfaceException {
        // パラメータ取得
        byte[] file = dataMap.get("file").getFileImage();

        // カウンタ
        int errorCount = 0;
        // Stays null unless errors are counted, and null is what callers get back on a clean
        // import.
        String result = null;
        // Defaults to true, so the first line is skipped unless the user clears the check.
        boolean existsHeaderLine = dataMap.get("existsHeaderLine")
                .getValueBoolean();
        String interfaceName = dataMap.get("interfaceName").getValue();
        String interfaceNameJp = dataMap.get("interfaceNameJp").getValue();
        String comment = dataMap.get("comment").getValue();

        // 読込ファイル
        BufferedReader br = null;
        // These working variables are reassigned for each row; every per-row default is reset at
        // the top of the loop, so no value carries over from the previous row.
        String line;

        // 既定の項目名に付ける連番の書式
        DecimalFormat fmt = new DecimalFormat("0000");

        // 読み込んだ項目の一覧
        List<InterfaceDataMyItem> fieldList = new LinkedList<InterfaceDataMyItem>();

        // ヘッダ行があるときは1行目を読み飛ばす
        int lineCount = 0;
        // Starting the counter at -1 makes the header line count as 0, which the loop skips; the
        // first data line then becomes 1. With the flag set, a header line and then two rows give
        // item0001 and item0002.
        if (existsHeaderLine) {
            lineCount--;
        }

        // 以下入力項目
        String name;
        String nameWk;
        String nameJp;
        String nameJpWk;
        String typeStr;
        String lengthStr;
        String subLengthStr;
        String[] csvFieldData;

        // ファイルロード
        try {
            // The inner finally closes the reader even when parsing throws, and an IOException
            // from close reaches the outer catch like any read error.
            try {
                // バッファード・リーダの作成
                InputStream is = new ByteArrayInputStream(file);
                // JISAutoDetect has the JDK guess which Japanese encoding the uploaded bytes use.
                // UTF-8 is not among its guesses, so bytes that are valid UTF-8 are read as UTF-8.
                String charset = "JISAutoDetect";
                // A fresh decoder reports malformed input rather than replacing it, so one bad
                // byte anywhere in the file throws and leaves JISAutoDetect in place; a file that
                // is entirely ASCII also passes and is read as UTF-8.
                try {
                    Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(file));
                    charset = "UTF-8";
                } catch (CharacterCodingException e) {
                }
                // The ByteArrayInputStream is still at position 0 because the check above wrapped
                // the array separately, so the reader sees the whole file.
                br = new BufferedReader(new InputStreamReader(is, charset));

                // １行づつ項目データを取得
                while ((line = br.readLine()) != null) {
                    // 行カウンタ更新
                    lineCount++;

                    // ヘッダ項目のチェック
                    if (lineCount < 1) {
                        // Only the header line reaches this branch, because the counter is at most
                        // 0 just for the first line and only when the header flag is set.
                        continue;
                    }

                    // 各項目が省略された場合用
                    name = new StringBuilder("item").append(fmt.format(lineCount)).toString();
                    // Default names come from the line counter padded to four digits, so row 7
                    // gives item0007 and 項目0007; rows that yield no fields still advance the
                    // counter, so numbering follows position in the file.
                    nameJp = new StringBuilder("項目").append(fmt.format(lineCount)).toString();
                    typeStr = "STRING";
                    // These defaults apply only when a column is missing or empty; a non-numeric
                    // value instead goes to the parse below and counts as an error.
                    lengthStr = "10";
                    subLengthStr = "0";

                    // CSVデータの分割取得
                    csvFieldData = InterfaceTools.csvLineSplit(line);

                    // 項目が存在する行のみ処理
                    if (csvFieldData.length >= 1) {
                        // 項目名の取得（指定があるときのみ処理）
                        nameWk = csvFieldData[0];
                        // A non-empty name that fails the safety check counts one error and is
                        // converted; an empty name counts one error and keeps the default. For
                        // example, an empty first column on row 3 leaves the name item0003.
                        if (nameWk.length() > 0) {
                            // 安全なネーミングのチェック
                            if (!InterfaceTools.isSafeInterfaceDataItemNmae(nameWk)) {
                                // エラーカウンタ加算
                                errorCount++;
                                // 項目名を安全なものに変換する
                                nameWk = InterfaceTools.changeSafeInterfaceDataItemNmae(
                                        nameWk, "");
                            }
                        } else {
                            errorCount++;
                        }
                        // When conversion yields an empty string, the default name is kept, so
                        // every item gets a non-empty name.
                        if (nameWk.length() > 0) {
                            name = nameWk;
                        }

                        // 項目名（日本語名）の取得
                        if (csvFieldData.length >= 2) {
                            // The Japanese name column is optional: when it is absent, no error is
                            // counted and the default stays; when it is present but empty, one
                            // error is counted.
                            nameJpWk = csvFieldData[1];
                            if (nameJpWk.length() > 0) {
                                nameJp = nameJpWk;
                            } else {
                                errorCount++;
                            }
                        }

                        // タイプの取得
                        if (csvFieldData.length >= 3) {
                            // A missing type column counts one error here; the default "STRING"
                            // then passes the valueOf check below.
                            typeStr = csvFieldData[2];
                        } else {
                            errorCount++;
                        }
                        // Enum valueOf matches exact constant names only, so "string" or " STRING"
                        // throws; the exception is swallowed and the null check below falls back
                        // to STRING with one error.
                        FieldType type = null;
                        try {
                            type = FieldType.valueOf(typeStr);
                        } catch (Exception e) {

                        }
                        if (type == null) {
                            // 指定が不正だった場合は強制的にString型
                            type = FieldType.STRING;
                            // エラーカウンタ加算
                            errorCount++;
                        }

                        // 長さの取得
                        if (csvFieldData.length >= 4
                                && csvFieldData[3].length() > 0) {
                            // An empty or missing length column keeps the default "10", but text
                            // such as "abc" leaves length at 0 after the parse and counts one
                            // error.
                            lengthStr = csvFieldData[3];
                        }
                        long length = 0;
                        try {
                            length = Long.valueOf(lengthStr);
                        } catch (NumberFormatException e) {
                            // エラーカウンタ加算
                            errorCount++;
                        }

                        // サブ長の取得
                        if (csvFieldData.length >= 5
                                && csvFieldData[4].length() > 0) {
                            // Works like the length column: an empty or missing column gives the
                            // default "0", and a non-numeric value gives 0 with one error.
                            subLengthStr = csvFieldData[4];
                        }
                        int subLength = 0;
                        try {
                            subLength = Integer.valueOf(subLengthStr);
                        } catch (NumberFormatException e) {
                            // エラーカウンタ加算
                            errorCount++;
                        }

                        // 項目一覧に追加
                        fieldList.add(new InterfaceDataMyItem(name, nameJp,
                                type, length, subLength, false));
                    }

                }
            } finally {
                // br stays null when the reader was never built, so this guard avoids a
                // NullPointerException in finally that would hide the original failure.
                if (br != null) {
                    br.close();
                }
            }
        } catch (IOException e) {
            // Read failures are wrapped with the cause, and nothing has been created in the
            // project at this point, because the interface is only made after parsing succeeds.
            throw new InterfaceException("CSVファイル解析中にエラーが発生しました",
                    e);
        }

        // インターフェース作成
        InterfaceData newInterfaceData = project.getInterfaceDataManager()
                .createInterfaceData();

        // インターフェース名等設定
        newInterfaceData.setName(interfaceName);
        // The name checkers ran on input, but no uniqueness against existing interfaces is checked
        // here or in checkParameter.
        newInterfaceData.setNameJp(interfaceNameJp);
        newInterfaceData.setComment(comment);

        // 項目設定
        for (InterfaceDataMyItem item : fieldList) {
            // Items are added in the order their rows appear, because the LinkedList keeps
            // insertion order.
            newInterfaceData.addMyItem(item);
        }

        // エラーがあったときはエラーカウンタを結果として返す
        if (errorCount > 0) {
            // Only the total count is reported, not which rows or columns failed; the interface is
            // still created with default values wherever errors occurred.
            result = new StringBuilder("エラーが").append(errorCount).append("件存在しました。\n")
                    .append("エラー箇所にはデフォルト値を設定しました。\n").append(
                            "ご確認ください。").toString();
        }

        // 正常終了
        return result;
    }

    /**
     * パラメータ項目一覧を返します。<br>
     * 
     * @return パラメータ項目
     */
    @Override
    public ParameterItem[] getParameterItems() {
        // パラメータ項目一覧を返す
        return parameterItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getComment() {
        return "CSVファイルを読み込みインターフェースを作成します";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getParameterComment() {
        // The column order described here must match the indexes 0 to 4 read in
        // createInterfaceDesign.
        return "CSVファイルを読み込みインターフェースを作成します。\n\n"
                + "CSVファイルの項目の並びを以下に示します。\n"
                + "　\"項目名\",\"項目名（日本語）\",\"項目タイプ\",項目長,サブ項目長\n\n"
                + "項目名は英数字、項目タイプは\"STRING\":文字列、\"NUM\":数値、\n"
                + "\"IMAGE\":イメージ（バイナリ）、\"DATE\":日付、\"TIME\":時間、\n"
                + "\"DATE_TIME\":日付時間、\"BOOLEAN\":真偽が指定できます。";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // Fixed literal identifier built from a package path, '#' and the class name, not derived
        // from the runtime class.
        return "jp.quaverex.ifop.tool.core.plugin.in#CsvFileInterfaceDesigner";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNameJp() {
        return "CSVファイルからインターフェース作成";
    }

    /**
     * Performs no checks across parameters; validation comes only from the per-item checkers.
     */
    @Override
    public void checkParameter(HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject, List<String> errrorKeyList)
            throws InterfaceException {

        // 処理なし
    }

    @Override
    public boolean useSaveAndLoadParameter() {
        // False means this plugin's parameter values take no part in saving and loading.
        return false;
    }
}

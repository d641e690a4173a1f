/*
 * Copies an existing interface definition into a new one, driven by parameter values that this
 * plugin declares itself. The static parameter table describes six inputs: the source interface,
 * two check flags, the new name, the Japanese name and a comment. createInterfaceDesign reads
 * those values back from the data map by the same keys and looks up the source through the
 * project's interface data manager. It then clones the source, either keeping included items or
 * expanding them, and puts the new names and comment on the clone. It always returns null, and
 * checkParameter does nothing, so input validation rests only on the per-item checkers.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in;

import java.util.HashMap;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * Keeps no per-run state; every input arrives through the data map passed to
 * createInterfaceDesign.
 */
public class CopyInterfaceDesigner implements InterfaceDesignerPlugin {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7451726694840163479L;

    /**
     * Static table shared by all instances and handed out as the same array reference, so a caller
     * that alters its elements alters them for every instance; each key string must match the key
     * read in createInterfaceDesign, otherwise dataMap.get returns null there and the call fails.
     */
    private static ParameterItem[] parameterItems = {
        new ParameterSimpleItem(
                "fromInterface",
                "コピー元インターフェース",
                "コピー元のインターフェースを選択します",
                ParameterType.INTERFACE,
                1,
                null,
                new ParameterChecker() {
                    @Override
                    public void check(String value) throws InterfaceException {
                        // Rejects only null or empty text; it does not check that the value names
                        // an interface that exists in the project.
                        if (value == null || value.length() <= 0) {
                            throw new InterfaceException("未入力です");
                        } else {
                            return;
                        }
                    }
                }),
        new ParameterSimpleItem(
                "exCopy",
                "インクルードされている項目はコピー先で定義された項目としてコピーを行う",
                "インクルードされている項目をコピー先で定義された項目としてコピーを行うときチェックします",
                ParameterType.CHECK,
                new ParameterData(false),
                null),
        new ParameterSimpleItem(
                "attachCopy",
                "アタッチ情報のコピーを行う",
                "アタッチ情報及び属性もコピーするときはチェックします",
                ParameterType.CHECK,
                new ParameterData(false),
                null),
        new ParameterSimpleItem(
                "interfaceName",
                "コピー先のインターフェース名",
                "コピーされて新しく作成されるインターフェス名を入力します",
                ParameterType.TEXT,
                new ParameterData("copyInterface"),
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
                "コピー先のインターフェース名（日本語名）",
                "コピーされて新しく作成されるインターフェス日本語名を入力します",
                ParameterType.TEXT,
                new ParameterData("コピーされたインターフェース"),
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
                "コピー先のインターフェースコメント",
                "コピーされて新しく作成されるインターフェスのコメントを入力します",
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
        int fromId = dataMap.get("fromInterface").getValueInt();
        // Both check items default to false, so an untouched form clones with included items left
        // as includes and without attach data.
        boolean exCopy = dataMap.get("exCopy").getValueBoolean();
        boolean attachCopy = dataMap.get("attachCopy").getValueBoolean();
        // Values are taken as given, without trimming; the comment item has neither a default nor
        // a checker, so it can arrive empty.
        String interfaceName = dataMap.get("interfaceName").getValue();
        String interfaceNameJp = dataMap.get("interfaceNameJp").getValue();
        String comment = dataMap.get("comment").getValue();

        // コピー元のインターフェース取得
        InterfaceData fromData = project.getInterfaceDataManager()
                .getInterfaceData(fromId);

        // コピー実行
        InterfaceData toData;
        // Selects the copy mode: false keeps included items as they are through clone, while true
        // calls expandcClone so they become items defined in the copy; attachCopy is passed
        // unchanged to either call.
        if (!exCopy) {
            // インクルード項目はそのまま
            toData = fromData.clone(attachCopy);
        } else {
            // インクルード項目を展開してコピー
            toData = fromData.expandcClone(attachCopy);
        }

        // インターフェース名等設定
        toData.setName(interfaceName);
        // The setters run on the clone after copying, so the new name, Japanese name and comment
        // replace the copied ones on toData, while the source object fetched above is not passed
        // to them.
        toData.setNameJp(interfaceNameJp);
        toData.setComment(comment);

        // 正常終了
        return null;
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
        // getParameterComment returns this same text with a full stop added.
        return "定義済みインターフェースよりインターフェースのコピーを作成します";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getParameterComment() {
        return "定義済みインターフェースよりインターフェースのコピーを作成します。";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // Constant identifier made of a package path, '#' and the class name; it is a fixed
        // literal, not derived from the runtime class.
        return "jp.quaverex.ifop.tool.core.plugin.in#CopyInterfaceDesigner";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNameJp() {
        return "インターフェースのコピー";
    }

    /**
     * Adds nothing to the error key list, so no check across fields, such as a name clash with an
     * existing interface, happens here.
     */
    @Override
    public void checkParameter(HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject, List<String> errrorKeyList)
            throws InterfaceException {

        // 処理なし
    }

    @Override
    public boolean useSaveAndLoadParameter() {
        // False means this plugin does not take part in saving and loading its parameter values.
        return false;
    }
}

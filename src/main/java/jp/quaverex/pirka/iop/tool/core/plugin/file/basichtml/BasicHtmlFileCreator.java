/*
 * Builds an HTML page for one interface of a project, from attributes that the user sets on each
 * interface item and parameters chosen at output time. Each item's attributes pick a control type
 * and input checks. The parameters pick the target interface, whether an error tag is embedded,
 * and whether the layout uses a table. checkParameter only accepts an interface that has this
 * plugin attached. create keeps the items whose control type is set, writes inherited text
 * templates in a fixed order into a byte buffer, and returns the result as a file named after the
 * interface.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.basichtml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.AttributeChecker;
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
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * <p>基本的なHTMLファイルを作成するシンプルプラグインです</p>
 */
public class BasicHtmlFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

    private static final long serialVersionUID = -3818477629989663402L;

    /**
     * プラグイン名<br>
     */
    public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator";

    /**
     * Display name handed to the superclass constructor together with PLUGIN_NAME; the messages
     * below read a display name back through getNameJp().
     */
    public static final String PLUGIN_NAME_JP = "基本的なHTMLファイル出力";

    /** アトリビュートアイテム */
    private static AttributeItem[] attributeItems = new AttributeItem[] {
            // コントロールタイプ
            new AttributeSimpleItem(
                "controlType",
                "コントロールタイプ",
                "WEB画面上でのコントロールのタイプを選択します",
                AttributeType.SELECT,
                0,
                new AttributeData("nonUse"),
                new AttributeChecker(){
                    // Rejects a null or empty selection; the default at index 0 is "nonUse", which
                    // create treats as leaving the item out of the page.
                    public void check(String value, InterfaceDataItem item) throws InterfaceException {
                        if((value == null)||(value.length() < 1)) throw new InterfaceException("選択して下さい");
                    }
                },
                new Selecter("nonUse","使用しない"),
                new Selecter("fixed","固定文字列表示"),
                new Selecter("display","表示のみ"),
                new Selecter("password","パスワード入力"),
                new Selecter("text","テキスト入力"),
                new Selecter("textarea","複数行テキスト入力"),
                new Selecter("file","ファイル"),
                new Selecter("selectMenu","選択メニュー"),
                new Selecter("selectList","選択リスト"),
                new Selecter("checkbox","チェック"),
                new Selecter("procSubmit","処理のみボタン"),
                new Selecter("returnSubmit","戻るボタン"),
                new Selecter("moveSubmit","処理と画面移動ボタン"),
                new Selecter("downloadSubmit","ファイルダウンロードボタン"),
                new Selecter("link","リンク")
            ),
            // 必須入力
            new AttributeSimpleItem(
                "required",
                "必須入力",
                "必須チェックを行う入力の時にチェックします",
                AttributeType.CHECK,
                new AttributeData(false),
                null
            ),
            // チェック無効ボタン
            new AttributeSimpleItem(
                "noCheckButton",
                "チェック無効ボタン",
                "自動チェックを無効にするボタンの時にチェックします",
                AttributeType.CHECK,
                new AttributeData(false),
                null
            ),
            // 項目長未満はエラー
            new AttributeSimpleItem(
                "underLengthNg",
                "項目長未満はエラー",
                "指定された項目長より短い桁数の入力を許さない時にチェックします",
                AttributeType.CHECK,
                new AttributeData(false),
                null
            ),
            // 文字列チェック
            new AttributeSimpleItem(
                "stringChaeck",
                "文字列入力時のチェック",
                "文字列入力の時に行うチェックを指定してください",
                AttributeType.SELECT,
                0,
                new AttributeData("noCheck"),
                null,
                new Selecter("noCheck","チェックしない"),
                new Selecter("numCheck","半角数字"),
                new Selecter("ACheck","半角英大文字"),
                new Selecter("aCheck","半角英小文字"),
                new Selecter("AaCheck","半角英字"),
                new Selecter("numACheck","半角英大文字数字"),
                new Selecter("numaCheck","半角英小文字数字"),
                new Selecter("numAaCheck","半角英数字"),
                new Selecter("allHankakuCheck","全ての半角文字"),
                new Selecter("allZenkakuCheck","全ての全角文字"),
                new Selecter("hankakuKatakanaCheck","半角カタカナ"),
                new Selecter("zenkakuKatakanaCheck","全角カタカナ"),
                new Selecter("zenkakuHiraganaCheck","全角ひらがな"),
                new Selecter("ninniStringChek","任意の文字列（ソースにサンプル）")
            ),
            // 独自チェッカーを付加
            new AttributeSimpleItem(
                    "dokujiCheck",
                    "独自チェッカーを付加",
                    "独自のチェッカーを利用するときにチェックします ソースコードに独自チェッカーの雛形が挿入されます",
                    AttributeType.CHECK,
                    new AttributeData(false),
                    null
            ),
    };

    /** パラメータアイテム */
    private static ParameterItem[] parameterItems = new ParameterItem[] {
        // 出力対象インターフェース
        new ParameterSimpleItem(
                "targetInterface",
                "出力を行うインターフェース",
                "出力対象のインターフェースを指定します",
                ParameterType.INTERFACE,
                0,
                null,
                new ParameterChecker(){
                    // The target interface is mandatory, so an empty or missing value fails here
                    // before checkParameter or create run.
                    public void check(String value ) throws InterfaceException {
                        if((value == null)||(value.length() < 1))throw new InterfaceException("未入力です");
                    }
                }
        ),
        // エラー表示タグを追加する
        new ParameterSimpleItem(
                "errorMessage",
                "エラー表示タグを追加する",
                "HTMLファイルにprika用入力エラー表示タブを埋め込む時はチェックします",
                ParameterType.CHECK,
                new ParameterData(true),
                null
        ),
        // テーブルタグを使用する
        new ParameterSimpleItem(
                "useTable",
                "テーブルタグを使用する",
                "出力されるHTMLファイルをテーブルタグを使用して整形する時にチェックします",
                ParameterType.CHECK,
                new ParameterData(true),
                null
        ),
    };


    /**
     * コンストラクタ
     */
    public BasicHtmlFileCreator() throws InterfaceException {
        // Registers the plugin under its internal and display names as a FILE_CREATOR.
        super(PLUGIN_NAME,PLUGIN_NAME_JP,PluginType.FILE_CREATOR,true,true,true);
    }

    /**
     * Returns the shared static array itself, so any change a caller makes to it affects every
     * instance of this plugin.
     */
    public ParameterItem[] getParameterItems() {
        return parameterItems;
    }

    /**
     * Also returns the shared static array, not a copy.
     */
    public AttributeItem[] getAttributeItems() {
        return attributeItems;
    }

    public String getComment() {
        return "基本的なHTMLファイルを出力します";
    }

    public String getAttributeComment() {
        return "基本的なHTMLファイルを出力する時にアッタチします";
    }

    /**
     * The text names this plugin's own display name, because checkParameter refuses any interface
     * that does not have this plugin attached.
     */
    public String getParameterComment() {
        return new StringBuilder()
            .append("基本的なHTMLファイルを出力します。\n")
            .append("出力を行うインターフェースには『")
            .append(getNameJp())
            .append("』が\nアッタチされている必要があります。")
            .toString();
    }

    /**
     * Fails for a missing "targetInterface" entry, an id the project does not know, or an
     * interface without this plugin attached; all three cases give the same message.
     */
    @Override
    public void checkParameter(
            HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject,
            List<String> errrorKeyList
    ) throws InterfaceException {
        // 出力を行うインターフェース
        final ParameterData targetInterfaceId = dataMap.get("targetInterface");
        InterfaceData interfaceData = null;
        // The lookup is skipped when the entry is absent, leaving interfaceData null so the next
        // check throws.
        if(targetInterfaceId != null) interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId.getValueInt());
        // getName() is the key under which this plugin's attachment and attributes are stored on
        // the interface.
        if((interfaceData == null)||(interfaceData.isAttached(getName()) == false)){
            throw new InterfaceException(new StringBuilder()
                    .append("指定されたインターフェースには『")
                    .append(getNameJp())
                    .append("』をアッタッチする必要があります")
                    .toString()
            );
        }
    }

    /**
     * Expects dataMap to hold "targetInterface", "useTable" and "errorMessage"; if one is absent,
     * get returns null and the call on it throws NullPointerException rather than
     * InterfaceException.
     */
    @Override
    public AttributeFileImage create(
            HashMap<String, ParameterData> dataMap,
            InterfaceProject interfaceProject
    ) throws InterfaceException {

        // 出力を行うインターフェース
        final int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
        // テーブルタグを使用する
        final boolean useTable = dataMap.get("useTable").getValueBoolean();
        // エラー表示タグを追加する
        final boolean errorMessage = dataMap.get("errorMessage").getValueBoolean();

        final InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);

        // Guards against the interface being removed after checkParameter accepted the id.
        if(interfaceData == null) throw new InterfaceException("インターフェースの取得に失敗しました");

        ByteArrayOutputStream baos = null;
        // The prefix ends in a space so that joining it with a suffix gives a template key, e.g.
        // "pattern02 " + "text" becomes "pattern02 text"; table layout uses pattern02, plain
        // layout pattern01.
        String pattern = "";
        if(useTable){
            pattern = "pattern02 ";
        } else {
            pattern = "pattern01 ";
        }

        // Only items with a control type other than "nonUse" are kept; an item with no controlType
        // attribute at all is dropped as well. Neighbour lookups in the loop therefore only ever
        // see items that are drawn.
        final Integer[] itemIdsWk = interfaceData.getEnableItemIdList();
        final List<Integer> itemIdListWk = new ArrayList<Integer>();
        for(Integer id : itemIdsWk){
            final AttributeData controlType =  interfaceData.getAttribute(id, getName(), "controlType");
            if((controlType != null)&&(!"nonUse".equals(controlType.getValue()))) itemIdListWk.add(id);
        }
        final Integer[] itemIds = (Integer[]) itemIdListWk.toArray(new Integer[0]);
        try {
            // The inner try/finally closes the buffer, while the outer try turns any IOException
            // from writing into InterfaceException.
            try {
                baos = new ByteArrayOutputStream();
                // Header order matters: the fixed opening, then the table stylesheet (table layout
                // only), then the shared second header and the layout header, both given the
                // interface's display name as "title".
                out(baos,getText("header 1"));
                if(useTable) out(baos,getText("pattern02 css"));
                out(baos,getText("header 2",new String[]{"title",interfaceData.getNameJp()}));
                out(baos,getText(pattern + "header",new String[]{"title",interfaceData.getNameJp()}));
                // The error-display block comes right after the header, so it sits above all item
                // controls.
                if (errorMessage) {
                    // エラーメッセージ
                    out(baos, getText(pattern + "error"));
                }
                AttributeData controlType = null;
                for(int i = 0; i < itemIds.length; i++){

                    final int itemId = itemIds[i];
                    final InterfaceDataItem item = interfaceData.getItem(itemId);

                    controlType = interfaceData.getAttribute(itemId, getName(), "controlType");

                    // The previous and next item's control types decide where a run of consecutive
                    // buttons starts and ends; they stay null at the first and last positions.
                    AttributeData preControlType = null;
                    if(i > 0) preControlType = interfaceData.getAttribute(itemIds[i-1], getName(), "controlType");

                    AttributeData nextControlType = null;
                    if(i < (itemIds.length - 1 )) nextControlType = interfaceData.getAttribute(itemIds[i+1], getName(), "controlType");

                    // In plain layout a "br" is set only on the last button of a run that is
                    // followed by a non-button. For example, for text, procSubmit, text, the
                    // procSubmit gets "<br>". A button that is the last item gets none. The else
                    // branch resets "br" so that an earlier value does not carry over to later
                    // items.
                    if(!useTable){
                        if((isButtonCtrl(controlType.getValue()))
                                && (nextControlType != null)
                                && (!isButtonCtrl(nextControlType.getValue()))
                        ){
                            setParameter("br", "<br>");
                        } else {
                            setParameter("br", "");
                        }
                    } else {
                        // In table layout a submit group opens before a button whose predecessor
                        // is missing or is not a button. For text, moveSubmit, returnSubmit, the
                        // group opens once, before moveSubmit.
                        if(((preControlType == null)&&(isButtonCtrl(controlType.getValue())))
                                || ((preControlType != null)
                                && (!isButtonCtrl(preControlType.getValue()))
                                && (isButtonCtrl(controlType.getValue())))){
                            out(baos,getText("pattern02 submit start"));
                        }
                    }

                    // These values are set before the item's template is fetched. "option" is
                    // cleared for every item so that one item's maxlength or size cannot leak into
                    // the next.
                    setParameter("name", item.getName());
                    setParameter("nameJp", item.getNameJp());
                    setParameter("option", "");

                    if("fixed".equals(controlType.getValue())){
                        out(baos,getText(pattern + "fixed"));
                    } else if("display".equals(controlType.getValue())){
                        out(baos,getText(pattern + "display"));
                    } else if("password".equals(controlType.getValue())){
                        // For length 8 this gives maxlength="8" size="16"; when the length is 0 or
                        // less, no option is set.
                        if(item.getLength() > 0) setParameter("option","maxlength=\""+ item.getLength() + "\" size=\"" + (item.getLength() * 2) + "\"");
                        out(baos,getText(pattern + "password"));
                    } else if("text".equals(controlType.getValue())){
                        // Types not listed here keep the empty option.
                        switch(item.getType()){
                            case STRING :
                                if(item.getLength() > 0) setParameter("option","maxlength=\""+ item.getLength() + "\" size=\"" + (item.getLength() * 2) + "\"");
                                break;
                            case NUM :
                                if(item.getLength() > 0 ){
                                    if(item.getSubLength() > 0){
                                        // Adds two characters to the combined length, and size is
                                        // 1.5 times that with integer division: length 5, sub
                                        // length 2 gives maxlength="9" size="13".
                                        setParameter("option","maxlength=\""+ (item.getLength() + item.getSubLength() + 2) + "\" size=\"" + ((item.getLength() + item.getSubLength() + 2) * 15 / 10) + "\"");
                                    } else {
                                        // Adds one character: length 5 gives maxlength="6" and
                                        // size 6*15/10 = 9.
                                        setParameter("option","maxlength=\""+ (item.getLength() + 1) + "\" size=\"" + ((item.getLength() + 1) * 15 / 10) + "\"");
                                    }
                                }
                                break;
                            case DATE :
                                // Date, time and date-time inputs get fixed widths without a
                                // maxlength.
                                setParameter("option","size=\"21\"");
                                break;
                            case TIME :
                                setParameter("option","size=\"18\"");
                                break;
                            case DATE_TIME :
                                setParameter("option","size=\"42\"");
                                break;
                        }
                        out(baos,getText(pattern + "text"));
                    } else if("textarea".equals(controlType.getValue())){
                        out(baos,getText(pattern + "textarea"));
                    } else if("file".equals(controlType.getValue())){
                        out(baos,getText(pattern + "file"));
                    } else if("selectMenu".equals(controlType.getValue())){
                        out(baos,getText(pattern + "selectMenu"));
                    } else if("selectList".equals(controlType.getValue())){
                        out(baos,getText(pattern + "selectList"));
                    } else if("checkbox".equals(controlType.getValue())){
                        out(baos,getText(pattern + "checkbox"));
                    } else if("procSubmit".equals(controlType.getValue())){
                        out(baos,getText(pattern + "submit"));
                    } else if("returnSubmit".equals(controlType.getValue())){
                        out(baos,getText(pattern + "submit"));
                    } else if("moveSubmit".equals(controlType.getValue())){
                        out(baos,getText(pattern + "submit"));
                    } else if("downloadSubmit".equals(controlType.getValue())){
                        out(baos,getText(pattern + "submit"));
                    } else if("link".equals(controlType.getValue())){
                        // A control value outside these branches writes no markup for the item,
                        // though it still takes part in button grouping as a non-button.
                        out(baos,getText(pattern + "link"));
                    }

                    // Closes the submit group after the last button of a run, meaning the next
                    // item is not a button or there is no next item. For text, moveSubmit,
                    // returnSubmit, the group closes after returnSubmit, which matches the single
                    // opening at the earlier check.
                    if((useTable)
                        &&(isButtonCtrl(controlType.getValue()))
                        &&(
                                ((nextControlType != null) && (!isButtonCtrl(nextControlType.getValue())))
                                || (nextControlType == null)
                            )
                    ){
                        out(baos,getText("pattern02 submit end"));
                    }
                }
                // The layout-specific footer closes what the layout header opened, and the shared
                // footer ends the document.
                out(baos,getText(pattern + "footer"));
                out(baos,getText("footer"));
                baos.flush();
            } finally {
                if(baos != null) baos.close();
            }
            // toByteArray is called after close; closing a ByteArrayOutputStream has no effect, so
            // the buffered bytes are still available. The file name comes from the interface's
            // internal name converted by changeClassNmae, with ".html" appended.
            return new AttributeFileImage(
                    InterfaceTools.changeClassNmae(interfaceData.getName()) + ".html",
                    baos.toByteArray()
            );
        } catch (IOException e) {
            // Any write failure is reported with one generic message, and the IOException is not
            // attached to it.
            throw new InterfaceException("作成中に予期しないエラーが発生しました");
        }
    }

    /**
     * Only the four submit kinds count as buttons. A null argument returns false, because equals
     * on a literal with null is false.
     */
    protected boolean isButtonCtrl(String ctrlTypeName){
        if("procSubmit".equals(ctrlTypeName)) return true;
        if("returnSubmit".equals(ctrlTypeName)) return true;
        if("moveSubmit".equals(ctrlTypeName)) return true;
        if("downloadSubmit".equals(ctrlTypeName)) return true;
        return false;
    }

}

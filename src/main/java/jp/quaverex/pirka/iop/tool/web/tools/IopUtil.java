/*
 * Static helpers for a web tool. They build SelectList option lists from a project's interface
 * data and from DbType values, and turn a stored id back into display text. They also strip
 * literal contents or whitespace from SQL text, pull a sequence name out of a nextval default, and
 * run attach plugin attribute checks over one interface data. Option text and getInterfaceTitle
 * share the form "name ( 0012 : nameJp )", so a title matches its list entry. The class keeps no
 * fields.
 */
package jp.quaverex.pirka.iop.tool.web.tools;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.TreeMap;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.PluginManager;
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

public class IopUtil {

    /**
     * 末尾が.xml で終わっていなければ、拡張子を末尾に追加します.<br>
     * @param fileName ファイル名
     * @return ファイル名
     */
    public static String remakeProjectFileName(String fileName) {
        // The comparison is case-insensitive, so "a.XML" is returned unchanged while "a" becomes
        // "a.xml".
        return addFileEx(fileName, ".xml");
    }

    /**
     * 末尾が特定の文字列で終わっていなければ、拡張子を末尾に追加します.<br>
     * @param fileName ファイル名
     * @param ex 拡張子
     * @return
     */
    public static String addFileEx(String fileName, String ex) {
        // A null fileName throws NullPointerException here. The length test comes first so
        // substring never gets a negative start: for "ab" and ".xml", 2 < 4, so the extension is
        // appended without calling substring.
        int strLength = fileName.length();
        if (strLength < ex.length()
                || fileName.substring(strLength - ex.length()).equalsIgnoreCase(
                        ex) == false) {
            fileName += ex;
        }
        return fileName;
    }

    /**
     * 先頭に空白行を追加したSELECTリストを返します.<br>
     * @param interfaceProject
     * @return
     */
    public static SelectList getInterfaceDataSelecter(
            InterfaceProject interfaceProject) {
        return getInterfaceDataSelecter(interfaceProject, true);
    }

    /**
     * SELECTリストを返します.<br>
     * @param interfaceProject project
     * @param spaceRow 空白行の有無
     * @return IF一覧
     */
    public static SelectList getInterfaceDataSelecter(
            InterfaceProject interfaceProject, boolean spaceRow) {
        try {
            SelectList slist = new SelectList();
            // "0000" pads the id to at least four digits, e.g. 12 becomes "0012"; 12345 keeps all
            // five digits.
            DecimalFormat df = new DecimalFormat("0000");
            if (spaceRow == true) {
                // The blank entry has empty text and value, so a form can show no selection.
                slist.add("", "");
            }

            InterfaceDataManager ifManagere = interfaceProject
                    .getInterfaceDataManager();
            // Entries follow the manager's name order, not id order.
            for (Integer dataId : ifManagere.getInterfaceDataIdListOrderByName()) {
                InterfaceData ifData = ifManagere.getInterfaceData(dataId);
                String text = ifData.getName() + " ( " + df.format(ifData.getDataId())
                        + " : " + ifData.getNameJp() + " )";
                // The value is the unpadded id, e.g. "12", which getInterfaceTitle can parse back
                // into an int.
                String value = ifData.getDataId() + "";
                slist.add(text, value);
            }

            return slist;
        } catch (InterfaceException e) {
            // The InterfaceException is wrapped unchecked, so callers of the list builders need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * 
     * @return 空白行を追加したdb select
     */
    public static SelectList getDbSelecter() {
        return getDbSelecter(true);
    }

    /**
     * 
     * @param spaceRow 空白行を追加する場合、true
     * @return
     */
    public static SelectList getDbSelecter(boolean spaceRow) {
        SelectList dlist = new SelectList();
        if (spaceRow == true) {
            dlist.add("", "");
        }
        // values() returns the constants in declaration order; each entry shows getName() and
        // submits toString().
        for (DbType dbType : DbType.values()) {
            dlist.add(dbType.getName(), dbType.toString());
        }
        return dlist;
    }

    /**
     * selecterをSelectListに変換します.<br>
     * @param selecters
     * @return
     */
    public static SelectList convartSelectList(Selecter[] selecters) {
        SelectList slist = new SelectList();
        // Adds one entry per element in array order; a null array throws NullPointerException.
        for (Selecter s : selecters) {
            slist.add(s.getText(), s.getValue());
        }
        return slist;
    }

    /**
     * interfaceData idからタイトルを再構築します.<br>
     * @param interfaceProject
     * @param interfaceDataId
     * @return
     */
    public static String getInterfaceTitle(InterfaceProject interfaceProject,
            String interfaceDataId) {
        try {
            // A null or non-numeric id gives an empty title instead of an error. An id the manager
            // cannot resolve ends as a RuntimeException wrapping the InterfaceException.
            if (interfaceDataId == null) {
                return "";
            }
            int id = 0;
            try {
                id = Integer.valueOf(interfaceDataId);

            } catch (NumberFormatException e) {
                return "";
            }

            DecimalFormat df = new DecimalFormat("0000");
            InterfaceDataManager ifManagere = interfaceProject
                    .getInterfaceDataManager();
            InterfaceData idata = ifManagere.getInterfaceData(id);
            // Uses the same format as getInterfaceDataSelecter, so the title equals the option
            // text for that id.
            String text = idata.getName() + " ( " + df.format(idata.getDataId())
                    + " : " + idata.getNameJp() + " )";
            return text;
        } catch (InterfaceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The loop does not stop at the first match, so with duplicate values the text of the last
     * matching Selecter is returned; no match gives "".
     */
    public static String searchTextFromSelectList(Selecter[] selecters,
            String value) {
        String text = null;
        for (Selecter s : selecters) {
            if (s.getValue().equals(value)) {
                text = s.getText();
            }
        }
        if (text == null) {
            return "";
        }
        return text;
    }

    /**
     * sql文から、文字列リテラルの中身を削除します.<br>
     * @param str
     * @return
     */
    public static String cutSqlString(String str) {
        StringBuilder sb = new StringBuilder();
        // startOn marks that a literal is open and s holds the quote that opened it. Only that
        // quote closes the literal, so the other quote type inside it is dropped as content.
        boolean startOn = false;
        char s = 0;

        for (char c : str.toCharArray()) {
            if (startOn == false) {
                if (c == '\'' || c == '"') {
                    startOn = true;
                    s = c;
                }
                // The opening quote is kept, so "nextval('abc')" becomes "nextval('')".
                sb.append(c);

            } else {
                // Only the matching closing quote is appended; if the literal never closes, the
                // rest of the string is dropped.
                if (c == s) {
                    startOn = false;
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * sql文から、空白文字を削除します.(文字列内はそのまま)<br>
     * @param str
     * @return
     */
    public static String cutSqlSpace(String str) {
        StringBuilder sb = new StringBuilder();
        boolean startOn = false;
        char s = 0;

        // Outside literals, space, tab, CR and form feed are skipped, but '\n' is not in that set
        // and is kept. Inside a literal every character is copied, so "nextval( 'a b' )" becomes
        // "nextval('a b')".
        for (char c : str.toCharArray()) {
            if (startOn == false) {
                if (c == '\'' || c == '"') {
                    startOn = true;
                    s = c;
                    sb.append(c);

                } else if (c == ' ' || c == '\t' || c == '\r' || c == '\f') {
                    // 空白文字は読み飛ばす
                } else {
                    sb.append(c);
                }

            } else {
                // The character is appended before the close test so the closing quote itself is
                // kept.
                sb.append(c);
                if (c == s) {
                    startOn = false;
                }
            }
        }
        return sb.toString();
    }

    /**
     * (Sequenceが定義されている場合に)シーケンス名を取得します.<br>
     * nextval('xxxxx')のフォーマットからxxxxx部分を取り出します。<br>
     * 取得エラーの場合、nullを返します。<br>
     * @param defaultString
     * @return
     */
    public static String getSequenceNameFromNextval(String defaultString) {
        if (defaultString == null) {
            return null;
        }

        // Whitespace is removed first, so "nextval ( 'seq' )" still matches the prefix.
        defaultString = IopUtil.cutSqlSpace(defaultString);

        String startString = "nextval('";

        // The text must be longer than the nine-character prefix; exactly "nextval('" yields null.
        if (defaultString.length() <= startString.length()) {
            return null;
        }

        // The match is case-insensitive, so "NEXTVAL('seq')" passes; a double-quoted name does
        // not.
        if (defaultString.substring(0, startString.length()).equalsIgnoreCase(
                startString) == false) {
            return null;
        }

        // The search starts after the prefix, so end is either -1 or at least 9, and only -1
        // returns null. Example: "nextval('seq'::regclass)" gives end 12 and returns "seq".
        int end = defaultString.indexOf('\'', startString.length());
        if (end < 1) {
            return null;
        }
        return defaultString.substring(startString.length(), end);
    }

    /**
     * Checks attach attributes in two passes. Per item, it fills an attribute map, checks each
     * value and calls the item-level checkAttribute. Afterwards each plugin's data-level
     * checkAttribute sees the whole collected map. The first InterfaceException stops the run and
     * is rethrown with a prefixed message.
     */
    public static void checkAttach(int dataId, InterfaceProject iproject)
            throws InterfaceException {
        try {
            // The map is keyed by attach name, then item id, kept ascending by TreeMap, then
            // attribute name.
            HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap = new HashMap<>();
            InterfaceDataManager iManager = iproject.getInterfaceDataManager();
            InterfaceData ifData = iManager.getInterfaceData(dataId);

            for (Integer itemId : ifData.getAllItemIdList()) {
                InterfaceDataItem item = ifData.getItem(itemId);
                for (String attachName : ifData.getAttachList()) {
                    TreeMap<Integer, HashMap<String, AttributeData>> aDataMap = null;

                    if (dataMap.containsKey(attachName)) {
                        aDataMap = dataMap.get(attachName);
                    } else {
                        aDataMap = new TreeMap<>();
                        dataMap.put(attachName, aDataMap);
                    }
                    HashMap<String, AttributeData> itemDataMap = new HashMap<>();
                    // A map is registered for every item even when the item is skipped below, so a
                    // disabled item reaches the data-level pass with an empty map.
                    aDataMap.put(itemId, itemDataMap);

                    FileCreatorSampleModelerPlugin modeler = PluginManager
                            .getInstance().getAttachPlugin(attachName);

                    // item isEnable(false) は除外
                    if (modeler.useDisableItemsAttribute() == true
                            || item.isEnable()) {
                        // A stored attribute takes precedence, otherwise the default is put, so
                        // the entry that aItem.check reads on its next step is present.
                        for (AttributeItem aItem : modeler.getAttributeItems()) {
                            AttributeData attributeData = ifData.getAttribute(
                                    itemId, attachName, aItem.getName());

                            if (attributeData == null) {
                                itemDataMap.put(aItem.getName(),
                                        aItem.getDefaultValue());
                            } else {
                                itemDataMap.put(aItem.getName(), attributeData);
                            }
                            aItem.check(itemDataMap.get(aItem.getName()).getValue(), item);
                        }
                        // item 単位のチェック
                        modeler.checkAttribute(dataId, itemId, itemDataMap,
                                iproject);
                    }
                }
            }
            // data 単位のチェック
            for (String attachName : ifData.getAttachList()) {
                // This runs only after every item of every attach is collected, so each plugin
                // receives the maps of all attaches, not just its own.
                FileCreatorSampleModelerPlugin plugin = PluginManager
                        .getInstance().getAttachPlugin(attachName);
                plugin.checkAttribute(dataId, dataMap, iproject);
            }

        } catch (InterfaceException e) {
            // Only the caught exception's message is carried into the new exception.
            throw new InterfaceException("アッタチされている属性に誤りがあります " + e.getMessage());
        }
    }

    /**
     * test main.<br>
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Prints cutSqlString results for four samples; the nested blocks only limit scope and str
        // is reused. For example, "nextval('sssss')" prints as "nextval('')", and a fully quoted
        // sample shrinks to just its two quotes.
        String str = "";
        {
            str = "nextval('sssss')";
            System.out.println(str + " -> " + cutSqlString(str));
            {
                {
                    str = "nextval(\"sssss\")";
                    System.out.println(str + " -> " + cutSqlString(str));
                    {
                        str = "\"nextval('sssss')\"";
                        System.out.println(str + " -> " + cutSqlString(str));
                        {
                            str = "'nextval(\"sssss\")'";
                            System.out.println(str + " -> " + cutSqlString(str));
                        }
                    }
                }
            }
        }
    }

}

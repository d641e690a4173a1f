/*
 * Generates the Java source of a searcher DAO for one chosen interface, and bundles it into a zip
 * with logging resources when logging is requested. create resolves the interface's include
 * hierarchy in three passes over shared maps. createTableNoMap numbers each database-table
 * include, using path keys built by makeIncludeIdKey and a TableInfo counter. createItemIdMap then
 * maps each item to its base database column, and createLinkKey, with makeTree and
 * makeChaildLinkMap, collects the column pairs that join the tables. The table map must exist
 * before the other two passes because both look up table numbers in it. createFileImage then
 * writes template text for the select list, FROM and JOIN clauses, ORDER BY and ResultSet reading.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * <p>サーチャーDAOのJavaソースファイルを自動作成します。
 *
 */
public class SearcherDaoFileCreator extends
FileCreatorSampleModelerTextCreatorSimplePlugin {

  /** シリアルバージョン */
  private static final long serialVersionUID = 5713576716306191853L;

  /** このPluginの実装クラス名 */
  public static final String PLUGIN_NAME = "jp.quaverex.pirka.iop.tool.core.plugin.file.db.SearcherDaoFileCreator";

  /** このPluginに設定されている日本語名 */
  public static final String PLUGIN_NAME_JP = "サーチャーDAO Javaソースファイル出力";

  /** クラス名(VOクラス単位)の接尾語 */
  public static final String SAFFIX_NAME_DAO = "SearcherDao";

  /** このPluginにより生成される独自のインターフェースの属性定義 */
  private static AttributeItem[] attributeItems = new AttributeItem[] { };

  /** このPlugin固有のパラメータ設定 */
  private static ParameterItem[] parameterItems = new ParameterItem[] {
    new ParameterSimpleItem(
        "targetInterface",
        "出力を行うインターフェース",
        "出力対象のインターフェースを指定します",
        ParameterType.INTERFACE,
        0,
        null,
        new ParameterChecker() {
          @Override
          public void check(String value) throws InterfaceException {
            // Rejects null and zero-length values only; a value of spaces passes this check.
            if (value == null || value.length() <= 0) {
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
             "db",
             "データベース",
             "出力するソースファイルが使用するデータベースを指定します",
             ParameterType.DB,
             0,
             null,
             new ParameterChecker() {
               // Same check as for targetInterface: null or zero-length input is rejected.
               @Override
               public void check(String value) throws InterfaceException {
                 if (value == null || value.length() <= 0) {
                   throw new InterfaceException("未入力です");
                 }
               }
             }
             ),
   new ParameterSimpleItem(
             "logout",
             "ログ出力コードを付加",
             "操作ログ、処理ログ等のログ出力コードを組み込みたいときにチェックします",
             ParameterType.CHECK,
             new ParameterData(true),
             null)
  };

  /**
   * コンストラクタ
   * @throws InterfaceException
   */
  public SearcherDaoFileCreator() throws InterfaceException {
    super(PLUGIN_NAME,
        PLUGIN_NAME_JP,
        PluginType.FILE_CREATOR,
        false, true, true, true);
  }

  @Override
  public ParameterItem[] getParameterItems() {
    // Returns the shared static array itself, so every caller sees the same four parameter
    // definitions.
    return parameterItems;
  }

  @Override
  public AttributeItem[] getAttributeItems() {
    // The array is empty, so this plugin defines no attributes of its own and the checkAttribute
    // overrides below have nothing to check.
    return attributeItems;
  }

  @Override
  public String getComment() {
    return "サーチャーDAOのJavaソースコードを出力します";
  }

  @Override
  public String getAttributeComment() {
    // Returns an empty string because there are no attributes to describe.
    return "";
  }

  @Override
  public String getParameterComment() {
    return
        "サーチャーDAOのJavaソースコードを出力します。\n"
        + "サーチャーDAOは指定された条件でモデル（仮想データベーステーブル）を検索し、\n"
        + "検索結果をインターフェース(Value Object)のリストとして戻します。\n"
        + "ただし、インターフェース内に存在するリスト（複数行）は検索対象とはならず\n"
        + "データは格納されません。\n"
        + "出力を行うインターフェースには『モデル・仮想データベーステーブル Javaソースファイル出力』が\n"
        + "アッタチされている必要があります。";
  }

  @Override
  public void checkParameter(HashMap<String, ParameterData> dataMap,
      InterfaceProject interfaceProject, List<String> errrorKeyList)
          throws InterfaceException {

    // 出力インターフェースがアッタチされていない
    ParameterData targetInterfaceId = dataMap.get("targetInterface");
    // When no targetInterface entry exists, all interface checks are skipped and only the database
    // check below runs.
    InterfaceData interfaceData = null;
    if (targetInterfaceId != null) {

      // The parameter value holds the interface's numeric data id, read with getValueInt.
      interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
          targetInterfaceId.getValueInt());
      if (interfaceData == null) {
        throw new InterfaceException("インターフェースの取得に失敗しました");
      }
      // The target must carry the VirtualDbTableFileCreator plugin, because create reads that
      // plugin's primaryKey, linkNo and linkOptionType attributes from its items.
      if (!interfaceData.isAttached(
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
        throw new InterfaceException("指定されたインターフェースには"
            + "『モデル・仮想データベーステーブル Javaソースファイル出力』"
            + "をアッタッチする必要があります");
      }

      // Further attachment checks on the same interface id are delegated to IopUtil.checkAttach.
      IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);
    }

    // データベースが未選択
    String db = dataMap.get("db").getValue();
    // Only the empty string is rejected here; a null value is not caught by this comparison.
    if ("".equals(db)) {
         throw new InterfaceException("データベースが選択されていません");
    }

  }

  /**
   * Nothing to check, since getAttributeItems returns no attributes.
   */
  @Override
  public void checkAttribute(int dataId, int itemId,
      HashMap<String, AttributeData> dataMap,
      InterfaceProject interfaceProject) throws InterfaceException {
  }

  /**
   * Nothing to check, since getAttributeItems returns no attributes.
   */
  @Override
  public void checkAttribute(int dataId,
      HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
      InterfaceProject interfaceProject) throws InterfaceException {
  }

  @Override
  public AttributeFileImage create(
      HashMap<String, ParameterData> dataMap,
      InterfaceProject interfaceProject) throws InterfaceException {

    // Assumes targetInterface, package, db and logout are all present in dataMap, as
    // checkParameter and the parameter definitions require.
    int targetInterfaceId
    = dataMap.get("targetInterface").getValueInt();
    InterfaceData interfaceData
    = interfaceProject.getInterfaceDataManager().getInterfaceData(
        targetInterfaceId);
    if (interfaceData == null) {
      throw new InterfaceException("インターフェースの取得に失敗しました");
    }

    String packageName = dataMap.get("package").getValue();
    // The db value must be exactly the name of a DbType constant; Enum.valueOf throws
    // IllegalArgumentException for any other string.
    DbType db = DbType.valueOf(dataMap.get("db").getValue());

    boolean logout = dataMap.get("logout").getValueBoolean();
    // The common template parameter loggerComment becomes an empty string with logging on and "//"
    // with it off. Templates can use it to turn their log lines into Java line comments.
    setCommonParameter("loggerComment", logout ? "" : "//");

    // Stays -1 when no item has primaryKey set; it is passed on to createFileImage.
    int rootIncludeId = -1;

    // キーはIncludeIdの階層を表す文字列
    HashMap<String, Integer> includeIdKey2TableNoMap
    = new HashMap<String, Integer>();

    // ItemIdと項目のベースになるItemIdのマップ
    TreeMap<Integer, ItemInfoEx> itemId2ItemInfoExMap
    = new TreeMap<Integer, ItemInfoEx>();

    // A TreeMap keeps table numbers ascending, and createFileImage relies on number 1 being the
    // FROM table and the rest being joined in order.
    TreeMap<Integer, Integer> tableNo2InterfaceDataIdMap
    = new TreeMap<Integer, Integer>();

    // 検索キーのリスト
    List<NodeLinkInfo> nodeLinkInfoList = new LinkedList<NodeLinkInfo>();

    // TableNoと主キーとなるItemIdのリスト
    List<TableNoItemId> primaryKeyTableNoItemIdList = new LinkedList<TableNoItemId>();

    // ---------------------------------------------------------------
    // 自身の項目含め項目を見て主キー(ルート)となるIncludeIDを取得する
    Integer[] itemIds = interfaceData.getAllItemIdList();
    // This loop has no break, so rootIncludeId ends as the include id of the last primary-key item
    // in getAllItemIdList order. createLinkKey instead stops at the first one.
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      // プライマリーキーか判定
      AttributeData primaryKey = interfaceData.getAttribute(
          itemId,
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
          "primaryKey");

      if (primaryKey != null && primaryKey.getValueBoolean() == true) {
        rootIncludeId = item.getIncludeId();
      }
    }

    // A fresh counter per create call, so table numbers start at 1 for every generated file.
    TableInfo tableInfo = new TableInfo();

    // The empty starting key means top-level includes get keys like "#2", and includes nested
    // below them get keys like "#2#5".
    createTableNoMap(
        interfaceProject,
        interfaceData,
        "",
        includeIdKey2TableNoMap,
        tableInfo);
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      // The key and data id passed here are already one level down (include id and included
      // interface), which matches the keys createTableNoMap stored for top-level includes.
      createItemIdMap(
          interfaceProject,
          itemId,
          makeIncludeIdKey(item.getIncludeId()),
          item.getIncludeDataId(),
          item.getIncludeItemId(),
          itemId2ItemInfoExMap,
          includeIdKey2TableNoMap);
    }
    // Pairs each table number with the interface holding its base columns. A table whose items
    // could not be resolved gets no entry here.
    for (ItemInfoEx itemInfoEx : itemId2ItemInfoExMap.values()) {
      tableNo2InterfaceDataIdMap.put(
          itemInfoEx.getTableNo(),
          itemInfoEx.getBaseDataId());
    }

    // Collects the join conditions, starting at the target interface with an empty key so that
    // keys line up with includeIdKey2TableNoMap.
    createLinkKey(interfaceProject, targetInterfaceId, "", nodeLinkInfoList, includeIdKey2TableNoMap);

    // Unlike the first loop, this one gathers every primary-key item, in item order, for the ORDER
    // BY clause.
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      // プライマリーキーか判定
      AttributeData primaryKey = interfaceData.getAttribute(
          itemId,
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
          "primaryKey");

      if (primaryKey != null && primaryKey.getValueBoolean() == true) {

        // Starting at the target with key "" works because the target carries
        // VirtualDbTableFileCreator, so getBaseItemId immediately descends and appends
        // "#includeId". Example: an item included through include 2 from a database-table
        // interface resolves via key "#2".
        TableNoItemId tableNoItenId = getBaseItemId(
            interfaceProject,
            "",
            includeIdKey2TableNoMap,
            targetInterfaceId,
            itemId);

        primaryKeyTableNoItemIdList.add(tableNoItenId);
      }
    }

    // JavaソースファイルのFileデータを作成する
    HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();

    try {

      byte[] image = createFileImage(
          interfaceProject,
          db,
          targetInterfaceId,
          packageName,
          rootIncludeId,
          nodeLinkInfoList,
          tableNo2InterfaceDataIdMap,
          itemId2ItemInfoExMap,
          primaryKeyTableNoItemIdList);
      // File name is the class name from changeClassNmae plus "SearcherDao.java". If
      // changeClassNmae yields Order, the file is OrderSearcherDao.java.
      fileMap.put(InterfaceTools.changeClassNmae(interfaceData.getName())
          + SAFFIX_NAME_DAO + ".java", image);

      // With logging on, three resource files join the source, giving four entries and therefore a
      // zip result.
      if (logout) {

        // リソースファイルをzipに格納
        fileMap.put("log4j-1.2.16.jar",
            getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j-1.2.16.jar"));
        fileMap.put("log4j.properties",
            getResourceFile("/jp/quaverex/pirka/iop/tool/resource/log4j.properties"));
        fileMap.put("readMeLog.txt",
            getResourceFile("/jp/quaverex/pirka/iop/tool/resource/ReadMeLog.txt"));
      }

      // The map holds one entry exactly when logout is false, and then the plain .java file is
      // returned instead of a zip.
      if (fileMap.size() == 1) {
        String fileName = fileMap.keySet().toArray(new String[0])[0];

        // 1ファイルのみの場合、単体ファイル
        return new AttributeFileImage(fileName, fileMap.get(fileName));
      } else {
        // 複数の場合はzip
        return new AttributeFileImage(InterfaceTools.changeClassNmae(interfaceData
            .getName())
            + SAFFIX_NAME_DAO + "Java.zip", createZipImage(fileMap));
      }
    } catch (IOException e) {
      // Any IOException from building the source or the zip is reported as an InterfaceException
      // with a generic message.
      throw new InterfaceException("作成中に予期しないエラーが発生しました");
    }
  }

  /**
   * <p>キーを作成します。
   * <p>キーはIncludeIdの階層を表す文字列です。
   *
   * @param includeId
   * @return IncludeIDキー
   */
  protected String makeIncludeIdKey(int includeId) {
    // Top-level key for one include id. Example: 3 gives "#3".
    return makeIncludeIdKey("", includeId);
  }

  /**
   * <p>キーを作成します。
   * <p>キーはIncludeIdの階層を表す文字列です。
   * @param baseKey
   * @param includeId
   * @return IncludeIDキー
   */
  protected String makeIncludeIdKey(String baseKey, int includeId) {
    // Keys record the path of include ids from the target downward. Example:
    // makeIncludeIdKey("#3", 7) gives "#3#7", so the same included interface reached by two paths
    // gets two distinct keys.
    return baseKey + "#" + includeId;
  }

  /**
   * <p>キーと対応するデータベースーテーブル番号のマップを作成します。
   *
   * @param interfaceProject
   * @param interfaceData
   * @param includeIdKey
   * @param includeIdKey2TableNoMap
   * @param tableInfo
   * @throws InterfaceException
   */
  protected void createTableNoMap(
      InterfaceProject interfaceProject,
      InterfaceData interfaceData,
      String includeIdKey,
      HashMap<String, Integer> includeIdKey2TableNoMap,
      TableInfo tableInfo)
          throws InterfaceException {

    // Maps each include id of this interface to the data id of the interface it includes. When
    // several items share an include id, the last one written wins.
    HashMap<Integer, Integer> includeId2InterfaceIdMap = new HashMap<Integer, Integer>();

    // 自身の項目を見て主キーを持つ項目が属するIncludeIDを取得する
    Integer[] itemIds = interfaceData.getAllItemIdList();
    int rootIncludeId = -1;

    // Includes whose items use a multi-join link option get no table number. Only that include
    // itself is skipped; includes placed below it in the tree are still visited.
    HashSet<Integer> tempRightMultiIncludeIdSet = new HashSet<Integer>();
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      // リンクオプションが多重結合の場合はテーブルを作成しない
      AttributeData linkOption = interfaceData.getAttribute(
          itemId,
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
          "linkOptionType");
      // An include is marked when any one of its items has such an option.
      if (linkOption != null
          && VirtualDbTableFileCreator.LINK_TYPE_MULTI_SET.contains(linkOption.getValue())) {

        if (!tempRightMultiIncludeIdSet.contains(item.getIncludeId())) {
          tempRightMultiIncludeIdSet.add(item.getIncludeId());
        }
      }

      // プライマリーキーか判定
      if (item.isPrimaryKey() == true) {
        // This uses the item's own isPrimaryKey flag rather than the primaryKey attribute read in
        // create. The last flagged item wins.
        rootIncludeId = item.getIncludeId();
      }

      includeId2InterfaceIdMap.put(
          item.getIncludeId(),
          item.getIncludeDataId());
    }

    // 主キーの検出ができなかった
    if (rootIncludeId < 0) {
      // An interface with no primary-key item contributes no tables, and neither do any includes
      // below it.
      return;
    }

    HashMap<Integer, HashSet<Integer>> treeMap
    = new HashMap<Integer, HashSet<Integer>>();

    // 階層的にincludeを検索したときに無限ループを避けるため単位インターフェース内の
    // 項目上二回でてきたincludeは次を検索しない
    HashSet<Integer> usedIncludeIdSet = new HashSet<Integer>();
    // The root is marked used before building the tree, so it can never be added again as a child
    // of another include.
    usedIncludeIdSet.add(rootIncludeId);
    makeTree(
        rootIncludeId,
        treeMap,
        usedIncludeIdSet,
        interfaceData.getDataId(),
        interfaceProject);

    List<Integer> includeIdList = new LinkedList<Integer>();
    // The list holds the root first, then each child subtree depth-first, so table numbers follow
    // this pre-order. Sibling order follows HashSet iteration order, not item order.
    makeIncludeIdList(includeIdList, rootIncludeId, treeMap);

    for (Integer incId : includeIdList) {

      if (tempRightMultiIncludeIdSet.contains(incId)) {
        continue;
      }

      // Every id in the list came from this interface's items through makeTree, so the map has an
      // entry for it.
      InterfaceData includeData = interfaceProject
          .getInterfaceDataManager()
          .getInterfaceData(includeId2InterfaceIdMap.get(incId));

      String newIncludeIdKey = makeIncludeIdKey(includeIdKey, incId);
      // A nested virtual table is expanded recursively with the longer key, so its own database
      // tables are numbered in the same shared sequence.
      if (includeData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {
        createTableNoMap(
            interfaceProject,
            includeData,
            newIncludeIdKey,
            includeIdKey2TableNoMap,
            tableInfo);
      } else if (includeData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")) {
        // An existing key keeps its first number, and the counter is not advanced for it.
        if (!includeIdKey2TableNoMap.containsKey(newIncludeIdKey)) {
          includeIdKey2TableNoMap.put(
              newIncludeIdKey,
              tableInfo.getNextTableNo());
        }
      }
    }
  }

  /**
   * <p>表記のために階層的にルートIncludeIDのキーをリストに作成します。
   *
   * @param includeIdList
   * @param parentIncludeId
   * @param treeMap
   */
  protected void makeIncludeIdList(
      List<Integer> includeIdList,
      int parentIncludeId,
      HashMap<Integer, HashSet<Integer>> treeMap) {

    // Adds the parent before its children, giving pre-order. Every id reached has a map entry
    // because makeTree stores an empty set even for leaves, which also ends the recursion.
    includeIdList.add(parentIncludeId);
    for (Integer chaildIncludeId : treeMap.get(parentIncludeId)) {
      makeIncludeIdList(includeIdList, chaildIncludeId, treeMap);
    }
  }

  /**
   * <p>項目からIncludeIDとその階層の単項目がマッピングできる項目情報に変換する
   *
   * @param interfaceProject
   * @param orgItemId
   * @param includeIdKey
   * @param dataId
   * @param itemId
   * @param itemId2ItemInfoExMap
   * @param includeIdKey2TableNoMap
   * @throws InterfaceException
   */
  protected void createItemIdMap(
      InterfaceProject interfaceProject,
      int orgItemId,
      String includeIdKey,
      int dataId,
      int itemId,
      Map<Integer, ItemInfoEx> itemId2ItemInfoExMap,
      HashMap<String, Integer> includeIdKey2TableNoMap) throws InterfaceException {

    // Follows one item down its include chain. orgItemId stays the target's item id throughout,
    // while dataId, itemId and the key move one level deeper per call.
    InterfaceData includeData
    = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);

    InterfaceDataItem item
    = includeData.getItem(itemId);

    if (includeData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {

      // A base item in a virtual-table interface has no further include, so the chain ends there
      // and no entry is recorded.
      if (!item.isBaseItem()) {

        createItemIdMap(
            interfaceProject,
            orgItemId,
            makeIncludeIdKey(includeIdKey, item.getIncludeId()),
            item.getIncludeDataId(),
            item.getIncludeItemId(),
            itemId2ItemInfoExMap,
            includeIdKey2TableNoMap);
      }
    } else if (includeData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")) {

      // The item is recorded only if its path key received a table number. Otherwise it stays out
      // of the map and never appears in the generated SELECT.
      if (includeIdKey2TableNoMap.containsKey(includeIdKey)) {

        itemId2ItemInfoExMap.put(
            orgItemId,
            new ItemInfoEx(
                orgItemId, includeIdKey2TableNoMap.get(includeIdKey),
                dataId, itemId));
      }
    }
  }

  /**
   * <p>キーを作成します。
   * <p>テーブルとテーブルを参照する際に必要な項目情報のマップから
   * IncludeIDの階層のツリーを作成し、
   * 仮想データーベースリンクキーを取得できるようにする
   *
   * @param interfaceProject
   * @param targetInterfaceId
   * @param includeIdKey
   * @param nodeLinkInfoList
   * @param includeIdKey2TableNoMap
   * @throws InterfaceException
   */
  protected void createLinkKey(
      InterfaceProject interfaceProject,
      int targetInterfaceId,
      String includeIdKey,
      List<NodeLinkInfo> nodeLinkInfoList,
      HashMap<String, Integer> includeIdKey2TableNoMap) throws InterfaceException {

    // Repeats the primary-key search for the interface being visited, because this method recurses
    // into nested virtual tables that each have their own root include.
    int rootIncludeId = -1;

    // 自身の項目を見て主キーを持つ項目が属するIncludeIDを取得する
    InterfaceData interfaceData
    = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
    Integer[] itemIds = interfaceData.getAllItemIdList();
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      // プライマリーキーか判定
      AttributeData primaryKey = interfaceData.getAttribute(
          itemId,
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
          "primaryKey");

      if (primaryKey != null && primaryKey.getValueBoolean() == true) {
        rootIncludeId = item.getIncludeId();
        // Stops at the first primary-key item, whereas create's first loop keeps the last.
        break;
      }
    }

    // 指定されたインターフェースに主キーの検出ができなかった
    if (rootIncludeId < 0) {
      // No primary key means no tree, so no links come from this interface. Its includes are not
      // visited either, because the return comes before that loop.
      return;
    }

    HashMap<Integer, HashSet<Integer>> treeMap
    = new HashMap<Integer, HashSet<Integer>>();

    // 階層的にincludeを検索したときに無限ループを避けるため単位インターフェース内の
    // 項目上二回でてきたincludeは次を検索しない
    HashSet<Integer> usedIncludeIdSet = new HashSet<Integer>();
    usedIncludeIdSet.add(rootIncludeId);
    // makeTree gets the same cycle guard as in createTableNoMap: the root is pre-marked as used.
    makeTree(
        rootIncludeId,
        treeMap,
        usedIncludeIdSet,
        targetInterfaceId,
        interfaceProject);

    makeChaildLinkMap(
        includeIdKey,
        rootIncludeId,
        nodeLinkInfoList,
        treeMap,
        targetInterfaceId,
        interfaceProject,
        includeIdKey2TableNoMap);

    // Walks the includes of this interface. Only those with VirtualDbTableFileCreator attached are
    // explored for their own internal links, using the key extended by their include id.
    for (IncludeInfo includeInfo : interfaceData.getIncludeIfoList()) {
      InterfaceData includeData = interfaceProject
          .getInterfaceDataManager()
          .getInterfaceData(includeInfo.getIncludeDataId());
      if (includeData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {

        createLinkKey(
            interfaceProject,
            includeInfo.getIncludeDataId(),
            makeIncludeIdKey(includeIdKey, includeInfo.getIncludeId()),
            nodeLinkInfoList,
            includeIdKey2TableNoMap);
      }
    }
  }

  /**
   * <p>階層的にincludeを検索したときに無限ループを避けるため単位インターフェース内の
   * <p>項目上二回でてきたincludeは次を検索しない
   *
   * @param parentIncludeId
   * @param treeMap
   * @param usedIncludeIdSet
   * @param targetInterfaceId
   * @param interfaceProject
   * @throws InterfaceException
   */
  protected void makeTree(
      int parentIncludeId,
      HashMap<Integer, HashSet<Integer>> treeMap,
      HashSet<Integer> usedIncludeIdSet,
      int targetInterfaceId,
      InterfaceProject interfaceProject) throws InterfaceException {

    // The entry is stored before scanning, so even a leaf has an empty set. makeIncludeIdList and
    // makeChaildLinkMap both rely on that.
    HashSet<Integer> chaildIncludeIdSet = new HashSet<Integer>();
    treeMap.put(parentIncludeId, chaildIncludeIdSet);

    InterfaceData interfaceData
    = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
    Integer[] itemIds = interfaceData.getAllItemIdList();
    // First pass: gather the link numbers, other than "00", used by items of the parent include.
    HashSet<String> linkNoSet = new HashSet<String>();
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      if (item.getIncludeId() != parentIncludeId) {
        continue;
      }

      AttributeData linkNo = interfaceData.getAttribute(
          itemId,
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
          "linkNo");
      if (linkNo != null
          && !"00".equals(linkNo.getValue())) {

        linkNoSet.add(linkNo.getValue());
      }
    }

    // Second pass: any unused include with an item sharing one of those link numbers becomes a
    // child. Example: root include 1 uses "01" and "02", include 2 has "01" and include 3 has
    // "02", so the children are {2, 3}. Include 3 is then already used and cannot also become a
    // child of 2.
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);
      if (item.isBaseItem()) {
        continue;
      }

      if (usedIncludeIdSet.contains(item.getIncludeId())) {
        continue;
      }

      AttributeData linkNo = interfaceData.getAttribute(
          itemId,
          "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
          "linkNo");
      if (linkNo != null
          && !"00".equals(linkNo.getValue())
          && linkNoSet.contains(linkNo.getValue())) {

        if (!chaildIncludeIdSet.contains(item.getIncludeId())) {
          chaildIncludeIdSet.add(item.getIncludeId());
          // Marking the include used in the shared set means each include id appears at most once
          // in the tree. This prevents endless recursion when includes link back to each other.
          usedIncludeIdSet.add(item.getIncludeId());
        }
      }
    }

    // Recursion happens only after all of this level's children are marked used, so siblings
    // cannot claim one another as children.
    for (Integer chaildIncludeId : chaildIncludeIdSet) {
      makeTree(
          chaildIncludeId,
          treeMap,
          usedIncludeIdSet,
          targetInterfaceId,
          interfaceProject);
    }
  }

  /**
   * <p>テーブルとテーブルを参照する際に必要な項目情報のマップから
   * <p>IncludeIDの階層のツリーを作成し、
   * <p>仮想データーベースリンクキーを取得できるようにする
   *
   * @param includeIdKey
   * @param parentIncludeId
   * @param nodeLinkInfoList
   * @param treeMap
   * @param targetInterfaceId
   * @param interfaceProject
   * @param includeIdKey2TableNoMap
   * @throws InterfaceException
   */
  protected void makeChaildLinkMap(
      String includeIdKey,
      int parentIncludeId,
      List<NodeLinkInfo> nodeLinkInfoList,
      HashMap<Integer, HashSet<Integer>> treeMap,
      int targetInterfaceId,
      InterfaceProject interfaceProject,
      HashMap<String, Integer> includeIdKey2TableNoMap) throws InterfaceException {

    InterfaceData interfaceData
    = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
    Integer[] itemIds = interfaceData.getAllItemIdList();

    HashMap<Integer, Integer> includeId2InterfaceId = new HashMap<Integer, Integer>();

    // Maps each link number of the parent include to the item carrying it. If two parent items
    // share a number, the later item id wins.
    HashMap<String, Integer> linkNo2ItemIdMap = new HashMap<String, Integer>();
    for (Integer itemId : itemIds) {
      InterfaceDataItem item = interfaceData.getItem(itemId);

      if (!item.isBaseItem() && item.getIncludeId() == parentIncludeId) {

        AttributeData linkNo = interfaceData.getAttribute(
            itemId,
            "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
            "linkNo");
        if (linkNo != null
            && !"00".equals(linkNo.getValue())) {

          linkNo2ItemIdMap.put(linkNo.getValue(), itemId);
        }
      }

      if (!item.isBaseItem()) {
        includeId2InterfaceId.put(
            item.getIncludeId(),
            item.getIncludeDataId());
      }
    }

    // makeTree stored a set for every node, so this is never missing for a node of the tree.
    HashSet<Integer> chaildIncludeIdSet = treeMap.get(parentIncludeId);
    for (Integer chaidIncludeId : chaildIncludeIdSet) {
      for (Integer itemId : itemIds) {
        InterfaceDataItem item = interfaceData.getItem(itemId);
        if (item.isBaseItem()) {
          continue;
        }

        if (item.getIncludeId() != chaidIncludeId) {
          continue;
        }

        AttributeData linkNo = interfaceData.getAttribute(
            itemId,
            "jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator",
            "linkNo");

        // A child item joins to the parent item with the same link number, which yields one
        // equality for the generated ON clause.
        if (linkNo != null
            && !"00".equals(linkNo.getValue())
            && linkNo2ItemIdMap.containsKey(linkNo.getValue())) {

          InterfaceDataItem parentItem = interfaceData.getItem(linkNo2ItemIdMap.get(linkNo.getValue()));

          // Both sides are resolved one level below this interface, with the key extended by their
          // own include id, to reach the actual database column and its table number.
          TableNoItemId parentTableNoItemId = getBaseItemId(
              interfaceProject,
              makeIncludeIdKey(includeIdKey, parentIncludeId),
              includeIdKey2TableNoMap,
              parentItem.getIncludeDataId(),
              parentItem.getIncludeItemId());

          InterfaceDataItem chaildItem = interfaceData.getItem(itemId);
          TableNoItemId chaildTableNoItemId = getBaseItemId(
              interfaceProject,
              makeIncludeIdKey(includeIdKey, chaidIncludeId),
              includeIdKey2TableNoMap,
              chaildItem.getIncludeDataId(),
              chaildItem.getIncludeItemId());

          // A pair is kept only when both sides reach a numbered database table; otherwise the
          // link is silently dropped.
          if (parentTableNoItemId != null && chaildTableNoItemId != null) {
            nodeLinkInfoList.add(new NodeLinkInfo(
                parentTableNoItemId,
                chaildTableNoItemId));
          }
        }
      }

      // Descends so that links between grandchildren and children are collected too, all into the
      // same list.
      makeChaildLinkMap(
          includeIdKey,
          chaidIncludeId,
          nodeLinkInfoList,
          treeMap,
          targetInterfaceId,
          interfaceProject,
          includeIdKey2TableNoMap);
    }
  }

  /**
   * <p>仮想データベーステーブルがアッタチされている場合は再帰的にベース項目の項目IDを取得する
   *
   * @param interfaceProject
   * @param includeIdKey
   * @param includeIdKey2TableNoMap
   * @param interfaceId
   * @param itemId
   * @return 項目IDを保持するクラス
   * @throws InterfaceException
   */
  protected TableNoItemId getBaseItemId(
      InterfaceProject interfaceProject,
      String includeIdKey,
      HashMap<String, Integer> includeIdKey2TableNoMap,
      int interfaceId,
      int itemId) throws InterfaceException {

    // Returns null when the interface has neither plugin attached, or when the key was never
    // numbered by createTableNoMap.
    TableNoItemId rtn = null;
    InterfaceData interfaceData = interfaceProject
        .getInterfaceDataManager()
        .getInterfaceData(interfaceId);
    InterfaceDataItem item = interfaceData.getItem(itemId);

    if (interfaceData.isAttached("jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator")) {

      // Descends through virtual tables, extending the key at each level, until a database-table
      // interface is reached.
      rtn = getBaseItemId(
          interfaceProject,
          makeIncludeIdKey(includeIdKey, item.getIncludeId()),
          includeIdKey2TableNoMap,
          item.getIncludeDataId(),
          item.getIncludeItemId());

    } else if (interfaceData.isAttached("jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator")) {

      if (includeIdKey2TableNoMap.containsKey(includeIdKey)) {
        // The returned item id belongs to the database-table interface, not the caller's
        // interface. createFileImage reads column names from it through
        // tableNo2InterfaceDataIdMap.
        rtn = new TableNoItemId(
            includeIdKey2TableNoMap.get(includeIdKey),
            itemId);
      }
    }

    return rtn;
  }

  /**
   * <p>JavaソースのStringのバイナリイメージを生成する。
   *
   * @param interfaceProject
   * @param db
   * @param targetInterfaceId
   * @param packageName
   * @param rootIncludeId
   * @param nodeLinkInfoLis
   * @param tableNo2InterfaceDataIdMap
   * @param itemId2ItemInfoExMap
   * @param primaryKeyTableNoItemIdList
   * @return バイナリイメージ
   *
   * @throws IOException
   * @throws InterfaceException
   */
  protected byte[] createFileImage(
      InterfaceProject interfaceProject,
      DbType db,
      int targetInterfaceId,
      String packageName,
      int rootIncludeId,
      List<NodeLinkInfo> nodeLinkInfoLis,
      TreeMap<Integer, Integer> tableNo2InterfaceDataIdMap,
      TreeMap<Integer, ItemInfoEx> itemId2ItemInfoExMap,
      List<TableNoItemId> primaryKeyTableNoItemIdList) throws IOException, InterfaceException {

    // Writes named template texts in a fixed order: package, headers, key mappings, SELECT fields,
    // FROM, JOINs, ORDER BY, optional PostgreSQL bit fields, constructor, ResultSet reads and
    // footers. Each loop walks the TreeMap keys, so items always come in ascending item id order.
    InterfaceData interfaceData = interfaceProject
        .getInterfaceDataManager()
        .getInterfaceData(targetInterfaceId);
    String voName = InterfaceTools.changeClassNmae(interfaceData.getName());
    String className = voName + SAFFIX_NAME_DAO;

    ByteArrayOutputStream baos = null;
    try {
      try {
        baos = new ByteArrayOutputStream();

        // The package line is written only for a non-blank package name.
        if (packageName != null && packageName.trim().length() > 0) {
          out(baos, getText("dao package", new String[] {"package", packageName}));
        }

        if (db == DbType.postgreSQL) {
          out(baos, getText("header postgreSQL"));
        }

        out(baos, getText("header", new String[] {"nameJp", interfaceData.getNameJp(), "className", className}));

        for (Integer itemId : itemId2ItemInfoExMap.keySet()) {
          InterfaceDataItem item = interfaceData.getItem(itemId);
          if (!item.isEnable()) {
            continue;
          }
          if (item.isBaseItem()) {
            continue;
          }
          ItemInfoEx itemInfoEx = itemId2ItemInfoExMap.get(itemId);
          InterfaceData dbInterfaceDate = interfaceProject
              .getInterfaceDataManager()
              .getInterfaceData(itemInfoEx.getBaseDataId());
          InterfaceDataItem dbItem = dbInterfaceDate.getItem(itemInfoEx.getBaseItemId());

          String type = InterfaceTools.getVoType(
              dbItem.getType(),
              dbItem.getLength(),
              dbItem.getSubLength());

          // One mapping line per usable item: the lowercase item name, its aliased column such as
          // t2.name, and the VO type derived from the database item's type and lengths.
          out(baos, getText(
              "header put key",
              new String[] {
                  "keyNmae"        , item.getName().toLowerCase(),
                  "tableFieldName" , makeFieldName(
                      itemInfoEx.getTableNo(),
                      dbItem.getName()),
                  "classObject"    , type}));
        }

        out(baos, getText("header 2"));

        // Counts the same items the next loop will emit, so the last field can get a space instead
        // of a comma.
        int maxEnableFieldLoopCount = 0;
        for (Integer itemId : itemId2ItemInfoExMap.keySet()) {
          InterfaceDataItem item = interfaceData.getItem(itemId);
          if (!item.isEnable()) {
            continue;
          }
          if (item.isBaseItem()) {
            continue;
          }

          maxEnableFieldLoopCount++;
        }

        StringBuilder sb = new StringBuilder();
        int loopCount = 0;
        for (Integer itemId : itemId2ItemInfoExMap.keySet()) {
          InterfaceDataItem item = interfaceData.getItem(itemId);
          if (!item.isEnable()) {
            continue;
          }
          if (item.isBaseItem()) {
            continue;
          }

          ItemInfoEx itemInfoEx = itemId2ItemInfoExMap.get(itemId);
          InterfaceData dbInterfaceDate = interfaceProject
              .getInterfaceDataManager()
              .getInterfaceData(itemInfoEx.getBaseDataId());
          InterfaceDataItem dbItem = dbInterfaceDate.getItem(itemInfoEx.getBaseItemId());

          sb.append(makeFieldName(
              itemInfoEx.getTableNo(),
              dbItem.getName()) + " as " + item.getName().toLowerCase());
          // Example with 7 fields: fields 1 to 6 end with ", " and field 7 with " ". The first
          // chunk goes out after field 5 and still ends with a comma; the remaining two are
          // flushed below.
          if (++loopCount < maxEnableFieldLoopCount) {
            sb.append(", ");
          } else {
            sb.append(" ");
          }

          // 5項目ごとに出力する
          if (loopCount % 5 == 0) {
            out(baos, getText("sql search fields", new String[] {"fields", sb.toString()}));

            sb.setLength(0);
          }
        }

        // Flushes the last partial group of fewer than five fields; nothing is written if the
        // count was a multiple of five.
        if (sb.length() > 0) {
          out(baos, getText("sql search fields", new String[] {"fields", sb.toString()}));
        }

        // Table number 1 is always used as the FROM table with alias t1; every other table becomes
        // a JOIN.
        InterfaceData rootTableInterfaceData = interfaceProject
            .getInterfaceDataManager()
            .getInterfaceData(tableNo2InterfaceDataIdMap.get(1));
        out(baos, getText(
            "sql search from",
            new String[] {"tableName", rootTableInterfaceData.getName() + " " + makeAliaseTableName(1)}));

        loopCount = 0;
        for (Integer tableNo : tableNo2InterfaceDataIdMap.keySet()) {
          loopCount++;
          if (tableNo == 1) {
            continue;
          }

          InterfaceData tableInterfaceData = interfaceProject
              .getInterfaceDataManager()
              .getInterfaceData(tableNo2InterfaceDataIdMap.get(tableNo));

          sb.setLength(0);
          // Builds the ON clause from every link whose child side is this table, joined with " and
          // ". Example: "t2.order_id=t1.id".
          for (NodeLinkInfo nodeLinkInfo : nodeLinkInfoLis) {

            if (nodeLinkInfo.getChaild().getTableNo() == tableNo) {
              if (sb.length() > 0) {
                sb.append(" and ");
              }
              sb.append(makeFieldName(
                  tableNo,
                  tableInterfaceData.getItem(
                      nodeLinkInfo.getChaild().getItemId()).getName()));
              sb.append("=");
              // The parent side may be any table number. Its interface is looked up from the same
              // map to get the column name.
              int parentDataId = tableNo2InterfaceDataIdMap.get(
                  nodeLinkInfo.getParent().getTableNo());
              InterfaceData parentInterfaceData = interfaceProject
                  .getInterfaceDataManager()
                  .getInterfaceData(parentDataId);
              sb.append(makeFieldName(
                  nodeLinkInfo.getParent().getTableNo(),
                  parentInterfaceData.getItem(
                      nodeLinkInfo.getParent().getItemId()).getName()));
            }
          }

          out(baos, getText(
              "sql search join",
              new String[] {
                  "tableName", tableInterfaceData.getName() + " " + makeAliaseTableName(tableNo),
                  "on", sb.toString()}));
        }

        // Primary keys keep the order collected in create. Example: "order by t1.id, t2.seq". An
        // empty list passes an empty string to the template.
        StringBuilder orderBy = new StringBuilder();
        for (TableNoItemId tableNoItemId : primaryKeyTableNoItemIdList) {
          if (orderBy.length() <= 0) {
            orderBy.append("order by ");
          } else {
            orderBy.append(", ");
          }
          InterfaceDataItem item = interfaceProject
              .getInterfaceDataManager()
              .getInterfaceData(tableNo2InterfaceDataIdMap.get(tableNoItemId.getTableNo()))
              .getItem(tableNoItemId.getItemId());
          orderBy.append(makeFieldName(
              tableNoItemId.getTableNo(),
              item.getName()));
        }
        out(baos, getText("sql search list", new String[] {"voName", voName, "orderBy", orderBy.toString()}));
        // For PostgreSQL, each base database column whose dokujiType
        // DaoFileCreator.isPostgreSQLBitType accepts gets an extra field line. A missing attribute
        // is treated as an empty type.
        if (db == DbType.postgreSQL) {
          out(baos, getText("sql search postgreSQL"));

          for (Integer wkItemId : itemId2ItemInfoExMap.keySet()) {
            InterfaceDataItem wkItem = interfaceData.getItem(wkItemId);
            if (!wkItem.isEnable()) {
              continue;
            }
            if (wkItem.isBaseItem()) {
              continue;
            }
            ItemInfoEx itemInfoEx = itemId2ItemInfoExMap.get(wkItemId);
            InterfaceData dbInterfaceDate = interfaceProject
                .getInterfaceDataManager()
                .getInterfaceData(itemInfoEx.getBaseDataId());
            int itemId = itemInfoEx.getBaseItemId();
            InterfaceDataItem item = dbInterfaceDate.getItem(itemId);
            AttributeData dokujiTypeAttributeData = dbInterfaceDate.getAttribute(
                itemId,
                "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator",
                "dokujiType");
            String dokujiType = "";
            if (dokujiTypeAttributeData != null) {
              dokujiType = dokujiTypeAttributeData.getValue();
            }

            if (DaoFileCreator.isPostgreSQLBitType(db, dokujiType)) {
              out(baos, getText("sql search postgreSQL field", new String[] {"fieldNmae", item.getName()}));
            }
          }

          out(baos, getText("sql search postgreSQL end"));
        }

        out(baos, getText("constructor",
            new String[] {"className", className, "voName", voName, "nameJp", interfaceData.getNameJp()}));

        for (Integer itemId : itemId2ItemInfoExMap.keySet()) {
          InterfaceDataItem item = interfaceData.getItem(itemId);
          if (!item.isEnable()) {
            continue;
          }
          if (item.isBaseItem()) {
            continue;
          }

          ItemInfoEx itemInfoEx = itemId2ItemInfoExMap.get(itemId);
          InterfaceData dbInterfaceDate = interfaceProject
              .getInterfaceDataManager()
              .getInterfaceData(itemInfoEx.getBaseDataId());
          InterfaceDataItem dbItem = dbInterfaceDate.getItem(itemInfoEx.getBaseItemId());

          // The conversion method name comes from the VO item's own type. The ResultSet template
          // chosen below depends on the database item's type instead.
          String change = InterfaceTools.getFieldChangeMethodName(
              item.getType(),
              item.getLength(),
              item.getSubLength());

          // These per-item parameters are overwritten on every pass and are read by the getText
          // call in the switch below.
          setParameter("setMethod", InterfaceTools.changeSetterNmae(item.getName()));
          setParameter("name"     , item.getName().toLowerCase());
          setParameter("change"   , change);

          switch (dbItem.getType()) {
          case  STRING:
            out(baos, getText("search ResultSet String"));
            break;
          case  NUM:
            // Numeric columns map to int, long or BigDecimal templates, in that order of
            // preference, according to length and sub-length.
            if (InterfaceTools.isIntType(dbItem.getLength(), dbItem.getSubLength())) {
              out(baos, getText("search ResultSet Int"));
            } else if (InterfaceTools.isLongType(dbItem.getLength(), dbItem.getSubLength())) {
              out(baos, getText("search ResultSet Long"));
            } else {
              out(baos, getText("search ResultSet BigDecimal"));
            }
            break;
          case  IMAGE:
            out(baos, getText("search ResultSet byte[]"));
            break;
          case  DATE:
            out(baos, getText("search ResultSet Date"));
            break;

          case  TIME:
            out(baos, getText("search ResultSet Time"));
            break;

          case  DATE_TIME:
            out(baos, getText("search ResultSet Timestamp"));
            break;
          case  BOOLEAN:
            // h2 and PostgreSQL share one boolean template and Oracle has its own. For any other
            // database no read code is written for a boolean item.
            if (db == DbType.h2 || db == DbType.postgreSQL) {
              out(baos, getText("search ResultSet Boolean h2"));
            } else if (db == DbType.oracle) {
              out(baos, getText("search ResultSet Boolean oracle"));
            }
            break;
          // Types not listed produce no ResultSet code for the item.
          default:
            break;
          }
        }

        out(baos, getText("search footer"));

        if (db == DbType.postgreSQL) {
          out(baos, getText("footer postgreSQL"));
        }

        out(baos, getText("footer"));
        baos.flush();
      } finally {
        if (baos != null) {
          // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
          // returns the full content afterwards.
          baos.close();
        }
      }

      return baos.toByteArray();
    } catch (IOException e) {
      // IOException from out is rethrown as an InterfaceException with a generic message.
      throw new InterfaceException("作成中に予期しないエラーが発生しました");
    }
  }

  /**
   * <p>テーブル番号からテーブルにつけるエイリアス名を生成します
   *
   * @param tableNo
   * @return エイリアス名
   */
  protected String makeAliaseTableName(int tableNo) {
    // Example: table number 3 gives alias "t3".
    return "t" + tableNo;
  }

  /**
   * <p>テーブル番号とフィールド名からフィールド名の文字列を生成します。<br>
   * テーブル番号からテーブルにつけるエイリアス名は
   * {@link SearcherDaoFileCreator#makeAliaseTableName(int)} で生成します
   *
   * @param tableNo
   * @param fieldName
   * @return テーブル名．フィールド名　の結合したフィールド名文字列
   */
  protected String makeFieldName(int tableNo, String fieldName) {
    // The column name is lowercased. Example: makeFieldName(2, "ORDER_ID") gives "t2.order_id".
    return makeAliaseTableName(tableNo) + "." + fieldName.toLowerCase();
  }

  /**
   * <p>項目IDから項目が属する一意でテーブルNoと一意のどの項目かわかり、DB項目のマップ情報
   *
   */
  class ItemInfoEx {

    /** 項目ID */
    private Integer itemId;

    /** テーブルNO */
    private Integer tableNo;

    /** DB項目のベースになるインターフェースのデータID */
    private Integer baseDataId;

    /** DB項目のベースになるインターフェースの項目ID */
    private Integer baseItemId;

    /**
     * コンストラクタ
     *
     * @param itemId
     * @param tableNo
     * @param baseDataId
     * @param baseItemId
     */
    public ItemInfoEx(
        Integer itemId,
        Integer tableNo,
        Integer baseDataId,
        Integer baseItemId) {

      // createItemIdMap fills itemId with the target's item id, and the other three from the
      // database-table end of that item's include chain.
      this.itemId = itemId;
      this.tableNo = tableNo;
      this.baseDataId = baseDataId;
      this.baseItemId = baseItemId;
    }

    @Override
    public String toString() {

      // Example output: "itemId=10, tableNo=1, baseDataId=5, baseItemId=3".
      StringBuilder sb = new StringBuilder();
      sb.append("itemId");
      sb.append("=");
      sb.append(this.itemId);
      sb.append(", ");

      sb.append("tableNo");
      sb.append("=");
      sb.append(this.tableNo);
      sb.append(", ");

      sb.append("baseDataId");
      sb.append("=");
      sb.append(this.baseDataId);
      sb.append(", ");

      sb.append("baseItemId");
      sb.append("=");
      sb.append(this.baseItemId);

      return sb.toString();
    }

    /**
     * <p>項目IDを取得します。
     *
     * @return 項目IDを戻します。
     */
    public Integer getItemId() {
      return itemId;
    }

    /**
     * <p>テーブルNOを取得します。
     *
     * @return テーブルNOを戻します。
     */
    public Integer getTableNo() {
      return tableNo;
    }

    /**
     * <p>DB項目のベースになるインターフェースのデータIDを取得します。
     *
     * @return DB項目のベースになるインターフェースのデータIDを戻します。
     */
    public Integer getBaseDataId() {
      return baseDataId;
    }

    /**
     * <p>DB項目のベースになるインターフェースの項目IDを取得します。
     *
     * @return DB項目のベースになるインターフェースの項目IDを戻します。
     */
    public Integer getBaseItemId() {
      return baseItemId;
    }

    /**
     * <p>項目IDを設定します。
     *
     * @param itemId
     *          項目IDを設定します。
     */
    public void setItemId(Integer itemId) {
      this.itemId = itemId;
    }

    /**
     * <p>テーブルNOを設定します。
     *
     * @param tableNo
     *          テーブルNOを設定します。
     */
    public void setTableNo(Integer tableNo) {
      this.tableNo = tableNo;
    }

    /**
     * <p>DB項目のベースになるインターフェースのデータIDを設定します。
     *
     * @param baseDataId
     *          DB項目のベースになるインターフェースのデータIDを設定します。
     */
    public void setBaseDataId(Integer baseDataId) {
      this.baseDataId = baseDataId;
    }

    /**
     * <p>DB項目のベースになるインターフェースの項目IDを設定します。
     *
     * @param baseItemId
     *          DB項目のベースになるインターフェースの項目IDを設定します。
     */
    public void setBaseItemId(Integer baseItemId) {
      this.baseItemId = baseItemId;
    }
  }

  /**
   * Holds one join equality: the parent column and the child column, each as a table number plus
   * an item id in its database-table interface. createFileImage uses the child's table number to
   * pick the JOIN this condition belongs to.
   */
  class NodeLinkInfo {

    /** 親 */
    private TableNoItemId parent;

    /** 子 */
    private TableNoItemId chaild;

    /**
     * @param parent
     * @param chaild
     */
    public NodeLinkInfo(
        TableNoItemId parent,
        TableNoItemId chaild) {

      this.parent = parent;
      this.chaild = chaild;
    }

    @Override
    public String toString() {
      // Example output: "parent={tableNo=1, itemId=3}, chaild={tableNo=2, itemId=7} ".
      StringBuilder sb = new StringBuilder();
      sb.append("parent");
      sb.append("={");
      sb.append(this.parent.toString());
      sb.append("}, ");

      sb.append("chaild");
      sb.append("={");
      sb.append(this.chaild.toString());
      sb.append("} ");

      return sb.toString();
    }

    /**
     * <p>親を取得します。
     *
     * @return 親を戻します。
     */
    public TableNoItemId getParent() {
      return parent;
    }

    /**
     * <p>子を取得します。
     *
     * @return 子を戻します。
     */
    public TableNoItemId getChaild() {
      return chaild;
    }

    /**
     * <p>親を設定します。
     *
     * @param parent
     *          親を設定します。
     */
    public void setParent(TableNoItemId parent) {
      this.parent = parent;
    }

    /**
     * <p>子を設定します。
     *
     * @param chaild
     *          子を設定します。
     */
    public void setChaild(TableNoItemId chaild) {
      this.chaild = chaild;
    }

  }

  /**
   * Issues table numbers for one create call. Because create makes a new instance each time,
   * numbering starts over per generated file.
   */
  class TableInfo {

    private int tableNo = 0;

    public int getNextTableNo() {
      // Pre-increment makes the first number 1, which is the number createFileImage uses as the
      // FROM table.
      return ++tableNo;
    }

    public int getMaxTableNo() {
      // Returns the last number issued, or 0 before any table was numbered.
      return tableNo;
    }
  }

  /**
   * Identifies a database column by its table number and its item id within the database-table
   * interface; getBaseItemId produces these values.
   */
  class TableNoItemId {

    /** テーブルNO */
    private Integer tableNo;

    /** 項目ID */
    private Integer itemId;

    /**
     * @param tableNo
     * @param itemId
     */
    public TableNoItemId(
        Integer tableNo,
        Integer itemId) {

      this.tableNo = tableNo;
      this.itemId = itemId;
    }

    @Override
    public String toString() {

      // Example output: "tableNo=2, itemId=7".
      StringBuilder sb = new StringBuilder();

      sb.append("tableNo");
      sb.append("=");
      sb.append(this.tableNo);
      sb.append(", ");

      sb.append("itemId");
      sb.append("=");
      sb.append(this.itemId);

      return sb.toString();
    }

    /**
     * <p>テーブルNOを取得します。
     *
     * @return テーブルNOを戻します。
     */
    public Integer getTableNo() {
      return tableNo;
    }

    /**
     * <p>項目IDを取得します。
     *
     * @return 項目IDを戻します。
     */
    public Integer getItemId() {
      return itemId;
    }

    /**
     * <p>テーブルNOを設定します。
     *
     * @param tableNo
     *          テーブルNOを設定します。
     */
    public void setTableNo(Integer tableNo) {
      this.tableNo = tableNo;
    }

    /**
     * <p>項目IDを設定します。
     *
     * @param itemId
     *          項目IDを設定します。
     */
    public void setItemId(Integer itemId) {
      this.itemId = itemId;
    }
  }
}

/*
 * Builds a bundle of master-maintenance sample files for one interface. It hands the work to five
 * other file-creator plugins (table definition, DAO, value object, maintenance HTML and
 * maintenance Java) and adds four template-rendered files of its own. checkParameter runs the same
 * five plugins' checks, in the same order and with the same per-plugin parameter maps that create
 * later passes them. create gathers every output into one file-name-to-bytes map, spreading the
 * entries of ZIP outputs into that map, and returns the map packed as a single ZIP named after the
 * interface's class name. The template files are rendered with the inherited setParameter, getText
 * and out, so each file's parameters must be set before its getText/out call.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.mnt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin;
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
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * データベース・メンテナンスを行うためのプログラム定義ファイルを出力するプラグイン。 
 */
public class MstMntSample extends FileCreatorSampleModelerTextCreatorSimplePlugin {

  // --------------------------------------------------------------------------

  /** これが表示名となります */
  public static final String PLUGIN_NAME_JP = "マスターメンテナンスサンプル出力";

  /** プラグイン名 */
  public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.sample#MstMntSample";

  /** エラーキーとして呼び出し元へ返すパラメータ名のセット */
  static final HashSet<String> paramerteNameSet = new HashSet<String>();
  static {
    // Only these three keys are ever copied back to the caller as error keys. Keys that the
    // delegated plugins flag for the fixed internal flags, such as "list" or "logout", are dropped
    // in checkParameter.
    paramerteNameSet.add("targetInterface");
    paramerteNameSet.add("package");
    paramerteNameSet.add("db");
  }

  /** 属性アイテム一覧 */
  private static AttributeItem[] attributeItems = new AttributeItem[]{
  };

  /** パラメータアイテム一覧 */
  private static ParameterItem[] parameterItems = new ParameterItem[]{

    /* ▼▼▼パラメータ1設定▼▼▼ */
    new ParameterSimpleItem("targetInterface", "出力を行うインターフェース",
          "出力対象のインターフェースを指定します",
          ParameterType.INTERFACE, 0, null,
          new ParameterChecker(){
            // Only null or empty input is rejected here. Any non-empty value passes, and whether
            // it names a usable interface is left to the delegated plugins' checks.
            public void check(String value) throws InterfaceException {
              if(value == null || value.length() <= 0) throw new InterfaceException("未入力です");
            }
          }),

    /* ▲▲▲パラメータ1設定▲▲▲ */

    /* ▼▼▼パラメータ2設定▼▼▼ */
    new ParameterSimpleItem("package", "パッケージ名",
          "出力されるクラスが属するパッケージ名を入力します",
          ParameterType.TEXT, null, null),
    /* ▲▲▲パラメータ2設定▲▲▲ */

    new ParameterSimpleItem("db", "データベース",
          "出力するソースファイルが使用するデータベースを指定します",
          ParameterType.DB, 0, null,
          new ParameterChecker(){
            // Same rule as the targetInterface checker: only null or empty input is rejected, and
            // the choice of database itself is judged by the delegated checks.
            public void check(String value) throws InterfaceException {
              if(value == null || value.length() <= 0) throw new InterfaceException("未入力です");
            }
          })


  };

  // --------------------------------------------------------------------------

  /**
   * コンストラクタ。 
   * @throws InterfaceException 定義配列に不正な設定があった場合。<br>
   */
  public MstMntSample() throws InterfaceException {
    // プラグイン名とプラグイン表示名を設定
    super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.SAMPLE_MODELER, false, true, true);
  }

  // --------------------------------------------------------------------------

  /**
   * 【オーバーライド】
   * パラメータの一覧を取得します。<br>
   * @return パラメータアイテムの一覧。
   */
  public ParameterItem[] getParameterItems(){
    // Returns the shared static array itself, so every instance and caller works on the same array
    // object.
    return parameterItems;
  }

  /**
   * 【オーバーライド】
   * 属性アイテムの一覧を取得します。<br>
   * @return 属性アイテムの一覧。
   */
  public AttributeItem[] getAttributeItems(){
    // attributeItems is empty, so this plugin offers no attributes to set.
    return attributeItems;
  }

  /**
   * 【オーバーライド】
   * 属性説明を取得します。<br>
   * @return 属性説明。
   */
  public String getAttributeComment(){
    // Attribute and parameter descriptions both return the same text from getComment.
    return getComment();
  }

  /**
   * 【オーバーライド】
   * パラメータ説明を取得します。<br>
   * @return パラメータ説明。
   */
  public String getParameterComment(){
    return getComment();
  }

  public String getComment() {
    return "データベーステーブル・マスタメンテナンスに必要なHTMLファイル、\n"
         + "サンプルソースファイル、データベーステーブル定義ファイル等の\n"
         + "各種ファイルを出力します。\n"
         + "\n"
         + "出力を行うインターフェースには\n"
         + "　『DBメンテナンスHTMLファイル出力』、\n"
         + "　『データベーステーブル定義ファイル出力』が\n"
         + "アタッチされている必要があります。\n"
         + "\n"
         + "※ データーベースに存在する一部のデータ型に対応していません。\n"
         + "　 動作時にエラーが発生するときはソースコードの修正が必要です。";
  }

  /**
   * パラメータ内容をチェックします。<br>
   * @param dataMap パラメータマップ。
   * @param interfaceProject インターフェースプロジェクト。
   * @param errrorKeyList エラーが発生したときに、エラーであるパラメータのキーを返す場所。
   * @throws InterfaceException パラメータが有効でない場合。
   */
  public void checkParameter(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject,
      List<String> errrorKeyList) throws InterfaceException {

    // パラメータの取り出し
    ParameterData targetInterfaceId = dataMap.get("targetInterface");
    // A key absent from dataMap yields null here, and that null is put into each delegated
    // parameter map unchanged.
    ParameterData packageName = dataMap.get("package");
    ParameterData db = dataMap.get("db");

    // Gathers error keys from every delegated check. They reach the caller's list only in the
    // catch block, after filtering.
    List<String> errrorKeyTempList = new LinkedList<String>();
    HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();

    // Each check gets a freshly cleared map holding only the keys that plugin takes. The first
    // check that throws skips all later ones, so at most one plugin's failure is reported per
    // call.
    try {
      FileCreatorSampleModelerPlugin plugin = null;

      // パラメータをセットしてチェックを実行
      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("db", db);
      plugin = new DataBaseFileCreator();
      plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);
  
      // パラメータをセットしてチェックを実行
      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("package", packageName);
      paramMap.put("db", db);
      // "common" and "logout" are fixed to true, not taken from the user. They must match the
      // values create passes to DaoFileCreator, so that the check covers the same settings the
      // file is built with.
      paramMap.put("common", new ParameterData(true));
      paramMap.put("logout", new ParameterData(true));
      plugin = new DaoFileCreator();
      plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);
  
      // パラメータをセットしてチェックを実行
      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("package", packageName);
      plugin = new ValueObjectJavaFileCreator();
      plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);
  
      // パラメータをセットしてチェックを実行
      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("list", new ParameterData(true));
      paramMap.put("reference", new ParameterData(true));
      paramMap.put("insert", new ParameterData(true));
      paramMap.put("update", new ParameterData(true));
      // The four screen flags are fixed to true and gaeFlag to false, mirroring the
      // MntHtmlFileCreator call in create.
      paramMap.put("gaeFlag", new ParameterData(false));
      plugin = new MntHtmlFileCreator();
      plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);
  
      // パラメータをセットしてチェックを実行
      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("package", packageName);
      paramMap.put("list", new ParameterData(true));
      paramMap.put("reference", new ParameterData(true));
      paramMap.put("insert", new ParameterData(true));
      paramMap.put("update", new ParameterData(true));
      // This map also sets "logout" true, as the DAO map does, and it has the same package as the
      // value-object map, so the generated screen classes and the other Java files share one
      // package.
      paramMap.put("logout", new ParameterData(true));
      plugin = new MntHtmlJavaFileCreator();
      plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

    } catch (InterfaceException e) {
      // Keeps only the keys in paramerteNameSet and removes duplicates. For example, the temp list
      // [db, list, db] gives the caller "db" once, and "list" is discarded. Keys are added in
      // HashSet iteration order, not in the order they were flagged.
      HashSet<String> set = new HashSet<String>();
      for (String keyName : errrorKeyTempList) {
        if (paramerteNameSet.contains(keyName)) {
          if (!set.contains(keyName)) {
            set.add(keyName);
          }
        }
      }

      for (String keyName : set) {
        errrorKeyList.add(keyName);
      }

      // Rethrows the delegated plugin's own exception, so the caller sees that plugin's message
      // along with the filtered keys.
      throw e;
    }
  }

  /**
   * ファイルを作成。<br>
   * @param dataMap パラメータマップ。
   * @param interfaceProject インターフェースプロジェクト。
   * @return 作成されたファイルデータ。
   */
  public AttributeFileImage create(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject)
      throws InterfaceException {
    // Only IOException is converted below. An InterfaceException from a delegated plugin or a
    // template call propagates unchanged.
    try {
      HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();

      // インターフェースデータの取得と加工
      InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
          dataMap.get("targetInterface").getValueInt());
      // className is derived from the interface's name. It names the final ZIP and the StartApp
      // file, and it fills the template parameters of all four extra files.
      String className = InterfaceTools.changeClassNmae(interfaceData.getName());
      String nameJp = interfaceData.getNameJp();

      // パラメータの取り出し
      ParameterData targetInterfaceId = dataMap.get("targetInterface");
      ParameterData packageName = dataMap.get("package");
      ParameterData db = dataMap.get("db");

      HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
      FileCreatorSampleModelerPlugin plugin = null;
      AttributeFileImage tempFile = null;

      // DBテーブル定義ファイルを作成
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("db", db);
      plugin = new DataBaseFileCreator();
      tempFile = plugin.create(paramMap, interfaceProject);
      // The table-definition output is stored under its own file name as one entry. A later entry
      // with the same name would replace it in fileMap.
      fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());

      // Daoを作成
      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("package", packageName);
      paramMap.put("db", db);
      paramMap.put("common", new ParameterData(true));
      paramMap.put("logout", new ParameterData(true));
      plugin = new DaoFileCreator();
      tempFile = plugin.create(paramMap, interfaceProject);
      // The DAO output's image is spread by putMapFromZip into fileMap entries instead of being
      // stored as a single file.
      InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("package", packageName);
      plugin = new ValueObjectJavaFileCreator();
      tempFile = plugin.create(paramMap, interfaceProject);
      // The value-object output is stored as one named entry, like the table definition.
      fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());

      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("list", new ParameterData(true));
      paramMap.put("reference", new ParameterData(true));
      paramMap.put("insert", new ParameterData(true));
      paramMap.put("update", new ParameterData(true));
      paramMap.put("gaeFlag", new ParameterData(false));
      plugin = new MntHtmlFileCreator();
      tempFile = plugin.create(paramMap, interfaceProject);
      // The maintenance HTML output is likewise spread into fileMap through putMapFromZip.
      InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

      paramMap.clear();
      paramMap.put("targetInterface", targetInterfaceId);
      paramMap.put("package", packageName);
      paramMap.put("list", new ParameterData(true));
      paramMap.put("reference", new ParameterData(true));
      paramMap.put("insert", new ParameterData(true));
      paramMap.put("update", new ParameterData(true));
      paramMap.put("logout", new ParameterData(true));
      plugin = new MntHtmlJavaFileCreator();
      tempFile = plugin.create(paramMap, interfaceProject);
      // Same as the HTML step, for the maintenance Java classes. Its parameter set must stay equal
      // to the one in checkParameter.
      InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

      // readMe.txtを作成
      fileMap.put("readMe.txt", createReadMeTxt(packageName.getValue(), className, nameJp));

      // web.xmlを作成
      fileMap.put("web.xml", createWebXml(packageName.getValue(), className, nameJp));

      // db.xmlを作成
      fileMap.put("db.xml", createDbXml(packageName.getValue(), className, nameJp));

      // スタートアップを作成
      fileMap.put(className + "StartApp.java", createStartApp(packageName.getValue(), className, nameJp));

      // マップのサイズが1だったらそのままのファイル名で返す
      if(fileMap.size() == 1){
        // With exactly one entry, that entry is returned unzipped under its own name.
        String fileName = fileMap.keySet().toArray(new String[]{})[0];
        return new AttributeFileImage(fileName, fileMap.get(fileName));
      }

      // ZIP形式で作成して返す
      return new AttributeFileImage(className + "MstMntSample.zip", createZipImage(fileMap));

    } catch (IOException e) {
      // The IOException's message and cause are not carried over. The caller receives only this
      // fixed message.
      throw new InterfaceException("作成中に予期しないエラーが発生しました");
    }
  }

  // --------------------------------------------------------------------------

  /**
   * readMe.txtを作成します。<br>
   * @param packageName パッケージ名。
   * @param className インターフェース名。
   * @param nameJp インターフェース名(日本語)
   * @return ファイルイメージ。
   * @throws IOException エラーが発生したときに。
   * @throws InterfaceException エラーが発生したときに。
   */
  protected byte[] createReadMeTxt(String packageName, String className, String nameJp) throws IOException,
      InterfaceException {
    // The same pattern repeats in all four create* methods: set template parameters, render one
    // template into an in-memory stream, and return its bytes.
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();

      // 作成
      if (packageName.length() > 0){
        // packageName must be non-null, because length() is called on it. A non-empty package
        // fills two sentence fragments for the template. For example, "sample" becomes "パッケージ
        // sample を作成し". An empty package sets both fragments to empty strings, so the package step
        // drops out of the text.
        setParameter("package1", new StringBuilder().append("パッケージ ").append(packageName).append(" を作成し").toString());
        setParameter("package2", "作成したパッケージに");
      }
      else {
        setParameter("package1", "");
        setParameter("package2", "");
      }

      setParameter("mntName", className);
      setParameter("package", packageName);
      setParameter("nameJp", nameJp);
      setParameter("ver", "1.04a");
      // The timestamp is taken at render time, so two runs produce different readMe bytes even
      // with identical input.
      setParameter("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(
          Calendar.getInstance().getTime()));

      // getText picks the template by key, and out writes it using the parameters set above. Any
      // parameter set after this call would not appear in readMe.txt.
      out(baos, getText("readMe.txt"));
      baos.flush();

    }
    finally {
      // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray after the
      // finally block still returns the written bytes.
      if (baos != null) baos.close();
    }

    return baos.toByteArray();

  }

  /**
   * web.xmlを作成。<br>
   * @param packageName パッケージ名。
   * @param className インターフェース名。
   * @param nameJp インターフェース名(日本語)
   * @return ファイルイメージ。
   * @throws IOException エラーが発生したときに。
   * @throws InterfaceException エラーが発生したときに。
   */
  protected byte[] createWebXml(String packageName, String className, String nameJp) throws IOException,
      InterfaceException {
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();

      // web.xml
      if (packageName.length() <= 0){
        // With no package, the qualified name is the bare class name, for example "Item".
        setParameter("packageMntName", className);
      }
      else {
        // Joins package and class with a dot. For example, package "sample.mnt" and className
        // "Item" give "sample.mnt.Item".
        setParameter("packageMntName", new StringBuilder().append(packageName).append(".").append(className).toString());
      }

      out(baos, getText("web.xml"));
      baos.flush();

    }
    finally {
      if (baos != null) baos.close();
    }

    return baos.toByteArray();
  }

  /**
   * db.xmlを作成。<br>
   * @param packageName パッケージ名。
   * @param className インターフェース名。
   * @param nameJp インターフェース名(日本語)
   * @return ファイルイメージ。
   * @throws IOException エラーが発生したときに。
   * @throws InterfaceException エラーが発生したときに。
   */
  protected byte[] createDbXml(String packageName, String className, String nameJp) throws IOException,
      InterfaceException {
    ByteArrayOutputStream baos = null;

    try {
      baos = new ByteArrayOutputStream();

      // db.xml
      setParameter("mntName", className);
      // The package is passed through as is, even when empty, unlike web.xml, which builds a
      // dotted name.
      setParameter("package", packageName);

      out(baos, getText("db.xml"));
      baos.flush();

    }
    finally {
      if (baos != null) baos.close();
    }

    return baos.toByteArray();
  }

  /**
   * スタートアップクラスを作成。<br>
   * @param packageName パッケージ名。
   * @param className インターフェース名。
   * @param nameJp インターフェース名(日本語)
   * @return ファイルイメージ。
   * @throws IOException エラーが発生したときに。
   * @throws InterfaceException エラーが発生したときに。
   */
  protected byte[] createStartApp(String packageName, String className, String nameJp) throws IOException,
      InterfaceException {
    ByteArrayOutputStream baos = null;

    try {
      baos = new ByteArrayOutputStream();

      // Same parameters as db.xml, read by the "startApp" template. The create method stores the
      // result as className + "StartApp.java".
      setParameter("mntName", className);
      setParameter("package", packageName);

      // The template key is "startApp" without an extension. The output file name is chosen by the
      // caller, not here.
      out(baos, getText("startApp"));
      baos.flush();

    }
    finally {
      if (baos != null) baos.close();
    }

    return baos.toByteArray();

  }
}

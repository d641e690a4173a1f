/*
 * Builds a sample package for a batch program that writes database table rows to CSV by running
 * four file-creator plugins and adding two rendered template texts. The plugins are the database
 * definition, DAO, value object and CSV output Java creators. checkParameter and create both pass
 * the user's three parameters (targetInterface, package, db) to these creators in the same order.
 * They also pass fixed true values for the internal options "common", "logout" and "mainFlag".
 * create gathers every output into one name-to-bytes map and returns it as a zip image. Each
 * template method sets its values with setParameter before rendering a named template with getText
 * and out.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.csv;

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
import jp.quaverex.pirka.iop.tool.core.plugin.file.csv.CsvFileOutputJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * CSVファイル出力バッチプログラムのサンプルを出力するプラグイン
 *
 *
 */
public class CsvFileOutputJavaSample extends FileCreatorSampleModelerTextCreatorSimplePlugin {
	/** プラグイン名 */
	public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.sample#CsvFileOutputJavaSample";

	/**
	 * Japanese display name, passed to the superclass constructor together with PLUGIN_NAME.
	 */
	public static final String PLUGIN_NAME_JP = "CSVファイル出力バッチプログラムサンプル出力";

	/**
	 * パラメタマップのキー一覧(エラーキーの絞り込みに使用)
	 */
	final static HashSet<String> paramerteNameSet;
	static {
		// Holds the three parameter keys this plugin shows to the user; checkParameter keeps only
		// delegate error keys found here, so internal keys such as "common" or "mainFlag" never
		// reach the caller.
		paramerteNameSet = new HashSet<String>();
		paramerteNameSet.add("targetInterface");
		paramerteNameSet.add("package");
		paramerteNameSet.add("db");
	}



	/**
	 * Empty array, so getAttributeItems reports that this plugin has no attribute items.
	 */
	private static AttributeItem[] attributeItems = {};


	// メタデータ情報
	private static ParameterItem[] parameterItems = {
			new ParameterSimpleItem("targetInterface", "出力を行うインターフェース",
					"出力対象のインターフェースを指定します", ParameterType.INTERFACE, 0 , null, new ParameterChecker() {
						// Accepts any non-empty value and throws InterfaceException for null or an
						// empty string, making the target interface a required parameter.
						@Override
						public void check(String value) throws InterfaceException {
							if(value != null && value.length() > 0) {
								return;
							}
							else {
								throw new InterfaceException("未入力です");
							}
						}
					}),
					new ParameterSimpleItem("package", "パッケージ名",
							"出力されるクラスが属するパッケージ名を入力します", ParameterType.TEXT, null, null),
							new ParameterSimpleItem("db", "データベース",
									"出力するソースファイルが使用するデータベースを指定します", ParameterType.DB, 0 , null, new ParameterChecker() {
										// Same required check as targetInterface, applied to the
										// db parameter.
										@Override
										public void check(String value) throws InterfaceException {
											if(value != null && value.length() > 0) {
												return;
											}
											else {
												throw new InterfaceException("未入力です");
											}
										}
									}),
	};

	public CsvFileOutputJavaSample() throws InterfaceException {
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.SAMPLE_MODELER, false, true, true);
	}

	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.CommonModelerPlugin#getParameterItems()
	 */
	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself, so every caller sees the same ParameterItem
		// instances.
		return parameterItems;
	}

	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.ModelerPlugin#getAttributeItems()
	 */
	@Override
	public AttributeItem[] getAttributeItems() {
		return attributeItems;
	}

	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.ModelerPlugin#getComment()
	 */
	@Override
	public String getComment() {
		return "データベースのテーブルのレコードをCSVファイルへ出力するバッチプログラムに必要な\n" +
				"サンプルソースファイル、データベーステーブル定義ファイル等の\n" +
				"各種ファイルを出力します。\n" +
				"\n" +
				"出力を行うインターフェースには\n" +
				"　『データベーステーブル定義ファイル出力』が\n" +
				"アタッチされている必要があります。\n" +
				"\n" +
				"※ データーベースに存在する一部のデータ型に対応していません。\n" +
				"　 動作時にエラーが発生するときはソースコードの修正が必要です。";
	}

	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.ModelerPlugin#getAttributeComment()
	 */
	@Override
	public String getAttributeComment() {
		// Reuses getComment, so the attribute help shows the same text as the plugin description.
		return getComment();
	}

	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.ModelerPlugin#getParameterComment()
	 */
	@Override
	public String getParameterComment() {
		// Reuses getComment, so the parameter help shows the same text as the plugin description.
		return getComment();
	}

	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorModelerPlugin#checkParameter(java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject, java.util.List)
	 */
	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject, List<String> errrorKeyList) throws InterfaceException {
		//--- パラメータ取得
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		ParameterData packageName = dataMap.get("package");
		ParameterData db = dataMap.get("db");

		// Delegates add their failing keys to this temporary list instead of the caller's list, so
		// the keys can be filtered before they are reported.
		List<String> errrorKeyTempList = new LinkedList<String>();
		try {
			//--- チェック
			FileCreatorSampleModelerPlugin plugin = null;
			HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("db", db);
			plugin = new DataBaseFileCreator();
			// Delegates are checked in the same order that create runs them; the first
			// InterfaceException skips every remaining check and goes to the catch block.
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("db", db);
			// "common" and "logout" are fixed to true here and are not user parameters, so any
			// error key reported for them is dropped by the filter below.
			paramMap.put("common", new ParameterData(true));
			paramMap.put("logout", new ParameterData(true));
			plugin = new DaoFileCreator();
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			plugin = new ValueObjectJavaFileCreator();
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("mainFlag", new ParameterData(true));
			paramMap.put("logout", new ParameterData(true));
			plugin = new CsvFileOutputJavaFileCreator();
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

		}
		catch(InterfaceException e) {
			// Removes duplicates and unknown keys; for example, a temp list of [targetInterface,
			// common, targetInterface] adds only targetInterface to errrorKeyList, and the order
			// follows HashSet iteration.
			HashSet<String> set = new HashSet<String>();
			for(String keyName : errrorKeyTempList ) {
				if(paramerteNameSet.contains(keyName) && !set.contains(keyName) ) {
					set.add(keyName);
				}
			}
			for(String keyName : set) {
				errrorKeyList.add(keyName);
			}

			// Rethrows the delegate's own exception so its message reaches the caller;
			// errrorKeyList is changed only on this failure path.
			throw e;
		}
	}


	/* (非 Javadoc)
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorModelerPlugin#create(java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject)
	 */
	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap, InterfaceProject interfaceProject) throws InterfaceException {
		try {

			// Maps each output file name to its bytes; a later put with the same name replaces the
			// earlier entry.
			HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
			//--- 設定値取得
			InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(
					dataMap.get("targetInterface").getValueInt() );
			// Class name derived from the interface name; it appears in the templates as mntName
			// and in the returned zip name.
			String className = InterfaceTools.changeClassNmae(interfaceData.getName());
			String nameJp = interfaceData.getNameJp();

			ParameterData targetInterfaceId = dataMap.get("targetInterface");
			ParameterData packageName = dataMap.get("package");
			ParameterData db = dataMap.get("db");

			HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
			FileCreatorSampleModelerPlugin plugin = null;
			AttributeFileImage tempFile = null;
			//--- データベース設定
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("db", db);
			plugin = new DataBaseFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			// The database definition output is stored as a single entry under the name the
			// creator returns.
			fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());

			//---機能呼び出し
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("db", db);
			paramMap.put("common", new ParameterData(true));
			paramMap.put("logout", new ParameterData(true));
			plugin = new DaoFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			// Unlike the database and value object outputs, the DAO creator's image is passed to
			// putMapFromZip, which merges its contents into fileMap.
			InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			plugin = new ValueObjectJavaFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());


			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("mainFlag", new ParameterData(true));
			paramMap.put("logout", new ParameterData(true));
			plugin = new CsvFileOutputJavaFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			// The CSV output creator's image is merged through putMapFromZip in the same way as
			// the DAO output.
			InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

			//--- 配布パッケージ作成
			// テンプレートファイル
			fileMap.put("readMe.txt", createReadMeTxt(packageName.getValue(), className, nameJp));
			// The two templates are added after every delegate output, so they replace any
			// delegate entry named readMe.txt or db.xml.
			fileMap.put("db.xml", createDbXml(packageName.getValue(), className, nameJp));



			if(fileMap.size() == 1) {
				String fileName = fileMap.keySet().toArray(new String[0])[0];
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			}
			else {
				// Several entries are packed into one zip named from the class name; for example,
				// className "Order" gives "OrderMstMntSample.zip".
				return new AttributeFileImage(className + "MstMntSample.zip", createZipImage(fileMap));
			}
		}
		catch (IOException e) {
			// An IOException from rendering or zipping becomes an InterfaceException with a
			// generic message, while an InterfaceException from a delegate passes through
			// unchanged.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * テキストファイル作成<br/>
	 *
	 *
	 * @return 作成したファイルイメージ
	 * @throws IOException
	 * @throws InterfaceException
	 */
	protected byte[] createReadMeTxt(String packageName, String className, String nameJp) throws IOException, InterfaceException{
		// Sets five template values, including a fixed version string and the current time in
		// yyyy/MM/dd HH:mm:ss form, so the bytes differ on each call.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className); // マスタメンテクラス名
			setParameter("package", packageName);
			setParameter("nameJp", nameJp);
			setParameter("ver", "1.04a");
			setParameter("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()));
			// Renders the readMe.txt template with the values set above and writes the result into
			// the in-memory buffer.
			out(baos, getText("readMe.txt"));
			baos.flush();
		}
		finally {
			if(baos != null) {
				// Closing a ByteArrayOutputStream keeps its buffer, so toByteArray after the
				// finally block still returns the written bytes.
				baos.close();
			}
		}

		return baos.toByteArray();
	}

	/**
	 * テキストファイル作成<br/>
	 *
	 *
	 * @return 作成したファイルイメージ
	 * @throws IOException
	 * @throws InterfaceException
	 */
	protected byte[] createWebXml(String packageName, String className, String nameJp) throws IOException, InterfaceException{
		// Renders the web.xml template with only mntName and package set; nameJp is accepted but
		// never set.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className); // マスタメンテクラス名
			setParameter("package", packageName);
			out(baos, getText("web.xml"));
			baos.flush();
		}
		finally {
			if(baos != null) {
				baos.close();
			}
		}

		return baos.toByteArray();
	}

	/**
	 * テキストファイル作成<br/>
	 *
	 *
	 * @return 作成したファイルイメージ
	 * @throws IOException
	 * @throws InterfaceException
	 */
	protected byte[] createDbXml(String packageName, String className, String nameJp) throws IOException, InterfaceException{
		// Renders the db.xml template with only mntName and package set; nameJp is accepted but
		// never set.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className); // マスタメンテクラス名
			setParameter("package", packageName);
			out(baos, getText("db.xml"));
			baos.flush();
		}
		finally {
			if(baos != null) {
				baos.close();
			}
		}

		return baos.toByteArray();
	}

	/**
	 * テキストファイル作成<br/>
	 *
	 *
	 * @return 作成したファイルイメージ
	 * @throws IOException
	 * @throws InterfaceException
	 */
	protected byte[] createStartApp(String packageName, String className, String nameJp) throws IOException, InterfaceException{
		// Renders the startApp template with mntName and package and returns the bytes written to
		// the buffer.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className); // マスタメンテクラス名
			setParameter("package", packageName);
			out(baos, getText("startApp"));
			baos.flush();
		}
		finally {
			if(baos != null) {
				baos.close();
			}
		}

		return baos.toByteArray();
	}
}

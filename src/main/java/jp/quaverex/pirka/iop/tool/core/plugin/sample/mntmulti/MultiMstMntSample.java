/*
 * Builds one master-maintenance sample bundle for up to ten interfaces by running five other
 * file-creator plugins per interface (table definition, DAO, value object, maintenance HTML and
 * maintenance Java) and merging their output into a single zip. The bundle also gets a menu page,
 * a menu class, a readme, web.xml, db.xml and a start-app class. The targetInterface value holds
 * whitespace-separated interface ids. Both checkParameter and create split that value and, for
 * each id, temporarily overwrite the shared targetInterface ParameterData with that one id, so
 * each delegate sees a single interface. Both restore the original text afterwards. Each template
 * helper calls setParameter before out(getText(...)) to fill a named template into a byte stream.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.mntmulti;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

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
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * マスターメンテナンスの一括サンプルを作成します。<br>
 */
public class MultiMstMntSample extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	/** プラグイン識別名 */
	public final static String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.sample#MultiMstMntSample";

	/** プラグイン名(日本語) */
	public final static String PLUGIN_NAME_JP = "マスターメンテナンスサンプル一括出力";

	/** パラメータ名 */
	static final HashSet<String> paramerteNameSet = new HashSet<String>();

	static {
		// The names of the parameters this plugin shows to the user. checkParameter uses this set
		// to filter the error keys reported by delegate plugins, so keys that only exist in the
		// internally built maps (common, logout, list, gaeFlag and so on) never reach the caller's
		// error list.
		paramerteNameSet.add("targetInterface");
		paramerteNameSet.add("package");
		paramerteNameSet.add("db");
	}

	/** 属性項目群 */
	private static AttributeItem[] attributeItems = {
	/** なし */
	};

	/** パラメータ項目群 */
	private static ParameterItem[] parameterItems = {
	/**
	 * ターゲットインターフェース
	 */
	new ParameterSimpleItem("targetInterface", "出力を行うインターフェース",
			"出力対象のインターフェースを指定します", ParameterType.INTERFACE, 10, null,
			new ParameterChecker() {
				@Override
				public void check(String value) throws InterfaceException {
					// Rejects only null or empty input. A value with several ids, such as "3 7
					// 12", passes this check, and its ids are counted and parsed later in
					// checkParameter.
					if (value == null || value.length() <= 0) {
						throw new InterfaceException("未入力です");
					}
				}
			}, true, new Selecter[] {
			/* なし */
			}),

	/**
	 * パッケージ名
	 */
	new ParameterSimpleItem("package", "パッケージ名",
			"出力されるクラスが属するパッケージ名を入力します", ParameterType.TEXT,
			null, null),

	/**
	 * データベース
	 */
	new ParameterSimpleItem("db", "データベース",
			"出力するソースファイルが使用するデータベースを指定します", ParameterType.DB,
			Integer.valueOf(0), null, new ParameterChecker() {
				@Override
				public void check(String value) throws InterfaceException {
					if (value == null || value.length() <= 0) {
						throw new InterfaceException("未入力です");
					}
				}
			}) };

	// -------------------------------コンストラクタ---------------------------

	/**
	 * コンストラクタ<br>
	 */
	public MultiMstMntSample() throws InterfaceException {
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.SAMPLE_MODELER, false,
				true, true);
	}

	// -------------------------------オーバーライドメソッド-------------------

	/**
	 * パラメータ項目群を取得します。<br>
	 * 
	 * @return パラメータ項目群
	 */
	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the static array itself rather than a copy, so a caller that changes its
		// elements changes them for every instance of this plugin.
		return parameterItems;
	}

	/**
	 * 属性項目群を取得します。<br>
	 * 
	 * @return 属性項目群
	 */
	@Override
	public AttributeItem[] getAttributeItems() {
		return attributeItems;
	}

	/**
	 * プラグインの説明文を取得します。<br>
	 * 
	 * @return プラグインの説明文
	 */
	@Override
	public String getComment() {
		// The ten-interface limit stated here is enforced in checkParameter, which throws before
		// any delegate runs. It also matches the ten link slots filled by createMenuHtml and
		// createMenuJava.
		return "データベーステーブル・マスタメンテナンスに必要なHTMLファイル、\n"
				+ "サンプルソースファイル、データベーステーブル定義ファイル等の\n"
				+ "各種ファイルを出力します。\n"
				+ "\n"
				+ "指定できるインターフェースは、10個までです。\n"
				+ "\n"
				+ "出力を行うインターフェースには\n"
				+ "　『DBメンテナンスHTMLファイル出力』、\n"
				+ "　『データベーステーブル定義ファイル出力』が\n"
				+ "アタッチされている必要があります。";
	}

	/**
	 * 属性項目の説明文を取得します。<br>
	 * 
	 * @return 属性項目の説明文
	 */
	@Override
	public String getAttributeComment() {
		// The attribute and parameter descriptions reuse the full plugin description.
		return getComment();
	}

	/**
	 * パラメータ項目の説明文を取得します。<br>
	 * 
	 * @return パラメータ項目の説明文
	 */
	@Override
	public String getParameterComment() {
		return getComment();
	}

	/**
	 * パラメータのチェックを実行します。<br>
	 * ＜br>
	 * 各パラメータ項目の中でパラメータチェック用インターフェースをする実装が行われているパラメータ項目について<br>
	 * チェックを実行します。<br>
	 * ＜br>
	 * 各パラメータ項目のチェックが全て通過した場合は終了します。<br>
	 * 
	 * @param dataMap
	 *            パラメータマップ
	 * @param interfaceProject
	 *            全体管理情報
	 * @param errrorKeyList
	 *            エラー対象のキーリスト(要素なし)
	 * @return　なし
	 */
	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject, List<String> errrorKeyList)
			throws InterfaceException {
		// 一時的なエラーキーリスト
		List<String> errrorKeyTempList = new LinkedList<String>();

		// The full text is kept in line so the ParameterData can be restored after the loop
		// overwrites it. StringTokenizer splits on spaces, tabs and line breaks, so "3 7 12"
		// yields the ids 3, 7 and 12. A token that is not a number makes parseInt throw
		// NumberFormatException, which is not caught here.
		String line = dataMap.get("targetInterface").getValue();
		StringTokenizer st = new StringTokenizer(line);
		List<Integer> interfaceIds = new LinkedList<Integer>();
		while (st.hasMoreTokens()) {
			interfaceIds.add(Integer.parseInt(st.nextToken()));
		}
		// Eleven or more ids are rejected outright. An empty list skips the loop below, so nothing
		// is checked.
		if (interfaceIds.size() > 10) {
			throw new InterfaceException("指定できるインターフェースは、10個までです");
		}

		// 選択されたインターフェースデータを取得
		ParameterData targetInterfaceIdSelected = dataMap
				.get("targetInterface");
		ParameterData packageName = dataMap.get("package");
		ParameterData db = dataMap.get("db");

		// Each pass narrows targetInterface to a single id, for example "7", and then runs all
		// five delegate checks for that interface. A failure on the first interface stops the
		// checks for the rest.
		for (int id : interfaceIds) {
			// 選択されたインターフェースデータの書き換え
			targetInterfaceIdSelected.setValue(Integer.toString(id));

			// One map is reused for all five delegates. It is cleared before each one so that keys
			// meant for one delegate, such as common or db, are not seen by the next.
			HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
			try {
				// ////////////////////////////////////////////////////////////////////////////////////////
				// テーブル定義ファイル
				// ////////////////////////////////////////////////////////////////////////////////////////
				FileCreatorSampleModelerPlugin plugin = null;
				// errrorKeyTempList is never cleared, so it collects error keys from every
				// delegate and every id checked so far.
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceIdSelected);
				paramMap.put("db", db);
				plugin = new DataBaseFileCreator();
				plugin.checkParameter(paramMap, interfaceProject,
						errrorKeyTempList);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// DAO
				// ////////////////////////////////////////////////////////////////////////////////////////
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceIdSelected);
				paramMap.put("package", packageName);
				paramMap.put("db", db);
				// Fixed flags are supplied for options the user cannot set on this plugin. If a
				// delegate flags them, the filter in the catch block drops them.
				paramMap.put("common", new ParameterData(true));
				paramMap.put("logout", new ParameterData(true));

				plugin = new DaoFileCreator();
				plugin.checkParameter(paramMap, interfaceProject,
						errrorKeyTempList);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// ValueObject
				// ////////////////////////////////////////////////////////////////////////////////////////
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceIdSelected);
				paramMap.put("package", packageName);

				plugin = new ValueObjectJavaFileCreator();
				plugin.checkParameter(paramMap, interfaceProject,
						errrorKeyTempList);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// HTML
				// ////////////////////////////////////////////////////////////////////////////////////////
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceIdSelected);
				// The HTML delegate gets all four screens (list, reference, insert, update)
				// enabled and gaeFlag turned off. The Java delegate below gets the same four
				// screens plus logout, so the generated pages and classes match.
				paramMap.put("list", new ParameterData(true));
				paramMap.put("reference", new ParameterData(true));
				paramMap.put("insert", new ParameterData(true));
				paramMap.put("update", new ParameterData(true));
				paramMap.put("gaeFlag", new ParameterData(false));

				plugin = new MntHtmlFileCreator();
				plugin.checkParameter(paramMap, interfaceProject,
						errrorKeyTempList);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// JAVA
				// ////////////////////////////////////////////////////////////////////////////////////////
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceIdSelected);
				paramMap.put("package", packageName);
				paramMap.put("list", new ParameterData(true));
				paramMap.put("reference", new ParameterData(true));
				paramMap.put("insert", new ParameterData(true));
				paramMap.put("update", new ParameterData(true));
				paramMap.put("logout", new ParameterData(true));

				plugin = new MntHtmlJavaFileCreator();
				plugin.checkParameter(paramMap, interfaceProject,
						errrorKeyTempList);

			} catch (InterfaceException e) {
				// 手動生成したパラメータのエラーはハンドリングしない
				HashSet<String> set = new HashSet<String>();
				// Only keys that are this plugin's own parameter names are kept, and the set
				// removes duplicates. For example, a temp list of ["db", "common", "db"] adds just
				// "db" to errrorKeyList. Because a HashSet is used, the order of added keys is not
				// defined.
				for (String keyName : errrorKeyTempList) {
					if (paramerteNameSet.contains(keyName)
							&& !set.contains(keyName)) {
						set.add(keyName);
					}
				}
				for (String keyName : set) {
					errrorKeyList.add(keyName);
				}
				// The original multi-id text is put back before rethrowing, so the caller's map
				// does not keep the single id of the interface that failed.
				targetInterfaceIdSelected.setValue(line);
				throw e;
			}

			// 選択されたインターフェースデータの書き換え
			targetInterfaceIdSelected.setValue(line);
		}
	}

	/**
	 * 属性ファイルイメージを作成します。<br>
	 * 
	 * @param dataMap
	 *            パラメータマップ
	 * @param interfaceProject
	 *            全体管理情報
	 * @return 作成したファイルイメージ
	 * @throws　InterfaceException
	 *             作成中に発生したエラー
	 */
	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {

		// 戻り値
		AttributeFileImage ret = null;
		// Read before the try so that the finally block can restore it on success, on an early
		// return and on any exception.
		String line = dataMap.get("targetInterface").getValue();

		try {
			// zip圧縮するファイルイメージを格納するマップ
			HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();

			StringTokenizer st = new StringTokenizer(line);
			List<Integer> interfaceIds = new LinkedList<Integer>();
			while (st.hasMoreTokens()) {
				interfaceIds.add(Integer.parseInt(st.nextToken()));
			}
			// 選択されたインターフェースデータを取得
			ParameterData targetInterfaceId = dataMap.get("targetInterface");
			ParameterData packageName = dataMap.get("package");
			ParameterData db = dataMap.get("db");

			// Collects a {class name, Japanese name} pair for each interface in id order.
			// createMenuHtml and createMenuJava turn these into menu links, where index 0 fills
			// link0, and so on.
			List<String[]> ifList = new LinkedList<String[]>();

			for (int id : interfaceIds) {
				// 選択されたインターフェースデータの書き換え
				targetInterfaceId.setValue(Integer.toString(id));

				// インターフェースデータからクラス名を取得
				InterfaceData interfaceData = interfaceProject
						.getInterfaceDataManager().getInterfaceData(
								dataMap.get("targetInterface").getValueInt());
				String className = InterfaceTools
						.changeClassNmae(interfaceData.getName());
				String nameJp = interfaceData.getNameJp();
				String[] menuName = { className, nameJp };
				ifList.add(menuName);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// テーブル定義ファイル
				// ////////////////////////////////////////////////////////////////////////////////////////
				// パラメータマップ
				HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
				// パラメータの設定
				FileCreatorSampleModelerPlugin plugin = null;
				paramMap.put("targetInterface", targetInterfaceId);
				paramMap.put("db", db);
				plugin = new DataBaseFileCreator();
				// ファイルの作成
				AttributeFileImage tempFile = plugin.create(paramMap,
						interfaceProject);
				// The table-definition output is stored under its own file name. An entry already
				// in the map under the same name is replaced.
				fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());

				// ////////////////////////////////////////////////////////////////////////////////////////
				// DAO
				// ////////////////////////////////////////////////////////////////////////////////////////
				// パラメータの再設定
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceId);
				paramMap.put("package", packageName);
				// The DAO delegate gets the same fixed common and logout flags that checkParameter
				// validated, so what is generated matches what was checked.
				paramMap.put("db", db);
				paramMap.put("common", new ParameterData(true));
				paramMap.put("logout", new ParameterData(true));
				plugin = new DaoFileCreator();
				// ファイルの作成
				tempFile = plugin.create(paramMap, interfaceProject);
				// zipファイルをマップに展開
				InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// ValueObject
				// ////////////////////////////////////////////////////////////////////////////////////////
				// パラメータの再設定
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceId);
				paramMap.put("package", packageName);
				// The value-object delegate needs only the interface and package. Its single file
				// goes straight into the map, unlike the zipped DAO, HTML and Java outputs, which
				// are unpacked.
				plugin = new ValueObjectJavaFileCreator();
				// ファイルの作成
				tempFile = plugin.create(paramMap, interfaceProject);
				// ファイルをマップに格納
				fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());

				// ////////////////////////////////////////////////////////////////////////////////////////
				// HTML
				// ////////////////////////////////////////////////////////////////////////////////////////
				// パラメータの再設定
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceId);
				paramMap.put("list", new ParameterData(true));
				paramMap.put("reference", new ParameterData(true));
				paramMap.put("insert", new ParameterData(true));
				paramMap.put("update", new ParameterData(true));
				paramMap.put("gaeFlag", new ParameterData(false));
				plugin = new MntHtmlFileCreator();
				// ファイルの作成
				tempFile = plugin.create(paramMap, interfaceProject);
				// zipファイルをマップに展開
				InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

				// ////////////////////////////////////////////////////////////////////////////////////////
				// JAVA
				// ////////////////////////////////////////////////////////////////////////////////////////
				// パラメータの再設定
				paramMap.clear();
				paramMap.put("targetInterface", targetInterfaceId);
				paramMap.put("package", packageName);
				paramMap.put("list", new ParameterData(true));
				paramMap.put("reference", new ParameterData(true));
				paramMap.put("insert", new ParameterData(true));
				paramMap.put("update", new ParameterData(true));
				paramMap.put("logout", new ParameterData(true));
				plugin = new MntHtmlJavaFileCreator();
				// ファイルの作成
				tempFile = plugin.create(paramMap, interfaceProject);
				// zipファイルをマップに展開
				InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

				// ファイルが1つだけの場合はそのまま返却
				if (fileMap.size() == 1) {
					// This check runs inside the loop, right after the first interface's outputs
					// are merged. If the map holds exactly one file, that file is returned as it
					// is. The remaining ids, the menu files, the extra files and the zip are then
					// skipped, while the finally block still restores targetInterface.
					String fileName = fileMap.keySet().toArray(new String[0])[0];
					return new AttributeFileImage(fileName, fileMap.get(fileName));
				}
			}

			{
				// ////////////////////////////////////////////////////////////////////////////////////////
				// java メニュー
				// ////////////////////////////////////////////////////////////////////////////////////////
				fileMap.put("MaintenanceMenu.java",
						createMenuJava(packageName.getValue(), ifList));
				// The menu files are built once, after all interfaces are processed, because they
				// need the complete ifList.
				fileMap.put("MaintenanceMenu.html",
						createMenuHtml(packageName.getValue(), ifList));
			}
			{
				// ////////////////////////////////////////////////////////////////////////////////////////
				// readMe.txt の作成
				// ////////////////////////////////////////////////////////////////////////////////////////
				fileMap.put("readMe.txt", createReadMeTxt(packageName.getValue(),
						"", this.nameJp));
			}
			{
				// ////////////////////////////////////////////////////////////////////////////////////////
				// web.xml の作成
				// ////////////////////////////////////////////////////////////////////////////////////////
				fileMap.put("web.xml", createWebXml(packageName.getValue(), "",
						this.nameJp));
			}
			{
				// ////////////////////////////////////////////////////////////////////////////////////////
				// db.xml の作成
				// ////////////////////////////////////////////////////////////////////////////////////////
				fileMap.put("db.xml", createDbXml(packageName.getValue(), "",
						this.nameJp));
			}
			{
				// ////////////////////////////////////////////////////////////////////////////////////////
				// MenuStartApp.java の作成
				// ////////////////////////////////////////////////////////////////////////////////////////
				fileMap.put("MenuStartApp.java", createStartApp(
						packageName.getValue(), "", this.nameJp));
			}

			// zipイメージの格納
			ret = new AttributeFileImage("MultiMstMntSample.zip",
					createZipImage(fileMap));

			// 戻値生成
			return ret;
		} catch (IOException e) {
			// Only IOException from the template helpers or from zip creation is turned into this
			// generic error, and its message is not kept. An InterfaceException from a delegate
			// propagates unchanged.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		} finally {
			// 選択されたインターフェースデータを元に戻す
			dataMap.get("targetInterface").setValue(line);
		}

	}

	protected byte[] createReadMeTxt(String packageName, String className,
			String nameJp) throws IOException, InterfaceException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Selects the readme wording. A non-empty package fills package1 and package2 with
			// sentences about creating that package. An empty package blanks both, so the template
			// reads as if no package were used.
			if (packageName.length() > 0) {
				setParameter("package1", "パッケージ " + packageName + " を作成し");
				setParameter("package2", "作成したパッケージに");
			} else {
				setParameter("package1", "");
				setParameter("package2", "");
			}
			setParameter("mntName", className);
			setParameter("package", packageName);
			setParameter("nameJp", nameJp);
			setParameter("ver", "1.04a");
			// The date placeholder is stamped with the local time at generation, in yyyy/MM/dd
			// HH:mm:ss form.
			setParameter("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(Calendar.getInstance().getTime()));
			// The readme template is filled with the parameters set above and written into baos.
			out(baos, getText("readMe.txt"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		// Calling toByteArray after close is valid, because closing a ByteArrayOutputStream has no
		// effect on its contents.
		return baos.toByteArray();
	}

	protected byte[] createWebXml(String packageName, String className,
			String nameJp) throws IOException, InterfaceException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className);
			setParameter("package", packageName);
			// Fills the web.xml template using only mntName and package. The nameJp argument is
			// not passed to the template.
			out(baos, getText("web.xml"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}

	protected byte[] createDbXml(String packageName, String className,
			String nameJp) throws IOException, InterfaceException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className);
			setParameter("package", packageName);
			// Same pattern as createWebXml, applied to the db.xml template.
			out(baos, getText("db.xml"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}

	protected byte[] createStartApp(String packageName, String className,
			String nameJp) throws IOException, InterfaceException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("mntName", className);
			setParameter("package", packageName);
			// Uses the template named startApp, whose output create stores as MenuStartApp.java.
			out(baos, getText("startApp"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}

	protected byte[] createMenuHtml(String packageName, List<String[]> ifList)
			throws IOException, InterfaceException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			setParameter("package", packageName);

			// All ten link placeholders are set to empty first, so each slot has a value even when
			// fewer than ten interfaces were given.
			setParameter("link0", "");
			setParameter("link1", "");
			setParameter("link2", "");
			setParameter("link3", "");
			setParameter("link4", "");
			setParameter("link5", "");
			setParameter("link6", "");
			setParameter("link7", "");
			setParameter("link8", "");
			setParameter("link9", "");

			// Each list index fills the placeholder with the same number. For example,
			// {"Customer", "顧客"} at index 0 sets link0 to <a name="Customer"
			// href="">Customer:顧客_メンテナンス</a>. An index of 10 or more matches no case and is
			// ignored.
			for (int id = 0; id < ifList.size(); id++) {
				String[] data = ifList.get(id);
				switch (id) {
				case 0:
					setParameter(
							"link0",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 1:
					setParameter(
							"link1",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 2:
					setParameter(
							"link2",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 3:
					setParameter(
							"link3",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 4:
					setParameter(
							"link4",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 5:
					setParameter(
							"link5",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 6:
					setParameter(
							"link6",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 7:
					setParameter(
							"link7",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 8:
					setParameter(
							"link8",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				case 9:
					setParameter(
							"link9",
							"<a name=\"" + data[0] + "\" href=\"\">" + data[0]
									+ ":" + data[1] + "_メンテナンス</a>");
					break;
				}
			}
			// Rendered only after all link parameters are set, so the template sees the final
			// values.
			out(baos, getText("MaintenanceMenu.html"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();

	}

	protected byte[] createMenuJava(String packageName, List<String[]> ifList)
			throws IOException, InterfaceException {
		ByteArrayOutputStream baos = null;
		try {
			String link0String = "";
			String link1String = "";
			String link2String = "";
			String link3String = "";
			String link4String = "";
			String link5String = "";
			String link6String = "";
			String link7String = "";
			String link8String = "";
			String link9String = "";

			// Each slot gets the source of one link method built by createLinkMethod. Slots
			// without an interface stay as empty strings, so the menu class contains only as many
			// methods as there are interfaces.
			for (int id = 0; id < ifList.size(); id++) {
				String[] data = ifList.get(id);
				switch (id) {
				case 0:
					link0String = createLinkMethod(data);
					break;
				case 1:
					link1String = createLinkMethod(data);
					break;
				case 2:
					link2String = createLinkMethod(data);
					break;
				case 3:
					link3String = createLinkMethod(data);
					break;
				case 4:
					link4String = createLinkMethod(data);
					break;
				case 5:
					link5String = createLinkMethod(data);
					break;
				case 6:
					link6String = createLinkMethod(data);
					break;
				case 7:
					link7String = createLinkMethod(data);
					break;
				case 8:
					link8String = createLinkMethod(data);
					break;
				case 9:
					link9String = createLinkMethod(data);
					break;
				}
			}

			// The link sources are rendered before the menu parameters are set. createLinkMethod
			// uses the same setParameter and out calls with its own template, so the menu template
			// is filled afterwards with the finished strings.
			baos = new ByteArrayOutputStream();
			setParameter("package", packageName);
			setParameter("link0", link0String);
			setParameter("link1", link1String);
			setParameter("link2", link2String);
			setParameter("link3", link3String);
			setParameter("link4", link4String);
			setParameter("link5", link5String);
			setParameter("link6", link6String);
			setParameter("link7", link7String);
			setParameter("link8", link8String);
			setParameter("link9", link9String);
			// The ten link strings are placed verbatim into the MaintenanceMenu.java template.
			out(baos, getText("MaintenanceMenu.java"));
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
		return baos.toByteArray();
	}

	/**
	 * リンクメソッドのソースを生成して返します。
	 * 
	 * @param data
	 *            インターフェースのクラス名と日本語名
	 * @return 生成したソース
	 * @throws IOException
	 * @throws InterfaceException
	 */
	private String createLinkMethod(String[] data) throws IOException,
			InterfaceException {
		ByteArrayOutputStream baos = null;
		try {

			// byte格納用
			baos = new ByteArrayOutputStream();

			// パラメータの設定
			setParameter("interface", data[0]);
			// data[0] is the class name and data[1] is the Japanese name, in the order the pairs
			// were built in create.
			setParameter("interfaceJp", data[1]);

			// Renders the LinkMethod template into a separate stream. The result goes back as a
			// String rather than bytes, so createMenuJava can feed it into another template.
			out(baos, getText("LinkMethod"));

			// ストリームのフラッシュ
			baos.flush();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}

		// out() writes MS932, so the text is decoded with the same charset.
		return new String(baos.toByteArray(), "MS932");
	}
}

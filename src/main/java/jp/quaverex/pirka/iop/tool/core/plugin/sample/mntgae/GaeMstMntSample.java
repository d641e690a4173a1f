/*
 * Builds a GAE master-maintenance sample by running four other file-creator plugins (GAE DAO, VO,
 * maintenance HTML and HTML-operating Java) with fixed flag parameters. It then adds readMe.txt,
 * web.xml and a start-app Java file rendered from named text templates. checkParameter runs the
 * same four plugins' checks and reports only errors that concern this plugin's own two parameters.
 * create calls the four plugins, collects every output into one name-to-bytes map, and returns
 * that map as a single zip image. The three template helpers set named values on the inherited
 * text creator and then render a template, so each one sets its values before calling out.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample.mntgae;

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
import jp.quaverex.pirka.iop.tool.core.plugin.file.gae.GaeDaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * GAE用マスタメンテナンスサンプル出力プラグイン
 */
public class GaeMstMntSample extends FileCreatorSampleModelerTextCreatorSimplePlugin
{
	// //////////////////////////////////////////////////////////////
	// 定数
	// //////////////////////////////////////////////////////////////
	/** プラグイン名 */
	public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.sample.mntgae#GaeMstMntSample";

	/** プラグイン名 */
	public static final String PLUGIN_NAME_JP = "GAE用マスターメンテナンスサンプル出力";

	/** パラメータ名HashSet */
	static final HashSet<String> paramerteNameSet = new HashSet<String>();
	/**
	 * Filled with the same names as the two ParameterSimpleItem entries below; checkParameter uses
	 * this set to decide which sub-plugin error keys are passed back to the caller, so a renamed
	 * parameter must be renamed here too.
	 */
	static
	{
		paramerteNameSet.add("targetInterface");
		paramerteNameSet.add("package");
	}
	// //////////////////////////////////////////////////////////////
	// private 変数
	// //////////////////////////////////////////////////////////////
	/** 機能パラメータ項目配列 */
	private static AttributeItem[] attributeItems = new AttributeItem[0];;

	/** パラメータ項目配列 */
	private static ParameterItem[] parameterItems = new ParameterItem[] {
			// 出力するインターフェース指定パラメータ
			new ParameterSimpleItem("targetInterface", "出力を行うインターフェース",
					"出力対象のインターフェースを指定します", ParameterType.INTERFACE,
					0, null, new ParameterChecker()
					{
						@Override
						public void check(String value) throws InterfaceException
						{
							// The condition is true when the value is null or has length zero, so
							// only a missing or empty interface selection is rejected.
							if (!(value != null && value.length() > 0))
							{
								throw new InterfaceException("未入力です");
							}
						}
					}),
			// パッケージ名パラメータ
			new ParameterSimpleItem("package", "パッケージ名",
					"出力されるクラスが属するパッケージ名を入力します",
					ParameterType.TEXT, null, null) };

	// //////////////////////////////////////////////////////////////
	// constructor/destructor
	// //////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public GaeMstMntSample() throws InterfaceException
	{
		super(PLUGIN_NAME, PLUGIN_NAME_JP, PluginType.SAMPLE_MODELER, false,
				true, true);

	}

	// //////////////////////////////////////////////////////////////
	// public
	// //////////////////////////////////////////////////////////////
	/**
	 * プラグイン機能ごとのパラメータ項目配列取得<br>
	 * nullを返した場合、パラメータを持たないプラグインとして扱います
	 * 
	 * @return パラメータ項目配列
	 */
	@Override
	public ParameterItem[] getParameterItems()
	{
		// Returns the shared static array itself, so every instance exposes the same two items.
		return parameterItems;
	}

	/**
	 * プラグイン機能取得<br>
	 * nullを返した場合、特に機能を持たないプラグインとして扱います
	 * 
	 * @return 機能項目配列
	 */
	@Override
	public AttributeItem[] getAttributeItems()
	{
		// Returns an empty array rather than null.
		return attributeItems;
	}

	/**
	 * このプラグインの説明文を返します
	 * 
	 * @return プラグイン説明文
	 */
	@Override
	public String getComment()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GAE・マスタメンテナンスに必要なHTMLファイル、サンプルソースファイル等の\n");
		builder.append("各種ファイルを出力します。\n");
		builder.append("\n");
		builder.append("出力を行うインターフェースには\n");
		builder.append("　『DBメンテナンスHTMLファイル出力』、\n");
		builder.append("　『GAE用DAO Javaソースファイル出力』が\n");
		builder.append("アタッチされている必要があります。");
		return builder.toString();
	}

	/**
	 * 機能説明文を返します
	 * 
	 * @return 機能説明文
	 */
	@Override
	public String getAttributeComment()
	{
		// Reuses getComment, so editing that text also changes the attribute and parameter
		// descriptions.
		return getComment();
	}

	/**
	 * パラメータ説明文を返します
	 * 
	 * @return パラメータ説明文
	 */
	@Override
	public String getParameterComment()
	{
		return getComment();
	}

	/**
	 * 使用する各プラグインでパラメータをチェックし、不正な場合は
	 * エラーとなったパラメータ名を設定して各種Exceptionをスローします。
	 * 
	 * @param dataMap
	 *            入力されたパラメータマップ
	 * @param interfaceProject
	 *            使用するInterfaceProject
	 * @param errrorKeyList
	 *            エラーとなったkeyNameを設定する配列
	 * 
	 * @throws jp.quaverex.pirka.iop.tool.core.business.InterfaceException
	 *             各種Exception
	 */
	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject, List<String> errrorKeyList)
			throws InterfaceException
	{
		// Both values are passed unchanged to each sub-plugin; if a key is absent, the sub-plugin
		// receives null for it.
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		ParameterData packageName = dataMap.get("package");

		// Collects keys from every sub-plugin check; only the filtered subset below reaches
		// errrorKeyList.
		List<String> errrorKeyTempList = new LinkedList<String>();
		// The same map is reused for each sub-plugin and cleared first, so flags set for one
		// plugin (for example gaeFlag) do not leak into the next.
		HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
		try
		{
			FileCreatorSampleModelerPlugin plugin = null;

			// GAE用DAO Javaソースファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			// The DAO check always runs with common and logout on, matching the values create uses
			// for the same plugin.
			paramMap.put("common", new ParameterData(true));
			paramMap.put("logout", new ParameterData(true));
			plugin = new GaeDaoFileCreator();
			// The checks run in order DAO, VO, HTML, HTML-Java; the first one that throws skips
			// the rest, so errrorKeyTempList then holds only keys from the plugins reached so far.
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

			// VO Javaソースファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			plugin = new ValueObjectJavaFileCreator();
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

			// DBメンテナンスHTMLファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("list", new ParameterData(true));
			paramMap.put("reference", new ParameterData(true));
			paramMap.put("insert", new ParameterData(true));
			paramMap.put("update", new ParameterData(true));
			paramMap.put("gaeFlag", new ParameterData(true));
			plugin = new MntHtmlFileCreator();
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);

			// メンテ用HTML操作Javaソースファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("list", new ParameterData(true));
			paramMap.put("reference", new ParameterData(true));
			paramMap.put("insert", new ParameterData(true));
			paramMap.put("update", new ParameterData(true));
			// ログアウト機能を付加
			paramMap.put("logout", new ParameterData(true));
			plugin = new MntHtmlJavaFileCreator();
			plugin.checkParameter(paramMap, interfaceProject, errrorKeyTempList);
		}
		catch (InterfaceException e)
		{
			// パラメータに関するエラーのみ収集する
			HashSet<String> set = new HashSet<String>();
			// Keeps only keys named in paramerteNameSet and removes duplicates. For example, a
			// temp list of list, package, package yields just package, because list is a flag this
			// plugin fixes itself and is not one of its parameters.
			for (String keyName : errrorKeyTempList)
			{
				if (paramerteNameSet.contains(keyName) && !set.contains(keyName))
				{
					set.add(keyName);
				}
			}
			// Keys are added in HashSet iteration order, not in the order the sub-plugins reported
			// them.
			for (String keyName : set)
			{
				errrorKeyList.add(keyName);
			}
			// The original exception is rethrown after the caller's list is filled; when every
			// check passes, errrorKeyList is left untouched.
			throw e;
		}
	}

	/**
	 * 出力処理
	 * 
	 * @param dataMap
	 *            入力されたパラメータマップ
	 * @param interfaceProject
	 *            使用するInterfaceProject
	 * @return 作成したファイルイメージ
	 * @throws jp.quaverex.pirka.iop.tool.core.business.InterfaceException
	 *             各種Exception
	 */
	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException
	{
		try
		{
			// ファイル名、イメージのマップ
			HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();

			// Resolves the selected interface id to its InterfaceData. The class name derived from
			// it names the start-app Java file and the zip, and it is also passed to the
			// templates.
			InterfaceData interfaceData = interfaceProject.getInterfaceDataManager()
					.getInterfaceData(dataMap.get("targetInterface").getValueInt());
			String className = InterfaceTools.changeClassNmae(interfaceData.getName());
			String nameJp = interfaceData.getNameJp();

			ParameterData targetInterfaceId = dataMap.get("targetInterface");
			ParameterData packageName = dataMap.get("package");

			HashMap<String, ParameterData> paramMap = new HashMap<String, ParameterData>();
			// Holds each sub-plugin's result in turn; each result is copied into fileMap before
			// the variable is overwritten.
			AttributeFileImage tempFile;
			FileCreatorSampleModelerPlugin plugin = null;

			// VO Javaソースファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			plugin = new ValueObjectJavaFileCreator();
			// Here the order is VO, HTML, HTML-Java, DAO, unlike the order used in checkParameter.
			tempFile = plugin.create(paramMap, interfaceProject);
			// The VO output is stored as one entry under its own file name, while the other three
			// results are passed to putMapFromZip.
			fileMap.put(tempFile.getFileNmae(), tempFile.getFileImage());

			// DBメンテナンスHTMLファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("list", new ParameterData(true));
			paramMap.put("reference", new ParameterData(true));
			paramMap.put("insert", new ParameterData(true));
			paramMap.put("update", new ParameterData(true));
			paramMap.put("gaeFlag", new ParameterData(true));

			plugin = new MntHtmlFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			// The HTML result's image is handed to InterfaceTools.putMapFromZip together with
			// fileMap rather than stored as a single entry.
			InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

			// メンテ用HTML操作Javaソースファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("list", new ParameterData(true));
			paramMap.put("reference", new ParameterData(true));
			paramMap.put("insert", new ParameterData(true));
			paramMap.put("update", new ParameterData(true));
			// ログアウト機能を付加
			paramMap.put("logout", new ParameterData(true));
			plugin = new MntHtmlJavaFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			// The HTML-Java result uses the same flags as in checkParameter, including logout.
			InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

			// GAE用DAO Javaソースファイル出力
			paramMap.clear();
			paramMap.put("targetInterface", targetInterfaceId);
			paramMap.put("package", packageName);
			paramMap.put("common", new ParameterData(true));
			paramMap.put("logout", new ParameterData(true));
			plugin = new GaeDaoFileCreator();
			tempFile = plugin.create(paramMap, interfaceProject);
			// The DAO result is handled last, with common and logout set as in checkParameter.
			InterfaceTools.putMapFromZip(tempFile.getFileImage(), fileMap);

			// readMe.txtの作成
			fileMap.put("readMe.txt",
					createReadMeTxt(packageName.getValue(), className, nameJp));

			// web.xmlの作成
			fileMap.put("web.xml",
					createWebXml(packageName.getValue(), className, nameJp));

			// DBメンテナンスHTML起動プログラムの作成
			fileMap.put(className + "StartApp.java",
					createStartApp(packageName.getValue(), className, nameJp));

			// 作成ファイルが一つの場合はそのファイルをそのまま返す
			if (fileMap.size() == 1)
			{
				String fileName = fileMap.keySet().toArray(
						new String[0])[0];
				return new AttributeFileImage(fileName, fileMap.get(fileName));
			}
			else
			{
				// zipファイルイメージの作成
				return new AttributeFileImage(className + "GaeMstMntSample.zip",
						createZipImage(fileMap));
			}

		}
		catch (IOException e)
		{
			// Any IOException from the template helpers or sub-steps surfaces to the caller as an
			// InterfaceException with a generic message.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	// //////////////////////////////////////////////////////////////
	// protected
	// //////////////////////////////////////////////////////////////
	/**
	 * readMe.txtの作成
	 * 
	 * @param packageName
	 *            パッケージ名
	 * @param className
	 *            クラス名称
	 * @param nameJp
	 *            クラス名称(日本語)
	 * @throws IOException
	 *             例外
	 */
	protected byte[] createReadMeTxt(String packageName, String className,
			String nameJp) throws IOException, InterfaceException
	{
		ByteArrayOutputStream baos = null;

		try
		{
			baos = new ByteArrayOutputStream();

			// An empty package name blanks both package sentences in the template. With package
			// abc.mnt, package1 becomes "パッケージ abc.mnt を作成し" and package2 tells the reader to
			// place files in that package.
			if (packageName.length() > 0)
			{
				setParameter("package1", "パッケージ " + packageName + " を作成し");
				setParameter("package2", "作成したパッケージに");
			}
			else
			{
				// パッケージ名が指定されなかった場合
				setParameter("package1", "");
				setParameter("package2", "");
			}
			// These values fill placeholders in the readMe.txt template; date is taken at call
			// time in yyyy/MM/dd HH:mm:ss form.
			setParameter("mntName", className);
			setParameter("package", packageName);
			setParameter("nameJp", nameJp);
			setParameter("ver", "1.04a");
			setParameter("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(Calendar.getInstance().getTime()));

			// The values set above are held by the inherited text creator rather than passed here,
			// and the three helpers share names such as package and mntName, so each helper sets
			// them again before rendering.
			out(baos, getText("readMe.txt"));
			baos.flush();
		}
		finally
		{
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// the written bytes.
			if (baos != null)
				baos.close();
		}
		return baos.toByteArray();
	}

	/**
	 * web.xmlの作成
	 * 
	 * @param packageName
	 *            パッケージ名
	 * @param className
	 *            クラス名称
	 * @param nameJp
	 *            クラス名称(日本語)
	 * @throws IOException
	 *             例外
	 */
	protected byte[] createWebXml(String packageName, String className,
			String nameJp) throws IOException, InterfaceException
	{
		ByteArrayOutputStream baos = null;
		try
		{
			baos = new ByteArrayOutputStream();

			// Builds the fully qualified class name for web.xml: class Item with package abc.mnt
			// gives abc.mnt.Item, and an empty package gives just Item.
			if (packageName.length() <= 0)
			{
				setParameter("packageMntName", className);
			}
			else
			{
				setParameter("packageMntName", packageName + "." + className);
			}

			out(baos, getText("web.xml"));
			baos.flush();
		}
		finally
		{
			if (baos != null)
				baos.close();
		}
		return baos.toByteArray();
	}

	/**
	 * 起動用StartApp.javaの作成
	 * 
	 * @param packageName
	 *            パッケージ名
	 * @param className
	 *            クラス名称
	 * @param nameJp
	 *            クラス名称(日本語)
	 * @throws IOException
	 *             例外
	 */
	protected byte[] createStartApp(String packageName, String className,
			String nameJp) throws IOException, InterfaceException
	{
		ByteArrayOutputStream baos = null;
		try
		{
			baos = new ByteArrayOutputStream();
			// Only mntName and package are set for this template; create stores the result under
			// className plus StartApp.java.
			setParameter("mntName", className);
			setParameter("package", packageName);

			// Renders the template named startApp with the values just set, overwriting any
			// mntName or package left by an earlier helper.
			out(baos, getText("startApp"));
			baos.flush();
		}
		finally
		{
			if (baos != null)
				baos.close();
		}
		return baos.toByteArray();
	}

}

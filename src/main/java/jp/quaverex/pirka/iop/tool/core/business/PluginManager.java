/*
 * Discovers, instantiates and indexes the tool's plugins once, when the class loads, through an
 * eagerly created singleton. Class names are gathered first from a built-in list and then from an
 * optional plugin.txt resource on the classpath. Each name is loaded reflectively, and the
 * instance is registered by getName() in one or both insertion-ordered maps depending on which
 * plugin interface it implements. Callers then read those maps through getInstance() and the
 * lookup methods, which never reload anything.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.plugin.file.basichtml.BasicHtmlFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.basichtml.BasicHtmlJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.csv.CsvFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.csv.CsvFileInputJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.csv.CsvFileOutputJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.DataBaseFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.SearcherDaoFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.SelectListFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.db.VirtualDbTableFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.mnthtml.MntHtmlJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.vo.ValueObjectJavaFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.file.webapp.WebAppFileCreator;
import jp.quaverex.pirka.iop.tool.core.plugin.in.CopyInterfaceDesigner;
import jp.quaverex.pirka.iop.tool.core.plugin.in.CsvFileInterfaceDesigner;
import jp.quaverex.pirka.iop.tool.core.plugin.in.PirkaHtmlFileInterfaceDesigner;
import jp.quaverex.pirka.iop.tool.core.plugin.in.database.DatabaseInterfaceDesigner;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.csv.CsvFileOutputJavaSample;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.mnt.MstMntSample;
import jp.quaverex.pirka.iop.tool.core.plugin.sample.mntmulti.MultiMstMntSample;

import org.apache.log4j.Logger;

/**
 * プラグイン集約管理を行うクラスです。あらゆるプラグインをここに登録してください。
 * <p>
 * <b>クラス概要</b><br>
 * プラグイン集約管理を行うクラスです。シングルトンです。
 */
public class PluginManager {

    /** プラグインリストのファイル名 */
    private static final String PLUGIN_FILE_NAME = "/plugin.txt";
	
	/** 自分自身のオブジェクト */
	private static PluginManager myObj = new PluginManager();

	/** ロガーです。 */
	private Logger logger = Logger.getLogger(getClass());

	/** インターフェースデザインプラグインのマップ */
	private LinkedHashMap<String, InterfaceDesignerPlugin> interfaceDesignerPluginMap = new LinkedHashMap<String, InterfaceDesignerPlugin>();

	/** アタッチ・プラグインのマップ */
	private LinkedHashMap<String, FileCreatorSampleModelerPlugin> attachPluginMap = new LinkedHashMap<String, FileCreatorSampleModelerPlugin>();
	
	/**
	 * プライベートコンストラクタです。
	 */
	private PluginManager() {
		// Runs during static initialization of myObj, so discovery happens exactly once, before
		// getInstance() can return; the logger field is already set because instance field
		// initializers run before the constructor body.
		init();
	}

    /**
     * 標準プラグインのリストをセットします。
     * @param classNameList プラグインクラスのリスト
     */
    private void setStandardPlugin(List<String> classNameList) {
        // ----------------------------------------------------------------
		// 実行プラグイン
		// ----------------------------------------------------------------
		// インターフェースデザイナー作成プラグイン
		classNameList.add(CopyInterfaceDesigner.class.getName());
		// Position in this list fixes registration order, which is the order the array getters
		// later return.
		classNameList.add(CsvFileInterfaceDesigner.class.getName());
		classNameList.add(PirkaHtmlFileInterfaceDesigner.class.getName());
		classNameList.add(DatabaseInterfaceDesigner.class.getName());
		
		// ----------------------------------------------------------------
		// アタッチ・プラグイン
		// ----------------------------------------------------------------
		// ファイル作成プラグイン
		classNameList.add(CsvFileCreator.class.getName());
		// File creators and the sample modelers below are all registered into the same attach map
		// when they implement FileCreatorSampleModelerPlugin.
		classNameList.add(BasicHtmlFileCreator.class.getName());
		classNameList.add(BasicHtmlJavaFileCreator.class.getName());
		classNameList.add(MntHtmlFileCreator.class.getName());
		classNameList.add(MntHtmlJavaFileCreator.class.getName());
		classNameList.add(ValueObjectJavaFileCreator.class.getName());
		classNameList.add(DataBaseFileCreator.class.getName());
		classNameList.add(DaoFileCreator.class.getName());
		classNameList.add(SearcherDaoFileCreator.class.getName());
		classNameList.add(VirtualDbTableFileCreator.class.getName());
		classNameList.add(SelectListFileCreator.class.getName());
		classNameList.add(WebAppFileCreator.class.getName());
		classNameList.add(CsvFileInputJavaFileCreator.class.getName());
		classNameList.add(CsvFileOutputJavaFileCreator.class.getName());

		// サンプルモデラー・プラグイン
		classNameList.add(MstMntSample.class.getName());
		classNameList.add(CsvFileOutputJavaSample.class.getName());
		classNameList.add(MultiMstMntSample.class.getName());
    }
	
	/**
	 * 初期化を行います。
	 */
	private void init() {
		logger.info("プラグインの取り込みを開始します");
		
		// プラグイン実装クラス名リスト
		List<String> classNameList = new LinkedList<String>();

		// 標準プラグインのリストをセットします。
		setStandardPlugin(classNameList);
		
		// ----------------------------------------------------------------
		// ユーザ定義プラグイン
		// ----------------------------------------------------------------
        InputStream is = null;
        BufferedReader br = null;
        try {
            try {
                try {
                    is = getClass().getResourceAsStream(PLUGIN_FILE_NAME);
                    if (is != null) {
	                    br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	                    String line = null;
	                    // Every line is used verbatim with no trimming, so a blank line or
	                    // trailing space yields a name that Class.forName cannot find, which is
	                    // then logged as a missing class rather than aborting.
	                    while ((line = br.readLine()) != null) {
	                        classNameList.add(line);
	                    }
                    }
                } finally {
                    if (br != null) {
                        br.close();
                    }
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        // 読み込みに失敗しても、読み込めたプラグインの取り込みは続行する
        catch (IOException e) {
            // Lines read before the failure stay in the list, so standard plugins and any earlier
            // user entries are still loaded.
            logger.fatal("プラグインファイルの読み込み時に予期せぬエラーが発生しました", e);
        }
		
		// インスタンスを作成
		for (String className : classNameList) {
			try {
				Class<?> classObj = Class.forName(className);
				if (classObj != null) {
					// Requires an accessible no-argument constructor; otherwise the reflective
					// exception is caught below and only that class is skipped.
					Object pluginObj = classObj.newInstance();
					if (pluginObj instanceof Plugin) {
						Plugin plugin = (Plugin)pluginObj;
						// Records whether either map accepted the plugin, so a Plugin implementing
						// neither subtype is reported instead of silently dropped.
						boolean hit = false;
						// インターフェース・デザインプラグインの場合
						if (plugin instanceof InterfaceDesignerPlugin) {
							// Keyed by getName(): a later plugin with the same name replaces the
							// earlier instance but keeps its original position, so a user entry
							// can override a standard plugin of that name.
							interfaceDesignerPluginMap.put(plugin.getName(), (InterfaceDesignerPlugin)plugin);
							hit = true;
							logger.info("インターフェースデザイン・プラグインを取り込みました " + plugin.getNameJp());
						}
						// アタッチプラグインの場合
						if (plugin instanceof FileCreatorSampleModelerPlugin) {
							// This is a separate if, not an else, so a class implementing both
							// interfaces is registered in both maps under the same name.
							attachPluginMap.put(plugin.getName(), (FileCreatorSampleModelerPlugin)plugin);
							hit = true;
							logger.info("アタッチ・プラグインを取り込みました " + plugin.getNameJp());
						}
						
						if (!hit) {
							logger.warn("未知のプラグインです " + plugin.getNameJp());
						}
					} else {
						logger.warn("プラグインではありません " + className);
					}
				} else {
					logger.warn("プラグインクラスが存在しません " + className);
				}
			} catch (ClassNotFoundException cnfe) {
				logger.warn("プラグインクラスが存在しません " + className);
			} catch (Exception e) {
				// Catching Exception per class keeps one broken plugin from stopping the rest of
				// the loop.
				logger.error("プラグインの作成時に予期せぬエラーが発生しました " + className, e);
			}
		}

		logger.info("プラグインの取り込は終了しました");
	}
	
	/**
	 * インスタンスを取得します。
	 * @return インスタンス
	 */
	public static PluginManager getInstance() {
		// Always the single instance built at class load; it is never recreated, so plugins added
		// to plugin.txt later need a new class loader or restart.
		return myObj;
	}

	/**
	 * インターフェースデザインプラグインのリストを取得します。
	 * @return インターフェースデザインプラグインのリスト
	 */
	public InterfaceDesignerPlugin[] getInterfaceDesignerPluginList() {
		// Returns a fresh array in registration order; changing the array does not alter the
		// registered plugins, and with no matches it is simply empty.
		return interfaceDesignerPluginMap.values().toArray(new InterfaceDesignerPlugin[0]);
	}
	
	/**
	 * 指定された名称のインターフェースデザインプラグインを取得します。
	 * @param name プラグインの名称
	 * @return インターフェースデザインプラグイン
	 */
	public InterfaceDesignerPlugin getInterfaceDesignerPlugin(String name) {
		// Returns null for an unregistered name, including a plugin that was only registered as an
		// attach plugin.
		return interfaceDesignerPluginMap.get(name);
	}

	/**
	 * アタッチプラグインのリストを取得します。
	 * @return アタッチプラグインのリスト
	 */
	public FileCreatorSampleModelerPlugin[] getAttachPluginList() {
		// Same snapshot behaviour as the designer list, ordered by registration.
		return attachPluginMap.values().toArray(new FileCreatorSampleModelerPlugin[0]);
	}

	/**
	 * 指定された名称のアタッチプラグインを取得します。
	 * @param name プラグインの名称
	 * @return アタッチプラグイン
	 */
	public FileCreatorSampleModelerPlugin getAttachPlugin(String name) {
		// Returns null when no attach plugin was registered under this name.
		return attachPluginMap.get(name);
	}
}

/*
 * Builds the interfaces that the screen-generator tests share and turns generated file sets into
 * compiled classes. mntGoods and webGoods both start from GeneratorFixture.goods with the table
 * plugin and then set screen attributes item by item. basicEntry builds an entry interface that
 * uses every basic control type. build puts a generated set into the test classes folder, as UTF-8
 * HTML plus db.xml, and compiles its sources, so the tests can load the screens by class name.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.sample;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.plugin.file.GeneratorFixture;

/**
 * 画面を出力するプラグインのテスト用の共通部品<br>
 * 属性を付けたインターフェース goods の作成と、出力した画面一式をテストのクラスパスに置いてコンパイルする処理
 */
public class ScreenFixture {

	/** DBメンテナンスHTMLファイル出力のプラグイン名 */
	public static final String MNT = "jp.quaverex.ifop.tool.core.plugin.file#MntHtmlFileCreator";

	/** 基本的なHTMLファイル出力のプラグイン名 */
	public static final String BASIC = "jp.quaverex.ifop.tool.core.plugin.file#BasicHtmlFileCreator";

	/** WEBアプリケーション出力のプラグイン名 */
	public static final String WEBAPP = "jp.quaverex.pirka.iop.tool.core.plugin.file.webapp.WebAppFileCreator";

	/**
	 * 主キー code と全ての項目型を持ち、テーブル定義と DBメンテナンスHTML を付けたインターフェース goods を作ります。
	 * 画面には写真（IMAGE）以外を出し、code は前方一致・active はチェックで検索します。
	 */
	public static InterfaceData mntGoods(InterfaceProject project) throws InterfaceException {
		// ids[0] is expected to be code, the key; the loop tells it apart by index, and photo and
		// active by name.
		InterfaceData data = GeneratorFixture.goods(project, GeneratorFixture.DB);
		data.attach(MNT);
		Integer[] ids = data.getEnableItemIdList();
		for (int i = 0; i < ids.length; i++) {
			String name = data.getItem(ids[i]).getName();
			// photo is left off the screen, active is a checkbox, and every other item is a text
			// box.
			String control = "photo".equals(name) ? "nonUse" : "active".equals(name) ? "checkbox" : "text";
			data.setAttribute(ids[i], MNT, "controlType", new AttributeData(control));
			// Only code (index 0) is excluded from update input, and only code is searched by
			// prefix.
			data.setAttribute(ids[i], MNT, "noInputUp", new AttributeData(i == 0));
			data.setAttribute(ids[i], MNT, "useSearch", new AttributeData(i == 0 || "active".equals(name)));
			data.setAttribute(ids[i], MNT, "searchLike", new AttributeData(i == 0));
		}
		// Only code gets the notNull and varchar table attributes.
		data.setAttribute(ids[0], GeneratorFixture.DB, "notNull", new AttributeData(true));
		data.setAttribute(ids[0], GeneratorFixture.DB, "varchar", new AttributeData(true));
		return data;
	}

	/**
	 * 主キー code と全ての項目型を持ち、テーブル定義と WEBアプリケーション を付けたインターフェース goods を作ります。
	 * 写真（IMAGE）は画面に出さず、code は前方一致・active はチェックで検索し、修正では code を表示のみにします。
	 */
	public static InterfaceData webGoods(InterfaceProject project) throws InterfaceException {
		InterfaceData data = GeneratorFixture.goods(project, GeneratorFixture.DB);
		data.attach(WEBAPP);
		Integer[] ids = data.getEnableItemIdList();
		for (int i = 0; i < ids.length; i++) {
			String name = data.getItem(ids[i]).getName();
			if ("photo".equals(name)) {
				// photo is hidden from list and reference, and it gets empty insert and update
				// modes instead of a control type.
				data.setAttribute(ids[i], WEBAPP, "useList", new AttributeData(false));
				data.setAttribute(ids[i], WEBAPP, "useRef", new AttributeData(false));
				data.setAttribute(ids[i], WEBAPP, "useIns", new AttributeData(""));
				data.setAttribute(ids[i], WEBAPP, "useUp", new AttributeData(""));
				continue;
			}
			data.setAttribute(ids[i], WEBAPP, "controlType", new AttributeData("active".equals(name) ? "checkbox" : "text"));
			// The search mode is like for code, equals for active, and nouse for the rest.
			data.setAttribute(ids[i], WEBAPP, "search", new AttributeData(i == 0 ? "like" : "active".equals(name) ? "equals" : "nouse"));
			// Update shows code for display only and makes every other item an input; only code is
			// required.
			data.setAttribute(ids[i], WEBAPP, "useUp", new AttributeData(i == 0 ? "display" : "input"));
			data.setAttribute(ids[i], WEBAPP, "required", new AttributeData(i == 0));
		}
		data.setAttribute(ids[0], GeneratorFixture.DB, "varchar", new AttributeData(true));
		return data;
	}

	/**
	 * 基本的なHTMLの全てのコントロールタイプを使うインターフェース entry を作ります（主キー code）。
	 *
	 * @param project プロジェクト
	 * @return インターフェース
	 */
	public static InterfaceData basicEntry(InterfaceProject project) throws InterfaceException {
		InterfaceData data = project.getInterfaceDataManager().createInterfaceData();
		data.setName("entry");
		data.setNameJp("受付");
		data.attach(BASIC);
		// Each row is name, Japanese name, type, length, scale and control type; zero lengths are
		// used for buttons, links and types with no size.
		Object[][] items = {
				{"code", "コード", FieldType.STRING, 5L, 0, "text"},
				{"title", "見出し", FieldType.STRING, 0L, 0, "fixed"},
				{"label", "表示", FieldType.STRING, 10L, 0, "display"},
				{"pass", "パスワード", FieldType.STRING, 8L, 0, "password"},
				{"qty", "数量", FieldType.NUM, 5L, 0, "text"},
				{"total", "累計", FieldType.NUM, 12L, 0, "text"},
				{"price", "単価", FieldType.NUM, 10L, 2, "text"},
				{"note", "備考", FieldType.STRING, 100L, 0, "textarea"},
				{"photo", "写真", FieldType.IMAGE, 0L, 0, "file"},
				{"kind", "種類", FieldType.STRING, 1L, 0, "selectMenu"},
				{"kinds", "種類一覧", FieldType.STRING, 1L, 0, "selectList"},
				{"sday", "日付", FieldType.DATE, 0L, 0, "text"},
				{"stime", "時刻", FieldType.TIME, 0L, 0, "text"},
				{"stamp", "日時", FieldType.DATE_TIME, 0L, 0, "text"},
				{"active", "有効", FieldType.BOOLEAN, 0L, 0, "checkbox"},
				{"regist", "登録", FieldType.STRING, 0L, 0, "procSubmit"},
				{"next", "次へ", FieldType.STRING, 0L, 0, "moveSubmit"},
				{"download", "ダウンロード", FieldType.STRING, 0L, 0, "downloadSubmit"},
				{"back", "戻る", FieldType.STRING, 0L, 0, "returnSubmit"},
				{"help", "ヘルプ", FieldType.STRING, 0L, 0, "link"},
		};
		for (Object[] item : items) {
			// item == items[0] compares references, so only the first row, code, is flagged as the
			// primary key; the same test makes code required and gives it numAaCheck.
			int itemId = data.addMyItem(new InterfaceDataMyItem((String) item[0], (String) item[1],
					(FieldType) item[2], (Long) item[3], (Integer) item[4], item == items[0]));
			data.setAttribute(itemId, BASIC, "controlType", new AttributeData((String) item[5]));
			data.setAttribute(itemId, BASIC, "required", new AttributeData(item == items[0]));
			// Only back skips the input check when pressed, and only note gets dokujiCheck.
			data.setAttribute(itemId, BASIC, "noCheckButton", new AttributeData("back".equals(item[0])));
			data.setAttribute(itemId, BASIC, "stringChaeck", new AttributeData(item == items[0] ? "numAaCheck" : "noCheck"));
			data.setAttribute(itemId, BASIC, "dokujiCheck", new AttributeData("note".equals(item[0])));
		}
		return data;
	}

	/**
	 * 出力したファイルをテストのクラスパス（テストクラスのフォルダ）のパッケージのフォルダに置き、.java をコンパイルします。
	 * HTML は MS932 から UTF-8（オフラインのエントリポイントの文字コード）にして置き、
	 * db.xml はクラスパスの直下に置きます。
	 *
	 * @param files ファイル名→内容
	 * @param packageName パッケージ名
	 */
	public static void build(Map<String, byte[]> files, String packageName) throws Exception {
		// The "/" resource is the root of the test classpath; toURI turns that URL into a usable
		// File path.
		File root = new File(ScreenFixture.class.getResource("/").toURI());
		File dir = new File(root, packageName.replace('.', '/'));
		dir.mkdirs();
		for (String name : files.keySet()) {
			// Generated HTML is MS932, and it is rewritten as UTF-8 because the offline entry
			// point reads screens in UTF-8.
			if (name.endsWith(".html")) {
				String html = new String(files.get(name), GeneratorFixture.MS932);
				Files.write(new File(dir, name).toPath(), html.getBytes("UTF-8"));
			} else if (name.equals("db.xml")) {
				Files.write(new File(root, name).toPath(), files.get(name));
			}
		}
		// The whole map is passed on, and compile is given the root and package to put the classes
		// where build placed the HTML.
		GeneratorFixture.compile(files, root, packageName);
	}

	/** テキストファイル（MS932）の内容 */
	public static String text(Map<String, byte[]> files, String name) throws IOException {
		// The name must be present in the map, because files.get returns null for a missing key.
		return new String(files.get(name), GeneratorFixture.MS932);
	}
}

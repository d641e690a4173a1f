/*
 * Drives the interface tool's screens through IopBrowser the way a browser would: press posts a
 * named button plus name/value pairs, and the tests check the title, spans, errors or download of
 * the page that comes back. Every press acts on the screen returned by the previous one, so each
 * chain of back presses has to match how deep the navigation went. newProject and addInterface
 * build the shared starting state: a project named demo, then interfaces with items, ending on the
 * interface list. Downloads are read from fileName and body, and files are sent with upload.
 */
package jp.quaverex.pirka.iop.tool.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * インターフェースツールの画面を、スタートメニューからブラウザと同じ送信で操作するテスト.<br>
 * 組み込みサーバ上の IopToolStartApp（/iop）を IopBrowser で操作します。
 */
public class IopToolWebTest {

	/**
	 * Option value posted as attachList to attach the plugin that attachEditDetach later checks by
	 * its displayed name.
	 */
	static final String DB_CREATOR = "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator";

	/** 新規プロジェクト「demo」（インターフェース無し）を作った状態のブラウザ */
	static IopBrowser newProject() throws Exception {
		IopBrowser b = IopBrowser.open();
		// Only the two required names are posted, and the title check stops the caller at once if
		// registration did not return to the start menu.
		b.press("newProject").press("regist", "projectName", "demo", "projectNameJp", "デモ");
		assertEquals("スタートメニュー", b.title());
		return b;
	}

	/** インターフェース一覧から、項目を持つインターフェースを作り、一覧に戻ります */
	static void addInterface(IopBrowser b, String name, String nameJp, String... items) throws Exception {
		// Starts on the interface list. The first addItem opens the item list and the second opens
		// the item entry screen, where each regist in the loop adds one item.
		b.press("newInterface").press("regist", "interfaceName", name, "interfaceNameJp", nameJp);
		b.press("addItem").press("addItem");
		// items is read in triples of name, Japanese name and type, so six values make two items,
		// and every item gets length 10. A count that is not a multiple of three fails with an
		// index error on items[i + 1] or items[i + 2].
		for (int i = 0; i < items.length; i += 3) {
			b.press("regist", "inName", items[i], "inNameJp", items[i + 1], "inType", items[i + 2], "inLength", "10");
		}
		// The three backs leave, in turn, the entry screen, the item list and the interface
		// screen.
		b.press("back").press("back").press("back");
		assertEquals("インターフェース一覧", b.title());
	}

	/** スタートメニュー：プラグインの一覧と、プロジェクトが無い・未保存のときの警告 */
	@Test
	public void startMenuListsPluginsAndAlerts() throws Exception {
		IopBrowser b = IopBrowser.open();
		assertEquals("スタートメニュー", b.title());
		// The regex takes the project label between the colon and the full-width space. It is
		// empty once no project is open.
		assertEquals("新規プロジェクト (newProject.xml)", b.find("プロジェクト：(.*?)　"));
		// Plugin names are addressed by plugin kind and list index.
		assertEquals("データベースメタ情報からインターフェース作成", b.span("interfaceDesignerName-3"));
		assertEquals("インターフェースよりCSVファイル作成", b.span("fileCreatorName-0"));
		assertEquals("マスターメンテナンスサンプル出力", b.span("sampleModelerName-0"));

		b.press("newProject").press("regist", "projectName", "a", "projectNameJp", "あ");
		b.press("loadProject");
		assertEquals("プロジェクトが保存されていません", b.span("title"));
		// Answering yes to the unsaved warning and then closing the project leaves no project, so
		// starting a file creator reports that none exists.
		b.press("yes").press("closeProject").press("yes").press("fileCreator-0");
		assertEquals("プロジェクトが存在しません", b.span("title"));
		assertEquals("スタートメニュー", b.press("yes").title());
	}

	/** プロジェクト：新規（入力誤り）、変更、保存（XMLのダウンロード）、閉じる（いいえ／はい）、読込 */
	@Test
	public void projectNewSaveCloseLoad() throws Exception {
		IopBrowser b = IopBrowser.open();
		// Both missing names are reported together, joined by <br>, and the project screen stays
		// open.
		b.press("newProject").press("regist", "projectName", "", "projectNameJp", "");
		assertEquals("プロジェクト", b.title());
		assertEquals("プロジェクト名：未入力です<br>プロジェクト名（日本語名）：未入力です", b.error());
		b.press("regist", "projectName", "my demo", "projectNameJp", "デモ");
		assertEquals("プロジェクト名：使用できない文字が入力されました", b.error());
		// The Japanese name is not posted here, yet the label shows the one entered before, so
		// fields left out keep the values already on the page.
		b.press("regist", "projectName", "demo", "comment", "説明");
		assertEquals("デモ (demo.xml)", b.find("プロジェクト：(.*?)　"));
		// Only the Japanese name changes. The file name still follows projectName.
		b.press("updateProject").press("regist", "projectNameJp", "デモ2");
		assertEquals("デモ2 (demo.xml)", b.find("プロジェクト：(.*?)　"));
		b.press("interfaceDesignerWeb");
		addInterface(b, "customer", "顧客", "id", "ID", "NUM");
		// The saved XML is kept in xml and reloaded later under another name.
		b.press("back").press("saveProject");
		assertEquals("demo.xml", b.fileName);
		byte[] xml = b.body;
		assertTrue(new String(xml, "UTF-8").contains("<name>customer</name>"));

		b.press("closeProject");
		assertEquals("プロジェクトを閉じますか？", b.span("message"));
		b.press("no");
		assertEquals("デモ2 (demo.xml)", b.find("プロジェクト：(.*?)　"));
		b.press("closeProject").press("yes");
		assertEquals("", b.find("プロジェクト：(.*?)　"));

		// A truncated XML file is rejected with a message rather than an error page.
		b.press("loadProject").upload("load", "projectFileName", "broken.xml", "<x".getBytes("UTF-8"));
		assertEquals("プロジェクトファイルの読み込みに失敗しました", b.span("message"));
		// Uploading under the name copy produces the label copy.xml, so .xml is appended to the
		// loaded name.
		b.press("yes").press("loadProject").upload("load", "projectFileName", "copy", xml);
		assertEquals("デモ2 (copy.xml)", b.find("プロジェクト：(.*?)　"));
		b.press("interfaceDesignerWeb");
		assertEquals("customer (0001)", b.span("name-0-0"));
	}

	/** インターフェース：新規（入力誤り）、項目の追加・変更・移動・削除、名前変更、削除 */
	@Test
	public void interfacesAndItems() throws Exception {
		IopBrowser b = newProject().press("interfaceDesignerWeb").press("newInterface");
		// A hyphen is not an allowed character, and the check reports the empty Japanese name in
		// the same message.
		b.press("regist", "interfaceName", "bad-name", "interfaceNameJp", "");
		assertEquals("インターフェース名：使用できない文字が入力されました<br>インターフェース名（日本語名）：未入力です", b.error());
		b.press("regist", "interfaceName", "customer", "interfaceNameJp", "顧客");
		assertEquals("customer ( 0001 : 顧客 )", b.span("myInfo"));

		// A non-numeric length is rejected, while the empty length posted for memo later is
		// accepted.
		b.press("addItem").press("addItem").press("regist", "inName", "", "inLength", "x");
		assertEquals("項目名：未入力です<br>項目名（日本語名）：未入力です<br>項目長：入力された値は数値ではありません", b.error());
		b.press("regist", "inName", "id", "inNameJp", "ID", "inType", "NUM", "inLength", "10", "primaryKey", "on");
		// Posting null unticks the primary key checkbox.
		b.press("regist", "inName", "name", "inNameJp", "氏名", "inType", "STRING", "inLength", "40", "primaryKey", null);
		b.press("regist", "inName", "memo", "inNameJp", "メモ", "inLength", "");
		// downButton-0 swaps the first two rows, so name moves to index 0, and upButton-1 swaps
		// them back.
		b.press("back").press("downButton-0");
		assertEquals("name", b.span("name-0"));
		b.press("upButton-1");
		assertEquals("id", b.span("name-0"));
		b.press("update-2").press("regist", "inNameJp", "備考");
		assertEquals("備考", b.span("nameJp-2"));
		// Deleting index 1 shifts memo up from index 2 to index 1.
		b.press("delete-1");
		assertEquals("memo", b.span("name-1"));

		b.press("back");
		// Back on the interface screen, the primary key column marks id with ○.
		assertEquals("○", b.span("primaryKey-0"));
		// Renaming keeps the interface number 0001.
		b.press("update").press("regist", "interfaceName", "client");
		assertEquals("client ( 0001 : 顧客 )", b.span("myInfo"));
		b.press("back");
		assertEquals("client (0001)", b.span("name-0-0"));
		// interfaceItem-0-0 opens the first interface in the list. Deleting it returns to the
		// emptied list.
		b.press("interfaceItem-0-0").press("delete");
		assertNull(b.span("name-0-0"));
		assertEquals("スタートメニュー", b.press("back").title());
	}

	/** インクルードと、インクルード項目の上書き・無効化 */
	@Test
	public void includeAndOverride() throws Exception {
		IopBrowser b = newProject().press("interfaceDesignerWeb");
		addInterface(b, "customer", "顧客", "id", "ID", "NUM", "name", "氏名", "STRING");
		addInterface(b, "order", "注文", "orderNo", "注文番号", "NUM");
		// Opens order (list index 1). Pressing addInclude again with nothing selected gives the
		// selection error.
		b.press("interfaceItem-0-1").press("addInclude").press("addInclude");
		assertEquals("インクルードを行うインターフェースが選択されていません", b.error());
		b.press("addInclude", "includeList", "1");
		assertEquals("customer (0001 : 顧客)", b.span("includeInterfaceName-0"));
		b.press("regist");
		// After regist the included items follow orderNo, so id is at index 1.
		assertEquals("id", b.span("includeName-1"));

		b.press("addItem").press("update-1");
		assertEquals("インクルード項目", b.title());
		// A ticked name override with an empty name is refused.
		b.press("regist", "ckName", "on", "inName", "");
		assertEquals("項目名：値を格納してください", b.error());
		b.press("regist", "ckName", "on", "inName", "customerId");
		assertEquals("customerId", b.span("name-1"));
		// Unticking ckEnable on the included name row greys that row out instead of removing it.
		b.press("update-2").press("regist", "ckEnable", null);
		assertEquals("background-color:#c0c0c0", b.find("<tr name=\"lineStyle-2\" style=\"([^\"]*)\""));
		b.press("back");
		// One screen up, the override is kept and the disabled included item is no longer listed.
		assertEquals("customerId", b.span("name-1"));
		assertNull(b.span("name-2"));
	}

	/** 属性のアタッチ、値の編集（チェック誤り）、取り外し */
	@Test
	public void attachEditDetach() throws Exception {
		IopBrowser b = newProject().press("interfaceDesignerWeb");
		addInterface(b, "customer", "顧客", "id", "ID", "NUM", "name", "氏名", "STRING");
		// Opens customer, opens the attach screen and attaches the plugin chosen by DB_CREATOR.
		b.press("interfaceItem-0-0").press("addAttachUpdate").press("addAttach", "attachList", DB_CREATOR);
		assertEquals("データベーステーブル定義ファイル出力", b.span("attachName-0"));
		// 項目の属性の誤りは、その欄に印が付いたまま表示される
		b.press("regist", "attributeCheckBox-1-5", "on");
		assertEquals("2行目：数値以外の項目に自動連番が設定されています", b.error());
		assertNotNull(b.find("(<input [^>]*name=\"attributeCheckBox-1-5\"[^>]*style=)"));
		// Clearing that flag moves on to the next check, which needs a primary key. Ticking
		// attributeCheckBox-0-0 in the next post satisfies it.
		b.press("regist", "attributeCheckBox-1-5", null);
		assertEquals("主キーが必要です", b.error());
		b.press("regist", "attributeCheckBox-0-0", "on", "attributeText-1-2", "'none'");
		assertEquals("インターフェース", b.title());
		assertEquals("○", b.span("attachValue-0-0"));
		// The quotes entered as the text value are shown HTML-escaped.
		assertEquals("&#39;none&#39;", b.span("attachValue-1-2"));

		// Detaching on the edit screen is discarded by back. Only the later regist removes the
		// plugin.
		b.press("addAttachUpdate").press("deleteAttach-0");
		assertNull(b.span("attachName-0"));
		b.press("back");
		assertEquals("データベーステーブル定義ファイル出力", b.span("attachName-0"));
		b.press("addAttachUpdate").press("deleteAttach-0").press("regist");
		assertNull(b.span("attachName-0"));
	}

	/** プラグインのパラメータ：名前を付けて保存・読込・削除、実行（自動送信の後にダウンロード） */
	@Test
	public void parametersSaveLoadDeleteRun() throws Exception {
		IopBrowser b = newProject().press("interfaceDesignerWeb");
		addInterface(b, "customer", "顧客", "id", "ID", "NUM");
		// Opens the first file creator, selects interface 1 and opens the parameter-name entry,
		// where an empty name is refused.
		b.press("back").press("fileCreator-0").press("save", "attributeSelect-0", "1").press("save", "parameterName", "");
		assertEquals("パラメータ名：未入力です", b.error());
		b.press("save", "parameterName", "set1");
		assertEquals(" (set1)", b.span("parameterName"));
		b.press("start", "attributeSelect-0", "");
		assertEquals("出力を行うインターフェース：未入力です", b.error());
		b.press("load").press("load", "parameterName", "set1");
		// Loading set1 restores the interface selection saved with it.
		assertEquals("1", b.find("<option value=\"(\\d+)\" selected>"));

		b.press("start");
		assertEquals("実行中", b.title());
		// press(null) posts the form with no button, as the page's own auto-submit does. The first
		// post yields a page whose body submits itself, and the second yields the CSV download.
		b.press(null);
		assertEquals("document.myForm.submit();", b.find("<body name=\"myBody\" onLoad=\"([^\"]*)\">"));
		b.press(null);
		assertEquals("customer.csv", b.fileName);
		// The CSV is encoded in MS932, and its line for id carries the item's name, Japanese name,
		// type and length 10.
		assertTrue(new String(b.body, "MS932").contains("id,ID,NUM,10,0"));

		b.press("delete");
		assertEquals("", b.span("parameterName"));
		// With the only saved set deleted, no load button is rendered.
		assertNull(b.find("name=\"(load)\""));
	}

	/** 設計プラグイン：インターフェースのコピー（保存後の実行で新規は拒否）、CSVファイル、pirka用HTMLファイル（ループ内の項目） */
	@Test
	public void copyCsvAndHtmlDesigners() throws Exception {
		IopBrowser b = newProject().press("interfaceDesignerWeb");
		addInterface(b, "customer", "顧客", "id", "ID", "NUM");
		// Saves first, then runs the first designer with interface 1 selected and copied as the
		// new name.
		b.press("back").press("saveProject").press("interfaceDesigner-0").press("start", "attributeSelect-0", "1", "attributeText-3", "copied");
		assertEquals("インターフェースのコピー", b.span("title"));
		b.press(null);
		assertEquals("正常に終了しました", b.span("message"));
		// The copy made the saved project unsaved again, so newProject asks for confirmation.
		assertEquals("プロジェクトが保存されていません", b.press("back").press("back").press("newProject").span("title"));

		byte[] csv = "\"code\",\"コード\",\"STRING\",5,0\n\"price\",\"価格\",\"Num\",10,2\n".getBytes("MS932");
		// Runs the second designer on a two-row CSV, unticking checkbox 1 and naming the result
		// goods.
		b.press("yes").press("interfaceDesigner-1").upload("start", "attributeFile-0", "goods.csv", csv,
				"attributeCheckBox-1", null, "attributeText-2", "goods", "attributeText-3", "商品");
		// The run reports one error and says defaults were set where it occurred.
		assertEquals("エラーが1件存在しました。\nエラー箇所にはデフォルト値を設定しました。\nご確認ください。", b.press(null).span("message"));

		byte[] page = ("<form name=\"f\"><span name=\"title\"></span><div type=\"loop\" name=\"lines\"><span name=\"lineNo\"></span>"
				+ "<input type=\"text\" name=\"itemCode\"><input type=\"submit\" name=\"remove\" value=\"削除\"></div>"
				+ "<input type=\"submit\" name=\"save\" value=\"保存\"></form>").getBytes("UTF-8");
		b.press("back").press("back").press("interfaceDesigner-2").upload("start", "attributeFile-0", "lines.html",
				page, "attributeText-5", "lines");
		// 解析に使うオフラインのエントリーポイントが、この要求の送信先（/iop）を替えないこと
		assertEquals("/iop", b.press(null).find("<form name=\"myForm\" action=\"([^\"]*)\""));
		b.press("back").press("back").press("interfaceDesignerWeb");
		// The list puts copied first with number 0002, with goods and lines at indexes 2 and 3.
		assertEquals("copied (0002)", b.span("name-0-0"));
		b.press("interfaceItem-0-2");
		assertEquals("コード", b.span("nameJp-0"));
		assertEquals("STRING", b.span("type-1"));
		b.press("back").press("interfaceItem-0-3");
		// Spans and inputs in the page become items named after their name attributes, and each
		// submit button gets its value as the Japanese name.
		assertEquals("title|lineNo|itemCode|削除|保存", b.span("name-0") + "|" + b.span("name-1") + "|" + b.span("name-2")
				+ "|" + b.span("nameJp-3") + "|" + b.span("nameJp-4"));
	}

	/** 画面のコードで起きた例外はエラー画面になる */
	@Test
	public void errorInScreenShowsFatalError() throws Exception {
		IopBrowser b = newProject().press("interfaceDesignerWeb").press("newInterface");
		b.press("regist", "interfaceName", "a", "interfaceNameJp", "あ").press("addItem").press("addItem");
		// An unknown item type makes the screen code throw, which the tool answers with status 500
		// and the error page.
		b.press("regist", "inName", "x", "inNameJp", "x", "inType", "NOSUCH");
		assertEquals(500, b.status);
		assertEquals("エラー", b.title());
		assertNotNull(b.find("(予期せぬ障害が発生しました)"));
		// FatalError のログは log4j.properties の出力先（コンソール）へ書かれる
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
	}
}

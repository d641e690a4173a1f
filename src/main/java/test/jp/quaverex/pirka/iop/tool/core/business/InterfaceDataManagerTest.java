/*
 * Console driver for the interface data model: it builds a product data definition with four typed
 * items and prints it. main runs only main01, which works on a project's manager, derives a second
 * definition that includes the first, edits included items and writes the project's XML bytes to a
 * fixed file path. main02 is a separate scenario on a standalone manager that repeats
 * downInterfaceItem, lists enabled items and prints the manager as XML.
 */
package test.jp.quaverex.pirka.iop.tool.core.business;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreator;

/**
 * テストDataクラスのテスト
 */
public class InterfaceDataManagerTest {

	/**
	 * メイン
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Only main01 runs here, so main02 is reached only by changing this call; an
		// InterfaceException from the model is printed, not rethrown.
		try {
			main01(args);
		} catch (InterfaceException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * メイン
	 * 
	 * @param args
	 * @throws InterfaceException
	 */
	public static void main02(String[] args) throws InterfaceException {

		// A manager created on its own, not obtained from a project as in main01.
		InterfaceDataManager		idm = new InterfaceDataManager();
		InterfaceData	id01	= idm.createInterfaceData();
		id01.setName("syouhin");
		id01.setNameJp("商品");

		InterfaceDataMyItem	myItem = new InterfaceDataMyItem("no", "商品番号", FieldType.STRING, 5L, 0, false);
		id01.addMyItem(myItem);

		myItem = new InterfaceDataMyItem("name", "商品名", FieldType.STRING, 30L, 0, false);
		id01.addMyItem(myItem);

		myItem = new InterfaceDataMyItem("price", "単価", FieldType.NUM, 8L, 0, false);
		id01.addMyItem(myItem);

		myItem = new InterfaceDataMyItem("insertDate", "登録日付", FieldType.DATE_TIME, 0L, 0, false);
		id01.addMyItem(myItem);

		id01.sysout();

		System.out.println("------------------------------");
		// The same call with argument 1 is repeated four times, with a dump after each, so each
		// call's result and effect can be compared.
		System.out.println("結果1=" + id01.downInterfaceItem(1));
		id01.sysout();

		System.out.println("------------------------------");
		System.out.println("結果2=" + id01.downInterfaceItem(1));
		id01.sysout();

		System.out.println("------------------------------");
		System.out.println("結果3=" + id01.downInterfaceItem(1));
		id01.sysout();

		System.out.println("------------------------------");
		System.out.println("結果4=" + id01.downInterfaceItem(1));
		id01.sysout();

		System.out.println("------------------------------");
		// Only ids reported as enabled are printed, so disabled items are skipped.
		Integer[] itemIds = id01.getEnableItemIdList();
		for (Integer itemId : itemIds) {
			InterfaceDataItem dItem = id01.getItem(itemId);
			System.out.println(dItem.toString());
		}

		System.out.println("------------------------------");
		// The manager writes into the creator, and the creator's toString gives the text printed.
		XmlCreator	xml = new XmlCreator();
		idm.toXml(xml);
		System.out.println(xml.toString());
	}

	/**
	 * メイン
	 * 
	 * @param args
	 * @throws InterfaceException
	 */
	public static void main01(String[] args) throws InterfaceException {

		InterfaceProject	ip = new InterfaceProject("abc001.xml", "テストプロジェクト-001", "これはテスト用のプロジェクトです。\nインターフェースは適当です。");

		// Taken from the project rather than constructed, so data created below belongs to this
		// project's manager.
		InterfaceDataManager		idm = ip.getInterfaceDataManager();
		InterfaceData	id01	= idm.createInterfaceData();
		id01.setName("syouhin");
		id01.setNameJp("商品");

		InterfaceDataMyItem	myItem = new InterfaceDataMyItem("no", "商品番号", FieldType.STRING, 5L, 0, false);
		id01.addMyItem(myItem);

		myItem = new InterfaceDataMyItem("name", "商品名", FieldType.STRING, 30L, 0, false);
		id01.addMyItem(myItem);

		myItem = new InterfaceDataMyItem("price", "単価", FieldType.NUM, 8L, 0, false);
		id01.addMyItem(myItem);

		myItem = new InterfaceDataMyItem("insertDate", "登録日付", FieldType.DATE_TIME, 0L, 0, false);
		id01.addMyItem(myItem);

		id01.sysout();

		InterfaceData	id02	= idm.createInterfaceData();
		id02.setName("syouhinEx");
		id02.setNameJp("商品拡張");
		// id02 gets no items of its own, so the items read from it below can only come from these
		// includes.
		id02.includeInterfaceData(id01.getDataId());

		InterfaceDataItem	item;
		item = id02.getItem(2);
		item.setName("aaaa");
		item.setNameJp("商品名ふぁよ");
		item.setUseNameJp(true);
		// Changes made through the setters on the fetched item are handed back to id02 through
		// updateItem.
		id02.updateItem(item);

		id02.includeInterfaceData(id01.getDataId());

		item = id02.getItem(5);
		item.setNameJp("商品名ふぁよ");
		item.setEnable(false);
		id02.updateItem(item);

		System.out.println("------------------------------");
		id01.sysout();

		System.out.println("------------------------------");
		id02.sysout();

		// ファイルを出力してみる
		byte		data[];
		// Starts null so that the finally block closes the stream only if opening it succeeded.
		FileOutputStream	fos = null;
		try {
			// A failure to open this path, to build the bytes or to write them lands in the catch
			// below and is only printed.
			fos = new FileOutputStream("C:\\Documents and Settings\\sample\\デスクトップ\\abc003.xml");

			data = ip.toXmlByteArray();
			fos.write(data);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					// A close failure is caught here as well, so it never leaves main01.
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

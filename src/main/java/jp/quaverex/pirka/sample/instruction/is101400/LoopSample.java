/*
 * Shows a list of mail entries through a repeated "loopItem" block: the constructor fills the
 * in-memory list, and setLoop rebuilds one row per entry in list order. Because rows and list
 * entries share the same order and count, row index i always matches list.get(i), and both
 * titleLink and deleteButton rely on that. titleLink copies the chosen entry's title and body into
 * "msg". deleteButton removes each flagged entry and then calls setLoop again, which keeps the
 * rows and the list aligned and renumbers them from 1.
 */
package jp.quaverex.pirka.sample.instruction.is101400;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「app:loop」を利用したサンプル
 */
public class LoopSample extends PirkaWindow {

	/**
	 * メールのデータ
	 */
	List<ListData> list = new LinkedList<ListData>();

	/**
	 * コンストラクタ
	 */
	public LoopSample() {

		// メールのデータをセットアップ
		list.add(new ListData("事務局からのお知らせ","XYZ事務局","2007/06/10 19:00:05","明日20:00から30分ほど電気点検のため停電いたします。"));
		list.add(new ListData("お振込みのご確認","USJ銀行","2007/06/10 13:05:23","いつもご利用いただきありがとうございます。\n下記日時に、振り込みによる入金がございましたので、ご連絡いたします。"));
		list.add(new ListData("[C.NET Japan Info Mail]　「エンジニアフォーラム２００７」","C.NET Japan","2007/06/09 20:05:23","※このメールはC.NET_IDご登録者の方にお送りしています。\n※各種お問い合わせは本メール末尾のご案内をお読み下さい。"));
		list.add(new ListData("【kaba.com】夏のボーナス♪私なら・・・","kaba.com","2007/06/09 13:00:02","みなさま、こんにちは。\nカバドットコム証券営業統括部の山田と申します。\n\n本日は夏のボーナスシーズンにご検討いただきたい【投資信託】【プチ株】と、\n株式投資の強い味方となってくれる【kabaマシーン】等をご紹介させていただきます。"));

		// リストをセット
		setLoop();
	}

	/**
	 * 件名リンク押下リスナ
	 */
	public void titleLink() {

		// The first element of the action's loop index is used directly as a list position, which
		// works because setLoop adds rows in list order.
		int[] indexs = getActionLoopIndex();
		FieldMap field = getFieldMap();
		// The shown message is a newline, the title, a blank line and then the body.
		field.setValue("msg","\n" + list.get(indexs[0]).title + "\n\n" + list.get(indexs[0]).msg);

	}

	/**
	 * 削除ボタン押下リスナ
	 */
	public void deleteButton() {

		FieldMap field = getFieldMap();
		// The loop walks from the last row to the first so that each removal leaves lower indexes
		// untouched. For example, with four rows and flags on rows 1 and 3, removing 3 and then 1
		// deletes the right entries. Walking forward would shift the original entry 3 to index 2
		// after entry 1 was removed.
		for (int i = field.getFieldMapSize("loopItem") - 1; i >= 0; i--) {

			FieldMap loopField = field.getFieldMap("loopItem", i);
			if (loopField.getValueBoolean("deleteFlag")) {
				list.remove(i);
			}

		}

		// The rows are rebuilt after deletion so that row count and numbering match the shortened
		// list. Deleting the second of four entries leaves three rows numbered 1, 2 and 3.
		setLoop();
		field.setValue("msg","");

	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}

	/**
	 * リストをセットする
	 */
	private void setLoop() {

		FieldMap field = getFieldMap();
		// Old rows are cleared first; without this, each rebuild would append a duplicate set of
		// rows.
		field.clearFieldMap("loopItem");

		int no = 1;
		for (ListData data : list) {

			FieldMap loopField = createLoopFieldMap("loopItem");
			// Every row starts unchecked, so flags set before a deletion do not carry over.
			loopField.setValue("deleteFlag",false);
			loopField.setValue("no",String.valueOf(no++));
			loopField.setValue("title",data.title);
			loopField.setValue("senderName",data.senderName);
			loopField.setValue("dateTime",data.dateTime);

			field.addFieldMap("loopItem", loopField);

		}
	}

	/**
	 * "app:Loop"内部データ
	 */
	class ListData implements Serializable {
		public ListData(String title, String senderName, String dateTime, String msg) {
			this.title = title;
			this.senderName = senderName;
			this.dateTime = dateTime;
			this.msg = msg;
		}
		public String title;
		public String senderName;
		public String dateTime;
		public String msg;
	}
}

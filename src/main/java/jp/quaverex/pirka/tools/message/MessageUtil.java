/*
 * Looks up messages by code in a MessagePacker and can fill numbered markers $1, $2 and so on with
 * given item names. The two-argument getMessage first calls the one-argument form, which returns
 * "" for a missing packer or an unknown code. When the lookup yields "", no replacement is done
 * and "" is returned.
 */
package jp.quaverex.pirka.tools.message;

/**
 * メッセージに関するユーティリティ
 *
 */
public class MessageUtil {

	/**
	 * メッセージセット
	 */
	private MessagePacker messagePacker;

	/**
	 * コンストラクタ
	 */
	public MessageUtil(MessagePacker messages) {
		this.messagePacker = messages;
	}

	/**
	 * メッセージの取り出し
	 * 
	 * @param code
	 * @return
	 */
	public String getMessage(String code) {

		String ret = "";

		// メッセージセットが設定されていない場合は「空文字」を返す
		if(this.messagePacker == null) {
			return ret;
		}

		// 登録されていなければ「空文字」を返す
		ret = this.messagePacker.getMessage().get(code);
		// An unknown code gives null from the map, and it becomes "" here, so callers never
		// receive null.
		if (ret == null) {
			ret = "";
		}

		return ret;

	}

	/**
	 * 項目名の置き換えありの場合
	 * 
	 * @param code
	 * @return
	 */
	public String getMessage(String code, String[] itemName) {

		// 返却用
		String ret = "";

		// コード名でメッセージ取得
		String msg = getMessage(code);
		if (msg != null && msg.length() > 0) {
			String newmsg = msg;
			// 項目の$の位置を取得する
			int itemCount = 1;
			// startPos makes each marker search begin after the previous replacement, so markers
			// must appear in ascending order in the message.
			int startPos = 0;
			// Item i fills marker $i, and only its first occurrence at or after startPos. Extra
			// items are ignored, and markers left without an item stay as they are.
			for (String item : itemName) {
				// $1 とか $2とか
				String replaceStringMark = "$" + itemCount;
				// 項目名が含まれるかチェック
				int pos = newmsg.indexOf(replaceStringMark, startPos);
				// Example: "メッセージ12 $1 : $2" finds $1 at position 8 and becomes "メッセージ12 あいうえ :
				// $2", with startPos at 12. Then $2 is replaced by "かきくけ".
				if (pos >= 0) {
					String repMsg = newmsg.substring(0, pos);
					repMsg += item;
					// The search restarts after the inserted text, so a marker inside an item,
					// such as $4 in "さし$4せそ", is never replaced. The $4 search finds the message's
					// own marker further on instead.
					repMsg += newmsg.substring(pos + replaceStringMark.length(),
							newmsg.length());
					newmsg = repMsg;
					// 次にチェックする開始位置
					startPos = pos + item.length();
				}

				// カウントアップ
				itemCount++;

			}
			ret = newmsg;
		}

		return ret;

	}

	/**
	 * Prints sample lookups with no packer, where every result is empty, and then with a filled
	 * packer. These cover unknown codes, plain messages and marker replacement.
	 */
	public static void main(String[] args) {

		System.out.println("*** Test Start ***");

		MessageUtil mu = new MessageUtil(null);
		System.out.println("1." + mu.getMessage(""));
		System.out.println("2." + mu.getMessage("abc"));
		String[] items = { "あいうえ", "かきくけ", "さし$4せそ", "たちつてと", "なにぬねの",
				"はひふへほ", "まみむめも", "やゆよ", "らりるれろ", "わをん", "ABC", "EFG", "HIJ", "KLM" };

		System.out.println("3." + mu.getMessage("", items));
		System.out.println("4." + mu.getMessage("abc", items));

		// メッセージセット
		MessagePacker msgs = new MessagePacker();
		msgs.add("MSG01", "メッセージ01");
		msgs.add("MSG02", "メッセージ02");
		msgs.add("MSG11", "メッセージ11 $1");
		msgs.add("MSG12", "メッセージ12 $1 : $2");
		msgs.add("MSG13", "メッセージ13 $1 : $2 : $3 : $4: $5: $6: $7: $8: $9: $10: $11: $12");

		mu = new MessageUtil(msgs);
		System.out.println("5." + mu.getMessage(""));
		System.out.println("6." + mu.getMessage("abc"));
		System.out.println("7." + mu.getMessage("MSG01"));
		System.out.println("8." + mu.getMessage("MSG11"));
		System.out.println("9." + mu.getMessage("MSG01", items));
		System.out.println("10." + mu.getMessage("MSG11", items));
		System.out.println("12." + mu.getMessage("MSG12", items));
		System.out.println("13." + mu.getMessage("MSG13", items));

	}

}

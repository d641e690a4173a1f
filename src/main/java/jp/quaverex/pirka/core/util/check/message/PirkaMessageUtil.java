/*
 * Fills a message template by replacing each bracketed placeholder, left to right, with the next
 * option string; the text inside the brackets is discarded. createMessage scans with a moving
 * start index and appends literal text and replacements to a StringBuilder, while main prints
 * sample results.
 */
package jp.quaverex.pirka.core.util.check.message;

/**
 * メッセージ生成処理用のクラスである。
 * 文字列中の特定箇所に値を埋め込むことによりメッセージを完成させる。
 * 本クラスのメソッドはスレッドセーフである。
 * 
 * [ と ] で囲まれた箇所をバインド変数として、先頭から順に値で置き換える。
 * 「[[」は「[」として出力する。
 */
public class PirkaMessageUtil {
	
	/** バインド変数開始文字 */
	private static final String BIND_START = "[";
	
	/** バインド変数終了文字 */
	private static final String BIND_END = "]";
	
	/**
	 * メッセージ文字列内にバインド変数が存在する場合は値を埋め込む。
	 * @param message フォーマッティング文字列（バインド変数を含む）
	 * @param messageOptions フォーマッティング文字列に埋め込む値
	 * @return フォーマッティング済み文字列(埋め込み文字列が存在しない場合:フォーマッティング文字列がそのまま帰る)
	 */
	public static String createMessage(String message, String... messageOptions) {
		
		StringBuilder buf = new StringBuilder();
		
		//バインド処理
		int start = 0;
		int index = 0;
		// Scanning stops once every option is used, so surplus placeholders stay literal and
		// surplus options are ignored; for example "[1]、[2]" with only "いち" gives "いち、[2]", and
		// with no options the message comes back unchanged.
		while(index < messageOptions.length) {
			
			int bindStart = message.indexOf(BIND_START, start);
			if(bindStart < 0) break;
			buf.append(message.substring(start, bindStart));
			start = bindStart;
			
			// A doubled bracket emits one '[' and skips both characters without using an option,
			// so "あいうえお[[1]、[2]" with "いち" gives "あいうえお[1]、いち".
			if(start+1<message.length() && message.charAt(start+1)=='[') {
				buf.append('[');
				start = start + 2;
				continue;
			} 
			
			// Without a closing bracket the loop stops and everything from the open bracket on is
			// copied unchanged, so "[2" stays as written.
			int bindEnd = message.indexOf(BIND_END, start);
			if(bindEnd < 0) break;
			buf.append(messageOptions[index++]);
			start = bindEnd + 1;
		}
		
		// Copies the tail after the last replacement or escaped bracket; nothing is added when
		// start has reached the end.
		if(start < message.length()) {
			buf.append(message.substring(start));
		}
		
		return buf.toString();
	}
	
	/**
	 * Prints sample results for missing, exact and surplus options, for unclosed brackets and for
	 * doubled brackets.
	 */
	public static void main(String args[]) {
		
		System.out.println(createMessage("あいうえお[1]、[2]だよ"));
		System.out.println(createMessage("あいうえお[1]、[2]だよ", "いち"));
		System.out.println(createMessage("あいうえお[1]、[2]だよ", "いち", "に"));
		System.out.println(createMessage("あいうえお[1]、[2]だよ", "いち", "に", "さん"));

		System.out.println(createMessage("あいうえお[1]、[2]"));
		System.out.println(createMessage("あいうえお[1]、[2]", "いち"));
		System.out.println(createMessage("あいうえお[1]、[2]", "いち", "に"));
		System.out.println(createMessage("あいうえお[1]、[2]", "いち", "に", "さん"));
		
		System.out.println(createMessage("あいうえお[1]、[2"));
		System.out.println(createMessage("あいうえお[1]、[2", "いち"));
		System.out.println(createMessage("あいうえお[1]、[2", "いち", "に"));
		System.out.println(createMessage("あいうえお[1]、[2", "いち", "に", "さん"));
		
		System.out.println(createMessage("あいうえお[[1]、[2]", "いち", "に", "さん"));
		System.out.println(createMessage("あいうえお[[1]、[", "いち", "に", "さん"));

		System.out.println(createMessage("あいうえお[1]、[2]"));
		System.out.println(createMessage("[1]、[2]", "いち", "に"));
		
	}
}

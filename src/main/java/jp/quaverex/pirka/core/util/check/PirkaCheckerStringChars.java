/*
 * Single-character conditions used by PirkaCheckerString: an instance either accepts the
 * characters listed in its string or, as the anonymous subclasses do, decides by overriding check.
 * The static constants give ready-made sets such as digits, alphabets, kana and spaces, while HALF
 * and WIDE classify a character by its byte length in the MS932 encoding.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 文字単位での判断を行うクラスである。
 * フレームワークが標準で用意する確認文字列に加え、ユーザが適宜生成して使用するためのクラスである。
 * 
 *
 */
public class PirkaCheckerStringChars implements PirkaCheckerStringCharsIF, Serializable {

	// -------------------------- 数値系 --------------------------
	
	/** 数値 */
	public static final PirkaCheckerStringChars NUM = new PirkaCheckerStringChars("0123456789");

	// -------------------------- アルファベット系 --------------------------
	
	/** 半角小文字アルファベット */
	public static final PirkaCheckerStringChars LOW_ALPHABET = new PirkaCheckerStringChars("abcdefghijklmnopqrstuvwxyz");
	
	/** 半角大文字アルファベット */
	public static final PirkaCheckerStringChars HIGHT_ALPHABET = new PirkaCheckerStringChars("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	
	// -------------------------- 日本語系 --------------------------

	/** 半角文字 */
	public static final PirkaCheckerStringChars HALF = new PirkaCheckerStringChars() {
		public boolean check(char c) {
			String s = ""+c;
			try {
				int b = s.getBytes("MS932").length;
				// A character counts as half-width only if it encodes to one MS932 byte and
				// decodes back to the same character; a character MS932 cannot map is encoded as a
				// substitute byte, so the round trip fails and it is rejected.
				if(b == 1 && new String(s.getBytes("MS932"), "MS932").equals(s)) return true;
				return false;
			} catch (UnsupportedEncodingException e) {
				// The exception is unchecked because this override cannot add a checked exception
				// to the base check(char) signature.
				throw new RuntimeException("文字コード変換に失敗しました");
			}
		}
	};

	/** 全角文字 */
	public static final PirkaCheckerStringChars WIDE = new PirkaCheckerStringChars() {
		public boolean check(char c) {
			String s = ""+c;
			try {
				int b = s.getBytes("MS932").length;
				// Only a two-byte MS932 encoding counts as wide; unlike HALF, no round-trip test
				// follows.
				if(b == 2) return true;
				return false;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("文字コード変換に失敗しました");
			}
		}
	};
	
	/** 半角カナ*/
	public static final PirkaCheckerStringChars HALF_KANA = new PirkaCheckerStringChars("\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff66\uff9d\uff67\uff68\uff69\uff6a\uff6b\uff6f\uff6c\uff6d\uff6e\uff70\uff9e\uff9f\uff64\uff61\uff65\uff62\uff63");
	
	/** ひらがな */
	public static final PirkaCheckerStringChars WIDE_HIRAGANA = new PirkaCheckerStringChars("あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんぁぃぅぇぉっゃゅょー゛゜がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽゎ");
	
	/** 全角カナ*/
	public static final PirkaCheckerStringChars WIDE_KATAKANA = new PirkaCheckerStringChars("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンァィゥェォッャュョー゛゜ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポヴヮ");
	
	/** 空白*/
	public static final PirkaCheckerStringChars SPACE = new PirkaCheckerStringChars(" ");

	/** 全角空白*/
	public static final PirkaCheckerStringChars WIDE_SPAC = new PirkaCheckerStringChars("\u3000");
	
	// -------------------------- その他 --------------------------
	
	/** メールアドレス用文字列 */
	public static final PirkaCheckerStringChars MAIL = new PirkaCheckerStringChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.!#$%&'*+-/=?^_`{|}~()<>[]:;@,\\\" ");
	
	/** Windowsのパス(ファイル名)で使用できない文字以外を許可する */
	public static final PirkaCheckerStringChars PATH_WIN = new PirkaCheckerStringChars() {
		public boolean check(char c) {
			// Reverses the base rule: any character not in the listed string is accepted, so 'a'
			// passes and '|' fails.
			if("/;*?\"<>|".indexOf(c)<0) {
				return true;
			}
			return false;
		}
	};

	/** 判別文字列 */
	private String checkString;

	/**
	 * 判別文字列を持たない判別オブジェクトを構築する。
	 * 派生クラスにより判別の工夫をするために存在する。
	 */
	public PirkaCheckerStringChars() {
		// With a null checkString the base check would throw NullPointerException, so instances
		// built this way must override check.
		this.checkString = null;
	}

	/**
	 * 文字列の判断条件を設定するコンストラクタ
	 * @param checkString 判別文字列
	 */
	public PirkaCheckerStringChars(String checkString) {
		this.checkString = checkString;
	}

	@Override
	public boolean check(char c) {
		// indexOf returns -1 when c is absent and any position, including 0, means c is in the
		// set; for example NUM.check('7') finds index 7 and returns true.
		if(checkString.indexOf(c) >= 0) {
			return true;
		}
		return false;
	}
}

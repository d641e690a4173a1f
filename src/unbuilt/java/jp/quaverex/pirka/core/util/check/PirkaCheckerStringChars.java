/*
 * Character classes for PirkaCheckerString. Most constants test membership in a fixed string,
 * while HALF, WIDE and PATH_WIN override check with a rule instead. The no-argument constructor
 * leaves checkString null, so instances built with it need their own check.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * CheckerString で使用する文字クラスです。<br>
 * よく使う文字クラスが定数として初期化されています。
 */

public class PirkaCheckerStringChars implements PirkaCheckerStringCharsIF,
		Serializable{

	/** 数 */
	public static final PirkaCheckerStringChars NUM = new PirkaCheckerStringChars(
			"0123456789");

	/** 小文字英字 */
	public static final PirkaCheckerStringChars LOW_ALPHABET = new PirkaCheckerStringChars(
			"abcdefghijklmnopqrstuvwxyz");

	/** 大文字英字 */
	public static final PirkaCheckerStringChars HIGHT_ALPHABET = new PirkaCheckerStringChars(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ");

	/** 半角文字 */
	public static final PirkaCheckerStringChars HALF = new PirkaCheckerStringChars(){
		public boolean check(char c){
			String s = c + "";
			try{
				// A character counts as half-width when MS932 encodes it in one byte and decoding
				// that byte gives the same character back. The round trip rejects characters MS932
				// cannot encode, because they are replaced by a one-byte substitute.
				if(s.getBytes("MS932").length == 1 && new String(s.getBytes("MS932"), "MS932").equals(s)){
					return true;
				}
			} catch(UnsupportedEncodingException e){
				throw new RuntimeException("文字コード変換に失敗しました");
			}
			return false;
		}
	};

	/** 全角文字 */
	public static final PirkaCheckerStringChars WIDE = new PirkaCheckerStringChars(){
		public boolean check(char c){
			String s = c + "";
			try{
				// Full-width here means a two-byte MS932 encoding, as for kana or kanji.
				if(s.getBytes("MS932").length == 2){
					return true;
				}
			} catch(UnsupportedEncodingException e){
				throw new RuntimeException("文字コード変換に失敗しました");
			}
			return false;
		}
	};

	/** 半角カナ文字 */
	public static final PirkaCheckerStringChars HALF_KANA = new PirkaCheckerStringChars(
			"ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝｧｨｩｪｫｯｬｭｮｰﾞﾟ､｡･｢｣");

	/** 全角ひらがな文字 */
	public static final PirkaCheckerStringChars WIDE_HIRAGANA = new PirkaCheckerStringChars(
			"あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんぁぃぅぇぉっゃゅょー゛゜がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ");

	/** 全角カタカナ文字 */
	public static final PirkaCheckerStringChars WIDE_KATAKANA = new PirkaCheckerStringChars(
			"アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンァィゥェォッャュョー゛゜ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポ");

	/** 半角スペース文字 */
	public static final PirkaCheckerStringChars SPACE = new PirkaCheckerStringChars(
			" ");

	/** 全角スペース文字 */
	public static final PirkaCheckerStringChars WIDE_SPAC = new PirkaCheckerStringChars(
			"　");

	/** メアド文字 */
	public static final PirkaCheckerStringChars MAIL = new PirkaCheckerStringChars(
			"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_.");

	/** ローカルパスWindows使用可能文字 */
	public static final PirkaCheckerStringChars PATH_WIN = new PirkaCheckerStringChars(){
		public boolean check(char c){
			// Accepts every character except those in this list, so letters, digits and any
			// non-ASCII character pass.
			if("/;*?\"<>|".indexOf(c) < 0){
				return true;
			} else{
				return false;
			}
		}
	};

	private String checkString;

	/**
	 * 情報を持たないコンストラクタ<br>
	 * <b>注意</b> このオブジェクトでのチェックには check メソッドもオーバーライドする必要があります。
	 */
	public PirkaCheckerStringChars(){
		this.checkString = null;
	}

	/**
	 * チェック文字列指定コンストラクタ<br>
	 *
	 * @param checkString
	 */
	public PirkaCheckerStringChars(String checkString){
		this.checkString = checkString;
	}

	/** チェック文字列に含まれる文字であれば true を返します。 */
	public boolean check(char c){
		// Plain membership test against checkString; a character repeated in the string has no
		// extra effect.
		if(checkString.indexOf(c) >= 0){
			return true;
		} else{
			return false;
		}
	}

}

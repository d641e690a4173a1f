package jp.quaverex.pirka.core.res;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import javax.servlet.http.HttpServletResponse;

/**
 * サーブレットのレスポンス処理のみを使用するための基底クラスです。<br>
 * 主にダウンロードするデータ内容を書き出すために使用します。<br>
 */
public abstract class PirkaRespons implements Serializable {
	/**
	 * ヘッダの再構築を行います。<br>
	 * 必要な場合のみ実装すれば良いメソッドです。<br>
	 * 画像のダウンロードを実現するためのクラス、PirkaImageDownloaderで使用しています。<br>
	 *
	 * @param res HttpServletResponse
	 */
	public void remakeHeader(HttpServletResponse res) {}

	/**
	 * レスポンスの書き出しを行います。<br>
	 *
	 * @param os OutputStream
	 * @throws IOException 入出力例外
	 */
	public abstract void writeRespons(OutputStream os) throws IOException;
}

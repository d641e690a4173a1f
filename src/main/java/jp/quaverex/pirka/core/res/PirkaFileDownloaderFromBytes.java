package jp.quaverex.pirka.core.res;

import java.io.IOException;
import java.io.OutputStream;

/**
 * バイト配列を使用したファイルのダウンロードを実装するクラスです。<br>
 * ContentType と ContentDisposition ヘッダは、自動的に設定されます。<br>
 */
public class PirkaFileDownloaderFromBytes extends PirkaFileDownloader {
	/**
	 * The array is held as given, not copied, so changes the caller makes before writing appear in
	 * the output.
	 */
	private byte[] resData;

	/**
	 * コンストラクタ<br>
	 *
	 * @param fileName ファイル名
	 * @param resData 出力データ
	 */
	public PirkaFileDownloaderFromBytes(String fileName, byte[] resData) {
		super(fileName);
		this.resData = resData;
	}

	/**
	 * コンストラクタ<br>
	 *
	 * @param fileName ファイル名
	 * @param mime ミニタイプ
	 * @param resData 出力データ
	 */
	public PirkaFileDownloaderFromBytes(String fileName, String mime, byte[] resData) {
		super(fileName, mime);
		this.resData = resData;
	}

	/**
	 * {@inheritDoc}
	 * @see jp.quaverex.pirka.core.res.PirkaFileDownloader#writeRespons(java.io.OutputStream)
	 */
	@Override
	public void writeRespons(OutputStream os) throws IOException {
		// Writes the whole array in one call. A null array throws a NullPointerException.
		os.write(resData);
	}
}

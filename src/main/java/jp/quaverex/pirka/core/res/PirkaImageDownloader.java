package jp.quaverex.pirka.core.res;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * 画像のダウンロードを実装するクラスです。<br>
 * ミニタイプおよびデータは、コンストラクタが設定します。<br>
 * ContentTypeヘッダは、自動的に設定されます。<br>
 */
public class PirkaImageDownloader extends PirkaRespons {
	/** ミニタイプ(MIME Type) */
	private String mimeType;
	/** 書き込みデータ(画像) */
	private byte[] image;

	/**
	 * コンストラクタ
	 *
	 * @param mimeType ミニタイプ(MIME Type)
	 * @param image 書き込みデータ（画像）
	 */
	public PirkaImageDownloader(String mimeType, byte[] image) {
		this.mimeType = mimeType;
		// The array is kept as given, not copied, so later changes by the caller show up in the
		// written image.
		this.image = image;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.quaverex.pirka.core.res.PirkaRespons#remakeHeader(javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void remakeHeader(HttpServletResponse res) {
		// Only Content-Type is set. Unlike PirkaFileDownloader, no Content-Disposition header is
		// added.
		res.setContentType(mimeType);
	}

	/**
	 * {@inheritDoc}
	 * @throws IOException
	 *
	 * @see jp.quaverex.pirka.core.res.PirkaRespons#writeRespons(java.io.OutputStream)
	 */
	@Override
	public void writeRespons(OutputStream os) throws IOException {
		// Writes the whole image in one call. A null array throws a NullPointerException.
		os.write(image);
	}
}

/*
 * Base for download responses. The constructors store a file name and a MIME type, which defaults
 * to application/octet-stream. remakeHeader sets Content-Type and an attachment
 * Content-Disposition header from them, and a subclass writes the body in writeRespons.
 */
package jp.quaverex.pirka.core.res;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletResponse;

/**
 * ファイルのダウンロードを実装するための基底クラスです。<br>
 * ContentType と ContentDisposition ヘッダは、自動的に設定されます。<br>
 */
public abstract class PirkaFileDownloader extends PirkaRespons {
	/** ファイル名 */
	private String fileName;
	/** ミニタイプ */
	private String mime;

	/**
	 * コンストラクタ<br>
	 *
	 * @param fileName ファイル名
	 */
	public PirkaFileDownloader(String fileName) {
		this(fileName, "application/octet-stream");
	}

	/**
	 * コンストラクタ<br>
	 *
	 * @param fileName ファイル名
	 * @param mime ミニタイプ
	 */
	public PirkaFileDownloader(String fileName, String mime) {
		this.fileName = fileName;
		this.mime = mime;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.quaverex.pirka.core.res.PirkaRespons#remakeHeader(javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void remakeHeader(HttpServletResponse res) {
		res.setContentType(mime);
		String downloadFileName = fileName;
		try {
			// The name's Shift_JIS bytes are reread one byte per char as ISO-8859-1, so the header
			// carries those raw bytes. If the encoding is unsupported, the name is used unchanged.
			downloadFileName = new String(fileName.getBytes("Shift_JIS"), "ISO8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		res.addHeader("Content-Disposition", "attachment; filename=\"" + downloadFileName + "\"");
	}

	/**
	 * {@inheritDoc}
	 * @throws IOException
	 *
	 * @see jp.quaverex.pirka.core.res.PirkaRespons#writeRespons(java.io.OutputStream)
	 */
	@Override
	public abstract void writeRespons(OutputStream os) throws IOException;
}

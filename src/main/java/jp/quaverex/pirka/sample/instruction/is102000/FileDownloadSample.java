/*
 * Turns the text typed into "text" into a download named sample.txt. The bytes come from
 * String.getBytes() with no argument, so the platform default charset sets the file's encoding.
 */
package jp.quaverex.pirka.sample.instruction.is102000;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaFileDownloaderFromBytes;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「ファイルダウンロード」を利用したサンプル
 */
public class FileDownloadSample extends PirkaWindow {

	/**
	 * ダウンロードボタン押下リスナ
	 */
	public PirkaRespons downloadButton() {

		FieldMap field = getFieldMap();
		byte[] buffer = new byte[0];
		buffer = field.getValueString("text").getBytes();

		// Returning a response object here, rather than a window, is what produces the download.
		return new PirkaFileDownloaderFromBytes("sample.txt", buffer);

	}

	/**
	 * 戻るボタン押下リストナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

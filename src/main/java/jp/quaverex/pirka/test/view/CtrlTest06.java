/*
 * Turns the text field into a download named test.txt by encoding it as MS932 bytes.
 */
package jp.quaverex.pirka.test.view;

import java.io.UnsupportedEncodingException;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.res.PirkaFileDownloaderFromBytes;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest06 extends PirkaWindow {

	/**
	 * 保存
	 */
	public PirkaRespons downloadButton() {
		FieldMap field = getFieldMap();

		String text = field.getValueString("text");
		// buf starts empty, so if MS932 is unsupported the download still goes out with zero
		// bytes.
		byte[] buf = new byte[0];
		try {
			buf = text.getBytes("MS932");
		} catch (UnsupportedEncodingException e) {		}

		return new PirkaFileDownloaderFromBytes("test.txt", buf);
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

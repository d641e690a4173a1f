package jp.quaverex.pirka.sample.instruction.is102100;

import java.io.IOException;
import java.io.InputStream;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「ファイルアップロード」を利用したサンプル
 *
 * #############################################
 *
 * 送信されたファイルの名前とサイズを表示します。<p>
 *
 */
public class FileUploadSample extends PirkaWindow {

	/**
	 * アップロードボタン押下リスナ
	 */
	public void uploadButton() {

		FieldMap field = getFieldMap();
		field.setValue("fileName", "");
		field.setValue("fileSize", "");

		InputStream is = null;
		try {
			is = field.getInputStream("upFile");
			if (is == null) {
				addError("ファイルを選択してください");
				return;
			}
			// 受け取ったファイルを読み、サイズを数える
			long size = 0;
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) >= 0) {
				size += len;
			}
			field.setValue("fileName", field.getValueString("upFile"));
			field.setValue("fileSize", String.valueOf(size));
		} catch (IOException e) {
			addError("ファイルが読み込めません");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

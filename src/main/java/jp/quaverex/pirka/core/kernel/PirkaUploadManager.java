package jp.quaverex.pirka.core.kernel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * マルチパート送信されたファイルの保存先を管理するクラスです。<br>
 * 現在のスレッドのエントリーポイントの{@link TempFileManager}を使用します。<br>
 */
public class PirkaUploadManager {

	/**
	 * 新しいアップロードファイル番号を採番します。
	 * @return ファイル番号
	 */
	public static long getFileNo() {
		return getTempFileManager().createFileNo();
	}

	/**
	 * アップロードファイルの出力ストリームを開きます。
	 * @param fileNo ファイル番号
	 * @return 出力ストリーム
	 * @throws IOException 入出力例外
	 */
	public static OutputStream getOutputStream(long fileNo) throws IOException {
		return getTempFileManager().getOutputStream(fileNo);
	}

	/**
	 * アップロードファイルの入力ストリームを開きます。
	 * @param fileNo ファイル番号
	 * @return 入力ストリーム(ファイルが無い場合はnull)
	 * @throws IOException 入出力例外
	 */
	public static InputStream getInputStream(long fileNo) throws IOException {
		return getTempFileManager().getInputStream(fileNo);
	}

	/**
	 * 現在のエントリーポイントの一時ファイル管理を返します。
	 * @return 一時ファイル管理
	 */
	private static TempFileManager getTempFileManager() {
		return PirkaThreadMap.getEntryPointObjct().getTempFileManager();
	}
}

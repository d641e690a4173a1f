package jp.quaverex.pirka.core.kernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * アップロードファイルなどの一時ファイルを管理するクラスです。<br>
 * ファイルはファイル番号で識別され、このVMごとに作られる一時ディレクトリに置かれます。<br>
 * エントリーポイントは、リクエストの処理が終わると、そのリクエストで作られたファイルを削除します。<br>
 */
public class TempFileManager implements Serializable {

	/** ファイル番号の採番 */
	private static final AtomicLong fileNoCounter = new AtomicLong(0);

	/** 一時ディレクトリ(VM内で共有) */
	private static File tempDir = null;

	/**
	 * 新しいファイル番号を採番します。
	 * @return ファイル番号
	 */
	public long createFileNo() {
		return fileNoCounter.incrementAndGet();
	}

	/**
	 * ファイル番号のファイルを返します。
	 * @param fileNo ファイル番号
	 * @return ファイル
	 * @throws IOException 一時ディレクトリが作れない場合
	 */
	private File getFile(long fileNo) throws IOException {
		return new File(getTempDir(), "pirka" + fileNo + ".tmp");
	}

	/**
	 * ファイル番号のファイルへの出力ストリームを開きます。
	 * @param fileNo ファイル番号
	 * @return 出力ストリーム
	 * @throws IOException 入出力例外
	 */
	public OutputStream getOutputStream(long fileNo) throws IOException {
		return new FileOutputStream(getFile(fileNo));
	}

	/**
	 * ファイル番号のファイルの入力ストリームを開きます。
	 * @param fileNo ファイル番号
	 * @return 入力ストリーム(ファイルが無い場合はnull)
	 * @throws IOException 入出力例外
	 */
	public InputStream getInputStream(long fileNo) throws IOException {
		File file = getFile(fileNo);
		if (!file.isFile()) {
			return null;
		}
		return new FileInputStream(file);
	}

	/**
	 * ファイル番号のファイルを削除します。
	 * @param fileNo ファイル番号
	 */
	public void delete(long fileNo) {
		try {
			File file = getFile(fileNo);
			if (file.exists()) {
				file.delete();
			}
		} catch (IOException e) {
			// 一時ディレクトリが無ければ削除するものも無い
		}
	}

	/**
	 * 一時ディレクトリを返します。初回に作成します。
	 * @return 一時ディレクトリ
	 * @throws IOException 作成できない場合
	 */
	private static synchronized File getTempDir() throws IOException {
		if (tempDir == null || !tempDir.isDirectory()) {
			File dir = File.createTempFile("pirka-upload", "");
			dir.delete();
			if (!dir.mkdirs()) {
				throw new IOException("一時ディレクトリが作成できません " + dir);
			}
			dir.deleteOnExit();
			tempDir = dir;
		}
		return tempDir;
	}
}

/*
 * A test window whose constructor sets up its FieldMap: an official name and a default value for
 * "name", auto-check turned off for skip, a submit script for open, a required check, a 2x2 image
 * and an Ajax script that echoes "q". Each action method writes to "msg" so tests can see which
 * one ran. next and back switch windows, and read turns uploaded streams into hex text.
 */
package jp.quaverex.pirka.core.win;

import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.quaverex.pirka.core.ajax.AjaxScript;
import jp.quaverex.pirka.core.ajax.JavaScriptValue;
import jp.quaverex.pirka.core.ajax.ResponseData;
import jp.quaverex.pirka.core.ajax.ResponseName;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.kernel.PirkaImage;
import jp.quaverex.pirka.core.res.PirkaFileDownloaderFromBytes;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.util.check.PirkaChecker;

/**
 * コアのテスト用画面です(テンプレートはsrc/test/resourcesのTestMainWindow.html)。
 */
public class TestMainWindow extends PirkaWindow {

	/** onPreの呼び出し回数 */
	public int preCount = 0;

	/**
	 * コンストラクタ
	 */
	public TestMainWindow() {
		FieldMap field = getFieldMap();
		// The official name becomes the prefix of this field's error text, as in "名前：未入力です".
		field.setOfficialFieldName("name", "名前");
		field.setValue("name", "既定");
		// Lets the skip action run without the automatic checks.
		field.setAutoCheck("skip", false);
		// The "open" link submits the form named myForm.
		field.setSubmitScript("open", "myForm");
		addCheck("name", PirkaChecker.required);
		addErrorCheckReturner();
		// A 2-by-2 image in which only the top-left pixel is filled.
		field.setImage("picture", new PirkaImage() {
			public int getWidth() {
				return 2;
			}
			public int getHeight() {
				return 2;
			}
			public void draw(Graphics2D g) {
				g.fillRect(0, 0, 1, 1);
			}
		});
		AjaxScript script = new AjaxScript() {
			public ResponseData run(Map<String, String[]> param) {
				ResponseData data = new ResponseData();
				// Expects a "q" parameter and echoes its first value under the response name
				// "echo".
				data.put("echo", param.get("q")[0]);
				return data;
			}
		};
		// Binds the response entry "echo" to the script value named "out".
		script.addResScript(new JavaScriptValue("out", new ResponseName("echo")));
		field.setAjaxScript("ajax", script);
	}

	/** アクションの前処理 */
	public void onPre() {
		preCount++;
	}

	/** 未定義のアクション */
	public void onElse() {
		getFieldMap().setValue("msg", "else");
	}

	/** 保存(名前は必須) */
	public void save() {
		getFieldMap().setValue("msg", "saved " + getFieldMap().getValueString("name"));
	}

	/** 自動チェックなし */
	public void skip() {
		getFieldMap().setValue("msg", "skipped");
	}

	/**
	 * 次の画面へ
	 * @return 次の画面
	 */
	public PirkaWindow next() {
		return new TestSubWindow();
	}

	/** 例外を投げる */
	public void fail() {
		throw new IllegalStateException("テストの例外");
	}

	/**
	 * ダウンロード
	 * @return ダウンロードの応答
	 */
	public PirkaRespons download() {
		return new PirkaFileDownloaderFromBytes("a.txt", "text/plain", "abc".getBytes());
	}

	/** ループ内のボタン */
	public void pick() {
		// The index is the row of the clicked control. For example, a posted "pick-1" gives "pick
		// 1".
		getFieldMap().setValue("msg", "pick " + getActionLoopIndex()[0]);
	}

	/** ループ内のリンク */
	public void open() {
		getFieldMap().setValue("msg", "open " + getActionLoopIndex()[0]);
	}

	/** アップロードされた2つのファイルを表示する */
	public void upload() {
		try {
			// Shows both uploads as hex joined by "|". A missing upload shows as "null".
			getFieldMap().setValue("msg", read(getFieldMap().getInputStream("file1")) + "|" + read(getFieldMap().getInputStream("file2")));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * ストリームを16進文字列にします。
	 * @param is ストリーム
	 * @return 16進文字列
	 * @throws IOException 入出力例外
	 */
	private static String read(InputStream is) throws IOException {
		// A missing stream becomes the text "null" instead of failing.
		if (is == null) {
			return "null";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int c; (c = is.read()) >= 0;) {
			baos.write(c);
		}
		// Closes the stream after reading it to the end.
		is.close();
		StringBuilder sb = new StringBuilder();
		for (byte b : baos.toByteArray()) {
			// Masking with 0xff turns the signed byte into 0 to 255, so the byte -1 prints as "ff"
			// instead of "ffffffff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

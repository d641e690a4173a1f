/*
 * The constructor labels three fields and registers a required check on each, then registers the
 * error check returner after all of them. The send handler copies each uploaded stream fully into
 * memory in 2048-byte chunks and closes both streams in finally blocks. Any IOException becomes a
 * RuntimeException. Both button handlers return this window.
 */
package jp.quaverex.pirka.test.view.koropo.check;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest07 extends PirkaWindow {


	///////////////////////////////////////////
	//コンストラクタ
	///////////////////////////////////////////
	public CtrlTest07(){
		FieldMap field = this.getFieldMap();

		//表示名の設定
		field.setOfficialFieldName("inputFile", "inputFile項目");
		field.setOfficialFieldName("inputFile2", "inputFile2項目");
		field.setOfficialFieldName("text", "text項目");

		//画面のチェックを行う
		addCheck("inputFile", 	 new Checker[]{PirkaChecker.required});
		addCheck("inputFile2",   new Checker[]{PirkaChecker.required});
		addCheck("text",   		 new Checker[]{PirkaChecker.required});
		// Registered only after every addCheck call, in the same order ErrorMessageTest01 uses.
		addErrorCheckReturner();
	}


	///////////////////////////////////////////
	//事前処理
	//画面描画の前に実行されます。
	///////////////////////////////////////////
	@Override
	public void preDraw() {
		FieldMap field = this.getFieldMap();
	}


	///////////////////////////////////////////
	//アプリケーションイベント
	//送信ボタンが押された時
	///////////////////////////////////////////
	public PirkaWindow sendButton() {
		System.out.println("---------sendButton");
		FieldMap field = this.getFieldMap();

		//画面データを取得
		field.setValue("inputFile", "");
		field.setValue("inputFile2", "");
		field.setValue("text", "");
		String inputFileStr = field.getValueString("inputFile");
		String inputFile2Str = field.getValueString("inputFile2");
		String textStr = field.getValueString("text");

		//ファイルのアップロード対応
		byte[] inputFileUploadFile = null;
		try{
			InputStream is = field.getInputStream("inputFile");
			// When getInputStream returns null, reading is skipped and inputFileUploadFile stays
			// null.
			if (is != null){
				ByteArrayOutputStream baos = null;
				byte[] buf = new byte[2048];
				try{
					baos = new ByteArrayOutputStream();
					// Stops once read returns -1 at end of stream, or 0. For a 5000-byte upload
					// the reads return 2048, 2048, 904 and then -1, so baos ends up holding all
					// 5000 bytes.
					for(;;){
						int l = is.read(buf);
						if (l <= 0) break;
						baos.write(buf,0,l);
					}
					baos.flush();
					inputFileUploadFile = baos.toByteArray();
				}finally{
					// baos is null only if its construction failed. is is closed on every path,
					// even when a read throws.
					if (baos != null){
						baos.close();
					}
					is.close();
				}
			}

		}catch(IOException e){
			// Wrapping a read or close failure in an unchecked exception keeps IOException out of
			// sendButton's signature.
			throw new RuntimeException("アップロードファイル取得中に予期せぬエラーが発生しました", e);
		}

		// The same steps run for inputFile2, independently of whether the first upload had a
		// stream.
		byte[] inputFile2UploadFile = null;
		try{
			InputStream is = field.getInputStream("inputFile2");
			if (is != null){
				ByteArrayOutputStream baos = null;
				byte[] buf = new byte[2048];
				try{
					baos = new ByteArrayOutputStream();
					for(;;){
						int l = is.read(buf);
						if (l <= 0) break;
						baos.write(buf,0,l);
					}
					baos.flush();
					inputFile2UploadFile = baos.toByteArray();
				}finally{
					if (baos != null){
						baos.close();
					}
					is.close();
				}
			}

		}catch(IOException e){
			throw new RuntimeException("アップロードファイル取得中に予期せぬエラーが発生しました", e);
		}

		return this;
	}
	///////////////////////////////////////////
	//アプリケーションイベント
	//戻るボタンが押された時
	///////////////////////////////////////////
	public PirkaWindow returnButton() {
		System.out.println("---------returnButton");

		//アプリ処理は無い
		return this;

	}
}

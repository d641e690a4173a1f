/*
 * Window showing a plain link beside a submitting link: both action methods write a message and
 * copy inData into outData. The constructor makes inData required and binds submitLink to the
 * formItem form through setSubmitScript, and onPre clears the message field.
 */
package jp.quaverex.pirka.sample.instruction.is103400;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * サンプル ＜submit＞のサンプルクラス。<br>
 */
public class ASubmit extends PirkaWindow {

	/**
	 * 初期化
	 */
	public ASubmit() {

		// フィールドマップを取得
		FieldMap field = getFieldMap();

		// 入力Fieldのバリデーションを設定
		field.setOfficialFieldName("inData", "入力項目");
		addCheck("inData", PirkaChecker.required);
		// The companion test expects a submitLink with empty inData to fail this check and stay on
		// this window.
		addErrorCheckReturner();

		// 入力値をサブミット
		field.setSubmitScript("submitLink", "formItem");

	}

	/**
	 * 表示前処理。
	 */
	public void onPre() {
		// フィールドマップを取得
		FieldMap field = getFieldMap();

		// メッセージフィールドの初期化
		field.setValue("message", "");
	}

	/**
	 * 通常リンク時のメソッド。
	 */
	public void normalLink() {

		setData("通常のリンクのアクションメソッドを実行しました");

	}

	/**
	 * サブミットリンク時のメソッド。サブミット指定のリンクのときはこのメソッドが実行される。
	 */
	public void submitLink() {

		setData("サブミット指定されたリンクのアクションメソッドを実行しました");

	}

	/**
	 * メッセージフィールドとデータ出力フィールドにデータを設定する。
	 * 
	 * @param message
	 *            メッセージ
	 */
	private void setData(String message) {
		// フィールド取得
		FieldMap field = getFieldMap();

		// メッセージのセット
		field.setValue("message", message);

		// コピー先にセット
		field.setValue("outData", field.getValueString("inData"));
	}

	/**
	 * 戻り先の画面を返す。
	 * 
	 * @return 遷移先クラス
	 */
	public PirkaWindow returnWindow() {
		return null;
	}
}

package jp.quaverex.pirka.sample.instruction.is101600;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「画面遷移」のサンプル(遷移先)
 */
public class ScreenTransitionNextWindowSample extends PirkaWindow {

	/**
	 * Both values are set at construction, so the elapsed time is measured from when this instance
	 * was made.
	 */
	private int counter = 0;
	private long createdTime = System.currentTimeMillis();

	/**
	 * コンストラクタ
	 */
	public ScreenTransitionNextWindowSample() {
		// Calling the update here makes the first display read count 1.
		updateWindow();
	}

	/**
	 * 表示回数と経過秒数のメッセージを更新する
	 */
	public void updateWindow() {
		counter++;
		// Integer division truncates, so 2999 ms reads as 2 seconds.
		long sec = (System.currentTimeMillis() - createdTime) / 1000;
		String msg = "この画面は" + sec + "秒前のに作成されました。 " + counter + "回目の表示です。";
		FieldMap field = getFieldMap();
		field.setValue("msg", msg);
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnButton() {

		return null;
	}
}

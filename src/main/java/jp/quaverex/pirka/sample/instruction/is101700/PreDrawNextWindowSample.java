/*
 * Shows the same display count and age message as the screen-transition sample. Here the update is
 * placed in the overridden preDraw rather than in a constructor call, so callers that return an
 * existing instance need not update it themselves.
 */
package jp.quaverex.pirka.sample.instruction.is101700;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「描画前処理」を利用したサンプル(遷移先)
 */
public class PreDrawNextWindowSample extends PirkaWindow {

	/**
	 * 表示回数
	 */
	private int counter = 0;

	/**
	 * 作成されたタイミング
	 */
	private long createdTime = System.currentTimeMillis();

	/**
	 * 描画前処理
	 */
	@Override
	public void preDraw() {
		// The count starts at 0, so the first time preDraw runs it shows "1回目".
		counter++;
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

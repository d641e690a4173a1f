package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 未定義イベントのテスト画面用のコントローラです。<br>
 * 画面にあってメソッドの無いボタンが押されると、onElseが呼ばれます。<br>
 */
public class CtrlTest04 extends PirkaWindow {

	/**
	 * 未定義のイベント
	 */
	public void onElse() {
		FieldMap field = getFieldMap();
		field.setValue("msg", "未定義のボタンがクリックされました");
	}

	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

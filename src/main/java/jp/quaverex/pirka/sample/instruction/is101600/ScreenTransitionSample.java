/*
 * Offers two ways to move to the next window. Item 01 builds a fresh instance each time, so it
 * always shows the first display and near zero seconds. Item 02 reuses one instance made together
 * with this window and updates it before returning it, so its count grows and its age runs from
 * this window's creation.
 */
package jp.quaverex.pirka.sample.instruction.is101600;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「画面遷移」のサンプル
 */
public class ScreenTransitionSample extends PirkaWindow {

	private ScreenTransitionNextWindowSample nextWindow = new ScreenTransitionNextWindowSample();

	/**
	 * 新しい画面を生成するボタン1
	 */
	public PirkaWindow submitItem01() {

		return new ScreenTransitionNextWindowSample();
	}

	/**
	 * ボタン2・既存画面更新と遷移
	 */
	public PirkaWindow submitItem02() {

		// Without this call the reused window would show stale text, because its counter only
		// changes in updateWindow.
		nextWindow.updateWindow();
		return nextWindow;
	}

	/**
	 * 新しい画面を生成するリンク1
	 */
	public PirkaWindow aItem01() {

		return new ScreenTransitionNextWindowSample();
	}

	/**
	 * リンク2・既存画面更新と遷移
	 */
	public PirkaWindow aItem02() {

		nextWindow.updateWindow();
		return nextWindow;
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

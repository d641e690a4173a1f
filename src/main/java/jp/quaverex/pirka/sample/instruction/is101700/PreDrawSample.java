/*
 * Mirrors the screen-transition sample, but item 02 returns the shared instance without calling
 * anything on it. The count and age still change between visits only through that window's own
 * preDraw. Item 01 returns a new instance each time.
 */
package jp.quaverex.pirka.sample.instruction.is101700;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「描画前処理」を利用したサンプル
 */
public class PreDrawSample extends PirkaWindow {

	private PreDrawNextWindowSample nextWindow = new PreDrawNextWindowSample();

	/**
	 * 新しい画面を生成するボタン1
	 */
	public PirkaWindow submitItem01() {

		return new PreDrawNextWindowSample();
	}

	/**
	 * ボタン2・既存画面へ遷移のみ
	 */
	public PirkaWindow submitItem02() {

		return nextWindow;
	}

	/**
	 * 新しい画面を生成するリンク1
	 */
	public PirkaWindow aItem01() {

		return new PreDrawNextWindowSample();
	}

	/**
	 * リンク2・既存画面へ遷移のみ
	 */
	public PirkaWindow aItem02() {

		return nextWindow;
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

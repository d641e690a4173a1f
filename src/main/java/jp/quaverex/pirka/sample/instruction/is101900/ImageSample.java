/*
 * Holds an image in "imageItem" that is rebuilt from a count typed into the "count" field. The
 * constructor draws it with 0, and draw replaces it with one built from the current input.
 */
package jp.quaverex.pirka.sample.instruction.is101900;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「image」を利用したサンプル
 */
public class ImageSample extends PirkaWindow {

	/**
	 * コントラクタ
	 */
	public ImageSample() {
		FieldMap field = getFieldMap();
		field.setImage("imageItem", new ImageDrawSample(0));
		// 回数の初期値(テキスト入力は空で始まるため)
		field.setValue("count", "0");
	}

	/**
	 * 入力された回数でイメージを描画し直す
	 */
	public void draw() {
		FieldMap field = getFieldMap();
		// The field text is read as an int, and a new image object is built for each draw instead
		// of changing the old one.
		int count = field.getValueInt("count");
		field.setImage("imageItem", new ImageDrawSample(count));
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

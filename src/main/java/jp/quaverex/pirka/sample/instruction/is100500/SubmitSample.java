/*
 * Shows the same time display, with update as the button's action. Each run builds a formatter and
 * writes a fresh timestamp.
 */
package jp.quaverex.pirka.sample.instruction.is100500;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * PIRKA説明書：ボタン表示
 * 「ボタンタグを作成し、ボタンに関連付くアクションを実現する」
 *
 * #############################################
 *
 * ボタン部品を使用します。<p>
 *
 */
public class SubmitSample extends PirkaWindow {

	public SubmitSample() {
		update();
	}

	/**
	 * ボタンを押下し、同じ画面でデータを更新する
	 */
	public void update() {

		// Creating the formatter inside the method means no SimpleDateFormat instance, which is
		// not thread-safe, is shared between calls.
		Format formater = new SimpleDateFormat("現在はyyyy年MM月dd日 HH時mm分ss秒です");

//		画面項目(ID:dateTime) に対してセットしたいデータをセットします。
		FieldMap field = getFieldMap();
		field.setValue("dateTime", formater.format(new Date()));

	}

	public PirkaWindow returnWindow() {
		return null;
	}

}

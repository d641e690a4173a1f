/*
 * Shows the current time in the dateTime item, and update refreshes it on the same screen.
 */
package jp.quaverex.pirka.sample.instruction.is100400;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * PIRKA説明書：リンク表示
 * 「リンクタグを作成し、アクションを実現する」
 *
 * #############################################
 *
 * リンク部品を使用します。<p>
 *
 */
public class ASample extends PirkaWindow {

	public ASample() {
		// Calling update here means the first value and every later refresh come from the same
		// code.
		update();
	}

	/**
	 * 同じ画面でデータを更新します。
	 */
	public void update() {

		// HH gives a 24-hour clock, and a new formatter is built on each call.
		Format formater = new SimpleDateFormat("現在はyyyy年MM月dd日 HH時mm分ss秒です");

//		画面項目(ID:dateTime) に対してセットしたいデータをセットします。
		FieldMap field = getFieldMap();
		field.setValue("dateTime", formater.format(new Date()));

	}

	public PirkaWindow returnWindow() {
		return null;
	}

}

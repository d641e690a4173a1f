/*
 * Builds a screen whose constructor writes the current time, as Japanese text, into the dateTime
 * item.
 */
package jp.quaverex.pirka.sample.instruction.is100300;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * PIRKA説明書：スパン表示
 *
 */
public class SpanSample extends PirkaWindow {

	public SpanSample() {

		// The Japanese characters are kept as literal text because SimpleDateFormat treats only
		// ASCII letters as pattern letters.
		Format formater = new SimpleDateFormat("現在はyyyy年MM月dd日 HH時mm分ss秒です");

//		画面項目(ID:dateTime) に対してセットしたいデータをセットします。
		FieldMap field = getFieldMap();
		field.setValue("dateTime", formater.format(new Date()));
	}

}

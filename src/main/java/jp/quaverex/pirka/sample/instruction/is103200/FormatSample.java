package jp.quaverex.pirka.sample.instruction.is103200;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.format.DateFieldFormat;
import jp.quaverex.pirka.core.util.format.NumericFieldFormat;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「フォーマット」を利用したサンプル
 *
 * #############################################
 *
 * 表示項目にフォーマットを登録すると、セットした値はフォーマットを通して表示されます。<p>
 *
 */
public class FormatSample extends PirkaWindow {

	/**
	 * コンストラクタ
	 */
	public FormatSample() {

		FieldMap field = getFieldMap();
		// 表示項目にフォーマットを登録する
		field.setFormat("date1", new DateFieldFormat("yyyy/MM/dd"));
		field.setFormat("date2", new DateFieldFormat("yyyy年MM月dd日"));
		field.setFormat("price", new NumericFieldFormat("#,##0.###"));
		// 入力例を初期値にする
		field.setValue("dateIn", "2007-06-10");
		field.setValue("priceIn", "1234567");

		formatButton();
	}

	/**
	 * 表示ボタン押下リスナ
	 */
	public void formatButton() {

		FieldMap field = getFieldMap();
		// 入力値をそのままセットする。表示時にフォーマットが適用される
		field.setValue("date1", field.getValueString("dateIn"));
		field.setValue("date2", field.getValueString("dateIn"));
		field.setValue("price", field.getValueString("priceIn"));
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

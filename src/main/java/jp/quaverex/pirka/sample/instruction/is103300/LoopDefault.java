package jp.quaverex.pirka.sample.instruction.is103300;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「ループ内のフィールドの初期値」を利用したサンプル
 *
 * #############################################
 *
 * createLoopFieldMapで作った行に、初期値をセットしてから追加します。<p>
 *
 */
public class LoopDefault extends PirkaWindow {

	/**
	 * コンストラクタ
	 */
	public LoopDefault() {

		// 初期値をセットした行を3行追加する
		for (int i = 0; i < 3; i++) {
			addRow();
		}
	}

	/**
	 * 行追加ボタン押下リスナ
	 */
	public void addButton() {

		addRow();
	}

	/**
	 * 入力値表示ボタン押下リスナ
	 */
	public void showButton() {

		FieldMap field = getFieldMap();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < field.getFieldMapSize("rows"); i++) {
			FieldMap row = field.getFieldMap("rows", i);
			sb.append(row.getValueString("no"));
			sb.append(" : ");
			sb.append(row.getValueString("itemName"));
			sb.append(", 数量=");
			sb.append(row.getValueString("quantity"));
			sb.append(", 区分=");
			sb.append(row.getValueString("kind"));
			sb.append(", 送付=");
			sb.append(row.getValueBoolean("sendFlag"));
			sb.append("\n");
		}
		field.setValue("msg", sb.toString());
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}

	/**
	 * 初期値の行を1行追加する
	 */
	private void addRow() {

		FieldMap field = getFieldMap();
		FieldMap row = createLoopFieldMap("rows");
		row.setValue("no", String.valueOf(field.getFieldMapSize("rows") + 1));
		// 入力項目の初期値
		row.setValue("itemName", "（未入力）");
		row.setValue("quantity", "1");
		field.addFieldMap("rows", row);
	}
}

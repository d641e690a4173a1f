/*
 * Builds nested loop field maps, 3 outer rows of 4 inner rows, and fills each inner row with six
 * radio values and labels tagged by their indexes, plus striped styles. execButton collects the r
 * group value at every level into msg. exec2Button sets selections at the top level and in the
 * second outer row.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class CtrlTest03 extends PirkaWindow {

	/**
	 * 画面初期化
	 */
	public CtrlTest03() {
	 	FieldMap field = getFieldMap();

	 	// 初期値セット
	 	int c = 0;
	 	for (int i = 0; i < 3; i++) {
	 		// 外周ループ呼び出し
	 		FieldMap newField = createLoopFieldMap("loop1");
	 		field.addFieldMap("loop1", newField);

	 		// 内周ループ呼び出し
	 		for (int j = 0; j < 4; j++) {
		 		FieldMap newField2 = createLoopFieldMap("loop2");
		 		newField.addFieldMap("loop2", newField2);

		 		// 縞テスト
		 		newField2.setOption("td01", "style", "background-color: #e0e0c0");

		 		// ラジオボタンに情報をセット
		 		newField2.setValue("r$s1", "r1-" + i + "-" + j);
		 		// Only s1 to s4 get a group loop level, 2 for s1 and s2 and 1 for s3 and s4; s5
		 		// and s6 get none.
		 		newField2.setGroupLoopLevel("r$s1", 2);
		 		newField2.setValue("label_s1", "radio1-" + i + "-" + j);

		 		// グループ判定テスト
		 		newField2.setValue("r$s2", "r2-" + i + "-" + j);
		 		newField2.setGroupLoopLevel("r$s2", 2);
		 		newField2.setValue("label_s2", "radio2-" + i + "-" + j);

		 		// 縞テスト
		 		if ((i % 2) == 0) {
			 		newField2.setOption("td02", "style", "background-color: #c0e0c0");
		 		} else {
			 		newField2.setOption("td02", "style", "background-color: #c0c0e0");
		 		}
		 		newField2.setValue("r$s3", "r3-" + i + "-" + j);
		 		newField2.setGroupLoopLevel("r$s3", 1);
		 		newField2.setValue("label_s3", "radio3-" + i + "-" + j);

		 		// ステート判定
		 		newField2.setValue("r$s4", "r4-" + i + "-" + j);
		 		newField2.setGroupLoopLevel("r$s4", 1);
		 		newField2.setValue("label_s4", "radio4-" + i + "-" + j);

		 		// 縞テスト
		 		if ((c++ % 2) == 0) {
			 		newField2.setOption("td03", "style", "background-color: #e0e0e0");
		 		} else {
			 		newField2.setOption("td03", "style", "background-color: #c0c0c0");
		 		}

		 		newField2.setValue("r$s5", "r5-" + i + "-" + j);
		 		newField2.setValue("label_s5", "radio5-" + i + "-" + j);
		 		newField2.setValue("r$s6", "r6-" + i + "-" + j);
		 		newField2.setValue("label_s6", "radio6-" + i + "-" + j);
	 		}
	 	}
	}

	/**
	 * テスト
	 */
	public void execButton() {
		FieldMap field = getFieldMap();

	 	String value = field.getGroupValue("color");
	 	field.setValue("colorMessage", value);

	 	StringBuilder sb = new StringBuilder();
	 	sb.append(field.getGroupValue("r"));
	 	sb.append(" ");

	 	// Sizes are read from the maps rather than fixed; with the constructor's data, msg holds 1
	 	// + 3 + 12 = 16 values, each followed by a space.
	 	int size1 = field.getFieldMapSize("loop1");
	 	for (int i = 0; i < size1; i++) {
	 		FieldMap loop1Field = field.getFieldMap("loop1", i);

		 	sb.append(loop1Field.getGroupValue("r"));
		 	sb.append(" ");

		 	int size2 = loop1Field.getFieldMapSize("loop2");
		 	for (int j = 0; j < size2; j++) {
			 	FieldMap loop2Field = loop1Field.getFieldMap("loop2", j);
			 	sb.append(loop2Field.getGroupValue("r"));
			 	sb.append(" ");
		 	}
	 	}

	 	field.setValue("msg", sb.toString());
	}

	/**
	 * テスト2(ラジオボタンの状態を変更する)
	 */
	public void exec2Button() {
		FieldMap field = getFieldMap();

		// r1-1-3を選択状態にする
		field.setGroupValue("r", "r1-1-3");

		FieldMap loop1Field = field.getFieldMap("loop1", 1);
		loop1Field.setGroupValue("r", "r4-1-3");
	}


	/**
	 * 戻る
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

/*
 * Each time execButton is pressed, this test screen marks the next field in a fixed sequence as in
 * error and adds a matching message. The sequence steps through five plain fields, then the same
 * five in the first loop row, then in the second row, and ends with an error that has no field.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * setErrorの確認
 */
public class CtrlTest14 extends PirkaWindow {


	/**
	 * Current step of the cycle, held on this window instance. It starts at 1 and is advanced by
	 * every execButton call.
	 */
	int mode = 1;
	/**
	 * constructor<br>
	 * ビューに表示する項目を追加しているだけ。
	 */
	public CtrlTest14() {
		FieldMap field = this.getFieldMap();

		//ループ
		field.addFieldMap("loop", this.createLoopFieldMap("loop"));
		// Two row maps are appended under "loop", so indexes 0 and 1 exist for the getFieldMap
		// calls below and in execButton.
		field.addFieldMap("loop", this.createLoopFieldMap("loop"));

		field.getFieldMap("loop", 0).setValue("loopCount", " 1回目");
		field.getFieldMap("loop", 1).setValue("loopCount", " 2回目");
	}


	/**
	 * 押されるたびに、モードに応じた項目へ順番にエラーを設定します。
	 */
	public void execButton() {
		FieldMap field = this.getFieldMap();
		FieldMap fieldLoop1 = field.getFieldMap("loop", 0);
		FieldMap fieldLoop2 = field.getFieldMap("loop", 1);

		switch (mode) {
		case 1 :
			field.setError("text", true);
			this.addError("テキスト", "なんかあやまりがあるよ");
			break;
		case 2 :
			field.setError("textarea", true);
			this.addError("テキストエリア", "なんかあやまりがあるよ");
			break;
		case 3 :
			field.setError("checkbox", true);
			this.addError("チェックボックス", "なんかあやまりがあるよ");
			break;
		case 4 :
			// A radio group is flagged per option, with keys suffixed $1 and $2, so both options
			// are marked.
			field.setError("radio$1", true);
			field.setError("radio$2", true);
			this.addError("ラジオボタン", "なんかあやまりがあるよ");
			break;
		case 5 :
			field.setError("select", true);
			this.addError("セレクト", "なんかあやまりがあるよ");
			break;
		case 6 :
			fieldLoop1.setError("text_l", true);
			this.addError("ループ１のテキスト", "なんかあやまりがあるよ");
			break;
		case 7 :
			fieldLoop1.setError("textarea_l", true);
			this.addError("ループ１のテキストエリア", "なんかあやまりがあるよ");
			break;
		case 8 :
			fieldLoop1.setError("checkbox_l", true);
			this.addError("ループ１のチェックボックス", "なんかあやまりがあるよ");
			break;
		case 9 :
			fieldLoop1.setError("radio_l$1", true);
			fieldLoop1.setError("radio_l$2", true);
			this.addError("ループ１のラジオボタン", "なんかあやまりがあるよ");
			break;
		case 10 :
			fieldLoop1.setError("select_l", true);
			this.addError("ループ１のセレクト", "なんかあやまりがあるよ");
			break;
		case 11 :
			fieldLoop2.setError("text_l", true);
			this.addError("ループ２のテキスト", "なんかあやまりがあるよ");
			break;
		case 12 :
			fieldLoop2.setError("textarea_l", true);
			this.addError("ループ２のテキストエリア", "なんかあやまりがあるよ");
			break;
		case 13 :
			fieldLoop2.setError("checkbox_l", true);
			this.addError("ループ２のチェックボックス", "なんかあやまりがあるよ");
			break;
		case 14 :
			fieldLoop2.setError("radio_l$1", true);
			fieldLoop2.setError("radio_l$2", true);
			this.addError("ループ２のラジオボタン", "なんかあやまりがあるよ");
			break;
		case 15 :
			fieldLoop2.setError("select_l", true);
			this.addError("ループ２のセレクト", "なんかあやまりがあるよ");
			break;
		case 16 :
			// Only this step adds an error with no field label and sets no error flag.
			this.addError("エラーが無いなんて.....");
			break;
		}

		mode++;
		// Mode 17 matches no case, so that press does nothing but advance the mode. From 16, the
		// next press gives 17, and the press after that reaches 18, which wraps to 1, making a
		// cycle of 17 presses.
		if (mode > 17) mode = 1;
	}


	/**
	 * nullは画面終了
	 * @return
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

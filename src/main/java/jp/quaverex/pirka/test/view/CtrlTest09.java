/*
 * Sets up a test input screen. The constructor names its fields, builds five repeated rows, and
 * registers validation rules on text01 through text24, split into two groups by
 * addErrorCheckReturner calls. One custom rule, ToUpper, rewrites text15 in upper case and rejects
 * a value that contains '0'. Each button handler writes a status text into msg. check1Button and
 * check2Button both move on to CtrlTest09_1, and check2Button also runs the registered checks
 * itself in the middle of the event through check(). returnButton returns null.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.CheckAndTeller;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerLength;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * チェックのテストその1
 */
public class CtrlTest09 extends PirkaWindow {

	/**
	 * constructor<br>
	 * ビューに表示する項目とチェックを追加する。
	 */
	public CtrlTest09() {
		FieldMap field = this.getFieldMap();

		//項目
		field.setOfficialFieldName("text01", "項目01");
		field.setOfficialFieldName("text02", "項目02");
		field.setOfficialFieldName("text03", "項目03");
		field.setOfficialFieldName("text04", "項目04");
		field.setOfficialFieldName("text05", "項目05");
		field.setOfficialFieldName("text06", "項目06");
		field.setOfficialFieldName("text07", "項目07");
		field.setOfficialFieldName("text08", "項目08");
		field.setOfficialFieldName("text09", "項目09");
		field.setOfficialFieldName("text10", "項目10");
		field.setOfficialFieldName("text11", "項目11");
		field.setOfficialFieldName("text12", "項目12");

		//ループ
		for (int i = 0; i < 5; i++) {
			// Each pass creates a fresh row map under the same name "loop1" and appends it, so
			// five rows result. Their names and labels are numbered by i+1, so the text for i = 0
			// ends in "-1" and the text for i = 4 ends in "-5".
			FieldMap loopField = this.createLoopFieldMap("loop1");
			loopField.setOfficialFieldName("text13", "ループ項目13-" + (i+1));
			loopField.setOfficialFieldName("text14", "ループ項目14-" + (i+1));
			// The row labels are stored as values under label_text13 and label_text14, separately
			// from the official names set just above.
			loopField.setValue("label_text13", "ループ項目13-" + (i+1));
			loopField.setValue("label_text14", "ループ項目14-" + (i+1));
			field.addFieldMap("loop1", loopField);
		}

		field.setOfficialFieldName("text15", "項目15");
		field.setOfficialFieldName("text16", "項目16");
		field.setOfficialFieldName("text17", "項目17");
		field.setOfficialFieldName("text18", "項目18");
		field.setOfficialFieldName("text19", "項目19");
		field.setOfficialFieldName("text20", "項目20");
		field.setOfficialFieldName("text21", "項目21");

		//いらないはずのもの
		field.setAutoCheck("check2Button", false);
		// Together with the line above, this excludes check2Button and returnButton from automatic
		// checking. check2Button calls check() itself instead.
		field.setAutoCheck("returnButton", false);

		// In the first group, text01 is required and text02 gets a JUST-mode length checker with 5
		// and 8. The returner call that follows closes this group before the remaining checks.
		this.addCheck("text01",	 new Checker[] {PirkaChecker.required});
		this.addCheck("text02",  new Checker[] {new PirkaCheckerLength(PirkaCheckerLength.JUST, new int[]{5, 8})});
		this.addErrorCheckReturner();	//チェック処理おしまい

		// All checkers in one array apply to the same field. text03 is both required and
		// length-checked in RANGE mode with four values, and text04 combines the NUM character set
		// with a JUST length of 5.
		this.addCheck("text03",  new Checker[] {PirkaChecker.required, new PirkaCheckerLength(PirkaCheckerLength.RANGE, new int[]{2, 4, 6, 8})});
		this.addCheck("text04",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.NUM}),
												 new PirkaCheckerLength(PirkaCheckerLength.JUST, new int[]{5})});

		this.addCheck("text05",  new Checker[] {
				new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.NUM,
																		PirkaCheckerStringChars.HIGHT_ALPHABET,
																		PirkaCheckerStringChars.LOW_ALPHABET})
		});
		this.addCheck("text06",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.HALF})});
		this.addCheck("text07",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.WIDE})});
		this.addCheck("text08",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.HALF_KANA})});
		this.addCheck("text09",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.MAIL})});
		this.addCheck("text10",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.PATH_WIN})});
		// Besides the predefined sets, a PirkaCheckerStringChars can be built from a literal
		// string of characters, as is done for text11.
		this.addCheck("text11",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {new PirkaCheckerStringChars("あいうえお")})});
		// text12 is the only check here that is given its own error message text, passed before
		// the checker array.
		this.addCheck("text12",  "数字とスペース以外入力できません" ,new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
				PirkaCheckerStringChars.NUM,
				PirkaCheckerStringChars.SPACE,
				PirkaCheckerStringChars.WIDE_SPAC,
		})});
		// text13 and text14 are the field names inside the loop1 rows, so these checks target the
		// repeated row fields.
		this.addCheck("text13",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.NUM})});
		this.addCheck("text14",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
				PirkaCheckerStringChars.HIGHT_ALPHABET,
				PirkaCheckerStringChars.LOW_ALPHABET,
		})});

		// ToUpper is registered without a field name because it reads and writes text15 itself. It
		// sits between the text14 and text16 checks.
		this.addCheck(new CheckAndTeller[] {new ToUpper()});	//チェックだけじゃなく、追加処理も出来るサービス付き

		this.addCheck("text16",  new Checker[] {PirkaChecker.intValue});
		this.addCheck("text17",  new Checker[] {PirkaChecker.longValue});
		this.addCheck("text18",  new Checker[] {PirkaChecker.numeric});
		this.addCheck("text19",  new Checker[] {PirkaChecker.date});
		this.addCheck("text20",  new Checker[] {PirkaChecker.time});
		this.addCheck("text21",  new Checker[] {PirkaChecker.datetime});

		this.addCheck("text22",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.WIDE_HIRAGANA})});
		this.addCheck("text23",  new Checker[] {new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {PirkaCheckerStringChars.WIDE_KATAKANA})});

		this.addCheck("text24",  new Checker[] {PirkaChecker.sqlInjection});


		this.addErrorCheckReturner();	//チェック処理おしまい

	}


	public void onPre () {
		FieldMap field = this.getFieldMap();
		field.setValue("msg", "");
	}


	/**
	 * 自動チェック
	 * @return
	 */
	public PirkaWindow check1Button() {
		FieldMap field = this.getFieldMap();
		// check1Button is not excluded from automatic checking, unlike check2Button. Its own body
		// only sets msg and hands over to CtrlTest09_1.
		field.setValue("msg", "自動チェックボタンのイベントに入りました");

		return new CtrlTest09_1();
	}


	/**
	 * 手動チェック
	 * @return
	 */
	public PirkaWindow check2Button() {
		FieldMap field = this.getFieldMap();
		// This first msg value is replaced by the one set after check() returns, so only the
		// second message remains when check() completes normally.
		field.setValue("msg", "手動チェックボタンのイベントに入りました");

		//イベントの途中でチェックを行いたい場合の記述方法がこれ。
		this.check();	//チェック！

		field.setValue("msg", "手動チェックボタンのチェック処理は終了しました");

		return new CtrlTest09_1();
	}


	/**
	 * nullは画面終了
	 * @return
	 */
	public PirkaWindow returnButton() {
		return null;
	}


	/*
	 * ----- 以下追加チェック ------------------------------------------------------------------
	 */
	class ToUpper extends CheckAndTeller {

		/**
		 * テキスト１５の値を大文字に変更して、「0（値）」があればエラーです。
		 *
		 * @see jp.quaverex.pirka.core.util.check.CheckAndTeller#check()
		 */
		public boolean check() {
			// text15 is written back in upper case before the '0' test, so the conversion is kept
			// even when the check fails. For example, "a0b" is stored as "A0B" and fails, while
			// "abc" becomes "ABC" and passes.
			FieldMap field = getFieldMap();
			String value = field.getValueString("text15");
			field.setValue("text15", value.toUpperCase());

			// The test runs on the original value. Upper-casing does not change the digit '0', so
			// the result is the same as testing the new value.
			if (value.indexOf('0') >= 0) {
				// On failure, an error message under the label 項目15 and the field's error flag are
				// both set, and then false is returned.
				addError("項目15", "0が入力されています");
				field.setError("text15", true);
				return false;
			}
			return true;
		}
	}

}

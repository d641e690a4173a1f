/*
 * Registers one custom check that always records SampleErrorMassage.MINYUURYOKU and fails, and a
 * checkButton handler that records SampleErrorMassage2.CODE_ERROR against field text01.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.util.check.CheckAndTeller;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class ErrorMessageTest01 extends PirkaWindow {


	public ErrorMessageTest01(){
		addCheck(new CheckAndTeller[]{
			new Abc(),
		});
		addErrorCheckReturner();
	}

	public void checkButton() {
		addError("text01",SampleErrorMassage2.CODE_ERROR);
	}

	class Abc extends CheckAndTeller {

		@Override
		public boolean check() {
			addError(SampleErrorMassage.MINYUURYOKU);
			return false;
		}
	}

}

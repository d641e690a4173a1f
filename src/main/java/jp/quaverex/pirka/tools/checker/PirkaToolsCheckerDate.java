/*
 * Runs PirkaChecker.date alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerDate extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerDate(final String msg) {
        super(msg, PirkaChecker.date);
    }

}

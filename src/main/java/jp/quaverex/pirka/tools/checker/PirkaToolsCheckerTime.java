/*
 * Runs PirkaChecker.time alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerTime extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerTime(final String msg) {
        super(msg, PirkaChecker.time);
    }

}

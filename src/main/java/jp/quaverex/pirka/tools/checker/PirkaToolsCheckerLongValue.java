/*
 * Runs PirkaChecker.longValue alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerLongValue extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerLongValue(final String msg) {
        super(msg, PirkaChecker.longValue);
    }

}

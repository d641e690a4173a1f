/*
 * Runs PirkaChecker.intValue alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerIntValue extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerIntValue(final String msg) {
        super(msg, PirkaChecker.intValue);
    }

}

/*
 * Runs PirkaChecker.numeric alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerNumeric extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerNumeric(final String msg) {
        super(msg, PirkaChecker.numeric);
    }

}

/*
 * Runs PirkaChecker.datetime alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerDatetime extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerDatetime(final String msg) {
        super(msg, PirkaChecker.datetime);
    }

}

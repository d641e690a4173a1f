/*
 * Runs PirkaChecker.sqlInjection alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerSqlInjection extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerSqlInjection(final String msg) {
        super(msg, PirkaChecker.sqlInjection);
    }

}

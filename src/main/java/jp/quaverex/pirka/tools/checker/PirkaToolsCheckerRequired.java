/*
 * Runs PirkaChecker.required alone and reports a failure under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaChecker;

public class PirkaToolsCheckerRequired extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerRequired(final String msg) {
        super(msg, PirkaChecker.required);
    }

}

/*
 * Runs one PirkaCheckerLength in RANGE mode over the given lengths, reporting a failure under msg
 * when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaCheckerLength;

public class PirkaToolsCheckerLengthRange extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerLengthRange(final String msg,
            final int... lengths) {
        super(msg, new PirkaCheckerLength(PirkaCheckerLength.RANGE, lengths));
    }

}

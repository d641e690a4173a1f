/*
 * Runs one PirkaCheckerLength in JUST mode over the given lengths, reporting a failure under msg
 * when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaCheckerLength;

public class PirkaToolsCheckerLengthJust extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerLengthJust(final String msg, final int... lengths) {
        super(msg, new PirkaCheckerLength(PirkaCheckerLength.JUST, lengths));
    }

}

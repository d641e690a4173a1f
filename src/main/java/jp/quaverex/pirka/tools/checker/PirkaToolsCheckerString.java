/*
 * Builds one PirkaCheckerString from character sets the caller chooses, unlike the fixed-set
 * subclasses. A failure is rethrown under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;

public class PirkaToolsCheckerString extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerString(final String msg,
            final PirkaCheckerStringCharsIF... pirkaCheckerStringCharsList) {
        super(msg, new PirkaCheckerString(pirkaCheckerStringCharsList));
    }

}

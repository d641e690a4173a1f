/*
 * Checks the value with one PirkaCheckerString limited to the single character set
 * PirkaCheckerStringChars.WIDE. A failure is rethrown under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;

public class PirkaToolsCheckerWide extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerWide(final String msg) {
        super(msg, new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                PirkaCheckerStringChars.WIDE }));
    }

}

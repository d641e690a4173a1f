/*
 * Checks the value with one PirkaCheckerString built from three character sets: NUM, LOW_ALPHABET
 * and HIGHT_ALPHABET. A failure is rethrown under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;

public class PirkaToolsCheckerNumAlphabet extends PirkaToolsCheckerAbstract {

    public PirkaToolsCheckerNumAlphabet(final String msg) {
        super(msg, new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                PirkaCheckerStringChars.NUM,
                PirkaCheckerStringChars.LOW_ALPHABET,
                PirkaCheckerStringChars.HIGHT_ALPHABET }));
    }

}

/*
 * Wraps a PirkaCheckerNumericRange whose bounds are given as int, long or BigDecimal. Each
 * constructor passes its min and max pair straight to the matching PirkaCheckerNumericRange
 * constructor. A failure is rethrown under msg when msg is non-null.
 */
package jp.quaverex.pirka.tools.checker;

import java.math.BigDecimal;

import jp.quaverex.pirka.core.util.check.PirkaCheckerNumericRange;

public class PirkaToolsCheckerNumericRange extends PirkaToolsCheckerAbstract {

    /**
     * Two int literals pick this overload rather than the long one, for example new
     * PirkaToolsCheckerNumericRange(m, 1, 10).
     */
    public PirkaToolsCheckerNumericRange(final String msg, final int minInt,
            final int maxInt) {
        super(msg, new PirkaCheckerNumericRange(minInt, maxInt));
    }

    public PirkaToolsCheckerNumericRange(final String msg, final long minLong,
            final long maxLong) {
        super(msg, new PirkaCheckerNumericRange(minLong, maxLong));
    }

    public PirkaToolsCheckerNumericRange(final String msg,
            final BigDecimal minBigDecimal, final BigDecimal maxBigDecimal) {
        super(msg, new PirkaCheckerNumericRange(minBigDecimal, maxBigDecimal));
    }

}

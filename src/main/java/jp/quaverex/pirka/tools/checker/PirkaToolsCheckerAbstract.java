/*
 * Runs a fixed list of Checker instances against one string value and can replace the failure
 * message. Subclasses supply only msg and the checkers through this constructor. check then runs
 * the checkers in array order and stops at the first PirkaCheckException. If no checkers are
 * given, every value passes.
 */
package jp.quaverex.pirka.tools.checker;

import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaCheckException;

public abstract class PirkaToolsCheckerAbstract implements Checker {
    protected String msg = null;
    protected Checker[] checkers = null;

    /**
     * @param msg
     *            検査エラー時に伝播する新しい例外のメッセージ(省略可)
     */
    protected PirkaToolsCheckerAbstract(final String msg,
            final Checker... checkers) {

        this.msg = msg;
        this.checkers = checkers;
    }

    @Override
    public void check(final String value) throws PirkaCheckException {
        try {
            for (final Checker checker : checkers) {
                checker.check(value);
            }

        } catch (final PirkaCheckException e) {
            // メッセージ指定ありの場合、メッセージ書き換え
            if (this.msg != null) {
                // The new exception carries only msg, so the message of the inner checker that
                // failed is not passed on.
                throw new PirkaCheckException(this.msg);
            }
            // With a null msg, the original exception is rethrown unchanged.
            throw e;
        }
    }

}

/*
 * Declares how a window receives the Throwable behind a fatal error.
 */
package jp.quaverex.pirka.core.win;

public interface PirkaFatalErrorWindow {
    public void setError(Throwable e);
}

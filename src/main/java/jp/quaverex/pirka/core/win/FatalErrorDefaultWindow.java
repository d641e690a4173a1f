/*
 * A default fatal-error window whose setError only prints the given throwable's stack trace.
 */
package jp.quaverex.pirka.core.win;

/**
 * 致命的エラー時に表示するウィンドウのデフォルトクラスです。
 *
 */
public class FatalErrorDefaultWindow extends PirkaWindow implements PirkaFatalErrorWindow {

    @Override
    public void setError(Throwable e) {
        e.printStackTrace();
    }
}

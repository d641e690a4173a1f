package jp.quaverex.pirka.core.win;

/**
 * セッションタイムアウト時に表示するウィンドウクラス（デフォルト）
 *
 */
public class SessionTimeoutDefaultWindow extends PirkaWindow {
}

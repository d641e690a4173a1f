package jp.quaverex.pirka.sample.instruction.is100100;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * PIRKA説明書：基本「PirkaWindow」
 *
 * #############################################
 *
 * Indexの中身は、実はこれだけ！<p>
 *
 */
public class Index extends PirkaWindow {

}

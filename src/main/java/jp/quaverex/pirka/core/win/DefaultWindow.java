/*
 * A default window that, when constructed, stores "1.00" under the key "ver" in its inherited
 * field map.
 */
package jp.quaverex.pirka.core.win;

import jp.quaverex.pirka.core.kernel.FieldMap;

/**
 * ウィンドウのデフォルトクラスです。
 *
 */
public class DefaultWindow extends PirkaWindow {

    public DefaultWindow() {
        FieldMap field = getFieldMap();
        field.setValue("ver", "1.00");
    }
}

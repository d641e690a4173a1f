/*
 * Result window that takes the long computed by JUnitWindow1Sample and stores it in the result
 * field, where the test reads it back with getValueLong.
 */
package jp.quaverex.pirka.sample.instruction.is103100;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class JUnitWindow2Sample extends PirkaWindow {

    /**
     * 初期化
     */
    public JUnitWindow2Sample(long result) {

        // フィールドマップを取得
        FieldMap field = getFieldMap();
        field.setValue("result", result);
    }
    
    public PirkaWindow returnWindow() {
        return null;
    }
}

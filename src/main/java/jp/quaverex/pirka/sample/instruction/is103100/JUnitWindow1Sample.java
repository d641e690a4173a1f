/*
 * Calculator window that validates two integer fields and an operator, computes the result as a
 * long and hands it to a new JUnitWindow2Sample. Checks are registered in the constructor and
 * addErrorCheckReturner follows them; the test expects a failed check to keep this window.
 * Division by zero is reported as a field error and returns this window instead of moving on.
 */
package jp.quaverex.pirka.sample.instruction.is103100;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class JUnitWindow1Sample extends PirkaWindow {
    
    /**
     * 初期化
     */
    public JUnitWindow1Sample() {

        // フィールドマップを取得
        FieldMap field = getFieldMap();

        // 正式フィールド名の登録
        field.setOfficialFieldName("value1", "左の数値");
        field.setOfficialFieldName("value2", "右の数値");
        field.setOfficialFieldName("calcType", "計算方法");

        // フィールドにバリデータチェックを設定
        addCheck("value1" , PirkaChecker.required, PirkaChecker.intValue);
        addCheck("value2" , PirkaChecker.required, PirkaChecker.intValue);
        addCheck("calcType" , PirkaChecker.required);
        addErrorCheckReturner();
    }

    public PirkaWindow execCalc() {
        // フィールドマップを取得
        FieldMap field = getFieldMap();
        // 入力フィールドの値を取得
        int value1 = field.getValueInt("value1");
        int value2 = field.getValueInt("value2");
        String calcType = field.getValueString("calcType");
        long result = 0;
        if ("+".equals(calcType)) {
            // Casting value1 to long makes the arithmetic 64-bit, so for example Integer.MAX_VALUE
            // * 2 gives 4294967294 instead of wrapping as int math would.
            result = (long) value1 + value2;
        }
        else if ("-".equals(calcType)) {
            result = (long) value1 - value2;
        }
        else if ("*".equals(calcType)) {
            result = (long) value1 * value2;
        }
        else if ("/".equals(calcType)) {
            // Checked first because integer division by zero throws ArithmeticException; both
            // fields are flagged and this window is returned.
            if (value2 == 0) {
                addError("ゼロで割ることはできません");
                field.setError("calcType", true);
                field.setError("value2", true);
                return this;
            }
            // Long division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3.
            result = (long) value1 / value2;
        }
        else {
            // Reached for any operator but the four handled, including null, since each comparison
            // calls equals on the literal.
            throw new RuntimeException("予期せぬエラーが発生しました 未知の計算方法");
        }
        
        return new JUnitWindow2Sample(result);
    }
    
    public PirkaWindow returnWindow() {
        return null;
    }
}

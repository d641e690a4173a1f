/*
 * Drives the two-window calculator offline through OfflineEntryPoint, checking that a failed
 * validation keeps the first window and that valid input moves to the second with the right
 * result. The session is started before any display or action call.
 */
package jp.quaverex.pirka.sample.instruction.is103100;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

import junit.framework.TestCase;

public class JUnitSample extends TestCase {

    public JUnitSample(String name) {
        super(name);
    }

    public void testStart() {
        // オフラインの画面遷移ハンドラを取得
        OfflineEntryPoint offline = OfflineEntryPoint.getInstance();
        // セッション開始
        offline.startSession();
        
        // 画面1を生成して表示
        PirkaWindow win = new JUnitWindow1Sample();
        // The fields are still empty here, so the required checks set up by JUnitWindow1Sample
        // fail on the next action and the window does not change.
        offline.display(win, 3);
        
        // execCalc メソッドを呼び出し 画面1がエラーなく呼べるかテスト
        win = (PirkaWindow)offline.action(win, "execCalc");
        // 遷移しなかったのでまだ画面1
        assertTrue(win instanceof JUnitWindow1Sample);
        // フィールドがエラーになっているので表示させてみる
        offline.display(win, 3);
        
        // フィールドに値を設定
        FieldMap field = win.getFieldMap();
        // With 123, 10000 and "*", execCalc computes 123 * 10000 = 1230000, the value asserted on
        // the second window.
        field.setValue("value1", 123);
        field.setValue("value2", 10000);
        field.setValue("calcType", "*");
        
        // 値を設定した画面を再表示
        offline.display(win, 3);
        
        // execCalc メソッドを呼び出し 画面2に遷移できるかテスト
        win = (PirkaWindow)offline.action(win, "execCalc");
        // execCalcメソッドの戻り値が画面2であればOK
        assertTrue(win instanceof JUnitWindow2Sample);
        
        // 画面2のフィールドから値を取得
        field = win.getFieldMap();
        // The expected value is a long literal so that it is compared with the long from
        // getValueLong.
        assertEquals(1230000L, field.getValueLong("result"));
        
        // 画面2の表示
        offline.display(win, 5);
    }
}

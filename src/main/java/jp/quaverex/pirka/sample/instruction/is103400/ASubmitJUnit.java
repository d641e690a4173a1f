/*
 * Runs ASubmit offline through three steps: a plain link with empty input, a submitting link with
 * empty input, then a submitting link with 12345. Each step displays the window returned by action
 * so its message and outData can be inspected; nothing is asserted.
 */
package jp.quaverex.pirka.sample.instruction.is103400;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

import junit.framework.TestCase;

public class ASubmitJUnit extends TestCase {

    public ASubmitJUnit(String name) {
        super(name);
    }

    public void testStart() {
        // オフラインの画面遷移ハンドラを取得
        OfflineEntryPoint offline = OfflineEntryPoint.getInstance();
        // セッション開始
        offline.startSession();
        
        // 画面1を生成して表示
        PirkaWindow win = new ASubmit();
        offline.display(win, 3);
        
        // フィールドを空にする
        FieldMap field = win.getFieldMap();
        field.setValue("inData", "");
        
        // 通常リンク押下
        win = (PirkaWindow)offline.action(win, "normalLink");
        offline.display(win, 3);
        
        // 空のままサブミットリンク押下(バリデーションチェックエラーとなるので
        // 画面は推移しない)
        field.setValue("inData", "");
        win = (PirkaWindow)offline.action(win, "submitLink");
        offline.display(win, 3);
        
        // 値を入力して押下
        field.setValue("inData", "12345");
        // With inData set to 12345 the required check passes, so submitLink runs and copies 12345
        // into outData.
        win = (PirkaWindow)offline.action(win, "submitLink");
        offline.display(win, 3);
    }

}

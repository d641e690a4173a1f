/*
 * Shows onPre alongside three button handlers. onPre writes a running click count into msg2, and
 * each execNButton writes which button was clicked into msg1. The count is held in an instance
 * field, so it lasts only as long as this window object.
 */
package jp.quaverex.pirka.sample.instruction.is102500;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 専用イベントが呼び出されるより前に呼び出されるonPreイベントをテストするサンプル画面
 *
 */
public class OnPreSample extends PirkaWindow
{
    /**
     * Starts at 0 and onPre pre-increments it, so the first message reads 1回目.
     */
    long counter = 0;

    /**
     * onPreイベント onPreイベントは登録されている専用イベントが呼び出されるより前に必ず呼び出される
     */
    public void onPre()
    {
        FieldMap field = getFieldMap();
        field.setValue("msg2",++counter + "回目のクリックです");
    }
    
    /**
     * ボタン1押下イベント
     */
    public void exec1Button()
    {
        FieldMap field = getFieldMap();
        field.setValue("msg1","ボタン-1がクリックされました");
    }
    
    /**
     * ボタン2押下イベント
     */
    public void exec2Button()
    {
        FieldMap field = getFieldMap();
        field.setValue("msg1","ボタン-2がクリックされました");
    }
    
    /**
     * ボタン3押下イベント
     */
    public void exec3Button()
    {
        FieldMap field = getFieldMap();
        field.setValue("msg1","ボタン-3がクリックされました");
    }

    /**
    * 戻るボタン押下イベント
    */
    public PirkaWindow returnWindow()
    {
        return null;
    }
}

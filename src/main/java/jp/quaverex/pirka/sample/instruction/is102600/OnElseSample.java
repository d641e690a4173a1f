/*
 * Counts two kinds of event in separate instance fields: onElse counts into unknownCounter and
 * submitButton counts into knownCounter. Both write to the same msg field, so the latest event's
 * message replaces the previous one.
 */
package jp.quaverex.pirka.sample.instruction.is102600;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 専用イベントが登録されていないときに呼ばれるonElseイベント
 *
 */
public class OnElseSample extends PirkaWindow
{
    /**
     * Incremented only by submitButton, and unknownCounter only by onElse; each is
     * pre-incremented, so its first report shows 1.
     */
    long knownCounter = 0;
    long unknownCounter = 0;
    
    /**
     * onElseイベント
     * onElseイベントは専用のイベントが登録されていないときに呼び出されるイベント
     */
    public void onElse()
    {
        FieldMap field = getFieldMap();
        field.setValue("msg","未定義イベントが" + ++unknownCounter + "回発生しました");
    }
    
    /**
     * submit処理ボタン
     */
    public void submitButton()
    {
        FieldMap field = getFieldMap();
        field.setValue("msg","通常のsubmitボタンが" + ++knownCounter + "回クリックされました");
    }
    /**
    * 戻るボタン押下イベント
    */
    public PirkaWindow returnWindow()
    {
        return null;
    }
}

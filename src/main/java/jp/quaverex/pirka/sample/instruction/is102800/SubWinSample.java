/*
 * Child window whose execButton copies the textarea field's string value into the session under
 * the key msg; returnButton returns null.
 */
package jp.quaverex.pirka.sample.instruction.is102800;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 子画面 (ウィンドウ)
 *
 */
public class SubWinSample extends PirkaWindow
{
    /**
     * 実行ボタン押下イベント
     */
    public void execButton()
    {
        //入力内容をセッションに格納する
        FieldMap field = getFieldMap();
        putSession("msg",field.getValueString("textarea"));
    }
    /**
     * 戻るボタン押下イベント
    */
    public PirkaWindow returnButton()
    {
        return null;
    }    
}

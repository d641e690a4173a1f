/*
 * Result screen with no fields or checks of its own; its only event, returnButton, returns null
 * rather than a new window.
 */
package jp.quaverex.pirka.sample.instruction.is102200;

import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 自動チェック結果(成功)を表示するだけのサンプル画面
 * @see AutoCheckSample
 * @see jp.quaverex.pirka.sample.instruction.is102300.AutoCheckSkipSample
 */
public class AutoCheckOkSample extends PirkaWindow
{
    /**
    * 戻るボタン押下イベント
    */
    public PirkaWindow returnButton()
    {
        return null;
    }
}

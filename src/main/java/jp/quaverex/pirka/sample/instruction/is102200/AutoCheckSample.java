/*
 * Input screen that gives text01 and text02 display names and checks in its constructor, then
 * calls addErrorCheckReturner. execButton does no checking itself and returns a new
 * AutoCheckOkSample.
 */
package jp.quaverex.pirka.sample.instruction.is102200;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 自動チェック入力画面(成功するまで抜けられない)
 * @see AutoCheckOkSample
 * @see jp.quaverex.pirka.sample.instruction.is102300.AutoCheckSkipSample
 */
public class AutoCheckSample extends PirkaWindow
{    
    /**
    * コンストラクタ
    */
    public AutoCheckSample()
    {
        FieldMap field = getFieldMap();
        // Each field key is paired with the label 項目01 or 項目02; these keys must stay identical to
        // the ones passed to addCheck below.
        field.setOfficialFieldName("text01","項目01");
        field.setOfficialFieldName("text02","項目02");        

        //text01,2のチェックを追加
        addCheck("text01",new Checker[]{PirkaChecker.required});
        // text02's checker is built from a one-element array holding only
        // PirkaCheckerStringChars.WIDE, while text01 uses the shared PirkaChecker.required
        // instance.
        addCheck("text02",new Checker[]{new PirkaCheckerString(new PirkaCheckerStringCharsIF[]{PirkaCheckerStringChars.WIDE})});
        //当然実行するのであればエラーをキャッチして戻す必要がある
        addErrorCheckReturner();             
    }
    
    /**
    * 実行ボタン押下イベント
    */
    public PirkaWindow execButton()
    {
        return new AutoCheckOkSample();
    }
    
    /**
    * 戻るボタン押下イベント
    */
    public PirkaWindow returnWindow()
    {
        return null;
    }
}

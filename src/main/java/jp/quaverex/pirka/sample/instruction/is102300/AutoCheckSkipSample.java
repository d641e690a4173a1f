/*
 * Uses the same field names and checks as the plain auto-check input screen, but after
 * addErrorCheckReturner the constructor also calls setAutoCheck with false for exec2Button on the
 * field map. Both execButton and exec2Button return a new AutoCheckOkSample from the is102200
 * package, not AutoCheckSkipOkSample. That flag is the only difference between the two buttons.
 */
package jp.quaverex.pirka.sample.instruction.is102300;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.sample.instruction.is102200.AutoCheckOkSample;

/**
 * 自動チェック入力画面({@link jp.quaverex.pirka.sample.instruction.is102200.AutoCheckSample AutoCheckSample}の自動チェックスキップ版)
 * @see jp.quaverex.pirka.sample.instruction.is102200.AutoCheckSample
 * @see AutoCheckSkipOkSample
 */
public class AutoCheckSkipSample extends PirkaWindow 
{
    /**
    * コンストラクタ
    */
    public AutoCheckSkipSample()
    {
        FieldMap field = getFieldMap();
        field.setOfficialFieldName("text01","項目01");
        field.setOfficialFieldName("text02","項目02");        

        //text01,2のチェックを追加
        addCheck("text01",new Checker[]{PirkaChecker.required});
        addCheck("text02",new Checker[]{new PirkaCheckerString(new PirkaCheckerStringCharsIF[]{PirkaCheckerStringChars.WIDE})});
        //当然実行するのであればエラーをキャッチして戻す必要がある
        addErrorCheckReturner();
        
        //exec2Button の自動チェックをスキップ
        field.setAutoCheck("exec2Button",false);
    }
    
    /**
    * 実行ボタン押下イベント 自動チェックが実行される
    */
    public PirkaWindow execButton()
    {
        return new AutoCheckOkSample();
    }
    
    /**
    * 実行ボタン2押下イベント自動チェックが実行されない
    */
    public PirkaWindow exec2Button()
    {        
        // Same return as execButton; only the flag set in the constructor tells the two buttons
        // apart.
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

/*
 * Input screen with the same fields and checks as the skip sample, including the auto-check flag
 * turned off for exec2Button. Unlike that sample, exec2Button calls check() itself before
 * returning. execButton only returns a new window. Both buttons lead to AutoCheckOkSample from the
 * is102200 package, not CallCheckOkSample.
 */
package jp.quaverex.pirka.sample.instruction.is102400;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.check.PirkaCheckerString;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringChars;
import jp.quaverex.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.sample.instruction.is102200.AutoCheckOkSample;

/**
 * 自動チェックスキップしたチェック呼び出し実行サンプル画面
 * ({@link jp.quaverex.pirka.sample.instruction.is102200.AutoCheckSample AutoCheckSample}の自動チェックスキップして{@link PirkaWindow#check() check()}を操作的にチェックする例)
 * @see jp.quaverex.pirka.sample.instruction.is102200.AutoCheckSample 
 * @see CallCheckOkSample 
 */
public class CallCheckSample extends PirkaWindow
{    
    /**
    * コンストラクタ
    */
    public CallCheckSample()
    {
        FieldMap field = getFieldMap();
        field.setOfficialFieldName("text01","項目01");
        field.setOfficialFieldName("text02","項目02");        

        //text01,2のチェックを追加
        addCheck("text01",new Checker[]{PirkaChecker.required});
        // text01 reuses the shared PirkaChecker.required instance, while each new window builds
        // its own string checker for text02.
        addCheck("text02",new Checker[]{new PirkaCheckerString(new PirkaCheckerStringCharsIF[]{PirkaCheckerStringChars.WIDE})});
        //当然実行するのであればエラーをキャッチして戻す必要がある
        addErrorCheckReturner();
        
        //exec2Button の自動チェックをスキップ
        field.setAutoCheck("exec2Button",false);         
    }
    
    /**
    * 実行ボタン押下イベント 
    */
    public PirkaWindow execButton()
    {
        // This button keeps its auto-check because only exec2Button was given the false flag.
        return new AutoCheckOkSample();
    }
    
    /**
    * 実行ボタン2押下イベント
    */
    public PirkaWindow exec2Button()
    {
        //チェック処理を挟むのであれば当然チェックのサービスを呼び出し、
        //エラー時に抜ける処理を行うべきである
        //(エラーをイベントに転送するハンドラが設定されていないとき)
        check();
        // Reached only after check() returns, and it yields the same screen as execButton.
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

/*
 * Holds a screen field's initial value, its HtmlCtrlParts control and its loop depth level
 * together as one serializable record. The constructor sets all three, and each has a plain getter
 * and setter; nothing is validated, so null values and any int depth are accepted.
 */
package jp.quaverex.pirka.core.util.field;

import java.io.Serializable;

import jp.quaverex.pirka.core.general.HtmlCtrlParts;

/**
 * 画面フィールドの保持項目
 * <br>
 *
 */
public class FieldCtrlItem implements Serializable {
    /** 初期値 */
    private Object initValue;
    /** コントロール情報 */
    private HtmlCtrlParts ctrl;
    /** ループ情報 */
    private int loopDeepLevel;

    public FieldCtrlItem(Object initValue, HtmlCtrlParts ctrl, int loopDeepLevel) {
        this.initValue = initValue;
        this.ctrl = ctrl;
        this.loopDeepLevel = loopDeepLevel;
    }
    public HtmlCtrlParts getCtrl() {
        return ctrl;
    }
    public void setCtrl(HtmlCtrlParts ctrl) {
        this.ctrl = ctrl;
    }
    public int getLoopDeepLevel() {
        return loopDeepLevel;
    }
    public void setLoopDeepLevel(int loopDeepLevel) {
        this.loopDeepLevel = loopDeepLevel;
    }
    public Object getInitValue() {
        return initValue;
    }
    public void setInitValue(Object initValue) {
        this.initValue = initValue;
    }
}

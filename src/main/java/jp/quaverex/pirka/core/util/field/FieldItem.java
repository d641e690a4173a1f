/*
 * Holds a screen field's current state: its value, checked state, file number, HtmlCtrlParts
 * control, FieldFormat, loop depth level and error flag. The six-argument constructor delegates to
 * the seven-argument one with the error flag cleared, and every field then has a plain getter and
 * setter. clone builds a new instance that carries the same values but its own clone of the
 * control.
 */
package jp.quaverex.pirka.core.util.field;

import java.io.Serializable;

import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.util.format.FieldFormat;

/**
 * 画面フィールドの保持項目
 * <br>
 *
 */
@SuppressWarnings("serial")
public class FieldItem implements Serializable {
    /** 保持値 */
    private Object value;
    /** 選択状況 */
    private boolean checked;
    /** ファイル番号 */
    private long fileNo;
    /** コントロール情報 */
    private HtmlCtrlParts ctrl;
    /** フォーマット情報 */
    private FieldFormat format;
    /** ループ情報 */
    private int loopDeepLevel;
    /** エラー状態 */
    private boolean errorFlag;

    /**
     * Delegates with errorFlag false, so a newly built item starts out without an error state.
     */
    public FieldItem(Object value, boolean checked, long fileNo, HtmlCtrlParts ctrl, FieldFormat format, int loopDeepLevel) {
        this(value,checked,fileNo,ctrl,format,loopDeepLevel,false);
    }
    public FieldItem(Object value, boolean checked, long fileNo, HtmlCtrlParts ctrl, FieldFormat format, int loopDeepLevel, boolean errorFlag) {
        this.value = value;
        this.checked = checked;
        this.fileNo = fileNo;
        this.ctrl = ctrl;
        this.format = format;
        this.loopDeepLevel = loopDeepLevel;
        this.errorFlag = errorFlag;
    }
    /**
     * Only the control is cloned; the value and format references are shared with the copy, so
     * changes to a mutable value object show in both. ctrl must be non-null, or this throws
     * NullPointerException.
     */
    @Override
    public Object clone() {
        return new FieldItem(value,checked,fileNo,(HtmlCtrlParts)ctrl.clone(),format,loopDeepLevel,errorFlag);
    }
    public HtmlCtrlParts getCtrl() {
        return ctrl;
    }
    public void setCtrl(HtmlCtrlParts ctrl) {
        this.ctrl = ctrl;
    }
    public FieldFormat getFormat() {
        return format;
    }
    public void setFormat(FieldFormat format) {
        this.format = format;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
    public int getLoopDeepLevel() {
        return loopDeepLevel;
    }
    public void setLoopDeepLevel(int loopDeepLevel) {
        this.loopDeepLevel = loopDeepLevel;
    }
    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public boolean isErrorFlag() {
        return errorFlag;
    }
    public void setErrorFlag(boolean errorFlag) {
        this.errorFlag = errorFlag;
    }
    public long getFileNo() {
        return fileNo;
    }
    public void setFileNo(long fileNo) {
        this.fileNo = fileNo;
    }
}

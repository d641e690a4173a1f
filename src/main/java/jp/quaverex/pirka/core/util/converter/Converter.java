/*
 * Holds one mapping from a window field name to a target field name, with an optional
 * DataConverter that transforms values between them. The window name must be non-null, which the
 * three-argument constructor and its setter enforce by throwing RuntimeException; the target name
 * may be null. Callers use isNameChange and isDataConvert to decide whether renaming or value
 * conversion applies.
 */
package jp.quaverex.pirka.core.util.converter;

import java.io.Serializable;

/**
 * 画面フィールドとターゲットフィールドの対応設定を保持します
 *
 */
public class Converter implements Serializable {
    /** 画面フィールド名 */
    String windowFieldName;
    /** ターゲットフィールド名 */
    String targetFieldName;
    /** データ変換 */
    DataConverter dataConverter;

    public Converter(String windowFieldName, String targetFieldName) {
        this(windowFieldName, targetFieldName, null);
    }

    /**
     * Uses the window field name as the target name too, so isNameChange returns false for such an
     * instance.
     */
    public Converter(String windowFieldName, DataConverter dataConverter) {
        this(windowFieldName, windowFieldName, dataConverter);
    }

    public Converter(String windowFieldName, String targetFieldName, DataConverter dataConverter) {
        if (windowFieldName == null) {
            throw new RuntimeException("コンバーターオブジェクトには画面フィールド名を指定してください");
        }
        this.windowFieldName = windowFieldName;
        this.targetFieldName = targetFieldName;
        this.dataConverter = dataConverter;
    }

    /**
     * A null target name counts as a name change, because equals on the non-null window name
     * returns false.
     */
    public boolean isNameChange() {
        return !windowFieldName.equals(targetFieldName);
    }

    public boolean isDataConvert() {
        return dataConverter != null;
    }

    public DataConverter getDataConverter() {
        return dataConverter;
    }
    public void setDataConverter(DataConverter dataConverter) {
        this.dataConverter = dataConverter;
    }
    public String getTargetFieldName() {
        return targetFieldName;
    }
    public void setTargetFieldName(String targetFieldName) {
        this.targetFieldName = targetFieldName;
    }
    public String getWindowFieldName() {
        return windowFieldName;
    }
    public void setWindowFieldName(String windowFieldName) {
        if (windowFieldName == null) {
            throw new RuntimeException("コンバーターオブジェクトには画面フィールド名を指定してください");
        }
        this.windowFieldName = windowFieldName;
    }
}

package jp.quaverex.pirka.core.util.converter;

import java.io.Serializable;

/**
 * 画面フィールドからターゲットフィールドへの変換を定義します
 *
 */
public interface DataConverter extends Serializable {
    /**
     * 画面のフィールドからターゲットのフィールド（DBカラム）への変換を行います
     * @param param 画面フィールドの値
     * @return ターゲットのフィールドへ格納される値
     */
    Object win2Target(Object param);
    /**
     * ターゲットのフィールド（DBカラム）から画面のフィールドへの変換を行います
     * @param param ターゲットのフィールドの値
     * @return 画面のフィールドへ格納される値
     */
    Object target2Win(Object param);
}

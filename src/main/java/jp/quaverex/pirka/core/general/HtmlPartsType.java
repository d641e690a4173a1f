package jp.quaverex.pirka.core.general;

import java.io.Serializable;

/**
 * Kind of each parsed part, held in HtmlParts.type.
 */
public enum HtmlPartsType implements Serializable {
	STRING,			// 文字列
	COMMENT,		// コメント「<!-- -->」
	TAG,			// タグ
	TAG_END;		// 開始タグが見つからない終了タグ
}

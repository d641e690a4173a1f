/*
 * Builds the HTML error text from stocked error items, one line per item joined by <br>, and
 * returns the fixed inline styles used for input fields and labels that are in error.
 */
package jp.quaverex.pirka.core.err;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;

/**
 * 標準のエラーメッセージ管理クラスです。<br>
 * エラーメッセージは1件1行(「フィールド名：メッセージ」)で、行は&lt;br&gt;で区切られます。<br>
 * エラーの入力項目は背景色、ラベル類は文字色が変わります。<br>
 */
public class StandardErrorMessageManager implements ErrorMessageManagerIF {

	/** 入力エラー時の入力アイテムのスタイル */
	public static final String NG_STYLE = "background-color:#ffd0d0;";
	/** 入力エラー時のラベルのスタイル */
	public static final String NG_LABEL_STYLE = "color:#d00000;";

	/**
	 * エラーメッセージを作成するメソッド
	 * @param eStc エラーメッセージストッカー
	 * @return エラーメッセージ文字列(エスケープ済み)
	 */
	public String createErrorMessage(ErrorMessageStocker eStc) {
		StringBuilder sb = new StringBuilder();
		if (eStc == null) {
			return "";
		}
		for (ErrorMessageItem item : eStc.getErrorMessageList()) {
			// The message from getPirkaMessage is used when present; otherwise the item's own
			// message text is used.
			String message = item.getPirkaMessage() != null ? item.getPirkaMessage().getErrorMessage() : item.getMessage();
			if (sb.length() > 0) {
				sb.append("<br>");
			}
			// The field-name prefix is added only when a name is set, giving "Name：required"
			// rather than plain "required".
			if (item.getFieldName() != null && item.getFieldName().length() > 0) {
				sb.append(HtmlTools.webString(item.getFieldName())).append("：");
			}
			sb.append(HtmlTools.webString(message));
		}
		return sb.toString();
	}

	/**
	 * 作成されたエラーメッセージをWEBセーフ文字列にするか
	 * @return 作成時にエスケープ済みのためfalse
	 */
	public boolean isWebSafeErrorMessage() {
		return false;
	}

	/**
	 * 入力エラー時の入力アイテムのスタイル文字列を取得する
	 * @return スタイル文字列
	 */
	public String getNgStyle() {
		return NG_STYLE;
	}

	/**
	 * 入力エラー時のラベルのスタイル文字列を取得する
	 * @return スタイル文字列
	 */
	public String getNgLabelStyle() {
		return NG_LABEL_STYLE;
	}
}

package jp.quaverex.pirka.core.err;

import java.io.Serializable;

public interface ErrorMessageManagerIF extends Serializable {

	/** エラーメッセージフィールドのベース名 */
	public final static String ERROR_MESSAGE_FIELD_BASE_NAME = "errorMessage";

	/**
	 * エラーメッセージを作成するメソッド
	 * @param eStc エラーメッセージストッカー
	 * @return エラーメッセージ文字列
	 */
	public String createErrorMessage(ErrorMessageStocker eStc);

	/**
	 * 作成されたエラーメッセージをWEBセーフ文字列にするか
	 * @return WEBセーフ文字列にする場合はtrue
	 */
	public boolean isWebSafeErrorMessage();

	/**
	 * 入力エラー時の入力アイテムのスタイル文字列を取得する
	 * @return スタイル文字列
	 */
	public String getNgStyle();

	/**
	 * 入力エラー時のラベルのスタイル文字列を取得する
	 * @return スタイル文字列
	 */
	public String getNgLabelStyle();

}

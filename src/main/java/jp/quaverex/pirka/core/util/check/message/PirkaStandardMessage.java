package jp.quaverex.pirka.core.util.check.message;

/**
 * フレームワークで自動付与するメッセージのコンテンツを定義するEnum
 * 
 * フレームワークが自動的にバリデーションチェックを行った際、
 * メッセージの設定が与えられていない場合この値が利用される。
 * カスタマイズして使用することは可能。
 *
 */
public enum PirkaStandardMessage {

	/* 未入力 */
	REQUIRED_ERROR("未入力です"),
	/* 数字 */
	INT_VALUE_ERROR("入力された値は数値以外もしくは桁数オーバーです"),
	/* 数字 */
	LONG_VALUE_ERROR("入力された値は数値以外もしくは桁数オーバーです"),
	/* 数字フォーマット可否 */
	NUMERIC_ERROR("入力された値は数値ではありません"),
	/* 日付 */
	DATE_ERROR("入力された日付の書式にあやまりがあります"),
	/* 時刻書式 */
	TIME_ERROR("入力された時刻の書式にあやまりがあります"),
	/* 日付時刻 */
	DATETIME_ERROR("入力された日付時刻の書式にあやまりがあります"),
	/* 桁数 */
	LENGTH_ERROR("桁数に誤りがあります 入力可能な桁数は[桁数]桁です"),
	/* 数値範囲 */
	NUMERIC_RANGE_ERROR("範囲外の数値が入力されました [最小値]～[最大値]の範囲で入力可能です"),
	/* 文字 */
	CHARACTER_ERROR("使用できない文字が入力されました");
	
	
	/** メッセージ */
	private String message;
	
	/**
	 * 定義済みメッセージを保持する。
	 * @param message メッセージ
	 */
	private PirkaStandardMessage(String message) {
		// Bracketed words such as [最小値] follow PirkaMessageUtil placeholder syntax, so edits must
		// keep their count and order.
		this.message = message;
	}
	
	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}
}

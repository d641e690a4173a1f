package jp.quaverex.pirka.core.util.check.message;

/**
 * フレームワークで自動付与するメッセージを拡張する場合カスタマイズするためのインターフェース
 * フレームワークが提供するバリデーションのメッセージを拡張したい場合、本IFを継承して実装する。
 */
public interface PirkaStandardMessageManagerIF {
	/**
	 * フレームワークが定義するEnum値に応じたメッセージを返却する。
	 * このメッセージは本システムに置いて、バリデーション実行時に利用される。
	 *
	 * @param message バリデーション時にエラーとなる種類を示すオブジェクト
	 * @return メッセージ文字列
	 */
	public String getMessage(PirkaStandardMessage message);
}

package jp.quaverex.pirka.core.win;

/**
 * コアのテスト用の2番目の画面です。
 */
public class TestSubWindow extends PirkaWindow {

	/**
	 * 開いた画面に戻る
	 * @return null
	 */
	public PirkaWindow back() {
		return null;
	}
}

package jp.quaverex.pirka.core.util.check;

import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;

/**
 * 入力値の桁数(文字数)をチェックするチェッカーです。<br>
 * <ul>
 * <li>JUST : 桁数が指定した値のいずれかと等しい場合に正常 (例: 5, 8 → 5桁か8桁)
 * <li>RANGE : 桁数が(最小, 最大)の組のいずれかの範囲内の場合に正常 (例: 2, 4, 6, 8 → 2～4桁か6～8桁)
 * </ul>
 * 未入力(空文字)はエラーとしません。
 */
public class PirkaCheckerLength implements Checker {

	private static final long serialVersionUID = 1L;

	/** 指定桁数と一致 */
	public static final int JUST = 0;

	/** 指定範囲内 */
	public static final int RANGE = 1;

	/** モード */
	private int mode;

	/** 桁数(RANGEの場合は最小・最大の組) */
	private int[] lengths;

	/**
	 * チェッカーを構築します。
	 * @param mode JUST または RANGE
	 * @param lengths 桁数(RANGEの場合は最小・最大の組を並べる)
	 */
	public PirkaCheckerLength(int mode, int... lengths) {
		this.mode = mode;
		this.lengths = lengths;
	}

	/**
	 * 桁数をチェックします。
	 * @param value 値
	 * @throws PirkaCheckException 桁数が誤っている場合(入力可能な桁数付き)
	 */
	public void check(String value) throws PirkaCheckException {
		if (value == null || value.length() == 0) return;
		int length = value.length();
		StringBuilder allowed = new StringBuilder();
		if (mode == JUST) {
			for (int i = 0; i < lengths.length; i++) {
				if (length == lengths[i]) return;
				if (i > 0) allowed.append("、");
				allowed.append(lengths[i]);
			}
		} else {
			for (int i = 0; i < lengths.length; i += 2) {
				if (lengths[i] <= length && length <= lengths[i + 1]) return;
				if (i > 0) allowed.append("、");
				allowed.append(lengths[i]).append("～").append(lengths[i + 1]);
			}
		}
		throw new PirkaCheckException(PirkaStandardMessage.LENGTH_ERROR, allowed.toString());
	}
}

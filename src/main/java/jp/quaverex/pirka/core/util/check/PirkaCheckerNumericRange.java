/*
 * Range validator that checks a string value against inclusive bounds, either as a long or as a
 * BigDecimal depending on which constructor built it. The mode field, set once by the constructor,
 * selects the parsing path in check. A value that cannot be parsed raises NUMERIC_ERROR, and one
 * outside the bounds raises NUMERIC_RANGE_ERROR with both bounds as message arguments.
 */
package jp.quaverex.pirka.core.util.check;

import java.math.BigDecimal;

import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;
import jp.quaverex.pirka.core.util.format.PirkaFormatUtil;

/**
 * 入力値の数値範囲をチェックするチェッカー。
 * 入力値が範囲内に無い、もしくは指定した型（後述）で表現できない場合はエラーとなる。
 * 入力値に定義可能な型は以下の2種類である。
 * <ul>
 * 
 * <li>long
 * <li>BigDecimal
 * </ul>
 * 入力値がこの範囲外である場合はエラーとなる。
 */
public class PirkaCheckerNumericRange implements Checker {
	
	/**
	 * Selects whether check compares through the long fields or the BigDecimal fields; only the
	 * fields of the active mode are set.
	 */
	private enum MODE {longVal, realVal}

	private static final long serialVersionUID = -1879615178277880975L;

	/** 整数用最小値 */
	private long minLong;
	/** 整数用最大値 */
	private long maxLong;
	/** 実数用最小値 */
	private BigDecimal minBigDecimal;
	/** 実数用最大値 */
	private BigDecimal maxBigDecimal;
	/** モード */
	private MODE mode;
	
	/**
	 * 所定のintの範囲に入っているか否かのチェックを行うチェッカーを構築する。
	 * 
	 * @param minInt
	 *            最小範囲
	 * @param maxInt
	 *            最大範囲
	 */
	public PirkaCheckerNumericRange(int minInt, int maxInt) {
		// int bounds widen to long without loss, so int and long checkers share the same long
		// path.
		this.mode = MODE.longVal;
		this.minLong = (long) minInt;
		this.maxLong = (long) maxInt;
	}
	
	/**
	 * 所定のlongの範囲に入っているか否かのチェックを行うチェッカーを構築する。
	 * 
	 * @param minLong
	 *            最小範囲
	 * @param maxLong
	 *            最大範囲
	 */
	public PirkaCheckerNumericRange(long minLong, long maxLong) {
		this.mode = MODE.longVal;
		this.minLong = minLong;
		this.maxLong = maxLong;
	}
	
	/**
	 * 所定のBigDecimalの範囲に入っているか否かのチェックを行うチェッカーを構築する。
	 * 
	 * @param minBigDecimal
	 *            最小範囲
	 * @param maxBigDecimal
	 *            最大範囲
	 */
	public PirkaCheckerNumericRange(BigDecimal minBigDecimal,
			BigDecimal maxBigDecimal) {
		// The long fields keep their default 0 and are not read in this mode.
		this.mode = MODE.realVal;
		this.minBigDecimal = minBigDecimal;
		this.maxBigDecimal = maxBigDecimal;
	}

	@Override
	public void check(String val) throws PirkaCheckException {
		// An empty string passes without parsing, so this checker accepts blank input.
		if(val.length()<=0) return;
		
		if(mode == MODE.longVal) {

			//値を数値に変換できるかチェック
			Long intVal = PirkaFormatUtil.parseLong(val);
			if(intVal==null) {
				throw new PirkaCheckException(PirkaStandardMessage.NUMERIC_ERROR);
			}
			//範囲内かチェック
			if(intVal<minLong || maxLong < intVal) {
				// Both bounds are inclusive: with bounds 1 and 10, the value 10 passes and 11
				// throws with "1" and "10" as message arguments.
				throw new PirkaCheckException(PirkaStandardMessage.NUMERIC_RANGE_ERROR, ""+minLong, ""+maxLong);
			}
	
		} else {
			
			//値を数値に変換できるかチェック
			BigDecimal bigVal = PirkaFormatUtil.parseBigDecimal(val);
			if(bigVal==null) {
				throw new PirkaCheckException(PirkaStandardMessage.NUMERIC_ERROR);
			}
			//範囲内かチェック
			if(minBigDecimal.compareTo(bigVal)>0 || maxBigDecimal.compareTo(bigVal)<0) {
				// compareTo ignores scale, so with bounds 0 and 1.0 the input "1.00" still passes;
				// the bounds' toString forms become the message arguments.
				throw new PirkaCheckException(PirkaStandardMessage.NUMERIC_RANGE_ERROR, ""+minBigDecimal.toString(), ""+maxBigDecimal.toString());
			}
			
		}
	}
}

/*
 * Checker that accepts an empty string or a number within inclusive bounds, and throws
 * PirkaCheckException otherwise. The constructor chooses the mode. Int or long bounds select
 * integer mode, which parses the value with Long.parseLong. BigDecimal bounds select decimal mode.
 */
package jp.quaverex.pirka.core.util.check;

import java.math.BigDecimal;

/**
 * CheckerNumericRange は範囲の数値であるかをチェックするチェッカーです。
 */

public class PirkaCheckerNumericRange implements Checker{

	/** チェックモード */
	private enum MODE {
		longVal, realVal
	}

	/** チェックモード */
	private MODE mode;

	private long minLong;

	private long maxLong;

	private BigDecimal minBigDecimal;

	private BigDecimal maxBigDecimal;

	public PirkaCheckerNumericRange(int minInt, int maxInt){
		this.mode = MODE.longVal;
		this.minLong = minInt;
		this.maxLong = maxInt;
	}

	public PirkaCheckerNumericRange(long minLong, long maxLong){
		this.mode = MODE.longVal;
		this.minLong = minLong;
		this.maxLong = maxLong;
	}

	public PirkaCheckerNumericRange(BigDecimal minBigDecimal,
			BigDecimal maxBigDecimal){
		this.mode = MODE.realVal;
		this.minBigDecimal = minBigDecimal;
		this.maxBigDecimal = maxBigDecimal;
	}

	public void check(String value) throws PirkaCheckException{

		// An empty value passes without any range check.
		if(value.length() <= 0){
			return;
		}

		if(mode == MODE.longVal){

			try{
				long num = Long.parseLong(value);
				// Both bounds are inclusive: with bounds 1 and 10, "10" passes and "11" throws.
				if(num < minLong || maxLong < num){
					throw new PirkaCheckException("範囲外の数値が入力されました "
							+ minLong + "～" + maxLong + "の範囲で入力可能です");
				}
			} catch(java.lang.NumberFormatException e){
				// In integer mode, a decimal such as "1.5", or a value beyond the long range,
				// fails parsing and is reported as non-numeric.
				throw new PirkaCheckException("数値以外が入力されました");
			}

		} else{

			try{
				BigDecimal num = new BigDecimal(value);
				if(minBigDecimal.compareTo(num) > 0
						|| maxBigDecimal.compareTo(num) < 0){
					throw new PirkaCheckException("範囲外の数値が入力されました "
							+ minBigDecimal.toString() + "～"
							+ maxBigDecimal.toString() + "の範囲で入力可能です");
				}
			} catch(java.lang.NumberFormatException e){
				throw new PirkaCheckException("数値以外が入力されました");
			}

		}

	}
}

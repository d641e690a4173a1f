/*
 * Validates a single string against one fixed kind of rule. The constructor is private, so the
 * eight shared constants, one per Kind, are the only instances. check first lets a null or empty
 * value pass for every kind except REQUIRED, then switches on the kind. The numeric and date kinds
 * delegate to PirkaFormatUtil and treat a null result as failure, throwing PirkaCheckException
 * with the matching standard message.
 */
package jp.quaverex.pirka.core.util.check;

import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;
import jp.quaverex.pirka.core.util.format.PirkaFormatUtil;

/**
 * フレームワークが標準で用意するチェッカーです。<br>
 * <code>addCheck("item", PirkaChecker.required, PirkaChecker.intValue)</code> のように使用します。<br>
 * required 以外のチェッカーは未入力(空文字)をエラーとしません。
 */
public class PirkaChecker implements Checker {

	private static final long serialVersionUID = 1L;

	/** 未入力チェック */
	public static final Checker required = new PirkaChecker(Kind.REQUIRED);

	/** int値チェック */
	public static final Checker intValue = new PirkaChecker(Kind.INT_VALUE);

	/** long値チェック */
	public static final Checker longValue = new PirkaChecker(Kind.LONG_VALUE);

	/** 数値チェック(小数・符号可) */
	public static final Checker numeric = new PirkaChecker(Kind.NUMERIC);

	/** 日付チェック(yyyy/MM/dd、yyyy-MM-dd) */
	public static final Checker date = new PirkaChecker(Kind.DATE);

	/** 時刻チェック(HH:mm:ss、HH:mm) */
	public static final Checker time = new PirkaChecker(Kind.TIME);

	/** 日付時刻チェック(yyyy/MM/dd HH:mm:ss、yyyy-MM-dd HH:mm:ss など) */
	public static final Checker datetime = new PirkaChecker(Kind.DATETIME);

	/** SQLの文字列・文の区切りになる文字( ' " ; \ )の入力チェック */
	public static final Checker sqlInjection = new PirkaChecker(Kind.SQL_INJECTION);

	/** SQLインジェクションに使われる文字 */
	private static final String SQL_INJECTION_CHARS = "'\";\\";

	/** チェックの種類 */
	private enum Kind {REQUIRED, INT_VALUE, LONG_VALUE, NUMERIC, DATE, TIME, DATETIME, SQL_INJECTION}

	/** チェックの種類 */
	private Kind kind;

	/**
	 * 種類を指定してチェッカーを構築します。
	 * @param kind チェックの種類
	 */
	private PirkaChecker(Kind kind) {
		this.kind = kind;
	}

	/**
	 * 値をチェックします。
	 * @param value 値(nullは未入力として扱う)
	 * @throws PirkaCheckException エラーの場合(標準メッセージ付き)
	 */
	public void check(String value) throws PirkaCheckException {
		// Only a zero-length value counts as empty. A value of only spaces skips this branch, so
		// it passes required, but after trimming it fails the parsing kinds.
		if (value == null || value.length() == 0) {
			if (kind == Kind.REQUIRED) {
				throw new PirkaCheckException(PirkaStandardMessage.REQUIRED_ERROR);
			}
			return;
		}
		switch (kind) {
		case INT_VALUE:
			try {
				// Trimming lets " 42 " pass. "2147483648" fails because it is outside the int
				// range.
				Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				throw new PirkaCheckException(PirkaStandardMessage.INT_VALUE_ERROR);
			}
			break;
		case LONG_VALUE:
			// This applies the same trim and range rules as INT_VALUE at long width.
			// PirkaFormatUtil returns null here instead of throwing.
			if (PirkaFormatUtil.parseLong(value) == null) {
				throw new PirkaCheckException(PirkaStandardMessage.LONG_VALUE_ERROR);
			}
			break;
		case NUMERIC:
			// The BigDecimal syntax accepts "-1.5" and "1E3", but rejects grouped digits such as
			// "1,000".
			if (PirkaFormatUtil.parseBigDecimal(value) == null) {
				throw new PirkaCheckException(PirkaStandardMessage.NUMERIC_ERROR);
			}
			break;
		case DATE:
			if (PirkaFormatUtil.parseDate(value) == null) {
				throw new PirkaCheckException(PirkaStandardMessage.DATE_ERROR);
			}
			break;
		case TIME:
			// The parse is strict and must consume the whole text. "09:30" passes through the
			// HH:mm pattern, while "25:00" and "9:30x" fail.
			if (PirkaFormatUtil.parse(value, PirkaFormatUtil.TIME_PATTERNS) == null) {
				throw new PirkaCheckException(PirkaStandardMessage.TIME_ERROR);
			}
			break;
		case DATETIME:
			if (PirkaFormatUtil.parse(value, PirkaFormatUtil.DATETIME_PATTERNS) == null) {
				throw new PirkaCheckException(PirkaStandardMessage.DATETIME_ERROR);
			}
			break;
		case SQL_INJECTION:
			// One listed character anywhere fails the value, e.g. "O'Neil".
			for (int i = 0; i < value.length(); i++) {
				if (SQL_INJECTION_CHARS.indexOf(value.charAt(i)) >= 0) {
					throw new PirkaCheckException(PirkaStandardMessage.CHARACTER_ERROR);
				}
			}
			break;
		// REQUIRED reaches this default for any non-empty value, so it passes.
		default:
			break;
		}
	}
}

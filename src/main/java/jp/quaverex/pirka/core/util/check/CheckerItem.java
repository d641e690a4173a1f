/*
 * Entry in a check list, tagged by a mode. A field-checker entry holds a field name, either a text
 * message or a PirkaMessage, and Checker instances. A CheckAndTeller entry holds only its tellers.
 * Break and return entries carry nothing but their mode and are shared as the BREAKER and RETURNER
 * singletons. The class has no setters, so an entry keeps what its constructor gave it, and
 * consumers read getMode first to know which getters return non-null values.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

/** <code>{@link CheckerStocker}</code> の保持要素です。 */
public class CheckerItem implements Serializable{

	/** チェックモード */
	public static final int MODE_CHECKER = 1;

	/** チェックモード */
	public static final int MODE_CHECK_AND_TELLER = 2;

	/** チェックモード break */
	public static final int MODE_BREAKER = 3;

	/** チェックモード return */
	public static final int MODE_RETURNER = 4;

	/** チェックブレークモード */
	public static final CheckerItem BREAKER = new CheckerItem(MODE_BREAKER);

	/** チェックリターンモード */
	public static final CheckerItem RETURNER = new CheckerItem(MODE_RETURNER);

	/** 処理モード */
	private int mode;

	/** フィールド名 */
	private String fieldName;

	/** エラー表示メッセージ */
	private String errorMessage;

	private Checker[] checkers;

	private CheckAndTeller[] checkAndTellers;

	private PirkaMessage prikaMessage;

	/**
	 * Used only by the BREAKER and RETURNER markers, so every other field of those entries stays
	 * null.
	 */
	private CheckerItem(int mode){
		this.mode = mode;
	}

	public CheckerItem(String fieldName, Checker... checkers){
		// Defaults the message to an empty string rather than null.
		this(fieldName, "", checkers);
	}

	public CheckerItem(String fieldName, String errorMessage,
			Checker... checkers){
		this.mode = MODE_CHECKER;
		this.fieldName = fieldName;
		this.errorMessage = errorMessage;
		this.checkers = checkers;
		this.checkAndTellers = null;
		this.prikaMessage = null;
	}

	public CheckerItem(String fieldName, PirkaMessage prikaMessage,
			Checker... checkers){
		this.mode = MODE_CHECKER;
		this.fieldName = fieldName;
		// A PirkaMessage entry keeps errorMessage null, so a non-null getPrikaMessage marks this
		// variant.
		this.errorMessage = null;
		this.checkers = checkers;
		this.checkAndTellers = null;
		this.prikaMessage = prikaMessage;
	}

	public CheckerItem(CheckAndTeller... checkAndTeller){
		this.mode = MODE_CHECK_AND_TELLER;
		this.fieldName = null;
		this.errorMessage = null;
		this.checkers = null;
		this.checkAndTellers = checkAndTeller;
		this.prikaMessage = null;
	}

	public CheckAndTeller[] getCheckAndTellers(){
		return checkAndTellers;
	}

	public Checker[] getCheckers(){
		return checkers;
	}

	public String getErrorMessage(){
		return errorMessage;
	}

	public String getFieldName(){
		return fieldName;
	}

	public int getMode(){
		return mode;
	}

	public PirkaMessage getPrikaMessage(){
		return prikaMessage;
	}

}

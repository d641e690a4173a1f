/*
 * Base for a check that runs itself through check() and reports failures into an
 * ErrorMessageStocker instead of throwing. Subclasses read the entry's FieldMap and call the
 * addError overloads, which forward to the stocker with or without a field name, as plain text or
 * as a PirkaMessage. The stocker and the field map have to be set through their setters before
 * check() runs, because addError calls the stored stocker directly.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.kernel.FieldMap;

/**
 * チェック処理とチェックエラーの処理結果格納ステーションです。
 */

public abstract class CheckAndTeller implements Serializable{

	/** エントリのフィールドマップ */
	private FieldMap fieldMap;

	/** エラー情報の格納オブジェクト */
	private ErrorMessageStocker errorMessageStocker;

	/** チェック処理メソッドです */
	public abstract boolean check();

	public FieldMap getFieldMap(){
		return fieldMap;
	}

	/**
	 * エラー格納オブジェクトにエラーコード（日本語短文）を追加します。<br>
	 *
	 * @param message
	 */
	protected void addError(String message){
		errorMessageStocker.addError(message);
	}

	/**
	 * エラー格納オブジェクトにPirkaMessageを追加します。<br>
	 *
	 * @param message
	 */
	protected void addError(PirkaMessage message){
		errorMessageStocker.addError(message);
	}

	/**
	 * エラー格納オブジェクトにフィールド指定付きエラーコード（日本語短文）を追加します。<br>
	 *
	 * @param fieldName
	 *            フィールド名
	 * @param message
	 */
	protected void addError(String fieldName, String message){
		errorMessageStocker.addError(fieldName, message);
	}

	/**
	 * エラー格納オブジェクトにフィールド指定付きPirkaMessageを追加します。<br>
	 *
	 * @param fieldName
	 *            フィールド名
	 * @param message
	 */
	protected void addError(String fieldName, PirkaMessage message){
		errorMessageStocker.addError(fieldName, message);
	}

	@Deprecated
	public void setErrorMessageStocker(ErrorMessageStocker errorMessageStocker){
		this.errorMessageStocker = errorMessageStocker;
	}

	@Deprecated
	protected void setFieldMap(FieldMap fieldMap){
		this.fieldMap = fieldMap;
	}

}

package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

/**
 * Checked exception thrown by Checker.check; its message says why the value was rejected.
 */
public class PirkaCheckException extends Exception implements Serializable{

	public PirkaCheckException(String message){
		super(message);
	}
	public PirkaCheckException(String message, Throwable cause){
		super(message, cause);
	}
}

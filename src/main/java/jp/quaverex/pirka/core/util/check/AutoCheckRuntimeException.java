/*
 * Unchecked exception with no message or cause, carrying only its type.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;

public class AutoCheckRuntimeException extends RuntimeException implements
		Serializable{

	public AutoCheckRuntimeException(){
		super();
	}
}

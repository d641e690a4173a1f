/*
 * Collects error entries in the order they are added, for ErrorMessageManagerIF.createErrorMessage
 * to render. The kind of entry is fixed when the stocker is built. If the entry point registers a
 * PirkaMessage class, only the PirkaMessage overloads are accepted; otherwise only the String
 * overloads are. Calling the wrong kind throws a RuntimeException.
 */
package jp.quaverex.pirka.core.err;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.util.check.PirkaMessage;

public class ErrorMessageStocker implements Serializable {

	private List<ErrorMessageItem> errorList = new ArrayList<ErrorMessageItem>();
	/**
	 * Read once, at construction, from PirkaThreadMap's entry point object. A null value means
	 * plain string messages are in use.
	 */
	private Class pirkaMessageClass = PirkaThreadMap.getEntryPointObjct().getPirkaMessageEnumClass();

	/**
	 * エラーメッセージ追加
	 * @param message メッセージ
	 */
	public void addError(String message) {
		if (pirkaMessageClass != null) {
			throw new RuntimeException("PirkaMessageが登録されているためこのメソッドは使用できません");
		}
		this.errorList.add(new ErrorMessageItem(message));
	}

	/**
	 * エラーメッセージ追加
	 * @param message メッセージ
	 */
	public void addError(PirkaMessage message) {
		if (pirkaMessageClass == null) {
			throw new RuntimeException("PirkaMessageが未登録のためこのメソッドは使用できません");
		} else if (pirkaMessageClass != message.getClass()) {
			throw new RuntimeException("登録されたPirkaMessageと違います");
		}
		this.errorList.add(new ErrorMessageItem(message));
	}

	/**
	 * エラーメッセージ追加
	 * @param fieldName フィールド名
	 * @param message メッセージ
	 */
	public void addError(String fieldName, String message) {
		if (pirkaMessageClass != null) {
			throw new RuntimeException("PirkaMessageが登録されているためこのメソッドは使用できません");
		}
		this.errorList.add(new ErrorMessageItem(fieldName, message));
	}

	/**
	 * エラーメッセージ追加
	 * @param fieldName フィールド名
	 * @param message メッセージ
	 */
	public void addError(String fieldName, PirkaMessage message) {
		if (pirkaMessageClass == null) {
			throw new RuntimeException("PirkaMessageが未登録のためこのメソッドは使用できません");
		} else if (pirkaMessageClass != message.getClass()) {
			throw new RuntimeException("登録されたPirkaMessageと違います");
		}
		this.errorList.add(new ErrorMessageItem(fieldName, message));
	}

	/**
	 * 格納されているエラーメッセージを全て削除する
	 */
	public void clear() {
		this.errorList.clear();
	}

	/**
	 * エラーリストを取得する
	 * @return エラーリスト
	 */
	public List<ErrorMessageItem> getErrorMessageList() {
		// Returns the stored list itself, so callers' changes alter the held errors.
		return errorList;
	}

}

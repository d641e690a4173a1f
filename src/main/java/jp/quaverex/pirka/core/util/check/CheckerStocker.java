/*
 * Collects check entries in insertion order, and a caller later reads them by index through size,
 * getMode and getCheckItem. The message overloads that are allowed depend on the PirkaMessage enum
 * class that the current thread's entry point reports at construction. Plain-text messages are
 * accepted only when no such class is registered. PirkaMessage values are accepted only when one
 * is registered and the message is of exactly that class. Break and return markers can be placed
 * between entries.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.PirkaThreadMap;

/** パラメータのチェックを格納するオブジェクトです。 */
public class CheckerStocker implements Serializable{

	/** チェック要素のリスト */
	private List<CheckerItem> checkerList = new ArrayList<CheckerItem>();

	private Class pirkaMessageClass;

	/** コンストラクタ */
	public CheckerStocker(){
		// Captured once, so the stocker keeps this rule even if the thread's entry point changes
		// later; the thread map must already hold an entry-point object when the stocker is built.
		pirkaMessageClass = PirkaThreadMap.getEntryPointObjct()
				.getPirkaMessageEnumClass();
	}

	public int size(){
		return checkerList.size();
	}

	public int getMode(int index){
		return checkerList.get(index).getMode();
	}

	public CheckerItem getCheckItem(int index){
		return checkerList.get(index);
	}

	public void addCheck(String fieldName, Checker... checker){
		if(pirkaMessageClass != null){
			throw new RuntimeException("PirkaMessageが登録されているためこのメソッドは使用できません");
		}
		checkerList.add(new CheckerItem(fieldName, checker));
	}

	public void addCheck(String fieldName, String message, Checker... checker){
		if(pirkaMessageClass != null){
			throw new RuntimeException("PirkaMessageが登録されているためこのメソッドは使用できません");
		}
		checkerList.add(new CheckerItem(fieldName, message, checker));
	}

	public void addCheck(String fieldName, PirkaMessage message,
			Checker... checker){
		if(pirkaMessageClass == null){
			throw new RuntimeException("PirkaMessageが未登録のためこのメソッドは使用できません");
		}
		// Compares exact runtime classes, so a message whose class differs from the registered one
		// is rejected, even if it also implements PirkaMessage.
		if(pirkaMessageClass != message.getClass()){
			throw new RuntimeException("登録されたPirkaMessageと違います");
		}
		checkerList.add(new CheckerItem(fieldName, message, checker));
	}

	public void addCheck(CheckAndTeller... checckAndTeller){
		checkerList.add(new CheckerItem(checckAndTeller));
	}

	public void addErrorChaeckBreak(){
		checkerList.add(CheckerItem.BREAKER);
	}

	public void addErrorChaeckReturner(){
		checkerList.add(CheckerItem.RETURNER);
	}

	public void clearCheck(){
		checkerList.clear();
	}

}

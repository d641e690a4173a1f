/*
 * Runs an ordered stock of checker items over form fields, counting failures and registering error
 * messages. It first collects the values of checked group items into a map keyed by base name plus
 * a level-adjusted suffix. It then handles each item by its mode: plain checkers run per matching
 * field, check-and-teller objects get the field map and message stocker, and breaker or returner
 * items stop the run once errors exist. The error counter is an instance field that runCheck never
 * resets, so a second call adds to the earlier count.
 */
package jp.quaverex.pirka.core.util.check;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.field.FieldItem;

public class AutoCheck implements Serializable {
	/**エラーカウンタ*/
	int errorCount = 0;
	
	/**
	 * Set only when a returner item ends the run with errors; nothing here clears it.
	 */
	private boolean isReturn = false;
	
	public boolean isReturn() {
		return isReturn;
	}

	/**
	 * AutoCheckを実行する
	 * @param checkerStocker CheckerStocker
	 * @param rootFieldMap getRootFieldMap()の実行結果
	 * @param fieldMap FieldMapインスタンス
	 * @param errorMessageStocker エラーメッセージの登録先
	 * @return エラー件数
	 */
	public int runCheck(CheckerStocker checkerStocker, Map<String, FieldItem> rootFieldMap, FieldMap fieldMap, ErrorMessageStocker errorMessageStocker) {
		
		//グループアイテムの値をグループ単位でまとめた連想配列を作成
		//例：HashMap{BIRTH_YEAR-0=2014, BIRTH_MONTH-0=1, BIRTH_DAY-0=17, BIRTH_YEAR-1=2014, BIRTH_MONTH-1=1, BIRTH_DAY-1=17...}
		HashMap<String, String> groupValueMap = new HashMap<String, String>();
		for(String fieldName : rootFieldMap.keySet()) {
			FieldItem fieldItem = rootFieldMap.get(fieldName);
			if(fieldItem.getCtrl().getCtrlProcesser().isGroupItem()) {
				//ベースグループ名が色々なピリカかつレベルが異なる場合誤動作する場合あり(可能性多分低い)
				String baseFieldName = fieldItem.getCtrl().getBaseName();
				// The suffix is whatever follows the control's own name in the map key.
				String suffixName = fieldName.substring(fieldItem.getCtrl().getName().length());
				String groupFieldName = baseFieldName + HtmlTools.changeSuffix(suffixName, fieldItem.getCtrl().getGroupLevel());
				//チェックがついている場合のみ登録
				if(fieldItem.isChecked()) {
					// If several checked items produce the same group key, the one iterated last
					// wins; the value is cast to String.
					groupValueMap.put(groupFieldName, (String)fieldItem.getValue());
				}
			}
		}
		
		//チェック処理
		for(int i = 0; i < checkerStocker.size(); i ++) {
			// Built fresh for each checker item, so each group is tested once per item and its
			// other members reuse that result.
			HashMap<String, Boolean> groupCheckedMap = new HashMap<String, Boolean>();
			CheckerItem checkerItem = checkerStocker.getCheckItem(i);
			//テスト開始
			if(checkerItem.getMode() == CheckerItem.MODE_CHECKER) {
				for(String fieldName : rootFieldMap.keySet()) {
					FieldItem fieldItem = rootFieldMap.get(fieldName);
					
					//ベース名、サフィックス取得
					String baseFieldName = fieldItem.getCtrl().getBaseName();
					String suffixName = fieldName.substring(fieldItem.getCtrl().getName().length());
					
					//根幹フィールド名（BaseName）がチェッカー対象フィールド名判定
					if(baseFieldName.equals(checkerItem.getFieldName())) {
						 /*-------------------------------
						  * 通常アイテムチェック
						  -------------------------------*/
						if(fieldItem.getCtrl().getCtrlProcesser().isGroupItem() == false) {
							String value = (String) fieldItem.getValue();
							try {
								// Checkers run in order, and the first one that throws stops the
								// remaining checkers for this field.
								for(Checker checker : checkerItem.getCheckers())
									checker.check(value);
								
							} catch (PirkaCheckException e) {
								errorCount ++;
								fieldItem.setErrorFlag(true);
								// Message precedence: the pirka message if set, else a non-empty
								// item error message, else the exception's own message.
								if(checkerItem.getPrikaMessage() == null) {
									if(checkerItem.getErrorMessage() != null && checkerItem.getErrorMessage().length() > 0)
										errorMessageStocker.addError(fieldItem.getCtrl().getOfficialFieldName(), checkerItem.getErrorMessage());
									else
										errorMessageStocker.addError(fieldItem.getCtrl().getOfficialFieldName(), e.getMessage());
								} else 
									errorMessageStocker.addError(fieldItem.getCtrl().getOfficialFieldName(), checkerItem.getPrikaMessage());
							}
						 /*-------------------------------
						  * グループアイテムチェック
						  -------------------------------*/
						} else {
							//ベースグループ名が色々なピリカかつレベルが異なる場合誤動作する場合あり(可能性多分低い)
							String groupFieldName = baseFieldName + HtmlTools.changeSuffix(suffixName, fieldItem.getCtrl().getGroupLevel());
							if(groupCheckedMap.containsKey(groupFieldName) == false) {
								// A group with no checked member is checked against an empty
								// string.
								String value = "";
								if(groupValueMap.containsKey(groupFieldName) == true) {
									value = groupValueMap.get(groupFieldName);
								}
								try {
									for(Checker checker : checkerItem.getCheckers())
										checker.check(value);
									//成功
									groupCheckedMap.put(groupFieldName, true);
									
								} catch (PirkaCheckException e) {
									//失敗
									groupCheckedMap.put(groupFieldName, false);
									errorCount ++;
									fieldItem.setErrorFlag(true);
									if(checkerItem.getPrikaMessage() == null) {
										if(checkerItem.getErrorMessage() != null && checkerItem.getErrorMessage().length() > 0)
											errorMessageStocker.addError(fieldItem.getCtrl().getOfficialFieldName(), checkerItem.getErrorMessage());
										else
											errorMessageStocker.addError(fieldItem.getCtrl().getOfficialFieldName(), e.getMessage());
									} else 
										errorMessageStocker.addError(fieldItem.getCtrl().getOfficialFieldName(), checkerItem.getPrikaMessage());
								}
							} else {
								// Each further member of a failed group adds to the count and gets
								// the flag without a new message, so a failing group of three
								// members adds three errors but one message.
								if(groupCheckedMap.get(groupFieldName) == false) {
									//失敗の場合（エラーメッセージは登録しない）
									errorCount ++;
									fieldItem.setErrorFlag(true);
								}
							}
						}
					}
				}
			//GroupRuleChecker用　テストを行うクラスの動作
			} else if(checkerItem.getMode() == CheckerItem.MODE_CHECK_AND_TELLER) {
				for(CheckAndTeller checkAndTeller : checkerItem.getCheckAndTellers()) {
					// The teller needs the field map and message stocker before check, and
					// registers its own messages.
					checkAndTeller.setFieldMap(fieldMap);
					checkAndTeller.setErrorMessageStocker(errorMessageStocker);
					if(checkAndTeller.check() == false)
						errorCount ++;
				}
			//breakチェック　エラーがあったら動作を終了する
			} else if(checkerItem.getMode() == CheckerItem.MODE_BREAKER) {
				 // Any error counted so far, including from earlier calls, ends the run here and
				 // skips all later items.
				 if(errorCount > 0)	
					 return errorCount;
			//returnチェック　エラーがあったらreturnフラグを立てて動作を終了する
			} else if(checkerItem.getMode() == CheckerItem.MODE_RETURNER) {
				//returnが実行されたらおしまい！！
				 if(errorCount > 0) {
					 // Lets the caller tell a returner stop apart from a breaker stop, which
					 // returns the same count.
					 isReturn = true;
					 return errorCount;
				 }
			}
		}
		return errorCount;
	}

}

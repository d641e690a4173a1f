/*
 * Marks a loop control; isLoop is the only capability query answering true. analyzeInitValue turns
 * the defValue text into an Integer repeat count and switches the tag off. Because that flag is
 * cleared, makeStartTag yields an empty string for any control it has processed, since it writes a
 * tag only when the flag is set. setValue always throws, because the control takes no field value.
 */
package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * Div要素ループ制御コントロールクラスです。
 * <br>
 * LAコントロールにて「div_loop」というコントロール名で表されます。
 * <br>
 * 配下に配置されたコントロールをループさせます。
 * <br>
 * また、このLAコントロールはサーブレットからの送信フィールド値を受け取ることができません。
 * <br>
 * このタグは、画面表示時点ではタグ自身は表現されません。<br>
 * 子要素のループ機能が提供されるだけとなります。<br>
 * <br>
 * <strong>定義</strong>
 * <table border ="1">
 * <tr><th>要素</th><td></td></tr>
 * <tr><th>親要素</th><td></td></tr>
 * <tr><th>子要素</th><td>不定</td></tr>
 * </table>
 * <table border ="1">
 * <caption>属性一覧</caption>
 * <tr><th>属性</th><th>必須/任意</th><th>定義値</th><th>説明</th></tr>
 * <tr><th>type</th><td>任意</td><td>－</td><td>無効</td></tr>
 * <tr><th>ctrl</th><td>必須</td><td>div_loop</td><td> </td></tr>
 * <tr><th>name</th><td>任意</td><td>－</td><td>無効</td></tr>
 * <tr><th>defValue</th><td>任意</td><td>－</td><td>ループ回数。数値として解釈できない値は無視されます。</td></tr>
 * <tr><th>check</th><td>無効</td><td>－</td><td>このLAコントロールはサーブレットからのフィールド送信値を受け取ることができません。</td></tr>
 * <tr><th>format</th><td>無効</td><td>－</td><td>このLAコントロールでは、画面出力形式の変更を行うことができません(設定しても無視されます)。画面出力形式変更を行う場合は、配下に配置される子要素にて設定してください。</td></tr>
 * </table>
 * <br>
 */
public class DivLoopProcesser extends CtrlProcesser{

	@Override
	public boolean isUseChild() {
		
		return false;
	}

	@Override
	public boolean isLoop() {
		
		return true;
	}

	@Override
	public boolean isSwitch() {
		
		return false;
	}

	@Override
	public boolean isInputCtrl() {
		
		return false;
	}

	@Override
	public boolean isActionCtrl() {

		return false;
	}

	@Override
	public boolean isGroupItem() {
		
		return false;
	}

	@Override
	public boolean isCheckCtrl() {
		
		return false;
	}
	
	@Override
	public boolean isFormatCtrl() {
		
		return false;
	}

	@Override
	public String makeStartTag(HtmlCtrlParts ctrl, String indInd, String value,
			boolean checkedFlag, WindowBaseData windowBaseData,
			ErrorMessageManagerIF errorMessageManagers, ErrorMessageStocker errorMessageStocker,
			boolean validResltFlag, Map<String, Object> workSpace) {
		
		StringBuilder sb = new StringBuilder();
		
		if(ctrl.isTagEffective()){
			
			sb.append('<').append(ctrl.getTagName());
			// A null value is passed, since the loop tag carries no field value of its own.
			sb.append(createOptionString(
					ctrl.getTypeOption(),
					ctrl.getName() + indInd,
					indInd,
					null,
					ctrl.isSuffix(),
					ctrl.getOptionMap()));

			sb.append(">");
			
		}

		return sb.toString();
	}

	@Override
	public void setValue(Object data, FieldItem fldItem) {
		
		// Any call throws, whatever the data, so callers must not route field values to a loop
		// control.
		throw new RuntimeException("このメソッドは使用できません");
		
	}

	@Override
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList){
		
			// The default value is cast to String; a default of any other type would raise a
			// ClassCastException here.
			String strTimes = (String)ctrl.getDefaultValue();
			// The default is cleared first, so a missing or non-numeric count leaves null instead
			// of the original text.
			ctrl.setDefaultValue(null);
			
			if(strTimes != null){
				
				try{
					
					// For example "3" becomes Integer 3 and "-2" becomes -2. Inputs such as "abc"
					// or " 3" throw a NumberFormatException, which is swallowed and leaves the
					// default null.
					ctrl.setDefaultValue(Integer.parseInt(strTimes));
					
				} catch (NumberFormatException ex){
					
					// 無処理
				}
			}
			
			// Switching the tag off means makeStartTag does not write the div itself.
			ctrl.setTagEffective(false);

			return;
	}

}

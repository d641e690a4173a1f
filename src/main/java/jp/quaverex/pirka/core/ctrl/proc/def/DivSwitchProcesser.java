/*
 * Marks a switch control; isSwitch is the only capability query answering true. analyzeInitValue
 * turns the defValue text into a Boolean that is true only for "true" in any letter case, then
 * switches the tag off. After that, makeStartTag, which writes a tag only while it is effective,
 * yields an empty string. setValue accepts only Boolean data, matching the type of that default.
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
 * Div要素スイッチ制御コントロールクラスです。
 * <br>
 * LAコントロールにて「div_switch」というコントロール名で表されます。
 * <br>
 * 配下に配置されたコントロールに対し、スイッチコントロールを行います。
 * <br>
 * これは、画面ソース記述時に複数のHTMLタグを同じ箇所にスイッチ制御で表示切替制御が可能です。<br>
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
 * <tr><th>ctrl</th><td>必須</td><td>div_switch</td><td> </td></tr>
 * <tr><th>name</th><td>任意</td><td>－</td><td>スイッチ制御を行うインスタンス変数名となります</td></tr>
 * <tr><th>defValue</th><td>任意</td><td>－</td><td>スイッチがオンとなる場合はtrue</td></tr>
 * <tr><th>check</th><td>無効</td><td>－</td><td>このLAコントロールはサーブレットからのフィールド送信値を受け取ることができません。</td></tr>
 * <tr><th>format</th><td>無効</td><td>－</td><td>このLAコントロールでは、画面出力形式の変更を行うことができません(設定しても無視されます)。画面出力形式変更を行う場合は、配下に配置される子要素にて設定してください。</td></tr>
 * </table>
 * <br>
 */
public class DivSwitchProcesser extends CtrlProcesser {

	@Override
	public boolean isUseChild() {
		
		return false;
	}

	@Override
	public boolean isLoop() {
		
		return false;
	}

	@Override
	public boolean isSwitch() {
		
		return true;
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
			// A null value is passed rather than the switch state.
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
		
		// Only a Boolean, including an autoboxed boolean, is accepted. A String such as "true"
		// throws a RuntimeException even though analyzeInitValue parses that text.
		if(data != null && data instanceof Boolean){
			
			fldItem.setValue(data);
			
		} else {
			
			throw new RuntimeException("指定された値はセットできません boolean値又はBoolenオブジェクトをセットしてください");
		}
	}

	@Override
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList){
		
		// Calling equalsIgnoreCase on the literal handles a null default. For example null, "yes"
		// or "1" give false, while "TRUE" gives true; a non-String, non-null default would fail
		// the cast with a ClassCastException.
		ctrl.setDefaultValue(
				"true".equalsIgnoreCase(((String)ctrl.getDefaultValue())));
		// Turning the tag off keeps the div itself from being written by makeStartTag.
		ctrl.setTagEffective(false);

		return;
	}
}

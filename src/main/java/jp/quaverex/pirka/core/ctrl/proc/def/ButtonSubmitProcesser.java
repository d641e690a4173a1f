/*
 * Renders a submit button control that reports itself as an action control, the only capability
 * query answering true here. makeStartTag writes the opening tag whether or not the tag is marked
 * effective. It submits the fixed value "on" instead of the value it receives. When validResltFlag
 * is set, the option map is first passed through changeStyle with the manager's NG label style,
 * and the attributes are built from that map.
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
 * ボタンを受け持つLAコントロールです<br>
 * ＜button＞要素にtype属性に「submit」を指定したオブジェクトです。<br>
 * <br>
 * <strong>定義</strong>
 * <table border ="1">
 * <tr><th>要素</th><td></td></tr>
 * <tr><th>親要素</th><td></td></tr>
 * <tr><th>子要素</th><td>不定（特に規定しない）</td></tr>
 * </table>
 * <table border ="1">
 * <caption>属性一覧</caption>
 * <tr><th>属性</th><th>必須/任意</th><th>定義値</th><th>説明</th></tr>
 * <tr><th>type</th><td>必須</td><td>submit</td><td>サブミットボタンとする。</td></tr>
 * <tr><th>ctrl</th><td>必須</td><td>button_submit</td><td>HTMLコントロールを示す。</td></tr>
 * <tr><th>defValue</th><td>任意</td><td>－</td><td>設定されても無視される。</td></tr>
 * <tr><th>format</th><td>設定不可</td><td>－</td><td>サブミットボタンには出力形式設定できない(いかなる値を設定しても無視されます)</td></tr>
 * </table>
 * <br>
 */
public class ButtonSubmitProcesser extends CtrlProcesser {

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
		
		return false;
	}

	@Override
	public boolean isInputCtrl() {
		
		return false;
	}

	@Override
	public boolean isActionCtrl() {

		return true;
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

		Map<String ,String> optionMap = ctrl.getOptionMap();
		// The style is swapped only when validResltFlag is true; otherwise the control's own
		// option map is used as is.
		if(validResltFlag){
			
			optionMap = changeStyle(errorMessageManagers.getNgLabelStyle(), optionMap);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(ctrl.getTagName());
		// The value argument is ignored and "on" is always passed, so the button's submitted value
		// never depends on field data or on a defValue.
		sb.append(createOptionString(
					ctrl.getTypeOption(),
					ctrl.getName() + indInd,
					indInd,
					"on",
					ctrl.isSuffix(),
					optionMap));
		sb.append(">");
		
		return sb.toString();

	}
	
	@Override
	public void setValue(Object data, FieldItem fldItem) {
		
		// Only String data is stored; null or any other type throws a RuntimeException.
		if(data != null && data instanceof String){
			
			fldItem.setValue((String)data);
			
		} else {
			
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
	}

	@Override
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList){
		
		// A defValue given for the button is not processed here, and makeStartTag never reads it,
		// so it has no effect on output.
		return;
	}
	
}

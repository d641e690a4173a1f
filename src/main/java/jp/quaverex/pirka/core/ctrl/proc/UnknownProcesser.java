/*
 * Handles a control whose kind could not be identified. Every capability query returns false, so
 * it takes no part in looping, switching, input, actions, grouping, checks or formatting.
 * makeStartTag writes an opening tag only while the control's tag is effective, and setValue
 * accepts only String data.
 */
package jp.quaverex.pirka.core.ctrl.proc;

import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * 種別の特定できないコントロールを受け持つクラスです<br>
 * タグが有効な場合のみ、開始タグをそのまま出力します<br>
 */
public class UnknownProcesser extends CtrlProcesser {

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
		
		// When the tag is not effective the builder stays empty, so the method returns an empty
		// string rather than null.
		if(ctrl.isTagEffective()){
			
			sb.append('<').append(ctrl.getTagName());
			// The name passed on is the control name with indInd appended, and the incoming value
			// is forwarded unchanged.
			sb.append(createOptionString(
						ctrl.getTypeOption(),
						ctrl.getName() + indInd,
						indInd,
						value,
						ctrl.isSuffix(),
						ctrl.getOptionMap()));
			sb.append(">");
		}
		
		return sb.toString();
	}

	@Override
	public void setValue(Object data, FieldItem fldItem) {
		
		// A null value or any non-String value, such as an Integer, throws a RuntimeException
		// instead of being stored.
		if(data != null && data instanceof String){
			
			fldItem.setValue((String)data);
			
		} else {
			
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
	}

	@Override
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList){
		
		// No initial-value analysis is done, so the control's default value is left as parsed.
		return;
	}
}

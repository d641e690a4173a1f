/*
 * Renders a password input control that counts as an input control and a format control but not as
 * a check control. makeStartTag always writes the opening tag. When validResltFlag is set, it
 * first replaces the option map through changeStyle with the manager's NG style. analyzeInitValue
 * overwrites any defValue with an empty string, so a default written in the page is discarded.
 * setValue stores only String data.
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
 * パスワード入力を受け持つLAコントロールです<br>
 * ＜input＞要素にtype属性に「password」を指定したオブジェクトです。<br>
 * キーボードからの入力値をテキストボックスに入力する際に、入力値に関わらず入力値を『*』に置き換えて表示します。<br>
 * <br>
 * <strong>定義</strong>
 * <table border ="1">
 * <tr><th>要素</th><td></td></tr>
 * <tr><th>親要素</th><td></td></tr>
 * <tr><th>子要素</th><td></td></tr>
 * </table>
 * <table border ="1">
 * <caption>属性一覧</caption>
 * <tr><th>属性</th><th>必須/任意</th><th>定義値</th><th>説明</th></tr>
 * <tr><th>type</th><td>必須</td><td>password</td><td>パスワード入力とする。</td></tr>
 * <tr><th>ctrl</th><td>必須</td><td>input_password</td><td>パスワードテキストを示す。</td></tr>
 * <tr><th>name</th><td>必須</td><td></td><td>フィールド構造体のインスタンス変数名を指定(必須項目)。</td></tr>
 * <tr><th>defValue</th><td>任意</td><td></td><td>設定されても無視され、初期値は空文字となります</td></tr>
 * <tr><th>defValue_*</th><td>任意</td><td></td><td>ループ処理内にあるコントロールを任意の場所から呼ぶ時に使用します。</td></tr>
 * <tr><th>check</th><td>無効</td><td></td><td>このコントロールには入力チェックは存在しません</td></tr>
 * <tr><th>checkAttr</th><td>無効</td><td></td><td>このコントロールには入力チェックは存在しません</td></tr>
 * <tr><th>format</th><td>任意</td><td></td><td>入力値のフォーマットを変更して表示したい場合に使用します。</td></tr>
 * <tr><th>parts_＊</th><td>任意</td><td></td><td>属性規定以外の属性を追加したい場合に使用します。</td></tr>
 * </table>
 * <br>
 */
public class InputPasswordProcesser extends CtrlProcesser {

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
		
		return true;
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
		
		return true;
	}

	@Override
	public String makeStartTag(HtmlCtrlParts ctrl, String indInd, String value,
			boolean checkedFlag, WindowBaseData windowBaseData,
			ErrorMessageManagerIF errorMessageManagers, ErrorMessageStocker errorMessageStocker,
			boolean validResltFlag, Map<String, Object> workSpace) {

		Map<String ,String> optionMap = ctrl.getOptionMap();
		// The style comes from getNgStyle, not the getNgLabelStyle used by the submit button;
		// without the flag the control's own map is used.
		if(validResltFlag){
		
			optionMap = changeStyle(errorMessageManagers.getNgStyle(), optionMap);
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append('<').append(ctrl.getTagName());
		// The value passed in is used as is; makeStartTag itself never falls back to the default
		// value.
		sb.append(createOptionString(
				ctrl.getTypeOption(),
				ctrl.getName() + indInd,
				indInd,
				value,
				ctrl.isSuffix(),
				optionMap));
		sb.append(">");

		return sb.toString();
	}

	@Override
	public void setValue(Object data, FieldItem fldItem) {
		
		// Null or non-String data throws a RuntimeException.
		if(data != null && data instanceof String){
			
			fldItem.setValue((String)data);
			
		} else {
			
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
	}

	@Override
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList){
		
		// Replacing the default with "" means that, for example, a defValue of "secret" in the
		// page is dropped before rendering.
		ctrl.setDefaultValue("");
	}
}

/*
 * Renders a radio button and tracks whether it is selected. It answers true to the input, group
 * item and check capability queries. makeStartTag builds the name from the base name plus a suffix
 * derived from indInd and the group level. It hands checkedFlag to createOptionStringChecked.
 * setReq marks the field checked only when the first submitted parameter equals the field's value,
 * and unchecks it otherwise.
 */
package jp.quaverex.pirka.core.ctrl.proc.def;

import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * ラジオオプションボタンを受け持つLAコントロールです<br>
 * ＜input＞要素にtype属性に「radio」を指定したオブジェクトです。<br>
 * このコントロールは、同一コントロール名が付与された範囲内で、どのコントロールが押下されたかによって処理が行われます<br>
 * ループコントロールの配下で同一階層内に同じコントロール名をもつラジオボタンが複数配置されている場合、<br>
 * ループ処理で繰り返す場合は、グループレベルの設定が必要です。<br>
 * name属性には、基本名にグループレベルに応じた添字を付与した値が出力されます。<br>
 * 送信値がこのコントロールの値と一致する場合のみ、選択状態となります。<br>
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
 * <tr><th>type</th><td>必須</td><td>radio</td><td>ラジオオプションボタンとする。</td></tr>
 * <tr><th>ctrl</th><td>必須</td><td>input_radio</td><td>ラジオオプションボタンを示す。</td></tr>
 * <tr><th>name</th><td>必須</td><td></td><td>フィールド構造体のインスタンス変数名を指定(必須項目です)。</td></tr>
 * <tr><th>value</th><td>必須</td><td></td><td>ラジオオプションボタンを実際に送信する値を指定します。</td></tr>
 * <tr><th>defValue</th><td>任意</td><td></td><td>入力初期値を設定します。</td></tr>
 * <tr><th>defValue_*</th><td>任意</td><td></td><td>ループ処理内にあるコントロールを任意の場所から呼ぶ時に使用します。</td></tr>
 * <tr><th>check</th><td>無効</td><td></td><td>このコントロールには入力チェックは存在しません</td></tr>
 * <tr><th>checkAttr</th><td>無効</td><td></td><td>このコントロールには入力チェックは存在しません</td></tr>
 * <tr><th>format</th><td>無効</td><td></td><td>このコントロールには入力値フォーマットを指定することはできません<br>（指定しても無視されます）</td></tr>
 * </table>
 * <br>
 */
public class InputRadioProcesser extends CtrlProcesser {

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
		
		return true;
	}

	@Override
	public boolean isCheckCtrl() {
		
		return true;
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
		// Error styling uses the manager's NG style and is applied only when validResltFlag is
		// true.
		if(validResltFlag){
			
			optionMap = changeStyle(errorMessageManagers.getNgStyle(), optionMap);
		}
			
		StringBuilder sb = new StringBuilder();
		
		sb.append('<').append(ctrl.getTagName());
		// Unlike most controls here, the name is not getName() plus indInd. HtmlTools.changeSuffix
		// reshapes indInd according to getGroupLevel, and the checked state comes from
		// checkedFlag.
		sb.append(createOptionStringChecked(
					ctrl.getTypeOption(),
					ctrl.getBaseName()+ HtmlTools.changeSuffix(indInd, ctrl.getGroupLevel()),
					indInd,
					value,
					ctrl.isSuffix(),
					optionMap,
					checkedFlag));
		sb.append(">");
		
		return sb.toString();
	}

	@Override
	public void setValue(Object data, FieldItem fldItem) {
		
		// Only String data is stored; null or non-String data throws a RuntimeException.
		if(data != null && data instanceof String){
			
			fldItem.setValue((String)data);
			
		} else {
			
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
	}

	/**
	 * Only the checked state is set from the submitted parameter; inMap and keyName are not read.
	 */
	@Override
	public void setReq(Map<String, String[]> inMap, String keyName,
			FieldItem fieldItem, String[] paramData) {
		
		// A null or empty parameter array leaves the checked flag unchanged.
		if(paramData != null && paramData.length > 0){
			
			// Only the first element is compared, case-sensitively. With a field value of "A", a
			// submitted "A" checks the button, while "a" or a null first element unchecks it.
			if(paramData[0] != null && paramData[0].equals(fieldItem.getValue())){
				
				fieldItem.setChecked(true);
				
			} else {
				
				fieldItem.setChecked(false);
			}
		}

		return;
	}

	@Override
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> ctrlList){
		
		// The defValue is left unchanged here.
		return;
	}
}

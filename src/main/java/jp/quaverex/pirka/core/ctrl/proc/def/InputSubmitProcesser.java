/*
 * Renders a submit input control that answers true to the action and format capability queries.
 * makeStartTag always writes the opening tag and falls back to the default value when no value is
 * supplied. It applies no error style, whatever validResltFlag says. setValue stores only String
 * data, and analyzeInitValue changes nothing, so the defValue reaches makeStartTag as it was
 * parsed.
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
 * サブミットインスタンス制御コントロールクラスです。
 * <br>
 * LAコントロールにて「input_submit」というコントロール名で表されます。
 * <br>
 * サブミットボタンに対するコントロールです。<br>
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
 * <tr><th>type</th><td>必須</td><td>submit</td><td>サブミットボタンとする。</td></tr>
 * <tr><th>ctrl</th><td>必須</td><td>input_submit</td><td>サブミットボタンを示す。</td></tr>
 * <tr><th>name</th><td>必須</td><td></td><td>フィールド構造体のインスタンス変数名を指定(必須項目)。</td></tr>
 * <tr><th>value</th><td>必須</td><td></td><td>ボタンに表示される値を記述します(必須項目です)</td></tr>
 * <tr><th>defValue</th><td>任意</td><td></td><td>値が設定されていない場合に使用される初期値を設定します</td></tr>
 * <tr><th>defValue_*</th><td>任意</td><td></td><td>ループ処理内にあるコントロールを任意の場所から呼ぶ時に使用します。</td></tr>
 * <tr><th>check</th><td>無効</td><td></td><td>このコントロールには入力チェックは存在しません</td></tr>
 * <tr><th>checkAttr</th><td>無効</td><td></td><td>このコントロールには入力チェックは存在しません</td></tr>
 * <tr><th>format</th><td>任意</td><td></td><td>値のフォーマットを変更して表示したい場合に使用します。</td></tr>
 * <tr><th>parts_＊</th><td>無効</td><td></td><td>このコントロールは入力コントロールではありませんので、<br>入力補助パーツを保持させる必要はありません</td></tr>
 * </table>
 * <br>
 */
public class InputSubmitProcesser extends CtrlProcesser {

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
		
		return true;
	}
	
	@Override
	public String makeStartTag(HtmlCtrlParts ctrl, String indInd, String value,
			boolean checkedFlag, WindowBaseData windowBaseData,
			ErrorMessageManagerIF errorMessageManagers, ErrorMessageStocker errorMessageStocker,
			boolean validResltFlag, Map<String, Object> workSpace) {
		
		StringBuilder sb = new StringBuilder();
		
		// Only null triggers the fallback, and an empty string is kept. For example, a null value
		// with a defValue of "Send" passes "Send" on; a default that is not a String would fail
		// the cast with a ClassCastException.
		if(value == null){
			
			value = (String)ctrl.getDefaultValue();
		}
		sb.append('<').append(ctrl.getTagName());
		// The name is the control name with indInd appended, the same rule used by the hidden and
		// password inputs.
		sb.append(createOptionString(
					ctrl.getTypeOption(),
					ctrl.getName() + indInd,
					indInd,
					value,
					ctrl.isSuffix(),
					ctrl.getOptionMap()));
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
		
		// The defValue is not converted, so it stays as parsed for the String cast in
		// makeStartTag.
		return;
	}
}

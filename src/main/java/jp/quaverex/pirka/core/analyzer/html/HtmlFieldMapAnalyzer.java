/*
 * Turns a parsed HTML part tree into a FieldMap by walking it recursively. Each named tag gets a
 * control whose processor, looked up in the given map or falling back to the unknown processor,
 * reads its initial value from the children. Loop controls get a separate template map built from
 * their children one level deeper, plus a list of cloned rows; other controls become field items
 * in the current map. Unnamed tags are transparent: their children are analyzed into the same map
 * at the same loop level.
 */
package jp.quaverex.pirka.core.analyzer.html;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.ctrl.proc.UnknownProcesser;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * HTMLの部品リストからFieldMapを作るクラスです。<br>
 * name属性を持つタグごとにHtmlCtrlPartsを作り、プロセッサ(無ければUnknownProcesser)で初期値を解析します。<br>
 * ループの子要素は行の雛形となり、初期値(行数)分の行が作られます。<br>
 */
public class HtmlFieldMapAnalyzer {

	/** 未知のタグのプロセッサ */
	private static final CtrlProcesser UNKNOWN_PROCESSER = new UnknownProcesser();

	/**
	 * FieldMapを作ります。
	 * @param list 部品リスト
	 * @param procMap プロセッサのマップ(キーはHtmlCtrlParts#getProcesserNmae())
	 * @return FieldMap
	 */
	public static FieldMap getFieldMap(List<HtmlParts> list, Map<String, CtrlProcesser> procMap) {
		FieldMap fieldMap = new FieldMap();
		analyze(list, fieldMap, procMap, 0);
		return fieldMap;
	}

	/**
	 * 部品リストを解析してFieldMapに登録します。
	 * @param list 部品リスト
	 * @param fieldMap 登録先
	 * @param procMap プロセッサのマップ
	 * @param loopLevel ループの深さ
	 */
	private static void analyze(List<HtmlParts> list, FieldMap fieldMap, Map<String, CtrlProcesser> procMap, int loopLevel) {
		if (list == null) {
			return;
		}
		for (HtmlParts parts : list) {
			// Only tags are examined; parts of any other type are skipped together with any
			// children they carry.
			if (parts.getType() != HtmlPartsType.TAG) {
				continue;
			}
			if (parts.getName() == null || parts.getName().length() == 0) {
				analyze(parts.getChild(), fieldMap, procMap, loopLevel);
				continue;
			}
			HtmlCtrlParts ctrl = new HtmlCtrlParts(parts.getTagName(), parts.getOption(), parts.getEndTag() != null);
			CtrlProcesser proc = procMap.get(ctrl.getProcesserNmae());
			if (proc == null) {
				proc = UNKNOWN_PROCESSER;
			}
			ctrl.setCtrlProcesser(proc);
			proc.analyzeInitValue(ctrl, parts.getChild());
			if (proc.isLoop()) {
				FieldMap template = new FieldMap();
				analyze(parts.getChild(), template, procMap, loopLevel + 1);
				fieldMap.putLoopTemplate(ctrl.getName(), template);
				List<FieldMap> rows = new ArrayList<FieldMap>();
				if (ctrl.getDefaultValue() instanceof Integer) {
					// A default value of 3 yields three independent clones of the template; any
					// non-Integer default yields an empty row list.
					for (int i = 0; i < ((Integer) ctrl.getDefaultValue()).intValue(); i++) {
						rows.add((FieldMap) template.clone());
					}
				}
				fieldMap.putFieldItem(ctrl.getName(), new FieldItem(rows, false, 0, ctrl, null, loopLevel));
				// The continue keeps the loop's children out of the enclosing map; they exist only
				// in the template and its clones.
				continue;
			}
			boolean checked = false;
			if (proc.isCheckCtrl()) {
				for (String key : ctrl.getOptionMap().keySet()) {
					if (key.equalsIgnoreCase("checked")) {
						checked = true;
					}
				}
			}
			Object value = ctrl.getDefaultValue();
			// Check controls keep a null value, since their state is carried by checked, which is
			// true when any attribute name equals checked ignoring case.
			if (value == null && proc.isInputCtrl() && !proc.isCheckCtrl()) {
				// 値の無い入力項目は、送信された時と同じく空文字列とする
				value = "";
			}
			fieldMap.putFieldItem(ctrl.getName(), new FieldItem(value, checked, 0, ctrl, null, loopLevel));
			// Processors that use their children themselves keep those children from being
			// registered as separate fields.
			if (!proc.isUseChild()) {
				analyze(parts.getChild(), fieldMap, procMap, loopLevel);
			}
		}
	}
}

/*
 * Before drawing, fills a header field with the session project's names and a version field. Also
 * writes a string to a field in safe mode, or a fallback in non-safe mode when the string is
 * blank.
 */
package jp.quaverex.pirka.iop.tool.web.common;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;

/**
 * 基本部品
 *
 */
public class IopBaseWindow extends PirkaWindow {
	private static final long serialVersionUID = 7803216047110095882L;
	//--------------------------------------------------------------------------
	/**
	 * 画面描画前処理
	 */
	public void preDraw() {
		// プロジェクト名をセット
		String projectName = "";
		// With no project in the session, the header stays an empty string.
		InterfaceProject interfaceProject = (InterfaceProject) this.getSession("interfaceProject");
		if ( interfaceProject != null ) {
			// For example, names "受注" and "order" give "受注 (order)"; String.valueOf turns a null
			// Japanese name into "null".
			projectName = new StringBuilder(String.valueOf(interfaceProject.getNameJp())).append(" (").append(interfaceProject.getName()).append(")").toString();
		}
		FieldMap fm = this.getFieldMap();
		fm.setValue("projectNameHeader", projectName);
		fm.setTagEffective("projectNameHeader", false);

		// バージョンをセット
		fm.setValue("verNo", "1.03a");
	}

	//--------------------------------------------------------------------------

	/**
	 * 文字列の設定（Safeモード版）。<br>
	 * 空白文字の場合、代替文字列を非Safeモードで設定する。
	 * @param  fieldMap    フィールドマップ
	 * @param  fieldName   フィールド名
	 * @param  value       設定文字列
	 * @param  spaceValue  空白時の設定文字列
	 */
	public void setString(FieldMap fieldMap, String fieldName, String value, String spaceValue) {
		// Whitespace-only input such as "  " counts as blank, so spaceValue is written with safe
		// mode off.
		if ( value != null && value.trim().length() > 0 ) {
			fieldMap.setValue(fieldName, value);
			fieldMap.setSafeMode(fieldName, true);
		} else {
			fieldMap.setValue(fieldName, spaceValue);
			fieldMap.setSafeMode(fieldName, false);
		}
	}
}

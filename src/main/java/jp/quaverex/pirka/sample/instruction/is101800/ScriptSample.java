/*
 * Replaces the contents of "scriptItem" with a script fragment that defines startScript. The
 * fragment's alert text includes how many times the button has been pressed.
 */
package jp.quaverex.pirka.sample.instruction.is101800;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * Pirkaタグに登場する「script」を利用したサンプル
 */
public class ScriptSample extends PirkaWindow {

	private static final String script1 = "<!---\nfunction startScript(){\n   alert(\"変更されたスクリプトです。 ";
	private static final String script2 = "回変更されました\");\n}\n//-->\n";

	/**
	 * The count is per window instance and is never reset.
	 */
	private int count = 0;

	/**
	 * 更新ボタン押下リスナ
	 */
	public void changeScriptButton() {

		// The count is incremented before it is used, so the first press inserts 1.
		count++;

		FieldMap field = getFieldMap();
		field.setValue("scriptItem", script1 + count + script2);
	}

	/**
	 * 戻るボタン押下リストナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

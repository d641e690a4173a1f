/*
 * Supplies the framework's first screen by overriding the EntryPoint hook.
 */
package jp.quaverex.pirka.sample.instruction.is100200;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.sample.ReverseLookup;

/**
 * PIRKA説明書：基本「EntryPoint」
 *
 * #############################################
 *
 * {@code EntryPoint}は、フレームワーク（PIRKA）のentry-point（入口）となります。<p>
 *
 * 最初に表示する画面として{@code ReverseLookup}を返します。<p>
 *
 */
public class MyEntryPoint extends EntryPoint {

	/**
	 * The request parameter map is ignored, so every call returns a new ReverseLookup whatever the
	 * parameters are.
	 */
	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {

		return new ReverseLookup();
	}

}

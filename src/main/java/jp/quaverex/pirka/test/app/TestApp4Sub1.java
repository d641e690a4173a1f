/*
 * Entry point that opens EntryPointTestViewSub with a label; unlike TestApp4Sub2 it leaves
 * isClearSessionAtInitScreen as inherited.
 */
package jp.quaverex.pirka.test.app;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.EntryPointTestViewSub;

/**
 * TestApp4 からのセッション情報を引き継がない通常画面のテスト サーブレットAPI
 * 
 */
public class TestApp4Sub1 extends EntryPoint {

	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {
		return new EntryPointTestViewSub("セッションを引き継がない通常画面");
	}
}

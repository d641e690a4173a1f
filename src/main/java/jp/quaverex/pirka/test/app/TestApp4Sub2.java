/*
 * Entry point that opens EntryPointTestViewSub with a label and returns false from
 * isClearSessionAtInitScreen, so session data set by another entry point is kept at the initial
 * screen.
 */
package jp.quaverex.pirka.test.app;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.EntryPointTestViewSub;

/**
 * TestApp4 からのセッション情報を引き継ぐ通常画面のテスト サーブレットAPI
 * 
 */
public class TestApp4Sub2 extends EntryPoint {

	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {
		return new EntryPointTestViewSub("セッションを引き継ぐ画面");
	}

	@Override
	public boolean isClearSessionAtInitScreen() {
		return false;
	}
}

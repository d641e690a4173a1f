/*
 * Entry point for the parent screen EntryPointTestViewMain; returning false from
 * isClearSessionAtInitScreen keeps existing session data when this initial screen opens.
 */
package jp.quaverex.pirka.test.app;

import java.util.Map;

import jp.quaverex.pirka.core.app.EntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.EntryPointTestViewMain;

/**
 * TestApp4 からのセッション情報を引き継ぐテストの親画面のサーブレットAPI
 * 
 */
public class TestApp4Main extends EntryPoint {

	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {
		return new EntryPointTestViewMain();
	}

	@Override
	public boolean isClearSessionAtInitScreen() {
		return false;
	}
}

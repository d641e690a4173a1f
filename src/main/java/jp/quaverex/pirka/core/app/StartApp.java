/*
 * Picks the first window of the application. It loads a class named Index from the default package
 * by reflection and returns a new instance if it is a PirkaWindow. If the class is missing, it
 * returns DefaultWindow. If the class cannot be instantiated or is not a window, it returns
 * FatalErrorDefaultWindow.
 */
package jp.quaverex.pirka.core.app;

import java.io.Serializable;
import java.util.Map;

import jp.quaverex.pirka.core.win.DefaultWindow;
import jp.quaverex.pirka.core.win.FatalErrorDefaultWindow;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * アプリ
 *
 */
public class StartApp extends EntryPoint implements Serializable {

	/**
	 * インデックスクラス取得
	 *
	 * @param reqMap
	 * @return
	 */
	@Override
	protected PirkaWindow getInitWindow(Map<String, String[]> reqMap) {

		// IndexWindowクラス取得トライ
		Class indexWindowClass = null;
		try {
			indexWindowClass = Class.forName("Index");
		} catch (ClassNotFoundException e) {
			// 標準のものに飛ばす
			return new DefaultWindow();
		}

		try {
			Object indexWindowObject = indexWindowClass.newInstance();

			// インスタンスがウィンドウならそれを返す
			if (PirkaWindow.class.isInstance(indexWindowObject)) {
				return (PirkaWindow)indexWindowObject;
			}
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}

		// どんな理由でもここまで来たらエラー
		return new FatalErrorDefaultWindow();
	}
}

/*
 * On construction, shows every HTTP request header in msg. On execButton, stores the "in" field in
 * the session under "data!!" and then moves to CtrlTest13_1, which reads that key back.
 */
package jp.quaverex.pirka.test.view;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * リクエスト系のサンプル各種
 */
public class CtrlTest13 extends PirkaWindow {


	/**
	 * constructor
	 */
	public CtrlTest13() {
		StringBuilder sb = new StringBuilder();
		HttpServletRequest req = this.getHttpServletRequest();
		Enumeration enumNmae = req.getHeaderNames();
		while (enumNmae.hasMoreElements()){
			// A newline is added only before the second and later entries, so two headers give "a
			// : 1\nb : 2" with no trailing newline.
			if (sb.length() > 0) {
				sb.append("\n");
			}
			String name = (String)enumNmae.nextElement();
			sb.append(name);
			sb.append(" : ");
			sb.append(req.getHeader(name));
		}

		//ビュー側の画面に、HTTPヘッダの値を出力
		FieldMap field = this.getFieldMap();
		field.setTagEffective("msg", false);	//タグ有効無効
		field.setValue("msg", sb.toString());
	}


	/**
	 * こっちに遷移です
	 * @return
	 */
	public PirkaWindow execButton() {

		//次の画面へGOですが、その前にセッションに値をセット
		FieldMap field = this.getFieldMap();
		String saveData = field.getValueString("in");
		// The key "data!!" must match the one CtrlTest13_1 reads.
		this.putSession("data!!", saveData);

		return new CtrlTest13_1();
	}


	/**
	 * nullは画面終了
	 * @return
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

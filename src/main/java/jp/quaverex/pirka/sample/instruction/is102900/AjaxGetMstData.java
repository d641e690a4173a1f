/*
 * Builds a window whose zip code field fires an Ajax call that looks up an address and writes it
 * into the adrs field. The constructor assembles an AjaxScript: run handles the request and fills
 * the response, the pre script marks smark with ★, the result scripts mark ☆ and copy the
 * response's adrs into the adrs field, and the error script shows an alert. The script is
 * registered as ajaxScript and the zipCode onChange option calls it by that same name, so the two
 * strings must stay in step.
 */
package jp.quaverex.pirka.sample.instruction.is102900;

import java.util.Map;

import jp.quaverex.pirka.core.ajax.AjaxScript;
import jp.quaverex.pirka.core.ajax.JavaScriptAlert;
import jp.quaverex.pirka.core.ajax.JavaScriptInnerHTML;
import jp.quaverex.pirka.core.ajax.JavaScriptValue;
import jp.quaverex.pirka.core.ajax.OnEventJavaScript;
import jp.quaverex.pirka.core.ajax.RequestData;
import jp.quaverex.pirka.core.ajax.ResponseData;
import jp.quaverex.pirka.core.ajax.ResponseName;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * サンプル。<br>
 * 郵便番号に連動して住所を取得する。<br>
 * 通信に失敗した場合には アラートを表示する。<br>
 */
public class AjaxGetMstData extends PirkaWindow {

	/**
	 * 初期化
	 */
	public AjaxGetMstData() {
		FieldMap field = getFieldMap();

		// AjaxScript インスタンス生成
		AjaxScript script = new AjaxScript() {

			@Override
			public ResponseData run(Map<String, String[]> param) {
				ResponseData responseData = new ResponseData();

				// 郵便番号から住所を取得
				String[] zipCode = param.get("zipCode");
				// A missing or empty zipCode parameter still puts an adrs entry, so the result
				// script that reads adrs finds one in both cases; only the first value of a
				// repeated parameter is used.
				if ((zipCode != null) && (zipCode.length > 0)) {
					responseData.put("adrs", ZipDB.getAdrs(zipCode[0]));
				}
				else {
					responseData.put("adrs", "");
				}

				// レスポンスデータを返す
				return responseData;
			}
		};

		// 前処理 "★"表示
		script.addPreScript(new JavaScriptInnerHTML("smark", "★"));

		// 結果処理 "☆"表示
		script.addResScript(new JavaScriptInnerHTML("smark", "☆"));
		// 結果処理 "adrs" 結果を画面に表示
		script.addResScript(new JavaScriptValue("adrs", new ResponseName("adrs")));

		// エラー処理 Javascriptアラートの表示
		script.addErrScript(new JavaScriptAlert("通信エラー"));

		// Javascriptの実行コードを呼び出し名"ajaxScript"で、フィールドに登録する。
		field.setAjaxScript("ajaxScript", script);

		// オプションにonChangeを追加する。
		field.setOption("zipCode", "onChange", OnEventJavaScript.getSource("ajaxScript",
				true, new RequestData("zipCode")));
	}

	/**
	 * 各フィールドクリア
	 */
	public void execButton() {
		FieldMap field = getFieldMap();
		field.setValue("name", "");
		field.setValue("zipCode", "");
		field.setValue("adrs", "");
	}

	/**
	 * TOP画面に戻る
	 * 
	 * @return TOP画面
	 */
	public PirkaWindow returnButton() {
		return null;
	}
}

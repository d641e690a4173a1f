package jp.quaverex.pirka.sample.instruction.is103000;

import java.util.Map;

import jp.quaverex.pirka.core.ajax.AjaxScript;
import jp.quaverex.pirka.core.ajax.IdName;
import jp.quaverex.pirka.core.ajax.JavaScriptAlert;
import jp.quaverex.pirka.core.ajax.JavaScriptInnerText;
import jp.quaverex.pirka.core.ajax.OnEventJavaScript;
import jp.quaverex.pirka.core.ajax.RequestData;
import jp.quaverex.pirka.core.ajax.ResponseData;
import jp.quaverex.pirka.core.ajax.ResponseName;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.sample.instruction.is102900.ZipDB;

/**
 * サンプル。<br>
 * 表の各行の郵便番号から住所を取得し、表の住所欄だけをAjaxで更新する。<br>
 * 通信に失敗した場合には アラートを表示する。<br>
 */
public class AjaxTable extends PirkaWindow {

	/** 表の行数 */
	private static final int ROW_COUNT = 3;

	/**
	 * 初期化
	 */
	public AjaxTable() {
		FieldMap field = getFieldMap();

		// AjaxScript インスタンス生成
		AjaxScript script = new AjaxScript() {

			@Override
			public ResponseData run(Map<String, String[]> param) {
				ResponseData responseData = new ResponseData();
				int found = 0;
				// 行ごとに郵便番号から住所を取得
				for (int i = 1; i <= ROW_COUNT; i++) {
					String[] zipCode = param.get("zip" + i);
					String adrs = "";
					if ((zipCode != null) && (zipCode.length > 0)) {
						adrs = ZipDB.getAdrs(zipCode[0]);
					}
					if (adrs.length() > 0) {
						found++;
					}
					responseData.put("adrs" + i, adrs);
				}
				responseData.put("status", found + "件の住所を取得しました");
				return responseData;
			}
		};

		// 前処理 取得中の表示
		script.addPreScript(new JavaScriptInnerText("status", "取得中..."));
		// 結果処理 表の住所欄と状態を更新
		for (int i = 1; i <= ROW_COUNT; i++) {
			script.addResScript(new JavaScriptInnerText("adrs" + i, new ResponseName("adrs" + i)));
		}
		script.addResScript(new JavaScriptInnerText("status", new ResponseName("status")));
		// エラー処理 Javascriptアラートの表示
		script.addErrScript(new JavaScriptAlert("通信エラー"));

		// Javascriptの実行コードを呼び出し名"tableScript"で、フィールドに登録する。
		field.setAjaxScript("tableScript", script);

		// 住所取得ボタンのonClickで、3行分の郵便番号を送る
		field.setOption("searchButton", "onClick", OnEventJavaScript.getSource("tableScript", true,
				new RequestData("zip1", new IdName("zip1")),
				new RequestData("zip2", new IdName("zip2")),
				new RequestData("zip3", new IdName("zip3"))));
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}
}

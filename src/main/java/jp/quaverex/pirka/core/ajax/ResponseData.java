/*
 * Collects string response values in insertion order and serializes them to a flat JSON object
 * whose properties are strings or null, escaping keys and values with HtmlTools.javaScriptString.
 */
package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;

/**
 * Ajax処理の応答データです。<br>
 * putした値は、クライアント側で変数「response」のプロパティとして参照できます。<br>
 */
public class ResponseData implements Serializable {

	/** 応答値 */
	private Map<String, String> dataMap = new LinkedHashMap<String, String>();

	/**
	 * 応答値を設定します。
	 * @param key プロパティ名
	 * @param value 値
	 */
	public void put(String key, String value) {
		// Putting an existing key replaces its value but keeps its original position in the JSON
		// output.
		dataMap.put(key, value);
	}

	/**
	 * 応答値をJSON形式の文字列にします。
	 * @return JSON文字列
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append('{');
		boolean first = true;
		for (String key : dataMap.keySet()) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			sb.append('"').append(HtmlTools.javaScriptString(key)).append("\":");
			String value = dataMap.get(key);
			// Checked here because javaScriptString turns null into an empty string, which would
			// send "" instead of null.
			if (value == null) {
				sb.append("null");
			} else {
				sb.append('"').append(HtmlTools.javaScriptString(value)).append('"');
			}
		}
		sb.append('}');
		return sb.toString();
	}
}

package jp.quaverex.pirka.sample.instruction.is102900;

import java.util.HashMap;
import java.util.Map;

/**
 * サンプル用郵便番号データベース
 *
 * #############################################
 *
 * サンプル用の小さな郵便番号と住所の表です。<p>
 *
 */
public class ZipDB {

	/** 郵便番号(ハイフンなし)と住所の表 */
	private static Map<String, String> adrsMap = new HashMap<String, String>();

	static {
		adrsMap.put("1000001", "東京都千代田区千代田");
		adrsMap.put("1130033", "東京都文京区本郷");
		adrsMap.put("1600023", "東京都新宿区西新宿");
		adrsMap.put("3300853", "埼玉県さいたま市大宮区錦町");
		adrsMap.put("2310023", "神奈川県横浜市中区山下町");
		adrsMap.put("5300001", "大阪府大阪市北区梅田");
		adrsMap.put("9999999", "架空県見本市見本町");
	}

	/**
	 * 郵便番号から住所を取得します。
	 * @param zipCode 郵便番号(ハイフンは有っても無くても良い)
	 * @return 住所、見つからない時は""
	 */
	public static String getAdrs(String zipCode) {

		if (zipCode == null) {
			return "";
		}
		String adrs = adrsMap.get(zipCode.trim().replace("-", ""));
		if (adrs == null) {
			return "";
		}
		return adrs;
	}

}

package jp.quaverex.pirka.core.ctrl.proc.def;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.err.ErrorMessageManagerIF;
import jp.quaverex.pirka.core.err.ErrorMessageStocker;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.WindowBaseData;
import jp.quaverex.pirka.core.util.field.FieldItem;

/**
 * フォームを受け持つLAコントロールです<br>
 * ＜form name="…"＞要素です(1画面に1つ)。<br>
 * method="post"、enctype="multipart/form-data"、action(エントリーポイントのURL)を出力し、<br>
 * 開始タグの直後にウインドウのシリアル番号・インスタンス番号とフォーム送信の印をhidden入力で出力します。<br>
 * 送信名などの定数と、エントリーポイントのURLを作る処理もこのクラスが持ちます。<br>
 */
public class FormProcesser extends CtrlProcesser {

	/** 送信パラメータ名：ウインドウのシリアル番号 */
	public static final String SERIAL_PARAM = "pirka_sn";
	/** 送信パラメータ名：ウインドウのインスタンス番号 */
	public static final String INSTANCE_PARAM = "pirka_in";
	/** 送信パラメータ名：フォームからの送信であることの印 */
	public static final String FORM_POST_MARK = "pirka_form";
	/** 送信パラメータ名：イメージの要求(値はimgコントロール名) */
	public static final String IMAGE_PARAM = "pirka_image";
	/** 送信パラメータ名：Ajaxの要求(値はscriptコントロール名) */
	public static final String AJAX_PARAM = "pirka_ajax";
	/** 送信パラメータ名：フレームワークのリソース(pirka.js)の要求 */
	public static final String RESOURCE_PARAM = "pirka_resource";
	/** ワーク用Mapのキー：エントリーポイントのURL */
	public static final String WORK_URL = "url";
	/** ワーク用Mapのキー：リンク名ごとの送信フォーム名 */
	public static final String WORK_SUBMIT_SCRIPT_MAP = "submitScriptMap";

	/**
	 * エントリーポイントのURLにウインドウ番号とパラメータを付けたURLを作ります(エスケープ前)。
	 * @param workMap ワーク用Map(WORK_URLにURL)
	 * @param bData ウインドウデータ
	 * @param nameValues パラメータ名と値の並び
	 * @return URL
	 */
	public static String makeUrl(Map<String, Object> workMap, WindowBaseData bData, String... nameValues) {
		StringBuilder sb = new StringBuilder((String) workMap.get(WORK_URL));
		char sep = sb.indexOf("?") >= 0 ? '&' : '?';
		if (bData != null) {
			sb.append(sep).append(SERIAL_PARAM).append('=').append(encode(bData.getSerialNo()));
			sep = '&';
			sb.append(sep).append(INSTANCE_PARAM).append('=').append(encode(bData.getInstanceNo()));
		}
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			sb.append(sep).append(encode(nameValues[i])).append('=').append(encode(nameValues[i + 1]));
			sep = '&';
		}
		return sb.toString();
	}

	/**
	 * URLエンコードします。
	 * @param str 文字列
	 * @return エンコードした文字列
	 */
	private static String encode(String str) {
		try {
			return URLEncoder.encode(str == null ? "" : str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * コントローラの子コントローラを使用するか
	 * @return 子コントローラを使用する場合はtrue
	 */
	public boolean isUseChild() {
		return false;
	}

	/**
	 * タグがループするかチェック
	 * @return ループ可能タグならtrue
	 */
	public boolean isLoop() {
		return false;
	}

	/**
	 * スイッチ制御タグか
	 * @return スイッチ制御タグならtrue
	 */
	public boolean isSwitch() {
		return false;
	}

	/**
	 * 入力アイテムタグか
	 * @return 入力アイテムタグの場合はtrue
	 */
	public boolean isInputCtrl() {
		return false;
	}

	/**
	 * 処理対象アクションタグか
	 * @return 処理対象アクションタグの場合はtrue
	 */
	public boolean isActionCtrl() {
		return false;
	}

	/**
	 * グループアイテムか
	 * @return グループアイテムの場合はtrue
	 */
	public boolean isGroupItem() {
		return false;
	}

	/**
	 * チェックコントローラか
	 * @return チェックコントローラの場合はtrue
	 */
	public boolean isCheckCtrl() {
		return false;
	}

	/**
	 * フォーマットコントローラか
	 * @return フォーマットコントローラの場合はtrue
	 */
	public boolean isFormatCtrl() {
		return false;
	}

	/**
	 * タグを構築するメソッド
	 * @param parts 対象のHTML部品
	 * @param sequence コントローラのシーケンス
	 * @param value コントローラの値
	 * @param checked チェック状態
	 * @param bData ウインドウデータ
	 * @param eMgr エラーメッセージ管理インターフェース
	 * @param eStc エラーメッセージストッカー
	 * @param hasErr エラー有無
	 * @param workMap ワーク用Map
	 * @return タグ文字列
	 */
	public String makeStartTag(HtmlCtrlParts parts, String sequence, String value, boolean checked,
			WindowBaseData bData, ErrorMessageManagerIF eMgr, ErrorMessageStocker eStc,
			boolean hasErr, Map<String, Object> workMap) {
		Map<String, String> optionMap = new TreeMap<String, String>();
		for (String key : parts.getOptionMap().keySet()) {
			if (!key.equalsIgnoreCase("method") && !key.equalsIgnoreCase("action") && !key.equalsIgnoreCase("enctype")) {
				optionMap.put(key, parts.getOptionMap().get(key));
			}
		}
		optionMap.put("method", "post");
		optionMap.put("enctype", "multipart/form-data");
		optionMap.put("action", (String) workMap.get(WORK_URL));
		StringBuilder str = new StringBuilder();
		str.append('<');
		str.append(parts.getTagName());
		str.append(createOptionString(parts.getTypeOption(), parts.getName() + sequence, sequence, null, parts.isSuffix(), optionMap));
		str.append(">");
		appendHidden(str, SERIAL_PARAM, bData.getSerialNo());
		appendHidden(str, INSTANCE_PARAM, bData.getInstanceNo());
		appendHidden(str, FORM_POST_MARK, "1");
		return str.toString();
	}

	/**
	 * hidden入力を追加します。
	 * @param str 出力先
	 * @param name 名前
	 * @param value 値
	 */
	private static void appendHidden(StringBuilder str, String name, String value) {
		str.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
				.append(HtmlTools.webString(value)).append("\">");
	}

	/**
	 * 画面にデータを表示する時の表示文字列をフィールド部品に設定する
	 * @param val 表示文字列
	 * @param item フィールド部品
	 */
	public void setValue(Object val, FieldItem item) {
		if (val == null || val instanceof String == false) {
			throw new RuntimeException("指定された値はセットできません Stringオブジェクトをセットしてください");
		}
		item.setValue((String) val);
	}

	/**
	 * コントローラのデフォルト値を解析するメソッド
	 * @param ctrl アトリビュートを設定する部品コントローラ
	 * @param childList 子ノードリスト
	 */
	public void analyzeInitValue(HtmlCtrlParts ctrl, List<HtmlParts> childList) {
		// 子要素は通常どおり解析・出力する
		return;
	}
}

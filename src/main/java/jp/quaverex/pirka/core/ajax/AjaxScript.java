package jp.quaverex.pirka.core.ajax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ajax処理のサーバ側処理とクライアント側スクリプトをまとめるクラスです。<br>
 * FieldMap.setAjaxScript(名前, スクリプト)で画面に登録し、<br>
 * OnEventJavaScript.getSource(名前, …)で作ったイベント属性から呼び出します。<br>
 * <ul>
 * <li>プレスクリプト：要求を送る前に実行されます。</li>
 * <li>レスポンススクリプト：応答を受けた後に実行されます。応答値は変数「response」で参照できます。</li>
 * <li>エラースクリプト：通信又はサーバ処理に失敗した時に実行されます。</li>
 * </ul>
 */
public abstract class AjaxScript implements Serializable {

	/** 要求前スクリプト */
	private List<JavaScript> preScriptList = new ArrayList<JavaScript>();
	/** 応答時スクリプト */
	private List<JavaScript> resScriptList = new ArrayList<JavaScript>();
	/** エラー時スクリプト */
	private List<JavaScript> errScriptList = new ArrayList<JavaScript>();

	/**
	 * サーバ側の処理を行います。
	 * @param param 要求パラメータ
	 * @return 応答データ
	 */
	public abstract ResponseData run(Map<String, String[]> param);

	/**
	 * 要求前スクリプトを追加します。
	 * @param script スクリプト
	 */
	public void addPreScript(JavaScript script) {
		preScriptList.add(script);
	}

	/**
	 * 応答時スクリプトを追加します。
	 * @param script スクリプト
	 */
	public void addResScript(JavaScript script) {
		resScriptList.add(script);
	}

	/**
	 * エラー時スクリプトを追加します。
	 * @param script スクリプト
	 */
	public void addErrScript(JavaScript script) {
		errScriptList.add(script);
	}

	/**
	 * 要求前スクリプトを返します。
	 * @return 要求前スクリプトのリスト
	 */
	public List<JavaScript> getPreScriptList() {
		return preScriptList;
	}

	/**
	 * 応答時スクリプトを返します。
	 * @return 応答時スクリプトのリスト
	 */
	public List<JavaScript> getResScriptList() {
		return resScriptList;
	}

	/**
	 * エラー時スクリプトを返します。
	 * @return エラー時スクリプトのリスト
	 */
	public List<JavaScript> getErrScriptList() {
		return errScriptList;
	}
}

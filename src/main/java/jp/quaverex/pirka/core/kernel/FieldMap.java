package jp.quaverex.pirka.core.kernel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.quaverex.pirka.core.ajax.AjaxScript;
import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.util.field.FieldItem;
import jp.quaverex.pirka.core.util.format.FieldFormat;
import jp.quaverex.pirka.core.util.format.PirkaFormatUtil;

/**
 * 画面のフィールド(テンプレートのname属性を持つタグ)の値を保持するクラスです。<br>
 * キーはname属性の値('$'以降を含む)です。<br>
 * ループ(div type="loop")のフィールドは、行ごとのFieldMapのリストを値に持ちます。<br>
 * 値の設定は、必ずコントロールのプロセッサ({@link CtrlProcesser#setValue})を通ります。<br>
 */
public class FieldMap implements Serializable {

	/** フィールド(テンプレート順) */
	private Map<String, FieldItem> itemMap = new LinkedHashMap<String, FieldItem>();

	/** ループ名ごとの行の雛形 */
	private Map<String, FieldMap> loopTemplateMap = new LinkedHashMap<String, FieldMap>();

	/** リンク名ごとの、リンクで送信するフォーム名 */
	private Map<String, String> submitScriptMap = new LinkedHashMap<String, String>();

	/**
	 * フィールドを登録します(テンプレート解析で使用)。
	 * @param name フィールド名
	 * @param item フィールド部品
	 */
	public void putFieldItem(String name, FieldItem item) {
		itemMap.put(name, item);
	}

	/**
	 * ループの行の雛形を登録します(テンプレート解析で使用)。
	 * @param loop ループ名
	 * @param template 行の雛形
	 */
	public void putLoopTemplate(String loop, FieldMap template) {
		loopTemplateMap.put(loop, template);
	}

	/**
	 * フィールド名の一覧を返します。
	 * @return フィールド名
	 */
	public Set<String> getFieldNames() {
		return itemMap.keySet();
	}

	/**
	 * フィールド部品を返します。
	 * @param name フィールド名
	 * @return フィールド部品(無ければnull)
	 */
	public FieldItem getFieldItem(String name) {
		return itemMap.get(name);
	}

	/**
	 * フィールド部品を返します。無い場合は例外になります。
	 * @param name フィールド名
	 * @return フィールド部品
	 */
	private FieldItem getItem(String name) {
		FieldItem item = itemMap.get(name);
		if (item == null) {
			throw new RuntimeException("指定されたフィールドがテンプレートにありません name=" + name);
		}
		return item;
	}

	/**
	 * フィールドのプロセッサを返します。
	 * @param item フィールド部品
	 * @return プロセッサ
	 */
	private static CtrlProcesser getProcesser(FieldItem item) {
		return item.getCtrl().getCtrlProcesser();
	}

	/**
	 * 行の雛形から新しい行を作ります。
	 * @param loop ループ名
	 * @return 新しい行
	 */
	public FieldMap createLoopFieldMap(String loop) {
		return (FieldMap) getLoopTemplate(loop).clone();
	}

	/**
	 * 行の雛形を返します。雛形に設定した内容(正式名称など)は、この後に作る行に引き継がれます。
	 * @param loop ループ名
	 * @return 行の雛形
	 */
	public FieldMap getLoopTemplate(String loop) {
		FieldMap template = findLoopTemplate(loop);
		if (template == null) {
			throw new RuntimeException("指定されたループがテンプレートにありません name=" + loop);
		}
		return template;
	}

	/**
	 * このマップ又は配下のループの雛形を探します。
	 * @param loop ループ名
	 * @return 雛形(無ければnull)
	 */
	private FieldMap findLoopTemplate(String loop) {
		if (loopTemplateMap.containsKey(loop)) {
			return loopTemplateMap.get(loop);
		}
		for (FieldMap row : loopTemplateMap.values()) {
			FieldMap map = row.findLoopTemplate(loop);
			if (map != null) {
				return map;
			}
		}
		return null;
	}

	/**
	 * 複製します。フィールド部品とコントロール情報は複製され、ループの行も複製されます。
	 * @return 複製
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		FieldMap map = new FieldMap();
		for (String name : itemMap.keySet()) {
			FieldItem item = (FieldItem) itemMap.get(name).clone();
			if (item.getValue() instanceof List) {
				List<FieldMap> rows = new ArrayList<FieldMap>();
				for (FieldMap row : (List<FieldMap>) item.getValue()) {
					rows.add((FieldMap) row.clone());
				}
				item.setValue(rows);
			}
			map.itemMap.put(name, item);
		}
		map.loopTemplateMap.putAll(loopTemplateMap);
		return map;
	}

	/* ---------------------------------------------------------------- 値の設定 */

	/**
	 * 文字列値を設定します。
	 * @param name フィールド名
	 * @param value 値
	 */
	public void setValue(String name, String value) {
		FieldItem item = getItem(name);
		getProcesser(item).setValue(value, item);
	}

	/**
	 * 真偽値を設定します。チェックボックス、ラジオボタンはチェック状態、スイッチは表示状態になります。<br>
	 * それ以外のコントロールには"true"/"false"の文字列を設定します。<br>
	 * @param name フィールド名
	 * @param value 値
	 */
	public void setValue(String name, boolean value) {
		FieldItem item = getItem(name);
		CtrlProcesser proc = getProcesser(item);
		if (proc.isCheckCtrl()) {
			item.setChecked(value);
		} else if (proc.isSwitch()) {
			proc.setValue(Boolean.valueOf(value), item);
		} else {
			proc.setValue(String.valueOf(value), item);
		}
	}

	/**
	 * 数値を文字列にして設定します。
	 * @param name フィールド名
	 * @param value 値
	 */
	public void setValue(String name, int value) {
		setValue(name, String.valueOf(value));
	}

	/**
	 * 数値を文字列にして設定します。
	 * @param name フィールド名
	 * @param value 値
	 */
	public void setValue(String name, long value) {
		setValue(name, String.valueOf(value));
	}

	/* ---------------------------------------------------------------- 値の取得 */

	/**
	 * 値を文字列で返します。チェックボックスはチェック時に値、未チェック時にnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public String getValueString(String name) {
		FieldItem item = getItem(name);
		if (getProcesser(item).isCheckCtrl() && !getProcesser(item).isGroupItem() && !item.isChecked()) {
			return null;
		}
		Object value = item.getValue();
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * 真偽値を返します。チェックボックス、ラジオボタンはチェック状態を返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public boolean getValueBoolean(String name) {
		FieldItem item = getItem(name);
		if (getProcesser(item).isCheckCtrl()) {
			return item.isChecked();
		}
		Object value = item.getValue();
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		return value != null && ("true".equalsIgnoreCase(value.toString()) || "on".equalsIgnoreCase(value.toString()));
	}

	/**
	 * 値をintで返します。数値でない場合は例外になります。
	 * @param name フィールド名
	 * @return 値
	 */
	public int getValueInt(String name) {
		String value = getValueString(name);
		try {
			return Integer.parseInt(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			throw new RuntimeException("フィールドの値が数値ではありません name=" + name + " value=" + value, e);
		}
	}

	/**
	 * 値をintで返します。空又は数値でない場合はdefValueを返します。
	 * @param name フィールド名
	 * @param defValue 既定値
	 * @return 値
	 */
	public int getValueInt(String name, int defValue) {
		String value = getValueString(name);
		try {
			return Integer.parseInt(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 値をlongで返します。数値でない場合は例外になります。
	 * @param name フィールド名
	 * @return 値
	 */
	public long getValueLong(String name) {
		String value = getValueString(name);
		try {
			return Long.parseLong(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			throw new RuntimeException("フィールドの値が数値ではありません name=" + name + " value=" + value, e);
		}
	}

	/**
	 * 値をlongで返します。空又は数値でない場合はdefValueを返します。
	 * @param name フィールド名
	 * @param defValue 既定値
	 * @return 値
	 */
	public long getValueLong(String name, long defValue) {
		String value = getValueString(name);
		try {
			return Long.parseLong(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 値をIntegerで返します。空又は数値でない場合はnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public Integer getValueIntObject(String name) {
		Long value = PirkaFormatUtil.parseLong(getValueString(name));
		return value == null || value.longValue() != value.intValue() ? null : Integer.valueOf(value.intValue());
	}

	/**
	 * 値をLongで返します。空又は数値でない場合はnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public Long getValueLongObject(String name) {
		return PirkaFormatUtil.parseLong(getValueString(name));
	}

	/**
	 * 値をBigDecimalで返します。空又は数値でない場合はnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public BigDecimal getValueBigDecimal(String name) {
		return PirkaFormatUtil.parseBigDecimal(getValueString(name));
	}

	/**
	 * 値を日付(yyyy/MM/dd、yyyy-MM-dd)で返します。空又は日付でない場合はnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public Date getValueDate(String name) {
		return PirkaFormatUtil.parseDate(getValueString(name));
	}

	/**
	 * 値を時刻(HH:mm:ss、HH:mm)で返します。空又は時刻でない場合はnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public Time getValueTime(String name) {
		java.util.Date value = PirkaFormatUtil.parse(getValueString(name), PirkaFormatUtil.TIME_PATTERNS);
		return value == null ? null : new Time(value.getTime());
	}

	/**
	 * 値を日時(yyyy/MM/dd HH:mm:ss など)で返します。空又は日時でない場合はnullを返します。
	 * @param name フィールド名
	 * @return 値
	 */
	public Timestamp getValueTimestamp(String name) {
		java.util.Date value = PirkaFormatUtil.parse(getValueString(name), PirkaFormatUtil.DATETIME_PATTERNS);
		return value == null ? null : new Timestamp(value.getTime());
	}

	/* ---------------------------------------------------------------- ラジオグループ */

	/**
	 * このマップのグループ(送信名がこのマップの行と同じもの)のうち、ベース名baseでチェックされている値を返します。<br>
	 * 配下の行のラジオも、グループレベルがこのマップのループの深さと同じならこのグループに入ります。<br>
	 * @param base ベース名('$'より前)
	 * @return チェックされている値(どれもチェックされていなければ空文字列、グループが無ければnull)
	 */
	public String getGroupValue(String base) {
		String value = null;
		for (FieldItem item : getGroupMap(base).get("")) {
			if (item.isChecked()) {
				return item.getValue() == null ? "" : item.getValue().toString();
			}
			value = "";
		}
		return value;
	}

	/**
	 * ベース名baseのラジオのうち値がvalueのもの(配下の行のグループを含む)をチェックし、同じグループの他を外します。<br>
	 * 一致するものが無ければ、このマップのグループを全て外します。<br>
	 * @param base ベース名
	 * @param value 値
	 */
	public void setGroupValue(String base, String value) {
		Map<String, List<FieldItem>> groups = getGroupMap(base);
		List<FieldItem> group = groups.get("");
		for (List<FieldItem> list : groups.values()) {
			for (FieldItem item : list) {
				if (value != null && value.equals(item.getValue())) {
					group = list;
				}
			}
		}
		for (FieldItem item : group) {
			item.setChecked(value != null && value.equals(item.getValue()));
		}
	}

	/**
	 * このマップと配下の行にある、ベース名baseのグループを集めます。<br>
	 * キーは送信名のうちこのマップより後のループインデックスです(""がこのマップのグループ)。<br>
	 * グループレベルがこのマップの深さより浅いもの(外側のグループ)は含みません。<br>
	 * @param base ベース名
	 * @return グループごとのフィールド部品
	 */
	private Map<String, List<FieldItem>> getGroupMap(String base) {
		Map<String, List<FieldItem>> groups = new LinkedHashMap<String, List<FieldItem>>();
		groups.put("", new ArrayList<FieldItem>());
		if (!itemMap.isEmpty()) {
			collectGroup(base, "", itemMap.values().iterator().next().getLoopDeepLevel(), groups);
		}
		return groups;
	}

	/**
	 * グループを集めます。
	 * @param base ベース名
	 * @param suffix 集め始めたマップからのループインデックス
	 * @param depth 集め始めたマップのループの深さ
	 * @param groups 格納先
	 */
	private void collectGroup(String base, String suffix, int depth, Map<String, List<FieldItem>> groups) {
		for (String name : itemMap.keySet()) {
			FieldItem item = itemMap.get(name);
			HtmlCtrlParts ctrl = item.getCtrl();
			if (getProcesser(item).isLoop()) {
				List<FieldMap> rows = getRows(name);
				for (int i = 0; i < rows.size(); i++) {
					rows.get(i).collectGroup(base, suffix + HtmlTools.LOOP_SEPARATOR + i, depth, groups);
				}
			} else if (base.equals(ctrl.getBaseName()) && getProcesser(item).isGroupItem() && ctrl.getGroupLevel() >= depth) {
				String key = HtmlTools.changeSuffix(suffix, ctrl.getGroupLevel() - depth);
				if (!groups.containsKey(key)) {
					groups.put(key, new ArrayList<FieldItem>());
				}
				groups.get(key).add(item);
			}
		}
	}

	/**
	 * グループのループレベルを設定します。0なら画面全体で一つのグループ、1なら一番外側のループの行ごと、…となります。
	 * @param name フィールド名
	 * @param level レベル
	 */
	public void setGroupLoopLevel(String name, int level) {
		getItem(name).getCtrl().setGroupLevel(level);
	}

	/* ---------------------------------------------------------------- ループ */

	/**
	 * ループに行を追加します。
	 * @param loop ループ名
	 * @param row 行
	 */
	public void addFieldMap(String loop, FieldMap row) {
		getRows(loop).add(row);
	}

	/**
	 * ループの行を返します。
	 * @param loop ループ名
	 * @param index 行番号
	 * @return 行
	 */
	public FieldMap getFieldMap(String loop, int index) {
		return getRows(loop).get(index);
	}

	/**
	 * ループの行数を返します。
	 * @param loop ループ名
	 * @return 行数
	 */
	public int getFieldMapSize(String loop) {
		return getRows(loop).size();
	}

	/**
	 * ループの全行を返します。
	 * @param loop ループ名
	 * @return 行の配列
	 */
	public FieldMap[] getFieldMaps(String loop) {
		return getRows(loop).toArray(new FieldMap[0]);
	}

	/**
	 * ループの行を全て削除します。
	 * @param loop ループ名
	 */
	public void clearFieldMap(String loop) {
		getRows(loop).clear();
	}

	/**
	 * ループの行リストを返します。
	 * @param loop ループ名
	 * @return 行リスト
	 */
	@SuppressWarnings("unchecked")
	public List<FieldMap> getRows(String loop) {
		FieldItem item = getItem(loop);
		if (!getProcesser(item).isLoop()) {
			throw new RuntimeException("指定されたフィールドはループではありません name=" + loop);
		}
		if (!(item.getValue() instanceof List)) {
			item.setValue(new ArrayList<FieldMap>());
		}
		return (List<FieldMap>) item.getValue();
	}

	/* ---------------------------------------------------------------- 属性とフラグ */

	/**
	 * タグの属性を設定します。
	 * @param name フィールド名
	 * @param option 属性名
	 * @param value 値
	 */
	public void setOption(String name, String option, String value) {
		clearOption(name, option);
		getItem(name).getCtrl().getOptionMap().put(option, value == null ? "" : value);
	}

	/**
	 * 値の無い属性(例 multiple)を設定します。
	 * @param name フィールド名
	 * @param option 属性名
	 */
	public void setOption(String name, String option) {
		setOption(name, option, "");
	}

	/**
	 * タグの属性を削除します。
	 * @param name フィールド名
	 * @param option 属性名
	 */
	public void clearOption(String name, String option) {
		Map<String, String> map = getItem(name).getCtrl().getOptionMap();
		for (String key : new ArrayList<String>(map.keySet())) {
			if (key.equalsIgnoreCase(option)) {
				map.remove(key);
			}
		}
	}

	/**
	 * エラーメッセージに使う正式なフィールド名を設定します。
	 * @param name フィールド名
	 * @param officialName 正式名
	 */
	public void setOfficialFieldName(String name, String officialName) {
		getItem(name).getCtrl().setOfficialFieldName(officialName);
	}

	/**
	 * アクションの実行前に自動チェックを行うかを設定します。
	 * @param action アクション名
	 * @param autoCheck 行う場合はtrue
	 */
	public void setAutoCheck(String action, boolean autoCheck) {
		getItem(action).getCtrl().setAutoCheck(autoCheck);
	}

	/**
	 * エラー状態を設定します。エラーのフィールドはエラー時のスタイルで表示されます。
	 * @param name フィールド名
	 * @param error エラーならtrue
	 */
	public void setError(String name, boolean error) {
		getItem(name).setErrorFlag(error);
	}

	/**
	 * 値をエスケープして出力するかを設定します。
	 * @param name フィールド名
	 * @param safe エスケープする場合はtrue
	 */
	public void setSafeMode(String name, boolean safe) {
		getItem(name).getCtrl().setWebSafe(safe);
	}

	/**
	 * タグ自体を出力するかを設定します。falseなら値だけを出力します。
	 * @param name フィールド名
	 * @param effective 出力する場合はtrue
	 */
	public void setTagEffective(String name, boolean effective) {
		getItem(name).getCtrl().setTagEffective(effective);
	}

	/**
	 * セレクトリストを設定します。
	 * @param name フィールド名
	 * @param selectList セレクトリスト
	 */
	public void setSelectList(String name, SelectList selectList) {
		getItem(name).getCtrl().setSelectList(selectList);
	}

	/**
	 * イメージを設定します。
	 * @param name フィールド名
	 * @param image イメージ
	 */
	public void setImage(String name, PirkaImage image) {
		getItem(name).getCtrl().setImage(image);
	}

	/**
	 * Ajaxスクリプトを設定します。
	 * @param name フィールド名(scriptタグ)
	 * @param script スクリプト
	 */
	public void setAjaxScript(String name, AjaxScript script) {
		getItem(name).getCtrl().setAjaxScript(script);
	}

	/**
	 * リンクが押された時に、指定フォームを送信するようにします(JavaScript使用)。<br>
	 * 画面のFieldMapに設定します(ループの行にあるリンクにも効きます)。<br>
	 * @param link リンク名
	 * @param form フォーム名
	 */
	public void setSubmitScript(String link, String form) {
		submitScriptMap.put(link, form);
	}

	/**
	 * リンク名ごとの送信フォーム名を返します。
	 * @return リンク名とフォーム名のマップ
	 */
	public Map<String, String> getSubmitScriptMap() {
		return submitScriptMap;
	}

	/**
	 * 表示書式を設定します。
	 * @param name フィールド名
	 * @param format 書式
	 */
	public void setFormat(String name, FieldFormat format) {
		getItem(name).setFormat(format);
	}

	/* ---------------------------------------------------------------- アップロード */

	/**
	 * アップロードされたファイルの入力ストリームを返します。
	 * @param name フィールド名(input type="file")
	 * @return 入力ストリーム(ファイルが無い場合はnull)
	 * @throws IOException 入出力例外
	 */
	public InputStream getInputStream(String name) throws IOException {
		FieldItem item = getItem(name);
		if (item.getFileNo() <= 0) {
			return null;
		}
		return PirkaUploadManager.getInputStream(item.getFileNo());
	}

	/* ---------------------------------------------------------------- 全体 */

	/**
	 * ループの行まで含めた全フィールドを、「フィールド名+ループインデックス」(例 addr-0-1)をキーにして返します。
	 * @return 全フィールド
	 */
	public Map<String, FieldItem> getRootFieldMap() {
		Map<String, FieldItem> map = new LinkedHashMap<String, FieldItem>();
		collect(map, "");
		return map;
	}

	/**
	 * 全フィールドを集めます。
	 * @param map 格納先
	 * @param suffix ループインデックス
	 */
	private void collect(Map<String, FieldItem> map, String suffix) {
		for (String name : itemMap.keySet()) {
			FieldItem item = itemMap.get(name);
			if (getProcesser(item).isLoop()) {
				List<FieldMap> rows = getRows(name);
				for (int i = 0; i < rows.size(); i++) {
					rows.get(i).collect(map, suffix + HtmlTools.LOOP_SEPARATOR + i);
				}
			} else {
				map.put(name + suffix, item);
			}
		}
	}

	/**
	 * 全フィールドのエラー状態を解除します。
	 */
	public void clearError() {
		for (FieldItem item : getRootFieldMap().values()) {
			item.setErrorFlag(false);
		}
	}
}

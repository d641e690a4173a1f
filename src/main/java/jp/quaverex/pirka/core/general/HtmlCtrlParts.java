/*
 * Holds the data used to convert one parsed HTML control tag. The public constructor takes the
 * attribute map apart into name, type, value and the remaining attributes, then splits the name at
 * its first '$' into a base part and a suffix part. All other fields start at the defaults set by
 * the private constructor and are filled in later through setters. getProcesserNmae joins the tag
 * name and the lower-cased type into a lookup key. clone copies the attribute map, clones the
 * select list, and shares the other object fields by reference.
 */
package jp.quaverex.pirka.core.general;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import jp.quaverex.pirka.core.ajax.AjaxScript;
import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.kernel.PirkaImage;
import jp.quaverex.pirka.core.util.format.FieldFormat;

/**
 * HTMLのタグの属性から、タグ変換を行う時に必要なデータを保持するためのBeanクラスです。<br>
 * Pirkaのタグ変換の要です。<br>
 */
public class HtmlCtrlParts implements Serializable {
	/** タグのname要素の値 */
	private String name = "";
	/** タグ名 */
	private String tagName = "";
	/** typeパラメータの値 */
	private String typeOption = "";
	/** 元データからセットされたデータ。以後この変換タグはこのデータを保持し続ける */
	private Object defaultValue = null;
	/** フィールドのタグ変換に必要な属性マップ */
	private Map<String, String> optionMap = new TreeMap<String, String>();
	/** この変換対象は終了タグを持つかどうか */
	private boolean endTagFlag = false;
	/** 選択項目を持つ場合の選択情報クラス */
	private SelectList selectList = null;
	/** ajax対象のスクリプト */
	private AjaxScript ajaxScript;
	/** フィールドの書式 */
	private FieldFormat format = null;
	/** WebSafeの対象かどうかのフラグ */
	private boolean webSafe = true;
	/** グループレベル */
	private int groupLevel = 0;
	/** POST時にname要素に名前を付加する対象かどうか */
	private boolean suffix = true;
	/** イメージデータ */
	private PirkaImage image = null;
	/** 自動チェックを行うかどうか */
	private boolean autoCheck = true;
	/** 本当のフィールド名 */
	private String officialFieldName = "";
	/** name要素の値のうち'$'より前の部分 */
	private String baseName = "";
	/** name要素の値のうち'$'以降の部分 */
	private String suffixName = "";
	/** 書き出し対象かどうか */
	private boolean tagEffective = true;
	/** プロセッサ */
	private CtrlProcesser ctrlProcesser = null;

	/**
	 * コンストラクタ
	 *
	 * @param tagName タグ名
	 * @param optionMap オプションマップ
	 * @param endTagFlag 終了タグを持つかどうか
	 */
	public HtmlCtrlParts(String tagName, Map<String, String> optionMap, boolean endTagFlag) {
		// this() runs the private constructor first, so every flag is at its default before the
		// attributes are read.
		this();
		this.tagName = tagName;
		// A new TreeMap replaces the field, so the caller's map is never stored or changed. Only
		// attributes other than name, type and value go into it, sorted by key.
		this.optionMap = new TreeMap<String, String>();
		for (String optionName : optionMap.keySet()) {
			// Attribute names are matched ignoring case, so NAME or Type are also taken out. If
			// the input holds two spellings such as name and NAME, whichever is visited last wins.
			if (optionName.equalsIgnoreCase("name")) {
				this.name = optionMap.get(optionName);
				// officialFieldName starts equal to the raw name and can later be changed through
				// its setter without touching name.
				this.officialFieldName = this.name;
			} else if (optionName.equalsIgnoreCase("type")) {
				this.typeOption = optionMap.get(optionName);
			} else if (optionName.equalsIgnoreCase("value")) {
				// The value attribute becomes the default value as a String and never enters the
				// option map.
				this.defaultValue = optionMap.get(optionName);
			} else {
				this.optionMap.put(optionName, optionMap.get(optionName));
			}
		}
		this.endTagFlag = endTagFlag;

		// フィールド名を'$'の位置でベース名とサフィックスに分割
		int index = name.indexOf('$');
		// The test is index > 0, not >= 0. A name that starts with '$' (index 0) or has no '$'
		// (index -1) keeps the whole name as the base name with an empty suffix. Example: "item$3"
		// gives index 4, base "item" and suffix "$3", with the '$' kept. Without a name attribute,
		// both parts stay empty.
		if (index > 0) {
			this.baseName = name.substring(0, index);
			this.suffixName = this.name.substring(index);
		} else {
			this.baseName = this.name;
			this.suffixName = "";
		}
	}

	/**
	 * コンストラクタ
	 */
	private HtmlCtrlParts() {
		// コントロールデータの初期化
		this.defaultValue = null;
		// These repeat the field initializers, so both the public constructor and clone start from
		// the same defaults.
		this.endTagFlag = false;
		this.selectList = null;
		this.format = null;
		this.webSafe = true;
		this.groupLevel = 0;
		this.suffix = true;
		this.image = null;
		this.autoCheck = true;
		this.officialFieldName = "";
		this.tagEffective = true;
		this.ctrlProcesser = null;
		this.ajaxScript = null;
	}

	/**
	 * コントロールプロセッサの名前を取得します。<br>
	 *
	 * @return コントロールプロセッサの名前
	 */
	public String getProcesserNmae() {
		// With an empty type the key is the tag name alone; otherwise it is the tag name, '#', and
		// the lower-cased type. For example, tag "input" with type "TEXT" gives "input#text". The
		// tag name's case is kept as given.
		if (typeOption != null && typeOption.length() > 0) {
			return tagName + "#" + typeOption.toLowerCase();
		} else {
			return tagName;
		}
	}

	/**
	 * オブジェクトの複製を行います。<br>
	 *
	 * @return 複製オブジェクト
	 * @see Object#clone()
	 */
	@Override
	public Object clone() {
		// Built through the private constructor, then every field is copied. optionMap becomes a
		// new TreeMap with the same entries, so attribute changes on either object don't reach the
		// other.
		HtmlCtrlParts object = new HtmlCtrlParts();
		object.name = this.name;
		object.baseName = this.baseName;
		object.suffixName = this.suffixName;
		object.tagName = this.tagName;
		object.typeOption = this.typeOption;
		object.optionMap = new TreeMap<String, String>();
		object.optionMap.putAll(this.optionMap);
		object.defaultValue = this.defaultValue;
		object.endTagFlag = this.endTagFlag;
		// The select list is copied through its own clone; null stays null.
		if (selectList != null) {
			object.selectList = (SelectList) selectList.clone();
		} else {
			object.selectList = null;
		}
		// format, image, defaultValue, ctrlProcesser and ajaxScript are shared, so both objects
		// point to the same instances.
		object.format = this.format;
		object.webSafe = this.webSafe;
		object.groupLevel = this.groupLevel;
		object.suffix = this.suffix;
		object.image = this.image;
		object.autoCheck = this.autoCheck;
		object.officialFieldName = this.officialFieldName;
		object.tagEffective = this.tagEffective;
		object.ctrlProcesser = this.ctrlProcesser;
		object.ajaxScript = this.ajaxScript;
		return object;
	}

	/**
	 * 自動チェックを行うかどうかを返します。<br>
	 *
	 * @return 自動チェックを行うかどうか
	 */
	public boolean isAutoCheck() {
		return autoCheck;
	}

	/**
	 * 自動チェックを行うかどうかを設定します。
	 *
	 * @param autoCheck 自動チェックを行うかどうか
	 */
	public void setAutoCheck(boolean autoCheck) {
		this.autoCheck = autoCheck;
	}

	/**
	 * フォーマットクラスを返します。
	 *
	 * @return フォーマットクラス
	 */
	public FieldFormat getFormat() {
		return format;
	}

	/**
	 * フォーマットクラスを設定します。
	 *
	 * @param format フォーマットクラス
	 */
	public void setFormat(FieldFormat format) {
		this.format = format;
	}

	/**
	 * グループレベルを返します。
	 *
	 * @return グループレベル
	 */
	public int getGroupLevel() {
		return groupLevel;
	}

	/**
	 * グループレベルを設定します。
	 *
	 * @param groupLevel グループレベル
	 */
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	/**
	 * イメージデータを返します。
	 *
	 * @return イメージデータ
	 */
	public PirkaImage getImage() {
		return image;
	}

	/**
	 * イメージデータを設定します。
	 *
	 * @param image イメージデータ
	 */
	public void setImage(PirkaImage image) {
		this.image = image;
	}

	/**
	 * 本当のフィールド名を返します。
	 *
	 * @return 本当のフィールド名
	 */
	public String getOfficialFieldName() {
		return officialFieldName;
	}

	/**
	 * 本当のフィールド名を設定します。
	 *
	 * @param officialFieldName 本当のフィールド名
	 */
	public void setOfficialFieldName(String officialFieldName) {
		// Only officialFieldName changes; name, baseName and suffixName keep the values split out
		// in the constructor.
		this.officialFieldName = officialFieldName;
	}

	/**
	 * HTML要素のオプション属性を返します。
	 *
	 * @return HTML要素のオプション属性
	 */
	public Map<String, String> getOptionMap() {
		// Returns the live map, not a copy; edits made by the caller change this object's
		// attributes.
		return optionMap;
	}

	/**
	 * HTML要素のオプション属性を設定します。
	 *
	 * @param optionMap HTML要素のオプション属性
	 */
	public void setOptionMap(Map<String, String> optionMap) {
		// Stores the given map itself, which need not be a TreeMap; clone still copies its entries
		// into a new TreeMap.
		this.optionMap = optionMap;
	}

	/**
	 * 選択リストを返します。
	 *
	 * @return 選択リスト
	 */
	public SelectList getSelectList() {
		return selectList;
	}

	/**
	 * 選択リストを設定します。
	 *
	 * @param selectList 選択リスト
	 */
	public void setSelectList(SelectList selectList) {
		this.selectList = selectList;
	}

	/**
	 * 名前に付加するかどうかのフラグを返します。
	 *
	 * @return 名前に付加するかどうかのフラグ
	 */
	public boolean isSuffix() {
		return suffix;
	}

	/**
	 * 名前に付加するかどうかのフラグを設定します。
	 *
	 * @param suffix 名前に付加するかどうかのフラグ
	 */
	public void setSuffix(boolean suffix) {
		this.suffix = suffix;
	}

	/**
	 * 送信前に対象が安全対策を行うポイントかどうかのフラグを返します。
	 *
	 * @return 送信前に対象が安全対策を行うポイントかどうかのフラグ
	 */
	public boolean isWebSafe() {
		return webSafe;
	}

	/**
	 * 送信前に対象が安全対策を行うポイントかどうかのフラグを設定します。
	 *
	 * @param webSafe 送信前に対象が安全対策を行うポイントかどうかのフラグ
	 */
	public void setWebSafe(boolean webSafe) {
		this.webSafe = webSafe;
	}

	/**
	 * タグのname要素の値を返します。
	 *
	 * @return タグのname要素の値
	 */
	public String getName() {
		return name;
	}

	/**
	 * タグ名を取得します。<br>
	 *
	 * @return タグ名
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * typeパラメータの値を取得します。<br>
	 *
	 * @return typeパラメータの値
	 */
	public String getTypeOption() {
		return typeOption;
	}

	/**
	 * 元々の値を取得します。<br>
	 *
	 * @return 元々の値
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * 元々の値を設定します。<br>
	 *
	 * @param defaultValue 元々の値
	 */
	public void setDefaultValue(Object defaultValue) {
		// Replaces the value taken from the value attribute; any object may be stored here, not
		// just a String.
		this.defaultValue = defaultValue;
	}

	/**
	 * タグ出力対象データの有効フラグを取得します。<br>
	 *
	 * @return タグ出力対象データの有効フラグ
	 */
	public boolean isTagEffective() {
		return this.tagEffective;
	}

	/**
	 * タグ出力対象データの有効フラグを設定します。<br>
	 *
	 * @param tagEffective タグ出力対象データの有効フラグ
	 */
	public void setTagEffective(boolean tagEffective) {
		this.tagEffective = tagEffective;
	}

	/**
	 * 終了タグを持つかどうかフラグを取得します。<br>
	 *
	 * @return 終了タグを持つかどうかフラグ
	 */
	public boolean isEndTagFlag() {
		// There is no setter, so this stays as passed to the constructor.
		return this.endTagFlag;
	}

	/**
	 * 変換名を取得します。<br>
	 *
	 * @return name要素の値のうち'$'より前の部分
	 */
	public String getBaseName() {
		return baseName;
	}

	/**
	 * ajax対象のスクリプトを返します。
	 *
	 * @return ajax対象のスクリプト
	 */
	public AjaxScript getAjaxScript() {
		return ajaxScript;
	}

	/**
	 * ajax対象のスクリプトを設定します。
	 *
	 * @param ajaxScript ajax対象のスクリプト
	 */
	public void setAjaxScript(AjaxScript ajaxScript) {
		this.ajaxScript = ajaxScript;
	}

	/**
	 * nameタグの名前に付加された部分を取得します。<br>
	 *
	 * @return name要素の値のうち'$'以降の部分
	 */
	public String getSuffixName() {
		return suffixName;
	}

	/**
	 * コントロールプロセサを返します。
	 *
	 * @return コントロールプロセサ
	 */
	public CtrlProcesser getCtrlProcesser() {
		return ctrlProcesser;
	}

	/**
	 * コントロールプロセサを設定します。
	 *
	 * @param ctrlProcesser コントロールプロセサ
	 */
	public void setCtrlProcesser(CtrlProcesser ctrlProcesser) {
		this.ctrlProcesser = ctrlProcesser;
	}
}

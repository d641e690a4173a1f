/*
 * Describes one input field, or one button, of a parameter screen as stored values: names,
 * description, type, logical length, default value, selectable choices and a multi-select flag.
 * Validation goes to an optional ParameterChecker and button clicks go to an optional
 * ClickListener; each does nothing when its delegate is null. The shorter field constructors chain
 * into the full one, filling length 0 and multi-select false where these are not given. The button
 * constructor sets the type to BUTTON and leaves the default value, checker and selectors null.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.util.HashMap;

import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

/**
 * シンプルパラメータアイテムクラス.
 */
public class ParameterSimpleItem implements ParameterItem {

  /**
   * シリアルバージョンUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * パラメータ項目名
   */
  private String name;

  /**
   * パラメータ項目日本語名
   */
  private String nameJp;

  /**
   * パラメータ項目の説明
   */
  private String message;

  /**
   * パラメータ項目のタイプ
   */
  private ParameterType parameterType;

  /**
   * パラメータ項目の論理長
   */
  private int length;

  /**
   * デフォルト値
   */
  private ParameterData DefaultValue;

  /**
   * パラメータチェッカー
   */
  private ParameterChecker checker;

  /**
   * 選択項目リスト
   */
  private Selecter[] selecter;

  /**
   * 選択リストが複数か？
   */
  private boolean multiSelectFlag;

  /**
   * ClickListener
   */
  private ClickListener clickListener;

  /**
   * コンストラクタ
   * 
   * @param name
   * @param nameJp
   * @param message
   * @param parameterType
   * @param length
   * @param DefaultValue
   * @param checker
   * @param multiSelectFlag
   * @param selecter
   */
  public ParameterSimpleItem(
      String name,
      String nameJp,
      String message,
      ParameterType parameterType,
      int length,
      ParameterData DefaultValue,
      ParameterChecker checker,
      boolean multiSelectFlag,
      Selecter... selecter) {

    this.name = name;
    this.nameJp = nameJp;
    this.message = message;
    this.parameterType = parameterType;
    this.length = length;
    this.DefaultValue = DefaultValue;
    this.checker = checker;
    // The varargs array is stored as given, so a call with no selectors stores an empty array, not
    // null.
    this.selecter = selecter;
    this.multiSelectFlag = multiSelectFlag;
    this.clickListener = null;
  }

  /**
   * コンストラクタ
   * 
   * @param name
   * @param nameJp
   * @param message
   * @param parameterType
   * @param length
   * @param DefaultValue
   * @param checker
   * @param selecter
   */
  public ParameterSimpleItem(
      String name,
      String nameJp,
      String message,
      ParameterType parameterType,
      int length,
      ParameterData DefaultValue,
      ParameterChecker checker,
      Selecter... selecter) {

    // Multi-select is off unless the caller uses the full constructor or calls setMultiSelect
    // later.
    this(name, nameJp, message, parameterType, length, DefaultValue, checker, false, selecter);
  }

  /**
   * コンストラクタ（論理長未設定）
   * 
   * @param name
   * @param nameJp
   * @param message
   * @param parameterType
   * @param DefaultValue
   * @param checker
   * @param selecter
   */
  public ParameterSimpleItem(
      String name,
      String nameJp,
      String message,
      ParameterType parameterType,
      ParameterData DefaultValue,
      ParameterChecker checker,
      Selecter... selecter) {

    // The logical length is left unset here and stored as 0.
    this(name, nameJp, message, parameterType, 0, DefaultValue, checker, false, selecter);

  }

  /**
   * コンストラクタ
   * 
   * @param name
   * @param nameJp
   * @param message
   * @param clickListener
   */
  public ParameterSimpleItem(
      String name,
      String nameJp,
      String message,
      ClickListener clickListener) {

    this.name = name;
    this.nameJp = nameJp;
    this.message = message;
    // A button takes no value, so it has no default, checker or selectors. multiSelectFlag keeps
    // its default of false, and getSelecter returns null for a button.
    this.parameterType = ParameterType.BUTTON;
    this.length = 0;
    this.DefaultValue = null;
    this.checker = null;
    this.selecter = null;
    this.clickListener = clickListener;
  }

  @Override
  public void check(String value) throws InterfaceException {
    // Without a checker, every value is accepted.
    if (checker != null) {
      checker.check(value);
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getNameJp() {
    return nameJp;
  }

  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public ParameterData getDefaultValue() {
    return DefaultValue;
  }
  
  public ParameterChecker getChecker() {
    return checker;
  }

  @Override
  public Selecter[] getSelecter() {
    return selecter;
  }

  @Override
  public ParameterType getParameterType() {
    return parameterType;
  }

  @Override
  public int getLength() {
    return length;
  }

  @Override
  public void clickButton(HashMap<String, ParameterItem> valueMap,
      HashMap<String, ParameterData> dataMap) throws InterfaceException {
    // Field items are built without a listener, so clicking them does nothing.
    if (clickListener != null) {
      clickListener.run(valueMap, dataMap);
    }
  }

  @Override
  public void setSelecter(Selecter[] selecter) {
    this.selecter = selecter;
  }

  @Override
  public Object clone() {
    try {
      // ParameterItem extends Cloneable, so Object.clone succeeds and the null branch is not
      // reached. The copy is shallow: it shares the selector array, default value, checker and
      // listener with the original.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public boolean isMultiSelect() {
    return multiSelectFlag;
  }

  public void setMultiSelect(boolean multiSelectFlag) {
    this.multiSelectFlag = multiSelectFlag;
  }

}

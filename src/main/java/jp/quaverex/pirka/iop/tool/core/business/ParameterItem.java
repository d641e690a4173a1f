package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;
import java.util.HashMap;

import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

/**
 * パラメータアイテムインターフェース.
 */
public interface ParameterItem extends Serializable, Cloneable {

  /**
   * 名前を取得する
   */
  public String getName();

  /**
   * 日本語名を取得する
   */
  public String getNameJp();

  /**
   * 入力項目の説明を取得する
   */
  public String getMessage();

  /**
   * 入力タイプを取得する
   */
  public ParameterType getParameterType();

  /**
   * 入力項目の論理長を取得する.
   * 
   * @return 入力項目の論理長
   */
  public int getLength();

  /**
   * デフォルト値を取得する.
   * 
   * @return デフォルト値
   */
  public ParameterData getDefaultValue();

  /**
   * 選択可能項目リストを取得する.
   * 
   * @return 選択可能項目リスト
   */
  public Selecter[] getSelecter();

  /**
   * 選択可能項目リストを設定する.
   * 
   * @param selecter 選択可能項目リスト
   */
  public void setSelecter(Selecter[] selecter);

  /**
   * 選択可能項目が複数の場合はtrue.
   * 
   * @return 選択可能項目が複数の場合はtrue
   */
  public boolean isMultiSelect();

  /**
   * 選択可能項目が複数の場合はtrueを設定する.
   * 
   * @param multiSelectFlag 選択可能項目が複数の場合はtrue
   */
  public void setMultiSelect(boolean multiSelectFlag);

  /**
   * 設定値のチェックを行う.
   * 
   * <p>
   * 不正の場合は、InterfaceExceptionを投げる
   * 
   * @param value
   * @throws InterfaceException
   */
  public void check(String value) throws InterfaceException;

  /**
   * ボタンが押下された場合に呼び出される.
   * 
   * @param valueMap 入力パラメータアイテムデータ
   * @param dataMap パラメータデータ
   * @throws InterfaceException
   */
  public void clickButton(HashMap<String, ParameterItem> valueMap,
      HashMap<String, ParameterData> dataMap)
      throws InterfaceException;

  /**
   * 自分のオブジェクトを複写する.
   * 
   * @return オブジェクト
   */
  public Object clone();

}

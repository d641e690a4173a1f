package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;

/**
 * プラグイン実装インターフェース.
 */
public interface Plugin extends Serializable {

  /**
   * プラグイン名を返す.
   * 
   * @return プラグイン名
   */
  public String getName();

  /**
   * プラグイン名日本語を返す.
   * 
   * @return プラグイン名日本語
   */
  public String getNameJp();

  /**
   * プラグイン説明を返す.
   * 
   * @return プラグイン説明
   */
  public String getComment();

  /**
   * パラメータコメントを返す.
   * 
   * @return パラメータコメント
   */
  public String getParameterComment();

  /**
   * パラメータの保存・読み込み機能を持つ場合はtrue
   * 
   * @return パラメータ保存・読み込み機能有無
   */
  public boolean useSaveAndLoadParameter();

  /**
   * パラメータアイテムリストを返す.
   * 
   * @return アイテムリスト
   */
  public ParameterItem[] getParameterItems();

  /**
   * パラメータの値が正しいかチェックする.
   * 
   * @param parameterDataMap パラメータデータマップ
   * @param interfaceProject インターフェースプロジェクト
   * @param messages 出力対象メッセージリスト
   * @throws InterfaceException
   */
  public void checkParameter(HashMap<String, ParameterData> parameterDataMap, InterfaceProject interfaceProject,
      List<String> messages) throws InterfaceException;

}

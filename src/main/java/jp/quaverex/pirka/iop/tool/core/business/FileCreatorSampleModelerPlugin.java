package jp.quaverex.pirka.iop.tool.core.business;

import java.util.HashMap;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;

/**
 * Plugin that holds per-interface attribute settings and builds a file image from parameters. In
 * the nested attribute maps, the TreeMap yields its Integer keys in ascending order.
 */
public interface FileCreatorSampleModelerPlugin
	extends Plugin
{
	String getAttributeComment();

	PluginType getPluginType();

	boolean canAttach();

	boolean canExecute();

	/**
	 * 設定可能項目の一覧を返します。
	 */
	AttributeItem[] getAttributeItems();

	/**
	 * 設定項目を取得します。
	 * 
	 * @param id 設定ID
	 * @return 設定が存在しない場合nullを返します。
	 */
	AttributeItem getAttributeItem(
		String id);

	/**
	 * 属性データをインターフェースとしてコントロールクラスに反映する前のチェック処理
	 * 
	 * @param interfaceDataId データID
	 * @param keyValueMap 属性データ
	 * @throws InterfaceException 変更のキャンセル例外
	 */
	void preCheckAttribute(
		int interfaceDataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> keyValueMap,
		InterfaceProject interfaceProject)
		throws InterfaceException;

	/**
	 * 属性データをインターフェースとしてコントロールクラスに反映後のチェック処理
	 * 
	 * @param interfaceDataId データID
	 * @param keyValueMap 属性データ
	 * @throws InterfaceException 変更のキャンセル例外
	 */
	void afterCheckAttribute(
		int interfaceDataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> keyValueMap,
		InterfaceProject interfaceProject)
		throws InterfaceException;

	/**
	 * 属性データ単位でのチェックと、属性データの変更処理
	 * 
	 * @param interfaceDataId データID
	 * @param dataId 属性データID
	 * @param keyValueMap 属性データ
	 * @throws InterfaceException 変更のキャンセル例外
	 */
	void checkAttribute(
		int interfaceDataId,
		int dataId,
		HashMap<String, AttributeData> keyValueMap,
		InterfaceProject interfaceProject)
		throws InterfaceException;

	/**
	 * 属性データに対する全てのチェックと、属性データの変更処理
	 * 
	 * @param interfaceDataId データID
	 * @param keyValueMap 属性データ
	 * @throws InterfaceException 変更のキャンセル例外
	 */
	void checkAttribute(
		int interfaceDataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> keyValueMap,
		InterfaceProject interfaceProject)
		throws InterfaceException;

	/**
	 * ファイル出力処理
	 */
	AttributeFileImage create(
		HashMap<String, ParameterData> parameterMap,
		InterfaceProject interfaceProject)
		throws InterfaceException;

	/**
	 * Whether this plugin offers the disabled-items attribute. SimplePlugin always returns false;
	 * TextCreatorSimplePlugin returns its constructor flag.
	 */
	boolean useDisableItemsAttribute();
}

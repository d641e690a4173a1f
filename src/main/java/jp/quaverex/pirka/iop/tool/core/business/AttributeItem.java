/*
 * Describes one configurable attribute: its names, message, type, length, default value and
 * selectable choices. It also carries a check hook that rejects a value by throwing
 * InterfaceException. isAlwaysDefaultValue tells callers whether the default replaces whatever
 * value was set.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;

import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

public interface AttributeItem
	extends Serializable
{
	public abstract String getName();

	public abstract String getNameJp();

	public abstract String getMessage();

	public abstract AttributeType getAttributeType();

	public abstract int getLength();

	public abstract AttributeData getDefaultValue();

	public abstract Selecter[] getSelecter();

	public abstract void check(
		String attributeValue,
		InterfaceDataItem interfaceDataItem)
		throws InterfaceException;

	/**
	 * 常にデフォルト値にするかの判定
	 *
	 * @return true:常にデフォルト値にする、false：設定値をそのまま使用する
	 */
	public abstract boolean isAlwaysDefaultValue();
}

/*
 * Contract for checking one string value against an interface data item; an implementation rejects
 * the value by throwing InterfaceException.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;

import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;

public interface AttributeChecker
	extends Serializable
{
	public abstract void check(
		String string,
		InterfaceDataItem item)
		throws InterfaceException;
}

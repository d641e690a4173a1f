/*
 * Attribute definition whose default value always replaces the set value. It reuses
 * AttributeSimpleItem's storage and its checker delegation unchanged. Only isAlwaysDefaultValue
 * differs.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

public class AttributeSimpleItemAlwaysDefaultValue
	extends AttributeSimpleItem
{
	public AttributeSimpleItemAlwaysDefaultValue(
		String name,
		String nameJp,
		String message,
		AttributeType type,
		AttributeData DefaultValue,
		AttributeChecker checker,
		Selecter... selecter)
	{
		// Omitting the length records 0, the same as in the parent's short constructor.
		this(name, nameJp, message, type, 0, DefaultValue, checker, selecter);
	}

	public AttributeSimpleItemAlwaysDefaultValue(
		String name,
		String nameJp,
		String message,
		AttributeType type,
		int length,
		AttributeData DefaultValue,
		AttributeChecker checker,
		Selecter... selecter)
	{
		super(name, nameJp, message, type, length, DefaultValue, checker, selecter);
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeSimpleItem#isAlwaysDefaultValue()
	 */
	@Override
	public boolean isAlwaysDefaultValue()
	{
		// Tells callers to ignore the set value and use getDefaultValue instead.
		return true;
	}
	
}

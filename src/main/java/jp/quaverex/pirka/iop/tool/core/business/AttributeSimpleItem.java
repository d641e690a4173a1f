/*
 * Plain, immutable-by-API holder for an attribute definition. Both constructors end in the full
 * one, which stores every argument as given. check delegates to an optional AttributeChecker.
 * isAlwaysDefaultValue is fixed to false here and flipped by
 * AttributeSimpleItemAlwaysDefaultValue.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.Selecter;

public class AttributeSimpleItem
	implements AttributeItem
{
	private static final long serialVersionUID = 1L;

	private String name;

	private String nameJp;

	private String message;

	private AttributeType type;

	private int length;

	private AttributeData DefaultValue;

	/**
	 * May be null, in which case check accepts every value without calling anything.
	 */
	private AttributeChecker checker;

	/**
	 * Filled from the varargs parameter, so it is an empty array when callers pass no selecters
	 * and null only when they pass null explicitly.
	 */
	private Selecter selecter[];

	/**
	 * Shorter form for items without a length; the length is recorded as 0.
	 */
	public AttributeSimpleItem(
		String name,
		String nameJp,
		String message,
		AttributeType type,
		AttributeData DefaultValue,
		AttributeChecker checker,
		Selecter... selecter)
	{
		this(name, nameJp, message, type, 0, DefaultValue, checker, selecter);
	}

	public AttributeSimpleItem(
		String name,
		String nameJp,
		String message,
		AttributeType type,
		int length,
		AttributeData DefaultValue,
		AttributeChecker checker,
		Selecter... selecter)
	{
		this.name = name;
		this.nameJp = nameJp;
		this.message = message;
		this.type = type;
		this.DefaultValue = DefaultValue;
		this.length = length;
		this.checker = checker;
		// The varargs array is kept by reference and getSelecter returns that same array, so
		// changing its elements changes this item.
		this.selecter = selecter;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#check(java.lang.String, jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem)
	 */
	@Override
	public void check(
		String value,
		InterfaceDataItem item)
		throws InterfaceException
	{
		// Without a checker there is no validation, so no value is ever rejected here.
		if (checker != null) {
			checker.check(value, item);
		}
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getSelecter()
	 */
	@Override
	public Selecter[] getSelecter()
	{
		return selecter;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getAttributeType()
	 */
	@Override
	public AttributeType getAttributeType()
	{
		return this.type;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getDefaultValue()
	 */
	@Override
	public AttributeData getDefaultValue()
	{
		return DefaultValue;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getMessage()
	 */
	@Override
	public String getMessage()
	{
		return this.message;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getName()
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getNameJp()
	 */
	@Override
	public String getNameJp()
	{
		return this.nameJp;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#getLength()
	 */
	@Override
	public int getLength()
	{
		return this.length;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.AttributeItem#isAlwaysDefaultValue()
	 */
	@Override
	public boolean isAlwaysDefaultValue()
	{
		// Callers use the set value as is; the subclass that returns true is the only override
		// shown.
		return false;
	}
}

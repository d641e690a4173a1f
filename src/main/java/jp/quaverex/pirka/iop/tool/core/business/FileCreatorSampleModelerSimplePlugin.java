/*
 * Base class for modeler plugins that stores the fixed plugin settings passed to its constructor.
 * It indexes the subclass's getAttributeItems result by item name so getAttributeItem can look one
 * up. Every check hook is a no-op that accepts any data, and useDisableItemsAttribute is false.
 * Subclasses still supply getAttributeItems, create, getAttributeComment and the remaining Plugin
 * members.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.util.HashMap;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;

public abstract class FileCreatorSampleModelerSimplePlugin
	implements FileCreatorSampleModelerPlugin
{
	protected String name;

	protected String nameJp;

	protected PluginType pluginType;

	protected boolean canAttachFlag;

	protected boolean canExecuteFlag;

	protected boolean useSaveAndLoadParameter;

	/**
	 * Built once in the constructor; later changes to what getAttributeItems returns are not
	 * reflected here.
	 */
	protected HashMap<String, AttributeItem> attributeItemMap;

	public FileCreatorSampleModelerSimplePlugin(
		String name,
		String nameJp,
		PluginType pluginType,
		boolean canAttachFlag,
		boolean canExecuteFlag,
		boolean useSaveAndLoadParameter)
	{
		super();
		this.name = name;
		this.nameJp = nameJp;
		this.pluginType = pluginType;
		this.canAttachFlag = canAttachFlag;
		this.canExecuteFlag = canExecuteFlag;
		this.useSaveAndLoadParameter = useSaveAndLoadParameter;

		// getAttributeItems is called here, during the superclass constructor and before any
		// subclass field initializers run. Its result must therefore not depend on subclass
		// instance state.
		attributeItemMap = new HashMap<String, AttributeItem>();
		// A null result leaves the map empty, so getAttributeItem then returns null for every id.
		if (this.getAttributeItems() != null) {
			for (AttributeItem aItem : this.getAttributeItems()) {
				// Items sharing a name overwrite one another; the one later in the array wins.
				attributeItemMap.put(aItem.getName(), aItem);
			}
		}
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.Plugin#getName()
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.Plugin#getNameJp()
	 */
	@Override
	public String getNameJp()
	{
		return nameJp;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#getPluginType()
	 */
	@Override
	public PluginType getPluginType()
	{
		return pluginType;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#canAttach()
	 */
	@Override
	public boolean canAttach()
	{
		return canAttachFlag;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#canExecute()
	 */
	@Override
	public boolean canExecute()
	{
		return canExecuteFlag;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.Plugin#useSaveAndLoadParameter()
	 */
	@Override
	public boolean useSaveAndLoadParameter()
	{
		return useSaveAndLoadParameter;
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#getAttributeItem(java.lang.String)
	 */
	@Override
	public AttributeItem getAttributeItem(
		String id)
	{
		// Returns null when no item has that name, matching the interface's contract.
		return attributeItemMap.get(id);
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#preCheckAttribute(int, java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject)
	 */
	@Override
	public void preCheckAttribute(
		int dataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
		InterfaceProject interfaceProject)
		throws InterfaceException
	{
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#afterCheckAttribute(int, java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject)
	 */
	@Override
	public void afterCheckAttribute(
		int interfaceDataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> keyValueMap,
		InterfaceProject interfaceProject)
		throws InterfaceException
	{
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#checkAttribute(int, int, java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject)
	 */
	@Override
	public void checkAttribute(
		int interfaceDataId,
		int dataId,
		HashMap<String, AttributeData> dataMap,
		InterfaceProject interfaceProject)
		throws InterfaceException
	{
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#checkAttribute(int, java.util.HashMap, jp.quaverex.pirka.iop.tool.core.business.InterfaceProject)
	 */
	@Override
	public void checkAttribute(
		int dataId,
		HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
		InterfaceProject interfaceProject)
		throws InterfaceException
	{
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#useDisableItemsAttribute()
	 */
	@Override
	public boolean useDisableItemsAttribute()
	{
		// Subclasses that need the disable-items attribute must override this.
		return false;
	}
}

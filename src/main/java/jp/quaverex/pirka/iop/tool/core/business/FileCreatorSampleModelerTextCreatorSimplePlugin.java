/*
 * Base class for modeler plugins that build text output through TextCreator. It stores the same
 * plugin settings and name-indexed attribute items as the simple plugin base, and its check hooks
 * are no-ops. It adds byte helpers for output. out writes lines as CRLF-terminated encoded text,
 * and createZipImage packs named byte arrays into one in-memory zip. getResourceFile loads a
 * classpath resource either raw or re-encoded from one charset to another.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.tools.text.TextCreator;

public abstract class FileCreatorSampleModelerTextCreatorSimplePlugin
	extends TextCreator
	implements FileCreatorSampleModelerPlugin
{
	/**
	 * Encoding used by the two-argument out when the caller names none.
	 */
	private static final String FILE_CHAR_SET = "MS932";

	/**
	 * Written after every line, including the last, so each line ends in CR LF whatever the
	 * platform's line separator is.
	 */
	private static final byte CRLF[] = new byte[] { 0x0D, 0x0A };

	protected String name;

	protected String nameJp;

	protected PluginType pluginType;

	protected boolean canAttachFlag;

	protected boolean canExecuteFlag;

	protected boolean useSaveAndLoadParameter;

	/**
	 * Package-private, unlike the other settings, so subclasses outside this package see it only
	 * through useDisableItemsAttribute.
	 */
	boolean useDisableItemsAttribute;

	protected HashMap<String, AttributeItem> attributeItemMap;

	public FileCreatorSampleModelerTextCreatorSimplePlugin(
		String name,
		String nameJp,
		PluginType pluginType,
		boolean canAttachFlag,
		boolean canExecuteFlag,
		boolean useSaveAndLoadParameter)
		throws InterfaceException
	{
		// Keeps the older six-flag signature working, with the disable-items attribute off.
		this(name, nameJp, pluginType, canAttachFlag, canExecuteFlag, useSaveAndLoadParameter, false);
	}

	public FileCreatorSampleModelerTextCreatorSimplePlugin(
		String name,
		String nameJp,
		PluginType pluginType,
		boolean canAttachFlag,
		boolean canExecuteFlag,
		boolean useSaveAndLoadParameter,
		boolean useDisableItemsAttribute)
		throws InterfaceException
	{
		// TextCreator's constructor runs first, before any field here is assigned.
		super();
		this.name = name;
		this.nameJp = nameJp;
		this.pluginType = pluginType;
		this.canAttachFlag = canAttachFlag;
		this.canExecuteFlag = canExecuteFlag;
		this.useSaveAndLoadParameter = useSaveAndLoadParameter;
		this.useDisableItemsAttribute = useDisableItemsAttribute;

		// As in the simple base class, getAttributeItems runs inside the constructor, before
		// subclass fields are initialized, so it must not rely on them. A null result leaves the
		// map empty, and duplicate names keep the later item.
		attributeItemMap = new HashMap<String, AttributeItem>();
		if (this.getAttributeItems() != null) {
			for (AttributeItem aItem : this.getAttributeItems()) {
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

	/**
	 * Encodes each line with the default charset, so the lines "a" and "b" become the six bytes a,
	 * CR, LF, b, CR, LF.
	 */
	protected void out(
		ByteArrayOutputStream baos,
		List<String> lineList)
		throws UnsupportedEncodingException,
		IOException
	{
		this.out(baos, lineList, FILE_CHAR_SET);
	}

	protected void out(
		ByteArrayOutputStream baos,
		List<String> lineList,
		String charSet)
		throws UnsupportedEncodingException,
		IOException
	{
		// An empty list writes nothing. An unknown charset name fails with
		// UnsupportedEncodingException on the first line, leaving nothing written for that call.
		for (String line : lineList) {
			baos.write(line.getBytes(charSet));
			baos.write(CRLF);
		}
	}

	/**
	 * Produces the bytes of a zip archive with one entry per map key, named by the key and holding
	 * that key's bytes. An empty map yields an archive with no entries. Entry order follows
	 * HashMap iteration and so is not the insertion order.
	 */
	public byte[] createZipImage(
		HashMap<String, byte[]> fileMap)
		throws IOException
	{
		ByteArrayOutputStream baos = null;
		ZipOutputStream zipOutStream = null;

		try {
			baos = new ByteArrayOutputStream();
			zipOutStream = new ZipOutputStream(baos);

			for (String fileName : fileMap.keySet()) {
				ZipEntry entry = null;
				try {
					entry = new ZipEntry(fileName);
					zipOutStream.putNextEntry(entry);

					zipOutStream.write(fileMap.get(fileName));
				}
				finally {
					// Closing the entry in finally ends it even when the write fails, before the
					// exception moves on.
					zipOutStream.closeEntry();
				}
			}

			// finish writes the archive's central directory; without it the bytes would not form a
			// readable zip.
			zipOutStream.finish();
		}
		finally {
			if (zipOutStream != null) {
				zipOutStream.close();
			}
		}

		// The archive bytes are read only after the stream is closed in the finally block above,
		// so the buffer is complete.
		return baos.toByteArray();
	}

	/* （非 Javadoc）
	 * @see jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerPlugin#useDisableItemsAttribute()
	 */
	@Override
	public boolean useDisableItemsAttribute()
	{
		return useDisableItemsAttribute;
	}

	/**
	 * Returns a classpath resource's raw bytes. getClass() is the concrete subclass, so a name
	 * without a leading slash is resolved against that subclass's package rather than this one.
	 */
	public byte[] getResourceFile(
		String resourceName)
		throws IOException
	{
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		byte[] buff = new byte[2048];

		try {
			baos = new ByteArrayOutputStream();
			try {
				is = getClass().getResourceAsStream(resourceName);
				if (is == null) {
					// A missing resource is reported with the name appended, not as an empty
					// result.
					throw new IOException("リソースファイルが存在しません" + resourceName);
				}

				while (true) {
					// Copies up to 2048 bytes per read until read returns -1 at the end of the
					// stream.
					int len = is.read(buff);
					if (len <= 0) {
						break;
					}

					baos.write(buff, 0, len);
				}
				baos.flush();

				// The array is taken before the finally blocks close the streams; closing a
				// ByteArrayOutputStream does not clear its contents.
				return baos.toByteArray();
			}
			finally {
				if (is != null) {
					is.close();
				}
			}
		}
		finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	/**
	 * Returns a resource's text decoded with inCharSetName and re-encoded with outCharSetName. An
	 * unknown name for either fails with UnsupportedEncodingException, which is an IOException.
	 */
	public byte[] getResourceFile(
		String resourceName,
		String inCharSetName,
		String outCharSetName)
		throws IOException
	{
		InputStreamReader isr = null;
		ByteArrayOutputStream baos = null;
		OutputStreamWriter osw = null;
		char[] buff = new char[2048];

		try {
			baos = new ByteArrayOutputStream();
			osw = new OutputStreamWriter(baos, outCharSetName);
			try {
				InputStream is = getClass().getResourceAsStream(resourceName);
				if (is == null) {
					throw new IOException("リソースファイルが存在しません" + resourceName);
				}

				isr = new InputStreamReader(is, inCharSetName);

				while (true) {
					// Copies up to 2048 chars per read until read returns -1.
					int len = isr.read(buff);
					if (len <= 0) {
						break;
					}

					osw.write(buff, 0, len);
				}
				// The writer buffers encoded bytes, so it must be flushed before the buffer is
				// read or the tail of the text would be missing.
				osw.flush();

				return baos.toByteArray();
			}
			finally {
				if (isr != null) {
					isr.close();
				}
			}
		}
		finally {
			if (osw != null) {
				osw.close();
			}
		}
	}
}

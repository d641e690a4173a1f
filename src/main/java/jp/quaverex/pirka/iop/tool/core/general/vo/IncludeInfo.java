/*
 * Holds three ints: an include id, an include data id and a sequence number. toXml writes them as
 * child elements of a given node, and fromXml reads the same element names back through the
 * constructor, so the names in the two methods must match. clone copies every field, and since all
 * fields are primitive ints the copy is fully independent.
 */
package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

public class IncludeInfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 4907448763390589276L;

	private int includeId;

	private int includeDataId;

	private int seqNo;

	public IncludeInfo(int includeId, int includeDataId, int seqNo) {
		this.includeId = includeId;
		this.includeDataId = includeDataId;
		this.seqNo = seqNo;
	}

	/**
	 * Prints the three fields as name=value pairs, for example "includeId=1, includeDataId=2,
	 * seqNo=3".
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("includeId=");
		sb.append(includeId);
		sb.append(", ");
		sb.append("includeDataId=");
		sb.append(includeDataId);
		sb.append(", ");
		sb.append("seqNo=");
		sb.append(seqNo);

		return sb.toString();
	}

	/**
	 * Adds one child per field under baseNode and leaves baseNode's other children alone.
	 */
	public void toXml(XmlCreatorNode baseNode) {

		// ・includeId: int
		baseNode.appendChild(new XmlCreatorNode("includeId", includeId));

		// ・includeDataId: int
		baseNode.appendChild(new XmlCreatorNode("includeDataId", includeDataId));

		// ・seqNo: int
		baseNode.appendChild(new XmlCreatorNode("seqNo", seqNo));

	}

	/**
	 * Any exception from reading one of the three values passes to the caller, because no field
	 * has a default here.
	 */
	public static IncludeInfo fromXml(XmlParserData xml)
			throws NumberFormatException, InterfaceException {

		IncludeInfo obj = new IncludeInfo(xml.getInt("includeId"), xml
				.getInt("includeDataId"), xml.getInt("seqNo"));

		return obj;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// CloneNotSupportedExceptionが発生しないため、nullを返却してエラーを回避する
			return null;
		}
	}

	public int getIncludeId() {
		return includeId;
	}

	public int getIncludeDataId() {
		return includeDataId;
	}

	public int getSeqNo() {
		return seqNo;
	}

}

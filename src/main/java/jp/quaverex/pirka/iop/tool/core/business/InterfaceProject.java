/*
 * Holds one project's name, Japanese name, comment and changed flag, plus an interface data
 * manager and a parameter data manager, and converts the whole set to and from UTF-8 XML. Writing
 * goes through toXmlByteArray, then toXml(), then toXml(XmlCreatorNode), which writes the three
 * text fields and then lets each manager append its own subtree under the same InterfaceProject
 * element. Reading reverses this: fromXml(byte[]) parses the bytes and hands the result to
 * fromXml(XmlParserData), which builds the project and asks each manager to read its part. clone
 * copies the fields and asks each manager for its own copy.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;

import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreator;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParser;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

/**
 * インターフェースプロジェクト
 */
public class InterfaceProject implements Cloneable, Serializable {

  private static final long serialVersionUID = 175960083072625865L;

  private String name;

  private String nameJp;

  private String comment;

  /**
   * Not written to the XML and not copied by clone, so a loaded or cloned project starts with
   * false.
   */
  private boolean changed;

  InterfaceDataManager interfaceDataManager;

  ParameterDataManager parameterDataManager;

  /**
   * Used by clone, which assigns every field itself; the managers stay null until clone sets them.
   */
  private InterfaceProject() {
  }

  public InterfaceProject(String name, String nameJp, String comment) {
    this.name = name;
    this.nameJp = nameJp;
    this.comment = comment;
    // A new project starts with empty managers; fromXml then replaces both with the parsed ones.
    interfaceDataManager = new InterfaceDataManager();
    parameterDataManager = new ParameterDataManager();
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("name=");
    sb.append(name);
    sb.append(", ");
    sb.append("nameJp=");
    sb.append(nameJp);
    sb.append(", ");
    sb.append("comment=");
    sb.append(comment);
    sb.append(", ");
    sb.append("interfaceDataManager=【");
    // Only the interface data manager appears here; the parameter data manager is left out of this
    // text and of sysout.
    sb.append(interfaceDataManager.toString());
    sb.append("】");
    return sb.toString();
  }

  public void sysout() {
    System.out.print("name=");
    System.out.println(name);
    System.out.print("nameJp=");
    System.out.println(nameJp);
    System.out.print("comment=");
    System.out.println(comment);
    System.out.println("--------------------------------------------------");
    System.out.println("interfaceDataManager=");
    interfaceDataManager.sysout();
  }

  /**
   * バイト変換
   *
   * @return byteArray
   * @throws InterfaceException
   */
  public byte[] toXmlByteArray() throws InterfaceException {
    try {
      // Any failure, including an unsupported encoding, is rethrown as InterfaceException with the
      // cause attached.
      return toXml().getBytes("UTF-8");
    } catch (Exception e) {
      throw new InterfaceException("プロジェクトファイルが作成できません", e);
    }
  }

  public String toXml() {
    XmlCreator xml = new XmlCreator();
    toXml(xml);
    return xml.toString();
  }

  public void toXml(XmlCreatorNode baseNode) {

    // InterfaceProject
    XmlCreatorNode interfaceProjectNode = new XmlCreatorNode("InterfaceProject");
    baseNode.appendChild(interfaceProjectNode);

    // name
    interfaceProjectNode.appendChild(new XmlCreatorNode("name", name));

    // nameJp
    interfaceProjectNode.appendChild(new XmlCreatorNode("nameJp", nameJp));

    // comment
    interfaceProjectNode.appendChild(new XmlCreatorNode("comment", comment));

    // interfaceDataManager
    interfaceDataManager.toXml(interfaceProjectNode);

    // parameterDataManager
    parameterDataManager.toXml(interfaceProjectNode);

  }

  public static InterfaceProject fromXml(byte[] buf) throws InterfaceException {
    try {
      // The catch covers the whole body, so an InterfaceException thrown while building the object
      // is also rewrapped with the parse-failure message.
      String xmlString = new String(buf, "UTF-8");
      XmlParser xmlParser = new XmlParser();
      return fromXml(xmlParser.parse(xmlString));
    } catch (Exception e) {
      // xmlファイルが解析できません
      throw new InterfaceException("XMLファイルが解析できません", e);
    }
  }

  public static InterfaceProject fromXml(XmlParserData xml) throws InterfaceException {

    // The argument is the parent node; this steps into its InterfaceProject child, the element
    // that toXml(XmlCreatorNode) appends under its base node.
    xml = xml.getXmlParserData("InterfaceProject");

    InterfaceProject obj =
        new InterfaceProject(xml.getString("name"), xml.getString("nameJp"),
            xml.getString("comment"));

    // Both managers read from the same InterfaceProject node, and each looks up its own child
    // element there.
    obj.interfaceDataManager = InterfaceDataManager.fromXml(xml);
    obj.parameterDataManager = ParameterDataManager.fromXml(xml);

    return obj;
  }

  @Override
  public Object clone() {
    InterfaceProject cloneObj = new InterfaceProject();
    // Strings are immutable, so sharing them is enough; only the managers need their own copies.
    cloneObj.name = this.name;
    cloneObj.nameJp = this.nameJp;
    cloneObj.comment = this.comment;
    cloneObj.interfaceDataManager = (InterfaceDataManager) this.interfaceDataManager.clone();
    cloneObj.parameterDataManager = (ParameterDataManager) this.parameterDataManager.clone();
    return cloneObj;
  }

  public String getName() {
    return name;
  }

  public String getNameJp() {
    return nameJp;
  }

  public String getComment() {
    return comment;
  }

  public boolean isChanged() {
    return changed;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameJp(String nameJp) {
    this.nameJp = nameJp;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
  }

  public InterfaceDataManager getInterfaceDataManager() {
    return interfaceDataManager;
  }

  public ParameterDataManager getParameterDataManager() {
    return parameterDataManager;
  }

}

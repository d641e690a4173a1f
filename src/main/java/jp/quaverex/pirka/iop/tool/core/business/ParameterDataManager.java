/*
 * Stores parameter files as a three-level map: plugin name to parameter file name to item key to
 * ParameterData. It also serializes this map to and from nested XML entries. Callers read and
 * write whole files through getParameterDataMap and setParameterDataMap, and each of these copies
 * the innermost map, so the caller's map and the stored one can change independently. toXml and
 * fromXml walk the three levels with one helper per level, and clone rebuilds the outer two levels
 * while sharing the innermost maps.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlCreatorNode;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParser;
import jp.quaverex.pirka.iop.tool.core.tools.xml.XmlParserData;

/**
 * パラメータファイルデータ管理クラス.
 */
public class ParameterDataManager implements Cloneable, Serializable {

  /**
   * シリアルバージョンUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The outer map has no defined order. The file-name level is a LinkedHashMap, so file names keep
   * the order in which they were first stored, and both getParameterFileListString and the XML
   * output follow that order.
   */
  private HashMap<String, LinkedHashMap<String, HashMap<String, ParameterData>>> parameterMap =
      new HashMap<String, LinkedHashMap<String, HashMap<String, ParameterData>>>();

  /**
   * Starts with an empty map; fromXml and clone fill it directly.
   */
  protected ParameterDataManager() {
  }

  /**
   * パラメータファイルのリストを返す.
   * 
   * @param pluginName プラグイン名
   * @return パラメータ名リスト
   */
  public String[] getParameterFileListString(String pluginName) {
    LinkedHashMap<String, HashMap<String, ParameterData>> paramaterNameMap = parameterMap.get(pluginName);
    // An unknown plugin yields an empty array rather than null.
    if (paramaterNameMap == null) {
      return new String[0];
    }
    return paramaterNameMap.keySet().toArray(new String[0]);
  }

  /**
   * パラメータファイルを取得する.
   * 
   * @param pluginName
   * @param parameterName
   * 
   * @return パラメータデータ
   */
  public HashMap<String, ParameterData> getParameterDataMap(String pluginName, String parameterName) {
    // The result is always a fresh map, and it is empty when the plugin or file is unknown.
    // Callers can change it without touching stored data, though the ParameterData values are the
    // same objects.
    HashMap<String, ParameterData> returnMap = new HashMap<String, ParameterData>();
    // プラグインに存在するか？
    LinkedHashMap<String, HashMap<String, ParameterData>> paramaterNameMap = parameterMap.get(pluginName);
    if (paramaterNameMap != null) {
      HashMap<String, ParameterData> map = paramaterNameMap.get(parameterName);
      if (map != null) {
        for (String key : map.keySet()) {
          returnMap.put(key, map.get(key));
        }
        return returnMap;
      }
    }
    return returnMap;
  }

  /**
   * パラメータファイルを設定する.
   * 
   * @param pluginName 配置対象のプラグイン
   * @param parameterName ファイル名
   * @param parameterDataMap パラメータデータ
   */
  public void setParameterDataMap(String pluginName, String parameterName,
      HashMap<String, ParameterData> parameterDataMap) {

    // プラグインに存在しなければ追加
    LinkedHashMap<String, HashMap<String, ParameterData>> paramaterNameMap = parameterMap.get(pluginName);
    // The plugin entry is created on first use, so callers can store a file without registering
    // the plugin first.
    if (paramaterNameMap == null) {
      paramaterNameMap = new LinkedHashMap<String, HashMap<String, ParameterData>>();
      parameterMap.put(pluginName, paramaterNameMap);
    }

    // コピーしたマップを設定
    HashMap<String, ParameterData> storeMap = new HashMap<String, ParameterData>();
    for (String key : parameterDataMap.keySet()) {
      String value = "";
      ParameterData paramData = parameterDataMap.get(key);
      storeMap.put(key, paramData);
    }
    // Storing under an existing file name replaces its map but keeps its original position,
    // because LinkedHashMap.put on an existing key does not reorder.
    paramaterNameMap.put(parameterName, storeMap);
  }

  /**
   * パラメータファイルを削除する
   * 
   * @param pluginName プラグイン
   * @param parameterName パラメータ名
   */
  public void removeParameterDataMap(String pluginName, String parameterName) {

    // プラグインに存在するか？
    LinkedHashMap<String, HashMap<String, ParameterData>> paramaterNameMap = parameterMap.get(pluginName);
    // Removing from an unknown plugin does nothing; a plugin entry left with no files is kept.
    if (paramaterNameMap == null) {
      return;
    }

    paramaterNameMap.remove(parameterName);
  }

  public void toXml(XmlCreatorNode baseNode) {

    // parameterDataManagerNode
    XmlCreatorNode parameterDataManagerNode = new XmlCreatorNode("parameterDataManager");
    baseNode.appendChild(parameterDataManagerNode);

    // parameterMapNode
    XmlCreatorNode parameterMapNode = new XmlCreatorNode("parameterMap");
    parameterDataManagerNode.appendChild(parameterMapNode);

    // Produces parameterDataManager/parameterMap/entry(key, value/parameterFileMap/entry(key,
    // value/parameterDataMap/entry(key, value, image))). This is the same path that fromXml,
    // fromXml2 and fromXml3 read back.
    for (String key : parameterMap.keySet()) {

      // parameterMapNode/entryNode
      XmlCreatorNode entryNode = new XmlCreatorNode("entry");
      parameterMapNode.appendChild(entryNode);

      // parameterMapNode/entryNode/key
      entryNode.appendChild(new XmlCreatorNode("key", key));

      LinkedHashMap<String, HashMap<String, ParameterData>> parameterFileMap = parameterMap.get(key);

      // parameterMapNode/entryNode/value
      XmlCreatorNode valueNode = new XmlCreatorNode("value");
      entryNode.appendChild(valueNode);

      toXml(valueNode, parameterFileMap);
    }
  }

  private void toXml(XmlCreatorNode baseNode,
      LinkedHashMap<String, HashMap<String, ParameterData>> parameterFileMap) {

    // parameterFileMapNode
    XmlCreatorNode parameterFileMapNode = new XmlCreatorNode("parameterFileMap");
    baseNode.appendChild(parameterFileMapNode);

    for (String key : parameterFileMap.keySet()) {

      // parameterFileMapNode/entryNode
      XmlCreatorNode entryNode = new XmlCreatorNode("entry");
      parameterFileMapNode.appendChild(entryNode);

      // parameterFileMapNode/entryNode/key
      entryNode.appendChild(new XmlCreatorNode("key", key));

      HashMap<String, ParameterData> parameterDataMap = parameterFileMap.get(key);

      // parameterFileMapNode/entryNode/value
      XmlCreatorNode valueNode = new XmlCreatorNode("value");
      entryNode.appendChild(valueNode);

      toXml(valueNode, parameterDataMap);
    }
  }

  private void toXml(XmlCreatorNode baseNode,
      HashMap<String, ParameterData> parameterDataMap) {

    // parameterDataMapNode
    XmlCreatorNode parameterDataMapNode = new XmlCreatorNode("parameterDataMap");
    baseNode.appendChild(parameterDataMapNode);

    for (String key : parameterDataMap.keySet()) {

      // parameterDataMapNode/entryNode
      XmlCreatorNode entryNode = new XmlCreatorNode("entry");
      parameterDataMapNode.appendChild(entryNode);

      // parameterDataMapNode/entryNode/key
      entryNode.appendChild(new XmlCreatorNode("key", key));

      ParameterData parameterData = parameterDataMap.get(key);

      // parameterDataMapNode/entryNode/value
      XmlCreatorNode valueNode = new XmlCreatorNode("value", parameterData.getValue());
      entryNode.appendChild(valueNode);

      if (parameterData.getFileImage() != null) {
        // Base64エンコードする
        Base64.Encoder encoder = Base64.getEncoder();

        // parameterDataMapNode/entryNode/image
        XmlCreatorNode imageNode = new XmlCreatorNode("image", encoder.encodeToString(parameterData.getFileImage()));
        entryNode.appendChild(imageNode);
      } else {
        // parameterDataMapNode/entryNode/image
        XmlCreatorNode imageNode = new XmlCreatorNode("image", "");
        entryNode.appendChild(imageNode);
      }
    }
  }

  public static ParameterDataManager fromXml(XmlParserData xml) throws InterfaceException {

    ParameterDataManager obj = new ParameterDataManager();

    xml = xml.getXmlParserData("parameterDataManager");

    // Entries are read by index, starting at zero, until the first index with no matching element,
    // so an empty parameterMap gives an empty manager.
    int index = 0;
    XmlParserData parameterMapXml = xml.getXmlParserData("parameterMap");
    while (true) {
      String entry = XmlParser.createKey("entry/*", index++);
      if (parameterMapXml.isExists(entry) == false) {
        break;
      }
      XmlParserData entryXml = parameterMapXml.getXmlParserData(entry);
      // If a plugin key appears twice, the later entry overwrites the earlier one.
      obj.parameterMap.put(entryXml.getString("key"),
          fromXml2(entryXml.getXmlParserData("value")));
    }

    return obj;
  }

  private static LinkedHashMap<String, HashMap<String, ParameterData>> fromXml2(XmlParserData xml)
      throws InterfaceException {

    LinkedHashMap<String, HashMap<String, ParameterData>> obj =
        new LinkedHashMap<String, HashMap<String, ParameterData>>();

    int index = 0;
    XmlParserData parameterFileMapXml = xml.getXmlParserData("parameterFileMap");
    while (true) {
      String entry = XmlParser.createKey("entry/*", index++);
      if (parameterFileMapXml.isExists(entry) == false) {
        break;
      }
      XmlParserData entryXml = parameterFileMapXml.getXmlParserData(entry);
      obj.put(entryXml.getString("key"),
          fromXml3(entryXml.getXmlParserData("value")));
    }
    return obj;
  }

  private static HashMap<String, ParameterData> fromXml3(XmlParserData xml)
      throws InterfaceException {

    HashMap<String, ParameterData> obj = new HashMap<String, ParameterData>();

    int index = 0;
    XmlParserData parameterDataMapXml = xml.getXmlParserData("parameterDataMap");
    while (true) {
      String entry = XmlParser.createKey("entry/*", index++);
      if (parameterDataMapXml.isExists(entry) == false) {
        break;
      }
      XmlParserData entryXml = parameterDataMapXml.getXmlParserData(entry);

      ParameterData parameterData = null;
      String value = entryXml.getString("value");
      // Any exception in this block, such as malformed Base64, falls back to a ParameterData that
      // holds only the value. One bad image therefore drops only that image and does not stop the
      // load.
      try {
        // Base64デコードする
        String imageStr = entryXml.getString("image");
        // An empty image element means the parameter had no file image.
        if (imageStr.length() <= 0) {
          parameterData = new ParameterData(value);
        } else {
          Base64.Decoder decoder = Base64.getMimeDecoder();
          byte[] fileImage = decoder.decode(entryXml.getString("image"));
          parameterData = new ParameterData(value, fileImage);
        }
      } catch (Exception e) {
        // Base64からの変換に失敗したときは、パラメータファイルは取り込まない
        parameterData = new ParameterData(value);
      }
      obj.put(entryXml.getString("key"), parameterData);
    }
    return obj;
  }

  @Override
  public Object clone() {
    ParameterDataManager cloneObj = new ParameterDataManager();
    for (String key : this.parameterMap.keySet()) {
      // Each plugin's file map is rebuilt by clone2, so adding or removing files on the clone
      // leaves the original unchanged.
      cloneObj.parameterMap.put(key, clone2(this.parameterMap.get(key)));
    }
    return cloneObj;
  }

  public LinkedHashMap<String, HashMap<String, ParameterData>> clone2(
      LinkedHashMap<String, HashMap<String, ParameterData>> map) {
    LinkedHashMap<String, HashMap<String, ParameterData>> cloneObj =
        new LinkedHashMap<String, HashMap<String, ParameterData>>();
    for (String key : map.keySet()) {
      // The innermost item maps are shared with the original. This class never edits a stored item
      // map; it only replaces one in setParameterDataMap or removes it, so the sharing does not
      // leak changes between copies.
      cloneObj.put(key, map.get(key));
    }
    return cloneObj;
  }

}

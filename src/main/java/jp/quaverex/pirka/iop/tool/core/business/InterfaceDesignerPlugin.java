/*
 * Plugin that produces an interface definition document from the parameter values and the project.
 * It returns null on success or possibly an error message.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.util.HashMap;

import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;

public interface InterfaceDesignerPlugin
	extends Plugin
{
	/**
	 * インターフェース定義書を作成する
	 * 
	 * @return 成功時にはnull, エラーメッセージを返す場合もある。
	 */
	String createInterfaceDesign(
		HashMap<String, ParameterData> parameterMap,
		InterfaceProject interfaceProject)
		throws InterfaceException;

}

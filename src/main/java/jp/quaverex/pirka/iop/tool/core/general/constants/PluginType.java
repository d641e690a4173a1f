package jp.quaverex.pirka.iop.tool.core.general.constants;

/**
 * プラグインの種別.<br>
 */
public enum PluginType {
	/** ファイル出力 */
	FILE_CREATOR,
	/** サンプル出力 */
	SAMPLE_MODELER
}

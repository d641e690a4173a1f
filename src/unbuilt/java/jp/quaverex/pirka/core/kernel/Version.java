package jp.quaverex.pirka.core.kernel;

import java.io.Serializable;

/**
 * Pirkaのバージョンを保持します。<br>
 */
public class Version implements Serializable{
	/** Version */
	public static final String version = "1.00";
}

/*
 * Holds the version string that the mockup include tool prints at startup.
 */
package jp.quaverex.pirka.core.kernel;

import java.io.Serializable;

public class Version implements Serializable{
	/** バージョン */
	public static final String version = "1.07b";
}

/*
 * Holds three strings for one sample entry: a file name, a resource file name and an explanatory
 * text. The constructor sets all three and each has its own setter. It is Serializable, so
 * instances can be written with Java serialization.
 */
package jp.quaverex.pirka.sample;

import java.io.Serializable;

public class SourceData implements Serializable {

	private String fileName;

	private String resourceFileName;

	private String explanatory;

	public SourceData(String fileName, String resourceFileName, String explanatory) {
		this.fileName = fileName;
		this.resourceFileName = resourceFileName;
		this.explanatory = explanatory;
	}

	public String getExplanatory() {
		return explanatory;
	}

	public void setExplanatory(String explanatory) {
		this.explanatory = explanatory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getResourceFileName() {
		return resourceFileName;
	}

	public void setResourceFileName(String resourceFileName) {
		this.resourceFileName = resourceFileName;
	}

}

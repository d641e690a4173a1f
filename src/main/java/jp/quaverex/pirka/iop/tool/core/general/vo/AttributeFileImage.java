/*
 * Holds a file name together with that file's raw bytes as one serializable value. The constructor
 * and setter keep the given array itself, and the getter returns it, so a change made through one
 * reference shows through the other.
 */
package jp.quaverex.pirka.iop.tool.core.general.vo;

import java.io.Serializable;

public class AttributeFileImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileNmae;

	private byte[] fileImage;

	public AttributeFileImage(String fileNmae, byte[] fileImage) {
		this.fileNmae = fileNmae;
		this.fileImage = fileImage;
	}

	public String getFileNmae() {
		return fileNmae;
	}

	public byte[] getFileImage() {
		return fileImage;
	}

	public void setFileNmae(String fileNmae) {
		this.fileNmae = fileNmae;
	}

	public void setFileImage(byte[] fileImage) {
		this.fileImage = fileImage;
	}

}

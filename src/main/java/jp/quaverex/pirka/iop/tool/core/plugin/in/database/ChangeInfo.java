/*
 * Read-only holder for one type name's length rule: whether the name carries a length, a scale or
 * both, and the defaults ReviseType compares a column against to decide whether to append them.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in.database;

public class ChangeInfo {
	public static final int SET_LENGTH_MODE_LEN_ONLY = 1;
	public static final int SET_LENGTH_MODE_DEC_ONLY = 2;
	public static final int SET_LENGTH_MODE_LEN_AND_DEC = 3;
	
	private int setLengthMode;
	private Long defaultLength;
	private int defaultSubLength;
	
	public ChangeInfo(int setLengthMode, Long defaultLength, int defaultSubLength) {
		this.setLengthMode = setLengthMode;
		this.defaultLength = defaultLength;
		this.defaultSubLength = defaultSubLength;
	}

	public int getSetLengthMode() {
		return setLengthMode;
	}

	public Long getDefaultLength() {
		return defaultLength;
	}

	public int getDefaultSubLength() {
		return defaultSubLength;
	}

}

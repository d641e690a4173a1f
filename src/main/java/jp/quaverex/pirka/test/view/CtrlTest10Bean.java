package jp.quaverex.pirka.test.view;

/**
 * CtrlTest10の画面項目を受け渡すBeanです。<br>
 * 数量、単価、金額は数値でやりとりします。<br>
 */
public class CtrlTest10Bean {
	/** 数量 */
	private int suuryou;
	/** 単価 */
	private int tanka;
	/** 金額(int同士の積があふれないようlong) */
	private long kingaku;

	/**
	 * 金額を計算します。<br>
	 * 金額 = 数量 × 単価
	 */
	public void calc() {
		this.kingaku = (long) this.suuryou * this.tanka;
	}

	public int getSuuryou() {
		return suuryou;
	}
	public void setSuuryou(int suuryou) {
		this.suuryou = suuryou;
	}

	public int getTanka() {
		return tanka;
	}
	public void setTanka(int tanka) {
		this.tanka = tanka;
	}

	public long getKingaku() {
		return kingaku;
	}
	public void setKingaku(long kingaku) {
		this.kingaku = kingaku;
	}
}

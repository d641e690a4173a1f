package jp.quaverex.pirka.test.view;

/**
 * CtrlTest10の画面項目を受け渡すBeanです。<br>
 * 数量と単価は画面の文字列のまま受け取り、金額は数値で返します。<br>
 */
public class CtrlTest10Bean {
	/** 数量 */
	private String suuryou;
	/** 単価 */
	private String tanka;
	/** 金額 */
	private int kingaku;

	/**
	 * 金額を計算します。<br>
	 * 金額 = 数量 × 単価
	 */
	public void calc() {
		this.kingaku = Integer.parseInt(this.suuryou) * Integer.parseInt(this.tanka);
	}

	public String getSuuryou() {
		return suuryou;
	}
	public void setSuuryou(String suuryou) {
		this.suuryou = suuryou;
	}

	public String getTanka() {
		return tanka;
	}
	public void setTanka(String tanka) {
		this.tanka = tanka;
	}

	public int getKingaku() {
		return kingaku;
	}
	public void setKingaku(int kingaku) {
		this.kingaku = kingaku;
	}
}

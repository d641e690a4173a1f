package jp.quaverex.pirka.sample.instruction.is101900;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import jp.quaverex.pirka.core.kernel.PirkaImage;

/**
 * サンプルイメージ描画クラス
 *
 * #############################################
 *
 * 指定された回数を数字と同じ数の丸で描いたイメージです。<p>
 *
 */
public class ImageDrawSample extends PirkaImage {

	/** 1行に描く丸の数 */
	private static final int COLUMNS = 20;
	/** 描く丸の最大数 */
	private static final int MAX_COUNT = 100;
	/** 丸の間隔 */
	private static final int CELL = 16;

	/** 描画する回数 */
	private int count;

	/**
	 * コンストラクタ
	 * @param count 描画する回数
	 */
	public ImageDrawSample(int count) {
		this.count = count;
	}

	@Override
	public int getWidth() {
		return COLUMNS * CELL + 20;
	}

	@Override
	public int getHeight() {
		int rows = (Math.min(Math.max(count, 0), MAX_COUNT) + COLUMNS - 1) / COLUMNS;
		return 50 + Math.max(rows, 1) * CELL;
	}

	@Override
	public void draw(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xf0, 0xf0, 0xff));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.BLUE);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

		// 回数を数字で描く
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		g.drawString("count = " + count, 10, 30);

		// 回数と同じ数の丸を描く(最大MAX_COUNT個)
		g.setColor(new Color(0xff, 0x60, 0x60));
		int n = Math.min(Math.max(count, 0), MAX_COUNT);
		for (int i = 0; i < n; i++) {
			int x = 10 + (i % COLUMNS) * CELL;
			int y = 42 + (i / COLUMNS) * CELL;
			g.fillOval(x, y, CELL - 4, CELL - 4);
		}
	}
}

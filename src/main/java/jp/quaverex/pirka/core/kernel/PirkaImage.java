package jp.quaverex.pirka.core.kernel;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;

/**
 * imgコントロールに表示するイメージの基底クラスです。<br>
 * サブクラスは{@link #getWidth()}、{@link #getHeight()}と{@link #draw(Graphics2D)}で絵を描きます。<br>
 * 絵は{@link #getImage()}でPNGにして送られます。<br>
 * 画面のimgタグは、このイメージを返すURLをsrcに持ちます。<br>
 */
public abstract class PirkaImage implements Serializable {

	/**
	 * イメージの幅を返します。
	 * @return 幅(ピクセル)
	 */
	public abstract int getWidth();

	/**
	 * イメージの高さを返します。
	 * @return 高さ(ピクセル)
	 */
	public abstract int getHeight();

	/**
	 * イメージを描画します。
	 * @param g 描画先
	 */
	public abstract void draw(Graphics2D g);

	/**
	 * イメージのデータを返します。<br>
	 * 標準では{@link #draw(Graphics2D)}で描いた絵をPNGにします。<br>
	 * @return イメージのデータ
	 * @throws IOException 変換できない場合
	 */
	public byte[] getImage() throws IOException {
		BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			draw(g);
		} finally {
			g.dispose();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", baos);
		return baos.toByteArray();
	}
}

/*
 * Scales an image by one factor for both sides, the largest factor that still fits the target box.
 * It draws the image with bicubic interpolation into a new ARGB image. The target size must be
 * positive before use, and afterPropertiesSet enforces this.
 */
package pl.edu.sybeto.synat.portal.web.utils.images;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Scales an image to fit the target width and height, keeping its proportions.
 */
public class ScalingImageConverter implements ImageConverter<BufferedImage>, InitializingBean {

	private int targetWidth;

	private int targetHeight;

	/**
	 * @throws IllegalArgumentException when there is no image (ImageIO could not read the upload)
	 */
	@Override
	public BufferedImage process(BufferedImage originalImage) {
		if (originalImage == null) {
			throw new IllegalArgumentException("no image");
		}
		// The smaller of the two ratios sets the factor. For example, an 800x600 image in a
		// 200x200 box gives min(0.25, 0.333) = 0.25 and a 200x150 result. Images smaller than the
		// box are scaled up.
		double scale = Math.min((double) targetWidth / originalImage.getWidth(), (double) targetHeight / originalImage.getHeight());
		// Rounding can give 0 for a very thin side, so each side is kept at 1 pixel or more.
		// BufferedImage rejects a zero size.
		int width = Math.max(1, (int) Math.round(originalImage.getWidth() * scale));
		int height = Math.max(1, (int) Math.round(originalImage.getHeight() * scale));
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = result.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics.drawImage(originalImage, 0, 0, width, height, null);
		// Frees the graphics context once drawing is done.
		graphics.dispose();
		return result;
	}

	@Override
	public int getTargetHeight() {
		return targetHeight;
	}

	@Override
	public int getTargetWidth() {
		return targetWidth;
	}

	public void setTargetWidth(int targetWidth) {
		this.targetWidth = targetWidth;
	}

	public void setTargetHeight(int targetHeight) {
		this.targetHeight = targetHeight;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.isTrue(targetWidth > 0 && targetHeight > 0, "targetWidth and targetHeight required");
	}
}

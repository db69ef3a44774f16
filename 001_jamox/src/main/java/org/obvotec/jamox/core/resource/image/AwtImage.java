package org.obvotec.jamox.core.resource.image;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.resource.Resource;
import org.obvotec.jamox.swing.graphics.AwtGraphicsAdapter;

/**
 * A {@link BufferedImage} based image natural on Swing.
 * 
 * @see BufferedImage
 *
 */
public class AwtImage extends CachedImage<BufferedImage> implements ScalableImage, WritableImage {
	
	/**
	 * Construct an instance for loading image from {@link BufferedImage} based resource.
	 * 
	 * @param resource 
	 * @see BufferedImage
	 */
	public AwtImage(Resource resource) {
		// Nothing is read here; the resource is loaded on first use through CachedImage.
		super(new AwtImageSource(resource));
	}

	/**
	 * Construct an instance for writable image. The instance does not has any backing resource,
	 * so it is only usable for writing data by {@link GraphicsAdapter} which returns by {@link #getGraphics()}.
	 * 
	 * @param width the width of image
	 * @param height the height of image
	 */
	public AwtImage(int width, int height) {
		// This image has no backing resource; it exists to be drawn into through getGraphics().
		super(new AwtEmptyImageSource(width, height));
	}
	
	@Override
	protected void draw(GraphicsAdapter g, BufferedImage image, int x, int y) {
		// Only an AwtGraphicsAdapter can render a BufferedImage; any other adapter throws
		// IllegalArgumentException.
		if (!(g instanceof AwtGraphicsAdapter))
			throw new IllegalArgumentException();

		((AwtGraphicsAdapter)g).getGraphics().drawImage(image, x, y, null);
	}

	@Override
	protected int getHeight(BufferedImage image) {
		return image.getHeight();
	}

	@Override
	protected int getWidth(BufferedImage image) {
		return image.getWidth();
	}

	@Override
	public Image scaleTo(final int width, final int height) {
		return new ScaledImage<BufferedImage>(this, width, height) {

			@Override
			protected BufferedImage scaleImage(BufferedImage image, int width, int height) {
				// The BufferedImage constructor rejects TYPE_CUSTOM, so such images are scaled
				// into ARGB; all other types keep the source type.
				BufferedImage img = new BufferedImage(width, height,
						image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
				final Graphics g = img.getGraphics();
				// Passing the width and height stretches the whole source to fill the target.
				g.drawImage(image, 0, 0, width, height, null);
				g.dispose();
				return img;
			}
		};
	}

	@Override
	public GraphicsAdapter getGraphics() {
		// Each call creates a new Graphics on the current cached image, which getImage may have
		// just reloaded.
		return new AwtGraphicsAdapter((Graphics2D)getImage().getGraphics());
	}

	@Override
	public void clearImage() {
		final BufferedImage image = getImage();
		final Graphics g = image.getGraphics();
		// Fills the whole image with the Graphics background colour.
		g.clearRect(0, 0, image.getWidth(), image.getHeight());
	}
}

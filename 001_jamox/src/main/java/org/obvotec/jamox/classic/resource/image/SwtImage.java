/*
 * Wraps a native SWT Image in CachedImage and adds clearing, drawing, scaling and graphics access.
 * Every constructor routes loading through MyImageSource. MyImageSource records each loaded image
 * in a static registry shared by all instances, and dispose(Image) removes it again. When a load
 * fails with SWTError, every registered image is disposed and the load is retried once. Drawing
 * works only with an SwtGraphicsAdapter, because the native GC is taken from it.
 */
package org.obvotec.jamox.classic.resource.image;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.obvotec.jamox.classic.graphics.SwtGraphicsAdapter;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.resource.image.CachedImage;
import org.obvotec.jamox.core.resource.image.ImageSource;
import org.obvotec.jamox.core.resource.image.ScalableImage;
import org.obvotec.jamox.core.resource.image.ScaledImage;
import org.obvotec.jamox.core.resource.image.WritableImage;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.resource.Resource;

/**
 * SWTの {@link Image} のラッパー。
 * 
 */
public class SwtImage extends CachedImage<Image> implements ScalableImage, WritableImage {
	/**
	 * Shared by every SwtImage; holds images loaded through MyImageSource until dispose(Image)
	 * unregisters them.
	 */
	private static SwtImageRegistory registory = new SwtImageRegistory();
	private static Log log = LogFactory.getLog(SwtImage.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param source ネイティブImageのソース
	 */
	public SwtImage(ImageSource<Image> source) {
		// Wrapping the source here makes registration happen for every construction path,
		// including the resource and size constructors.
		super(new MyImageSource(source));
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param resource リソース
	 */
	public SwtImage(Resource resource) {
		this(new SwtImageSource(resource));
	}
	
	/**
	 * コンストラクタ。
	 * 
	 * @param width 作成するユーザ用リソースの幅。
	 * @param height 作成するユーザ用リソースの高さ
	 */
	public SwtImage(int width, int height) {
		this(new SwtEmptyImageSource(width, height));
	}

	@Override
	protected boolean isAccessibleImage(Image image) {
		return !image.isDisposed();
	}

	@Override
	public void clearImage() {
		// Fills the full width and height with SWT_BACK; the GC is a native resource and is
		// disposed right after.
		GC gc = new GC(getImage());
		gc.setBackground(SwtColorUtil.SWT_BACK);
		gc.fillRectangle(0, 0, getWidth(), getHeight());
		gc.dispose();
	}

	@Override
	public void draw(GraphicsAdapter gc, Image image, int x, int y) {
		// Any other adapter type cannot supply an SWT GC, so it is rejected with
		// IllegalArgumentException.
		if (!(gc instanceof SwtGraphicsAdapter)) {
			throw new IllegalArgumentException();
		}
		GC swtGC = ((SwtGraphicsAdapter) gc).getGc();
		swtGC.drawImage(image, x, y);
	}

	@Override
	protected int getHeight(Image image) {
		return image.getBounds().height;
	}

	@Override
	protected int getWidth(Image image) {
		return image.getBounds().width;
	}

	@Override
	public CachedImage<Image> scaleTo(int width, int height) {
		return new ScaledImage<Image>(this, width, height) {
			@Override
			protected Image scaleImage(Image image, int w, int h) {
				// Scales the pixel data rather than the Image, then builds a new Image from it;
				// this image is created directly and not through MyImageSource, so it is not
				// registered.
				ImageData scaled = image.getImageData().scaledTo(w, h);
				Image scaledImage = new Image(null, scaled);
				return scaledImage;
			}
		};
	}

	@Override
	public SwtGraphicsAdapter getGraphics() {
		return new SwtGraphicsAdapter(getImage());
	}

	@Override
	protected void dispose(Image image) {
		image.dispose();
		// Unregistering keeps disposeImages from revisiting an image that this wrapper already
		// released.
		registory.unregister(image);
	}

	/**
	 * {@link ImageSource}をラップするクラス。Imageをレジストリに登録するため。
	 * 例外が発生した場合は、全てのImageをdisposeする
	 */
	static class MyImageSource implements ImageSource<Image> {
		ImageSource<Image> source;

		/**
		 * コンストラクタ。
		 * 
		 * @param source ラップするソース
		 */
		MyImageSource(ImageSource<Image> source) {
			this.source = source;
		}

		@Override
		public Image loadImage() throws IOException {
			Image image = null;
			try {
				image = this.source.loadImage();
			} catch (SWTError e) {
				log.error("SWTError detected. Too many images generated? Once, I dispose all images.");
				registory.disposeImages();
				image = this.source.loadImage();
			}
			// Registration happens only after a successful load, so a failed load leaves the
			// registry unchanged.
			registory.register(image);
			return image;
		}
	}

	/**
	 * Imageを登録するためのレジストリ。
	 */
	static class SwtImageRegistory {
		private final Set<Image> set = new HashSet<>();

		/**
		 * イメージを登録します。
		 * 
		 * @param image 登録するイメージ
		 */
		void register(Image image) {
			this.set.add(image);
		}

		/**
		 * イメージの登録を抹消します。
		 * 
		 * @param image 登録を抹消するイメージ
		 */
		void unregister(Image image) {
			this.set.remove(image);
		}

		/**
		 * 登録されている全てのImageをdisposeします。
		 */
		void disposeImages() {
			for (Image image : this.set) {
				// Images already disposed are skipped, so none is disposed twice.
				if (!image.isDisposed()) {
					image.dispose();
				}
			}
		}
	}
}

/*
 * Derives an image of a fixed size from another CachedImage. Its source is a ScaledImageSource
 * that links back to this instance. On each reload it fetches the original through getImage, which
 * reloads the original if its cache was cleared, and then scales it. Width and height are reported
 * from the fields rather than from the pixel data.
 */
package org.obvotec.jamox.core.resource.image;

import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * 別のキャッシュされたイメージをスケーリングするためのクラスです。
 *  
 * @param <T> イメージの型
 */
public abstract class ScaledImage<T> extends CachedImage<T> {
	
	private CachedImage<T> originalImage;

	private int width;

	private int height;
	
	/**
	 * インスタンスを構築します。
	 * 
	 * @param originalImage
	 * @param width
	 * @param height
	 */
	protected ScaledImage(CachedImage<T> originalImage, int width, int height) {
		// super must run first and cannot receive this, so the source is created unlinked and
		// given its back-reference below.
		super(new ScaledImageSource<T>());
		if (originalImage == null) throw new NullPointerException();
		if (width <= 0 || height <= 0) throw new IllegalArgumentException();
		
		@SuppressWarnings("unchecked")
		final ScaledImageSource<T> source = (ScaledImageSource<T>)getSource();
		source.setScaledImage(this);
		
		this.originalImage = originalImage;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void draw(GraphicsAdapter g, T image, int x, int y) {
		// Drawing delegates to the original's drawing routine, passing the scaled data.
		this.originalImage.draw(g, image, x, y);
	}

	@Override
	protected int getHeight(T image) {
		return this.height;
	}

	@Override
	protected int getWidth(T image) {
		return this.width;
	}
	
	/**
	 * 引数として渡される<code>image</code>を<code>width</code> x <code>height</code>サイズにスケーリングして取得します。
	 * 
	 * @param image イメージ
	 * @param width 幅
	 * @param height 高さ
	 * @return スケーリングされたイメージ
	 */
	protected abstract T scaleImage(T image, int width, int height);
	
	/**
	 * イメージローダです。
	 * スケーリングされたイメージを作成しようとするときは、
	 * 元画像のイメージが更新されている可能性を考慮しメインイメージから直接読み込みを行わず、
	 * このローダのインスタンスに問い合わせます。
	 * 
	 * @param <T> 
	 */
	static class ScaledImageSource<T> implements ImageSource<T> {
		ScaledImage<T> scaledImage;

		/**
		 * @param scaledImage
		 */
		void setScaledImage(ScaledImage<T> scaledImage) {
			this.scaledImage = scaledImage;
		}

		@Override
		public T loadImage() {
			final CachedImage<T> originalImage = this.scaledImage.originalImage;
			final int width = this.scaledImage.width;
			final int height = this.scaledImage.height;
			
			final T original = originalImage.getImage();
			// When sizes already match, e.g. a 64x64 original asked for 64x64, the original object
			// itself is returned and nothing is copied.
			if (originalImage.getWidth() == width && originalImage.getHeight() == height)
				return original;
			
			return this.scaledImage.scaleImage(original, width, height);
		}
	}
}

package org.obvotec.jamox.core.resource.image;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Represents image which has cache.
 * Images are recreated or reloaded if cache has been disposed by needs.
 * 
 * @param <T> the type of image data
 * 
 */
public abstract class CachedImage<T> implements Image {

	/**
	 * Null means not yet loaded, or cleared by dispose or clearCache.
	 */
	private T imageReference;
	private static Log log = LogFactory.getLog(CachedImage.class);

	private ImageSource<T> source;

	/**
	 * @param loader 
	 */
	protected CachedImage(ImageSource<T> loader) {
		this.source = loader;
	}

	@Override
	public void load() throws IOException {
		// Always reloads, discarding any existing cache.
		updateCache();
	}

	/**
	 * @return キャッシュ情報が存在する場合は<code>true</code>
	 */
	public final boolean cacheExists() {
		if (this.imageReference == null)
			return false;

		final T image = this.imageReference;
		if (image == null) {
			log.debug("Cache has been cleared. : " + this);
			return false;
		}

		// Subclasses can return false here to force a reload on the next getImage.
		if (!isAccessibleImage(image)) {
			log.debug("Image was not accessible. : " + image);
			return false;
		}

		return true;
	}

	/**
	 * イメージを生成または読み込むためのインスタンスを取得します。
	 * @return loader
	 */
	protected final ImageSource<T> getSource() {
		return this.source;
	}

	/**
	 * 指定されたイメージがアクセス可能かを返します。
	 * デフォルトでは常に<code>true</code>を返します。
	 * @param image イメージ
	 * @return 指定されたイメージがアクセス可能な場合は<code>true</code>
	 */
	protected boolean isAccessibleImage(T image) {
		return true;
	}

	@Override
	public final int getWidth() {
		final T image = getImage();
		return getWidth(image);
	}

	@Override
	public final int getHeight() {
		final T image = getImage();
		return getHeight(image);
	}

	@Override
	public final void draw(GraphicsAdapter g, int x, int y) {
		draw(g, getImage(), x, y);
	}

	@Override
	public final void draw(GraphicsAdapter g) {
		draw(g, 0, 0);
	}

	/**
	 * image を指定された x, y座標へ描画します。
	 * このメソッドは{@link #getImage()}で取得されるinnerImageを引数に渡して呼ばれます。
	 * @param g
	 * @param image
	 * @param x
	 * @param y
	 */
	protected abstract void draw(GraphicsAdapter g, T image, int x, int y);

	/**
	 * @param image 
	 * @return 幅
	 */
	protected abstract int getWidth(T image);

	/**
	 * @param image 
	 * @return 高さ
	 */
	protected abstract int getHeight(T image);

	/**
	 * Javaイメージを取得します。
	 * 内部でイメージが読み込まれていなかった場合は内部でロードされます。
	 * さらに、保持していたImageオブジェクトが失われていた場合は再作成します。
	 * 
	 * @return Javaイメージ
	 */
	public final T getImage() {
		// Loads lazily. IOException is wrapped in an unchecked ImageNotAvailableException because
		// getWidth, getHeight and draw declare no checked exceptions.
		if (!cacheExists()) {
			try {
				updateCache();
			} catch (IOException e) {
				throw new ImageNotAvailableException(e);
			}
		}
		// Can be null if the source returned null.
		return this.imageReference;
	}

	private void updateCache() throws IOException {
		// The old image goes through the dispose(T) hook before it is replaced. If loadImage then
		// fails, the cache stays empty.
		dispose();

		log.debug("Updating image cache... : " + this);

		final T obj = source.loadImage();
		this.imageReference = obj;
	}

	/**
	 * イメージが破棄されている場合は<code>true</code>
	 * @return イメージが破棄されている場合は<code>true</code>
	 */
	public final boolean isDisposed() {
		if (this.imageReference == null)return false;
		final T image = this.imageReference;
		if(image == null)return true;
		return false;
	}

	@Override
	public final void dispose() {
		// Does nothing when nothing is cached; otherwise it runs the hook and then drops the
		// reference.
		if (this.imageReference == null) return;

		final T image = this.imageReference;
		if (image != null) {
			dispose(image);
			clearCache();
		}
	}

	/**
	 * 指定されたイメージを破棄します。
	 * @param image 
	 */
	protected void dispose(T image) {
		// NOP
	}
	
	/**
	 * キャッシュをクリアして参照を解放します。
	 */
	public final void clearCache() {
		if (this.imageReference == null)
			return;

		this.imageReference = null;
	}
}

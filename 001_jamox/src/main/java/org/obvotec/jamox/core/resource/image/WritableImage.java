package org.obvotec.jamox.core.resource.image;

import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Represents {@link Image} which is able to write.
 * <p>This interface provides to access internal resource of image.</p>
 * 
 */
public interface WritableImage extends Image {
	/**
	 * Get a {@link GraphicsAdapter} instance of the image. This graphics is able to write the image itself. 
	 * 
	 * @return GraphicsAdapter of the image
	 */
	GraphicsAdapter getGraphics();
	
	/**
	 * Clear the image.
	 */
	void clearImage();
	
	/**
	 * Return <code>true</code> if this instance is disposed.
	 * 
	 * @return <code>true</code> if disposed
	 */
	boolean isDisposed();
}

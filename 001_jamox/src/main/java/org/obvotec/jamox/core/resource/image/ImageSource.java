package org.obvotec.jamox.core.resource.image;

import java.io.IOException;

/**
 * Creator of raw images.
 * <p>This class provides contract for construction or recreation of
 * {@link CachedImage} instances.</p>
 * 
 * @param <T> type of image which will be constructed to
 *
 */
public interface ImageSource<T> {
	/**
	 * Load the raw image from its source resource.
	 * 
	 * @return the loaded image
	 * @throws IOException
	 * @see CachedImage#load()
	 */
	public T loadImage() throws IOException;
}

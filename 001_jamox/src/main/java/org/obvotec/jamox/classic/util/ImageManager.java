package org.obvotec.jamox.classic.util;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * {@link ImageManager}
 */
public final class ImageManager {

	/**
	 * @param imageUrl the url
	 * @return image
	 */
	public static Image getImage(URL imageUrl) {
		return ImageDescriptor.createFromURL(imageUrl).createImage();
	}

	/**
	 * @param imagePath the relative path
	 * @return image
	 */
	public static Image getImage(String imagePath) {
		return getImage(getImageUrl(imagePath));
	}

	/**
	 * @param imagePath the relative path
	 * @return icon for the view
	 */
	public static Image getViewIcon(String imagePath) {
		return getImage(getImageUrl("icon/view/" + imagePath)); //$NON-NLS-1$
	}

	/**
	 * @param imagePath the relative path of the image
	 * @return image url
	 */
	public static URL getImageUrl(String imagePath) {
		// Lookup order is the path as given, then under "image/", then the bundled image folder on
		// this class's classpath; the first hit wins.
		URL url = ResourceFinder.getResourceURL(imagePath);
		if (url != null)
			return url;

		url = ResourceFinder.getResourceURL("image/" + imagePath); //$NON-NLS-1$
		if (url != null)
			return url;

		// Only this last fallback throws, so callers never receive a null URL.
		url = ImageManager.class.getResource("/org/obvotec/jamox/image/" + imagePath); //$NON-NLS-1$
		if (url == null)
			throw new IllegalArgumentException("image not found : " + imagePath); //$NON-NLS-1$

		return url;
	}
}

/*
 * Decodes an SWT Image from a Resource's stream; a null resource is rejected at construction with
 * NullPointerException.
 */
package org.obvotec.jamox.classic.resource.image;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.core.resource.image.ImageSource;
import org.obvotec.jamox.resource.Resource;

/**
 * {@link Resource}から {@link Image}を読み出す {@link ImageSource}。
 * 
 */
public class SwtImageSource implements ImageSource<Image> {
	private Resource resource;

	/**
	 * コンストラクタ。
	 * 
	 * @param resource 読み出し元のリソース
	 */
	public SwtImageSource(Resource resource) {
		if (resource == null)
			throw new NullPointerException();

		this.resource = resource;
	}

	@Override
	public Image loadImage() throws IOException {
		// try-with-resources closes the stream even when decoding throws.
		try (InputStream stream = this.resource.openStream()) {
			Image image = new Image(null, stream);
			stream.close();
			return image;
		}
	}
}

/*
 * Decodes a resource into a BufferedImage with ImageIO, choosing the read call from the type of
 * the resource's source.
 */
package org.obvotec.jamox.core.resource.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.obvotec.jamox.resource.Resource;

/**
 * {@link ImageSource} implementation using {@link BufferedImage}.
 * 
 * @see ImageSource
 * @see BufferedImage
 *
 */
public class AwtImageSource implements ImageSource<BufferedImage> {

	private Resource resource;

	/**
	 * Public constructor.
	 * @param resource
	 */
	public AwtImageSource(Resource resource) {
		if (resource == null) throw new NullPointerException();
		this.resource = resource;
	}

	@Override
	public BufferedImage loadImage() throws IOException {
		// A File or URL source is handed to ImageIO directly; any other source falls back to the
		// resource's stream.
		final Object source = this.resource.getSource();
		
		if (source instanceof File) {
			return ImageIO.read((File)source);
		}
		
		if (source instanceof URL) {
			return ImageIO.read((URL)source);
		}
		
		try (InputStream stream = this.resource.openStream()) {
			// ImageIO.read returns null when no reader recognizes the data, and try-with-resources
			// closes the stream on every path.
			return ImageIO.read(stream);
		}
	}
}

/*
 * Maps each ImageSpec step to an AWT image: LOAD reads the spec's resource, and SCALE wraps the
 * image built from the parent spec.
 */
package org.obvotec.jamox.core.resource.image;

/**
 * ImageFactory for {@link java.awt.image.BufferedImage}.
 * 
 * @see java.awt.image.BufferedImage
 * 
 */
public class AwtImageFactory extends ImageFactory {

	@Override
	protected Image operate(Image sourceImage, ImageSpec operation) {
		switch (operation.getOperation()) {
		case LOAD:
			return new AwtImage(operation.getResource());
		case SCALE:
			// The source is whatever this factory produced for the parent spec, expected to be an
			// AwtImage.
			return ((AwtImage)sourceImage).scaleTo(operation.getTargetWidth(), operation.getTargetHeight());
		default:
			throw new UnsupportedOperationException();
		}
	}
}

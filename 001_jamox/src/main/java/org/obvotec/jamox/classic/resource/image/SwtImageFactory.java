/*
 * Produces SwtImage objects for image specs: LOAD reads the spec's resource, and SCALE scales a
 * source image that must be an SwtImage.
 */
package org.obvotec.jamox.classic.resource.image;

import org.obvotec.jamox.core.resource.image.Image;
import org.obvotec.jamox.core.resource.image.ImageFactory;
import org.obvotec.jamox.core.resource.image.ImageSpec;

/**
 * {@link ImageFactory}のSWT実装。
 */
public class SwtImageFactory extends ImageFactory {

	@Override
	protected Image operate(Image sourceImage, ImageSpec operation) {
		switch (operation.getOperation()) {
		case LOAD:
			return new SwtImage(operation.getResource());
		case SCALE:
			return ((SwtImage) sourceImage).scaleTo(operation.getTargetWidth(), operation.getTargetHeight());
		}

		// Reached for any other operation kind; callers receive null.
		return null;
	}
}

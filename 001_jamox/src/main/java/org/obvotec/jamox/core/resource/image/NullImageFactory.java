/*
 * Builds placeholder images: LOAD ignores the resource and yields 32x32, and SCALE uses the target
 * size.
 */
package org.obvotec.jamox.core.resource.image;

/**
 * {@link NullImage}を作成するイメージファクトリです。
 * 
 */
public class NullImageFactory extends ImageFactory {

	@Override
	protected Image operate(Image sourceImage, ImageSpec operation) {
		switch (operation.getOperation()) {
		case LOAD:
			return new NullImage(32, 32);
		case SCALE:
			return new NullImage(operation.getTargetWidth(), operation.getTargetHeight());
		default:
			// A null result makes ImageFactory throw IllegalArgumentException.
			return null;
		}
	}
}

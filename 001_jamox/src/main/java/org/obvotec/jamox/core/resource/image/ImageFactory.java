package org.obvotec.jamox.core.resource.image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Produce primary images and its derivative by executing operations.
 * 
 */
public abstract class ImageFactory {

	/**
	 * Keyed by ImageSpec equality. Intermediate specs are cached too, and entries are never
	 * evicted.
	 */
	private Map<ImageSpec, Image> cache = new HashMap<ImageSpec, Image>();
	
	/**
	 * Construct an ImageFactory instance.
	 */
	protected ImageFactory() {
	}

	/**
	 * Create an image using operation described of specification.
	 * 
	 * @param spec the target and operations performed to create the image
	 * @return applied image
	 */
	public final Image create(ImageSpec spec) {
		if (spec == null) throw new NullPointerException();
		
		Image cacheImage = getCachedImage(spec);
		if (cacheImage != null)
			return cacheImage;
		
		// A LOAD spec has no parent, so it is built from a null source.
		if (spec.getOperation() == ImageSpec.Operation.LOAD) {
			final Image ret = operateWithCheckSupported(null, spec);
			assert ret != null;
			registerImage(spec, ret);
			return ret;
		}
		
		// Collects the spec and then its ancestors, e.g. load, scale 64x64, scale 32x32 gives
		// [scale32, scale64, load].
		final List<ImageSpec> list = new ArrayList<ImageSpec>();
		ImageSpec parent = spec;
		do {
			list.add(parent);
		} while ((parent = parent.getParentSpec()) != null);
		
		Image image = null;
		// Walks from the root LOAD so each step gets its parent's image. Each ancestor is built
		// again here and its cache entry replaced.
		for (int i=list.size()-1; i>=0; i--) {
			final ImageSpec s = list.get(i);
			if (i == list.size()-1) assert s.getOperation() == ImageSpec.Operation.LOAD;
			
			image = operateWithCheckSupported(image, s);
			assert image != null;
			
			registerImage(s, image);
		}
		
		return image;
	}
	
	private void registerImage(ImageSpec spec, Image image) {
		this.cache.put(spec, image);
	}
	
	private Image getCachedImage(ImageSpec spec) {
		return this.cache.get(spec);
	}

	/**
	 * A null from operate means the operation is unsupported and becomes IllegalArgumentException.
	 */
	private Image operateWithCheckSupported(Image sourceImage, ImageSpec operation) {
		final Image result = operate(sourceImage, operation);
		if (result == null)
			throw new IllegalArgumentException("Unsupported image operation : " + operation);
		return result;
	}

	/**
	 * Create an instance of {@link Image} using source image and operation instructed by specified {@link ImageSpec}.
	 * The sourceImage will be null if the operation is for resource loading.
	 * 
	 * @param sourceImage the source.
	 * @param operation the operation for the sourceImage
	 * @return the operated image. Must be not-null (otherwise throw an exception)
	 */
	protected abstract Image operate(Image sourceImage, ImageSpec operation);
}

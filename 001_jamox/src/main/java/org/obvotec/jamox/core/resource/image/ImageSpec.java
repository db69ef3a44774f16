package org.obvotec.jamox.core.resource.image;

import org.obvotec.jamox.resource.Resource;

/**
 * Defines target or operations for fetching an image.
 *  
 */
public final class ImageSpec {

	/** サポートされているオペレーション */
	public static enum Operation {
		/** リソースからのローディング操作 */
		LOAD,
		/** スケーリング操作 */
		SCALE
	}
	
	/**
	 * Fixed at construction. A LOAD spec has a resource and no parent; a SCALE spec has a parent
	 * and target sizes, and its resource is null.
	 */
	private Operation operation;
	
	private ImageSpec parentSpec;
	
	private Resource resource;
	
	private int targetWidth;
	
	private int targetHeight;
	
	/**
	 * Private, so instances are only created for LOAD by the public constructor and for SCALE by
	 * scaleTo.
	 */
	private ImageSpec(Operation operation) {
		if (operation == null) throw new NullPointerException();
		this.operation = operation;
	}
	
	/**
	 * Construct an instance which called from root image construct and loading it from resource.
	 * 
	 * @param resource the resource which don't have predecessor in the production of the image
	 */
	public ImageSpec(Resource resource) {
		this(Operation.LOAD);
		if (resource == null) throw new NullPointerException();
		this.resource = resource;
	}
	
	/**
	 * Constructs an instance that will operate the image scaling.
	 * 
	 * @param width target width
	 * @param height target height
	 * @return an instance that will operate the image scaling 
	 */
	public ImageSpec scaleTo(int width, int height) {
		// Leaves this spec unchanged and returns a child. new
		// ImageSpec(r).scaleTo(64,64).scaleTo(32,32) is a chain of three. Sizes are not checked
		// here.
		return createScaledInstance(this, width, height);
	}
	
	/**
	 * Returns target height which may be changed by {@link Operation#SCALE} operation.
	 * 
	 * @return target height
	 * @throws IllegalStateException thrown if operation is not {@link Operation#SCALE}
	 */
	public int getTargetHeight() {
		// Sizes exist only for SCALE; any other operation throws.
		if (!isScalingOperation()) throw new IllegalStateException();
		return this.targetHeight;
	}

	/**
	 * Returns target width which may be changed by {@link Operation#SCALE} operation.
	 * 
	 * @return target width
	 * @throws IllegalStateException thrown if operation is not {@link Operation#SCALE}
	 */
	public int getTargetWidth() {
		if (!isScalingOperation()) throw new IllegalStateException();
		return this.targetWidth;
	}
	
	/**
	 * Returns the parent {@link ImageSpec}.
	 * 
	 * @return parent {@link ImageSpec}
	 */
	public ImageSpec getParentSpec() {
		return this.parentSpec;
	}
	
	/**
	 * Returns the resource that will constructed to an image.
	 * <p>This method will raise {@link IllegalStateException} when
	 * its operation is not {@link Operation#LOAD}.</p>
	 * 
	 * @return the resource
	 * @throws IllegalStateException
	 */
	public Resource getResource() {
		// Only a LOAD spec has a resource.
		if (!isLoadOperation()) throw new IllegalStateException();
		return this.resource;
	}
	
	/**
	 * Return the operation which is defined by this instance.
	 * 
	 * @return the operation
	 */
	public Operation getOperation() {
		return this.operation;
	}

	private boolean isScalingOperation() {
		return getOperation() == Operation.SCALE;
	}
	
	private boolean isLoadOperation() {
		return getOperation() == Operation.LOAD;
	}
	
	private static ImageSpec createScaledInstance(ImageSpec parent, int width, int height) {
		if (parent == null) throw new NullPointerException();
		
		final ImageSpec spec = new ImageSpec(Operation.SCALE);
		spec.parentSpec = parent;
		spec.targetWidth = width;
		spec.targetHeight = height;
		
		return spec;
	}

	/**
	 * Covers every field and recurses through the parent chain. Two specs built separately with
	 * the same resource and the same scaling steps are therefore equal and share one ImageFactory
	 * cache entry.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		result = prime * result + ((parentSpec == null) ? 0 : parentSpec.hashCode());
		// Resource equality decides whether two loads of the same resource count as one spec.
		result = prime * result + ((resource == null) ? 0 : resource.hashCode());
		result = prime * result + targetHeight;
		result = prime * result + targetWidth;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageSpec other = (ImageSpec)obj;
		if (operation == null) {
			if (other.operation != null)
				return false;
		} else if (!operation.equals(other.operation))
			return false;
		if (parentSpec == null) {
			if (other.parentSpec != null)
				return false;
		} else if (!parentSpec.equals(other.parentSpec))
			return false;
		if (resource == null) {
			if (other.resource != null)
				return false;
		} else if (!resource.equals(other.resource))
			return false;
		if (targetHeight != other.targetHeight)
			return false;
		if (targetWidth != other.targetWidth)
			return false;
		return true;
	}
}

package org.obvotec.jamox.resource;

/**
 * The MutableHierarchicalResource is a resource that can be modified. This extension to the Hierarchical resource includes
 * operations to create new files and directories and to remove children.
 */
public interface MutableHierarchicalResource extends HierarchicalResource {

	/**
	 * Create the named hierarchical resource.
	 * 
	 * @param name
	 *            of the new hierarchical resource.
	 * @return a newly created hierarchical resource.
	 */
	HierarchicalResource newFile(String name);

	/**
	 * Create the named hierarchical directory resource.
	 * 
	 * @param name
	 *            of the new hierarchical directory resource.
	 * @return a newly created hierarchical directory resource.
	 */
	HierarchicalResource newDirectory(String name);

	/**
	 * Remove a hierarchical resource by name from the collection of hierarchical children.
	 * 
	 * @param name
	 *            of the hierarchical resource to remove.
	 */
	void removeChild(String name);
}

package org.obvotec.jamox.core.model.link;

/**
 * This interface implements common methods to assigning each node(link) of block diagram a unique id.
 */
public interface LinkNodeAssigner {

	/**
	 * Assign a id number to each node.
	 */
	public void assignNodeToLink();

	/**
	 * Return true, if the node already assigned the node id.
	 * @return true if the node already assigned the node id, otherWise 'false'.
	 */
	public boolean alreadyAssigned();

	/**
	 * Return a number of the assigned nodes. <br>
	 * @return the number of assigned nodes
	 */
	public int getNodeSize();

	/**
	 * The assigners store the next unused id here, not a count. For example, starting at 2 with
	 * three links stores 5.
	 */
	public void setNodeSize(int size);

}

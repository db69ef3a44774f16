package org.obvotec.jamox.core.model.link;

import java.util.List;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * This class create a node assigner.
 */
public class LinkNodeAssignerFactory {

	/**
	 * Create a SimpleNodeAssigner.
	 * @param system a instance of SystemData.
	 * @return a new LinkNodeAssigner implementation (SimpleNodeAssigner)
	 */
	public LinkNodeAssigner createSimpleNodeAssigner(SystemData system){
		// Each call builds a new assigner, and none is cached or shared. Every kind takes either a
		// SystemData or explicit block and link lists.
		return new SimpleNodeAssigner(system);
	}

	/**
	 * Create a ConsecutiveNodeAssigner.
	 * @param system
	 * @return a new LinkNodeAssigner implementation (ConsecutiveNodeAssigner)
	 */
	public LinkNodeAssigner createConsecutiveNodeAssigner(SystemData system){
		return new ConsecutiveNodeAssigner(system);
	}

	/**
	 * Create a RegularNodeAssigner.
	 * @param system
	 * @return a new LinkNodeAssigner implementation (RegularNodeAssigner)
	 */
	public LinkNodeAssigner createRegularNodeAssigner(SystemData system){
		return new RegularNodeAssigner(system);
	}

	/**
	 * Create a SimpleNodeAssigner.
	 * @param blocks
	 * @param links
	 * @return a new LinkNodeAssigner implementation (SimpleNodeAssigner)
	 */
	public LinkNodeAssigner createSimpleNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links){
		// This overload takes block and link lists directly instead of reading them from a
		// SystemData.
		return new SimpleNodeAssigner(blocks, links);
	}

	/**
	 * Create a ConsecutiveNodeAssigner.
	 * @param blocks
	 * @param links
	 * @return a new LinkNodeAssigner implementation (ConsecutiveNodeAssigner)
	 */
	public LinkNodeAssigner createConsecutiveNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links){
		return new ConsecutiveNodeAssigner(blocks, links);
	}

	/**
	 * Create a RegularNodeAssigner.
	 * @param blocks
	 * @param links
	 * @return a new LinkNodeAssigner implementation (RegularNodeAssigner)
	 */
	public LinkNodeAssigner createRegularNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links){
		return new RegularNodeAssigner(blocks, links);
	}

}

package org.obvotec.jamox.core.model.link;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * This class implements methods of assigning each node(link) of block diagram a unique id.
 * A method of this class is simplest and easiest.<br>
 */
public class SimpleNodeAssigner extends AbstractNodeAssigner{

	/**
	 * Constructor of SimpleNodeAssigner.
	 * @param system 
	 */
	SimpleNodeAssigner(SystemData system){
		super(system);
	}

	/**
	 * Constructor of SimpleNodeAssigner.
	 * @param blocks 
	 * @param links
	 */
	SimpleNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links){
		super(blocks, links);
	}

	@Override
	public void assignNodeToLink() {
		int curId = 2;						/* current node id. */

		/* Reset Node ID . */
		for(BlockLinkFigure link: linkList){
			// Ids are cleared first so alreadyAssigned does not skip links numbered in a previous
			// run.
			link.getRefLink().resetNodeId();
		}

		// Ids follow list order. Three unassigned links get 2, 3 and 4, and the node size becomes
		// 5.
		for(BlockLinkFigure linkFigure: linkList){
			BlockLink link = linkFigure.getRefLink();
			if(!link.alreadyAssigned()){
				link.setNodeId(curId++);
			}
		}

		setNodeSize(curId);
	}

}

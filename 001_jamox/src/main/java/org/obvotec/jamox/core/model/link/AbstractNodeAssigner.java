/*
 * Base for node-ID assignment strategies: it holds the block and link figure lists a subclass
 * walks, plus the node count the subclass records through setNodeSize. alreadyAssigned reports
 * whether every link in the list carries a node ID.
 */
package org.obvotec.jamox.core.model.link;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * ノードIDを割り振るアルゴリズムの基底クラス
 */
public abstract class AbstractNodeAssigner implements LinkNodeAssigner {

	/** ブロックのリスト */
	protected List<BlockFigure> blockList = new ArrayList<BlockFigure>();

	/** リンクのリスト */
	protected List<BlockLinkFigure> linkList = new ArrayList<BlockLinkFigure>();

	/** ノードの数 */
	private int nodeSize;

	/**
	 * コンストラクタ
	 * 
	 * @param system
	 */
	public AbstractNodeAssigner(SystemData system) {
		// The system's lists are kept as given, replacing the empty initial lists.
		this.blockList = system.getBlockFigureList();
		this.linkList = system.getLinkFigureList();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param blocks
	 * @param links
	 */
	public AbstractNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links) {
		this.blockList = blocks;
		this.linkList = links;
	}

	@Override
	public int getNodeSize() {
		return nodeSize;
	}

	@Override
	public void setNodeSize(int size) {
		nodeSize = size;
	}

	@Override
	public boolean alreadyAssigned() {
		// Stops at the first link without an ID. An empty link list yields true.
		for (BlockLinkFigure linkFigure : linkList) {
			BlockLink link = linkFigure.getRefLink();
			if (!link.alreadyAssigned()) {
				return false;
			}
		}
		return true;
	}

}

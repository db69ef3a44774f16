/*
 * Numbers links consecutively starting at 2. Every link's node ID is first cleared, then each
 * SISOBlock claims IDs in list order, then every other block does. Each assignLinkNumber call
 * receives the next free ID and returns how many it used, which advances the counter.
 */
package org.obvotec.jamox.core.model.link;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * 対象となるブロックに対して、貪欲（greedy）なアルゴリズムでノードIDを割り振るクラス
 */
public class ConsecutiveNodeAssigner extends AbstractNodeAssigner {

	/**
	 * コンストラクタ
	 * 
	 * @param system
	 */
	ConsecutiveNodeAssigner(SystemData system) {
		super(system);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param blocks
	 * @param links
	 */
	ConsecutiveNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links) {
		super(blocks, links);
	}

	@Override
	public void assignNodeToLink() {
		final int leaderNumber = 2;
		int curId = leaderNumber;

		// これからリンク番号を再設定しなおすのでリンク番号をリセットする
		for (BlockLinkFigure linkFigure : linkList) {
			BlockLink link = linkFigure.getRefLink();
			// Old IDs are cleared first so every link starts unassigned (-1 in DefaultBlockLink).
			link.resetNodeId();
		}

		for (BlockFigure blockFigure : blockList) {
			BlockModel block = blockFigure.getRefBlock();
			// SISOBlockなら
			if (block instanceof SISOBlock) {
				curId += block.assignLinkNumber(curId);
			}
		}

		for (BlockFigure blockFigure : blockList) {
			BlockModel block = blockFigure.getRefBlock();
			// SISOBlockでないなら
			if (!(block instanceof SISOBlock)) {
				curId += block.assignLinkNumber(curId);
			}
		}

		// The stored size is the next unused ID. For example, blocks claiming 3 and then 1 give 2
		// + 3 + 1 = 6.
		setNodeSize(curId);
	}

}

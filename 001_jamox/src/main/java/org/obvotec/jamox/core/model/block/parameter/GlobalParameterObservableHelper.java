/*
 * Keeps one shared set of blocks whose parameter expressions use global parameters, relying on the
 * observer set and reentrancy guard of ParameterObservableHelper. A notification applies the
 * registered blocks, then marks each open diagram canvas whose system shows one of them for
 * repaint. containsParameterFor lets callers ask whether a diagram's system holds any such block.
 */
package org.obvotec.jamox.core.model.block.parameter;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.AbstractBlockModel;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * Helper class for global-parameter observer.
 * 
 */
public class GlobalParameterObservableHelper extends ParameterObservableHelper {

	/**
	 * Created eagerly; with the private constructor below, getInstance always returns this one
	 * object.
	 */
	private static GlobalParameterObservableHelper observer = new GlobalParameterObservableHelper();

	/**
	 * Returns the instance.
	 * 
	 * @return instance.
	 */
	public static GlobalParameterObservableHelper getInstance() {
		return observer;
	}

	private GlobalParameterObservableHelper() {
		// Prevents instantiation
	}

	@Override
	public void deleteObserver(BlockModel block) {
		if (observers.contains(block)) {
			observers.remove(block);
		}
	}

	@Override
	protected void notifyAllObservers() throws InvalidElementStateException {
		// Applies from a snapshot array, not the live set; an InvalidElementStateException from
		// any apply ends the loop and skips the repaint marking below.
		BlockModel[] observerBlocks = observers.toArray(new AbstractBlockModel[observers.size()]);

		// 後ろからApplyする。
		for (int i = observerBlocks.length - 1; i >= 0; i--) {
			observerBlocks[i].apply();
		}

		// オブザーバーを含むキャンバスを再描画対象にする。
		List<IBlockDiagramCanvas> blockDiagramCanvases = Jamox.getInstance().getUI().getDiagramCanvasList();
		// One matching figure is enough to flag a canvas, so the inner loop breaks on the first
		// observer found.
		for (IBlockDiagramCanvas canvas : blockDiagramCanvases) {
			JamoxData blockData = canvas.getBlockData();
			List<BlockFigure> blockFigures = blockData.getSystem().getBlockFigureList();
			for (BlockFigure blockFigure : blockFigures) {
				BlockModel blk = blockFigure.getRefBlock();
				if (observers.contains(blk)) {
					blockData.setNeedRepaint(true);
					break;
				}
			}
		}
	}

	/**
	 * グローバルパラメータへの変更が、blockDataのシミュレーション中のsystemに影響を与えるか否かを判定する。
	 * 
	 * @param blockData 判定対象のblockData
	 * @return systemに影響を与えるならばtrue、そうでないならばfalse。
	 */
	public boolean containsParameterFor(JamoxData blockData) {
		SystemData blockSystem = blockData.getSystem();
		for (BlockModel blk : observers) {
			// The first observer whose figure the system contains returns true; an empty observer
			// set gives false.
			if (blockSystem.containsInner(blk.getFigure())) {
				return true;
			}
		}

		return false;
	}

}

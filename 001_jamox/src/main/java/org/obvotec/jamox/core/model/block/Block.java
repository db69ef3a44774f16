package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Contribution Block class.<br>
 * 
 */
public class Block {

	private BlockModel model;
	private BlockFigure figure;

	/**
	 * create a new instance
	 * 
	 * @param model model
	 * @param figure figure
	 */
	public Block(BlockModel model, BlockFigure figure) {
		// A Block always holds both parts; a null for either fails at construction, so the getters
		// never return null.
		if (model == null || figure == null) {
			throw new NullPointerException();
		}
		this.model = model;
		this.figure = figure;
	}

	public final BlockModel getModel() {
		return this.model;
	}

	public final BlockFigure getFigure() {
		return this.figure;
	}
}

/*
 * Models a one-input, two-output switch whose CONNECT parameter holds ISwitch.UP or DOWN and
 * chooses which output receives the input. changeSwitch toggles that value and re-applies the
 * parameters. addRoute turns the current position into at most one directed edge, between the node
 * ids of the linked blocks, in an adjacency matrix.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

/**
 * １入力２出力スイッチを表すクラスです。
 *
 */
public class BLOutputSwitch extends SIMOBlock implements ISwitch {

	private static final ParameterKey CONNECT = ParameterKey.CONNECT_SWITCH;

	/**
	 * コンストラクタです。
	 */
	public BLOutputSwitch() {
		super.setHintsOfBlock(Messages.getString("BLOutputSwitch.0")); //$NON-NLS-1$
		super.setName(""); //$NON-NLS-1$
	}

	@Override
	protected void initialize() {
		super.initialize();

		registerParameter(CONNECT, ParameterPatterns.SWITCH, EditorType.TEXTBOX);
	}

	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();

		// A new block starts connected to output 0.
		ParameterElements.setParameterExpression(this, CONNECT, UP);
	}

	@Override
	public void updateSystem() {
	}

	@Override
	public void changeSwitch() {
		// Any value other than UP, including an unexpected one, becomes UP.
		if (ParameterElements.getParameterExpression(this, CONNECT).equals(UP)) {
			ParameterElements.setParameterExpression(this, CONNECT, DOWN);
		} else {
			ParameterElements.setParameterExpression(this, CONNECT, UP);
		}
		try {
			// apply() makes the changed expression take effect; its checked exception is rethrown
			// unchecked because changeSwitch in ISwitch declares none.
			apply();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
		DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;

		// With no link on the input, the matrix is returned without a new edge.
		if (Blocks.getFromLink(this) == null) {
			return workMatrix;
		}

		// workMatrix is the caller's own matrix object, so the edge lands in the argument itself.
		// UP routes to output 0 and DOWN to output 1. An unlinked chosen output, or a value that
		// is neither, adds no edge.
		if (ParameterElements.getParameterExpression(this, CONNECT).equals(UP)) {
			if (Blocks.getToLink(this, 0) != null) {
				workMatrix.addUnitEdge(Blocks.getFromLink(this).getNodeId(), Blocks.getToLink(this, 0).getNodeId(), true);
			}
		} else {
			if (ParameterElements.getParameterExpression(this, CONNECT).equals(DOWN)) {
				if (Blocks.getToLink(this, 1) != null) {
					workMatrix.addUnitEdge(Blocks.getFromLink(this).getNodeId(), Blocks.getToLink(this, 1).getNodeId(), true);
				}
			}
		}

		return workMatrix;

	}

}

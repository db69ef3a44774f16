/*
 * Two-input, one-output switch block that stores the selected input as a position string in the
 * CONNECT parameter. getConnectedInput maps that string to an input index through getPositions.
 * changeSwitch advances it to the next position and reapplies the block. addRoute adds one edge
 * from the source of the selected input to the target of the output. Subclasses change the number
 * of positions by overriding getPositions.
 */
package org.obvotec.jamox.core.model.block.routing;

import java.util.Arrays;
import java.util.List;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

/**
 * ２入力１出力スイッチを表すクラスです。
 *
 */
public class BLInputSwitch extends MISOBlock implements ISwitch {

	/** 接続先を表すパラメータ */
	protected static final ParameterKey CONNECT = ParameterKey.CONNECT_SWITCH;

	/**
	 * コンストラクタです。
	 */
	public BLInputSwitch() {
		super.setHintsOfBlock(Messages.getString("BLInputSwitch.0")); //$NON-NLS-1$
		super.setName(""); //$NON-NLS-1$
	}

	/**
	 * 切り替えられる位置を入力ポートの順に返します。
	 * 
	 * @return 切り替えられる位置
	 */
	protected List<String> getPositions() {
		// The order must follow the input port order, because the index found in this list is used
		// as the input port number.
		return Arrays.asList(UP, DOWN);
	}

	/**
	 * @return 出力に接続されている入力ポートの番号 (0から)
	 */
	public int getConnectedInput() {
		// Returns -1 when the stored expression matches no position, and addRoute treats that as
		// no connection.
		return getPositions().indexOf(ParameterElements.getParameterExpression(this, CONNECT));
	}

	@Override
	protected void initialize() {
		super.initialize();

		registerParameter(CONNECT, ParameterPatterns.SWITCH, EditorType.TEXTBOX);
	}

	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();

		// The first position is selected by default, so input 0 feeds the output.
		ParameterElements.setParameterExpression(this, CONNECT, UP);
	}

	@Override
	public void changeSwitch() {
		List<String> positions = getPositions();
		// Wraps around: with two positions index 1 goes to (1+1)%2 = 0, and an unknown value of -1
		// goes to 0.
		int next = (getConnectedInput() + 1) % positions.size();
		ParameterElements.setParameterExpression(this, CONNECT, positions.get(next));
		try {
			// apply pushes the changed parameter into the block. Its checked failure is rethrown
			// unchecked because changeSwitch declares none.
			apply();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
		int input = getConnectedInput();
		// The edge is added only when the output is linked, the selection is valid and the
		// selected input has an incoming link. Otherwise the matrix is returned unchanged.
		if (Blocks.getToLink(this) != null && input >= 0 && Blocks.getFromLink(this, input) != null) {
			adjacencyMatrix.addUnitEdge(Blocks.getFromLink(this, input).getNodeId(), Blocks.getToLink(this).getNodeId(), true);
		}
		return adjacencyMatrix;
	}
}

/*
 * Routing block that registers a text parameter, UNIQUE_NAME, for its label. updateSystem is empty
 * and addRoute hands back the matrix it was given.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

public class BLGoTo extends SIBlock {

	private static ParameterKey UNIQUE_NAME = ParameterKey.UNIQUE_NAME;
	/**
	 * Counter shared by every instance. Each constructor call copies it into currentNumber and
	 * then increments it.
	 */
	static int DEFAULT_NUMBER = 1;
	int currentNumber;

	
	public BLGoTo() {
		setHintsOfBlock(Messages.getString("BLGoTo.0"));
		setName("GoTo");
		this.currentNumber = DEFAULT_NUMBER;
		DEFAULT_NUMBER++;
	}

	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(UNIQUE_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
	}

	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		super.setDefaultParameter();
		// The default name uses the shared counter as it stands when this runs, not currentNumber,
		// so its value depends on construction order.
		ParameterElements.setParameterExpression(this, UNIQUE_NAME, String.valueOf(DEFAULT_NUMBER));
	}

	@Override
	public void updateSystem() {
	}

	@Override
	public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
		return adjacencyMatrix;

	}

}

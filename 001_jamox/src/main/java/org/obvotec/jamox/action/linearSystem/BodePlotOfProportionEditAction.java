/*
 * Lets the user change a constant-gain block by editing a proportional line on a Bode plot.
 * execute reads the block's scalar as a degree-0 transfer function, builds a linear system from
 * the active diagram and opens a viewer with that system and a black editable line reporting to
 * this action. parameterChange writes the edited gain back as the block's constant, applies it,
 * refreshes the figures and redraws from a rebuilt system. The block and graph fields set by
 * execute are what parameterChange works on.
 */
package org.obvotec.jamox.action.linearSystem;

import org.eclipse.draw2d.ColorConstants;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.math.BLConstantScalar;
import org.obvotec.jamox.core.model.block.math.BLConstantScalarFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.graph.BodePlotViewer;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlotFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * push$B$7$?$i!"@_Dj$5$l$F$$$k(Bproportion$B$NF0:n$r%m!<%Q%9%HJBMs$G7W;;$7$FIA2h$9$kF0:n$r$G$-$k$h$&$K$7$?!%(B
 */
public class BodePlotOfProportionEditAction extends AbstractAction implements PlotParameterChangeListener {

	/**
	 * Constant-scalar block receiving the edited gain.
	 */
	private BLConstantScalar block;
	/**
	 * Plot whose lines are replaced after each gain change.
	 */
	private JPit2BodePlot graph;

	public BodePlotOfProportionEditAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected final void execute() {
		BlockFigure figure = this.getActiveBlockSystem().getSelectedBlockFigureList().get(0);
		// Any figure other than a constant scalar ends the action with a message.
		if (!(figure instanceof BLConstantScalarFigure)) {
			MsgUtil.showMessage(Messages.getString("BodePlotOfConstantEditAction.0")); //$NON-NLS-1$
			return;
		}
		this.block = (BLConstantScalar) figure.getRefBlock();
		// The CONSTANT_SCALAR value is cast to Double and becomes a single-coefficient polynomial:
		// a gain of 3.0 gives the transfer function 3. Nothing in this method is caught, so a
		// failing cast propagates to the caller.
		DoublePolynomial numerator = new DoublePolynomial(((Double) ParameterElements.getParameterValue(this.block, ParameterKey.CONSTANT_SCALAR)).doubleValue());
		DoubleRationalPolynomial transferFunction = new DoubleRationalPolynomial(numerator);

		DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();
		// An empty system yields a plot without one; the gain line is added either way.
		if (linearSystem.getInputSize() == 0 || linearSystem.getOutputSize() == 0) {
			this.graph = new JPit2BodePlot();
		}
		else {
			this.graph = new JPit2BodePlot(linearSystem);
		}

		// The PROPORTION model is created with this as listener so gain edits arrive in
		// parameterChange.
		DisplayModel line = new JPit2BodePlotFactory().createModel(transferFunction, ModifiableModelType.PROPORTION, this);
		line.setColor(ColorConstants.black);
		this.graph.addLine(line);

		BodePlotViewer viewer = new BodePlotViewer(this.graph);
		viewer.open();
	}

	@Override
	public void parameterChange(DoubleRationalPolynomial transferFunction) {
		DoublePolynomial numerator = transferFunction.getNumerator();

		// Only coefficient 0 is stored, as its decimal string: a gain of 2.5 is written as "2.5",
		// and any other terms of the edited function are dropped.
		ParameterElements.setParameterExpression(this.block, ParameterKey.CONSTANT_SCALAR, String.valueOf(numerator.getCoefficient(0)));

		try {
			// On InvalidElementStateException from apply, the figure refresh and redraw are
			// skipped and the error is shown.
			this.block.apply();
			AllAction.UPDATE_FIGURE.run();
			DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();
			this.graph.setLines(new JPit2BodePlotFactory().createLines(linearSystem, 1.0));
		} catch (InvalidElementStateException e) {
			MsgUtil.showException(e);
		}
	}

	/**
	 * Rebuilt on each call from the active diagram, so the redraw uses the gain just applied.
	 */
	private DoubleLinearSystem getLinerSystemOfCurrentBlockSystem() {
		SystemData system = this.getActiveBlockSystem();
		SystemBuilderOption option = new SystemBuilderOption();
		option.setRequiringLinearSystem(true);
		DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(system.getAdjacencyStringMatrix(), option);
		DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);
		return linearSystem;
	}
}

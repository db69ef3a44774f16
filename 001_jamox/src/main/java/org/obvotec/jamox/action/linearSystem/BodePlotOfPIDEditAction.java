/*
 * Opens an interactive Bode plot for a selected continuous transfer-function block whose numerator
 * and denominator both have degree 2, with the line editable as a PID type. Dragging or editing
 * the line feeds back into the block. execute validates the figure and degrees, saves the block
 * and graph in fields, and registers itself as the line's listener. parameterChange then stores
 * the edited coefficients, applies the block, updates the diagram figures and swaps in plot lines
 * computed from the rebuilt system.
 */
package org.obvotec.jamox.action.linearSystem;

import org.eclipse.draw2d.ColorConstants;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunction;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunctionFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.graph.BodePlotViewer;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlotFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * PID制御のボーデ線図を作成する
 */
public class BodePlotOfPIDEditAction extends AbstractAction implements PlotParameterChangeListener {
	/**
	 * Filled in by execute and used by parameterChange. Null until a transfer-function figure has
	 * been selected and accepted.
	 */
	private BLContinuousTransferFunction block;
	private JPit2BodePlot graph;

	/**
	 * @param title title
	 * @param imageFile imageFile
	 */
	public BodePlotOfPIDEditAction(String title, String imageFile) {
		super(title, imageFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void execute() {
		// Only the figure at index 0 of the selection is considered.
		BlockFigure figure = getActiveBlockSystem().getSelectedBlockFigureList().get(0);
		if (!(figure instanceof BLContinuousTransferFunctionFigure)) {
			MsgUtil.showMessage(Messages.getString("BodePlotOfPIDEditAction.0")); //$NON-NLS-1$
			return;
		}
		this.block = (BLContinuousTransferFunction) figure.getRefBlock();
		try {
			DoublePolynomial numerator = (DoublePolynomial) ParameterElements.getParameterValue(this.block, ParameterKey.NUMERATOR);
			DoublePolynomial denominator = (DoublePolynomial) ParameterElements.getParameterValue(this.block, ParameterKey.DENOMINATOR);
			DoubleRationalPolynomial transferFuction = new DoubleRationalPolynomial(numerator, denominator);
			// For example, (s^2+3s+2)/(0.01s^2+0.2s+1) has degrees 2 and 2 and passes.
			// (3s+2)/(0.01s^2+0.2s+1) has a degree-1 numerator and is rejected.
			if (transferFuction.getNumeratorDegree() != 2 || transferFuction.getDenominatorDegree() != 2) {
				MsgUtil.showMessage(Messages.getString("BodePlotOfPIDEditAction.1")); //$NON-NLS-1$
				return;
			}

			DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();

			// A system with no inputs or no outputs gives an empty graph holding just the editable
			// line. Otherwise the graph begins with that system's own plot.
			if (linearSystem.getInputSize() != 0 && linearSystem.getOutputSize() != 0) {
				this.graph = new JPit2BodePlot(linearSystem);
			} else {
				this.graph = new JPit2BodePlot();
			}
			// Passing this action as the listener ties later edits of the line to parameterChange,
			// which relies on the block and graph fields set above.
			DisplayModel line = new JPit2BodePlotFactory().createModel(transferFuction, ModifiableModelType.PID, this);
			line.setColor(ColorConstants.black);
			this.graph.addLine(line);

			BodePlotViewer viewer = new BodePlotViewer(this.graph);
			viewer.open();
		} catch (RuntimeException e) {
			MsgUtil.showException(e);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parameterChange(DoubleRationalPolynomial rationalPolynomial) {
		DoublePolynomial numerator = rationalPolynomial.getNumerator();
		DoublePolynomial denominator = rationalPolynomial.getDenominator();
		// The coefficient row is reversed before it is turned into an expression string, so the
		// block stores the coefficients in the opposite order to getCoefficients.
		ParameterElements.setParameterExpression(this.block, ParameterKey.NUMERATOR, ((DoubleMatrix) numerator.getCoefficients().flipLeftRight())
				.toMmString());
		ParameterElements.setParameterExpression(this.block, ParameterKey.DENOMINATOR, ((DoubleMatrix) denominator.getCoefficients().flipLeftRight())
				.toMmString());
		try {
			// The new expressions are applied to the block before the system is rebuilt from the
			// diagram, so the refreshed lines follow the edit. If apply throws, the redraw and
			// refresh are skipped and the exception is shown.
			this.block.apply();
			AllAction.UPDATE_FIGURE.run();
			DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();
			this.graph.setLines(new JPit2BodePlotFactory().createLines(linearSystem,1.0));
		} catch (InvalidElementStateException e) {
			MsgUtil.showException(e);
		}

	}

	/**
	 * @return the current {@link DoubleLinearSystem} instance
	 */
	private DoubleLinearSystem getLinerSystemOfCurrentBlockSystem() {
		SystemData system = getActiveBlockSystem();

		/* 線形システムを取得 */
		SystemBuilderOption option = new SystemBuilderOption();
		option.setRequiringLinearSystem(true);
		DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(system.getAdjacencyStringMatrix(), option);
		DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);
		return linearSystem;
	}
}

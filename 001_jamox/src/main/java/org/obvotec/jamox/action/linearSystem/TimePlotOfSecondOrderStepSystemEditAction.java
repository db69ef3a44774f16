/*
 * Opens a step-response time plot for the selected continuous transfer-function block, but only
 * when its transfer function has a constant numerator over a degree-two denominator, and writes
 * edits made in the plot back into that block. execute parses the block's numerator and
 * denominator expressions, reverses each coefficient row to build polynomials, checks the degrees
 * and opens the viewer. The plot model is created with this object as its listener, so
 * parameterChange later receives the edited transfer function, reverses the coefficients back,
 * stores them on the same block, applies them and refreshes figures. parameterChange relies on
 * execute having set the block field first.
 */
package org.obvotec.jamox.action.linearSystem;

import javax.script.ScriptException;

import org.eclipse.draw2d.ColorConstants;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunction;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunctionFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.graph.JPit2TimePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2TimePlotFactory;
import org.obvotec.jamox.swt.ui.graph.TimePlotViewer;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * PlotParameterChangeListenerインターフェイスを実装
 * 
 */
public class TimePlotOfSecondOrderStepSystemEditAction extends AbstractAction implements PlotParameterChangeListener {
	/**
	 * Block chosen by the last execute that got past the figure-type check; parameterChange writes
	 * into this block.
	 */
	private BLContinuousTransferFunction block;
	/**
	 * Plot built by the last execute that passed the degree check.
	 */
	private JPit2TimePlot graph;

	/**
	 * コンストラクタ
	 * 
	 * @param name
	 *            アクション名
	 * @param path
	 *            アイコンイメージのパス
	 */
	public TimePlotOfSecondOrderStepSystemEditAction(String name, String path) {
		super(name, path);
	}

	/**
	 * 実行
	 */
	@Override
	protected final void execute() {
		// Only the first selected figure is used; get(0) on an empty selection throws
		// IndexOutOfBoundsException here, outside the try below, so it reaches the caller.
		BlockFigure figure = this.getActiveBlockSystem().getSelectedBlockFigureList().get(0);
		if (!(figure instanceof BLContinuousTransferFunctionFigure)) {
			// 伝達関数ブロック以外が選択されていたら終了
			MsgUtil.showMessage(Messages.getString("TimePlotOfSecondOrderStepSystemEditAction.0")); //$NON-NLS-1$
			return;
		}
		// The block is stored before parsing, so it stays set even if parsing or the degree check
		// then fails.
		this.block = (BLContinuousTransferFunction) figure.getRefBlock();

		try {
			// The cast assumes the parsed expression is a DoubleMatrix; any other result throws
			// ClassCastException, which the RuntimeException handler below reports.
			DoubleMatrix denominatorMatrix = (DoubleMatrix) MMEngine
			    .parse(ParameterElements.getParameterExpression(this.block, ParameterKey.DENOMINATOR));
			DoubleMatrix numeratorMatrix = (DoubleMatrix) MMEngine
			    .parse(ParameterElements.getParameterExpression(this.block, ParameterKey.NUMERATOR));
			// 逆順に変換
			DoublePolynomial numerator = new DoublePolynomial((DoubleMatrix) numeratorMatrix.flipLeftRight());
			// The expression and the polynomial hold coefficients in opposite orders, so each row
			// is reversed, e.g. [1 3 2] becomes [2 3 1].
			DoublePolynomial denominator = new DoublePolynomial((DoubleMatrix) denominatorMatrix.flipLeftRight());
			DoubleRationalPolynomial transferFunction = new DoubleRationalPolynomial(numerator, denominator);
			// E.g. numerator [4] and denominator [1 2 4] give degrees 0 and 2 and pass, while
			// numerator [1 4] has degree 1 and is rejected.
			if (transferFunction.getNumeratorDegree() != 0 || transferFunction.getDenominatorDegree() != 2) {
				// ２次の伝達関数でなければ終了
				MsgUtil.showMessage(Messages.getString("BodePlotOfSecondOrderSystemEditAction.1")); //$NON-NLS-1$
				return;
			}
			this.graph = new JPit2TimePlot();
			// Passing this registers the action as the change listener, so edits in the plot call
			// parameterChange.
			DisplayModel line = new JPit2TimePlotFactory().createModel(transferFunction, ModifiableModelType.SECOND_STEP, this);
			line.setColor(ColorConstants.black);
			line.setVisible(true);
			this.graph.addLine(line);
			TimePlotViewer viewer = new TimePlotViewer(this.graph);
			viewer.open();
		}
		catch (ScriptException e) {
			// Script parse errors are shown to the user instead of propagating.
			MsgUtil.showException(e);
		}
		catch (RuntimeException e) {
			// Cast and construction failures are shown the same way, and no viewer opens.
			MsgUtil.showException(e);
		}
	}

	/**
	 * @see org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener#parameterChange(org.obvotec.nfc.scalar.DoubleRationalPolynomial)
	 */
	@Override
	public void parameterChange(DoubleRationalPolynomial transferFunction) {
		DoublePolynomial numerator = transferFunction.getNumerator();
		DoublePolynomial denominator = transferFunction.getDenominator();
		// 逆順に戻す
		ParameterElements.setParameterExpression(this.block, ParameterKey.NUMERATOR, ((DoubleMatrix) numerator.getCoefficients().flipLeftRight()).toMmString());
		// Flipping again restores the order in which the expressions were read, and toMmString
		// turns each row back into expression text.
		ParameterElements.setParameterExpression(this.block, ParameterKey.DENOMINATOR, ((DoubleMatrix) denominator.getCoefficients().flipLeftRight()).toMmString());
		try {
			// Applied only after both expressions are set, so the block sees numerator and
			// denominator as one pair; if apply throws, the figure refresh below is skipped.
			this.block.apply();

			AllAction.UPDATE_FIGURE.run();

		}
		catch (InvalidElementStateException e) {
			MsgUtil.showException(e);
		}
	}
}

/*
 * Opens an editable time-response plot for the transfer-function block that is selected first, and
 * writes plot edits back into that block. execute reads the block's numerator and denominator
 * parameter expressions and parses them into coefficient rows. It reverses each row into a
 * DoublePolynomial, builds the rational transfer function, and hands it to JPit2TimePlotFactory
 * with this action as the listener. parameterChange does the reverse: it reverses the coefficients
 * again, stores them as expressions, applies the block and refreshes the figures. The block field
 * links the two methods, so parameterChange relies on execute having found a transfer-function
 * block first.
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
 * このシステムの時間応答のプロットを見るためのアクションです。
 */
public class TimePlotOfFirstOrderStepSystemEditAction extends AbstractAction implements PlotParameterChangeListener {
  // 伝達関数ブロック
  private BLContinuousTransferFunction block;

  // グラフ
  private JPit2TimePlot graph;

  /**
   * @param text テキスト
   * @param path 場所
   */
  public TimePlotOfFirstOrderStepSystemEditAction(String text, String path) {
    super(text, path);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void execute() {
    // Only the first selected figure is used, so at least one figure must be selected.
    BlockFigure bf = this.getActiveBlockSystem().getSelectedBlockFigureList().get(0);
    // Any other kind of block gets a message and the action stops, leaving the fields unchanged.
    if (!(bf instanceof BLContinuousTransferFunctionFigure)) {
      MsgUtil.showMessage(Messages.getString("TimePlotOfFirstOrderStepSystemEditAction.0")); //$NON-NLS-1$
      return;
    }
    // Kept in a field because parameterChange later writes edits back to this same block.
    this.block = (BLContinuousTransferFunction) bf.getRefBlock();

    try {
      // Both parameters are evaluated by MMEngine; a result that is not a DoubleMatrix fails the
      // cast and lands in the RuntimeException handler.
      DoubleMatrix d = (DoubleMatrix) MMEngine.parse(ParameterElements.getParameterExpression(block, ParameterKey.DENOMINATOR));
      DoubleMatrix n = (DoubleMatrix) MMEngine.parse(ParameterElements.getParameterExpression(block, ParameterKey.NUMERATOR));

      // Coefficient rows are reversed before building the polynomial, for example [1 2 3] becomes
      // [3 2 1]. The block parameter and DoublePolynomial therefore hold coefficients in opposite
      // orders, and parameterChange reverses them back.
      DoublePolynomial numerator = new DoublePolynomial((DoubleMatrix) n.flipLeftRight());
      DoublePolynomial denominator = new DoublePolynomial((DoubleMatrix) d.flipLeftRight());

      // Pairs the reversed numerator and denominator as a single transfer function, numerator
      // first.
      DoubleRationalPolynomial transferFunction = new DoubleRationalPolynomial(numerator, denominator);

      // A new plot is made on each run, replacing any earlier one held in the field.
      this.graph = new JPit2TimePlot();

      JPit2TimePlotFactory factory = new JPit2TimePlotFactory();
      // Passing this registers the action as the PlotParameterChangeListener for the FIRST_STEP
      // model the factory creates.
      DisplayModel model = factory.createModel(transferFunction, ModifiableModelType.FIRST_STEP, this);

      // Drawn in black and visible, as the only line added to the plot.
      model.setColor(ColorConstants.black);
      model.setVisible(true);
      this.graph.addLine(model);

      TimePlotViewer viewer = new TimePlotViewer(this.graph);
      // The viewer is opened on the plot that holds the model line.
      viewer.open();
    } catch (ScriptException e) {
      // Parse failures from MMEngine are reported, and no viewer is opened.
      MsgUtil.showException(e);
    } catch (RuntimeException e) {
      // Cast failures and other runtime errors are reported in the same way.
      MsgUtil.showException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void parameterChange(DoubleRationalPolynomial transferFunction) {
    // The incoming function replaces both parts of the block's transfer function.
    DoublePolynomial numerator = transferFunction.getNumerator();
    DoublePolynomial denominator = transferFunction.getDenominator();

    // Coefficients are reversed back into the block's order and stored as MM strings; for example
    // the coefficients 3 2 1 are written as the row [1 2 3].
    ParameterElements.setParameterExpression(this.block, ParameterKey.NUMERATOR, ((DoubleMatrix) numerator.getCoefficients().flipLeftRight()).toMmString());
    // Set after the numerator. If apply below fails, both parameter expressions have already been
    // replaced.
    ParameterElements.setParameterExpression(this.block, ParameterKey.DENOMINATOR, ((DoubleMatrix) denominator.getCoefficients().flipLeftRight()).toMmString());

    try {
      // Applies the new parameter expressions to the block; an invalid state is reported instead
      // of thrown.
      this.block.apply();
      // Redraws the figures so the diagram shows the new coefficients.
      AllAction.UPDATE_FIGURE.run();
    } catch (InvalidElementStateException e) {
      // On failure the message is shown, and the figures are not refreshed.
      MsgUtil.showException(e);
    }
  }
}

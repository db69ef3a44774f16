/*
 * Opens a single Bode plot for the selected subsystem block and writes edits made on it back into
 * the block named "K(s)". execute stores the figure and "K(s)", builds the loop's linear system
 * from the parent system's adjacency matrix, and plots it through a LinearFeedbackExpressionModel
 * paired with the system of "K(s)". parameterChange writes either a constant or a numerator and
 * denominator, depending on the block type, then applies it and rebuilds the system. It relies on
 * the fields that execute sets.
 */
package org.obvotec.jamox.action.linearSystem;

import org.eclipse.draw2d.ColorConstants;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.graph.BodePlotViewer;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlot;
import org.obvotec.jamox.swt.ui.graph.TransformEvent;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.LinearFeedbackExpressionModel;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * 線形フィードバック系のサプシステム編集クラス
 * 
 * 
 */
public class LinearFeedbackSubsystemEditAction extends AbstractAction implements PlotParameterChangeListener {

  /**
   * Block named "K(s)", set by execute and rewritten by parameterChange.
   */
  private BlockModel kBlock;
  private JPit2BodePlot graph;
  /**
   * Kept so parameterChange can give it a new linear system without rebuilding the plot.
   */
  private ExpressionModel expressionModel;
  private BlockFigure figure;

  /**
   * @param title タイトル
   * @param imageFile アイコン画像ファイル
   */
  public LinearFeedbackSubsystemEditAction(String title, String imageFile) {
    super(title, imageFile);
  }

  /**
   * @see org.obvotec.jamox.action.AbstractAction#execute()
   */
  @Override
  protected void execute() {
    // Only the first selected figure is used; an empty selection throws from List.get, and a block
    // that is not an ISubSystemBlock fails the cast.
    this.figure = (BlockFigure) this.getActiveBlockSystem().getSelectedBlockFigureList().get(0);
    SystemData systemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();
    this.kBlock = systemData.searchElement("K(s)");

    SystemBuilderOption option = new SystemBuilderOption();
    option.setRequiringLinearSystem(true);
    // The builder reads the adjacency matrix of the subsystem's parent system, with linear-system
    // output required.
    DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(systemData.getParentSystem().getAdjacencyStringMatrix(), option);
    DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);
    DoubleLinearSystem kLinearSystem = this.kBlock.getControlSystem().getLinearSystem(true);

    this.graph = new JPit2BodePlot();
    this.expressionModel = new LinearFeedbackExpressionModel(linearSystem, kLinearSystem);
    this.expressionModel.setTotal(true);
    // Passes this action, as the PlotParameterChangeListener, to a TransformEvent on the model's
    // property changes.
    this.expressionModel.addPropertyChangeListener(new TransformEvent(this));
    DisplayModel line = new DisplayModel();
    line.setVisible(true);

    line.setExpressionModel(this.expressionModel);

    line.setColor(ColorConstants.black);

    this.graph.addLine(line);
    BodePlotViewer viewer = new BodePlotViewer(this.graph);

    viewer.open();
  }


  /**
   * @see org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener#parameterChange(org.obvotec.nfc.scalar.DoubleRationalPolynomial)
   */
  @Override
  public void parameterChange(DoubleRationalPolynomial transferFunction) {
    // A "math_constant_scalar" block takes only coefficient 0 of the numerator. Any other block
    // type takes both polynomials with their coefficients reversed left to right, so a row [1, 3]
    // becomes [3, 1].
    if (this.kBlock.getBlockType().equals("math_constant_scalar")) {
      DoublePolynomial numerator = transferFunction.getNumerator();
      ParameterElements.setParameterExpression(this.kBlock, ParameterKey.CONSTANT_SCALAR, numerator.getCoefficient(0).toString());
    } else {
      DoublePolynomial numerator = transferFunction.getNumerator();
      DoublePolynomial denominator = transferFunction.getDenominator();
      ParameterElements.setParameterExpression(this.kBlock, ParameterKey.NUMERATOR, ((DoubleMatrix) numerator.getCoefficients().flipLeftRight()).toMmString());
      ParameterElements.setParameterExpression(this.kBlock, ParameterKey.DENOMINATOR, ((DoubleMatrix) denominator.getCoefficients().flipLeftRight()).toMmString());

    }

    try {
      // If apply throws, the error is shown and the system below is still rebuilt.
      this.kBlock.apply();
      AllAction.UPDATE_FIGURE.run();

    } catch (InvalidElementStateException e) {
      MsgUtil.showException(e);

    }
    SystemData systemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();
    SystemBuilderOption option = new SystemBuilderOption();
    option.setRequiringLinearSystem(true);
    DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(systemData.getParentSystem().getAdjacencyStringMatrix(), option);
    DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);
    // Only the model's linear system is replaced; the line added in execute keeps showing this
    // model.
    this.expressionModel.setLinearSystem(linearSystem);
  }


}

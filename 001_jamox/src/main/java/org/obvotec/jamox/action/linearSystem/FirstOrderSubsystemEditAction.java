/*
 * Opens five plots for the selected subsystem block and keeps a block named "K" in step with edits
 * made on them, writing a full numerator and denominator. execute stores the selected figure and
 * "K". It builds a closed-loop linear system from the parent system's adjacency matrix and an
 * open-loop one while the "SW" switch is toggled. It then connects two Bode plots built on
 * FirstOrderFeedbackModel, plus time, Nyquist and pole plots, to those systems. parameterChange
 * writes both polynomials into "K", applies them and rebuilds the systems, so it depends on fields
 * that only execute fills.
 */
package org.obvotec.jamox.action.linearSystem;

import org.eclipse.draw2d.ColorConstants;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.routing.ISwitch;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.graph.GraphPlotViewer;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2NyquistPlot;
import org.obvotec.jamox.swt.ui.graph.JPit2PolePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2TimePlot;
import org.obvotec.jamox.swt.ui.graph.TransformEvent;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.FirstOrderFeedbackModel;
import org.obvotec.jpit.model.LinearExpressionModel;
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
public class FirstOrderSubsystemEditAction extends AbstractAction implements PlotParameterChangeListener {

  /**
   * Block named "K" in the subsystem, set by execute; parameterChange rewrites its NUMERATOR and
   * DENOMINATOR expressions.
   */
  private BlockModel kBlock;
  /**
   * Switch block named "SW", looked up again on every open-loop build.
   */
  private BlockModel sBlock;
  /**
   * Figure selected when execute ran; parameterChange reads its subsystem again, so execute must
   * come first.
   */
  private BlockFigure figure;
  private JPit2BodePlot closedLoopGraph;
  private JPit2BodePlot openLoopGraph;
  private JPit2TimePlot timeGraph;
  private JPit2NyquistPlot nyquistGraph;
  private JPit2PolePlot poleGraph;
  /**
   * Kept so parameterChange can replace their linear systems in place, leaving the TransformEvent
   * listeners added in execute attached.
   */
  private ExpressionModel closedLoopExpressionModel;
  private ExpressionModel openLoopExpressionModel;
  /**
   * Lines kept so parameterChange can point each plot at models of the rebuilt system.
   */
  private DisplayModel timeLine;
  private DisplayModel nyquistLine;
  private DisplayModel poleLine;
  private DisplayModel openLoopLine;
  private DisplayModel closedLoopLine;

  /**
   * @param title
   * @param imageFile
   */
  public FirstOrderSubsystemEditAction(String title, String imageFile) {
    super(title, imageFile);
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.action.AbstractAction#execute()
   */
  @Override
  protected void execute() {
    // Only the first selected figure is used; an empty selection throws from List.get, and a block
    // that is not an ISubSystemBlock fails the cast on the next line.
    this.figure = (BlockFigure) this.getActiveBlockSystem().getSelectedBlockFigureList().get(0);
    SystemData systemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();
    this.kBlock = systemData.searchElement("K");

    SystemBuilderOption option = new SystemBuilderOption();
    option.setRequiringLinearSystem(true);
    // The builder reads the adjacency matrix of the subsystem's parent system, with linear-system
    // output required.
    DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(systemData.getParentSystem().getAdjacencyStringMatrix(), option);
    DoubleLinearSystem closedLoopLinearSystem = controlSystem.getLinearSystem(true);

    // Taken after the closed-loop system, since building it toggles the switch and toggles it
    // back; it is null if applying the switch fails.
    DoubleLinearSystem openLoopLinearSystem = this.getOpenLoopLinearSystem(systemData);

    DoubleLinearSystem kLinearSystem = this.kBlock.getControlSystem().getLinearSystem(true);

    this.openLoopGraph = new JPit2BodePlot();
    // Each Bode model pairs a loop system with the linear system of "K" and passes this action, as
    // the PlotParameterChangeListener, to a TransformEvent so plot edits can reach
    // parameterChange.
    this.openLoopExpressionModel = new FirstOrderFeedbackModel(openLoopLinearSystem, kLinearSystem);
    this.openLoopExpressionModel.setTotal(true);
    this.openLoopExpressionModel.addPropertyChangeListener(new TransformEvent(this));
    this.openLoopLine = new DisplayModel();
    this.openLoopLine.setVisible(true);
    this.openLoopLine.setExpressionModel(this.openLoopExpressionModel);
    this.openLoopLine.setColor(ColorConstants.black);

    this.openLoopGraph.addLine(this.openLoopLine);

    this.closedLoopGraph = new JPit2BodePlot();
    this.closedLoopExpressionModel = new FirstOrderFeedbackModel(closedLoopLinearSystem, kLinearSystem);
    this.closedLoopExpressionModel.setTotal(true);
    this.closedLoopExpressionModel.addPropertyChangeListener(new TransformEvent(this));
    this.closedLoopLine = new DisplayModel();
    this.closedLoopLine.setVisible(true);

    this.closedLoopLine.setExpressionModel(this.closedLoopExpressionModel);

    this.closedLoopLine.setColor(ColorConstants.black);

    this.closedLoopGraph.addLine(this.closedLoopLine);


    this.timeGraph = new JPit2TimePlot();
    // The time, Nyquist and pole plots show the closed-loop system alone through
    // LinearExpressionModel.
    this.timeLine = new DisplayModel(new LinearExpressionModel(closedLoopLinearSystem));
    this.timeLine.setColor(ColorConstants.black);

    this.timeLine.setVisible(true);
    this.timeGraph.addLine(this.timeLine);

    this.nyquistGraph = new JPit2NyquistPlot();
    this.nyquistLine = new DisplayModel(new LinearExpressionModel(closedLoopLinearSystem));
    this.nyquistLine.setColor(ColorConstants.black);

    this.nyquistLine.setVisible(true);
    this.nyquistGraph.addLine(this.nyquistLine);

    this.poleGraph = new JPit2PolePlot();
    this.poleLine = new DisplayModel(new LinearExpressionModel(closedLoopLinearSystem));
    this.poleLine.setColor(ColorConstants.black);

    this.poleLine.setVisible(true);
    this.poleGraph.addLine(this.poleLine);

    // Plots are passed in this order: open-loop Bode, closed-loop Bode, time, Nyquist, pole.
    GraphPlotViewer viewer = new GraphPlotViewer(this.openLoopGraph, this.closedLoopGraph, this.timeGraph, this.nyquistGraph, this.poleGraph);
    viewer.open();

    // Applied to the Nyquist plot only after the viewer has been opened with it.
    this.nyquistGraph.setFrequencyDataSize(1000);
  }



  /**
   * Calls changeSwitch and apply on "SW" and builds the loop system from the parent's adjacency
   * matrix. The linear system is read while the switch is still flipped, and only then are
   * changeSwitch and apply called again to flip it back. On InvalidElementStateException the error
   * is shown and null is returned.
   */
  private DoubleLinearSystem getOpenLoopLinearSystem(SystemData systemData) {
    try {
      this.sBlock = systemData.searchElement("SW");
      ISwitch swich = (ISwitch) this.sBlock.getFigure().getRefBlock();
      swich.changeSwitch();
      ((BlockModel) swich).apply();
      SystemData oLSystemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();
      SystemBuilderOption option = new SystemBuilderOption();
      option.setRequiringLinearSystem(true);
      DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(oLSystemData.getParentSystem().getAdjacencyStringMatrix(), option);
      DoubleLinearSystem openLoopLinearSystem = controlSystem.getLinearSystem(true);
      swich.changeSwitch();
      ((BlockModel) swich).apply();
      return openLoopLinearSystem;
    } catch (InvalidElementStateException e) {
      MsgUtil.showException(e);
      return null;
    }
  }

  /**
   * @see org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener#parameterChange(org.obvotec.nfc.scalar.DoubleRationalPolynomial)
   */
  @Override
  public void parameterChange(DoubleRationalPolynomial transferFunction) {

    DoublePolynomial numerator = transferFunction.getNumerator();
    DoublePolynomial denominator = transferFunction.getDenominator();

    // Coefficients are reversed left to right before formatting with toMmString, so a coefficient
    // row [1, 3] is written as [3, 1]; the same is done for the denominator.
    ParameterElements.setParameterExpression(this.kBlock, ParameterKey.NUMERATOR, ((DoubleMatrix) numerator.getCoefficients().flipLeftRight()).toMmString());



    ParameterElements.setParameterExpression(this.kBlock, ParameterKey.DENOMINATOR, ((DoubleMatrix) denominator.getCoefficients().flipLeftRight()).toMmString());


    try {
      // apply makes the new polynomials take effect on "K" before the figures are redrawn; if it
      // throws, the error is shown and the systems are still rebuilt below.
      this.kBlock.apply();
      AllAction.UPDATE_FIGURE.run();
    } catch (InvalidElementStateException e) {
      MsgUtil.showException(e);
    }

    SystemData systemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();
    SystemBuilderOption option = new SystemBuilderOption();
    option.setRequiringLinearSystem(true);
    // Rebuilt from the parent's current adjacency matrix, after "K" has been applied.
    DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(systemData.getParentSystem().getAdjacencyStringMatrix(), option);
    DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);
    // The Bode models get their new systems in place, while the time, Nyquist and pole lines each
    // get a fresh LinearExpressionModel for the rebuilt closed-loop system.
    this.openLoopExpressionModel.setLinearSystem(this.getOpenLoopLinearSystem(systemData));
    this.openLoopLine.setExpressionModel(this.openLoopExpressionModel);
    this.closedLoopExpressionModel.setLinearSystem(linearSystem);
    this.closedLoopLine.setExpressionModel(this.closedLoopExpressionModel);
    this.timeLine.setExpressionModel(new LinearExpressionModel(linearSystem));
    this.nyquistLine.setExpressionModel(new LinearExpressionModel(linearSystem));
    this.poleLine.setExpressionModel(new LinearExpressionModel(linearSystem));

  }
}

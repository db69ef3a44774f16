/*
 * Shows step, ramp and impulse responses on up to three JPit TimeGraphCanvas objects. All three
 * share one ManagerModel, so each created canvas gets the models added through addLine. Each
 * create method builds its canvas with a TimeModelFactory and a response-specific edit part
 * factory, then hands it the manager. The Ap, Ts, Sb and Td setters write only to the step canvas
 * and need createStepGraph to have run first. As a PlotParameterChangeListener, it prints each
 * changed transfer function to standard output.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jpit.editpart.ImpalseTimeLineEditPartFactory;
import org.obvotec.jpit.editpart.RampTimeLineEditPartFactory;
import org.obvotec.jpit.editpart.StepTimeLineEditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.model.TimeModelFactory;
import org.obvotec.jpit.view.screen.TimeGraphCanvas;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * Timeplot with JPit.
 * 
 */
public class JPit2TimePlot implements PlotParameterChangeListener {

  protected TimeGraphCanvas stepCanvas;
  protected TimeGraphCanvas rampCanvas;
  protected TimeGraphCanvas impalseCanvas;
  private ManagerModel managerModel;

  /**
   * コンストラクタです。
   */
  public JPit2TimePlot() {
    new TransformEvent(this);
    this.managerModel = new ManagerModel();
  }

  /**
   * ステップ応答のグラフを作成します。<br>
   * @param parent 親のComposite
   * @return 親のComposite
   */
  public Composite createStepGraph(Composite parent) {
    this.stepCanvas = new TimeGraphCanvas(parent);
    this.stepCanvas.setModelFactory(new TimeModelFactory());
    this.stepCanvas.setEditPartFactory(new StepTimeLineEditPartFactory());
    this.stepCanvas.createContents();
    this.stepCanvas.setManagerModel(this.managerModel);
    // Only the step canvas gets a fixed vertical range of 0 to 1.4, on both the plot and the axis,
    // with grid widths of 1 horizontally and 0.1 vertically; the ramp and impulse canvases keep
    // the canvas defaults.
    this.stepCanvas.setYRange(0, 1.4);
    this.stepCanvas.setAxisYRange(0, 1.4);
    this.stepCanvas.setAxisGridWidth(1, 0.1);
    return parent;
  }

  /**
   * Ramp
   */
  public Composite createRampGraph(Composite parent) {
    this.rampCanvas = new TimeGraphCanvas(parent);
    this.rampCanvas.setModelFactory(new TimeModelFactory());
    this.rampCanvas.setEditPartFactory(new RampTimeLineEditPartFactory());
    this.rampCanvas.createContents();
    this.rampCanvas.setManagerModel(this.managerModel);
    return parent;
  }

  /**
   * インパルス応答のグラフを作成します。<br>
   * @param parent 親のComposite
   * @return 親のComposite
   */
  public Composite createImpalseGraph(Composite parent) {
    this.impalseCanvas = new TimeGraphCanvas(parent);
    this.impalseCanvas.setModelFactory(new TimeModelFactory());
    this.impalseCanvas.setEditPartFactory(new ImpalseTimeLineEditPartFactory());
    this.impalseCanvas.createContents();
    this.impalseCanvas.setManagerModel(this.managerModel);
    return parent;
  }

  /**
   * モデルを追加します。<br>
   * @param line モデル
   */
  public void addLine(DisplayModel line) {
    this.managerModel.addChild(line);
  }

  /**
   * {@inheritDoc}
   */
  public void parameterChange(DoubleRationalPolynomial transferFunction) {
    // Only logs the new transfer function, prefixed with "Jamox : ", to standard output.
    System.out.println("Jamox : " + transferFunction);
  }

  // Accessor
  /**
   * ステップ応答のグラフにApを設定します。<br>
   * @param ap Ap
   */
  public void setAp(double ap) {
    this.stepCanvas.setAp(ap);
  }

  /**
   * ステップ応答のグラフにTsを設定します。<br>
   * @param ts Ts
   */
  public void setTs(double ts) {
    this.stepCanvas.setTs(ts);
  }

  /**
   * ステップ応答のグラフにSbを設定します。<br>
   * @param sb Sb
   */
  public void setSb(double sb) {
    this.stepCanvas.setSb(sb);
  }

  /**
   * ステップ応答のグラフにTdを設定します。<br>
   * @param td Td
   */
  public void setTd(double td) {
    this.stepCanvas.setTd(td);
  }
}

/*
 * Sets up a JPit RegionalPoleGraphCanvas for a pole placement diagram and feeds it DisplayModels
 * through one ManagerModel. The canvas gets that manager in createPoleGraph, and addLine adds
 * children to the same manager, so lines can be added before or after the canvas exists.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jpit.editpart.PoleEditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.view.screen.RegionalPoleGraphCanvas;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * JPitを用いて極配置図を描くクラスです。
 * 
 */
public class JPit2PolePlot {

  private RegionalPoleGraphCanvas poleCanvas;
  private ManagerModel managerModel;

  Color[] colors = {ColorConstants.red, ColorConstants.green, ColorConstants.blue, ColorConstants.orange, ColorConstants.cyan, ColorConstants.yellow, ColorConstants.black};

  protected Map<SystemInputOutputKey, DisplayModel> displayModels = new TreeMap<SystemInputOutputKey, DisplayModel>();

  /**
   * コンストラクタです。<br>
   */
  public JPit2PolePlot() {
    this.managerModel = new ManagerModel();
  }

  /**
   * 極配置図を作成します。<br>
   * 描画領域となるComposite を {@link Composite}に設定します。
   * 
   * @param parent 極配置図を描画するCompositeを設定します。
   * @return 極配置図のCompositeを返します。
   */
  public Composite createPoleGraph(Composite parent) {
    // Each call builds a new canvas that shares the same manager; the method returns parent, not
    // the canvas.
    this.poleCanvas = new RegionalPoleGraphCanvas(parent);
    this.poleCanvas.setEditPartFactory(new PoleEditPartFactory());
    this.poleCanvas.createContents();
    this.poleCanvas.setManagerModel(this.managerModel);
    return parent;
  }

  /**
   * モデルを追加します。<br>
   * @param line モデル
   */
  public void addLine(DisplayModel line) {
    this.managerModel.addChild(line);
  }
}

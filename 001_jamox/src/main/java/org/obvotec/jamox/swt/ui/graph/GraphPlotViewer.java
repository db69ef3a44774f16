/*
 * Builds two top-level SWT windows around five plot objects supplied by the caller. The first
 * shows the open- and closed-loop Bode plots, the time-response plots and the Nyquist and pole
 * plots in tab folders. The second holds text fields for editing plot ranges and grid intervals.
 * The constructor creates all widgets, plots first and settings second, and open() only makes both
 * shells visible. Every settings field takes its initial value from the open-loop Bode plot. Each
 * keystroke goes through a modify listener to an update method, which drops empty, unparsable,
 * out-of-order or unchanged values; otherwise it writes the value to that plot, repaints it and,
 * when bodePlotViewer is set, calls saveParameters.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * グラフ設定ウィンドウ
 */
public class GraphPlotViewer {
  /**
   * Closed-loop Bode plot. It must also be an SWTGraph at runtime, because createClosedLoopGraph
   * casts it. It keeps the fixed axis limits set there, since no settings field writes to it.
   */
  private BodePlot closedLoopBodePlot;
  /**
   * Open-loop Bode plot. It is the only plot the settings window reads and writes, and getGraph
   * returns it too.
   */
  BodePlot openLoopBodePlot;
  /**
   * Source of the step, ramp and impulse response graphs, each drawn into its own tab.
   */
  private JPit2TimePlot timePlot;
  /**
   * Must be an SWTGraph at runtime, because createNyquistGraph casts it before drawing.
   */
  private NyquistPlot nyquistPlot;
  private JPit2PolePlot polePlot;

  /**
   * Optional receiver of saveParameters after each accepted settings change. It stays null unless
   * code in the same package assigns it, and while it is null, accepted edits only repaint.
   */
  BodePlotViewer bodePlotViewer;

  /**
   * Window holding the four plot tab folders.
   */
  private Shell sShell = null;
  /**
   * Window holding the range and grid-interval fields.
   */
  private Shell settingShell = null;
  /**
   * Group for the three grid-interval fields. createGridIntervalGroup assigns it before its field
   * builders run, because they parent their Text widgets to this field rather than to their
   * argument.
   */
  private Group gridGroup;

  /**
   * ボードプロット,クローズドループボードプロット,タイムプロット,ナイキストプロット,ポールゼロプロットを引数とするコンストラクター
   */
  public GraphPlotViewer(BodePlot openLoopBodePlot, BodePlot closedLoopBodePlot, JPit2TimePlot timePlot,
                         NyquistPlot nyquistPlot, JPit2PolePlot polePlot) {
    this.openLoopBodePlot = openLoopBodePlot;
    this.closedLoopBodePlot = closedLoopBodePlot;
    this.timePlot = timePlot;
    this.nyquistPlot = nyquistPlot;
    this.polePlot = polePlot;
    // One two-column, equal-width GridLayout instance serves both shells. In the plot shell it
    // places the four tab folders in a 2 by 2 grid, in creation order.
    GridLayout layout = new GridLayout(2, true);
    GridData gridData = new GridData(GridData.FILL_BOTH);

    sShell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
    sShell.setLayout(layout);
    sShell.setLayoutData(gridData);
    sShell.setSize(new Point(1000, 900));
    sShell.setText(Messages.getString("GraphPlotViewer.0")); //$NON-NLS-1$

    settingShell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
    settingShell.setSize(360, 400);
    settingShell.setLayout(layout);

    // 各コンポーザブルの作成
    settingShell.setText(Messages.getString("GraphPlotViewer.26")); //$NON-NLS-1$
    // Plots are built before the settings window. That way the open-loop plot already carries the
    // limits set in createOpenLoopGraph when the settings fields read their initial text.
    createGraphComposite(this.sShell);
    createSettingComposite(settingShell);
  }

  /**
   * シェルをオープンします．
   */
  public void open() {
    // All content already exists once the constructor returns, so opening both shells needs no
    // further setup.
    sShell.open();
    settingShell.open();
  }

  /**
   * グラフ設定コンポジットの作成
   * @param parent
   */
  private void createGraphComposite(Shell parent) {
    // オープンループ
    createOpenLoopGraph(parent);

    // クローズドループ
    createClosedLoopGraph(parent);

    // タイムプロット(ステップ応答,ランプ応答,インパルス応答)
    createTimeGraph(parent);

    // ナイキストプロット，ポールゼロプロット
    createNyquistGraph(parent);
  }

  /**
   * Nyquistプロットの作成
   * @param composite
   */
  private void createNyquistGraph(Composite composite) {
    // Fourth folder created in the plot shell, so the two-column grid puts it in the lower-right
    // cell. It holds a Nyquist tab and a pole tab.
    TabFolder leftTabFolder = new TabFolder(composite, SWT.NONE);
    TabItem nyquistTab = new TabItem(leftTabFolder, SWT.NONE);
    TabItem poleTab = new TabItem(leftTabFolder, SWT.NONE);
    Composite nyquistComposite = new Composite(leftTabFolder, SWT.NONE);
    Composite poleComposite = new Composite(leftTabFolder, SWT.NONE);

    leftTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    nyquistComposite.setLayout(new GridLayout());
    nyquistComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    poleComposite.setLayout(new GridLayout());
    poleComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    nyquistTab.setText(Messages.getString("GraphPlotViewer.7")); //$NON-NLS-1$
    poleTab.setText(Messages.getString("GraphPlotViewer.8")); //$NON-NLS-1$
    // The composites were created with the folder as their parent, which TabItem.setControl
    // requires.
    nyquistTab.setControl(nyquistComposite);
    poleTab.setControl(poleComposite);

    ((SWTGraph)this.nyquistPlot).createNyquistGraph(nyquistComposite);

    this.polePlot.createPoleGraph(poleComposite);
  }

  /**
   * タイムプロットの作成
   * @param composite
   */
  private void createTimeGraph(Shell composite) {
    // Third folder in the plot shell, so it lands in the lower-left cell. Each response type gets
    // a tab with its own single-column composite.
    TabFolder leftTabFolder = new TabFolder(composite, SWT.NONE);
    TabItem stepTab = new TabItem(leftTabFolder, SWT.NONE);
    TabItem rampTab = new TabItem(leftTabFolder, SWT.NONE);
    TabItem impalseTab = new TabItem(leftTabFolder, SWT.NONE);
    Composite stepComposite = new Composite(leftTabFolder, SWT.NONE);
    Composite rampComposite = new Composite(leftTabFolder, SWT.NONE);
    Composite impalseComposite = new Composite(leftTabFolder, SWT.NONE);

    leftTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    stepComposite.setLayout(new GridLayout());
    stepComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    rampComposite.setLayout(new GridLayout());
    rampComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    impalseComposite.setLayout(new GridLayout());
    impalseComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    stepTab.setText(Messages.getString("GraphPlotViewer.9")); //$NON-NLS-1$
    rampTab.setText(Messages.getString("GraphPlotViewer.10")); //$NON-NLS-1$
    impalseTab.setText(Messages.getString("GraphPlotViewer.11")); //$NON-NLS-1$
    stepTab.setControl(stepComposite);
    rampTab.setControl(rampComposite);
    impalseTab.setControl(impalseComposite);

    // Each graph is drawn into the composite already set as its tab's control.
    this.timePlot.createStepGraph(stepComposite);
    this.timePlot.createRampGraph(rampComposite);
    this.timePlot.createImpalseGraph(impalseComposite);
  }

  /**
   * クローズドループボードプロットの作成
   * @param composite
   */
  private void createClosedLoopGraph(Shell composite) {
    // Second folder, so it takes the upper-right cell. It has a single tab.
    TabFolder rightTabFolder = new TabFolder(composite, SWT.NONE);
    TabItem closedLoopTab = new TabItem(rightTabFolder, SWT.NONE);
    Composite closedLoopComposite = new Composite(rightTabFolder, SWT.NONE);

    rightTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    closedLoopComposite.setLayout(new GridLayout());
    closedLoopComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    closedLoopTab.setText(Messages.getString("GraphPlotViewer.12")); //$NON-NLS-1$
    closedLoopTab.setControl(closedLoopComposite);

    ((SWTGraph)this.closedLoopBodePlot).createGainGraph(closedLoopComposite);
    ((SWTGraph)this.closedLoopBodePlot).createPhaseGraph(closedLoopComposite);
    // Fixed closed-loop axis limits, applied after the gain and phase graphs exist: gain from -90
    // to 40, and phase from -360 to 10 with a grid interval of 90.
    this.closedLoopBodePlot.setGainMaximum(40.0);
    this.closedLoopBodePlot.setGainMinimum(-90.0);
    this.closedLoopBodePlot.setPhaseMaximum(10.0);
    this.closedLoopBodePlot.setPhaseMinimum(-360.0);
    this.closedLoopBodePlot.setPhaseGridInterval(90.0);
  }

  /**
   * オープンループボードプロットの生成
   * @param composite
   */
  private void createOpenLoopGraph(Shell composite) {
    // First folder, so it takes the upper-left cell.
    TabFolder rightTabFolder = new TabFolder(composite, SWT.NONE);
    TabItem openLoopTab = new TabItem(rightTabFolder, SWT.NONE);
    Composite openLoopComposite = new Composite(rightTabFolder, SWT.NONE);

    rightTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    openLoopComposite.setLayout(new GridLayout());
    openLoopComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    openLoopTab.setText(Messages.getString("GraphPlotViewer.13")); //$NON-NLS-1$
    openLoopTab.setControl(openLoopComposite);

    ((SWTGraph)this.openLoopBodePlot).createGainGraph(openLoopComposite);
    ((SWTGraph)this.openLoopBodePlot).createPhaseGraph(openLoopComposite);
    // Same limits as the closed-loop plot. Because the settings window is built afterwards, these
    // values become the initial field texts, for example "40.0" for the gain maximum and "-360.0"
    // for the phase minimum.
    this.openLoopBodePlot.setGainMaximum(40.0);
    this.openLoopBodePlot.setGainMinimum(-90.0);
    this.openLoopBodePlot.setPhaseMaximum(10.0);
    this.openLoopBodePlot.setPhaseMinimum(-360.0);
    this.openLoopBodePlot.setPhaseGridInterval(90.0);
  }

  /**
   * ボードプロットの設定ウィンドウの作成
   * @param parent
   */
  private void createSettingComposite(Shell parent) {
    // One tab whose composite uses a two-column grid. Every group added below spans both columns,
    // so the groups stack vertically in the order they are created.
    TabFolder settingTab = new TabFolder(parent, SWT.NONE);
    TabItem openTab = new TabItem(settingTab, SWT.NONE);
    Composite opencomposite = new Composite(settingTab, SWT.NONE); // composite

    openTab.setText(Messages.getString("GraphPlotViewer.24")); //$NON-NLS-1$
    openTab.setControl(opencomposite);

    // composite layout
    GridData gridData = new GridData();
    // The composite fills its cell horizontally without grabbing extra width and sits at the
    // bottom of the cell.
    gridData.grabExcessHorizontalSpace = false;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.END;

    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.makeColumnsEqualWidth = false;

    opencomposite.setLayoutData(gridData);
    opencomposite.setLayout(layout);

    // create group
    this.createFrequencyRangeGroup(opencomposite);
    this.createGainRangeGroup(opencomposite);
    this.createPhaseRangeGroup(opencomposite);
    this.createGridIntervalGroup(opencomposite);
  }

  /**
   * 周波数範囲
   * @param composite
   */
  public void createFrequencyRangeGroup(Composite composite) {
    // Six columns leave room for the two label-and-text pairs (four cells) in one row.
    // horizontalSpan 2 makes the group stretch across both columns of the settings composite.
    GridData gridData = new GridData();
    GridLayout layout = new GridLayout();
    layout.numColumns = 6;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.CENTER;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalSpan = 2;

    Group group = new Group(composite, SWT.NULL);
    group.setLayoutData(gridData);
    group.setLayout(layout);
    group.setText(Messages.getString("BodePlotViewer.19")); //$NON-NLS-1$

    // The minimum pair is added before the maximum pair, which fixes their left-to-right order.
    createFrequencyMinPower(group);
    createFrequencyMaxPower(group);
  }

  /**
   * 周波数最小power
   * @param group
   */
  public void createFrequencyMinPower(Group group) {
    Label freqencyMinimum_label = new Label(group, SWT.NONE);
    freqencyMinimum_label.setText(Messages.getString("BodePlotViewer.20")); //$NON-NLS-1$

    GridData frequencyTextData = new GridData();
    // widthHint 30 sets the field's preferred width in pixels, whatever its text.
    frequencyTextData.widthHint = 30;
    Text frequencyMinimumText = new Text(group, SWT.BORDER);
    // The initial text is set before the listener is attached, so filling the field does not
    // trigger updateFrequencyMinPower.
    frequencyMinimumText.setText("" + this.getGraph().getFrequencyMinimumPower()); //$NON-NLS-1$
    frequencyMinimumText.setLayoutData(frequencyTextData);
    frequencyMinimumText.addModifyListener(new ModifyListener() {
      /**
       * テキストが変更されたときの処理
       */
      @Override
      public void modifyText(ModifyEvent e) {
        Text frequencyMinimumText = (Text)e.getSource();
        try {
          // Runs on every keystroke, so partial input such as "-" also reaches the update method,
          // which ignores text it cannot parse.
          updateFrequencyMinPower(frequencyMinimumText.getText());
        } catch (NumberFormatException e1) {
          frequencyMinimumText.setToolTipText(Messages.getString("BodePlotViewer.23")); //$NON-NLS-1$
        }
      }
    });
  }

  /**
   * 周波数最大power
   * @param group
   */
  public void createFrequencyMaxPower(Group group) {
    Label freqencyMaximum_label = new Label(group, SWT.NONE);
    freqencyMaximum_label.setText(Messages.getString("BodePlotViewer.41")); //$NON-NLS-1$

    GridData frequencyTextData = new GridData();
    frequencyTextData.widthHint = 30;

    // create frequency maximum power
    Text frequencyMaximumText = new Text(group, SWT.BORDER);
    frequencyMaximumText.setLayoutData(frequencyTextData);
    // Text is set after the layout data but still before the listener, so the initial value causes
    // no update.
    frequencyMaximumText.setText("" + this.getGraph().getFrequencyMaximumPower()); //$NON-NLS-1$
    frequencyMaximumText.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        Text frequencyMaximumText = (Text)e.getSource();
        try {
          // Every keystroke attempts an update with the whole current field text.
          updateFrequencyMaxPower(frequencyMaximumText.getText());
        } catch (NumberFormatException e1) {
          frequencyMaximumText.setToolTipText(Messages.getString("BodePlotViewer.23")); //$NON-NLS-1$
        }
      }
    });
  }

  /**
   * 周波数最小値のpower変更処理
   * @param minPowerString 最小パワー
   */
  void updateFrequencyMinPower(String minPowerString) {
    // An empty field leaves the plot unchanged, for example while the user clears it before typing
    // a new value.
    FrequencyResponse graph = this.getGraph();
    if (minPowerString.length() == 0) {
      return;
    }
    try {
      double minPower = Double.parseDouble(minPowerString);
      double maxPower = graph.getFrequencyMaximumPower();
      // The minimum must stay strictly below the stored maximum. With maximum 3, typing "3" or "4"
      // is ignored and the plot keeps its old minimum.
      if (minPower >= maxPower) {
        return;
      }
      // An unchanged value skips the repaint and the save. For example, editing "1.0" to "1"
      // parses to the same 1.0.
      if (minPower == graph.getFrequencyMinimumPower()) {
        return;
      }

      // The value is stored first, the graph is redrawn with it, and only then is saveParameters
      // called on bodePlotViewer if one is attached.
      graph.setFrequencyMinimumPower(minPower);
      graph.repaintGraph();
      if (bodePlotViewer != null) bodePlotViewer.saveParameters();
    } catch (NumberFormatException e) {
    }
  }

  /**
   * 周波数最大値のpower変更処理
   * @param maxPowerString 最大パワー
   */
  void updateFrequencyMaxPower(String maxPowerString) {
    // Mirror of updateFrequencyMinPower: the new maximum must be strictly above the stored
    // minimum. With minimum -1, typing "-1" is rejected and "0" is accepted.
    FrequencyResponse graph = this.getGraph();
    if (maxPowerString.length() == 0) {
      return;
    }

    try {
      double minPower = graph.getFrequencyMinimumPower();
      double maxPower = Double.parseDouble(maxPowerString);

      if (minPower >= maxPower) {
        return;
      }

      if (maxPower == graph.getFrequencyMaximumPower()) {
        return;
      }

      graph.setFrequencyMaximumPower(maxPower);
      graph.repaintGraph();
      if (bodePlotViewer != null) bodePlotViewer.saveParameters();

    } catch (NumberFormatException e) {
    }
  }

  /**
   * クローズドループ/オープンループのどちらのグラフか
   * @return BodeGraph
   */
  public FrequencyResponse getGraph() {
    // Returns the open-loop plot in every case. So every frequency setting edited here applies to
    // that plot alone, and the closed-loop plot keeps its own range.
    return this.openLoopBodePlot;
  }

  /**
   * ゲイン最小値と最大値の範囲の作成
   * @param opencomposite
   */
  private void createGainRangeGroup(Composite opencomposite) {
    // create Group
    GridData gridData = new GridData();
    gridData.horizontalSpan = 2;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.CENTER;

    // create groupLayout
    GridLayout layout = new GridLayout();
    // Five columns hold the four cells of the two label-and-text pairs in one row, with 5-pixel
    // horizontal gaps.
    layout.numColumns = 5;
    layout.horizontalSpacing = 5;

    // create group
    Group group = new Group(opencomposite, SWT.NONE);
    group.setText(Messages.getString("BodePlotViewer.29")); //$NON-NLS-1$
    group.setLayout(layout);
    group.setLayoutData(gridData);

    // create gain minimum text
    this.createGainMinimum(group);

    // create gain maximum text
    this.createGainMaximum(group);
  }

  /**
   * ゲイン最大値の作成
   * @param group
   */
  private void createGainMaximum(Group group) {
    Label maximum_label = new Label(group, SWT.NONE);
    maximum_label.setText(Messages.getString("BodePlotViewer.40")); //$NON-NLS-1$

    Text maximumText = new Text(group, SWT.BORDER);
    GridData gridData = new GridData();
    gridData.widthHint = 30;
    maximumText.setLayoutData(gridData);
    // Reads the open-loop limit directly, which is the same object getGraph returns. The listener
    // is added after setText, so this initial text causes no update.
    maximumText.setText("" + this.openLoopBodePlot.getGainMaximum()); //$NON-NLS-1$
    maximumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        Text text = (Text)e.getSource();
        // GraphPlotViewer.this reaches the enclosing instance from inside the anonymous listener.
        GraphPlotViewer.this.updateGainMaximum(text.getText());
      }
    });
  }

  /**
   * ゲイン最小値の作成
   * @param group
   */
  private void createGainMinimum(Group group) {
    Label minimum_label = new Label(group, SWT.NONE);
    minimum_label.setText(Messages.getString("BodePlotViewer.30")); //$NON-NLS-1$

    Text minimumText = new Text(group, SWT.BORDER);
    GridData gridData = new GridData();
    gridData.widthHint = 30;
    minimumText.setLayoutData(gridData);
    minimumText.setText("" + this.openLoopBodePlot.getGainMinimum()); //$NON-NLS-1$
    minimumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        Text text = (Text)e.getSource();
        GraphPlotViewer.this.updateGainMinimum(text.getText());
      }
    });
  }

  /**
   * ゲイン最大値変更処理
   * @param maximumString 最大値
   */
  void updateGainMaximum(String maximumString) {
    // Typing "-30" into the maximum field sends "-", "-3" and "-30" in turn. "-" fails to parse
    // and is dropped. Each number is applied only if it is above the current gain minimum, so with
    // minimum -90 both -3 and -30 are applied and repainted.
    if (maximumString.length() == 0) {
      return;
    }
    try {
      double max = Double.parseDouble(maximumString);
      // The bound is exclusive: a maximum equal to the minimum is rejected, so the range never has
      // zero width.
      if (max <= this.openLoopBodePlot.getGainMinimum()) {
        return;
      }

      if (max == this.openLoopBodePlot.getGainMaximum()) {
        return;
      }

      this.openLoopBodePlot.setGainMaximum(max);
      this.openLoopBodePlot.repaintGraph();
      if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();
    } catch (NumberFormatException e) {
    }
  }

  /**
   * ゲイン最小値変更処理
   * @param mininumString 最小値
   */
  void updateGainMinimum(String mininumString) {
    // Uses the current maximum as the upper bound. With maximum 40, typing "4" and then "45"
    // applies 4 and drops 45, leaving the plot minimum at 4 while the field shows 45.
    if (mininumString.length() == 0) {
      return;
    }
    try {
      double min = Double.parseDouble(mininumString);
      if (min >= this.openLoopBodePlot.getGainMaximum()) {
        return;
      }

      if (min == this.openLoopBodePlot.getGainMinimum()) {
        return;
      }

      this.openLoopBodePlot.setGainMinimum(min);
      this.openLoopBodePlot.repaintGraph();
      if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();
    } catch (NumberFormatException e) {
    }

  }

  /**
   * フェーズ最小値と最大値の作成
   * @param composite
   */
  private void createPhaseRangeGroup(Composite composite) {
    // create Group
    GridData gridData = new GridData();
    gridData.horizontalSpan = 2;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.CENTER;

    // create layout
    GridLayout layout = new GridLayout();
    // Same shape as the gain group: five columns, two label-and-text pairs, spanning both settings
    // columns.
    layout.numColumns = 5;

    // create Group
    Group group = new Group(composite, SWT.NONE);
    group.setText(Messages.getString("BodePlotViewer.35")); //$NON-NLS-1$
    group.setLayout(layout);
    group.setLayoutData(gridData);

    this.createPhaseMinimum(group);
    this.createPhaseMaximum(group);
  }

  /**
   * フェーズ最小値の作成
   * @param group
   */
  private void createPhaseMinimum(Group group) {
    Label minimum_label = new Label(group, SWT.NONE);
    minimum_label.setText(Messages.getString("BodePlotViewer.36")); //$NON-NLS-1$

    Text minimumText = new Text(group, SWT.BORDER);
    GridData gridData = new GridData();
    gridData.widthHint = 30;
    minimumText.setLayoutData(gridData);
    // Initial text is the open-loop phase minimum, -360.0 after createOpenLoopGraph.
    minimumText.setText("" + this.openLoopBodePlot.getPhaseMinimum()); //$NON-NLS-1$
    minimumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        Text text = (Text)e.getSource();
        // Every keystroke attempts an update with the whole current field text.
        updatePhaseMinimum(text.getText());
      }
    });
  }

  /**
   * フェーズ最大値の作成
   * @param group
   */
  private void createPhaseMaximum(Group group) {
    Label maximum_label = new Label(group, SWT.NONE);
    maximum_label.setText(Messages.getString("BodePlotViewer.37")); //$NON-NLS-1$

    Text maximumText = new Text(group, SWT.BORDER);
    GridData gridData = new GridData();
    gridData.widthHint = 30;
    maximumText.setLayoutData(gridData);
    maximumText.setText("" + this.openLoopBodePlot.getPhaseMaximum()); //$NON-NLS-1$
    maximumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        Text text = (Text)e.getSource();
        updatePhaseMaximum(text.getText());
      }
    });
  }

  /**
   * フェーズ最小値変更処理
   * @param mininumString 最小値
   */
  void updatePhaseMinimum(String mininumString) {
    // Applies the same checks as the gain limits, against the phase bounds. Empty input,
    // unparsable input, a value not below the current maximum, or an unchanged value all leave the
    // plot as it is.
    if (mininumString.length() == 0) {
      return;
    }

    try {
      double min = Double.parseDouble(mininumString);
      // With maximum 10, any minimum of 10 or more is ignored, while -180 is applied.
      if (min >= this.openLoopBodePlot.getPhaseMaximum()) {
        return;
      }

      if (min == this.openLoopBodePlot.getPhaseMinimum()) {
        return;
      }

      this.openLoopBodePlot.setPhaseMinimum(min);
      this.openLoopBodePlot.repaintGraph();
      if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();
    } catch (NumberFormatException e) {
    }
  }

  /**
   * フェーズ最大値変更処理
   * @param maximumString 最大値
   */
  void updatePhaseMaximum(String maximumString) {
    if (maximumString.length() == 0) {
      return;
    }

    try {
      double max = Double.parseDouble(maximumString);
      // With minimum -360, typing "-400" is ignored, while "0" is applied.
      if (max <= this.openLoopBodePlot.getPhaseMinimum()) {
        return;
      }

      if (max == this.openLoopBodePlot.getPhaseMaximum()) {
        return;
      }

      this.openLoopBodePlot.setPhaseMaximum(max);
      this.openLoopBodePlot.repaintGraph();
      if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();
    } catch (NumberFormatException e) {
    }
  }

  /**
   * グリッドインターバルの作成
   * @param parent
   */
  private void createGridIntervalGroup(Composite parent) {
    // create group
    GridData gridData = new GridData();
    gridData.horizontalSpan = 2;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.CENTER;

    // create layout
    GridLayout layout = new GridLayout();
    // Six columns fit the three label-and-text pairs in one row.
    layout.numColumns = 6;

    // create Group
    this.gridGroup = new Group(parent, SWT.NONE);
    this.gridGroup.setLayoutData(gridData);
    this.gridGroup.setText(Messages.getString("BodePlotViewer.2")); //$NON-NLS-1$
    this.gridGroup.setLayout(layout);

    // create frequency grid interval
    this.createFrequencyGridInterval(this.gridGroup);

    // create gain grid interval
    this.createGainGridInterval(this.gridGroup);

    // create phase grid interval
    this.createPhaseGridInterval(this.gridGroup);
  }

  /**
   * 周波数インターバルの作成
   * @param group
   */
  private void createFrequencyGridInterval(Group group) {
    // create frequency grid interval
    Label frequencyGridInterval_label = new Label(group, SWT.RIGHT);
    frequencyGridInterval_label.setText(Messages.getString("BodePlotViewer.3")); //$NON-NLS-1$

    GridData frequencyTextData = new GridData();
    frequencyTextData.widthHint = 30;

    // create text
    Text frequencyGridInterval_text = new Text(this.gridGroup, SWT.BORDER);
    frequencyGridInterval_text.setLayoutData(frequencyTextData);
    // Shows the open-loop frequency grid interval power. The listener is attached afterwards, so
    // this initial text causes no update.
    frequencyGridInterval_text.setText("" + this.openLoopBodePlot.getFrequencyGridIntervalPower()); //$NON-NLS-1$
    frequencyGridInterval_text.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateFrequencyGridIntervalPower(((Text)e.getSource()).getText());
      }
    });
  }

  /**
   * ゲインインターバルの作成
   * @param group
   */
  private void createGainGridInterval(Group group) {
    // create gain grid interval
    Label gainGridInterval_label = new Label(group, SWT.RIGHT);
    gainGridInterval_label.setText(Messages.getString("BodePlotViewer.5")); //$NON-NLS-1$

    GridData gainTextData = new GridData();
    gainTextData.widthHint = 30;

    // create text
    Text gainGridInterval_text = new Text(this.gridGroup, SWT.BORDER);
    gainGridInterval_text.setLayoutData(gainTextData);
    // Initial text is the open-loop gain grid interval.
    gainGridInterval_text.setText("" + this.openLoopBodePlot.getGainGridInterval()); //$NON-NLS-1$
    gainGridInterval_text.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGainGridInterval(((Text)e.getSource()).getText());
      }
    });
  }

  /**
   * フェーズインターバルの作成
   * @param group
   */
  private void createPhaseGridInterval(Group group) {
    // create phase grid interval
    Label phaseGridInterval_label = new Label(group, SWT.RIGHT);
    phaseGridInterval_label.setText(Messages.getString("BodePlotViewer.7")); //$NON-NLS-1$

    GridData phaseTextData = new GridData();
    phaseTextData.widthHint = 30;

    Text phaseGridInterval_text = new Text(this.gridGroup, SWT.BORDER);
    phaseGridInterval_text.setLayoutData(phaseTextData);
    // Initial text is the open-loop phase grid interval, 90.0 after createOpenLoopGraph.
    phaseGridInterval_text.setText("" + this.openLoopBodePlot.getPhaseGridInterval()); //$NON-NLS-1$
    phaseGridInterval_text.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updatePhaseGridInterval(((Text)e.getSource()).getText());
      }

    });
  }

  /**
   * 周波数インターバルの変更処理
   * @param gridString 周波数インターバル
   */
  void updateFrequencyGridIntervalPower(String gridString) {
    // Parsing has its own try block, so unparsable text returns early and the later checks run
    // outside the catch.
    FrequencyResponse graph = this.getGraph();
    if (gridString.length() == 0) {
      return;
    }

    // 文字列からgridStringの値を取得
    double newValue;
    try {
      newValue = Double.parseDouble(gridString);
    } catch (NumberFormatException e) {
      return;
    }
    // The interval must be positive. "0" or "-5" is ignored, while "0.5" is applied.
    if (newValue <= 0) {
      return;
    }

    // An unchanged value skips the repaint and saveParameters.
    if (newValue == graph.getFrequencyGridIntervalPower()) {
      return;
    }

    graph.setFrequencyGridIntervalPower(newValue);
    graph.repaintGraph();
    if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();

  }

  /**
   * ゲインインターバルの変更処理
   * @param gridString ゲインインターバル
   */
  void updateGainGridInterval(String gridString) {
    // Same steps as updateFrequencyGridIntervalPower, but applied to the gain grid of the
    // open-loop plot.
    if (gridString.length() == 0) {
      return;
    }

    // 文字列からgridStringの値を取得
    double newValue;
    try {
      newValue = Double.parseDouble(gridString);
    } catch (NumberFormatException e) {
      return;
    }
    // Zero is rejected along with negatives. Typing "0.5" passes through "0" and "0.", which both
    // parse to 0.0 and are dropped, before 0.5 is applied.
    if (newValue <= 0) {
      return;
    }

    if (newValue == this.openLoopBodePlot.getGainGridInterval()) {
      return;
    }

    this.openLoopBodePlot.setGainGridInterval(newValue);
    this.openLoopBodePlot.repaintGraph();
    if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();
  }

  /**
   * フェーズインターバルの変更処理
   * @param gridString フェーズインターバル
   */
  void updatePhaseGridInterval(String gridString) {
    if (gridString.length() == 0) {
      return;
    }

    // 文字列からgridStringの値を取得
    double newValue;
    try {
      newValue = Double.parseDouble(gridString);
    } catch (NumberFormatException e) {
      return;
    }
    if (newValue <= 0) {
      return;
    }

    // With the initial 90.0, retyping "90" parses to the same value and stops here without a
    // repaint.
    if (newValue == this.openLoopBodePlot.getPhaseGridInterval()) {
      return;
    }

    this.openLoopBodePlot.setPhaseGridInterval(newValue);
    this.openLoopBodePlot.repaintGraph();
    if (this.bodePlotViewer != null) this.bodePlotViewer.saveParameters();
  }
}

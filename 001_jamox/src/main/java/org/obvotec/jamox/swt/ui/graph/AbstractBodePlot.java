/*
 * Builds an SWT window around a BodePlot graph: a shell with a control panel of range, grid and
 * close widgets, plus a graph area when the graph is a SwingGraph or an SWTGraph. The constructor
 * picks the layout by graph type, and the graph area embeds either Swing components through
 * SWT_AWT frames or SWT graphs created directly in composites. Each text field's modify listener
 * passes its raw text to an updateGraph method, which parses it, checks it against the graph's
 * current values, calls the setter and repaints. The gridGroup field links grid-interval group
 * creation to the grid check box, so the control composite must be built before any grid toggle.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.awt.Frame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

/**
 * class AbstractBodePlot 
 * A window viewer of bode plot.  
 * This class prepare SWT components and an operation panel.
 * 
 */
public abstract class AbstractBodePlot {
  /**
   * Top-level window, created in the constructor and closed by quit after the graph is closed.
   */
  private Shell sShell = null;
  /**
   * Graph that supplies every field's initial text and receives every change; its runtime type
   * decides the window layout and how the gain and phase panels are embedded.
   */
  private BodePlot bodePlotGraph;
  /**
   * Assigned in createGridIntervalGroup and read by setGridGroup; it stays null until
   * createControlComposite has run.
   */
  private Group gridGroup = null;

  /**
   * This constructor sets a plotting graph and SWT components.
   * 
   * @param bodePlotGraph BodePlot
   */
  public AbstractBodePlot(BodePlot bodePlotGraph) {
    this.bodePlotGraph = bodePlotGraph;
    // No parent shell, so this is a top-level window with maximize, minimize, close and resize
    // decorations.
    this.sShell = new Shell(SWT.MAX | SWT.MIN | SWT.CLOSE | SWT.RESIZE);
    this.sShell.setText(Messages.getString("BodePlotViewer.44")); //$NON-NLS-1$

    // The column count is set below by graph type; widgets fill columns in creation order, so the
    // graph composite created first lands left of the control composite.
    GridLayout layout = new GridLayout();
    this.sShell.setLayout(layout);
    // Only these two graph types get a graph area; any other type gets just the control panel in
    // one narrow column (250 by 400 pixels).
    if (this.bodePlotGraph instanceof SwingGraph || this.bodePlotGraph instanceof SWTGraph) {
      layout.numColumns = 2;
      // Composite for graph area
      createGraphComposite(this.sShell);

      // A wide window, 760 by 390 pixels, holds the graph area beside the control panel.
      this.sShell.setSize(new Point(760, 390));
    } else {
      layout.numColumns = 1;
      this.sShell.setSize(new Point(250, 400));
    }
    // Composite for control area
    createControlComposite(this.sShell);

    // Pauses the constructing thread for 500 ms before the first repaint; an InterruptedException
    // ends the pause early and is ignored.
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {

    }
    // Repainting before open means the first visible frame already reflects the settings shown in
    // the fields.
    this.bodePlotGraph.repaintGraph();
    this.sShell.open();
  }

  /**
   * quit viewer
   * 
   * Quit viewer
   */
  void quit() {
    // The graph is closed before the shell that contains its panels; the close button's listener
    // is the caller shown here.
    this.bodePlotGraph.close();
    this.sShell.close();
  }

  /**
   * This method creates a control composite.
   * 
   * @param shell Composite
   */
  private void createControlComposite(Shell shell) {
    // The control composite uses a two-column grid: the range and interval groups span both
    // columns, the check box and its label share one row, and the close button spans both columns,
    // right-aligned in the last row.
    GridData closeButtonData = new GridData();
    GridLayout layout = new GridLayout();
    GridData compositeData = new GridData();

    // Composite for graph option
    Composite composite = new Composite(shell, SWT.NONE);

    // frequency range group
    createFrequencyRangeGroup(composite);

    // Gain range group
    createGainRangeGroup(composite);

    // Phase range group
    createPhaseRangeGroup(composite);

    // Grid button and Label
    final Button gridOnOffButton = new Button(composite, SWT.CHECK);
    // Creation order fixes grid position: frequency, gain and phase groups, then the check box and
    // label row, then the grid interval group, then the close button.
    Label gridLabel = new Label(composite, SWT.NONE);

    // Grid Interval group
    createGridIntervalGroup(composite);

    // close button
    Button closeButton = new Button(composite, SWT.NONE);

    // The panel does not grab extra width, so when the shell widens, the graph composite (which
    // grabs) takes the space, and the panel sits at the bottom of its cell.
    compositeData.grabExcessHorizontalSpace = false;
    compositeData.horizontalAlignment = GridData.FILL;
    compositeData.verticalAlignment = GridData.END;

    composite.setLayoutData(compositeData);
    composite.setLayout(layout);
    layout.numColumns = 2;
    layout.makeColumnsEqualWidth = false;

    closeButton.setText(Messages.getString("BodePlotViewer.14")); //$NON-NLS-1$
    // The GridData object is attached before its fields are filled; the values set next still
    // apply because the layout reads them when it runs.
    closeButton.setLayoutData(closeButtonData);
    closeButtonData.horizontalAlignment = GridData.END;
    closeButtonData.verticalAlignment = GridData.CENTER;
    closeButtonData.horizontalSpan = 2;

    // The check box starts checked, and no listener call happens here, so the graph's grid setting
    // is not touched at construction.
    gridOnOffButton.setSelection(true);
    gridLabel.setText(Messages.getString("BodePlotViewer.16")); //$NON-NLS-1$

    // Add listeners
    gridOnOffButton.addSelectionListener(new SelectionAdapter() {
      // Both branches amount to updateGraphGrid(tmpButton.getSelection()): the new check state is
      // passed straight through.
      public void widgetSelected(SelectionEvent e) {
        Button tmpButton = (Button) e.getSource();
        if (tmpButton.getSelection() == true) {
          updateGraphGrid(true);
        } else {
          updateGraphGrid(false);
        }
      }
    });

    closeButton.addSelectionListener(new SelectionAdapter() {
      // The close button runs the same shutdown path as quit, closing the graph and then the
      // shell.
      public void widgetSelected(SelectionEvent e) {
        quit();
      }
    });

  }

  /**
   * This method creates a composite for graph.
   * 
   * @param shell Shell
   */
  private void createGraphComposite(Shell shell) {
    // The graph area grabs extra space in both directions, so resizing the shell grows the graph;
    // FillLayout makes its single child fill it.
    GridData graphData = new GridData();

    final Composite graphComposite = new Composite(shell, SWT.NONE);

    // The preference picks between one folder with gain and phase tabs, where one is visible at a
    // time, and two stacked folders, where both are visible.
    if (JamoxPreferences.getIsBodeSeparate()) {
      createTabFolder(graphComposite);
    } else {
      createSingleFolder(graphComposite);
    }

    graphData.grabExcessHorizontalSpace = true;
    graphData.grabExcessVerticalSpace = true;
    graphData.horizontalAlignment = GridData.FILL;
    graphData.verticalAlignment = GridData.FILL;
    graphComposite.setLayoutData(graphData);
    graphComposite.setLayout(new FillLayout());
  }

  /**
   * Puts the gain and phase panels on two tabs of one TabFolder; each tab's composite is parented
   * to the folder, which TabItem.setControl requires.
   */
  private void createTabFolder(Composite composite) {
    final TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
    final TabItem gainTab = new TabItem(tabFolder, SWT.NONE);
    final TabItem phaseTab = new TabItem(tabFolder, SWT.NONE);

    final Composite gainComposite = new Composite(tabFolder, SWT.CENTER);
    final Composite phaseComposite = new Composite(tabFolder, SWT.CENTER);

    gainTab.setText(Messages.getString("BodePlotViewer.0")); //$NON-NLS-1$
    phaseTab.setText(Messages.getString("BodePlotViewer.1")); //$NON-NLS-1$
    gainTab.setControl(gainComposite);
    phaseTab.setControl(phaseComposite);

    // Create swing panels
    if (bodePlotGraph instanceof SwingGraph) {

      // For a SwingGraph an AWT Frame is embedded in each composite and the Swing gain and phase
      // components are added to it; for an SWTGraph the graph itself builds its panels into the
      // composites.
      Frame gainFrame = SWT_AWT.new_Frame(gainComposite);
      Frame phaseFrame = SWT_AWT.new_Frame(phaseComposite);

      gainFrame.add(((SwingGraph) bodePlotGraph).getGainGraph());
      phaseFrame.add(((SwingGraph) bodePlotGraph).getPhaseGraph());
    }
    // Create SWT panels
    else if (bodePlotGraph instanceof SWTGraph) {
      ((SWTGraph) bodePlotGraph).createGainGraph(gainComposite);
      ((SWTGraph) bodePlotGraph).createPhaseGraph(phaseComposite);
    }
  }

  /**
   * Shows gain and phase at the same time: a vertical FillLayout splits the height equally between
   * two folders, each holding a single tab.
   */
  private void createSingleFolder(final Composite composite) {
    final Composite singleComposite = new Composite(composite, SWT.CENTER);
    singleComposite.setLayout(new FillLayout(SWT.VERTICAL));

    // Under FillLayout the folder created first is on top, so gain is above phase.
    final TabFolder topTabFolder = new TabFolder(singleComposite, SWT.NONE);
    final TabFolder bottomTabFolder = new TabFolder(singleComposite, SWT.NONE);
    final TabItem gainTab = new TabItem(topTabFolder, SWT.NONE);
    final TabItem phaseTab = new TabItem(bottomTabFolder, SWT.NONE);

    final Composite gainComposite = new Composite(topTabFolder, SWT.CENTER);
    final Composite phaseComposite = new Composite(bottomTabFolder, SWT.CENTER);

    gainTab.setText(Messages.getString("BodePlotViewer.42")); //$NON-NLS-1$
    phaseTab.setText(Messages.getString("BodePlotViewer.43")); //$NON-NLS-1$
    gainTab.setControl(gainComposite);
    phaseTab.setControl(phaseComposite);

    // Create swing panels
    if (bodePlotGraph instanceof SwingGraph) {
      // Same embedding as in createTabFolder, with one AWT Frame per composite.
      Frame gainFrame = SWT_AWT.new_Frame(gainComposite);
      Frame phaseFrame = SWT_AWT.new_Frame(phaseComposite);

      gainFrame.add(((SwingGraph) bodePlotGraph).getGainGraph());
      phaseFrame.add(((SwingGraph) bodePlotGraph).getPhaseGraph());
    }
    // Create SWT panels
    else if (bodePlotGraph instanceof SWTGraph) {
      ((SWTGraph) bodePlotGraph).createGainGraph(gainComposite);
      ((SWTGraph) bodePlotGraph).createPhaseGraph(phaseComposite);
    }
  }

  /**
   * This method sets a grid group panel.
   * 
   * @param composite Composite
   */
  private void createGridIntervalGroup(Composite composite) {
    // Kept in a field so setGridGroup can enable or disable this group and its children later.
    gridGroup = new Group(composite, SWT.NONE);
    Label frequencyLabel = new Label(gridGroup, SWT.RIGHT);
    final Text frequencyGridText = new Text(gridGroup, SWT.BORDER);
    Label gainLabel = new Label(gridGroup, SWT.RIGHT);
    final Text gainGridText = new Text(gridGroup, SWT.BORDER);
    Label phaseLabel = new Label(gridGroup, SWT.RIGHT);
    final Text phaseGridText = new Text(gridGroup, SWT.BORDER);

    // Two columns pair each right-aligned label with its text field, giving three rows: frequency,
    // gain, phase.
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    GridData groupData = new GridData();
    groupData.horizontalSpan = 2;
    groupData.horizontalAlignment = GridData.FILL;
    groupData.verticalAlignment = GridData.CENTER;

    gridGroup.setLayoutData(groupData);
    gridGroup.setText(Messages.getString("BodePlotViewer.2")); //$NON-NLS-1$
    gridGroup.setLayout(layout);
    frequencyLabel.setText(Messages.getString("BodePlotViewer.3")); //$NON-NLS-1$
    gainLabel.setText(Messages.getString("BodePlotViewer.5")); //$NON-NLS-1$
    phaseLabel.setText(Messages.getString("BodePlotViewer.7")); //$NON-NLS-1$

    // frequency grid layout
    GridData frequencyGridData = new GridData();
    // A 30-pixel width hint keeps the field narrow; the same hint is used for every numeric field
    // in this panel.
    frequencyGridData.widthHint = 30;
    frequencyGridText.setLayoutData(frequencyGridData);
    // The field is filled before its listener is added, so this initial text does not trigger an
    // update or repaint; the concatenation shows a double such as 2.0 as "2.0".
    frequencyGridText.setText("" + this.bodePlotGraph.getFrequencyGridIntervalPower());
    // Fires on every edit, so each keystroke reaches the update method with the partial text.
    frequencyGridText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphFrequencyGridIntervalPower(((Text) e.getSource()).getText());
      }
    });
    // gain grid layout
    GridData gainGridData = new GridData();
    gainGridData.widthHint = 30;
    gainGridText.setLayoutData(gainGridData);
    gainGridText.setText("" + this.bodePlotGraph.getGainGridInterval());
    gainGridText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphGainGridInterval(((Text) e.getSource()).getText());
      }
    });
    // Phase grid layout
    GridData phaseGridData = new GridData();
    phaseGridData.widthHint = 30;
    phaseGridText.setLayoutData(phaseGridData);
    phaseGridText.setText("" + this.bodePlotGraph.getPhaseGridInterval());
    phaseGridText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphPhaseGridInterval(((Text) e.getSource()).getText());
      }
    });
  }

  /**
   * This method sets a frequency range group panel.
   * 
   * @param composite Composite
   */
  private void createFrequencyRangeGroup(Composite composite) {
    // Four columns fit the minimum and maximum label/field pairs on the first row; the split size
    // pair wraps to a second row.
    final Group group = new Group(composite, SWT.NONE);

    Label minimumLabel = new Label(group, SWT.NONE);
    final Text frequencyMinimumText = new Text(group, SWT.BORDER);

    Label maximumLabel = new Label(group, SWT.NONE);
    final Text frequencyMaximumText = new Text(group, SWT.BORDER);

    final Label splitSizeLabel = new Label(group, SWT.NONE);
    final Text splitSizeText = new Text(group, SWT.BORDER);

    GridLayout layout = new GridLayout();
    layout.numColumns = 4;

    GridData groupData = new GridData();
    groupData.horizontalAlignment = GridData.FILL;
    groupData.verticalAlignment = GridData.CENTER;
    // Unlike the other groups, this one also grabs extra horizontal space in the panel.
    groupData.grabExcessHorizontalSpace = true;
    groupData.horizontalSpan = 2;
    group.setLayoutData(groupData);
    group.setLayout(layout);
    group.setText(Messages.getString("BodePlotViewer.19")); //$NON-NLS-1$
    maximumLabel.setText(Messages.getString("BodePlotViewer.41"));
    minimumLabel.setText(Messages.getString("BodePlotViewer.20")); //$NON-NLS-1$
    splitSizeLabel.setText(Messages.getString("BodePlotViewer.45")); //$NON-NLS-1$

    // TextField of frequency minimum
    GridData frequencyMinimumData = new GridData();
    frequencyMinimumData.widthHint = 30;
    // Set before the listener exists, so filling the field causes no update.
    frequencyMinimumText.setText("" + this.bodePlotGraph.getFrequencyMinimumPower());
    frequencyMinimumText.setLayoutData(frequencyMinimumData);
    frequencyMinimumText.addModifyListener(new ModifyListener() {
      // Forwards the raw text; the update method decides whether it is usable and returns quietly
      // if not.
      public void modifyText(ModifyEvent e) {
        Text source = (Text) e.getSource();
        try {
          updateGraphFrequencyMinPower(source.getText());
        } catch (NumberFormatException ex) {
          source.setToolTipText(Messages.getString("BodePlotViewer.23")); //$NON-NLS-1$
        }
      }
    });

    // TextField of frequency maximum
    GridData frequencyMaximumData = new GridData();
    frequencyMaximumData.widthHint = 30;
    frequencyMaximumText.setLayoutData(frequencyMaximumData);
    frequencyMaximumText.setText("" + this.bodePlotGraph.getFrequencyMaximumPower());
    frequencyMaximumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        Text source = (Text) e.getSource();
        try {
          updateGraphFrequencyMaxPower(source.getText());
        } catch (NumberFormatException ex) {
          source.setToolTipText(Messages.getString("BodePlotViewer.23")); //$NON-NLS-1$
        }
      }
    });

    // Text for frequency data size of analysis
    GridData splitSizeData = new GridData();
    splitSizeData.widthHint = 30;
    splitSizeText.setLayoutData(splitSizeData);
    // The data size is shown as the integer returned by the graph; the listener below parses it
    // with Integer.parseInt.
    splitSizeText.setText("" + this.bodePlotGraph.getFrequencyDataSize());
    splitSizeText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        Text source = (Text) e.getSource();
        try {
          updateGraphFrequencyDataSize(source.getText());
        } catch (NumberFormatException ex) {
          source.setToolTipText(Messages.getString("BodePlotViewer.47")); //$NON-NLS-1$
        }
      }
    });
  }

  /**
   * This method updates minimum value of frequency range for x axis.
   * 
   * @param frequencyMinPowerString String : minimum of power for frequency
   */
  void updateGraphFrequencyMinPower(String frequencyMinPowerString) {
    // An empty field, for example while the user clears it to type a new value, leaves the graph
    // unchanged.
    if (frequencyMinPowerString.length() == 0) {
      return;
    }
    try {
      // Double.parseDouble accepts forms such as "-1", "2.5" or "1e1" and ignores surrounding
      // whitespace; partial input such as "-" throws and is ignored, so "-3" takes effect only
      // after the second keystroke.
      double frequencyMinPower = Double.parseDouble(frequencyMinPowerString);
      double frequencyMaxPower = this.bodePlotGraph.getFrequencyMaximumPower();
      // The new minimum must be strictly below the graph's current maximum; with maximum 5, typing
      // "6" or "5" is ignored and the field shows it while the graph keeps its old minimum.
      if (frequencyMinPower >= frequencyMaxPower) {
        return;
      }
      this.bodePlotGraph.setFrequencyMinimumPower(frequencyMinPower);
      this.bodePlotGraph.repaintGraph();
    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method updates maximum value of frequency range for x axis.
   * 
   * @param frequencyMaxPowerString String : maximum of power for frequency
   */
  void updateGraphFrequencyMaxPower(String frequencyMaxPowerString) {
    if (frequencyMaxPowerString.length() == 0) {
      return;
    }
    try {
      // The minimum comes from the graph, not from the minimum field, so a rejected entry in that
      // field does not affect this check.
      double frequencyMinPower = this.bodePlotGraph.getFrequencyMinimumPower();
      double frequencyMaxPower = Double.parseDouble(frequencyMaxPowerString);
      if (frequencyMinPower >= frequencyMaxPower) {
        return;
      }
      this.bodePlotGraph.setFrequencyMaximumPower(frequencyMaxPower);
      this.bodePlotGraph.repaintGraph();
    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method updates data size of frequency for anaysis.
   * 
   * @param frequencyDataSizeString String frequency data size for anaysis
   */
  void updateGraphFrequencyDataSize(String frequencyDataSizeString) {
    // Empty text returns early, as in the other update methods.
    if (frequencyDataSizeString.length() == 0) {
      return;
    }
    try {
      // Integer.parseInt rejects "2.5" and "" alike; no range check happens here, so 0 or a
      // negative count goes to setFrequencyDataSize as typed.
      int frequencyDatasize = Integer.parseInt(frequencyDataSizeString);
      this.bodePlotGraph.setFrequencyDataSize(frequencyDatasize);
      this.bodePlotGraph.repaintGraph();

    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method updates minimum value of gain.
   * 
   * @param gainMinString String : minimum value
   */
  void updateGraphGainMinimum(String gainMinString) {
    if (gainMinString.length() == 0) {
      return;
    }
    try {
      // Same pattern as the frequency limits: parse, compare with the graph's current maximum,
      // then set and repaint.
      double gainMin = Double.parseDouble(gainMinString);
      double gainMax = this.bodePlotGraph.getGainMaximum();
      // With maximum 20, "20" is ignored because the test is >=, while "19.5" is accepted and
      // repainted.
      if (gainMin >= gainMax) {
        return;
      }
      this.bodePlotGraph.setGainMinimum(gainMin);
      this.bodePlotGraph.repaintGraph();
    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method updates maximum value of gain.
   * 
   * @param gainMaxString String : maximum value
   */
  void updateGraphGainMaximum(String gainMaxString) {
    if (gainMaxString.length() == 0) {
      return;
    }
    try {
      double gainMin = this.bodePlotGraph.getGainMinimum();
      // The maximum must be strictly above the graph's current minimum; equal values are rejected.
      double gainMax = Double.parseDouble(gainMaxString);
      if (gainMin >= gainMax) {
        return;
      }  
      this.bodePlotGraph.setGainMaximum(gainMax);
      this.bodePlotGraph.repaintGraph();
    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method updates minimum value of phase.
   * 
   * @param phaseMinString String : minimum value of phase
   */
  void updateGraphPhaseMinimum(String phaseMinString) {
    if (phaseMinString.length() == 0) {
      return;
    }
    try {
      // Phase limits follow the same strict-ordering rule as the gain limits.
      double phaseMin = Double.parseDouble(phaseMinString);
      double phaseMax = this.bodePlotGraph.getPhaseMaximum();
      if (phaseMin >= phaseMax) {
        return;
      }
      this.bodePlotGraph.setPhaseMinimum(phaseMin);
      this.bodePlotGraph.repaintGraph();
    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method updates maximum value of phase.
   * 
   * @param phaseMaxString String : maximum of phase
   */
  void updateGraphPhaseMaximum(String phaseMaxString) {
    if (phaseMaxString.length() == 0) {
      return;
    }
    try {
      double phaseMin = this.bodePlotGraph.getPhaseMinimum();
      double phaseMax = Double.parseDouble(phaseMaxString);
      // With minimum -180, typing "-180" or any lower value leaves the maximum unchanged.
      if (phaseMin >= phaseMax) {
        return;
      }
      this.bodePlotGraph.setPhaseMaximum(phaseMax);
      this.bodePlotGraph.repaintGraph();
    } catch (NumberFormatException e) {
      // invalid input is ignored
    }
  }

  /**
   * This method sets a grid.
   * 
   * @param gridOn boolean true -- grid is on;false -- grid is off
   */
  void updateGraphGrid(boolean gridOn) {
    // The graph is repainted with the new grid state before the interval controls are enabled or
    // disabled.
    this.bodePlotGraph.setGridVisible(gridOn);
    this.bodePlotGraph.repaintGraph();
    setGridGroup(gridOn);
  }

  /**
   * This method activate or un-activate the grid group.
   * 
   * @param onOff boolean true -- grid is on;false -- grid is off
   */
  private void setGridGroup(boolean onOff) {
    // Each child is toggled as well as the group itself, so the labels and text fields show the
    // enabled state directly; this relies on gridGroup already being set.
    Control[] controls = this.gridGroup.getChildren();
    for (int i = 0; i < controls.length; i++) {
      controls[i].setEnabled(onOff);
    }
    this.gridGroup.setEnabled(onOff);

  }

  /**
   * This method updates a interval of frequency range for x axis.
   * 
   * @param frequencyGridString String : grid interval power
   */
  void updateGraphFrequencyGridIntervalPower(String frequencyGridString) {
    // Empty text returns without repainting, like unparsable text below.
    if (frequencyGridString.length() == 0) {
      return;
    }
    double frequencyGridInterval;
    try {
      frequencyGridInterval = Double.parseDouble(frequencyGridString);
    } catch (NumberFormatException e) {
      return;
    }
    // A zero interval skips the setter but still repaints with the old interval; "-0" parses to
    // -0.0, which equals 0.0, so it is skipped too, while negative values are passed on.
    if (frequencyGridInterval != 0.0) {
      this.bodePlotGraph.setFrequencyGridIntervalPower(frequencyGridInterval);
    }
    this.bodePlotGraph.repaintGraph();
  }

  /**
   * This method updates a interval value of gain for y axis.
   * 
   * @param gainGridString String : grid interval
   */
  void updateGraphGainGridInterval(String gainGridString) {
    // Same rules as the frequency interval: empty or unparsable text returns without repainting,
    // and zero repaints with no change.
    if (gainGridString.length() == 0) {
      return;
    }
    double gainGridIntervalLocal;
    try {
      gainGridIntervalLocal = Double.parseDouble(gainGridString);
    } catch (NumberFormatException e) {
      return;
    }
    // Typing "0" on the way to "0.5" repaints with the old interval first, then "0.5" sets the new
    // one.
    if (gainGridIntervalLocal != 0.0) {
      this.bodePlotGraph.setGainGridInterval(gainGridIntervalLocal);
    }
    this.bodePlotGraph.repaintGraph();
  }

  /**
   * This method updates a interval value of phase for y axis.
   * 
   * @param phaseGridString String : grid interval
   */
  void updateGraphPhaseGridInterval(String phaseGridString) {
    // Same flow as the gain interval, applied to the phase axis.
    if (phaseGridString.length() == 0) {
      return;
    }
    double phaseGridIntervalLocal;
    try {
      phaseGridIntervalLocal = Double.parseDouble(phaseGridString);
    } catch (NumberFormatException e) {
      return;
    }
    // Only nonzero values reach the setter; any parsed value, zero included, triggers a repaint.
    if (phaseGridIntervalLocal != 0.0) {
      this.bodePlotGraph.setPhaseGridInterval(phaseGridIntervalLocal);
    }
    this.bodePlotGraph.repaintGraph();
  }

  /**
   * This method sets a gain panel.
   * 
   * @param composite Composite
   */
  private void createGainRangeGroup(Composite composite) {
    // The GridData and layout objects are created first and filled in after being attached; SWT
    // reads their fields when it lays out the group.
    GridData gainMaximumData = new GridData();
    GridData gainMinimumData = new GridData();
    GridData groupData = new GridData();
    GridLayout layout = new GridLayout();

    final Group group = new Group(composite, SWT.NONE);
    Label minimumLabel = new Label(group, SWT.NONE);
    final Text gainMinimumText = new Text(group, SWT.BORDER);
    Label maximumLabel = new Label(group, SWT.NONE);
    final Text gainMaximumText = new Text(group, SWT.BORDER);

    group.setText(Messages.getString("BodePlotViewer.29")); //$NON-NLS-1$
    group.setLayout(layout);
    group.setLayoutData(groupData);
    minimumLabel.setText(Messages.getString("BodePlotViewer.30")); //$NON-NLS-1$
    maximumLabel.setText(Messages.getString("BodePlotViewer.40"));
    // Five columns hold the four widgets in one row with an empty fifth cell; the horizontal
    // spacing between them is set to 5 pixels.
    layout.numColumns = 5;
    layout.horizontalSpacing = 5;

    groupData.horizontalSpan = 2;
    groupData.horizontalAlignment = GridData.FILL;
    groupData.verticalAlignment = GridData.CENTER;

    // TextField of minimum gain
    gainMinimumData.widthHint = 30;
    gainMinimumText.setLayoutData(gainMinimumData);
    // Both fields are filled before the listeners are added below, so these initial values cause
    // no update or repaint.
    gainMinimumText.setText("" + this.bodePlotGraph.getGainMinimum());

    // TextField of maximum gain
    gainMaximumData.widthHint = 30;
    gainMaximumText.setLayoutData(gainMaximumData);
    gainMaximumText.setText("" + this.bodePlotGraph.getGainMaximum());

    // The minimum field forwards its text to updateGraphGainMinimum, which checks it against the
    // graph's current maximum.
    gainMinimumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphGainMinimum(((Text) e.getSource()).getText());
      }
    });

    gainMaximumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphGainMaximum(((Text) e.getSource()).getText());
      }
    });
  }

  /**
   * This method sets a phase panel.
   * 
   * @param composite
   */
  private void createPhaseRangeGroup(Composite composite) {
    // Built like the gain group, but this layout keeps its default horizontal spacing.
    GridData phaseMaximumData = new GridData();
    GridData phaseMinimumData = new GridData();
    GridData groupData = new GridData();
    GridLayout layout = new GridLayout();

    final Group group = new Group(composite, SWT.NONE);
    Label minimumLabel = new Label(group, SWT.NONE);
    final Text phaseMinimumText = new Text(group, SWT.BORDER);
    Label maximumLabel = new Label(group, SWT.NONE);
    final Text phaseMaximumText = new Text(group, SWT.BORDER);

    group.setText(Messages.getString("BodePlotViewer.35")); //$NON-NLS-1$
    group.setLayout(layout);
    group.setLayoutData(groupData);
    minimumLabel.setText(Messages.getString("BodePlotViewer.36")); //$NON-NLS-1$
    maximumLabel.setText(Messages.getString("BodePlotViewer.37")); //$NON-NLS-1$
    layout.numColumns = 5;

    groupData.horizontalSpan = 2;
    groupData.horizontalAlignment = GridData.FILL;
    groupData.verticalAlignment = GridData.CENTER;

    // TextField of minimum value of phase
    phaseMinimumData.widthHint = 30;
    phaseMinimumText.setLayoutData(phaseMinimumData);
    // Filled from the graph before the listeners exist, so construction causes no phase update.
    phaseMinimumText.setText("" + this.bodePlotGraph.getPhaseMinimum());

    // TextField of maximum value of phase
    phaseMaximumData.widthHint = 30;
    phaseMaximumText.setLayoutData(phaseMaximumData);
    phaseMaximumText.setText("" + this.bodePlotGraph.getPhaseMaximum());

    // Each edit is forwarded as raw text; empty, unparsable or out-of-order values are ignored by
    // the update methods.
    phaseMinimumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphPhaseMinimum(((Text) e.getSource()).getText());
      }
    });

    phaseMaximumText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateGraphPhaseMaximum(((Text) e.getSource()).getText());
      }
    });
  }
}

/*
 * Builds and runs two SWT windows for a Bode plot. One is a graph shell holding the gain and phase
 * views, built only when the plot is a SwingGraph or SWTGraph; the other is a control shell whose
 * fields and buttons edit the plot's ranges, grid intervals and display settings. The constructor
 * takes the Bode plot parameters of the active Jamox data, copies earlier saved values into the
 * plot, builds both shells and repaints. Each text field's modify listener feeds an update method
 * that parses and checks the input, writes an accepted value to the plot, repaints and calls
 * saveParameters, so the shared parameter object keeps pace with the plot. quit saves once more
 * and then closes the plot and both shells.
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
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.parameter.BodePlotParameter;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * ボード線図法を用いた伝達関数グラフのビューア。<br>
 * 実装クラスとしてSwingベースとSWTベースが存在。
 * 
 * 
 */
public class BodePlotViewer extends FrequencyResponseViewer{

	/**
	 * Graph being shown. Its runtime type (SwingGraph, SWTGraph or another) decides whether a
	 * graph shell is built and how the gain and phase views are embedded in it.
	 */
	BodePlot plot;

	/**
	 * Parameter object of the active Jamox data. loadParameters reads it and saveParameters
	 * overwrites it, so it is the store that outlives this viewer.
	 */
	private BodePlotParameter parameter;

	/**
	 * Graph window. It stays null unless the plot is a SwingGraph or SWTGraph, which is why open
	 * and quit test the plot type before touching it.
	 */
	private Shell sShell = null; // @jve:decl-index=0:visual-constraint="10,10"
	
	/**
	 * Parent of the gain and phase views inside sShell; the save image button also passes it to
	 * ImageExporter.
	 */
	Composite graphComposite;

	/**
	 * Kept as a field so setGridVisible can reach the interval fields. It is null until
	 * createGridIntervalGroup runs from the constructor.
	 */
	private Group gridGroup = null;

	/**
	 * Window with the editing controls, built for every plot type.
	 */
	private Shell controlShell = null; // @jve:decl-index=0:visual-constraint="206,171"

	/**
	 * コンストラクタ
	 * 
	 * @param plot ボード線図法を用いた伝達関数グラフ
	 */
	public BodePlotViewer(BodePlot plot) {
		this.plot = plot;

		// For the two embeddable plot types, the graph shell and its views are created before any
		// saved parameters are copied into the plot. For other plot types no shell is made.
		if ((this.plot instanceof SwingGraph) || (this.plot instanceof SWTGraph)) {
			this.sShell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
			this.sShell.setText(Messages.getString("BodePlotViewer.44")); //$NON-NLS-1$
			this.sShell.setImage(ImageManager.getImage("jamox.gif")); //$NON-NLS-1$
			this.sShell.setLayout(new GridLayout());
			this.sShell.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
			createGraphComposite(this.sShell);
			this.sShell.setSize(new Point(600, 600));
		}

		// saveParameters sets the required flag to false. So false means values were saved earlier
		// and are copied into the plot, while true means nothing has been saved yet.
		this.parameter = Jamox.getInstance().getUI().getActiveJamoxData().getBodePlotParameter();
		if (!this.parameter.isRequiredParameter()) {
			loadParameters();
		}
		// With nothing saved, only an SWTGraph is reset to its defaults; a SwingGraph keeps the
		// state it already has.
		if (this.plot instanceof SWTGraph && this.parameter.isRequiredParameter()) {
			this.plot.setDefaultParameter();
		}

		// The control shell is built after loadParameters, so every text field starts from the
		// loaded plot values rather than the defaults.
		this.controlShell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
		this.controlShell.setSize(380, 600);
		this.controlShell.setLayout(new GridLayout());
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 1;
		Composite composite = new Composite(this.controlShell, SWT.NONE);
		composite.setLayout(layout2);
		createControlComposite(composite);

		// Plot types without a graph shell wait 500 ms on the calling thread before the repaint
		// below. An interrupt is swallowed and construction goes on.
		if (! (this.plot instanceof SwingGraph) && ! (this.plot instanceof SWTGraph)) {
			// 少し待ってから再描画する
			try {Thread.sleep(500);} catch (InterruptedException e) {}
		}
		// Every constructor path ends with a single repaint, so loaded or default settings become
		// visible.
		this.plot.repaintGraph();
	}

	/**
	 * グラフウインドウを開く。
	 */
	public void open() {

		// Only Swing and SWT plots have a graph shell. The control shell is placed beside it
		// before the graph shell opens.
		if ((this.plot instanceof SwingGraph) || (this.plot instanceof SWTGraph)) {
			GraphUtil.setWindowLocationToSide(this.controlShell, this.sShell);
			this.sShell.open();
		}
		this.controlShell.open();
	}

	/**
	 * グラフを取得する。
	 * 
	 * @return 周波数応答グラフ
	 */
	@Override
	public FrequencyResponse getGraph() {
		return this.plot;
	}

	/**
	 * Ends the viewer: parameters are saved first, then the plot, the graph shell and the control
	 * shell are closed in that order.
	 */
	@Override
	public void quit() {
		// Saving comes before plot.close so the getters still report the last edits.
		saveParameters();
		this.plot.close();
		if ((this.plot instanceof SwingGraph) || (this.plot instanceof SWTGraph)) {
			// The user may already have closed the graph window, so the shell is closed only if it
			// is not yet disposed.
			if(!this.sShell.isDisposed()){
				this.sShell.close();
			}
		}
		this.controlShell.close();
	}

	/**
	 * Two-column grid: the grid checkbox and its label share one row, and the groups span both
	 * columns. The call order sets the on-screen order, and createGridIntervalGroup must run here
	 * because setGridVisible depends on gridGroup.
	 */
	private void createControlComposite(Composite parent) {
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = false;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.END;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(gridData);
		composite.setLayout(layout);
		createLinePropertyGroup(composite);
		createFrequencyRangeGroup(composite);
		createGainRangeGroup(composite);
		createPhaseRangeGroup(composite);
		createGridVisibleButton(composite);
		createGridIntervalGroup(composite);
		createFontSizeGroup(composite);
		createSaveImageButton(composite);
		createCloseButton(composite);
	}

	private void createSaveImageButton(Composite parent) {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalSpan = 3;
		Button button = new Button(parent, SWT.NONE);
		button.setLayoutData(gridData);
		button.setText(Messages.getString("BodePlotViewer.50")); //$NON-NLS-1$
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Exports graphComposite, the area holding the gain and phase views, with sShell
				// as the owning window.
				ImageExporter.saveAsImage(sShell, graphComposite);
			}
		});
	}

	private void createGridVisibleButton(Composite parent) {
		Button button = new Button(parent, SWT.CHECK);
		// The checkbox starts from the plot's current grid state, and the listener passes each new
		// selection to updateGridVisible.
		button.setSelection(this.plot.isGridVisible());
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (((Button) e.getSource()).getSelection()) {
					updateGridVisible(true);
				} else {
					updateGridVisible(false);
				}
			}
		});
		// The label fills the second column beside the checkbox.
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.16")); //$NON-NLS-1$
	}

	private void createGraphComposite(Shell parent) {
		GridData gridData = new GridData();
		graphComposite = new Composite(parent, SWT.NONE);
		// The preference picks the layout. When separate is set, gain and phase are two tabs of
		// one folder, so only one shows at a time. Otherwise two folders are stacked so both show
		// at once.
		if (JamoxPreferences.getIsBodeSeparate()) {
			createTabFolder(graphComposite);
		} else {
			createSingleFolder(graphComposite);
		}
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		graphComposite.setLayoutData(gridData);
		// FillLayout makes the single child built above fill this composite, which in turn grabs
		// all spare space in the shell.
		graphComposite.setLayout(new FillLayout());
	}

	private void createTabFolder(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		TabItem gainTab = new TabItem(tabFolder, SWT.NONE);
		TabItem phaseTab = new TabItem(tabFolder, SWT.NONE);
		// SWT_AWT.new_Frame needs its parent composite to carry SWT.EMBEDDED, so for a SwingGraph
		// the style chosen here by GraphUtil.embeddedStyle must supply it.
		Composite gainComposite = new Composite(tabFolder, GraphUtil.embeddedStyle(this.plot));
		Composite phaseComposite = new Composite(tabFolder, GraphUtil.embeddedStyle(this.plot));
		gainTab.setText(Messages.getString("BodePlotViewer.0")); //$NON-NLS-1$
		phaseTab.setText(Messages.getString("BodePlotViewer.1")); //$NON-NLS-1$
		gainTab.setControl(gainComposite);
		phaseTab.setControl(phaseComposite);
		// A SwingGraph provides ready AWT components, which are added to AWT frames bridged into
		// the composites. An SWTGraph instead builds its gain and phase controls directly inside
		// them.
		if (this.plot instanceof SwingGraph) {
			Frame gainFrame = SWT_AWT.new_Frame(gainComposite);
			Frame phaseFrame = SWT_AWT.new_Frame(phaseComposite);
			gainFrame.add(((SwingGraph) this.plot).getGainGraph());
			phaseFrame.add(((SwingGraph) this.plot).getPhaseGraph());
			
		} else if (this.plot instanceof SWTGraph) {
			((SWTGraph) this.plot).createGainGraph(gainComposite);
			((SWTGraph) this.plot).createPhaseGraph(phaseComposite);
		}
	}

	private void createSingleFolder(Composite parent) {
		Composite composite = new Composite(parent, GraphUtil.embeddedStyle(this.plot));
		// The vertical FillLayout splits the area evenly between the top tab folder for gain and
		// the bottom one for phase, each holding a single tab.
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		TabFolder topTabFolder = new TabFolder(composite, SWT.NONE);
		TabFolder bottomTabFolder = new TabFolder(composite, SWT.NONE);
		TabItem gainTab = new TabItem(topTabFolder, SWT.NONE);
		TabItem phaseTab = new TabItem(bottomTabFolder, SWT.NONE);
		Composite gainComposite = new Composite(topTabFolder, GraphUtil.embeddedStyle(this.plot));
		Composite phaseComposite = new Composite(bottomTabFolder, GraphUtil.embeddedStyle(this.plot));
		gainComposite.setLayout(new GridLayout());
		gainComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		phaseComposite.setLayout(new GridLayout());
		phaseComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		gainTab.setText(Messages.getString("BodePlotViewer.42")); //$NON-NLS-1$
		phaseTab.setText(Messages.getString("BodePlotViewer.43")); //$NON-NLS-1$
		gainTab.setControl(gainComposite);
		phaseTab.setControl(phaseComposite);
		// Same embedding as in createTabFolder: AWT frames for a SwingGraph, native controls for
		// an SWTGraph.
		if (this.plot instanceof SwingGraph) {
			Frame gainFrame = SWT_AWT.new_Frame(gainComposite);
			Frame phaseFrame = SWT_AWT.new_Frame(phaseComposite);
			gainFrame.add(((SwingGraph) this.plot).getGainGraph());
			phaseFrame.add(((SwingGraph) this.plot).getPhaseGraph());
		} else if (this.plot instanceof SWTGraph) {
			((SWTGraph) this.plot).createGainGraph(gainComposite);
			((SWTGraph) this.plot).createPhaseGraph(phaseComposite);
		}
	}

	private void createGridIntervalGroup(Composite parent) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		GridLayout layout = new GridLayout();
		// Six columns hold three label and text pairs (frequency, gain, phase) on a single row.
		layout.numColumns = 6;
		this.gridGroup = new Group(parent, SWT.NONE);
		this.gridGroup.setLayoutData(gridData);
		this.gridGroup.setText(Messages.getString("BodePlotViewer.2")); //$NON-NLS-1$
		this.gridGroup.setLayout(layout);
		createFrequencyGridInterval(this.gridGroup);
		createGainGridInterval(this.gridGroup);
		createPhaseGridInterval(this.gridGroup);
	}

	private void createFrequencyGridInterval(Group group) {
		Label label = new Label(group, SWT.RIGHT);
		label.setText(Messages.getString("BodePlotViewer.3")); //$NON-NLS-1$

		GridData gridData = new GridData();
		gridData.widthHint = 30;

		// The text goes into gridGroup, the same Group passed in, so setGridVisible enables and
		// disables it with the rest.
		Text text = new Text(this.gridGroup, SWT.BORDER);
		text.setLayoutData(gridData);
		// Shows the exponent, not the interval itself. The listener is attached after setText, so
		// filling in the first value does not trigger an update, save and repaint.
		text.setText("" + this.plot.getFrequencyGridIntervalPower()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Fires on every keystroke. Partial input such as an empty field or a lone minus
				// sign is rejected by the update method and leaves the plot unchanged.
				updateFrequencyGridIntervalPower(((Text) e.getSource()).getText());
			}
		});
	}

	private void createGainGridInterval(Group group) {
		Label label = new Label(group, SWT.RIGHT);
		label.setText(Messages.getString("BodePlotViewer.5")); //$NON-NLS-1$

		GridData gridData = new GridData();
		gridData.widthHint = 30;

		Text text = new Text(this.gridGroup, SWT.BORDER);
		text.setLayoutData(gridData);
		text.setText("" + this.plot.getGainGridInterval()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Same keystroke handling as the frequency field, routed to
				// updateGainGridInterval.
				updateGainGridInterval(((Text) e.getSource()).getText());
			}
		});
	}

	private void createPhaseGridInterval(Group group) {
		Label label = new Label(group, SWT.RIGHT);
		label.setText(Messages.getString("BodePlotViewer.7")); //$NON-NLS-1$

		GridData gridData = new GridData();
		gridData.widthHint = 30;

		Text text = new Text(this.gridGroup, SWT.BORDER);
		text.setLayoutData(gridData);
		text.setText("" + this.plot.getPhaseGridInterval()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Same keystroke handling, routed to updatePhaseGridInterval.
				updatePhaseGridInterval(((Text) e.getSource()).getText());
			}
		});
	}

	// 利得の最小値の更新
	void updateGainMinimum(String mininumString) {
		// Input is applied only if it is non-empty, numeric, below the current maximum and
		// different from the current minimum; any rejection simply returns. Example with maximum
		// 20: typing 30 first applies 3, then rejects 30 because 30 >= 20, so the minimum stays 3.
		if (mininumString.length() == 0) {
			// 入力された文字列が空なら読み込まない
			return;
		}
		try {
			double min = Double.parseDouble(mininumString);
			if (min >= this.plot.getGainMaximum()) {
				return;
			}
			// Skipping an unchanged value avoids a needless repaint and save when the same number
			// is typed again.
			if (min == this.plot.getGainMinimum()) {
				return;
			}

			// Set, repaint, then save, so the stored parameters match what is drawn.
			this.plot.setGainMinimum(min);
			this.plot.repaintGraph();
			saveParameters();

		} catch (NumberFormatException e) {
			return;
		}
	}

	// 利得の最大値の更新
	void updateGainMaximum(String maximumString) {
		// Mirrors updateGainMinimum: the new maximum must lie strictly above the current minimum.
		// Example with minimum -40: typing -50 gives "-", which fails to parse, then -5, which is
		// applied, then -50, which is rejected, so the maximum ends at -5.
		if (maximumString.length() == 0) {
			return;
		}
		try {
			double max = Double.parseDouble(maximumString);
			if (max <= this.plot.getGainMinimum()) {
				return;
			}
			if (max == this.plot.getGainMaximum()) {
				return;
			}

			this.plot.setGainMaximum(max);
			this.plot.repaintGraph();
			saveParameters();

		} catch (NumberFormatException e) {
			return;
		}
	}

	// 位相の最小値の更新
	void updatePhaseMinimum(String mininumString) {
		// Same rules as the gain minimum, checked against the phase bounds: strictly below the
		// phase maximum and different from the current phase minimum.
		if (mininumString.length() == 0) {
			// 入力された文字列が空なら読み込まない
			return;
		}
		try {
			double min = Double.parseDouble(mininumString);
			if (min >= this.plot.getPhaseMaximum()) {
				return;
			}
			if (min == this.plot.getPhaseMinimum()) {
				return;
			}

			this.plot.setPhaseMinimum(min);
			this.plot.repaintGraph();
			saveParameters();

		} catch (NumberFormatException e) {
			return;
		}
	}

	// 位相の最大値の更新
	void updatePhaseMaximum(String maximumString) {
		// Same rules as the gain maximum: strictly above the phase minimum and different from the
		// current phase maximum.
		if (maximumString.length() == 0) {
			return;
		}
		try {
			double max = Double.parseDouble(maximumString);
			if (max <= this.plot.getPhaseMinimum()) {
				return;
			}
			if (max == this.plot.getPhaseMaximum()) {
				return;
			}

			this.plot.setPhaseMaximum(max);
			this.plot.repaintGraph();
			saveParameters();

		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * @param gridVisible グリッド間隔の入力欄を有効にするか
	 */
	@Override
	public void setGridVisible(boolean gridVisible) {
		// Enables or disables every child of gridGroup and the group itself, so interval values
		// can be edited only while the grid is shown. createGridIntervalGroup must have run first,
		// or gridGroup is null.
		Control[] controls = this.gridGroup.getChildren();
		for (int i = 0; i < controls.length; i++) {
			controls[i].setEnabled(gridVisible);
		}
		this.gridGroup.setEnabled(gridVisible);
	}

	// 周波数グリッド間隔の更新
	void updateFrequencyGridIntervalPower(String gridString) {
		// getGraph returns the same plot object, so this reads and writes the same state as the
		// other update methods.
		FrequencyResponse graph = getGraph();
		if (gridString.length() == 0) {
			return;
		}
		try {
			double newValue = Double.parseDouble(gridString);
			// The value is a power of ten, as FrequencyResponse describes it. Zero and negative
			// exponents are rejected, so 0.5 or 1 is accepted while 0 or -1 is not.
			if (newValue <= 0) {
				return;
			}
			if (newValue == graph.getFrequencyGridIntervalPower()) {
				return;
			}

			graph.setFrequencyGridIntervalPower(newValue);
			graph.repaintGraph();
			saveParameters();
		} catch (NumberFormatException e) {
			return;
		}
	}

	// 利得のグリッドの間隔の更新
	void updateGainGridInterval(String gridString) {
		if (gridString.length() == 0) {
			return;
		}
		try {
			double newValue = Double.parseDouble(gridString);
			// Zero and negative gain intervals are rejected; there is no upper limit.
			if (newValue <= 0) {
				return;
			}
			if (newValue == this.plot.getGainGridInterval()) {
				return;
			}

			this.plot.setGainGridInterval(newValue);
			this.plot.repaintGraph();
			saveParameters();
		} catch (NumberFormatException e) {
			return;
		}
	}

	// 位相のグリッドの間隔の更新
	void updatePhaseGridInterval(String gridString) {
		if (gridString.length() == 0) {
			return;
		}
		try {
			double newValue = Double.parseDouble(gridString);
			// Zero and negative phase intervals are rejected, as for gain.
			if (newValue <= 0) {
				return;
			}
			if (newValue == this.plot.getPhaseGridInterval()) {
				return;
			}

			this.plot.setPhaseGridInterval(newValue);
			this.plot.repaintGraph();
			saveParameters();
		} catch (NumberFormatException e) {
			return;
		}
	}

	private void createGainRangeGroup(Composite parent) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;

		GridLayout layout = new GridLayout();
		// Two labels and two text fields fill four of the five columns.
		layout.numColumns = 5;
		layout.horizontalSpacing = 5;

		Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.getString("BodePlotViewer.29")); //$NON-NLS-1$
		group.setLayout(layout);
		group.setLayoutData(gridData);

		createGainMinimum(group);
		createGainMaximum(group);
	}

	private void createGainMinimum(Group group) {

		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.30")); //$NON-NLS-1$

		Text text = new Text(group, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.widthHint = 30;
		text.setLayoutData(gridData);
		// Starts from the plot's current minimum, which loadParameters may just have set. The
		// listener is attached afterwards so this first value does not fire it.
		text.setText("" + this.plot.getGainMinimum()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updateGainMinimum(((Text) e.getSource()).getText());
			}
		});
	}

	private void createGainMaximum(Group group) {

		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.40")); //$NON-NLS-1$

		Text text = new Text(group, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.widthHint = 30;
		text.setLayoutData(gridData);
		// Starts from the plot's current maximum, with the listener attached after the text is
		// set.
		text.setText("" + this.plot.getGainMaximum()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updateGainMaximum(((Text) e.getSource()).getText());
			}
		});
	}

	private void createPhaseRangeGroup(Composite parent) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;

		GridLayout layout = new GridLayout();
		// Five columns, as in the gain group, for the phase minimum and maximum pairs.
		layout.numColumns = 5;

		Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.getString("BodePlotViewer.35")); //$NON-NLS-1$
		group.setLayout(layout);
		group.setLayoutData(gridData);

		createPhaseMinimum(group);
		createPhaseMaximum(group);
	}

	private void createPhaseMinimum(Group group) {

		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.36")); //$NON-NLS-1$

		Text text = new Text(group, SWT.BORDER);
		GridData gridData2 = new GridData();
		gridData2.widthHint = 30;
		text.setLayoutData(gridData2);
		// Initial text comes from the plot and is set before the listener exists.
		text.setText("" + this.plot.getPhaseMinimum()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePhaseMinimum(((Text) e.getSource()).getText());
			}
		});
	}

	private void createPhaseMaximum(Group group) {

		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.37")); //$NON-NLS-1$

		Text text = new Text(group, SWT.BORDER);
		GridData gridData1 = new GridData();
		gridData1.widthHint = 30;
		text.setLayoutData(gridData1);
		// Initial text comes from the plot and is set before the listener exists.
		text.setText("" + this.plot.getPhaseMaximum()); //$NON-NLS-1$

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePhaseMaximum(((Text) e.getSource()).getText());
			}
		});
	}

	/**
	 * Copies the saved values into the plot. The constructor calls it only when the required flag
	 * is false, which means saveParameters has run at least once.
	 */
	private void loadParameters() {
		// 周波数範囲
		this.plot.setFrequencyMaximumPower(this.parameter.getFrequencyMaxPower());
		this.plot.setFrequencyMinimumPower(this.parameter.getFrequencyMinPower());
		// 周波数グリッド間隔
		this.plot.setFrequencyGridIntervalPower(this.parameter.getFrequencyGridIntervalPower());
		// 周波数の点数
		this.plot.setFrequencyDataSize(this.parameter.getFrequencyDataSize());
		// グリッド表示でオンなら表示
		this.plot.setGridVisible(this.parameter.isGridVisible());
		// 文字サイズ
		this.plot.setFontSize(this.parameter.getFontSize());
		//プロット線の太さ
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			// Line settings are copied only for keys found in the saved parameters, so a key added
			// since the last save keeps the plot's own width, type, visibility and name.
			if (!this.parameter.containsLine(key.toString())) {
				continue;
			}
			this.plot.setLineWidth(key, this.parameter.getLineWidth(key.toString()));
		}
		//プロット線の種類
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			if (!this.parameter.containsLine(key.toString())) {
				continue;
			}
			// Same key filter applied to the line type.
			this.plot.setLineType(key, this.parameter.getLineType(key.toString()));
		}
		//プロット線の表示・非表示状態
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			if (!this.parameter.containsLine(key.toString())) {
				continue;
			}
			// Same key filter applied to line visibility.
			this.plot.setLineVisible(key, this.parameter.isLineVisible(key.toString()));
		}
		//プロット線の名前
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			if (!this.parameter.containsLine(key.toString())) {
				continue;
			}
			// Same key filter applied to the line name.
			this.plot.setLineName(key, this.parameter.getLineName(key.toString()));
		}

		// 自動レンジ指定されていないなら読み込み
		if (!isAutoRange()) {
			// 利得の最大値
			this.plot.setGainMaximum(this.parameter.getGainMaximum());
			// 利得の最小値
			this.plot.setGainMinimum(this.parameter.getGainMinimum());
			// 利得グリッド間隔
			this.plot.setGainGridInterval(this.parameter.getGainGridInterval());
			// 位相の最大値
			this.plot.setPhaseMaximum(this.parameter.getPhaseMaximum());
			// 位相の最小値
			this.plot.setPhaseMinimum(this.parameter.getPhaseMinimum());
			// 位相グリッド間隔
			this.plot.setPhaseGridInterval(this.parameter.getPhaseGridInterval());
		}

	}

	/**
	 * パラメータの保存
	 */
	@Override
	public void saveParameters() {
		
		// Writes the plot's full state back and clears the required flag, so the next viewer's
		// constructor loads these values. Gain and phase ranges are stored even though
		// loadParameters skips them under auto range.
		this.parameter.setFrequencyDataSize(this.plot.getFrequencyDataSize());
		
		// 周波数上限
		this.parameter.setFrequencyMaxPower(this.plot.getFrequencyMaximumPower());
		// 周波数下限
		this.parameter.setFrequencyMinPower(this.plot.getFrequencyMinimumPower());
		// 周波数間隔
		this.parameter.setFrequencyGridIntervalPower(this.plot.getFrequencyGridIntervalPower());
		// グリッド表示
		this.parameter.setGridVisible(this.plot.isGridVisible());
		// 文字サイズ
		this.parameter.setFontSize(this.plot.getFontSize());
		// パラメータ保存済み
		this.parameter.setRequiredParameter(false);
		//プロット線の太さ
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			// Unlike loading, every current key is written. This adds entries for new keys, so
			// containsLine finds them the next time parameters are loaded.
			this.parameter.setLineWidth(key.toString(), this.plot.getLineWidth(key));
		}
		//プロット線の種類
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			this.parameter.setLineType(key.toString(), this.plot.getLineType(key));
		}
		//プロット線の表示・非表示状態
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			this.parameter.setLineVisible(key.toString(), this.plot.isLineVisible(key));
		}
		//プロット線の名前
		for (SystemInputOutputKey key : this.plot.getKeyList()) {
			this.parameter.setLineName(key.toString(), this.plot.getLineName(key));
		}

		// 利得の最大値
		this.parameter.setGainMaximum(this.plot.getGainMaximum());
		// 利得の最小値
		this.parameter.setGainMinimum(this.plot.getGainMinimum());
		// 利得グリッド間隔
		this.parameter.setGainGridInterval(this.plot.getGainGridInterval());
		// 位相の最大値
		this.parameter.setPhaseMaximum(this.plot.getPhaseMaximum());
		// 位相の最小値
		this.parameter.setPhaseMinimum(this.plot.getPhaseMinimum());
		// 位相グリッド間隔
		this.parameter.setPhaseGridInterval(this.plot.getPhaseGridInterval());

		// Flags the active data as needing a repaint once the stored parameters have changed.
		Jamox.getInstance().getUI().getActiveJamoxData().setNeedRepaint(true);
	}

}

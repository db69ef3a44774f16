/*
 * Builds the controls and windows for viewing and adjusting a Nyquist plot. The constructor may
 * create a graph window, and does so only when the plot is a SwingGraph or SWTGraph. It then reads
 * the NyquistPlotParameter of the active data, loads it into the plot unless it is still the
 * initial one, and builds a control window whose checkboxes and text fields start from the plot's
 * current state. Each control's listener calls an update method that validates the input, changes
 * the plot and repaints it. Checkbox updates and quit also call saveParameters, which copies the
 * plot state back into the parameter object. Call open after construction and quit to save and
 * close.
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
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.parameter.NyquistPlotParameter;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * {@link NyquistPlot}のビューアです。
 */
public class NyquistPlotViewer extends FrequencyResponseViewer {

    /**
     * The plot being controlled. Its runtime type decides whether this viewer builds and owns a
     * graph window (SwingGraph or SWTGraph) or only the control window.
     */
    NyquistPlot plot = null;

    /**
     * グラフのウィンドウ
     */
    private Shell sShell = null;

    /**
     * Assigned in createGridIntervalGroup and holds the grid-interval labels and text fields;
     * setGridVisible enables or disables its children, so it must not be called before
     * createControlComposite has run.
     */
    private Group gridGroup = null;

    /**
     * このクラスの本来のウィンドウ
     */
    private Shell controlShell = null;

    /**
     * Settings object owned by the active Jamox data; loadParameters reads it into the plot and
     * saveParameters writes the plot state back into it.
     */
    private NyquistPlotParameter parameter;
    /**
     * Assigned in createSingleFolder, so it is set only when a graph window was built; the
     * save-image button passes it to ImageExporter as the area to export.
     */
    private Composite graphComposite;

    /**
     * コンストラクタ
     * @param plot
     */
    public NyquistPlotViewer(NyquistPlot plot) {
        // Assigned first because createGraphComposite and GraphUtil.embeddedStyle read this field.
        this.plot = plot;

        // The same two-column GridLayout instance is installed on both shells below.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;

        // Only Swing- and SWT-based plots are embedded in a window built here; for other plot
        // types sShell stays null, and open and quit repeat this type test before touching it.
        if (this.plot instanceof SwingGraph || this.plot instanceof SWTGraph) {
            sShell = new Shell(SWT.MAX | SWT.MIN | SWT.RESIZE | SWT.CLOSE);
            sShell.setText(Messages.getString("NyquistPlotViewer.0")); //$NON-NLS-1$
            sShell.setImage(ImageManager.getImage("jamox.gif")); //$NON-NLS-1$
            sShell.setLayout(layout);
            createGraphComposite(sShell);
            sShell.setSize(new Point(660, 600));
        }
        // Fetched after the graph window exists but before the controls are built, because
        // loadParameters must set the plot before the control widgets read their initial values
        // from it.
        parameter = Jamox.getInstance().getUI().getActiveJamoxData().getNyquistPlotParameter();

        // isRequiredParameter is cleared by saveParameters, so the initial parameter object is
        // skipped and stored settings from an earlier viewer are loaded into the plot.
        if (!parameter.isRequiredParameter()) {
            loadParameters();
        }

        controlShell = new Shell(SWT.MAX | SWT.MIN | SWT.RESIZE | SWT.CLOSE);
        controlShell.setSize(400, 600);
        controlShell.setLayout(layout);

        // This empty one-column composite takes the first cell of the control shell's two-column
        // grid, so the composite created by createControlComposite lands in the second cell.
        GridLayout layout2 = new GridLayout();
        layout2.numColumns = 1;
        Composite composite = new Composite(controlShell, SWT.NONE);
        composite.setLayout(layout2);

        createControlComposite(controlShell);

        // For plot types not embedded here the calling thread blocks for 500 ms before the
        // repaint, and an interruption just ends the wait early.
        if (!((this.plot instanceof SwingGraph) || (this.plot instanceof SWTGraph))) {
            try {
                // SwingGraph、SWTGraph以外のときは少し待ちます
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }

        // Repaints once so that any values applied by loadParameters become visible.
        this.plot.repaintGraph();

    }

    /**
     * ウィンドウを開きます。
     */
    public void open() {
        // The graph shell exists only for these plot types; the control shell is placed beside it
        // before either opens.
        if (plot instanceof SwingGraph || plot instanceof SWTGraph) {
            GraphUtil.setWindowLocationToSide(controlShell, sShell);
            sShell.open();
        }
        controlShell.open();
    }

    /**
     * @see org.obvotec.jamox.swt.ui.graph.FrequencyResponseViewer#getGraph()
     */
    @Override
    public FrequencyResponse getGraph() {
        // Exposes the Nyquist plot through the FrequencyResponse type expected by the superclass.
        return plot;
    }

    /**
     * 終了時に、パラメータを保存してウィンドウを閉じます。
     */
    @Override
    public void quit() {
        // Saves before closing so the plot's final state, including range and grid-interval edits
        // that were applied without saving, is captured while the plot is still open.
        saveParameters();
        plot.close();

        if (plot instanceof SwingGraph || plot instanceof SWTGraph) {
            // The user may already have closed the graph window; calling close on a disposed SWT
            // shell throws, hence the check.
            if (!sShell.isDisposed()) {
                sShell.close();
            }
        }
        controlShell.close();
    }

    /**
     * Builds the control panel as a two-column grid whose rows follow the call order below. Groups
     * span both columns, while each checkbox plus its label fills one row. createGridIntervalGroup
     * must run before anything calls setGridVisible, because that is where gridGroup is assigned.
     */
    private void createControlComposite(Shell parent) {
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
        createNegativePositiveFrequencyGroup(composite);
        createFrequencyRangeGroup(composite);
        createAutoRangeButton(composite);
        createRealRangeGroup(composite);
        createImaginaryRangeGroup(composite);
        createGridVisibleButton(composite);
        createGridIntervalGroup(composite);
        createFontSizeGroup(composite);
        createSaveImageButton(composite);
        createCloseButton(composite);
    }

    /**
     * 画像保存ボタンを生成します。
     * @param parent
     */
    @SuppressWarnings("synthetic-access")
	private void createSaveImageButton(Composite parent) {
        // The button is right-aligned and vertically centred in its row.
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.horizontalSpan = 3;

        Button button = new Button(parent, SWT.NONE);
        button.setLayoutData(gridData);
        button.setText(Messages.getString("BodePlotViewer.50")); //$NON-NLS-1$

        button.addSelectionListener(new SelectionAdapter() {
            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Exports the graph area using the graph window and the composite created in
                // createSingleFolder.
                ImageExporter.saveAsImage(sShell, graphComposite);
            }
        });
    }

    /**
     * 負の周波数と正の周波数グループを生成します。
     */
    private void createNegativePositiveFrequencyGroup(Composite composite) {
        // Six columns let the three checkbox-and-label pairs sit on a single row spanning both
        // columns of the panel.
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.CENTER;
        GridLayout layout = new GridLayout();
        layout.numColumns = 6;
        layout.horizontalSpacing = 5;

        Group group = new Group(composite, SWT.NONE);
        group.setText(Messages.getString("NyquistPlotViewer.21")); //$NON-NLS-1$
        group.setLayout(layout);
        group.setLayoutData(gridData);

        createNegativeFrequencyButton(group);
        createPositiveFrequencyButton(group);
        createUnitCircle(group);
    }

    /**
     * 負の周波数ボタンを生成します。
     * @param composite
     */
    private void createNegativeFrequencyButton(Composite composite) {
        // Declared final so the listener can set the checkbox again when an uncheck is refused.
        final Button button = new Button(composite, SWT.CHECK);
        button.setSelection(plot.isDrawingForNegativeFrequency());
        button.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Enforces that at least one of negative and positive frequencies stays drawn. For
                // example, with positive off, unchecking negative re-checks the box and leaves the
                // plot unchanged.
                if (((Button) e.getSource()).getSelection()) {
                    updateDrawingForNegativeFrequency(true);
                } else {
                    // 両方ともfalseのとき
                    if (!plot.isDrawingForPositiveFrequency()) {
                        button.setSelection(true);
                    } else {
                        updateDrawingForNegativeFrequency(false);
                    }
                }
            }
        });
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.22")); //$NON-NLS-1$
    }

    /**
     * 負の周波数を描画するかどうかを更新します。
     */
    void updateDrawingForNegativeFrequency(boolean isDrawing) {
        // Returns early when the value is unchanged, so there is no redundant repaint or save.
        if (isDrawing == plot.isDrawingForNegativeFrequency()) {
            return;
        }

        // A change is saved immediately after the repaint, unlike the range and grid-interval
        // edits.
        plot.setDrawingForNegativeFrequency(isDrawing);
        plot.repaintGraph();
        saveParameters();
    }

    /**
     * 正の周波数ボタンを生成します。
     * @param composite
     */
    private void createPositiveFrequencyButton(Composite composite) {
        // Declared final so the listener can restore the check when the change is refused.
        final Button button = new Button(composite, SWT.CHECK);
        button.setSelection(plot.isDrawingForPositiveFrequency());
        button.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Mirror of the negative-frequency rule: positive can be switched off only while
                // negative is still drawn, otherwise the box is checked again.
                if (((Button) e.getSource()).getSelection()) {
                    updateDrawingForPositiveFrequency(true);
                } else {
                    // 両方ともfalseのとき
                    if (!plot.isDrawingForNegativeFrequency()) {
                        button.setSelection(true);
                    } else {
                        updateDrawingForPositiveFrequency(false);
                    }
                }
            }
        });
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.23")); //$NON-NLS-1$
    }

    /**
     * 正の周波数を描画するかどうかを更新します。
     */
    void updateDrawingForPositiveFrequency(boolean isDrawing) {
        // Returns early when the value is unchanged, so an unchanged selection never repaints or
        // saves.
        if (isDrawing == plot.isDrawingForPositiveFrequency()) {
            return;
        }

        plot.setDrawingForPositiveFrequency(isDrawing);
        plot.repaintGraph();
        saveParameters();
    }

    /**
     * 単位円ボタンを生成します。
     * @param composite
     */
    private void createUnitCircle(Composite composite) {
        // The unit-circle checkbox has no dependency on the other checkboxes, so any selection is
        // passed straight on.
        Button button = new Button(composite, SWT.CHECK);
        button.setSelection(plot.isDrawingUnitCircle());
        button.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (((Button) e.getSource()).getSelection()) {
                    updateDrawingUnitCircle(true);
                } else {
                    updateDrawingUnitCircle(false);
                }
            }
        });
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.24")); //$NON-NLS-1$
    }

    /**
     * 単位円を描画するかどうかを更新します。
     */
    void updateDrawingUnitCircle(boolean isDrawing) {
        // Returns early on an unchanged value; otherwise it sets, repaints and persists, like the
        // frequency checkboxes.
        if (isDrawing == plot.isDrawingUnitCircle()) {
            return;
        }

        plot.setDrawingUnitCircle(isDrawing);
        plot.repaintGraph();
        saveParameters();
    }

    /**
     * グリッドを描画するかどうかのボタンを生成します。
     * @param composite
     */
    private void createGridVisibleButton(Composite composite) {
        Button button = new Button(composite, SWT.CHECK);
        // Initial state comes from the plot, which loadParameters may already have set from the
        // stored parameter.
        button.setSelection(plot.isGridVisible());
        button.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (((Button) e.getSource()).getSelection()) {
                    updateGridVisible(true);
                } else {
                    updateGridVisible(false);
                }
            }
        });
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.2")); //$NON-NLS-1$
    }

    private void createAutoRangeButton(Composite composite) {
        Button button = new Button(composite, SWT.CHECK);
        // Initial state reflects setAutoRange as called by loadParameters in the constructor,
        // before this panel is built.
        button.setSelection(isAutoRange());
        button.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (((Button) e.getSource()).getSelection()) {
                    updateAutoRange(true);
                } else {
                    updateAutoRange(false);
                }
            }
        });
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.20")); //$NON-NLS-1$

    }

    /**
     * @wbp.parser.entryPoint
     */
    private void createGraphComposite(Shell shell) {
        // The outer composite grabs the extra space in both directions of the graph shell's grid,
        // and its FillLayout stretches graphComposite to fill it.
        GridData gridData = new GridData();
        Composite composite = new Composite(shell, SWT.NONE);
        createSingleFolder(composite);

        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        composite.setLayoutData(gridData);
        composite.setLayout(new FillLayout());
    }

    private void createSingleFolder(Composite parent) {
        // The style comes from GraphUtil.embeddedStyle for this plot, and the vertical FillLayout
        // makes the tab folder fill the whole composite.
        graphComposite = new Composite(parent, GraphUtil.embeddedStyle(plot));
        graphComposite.setLayout(new FillLayout(SWT.VERTICAL));

        TabFolder topTabFolder = new TabFolder(graphComposite, SWT.NONE);

        // One tab holds the Nyquist graph; its composite is built with the same style so it can
        // host either graph type.
        TabItem gainTab = new TabItem(topTabFolder, SWT.NONE);
        Composite gainComposite = new Composite(topTabFolder, GraphUtil.embeddedStyle(plot));
        gainComposite.setLayout(new GridLayout());
        gainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        gainTab.setText(Messages.getString("NyquistPlotViewer.3")); //$NON-NLS-1$
        gainTab.setControl(gainComposite);
        // A Swing graph is bridged into SWT through an AWT Frame, which SWT_AWT.new_Frame only
        // creates on a composite carrying SWT.EMBEDDED. An SWT graph instead builds its widgets
        // directly in the composite. Any other plot type leaves the tab empty.
        if (plot instanceof SwingGraph) {
            Frame frame = SWT_AWT.new_Frame(gainComposite);
            frame.add(((SwingGraph) plot).getGainGraph());
        } else if (plot instanceof SWTGraph) {
            ((SWTGraph) plot).createNyquistGraph(gainComposite);
        }
    }

    /**
     * グリッドの間隔を変更するグループを生成します。
     * @param composite
     */
    private void createGridIntervalGroup(Composite composite) {
        // Five columns hold the two label-and-field pairs on one row spanning both panel columns.
        GridData gridData4 = new GridData();
        gridData4.horizontalSpan = 2;
        gridData4.horizontalAlignment = GridData.FILL;
        gridData4.verticalAlignment = GridData.CENTER;
        GridLayout layout = new GridLayout();
        layout.numColumns = 5;

        gridGroup = new Group(composite, SWT.NONE);
        gridGroup.setLayoutData(gridData4);
        gridGroup.setText(Messages.getString("NyquistPlotViewer.4")); //$NON-NLS-1$
        gridGroup.setLayout(layout);

        // Both helpers add to the gridGroup field, so they must run after it is assigned above.
        createRealGridInterval();
        createImaginaryGridInterval();
    }

    private void createRealGridInterval() {
        Label label = new Label(gridGroup, SWT.RIGHT);
        label.setText(Messages.getString("NyquistPlotViewer.5")); //$NON-NLS-1$

        GridData gridData = new GridData();
        // The text field is fixed at 30 pixels wide.
        gridData.widthHint = 30;

        Text text = new Text(gridGroup, SWT.BORDER);
        text.setLayoutData(gridData);
        // The text is set before the listener is added, so filling in the initial value does not
        // trigger an update.
        text.setText("" + plot.getRealGridInterval()); //$NON-NLS-1$
        // Fires on every keystroke, so intermediate text such as "-" or "1e" reaches the update
        // method and is ignored there.
        text.addModifyListener(new ModifyListener() {
            /**
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            @Override
            public void modifyText(ModifyEvent e) {
                updateRealGridInterval(((Text) e.getSource()).getText());
            }
        });
    }

    private void createImaginaryGridInterval() {
        Label label = new Label(gridGroup, SWT.RIGHT);
        label.setText(Messages.getString("NyquistPlotViewer.6")); //$NON-NLS-1$

        GridData gridData = new GridData();
        gridData.widthHint = 30;

        Text text = new Text(gridGroup, SWT.BORDER);
        text.setLayoutData(gridData);
        // As with the real interval, the initial text is set before the listener so it does not
        // cause an update.
        text.setText("" + plot.getImaginaryGridInterval()); //$NON-NLS-1$

        text.addModifyListener(new ModifyListener() {
            /**
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            @Override
            public void modifyText(ModifyEvent e) {
                updateImaginaryGridInterval(((Text) e.getSource()).getText());
            }
        });
    }

    /**
     * 実数軸の最小値を更新します。
     * @param realMinString
     */
    /* default scope */void updateRealMinimum(String realMinString) {

        // An emptied field is ignored while the user is retyping, and the plot keeps its old
        // minimum.
        if (realMinString.length() == 0) {
            return;
        }

        try {
            // The minimum must stay strictly below the current maximum. With a maximum of 1.0,
            // typing "2" is ignored, though the field keeps showing it. Typing "-10" goes through
            // "-" (parse fails, ignored), then "-1" (applied), then "-10" (applied).
            double realMin = Double.parseDouble(realMinString);
            double realMax = plot.getRealMaximum();
            if (realMin >= realMax) {
                return;
            }

            // The change is only in the plot until saveParameters runs, for example on quit or on
            // a checkbox change.
            plot.setRealMinimum(realMin);
            plot.repaintGraph();
        } catch (NumberFormatException e) {
        }

    }

    /**
     * 実数軸の最大値を更新します。
     * @param realMaxString
     */
    /* default scope */void updateRealMaximum(String realMaxString) {
        // An empty string leaves the plot's maximum as it is.
        if (realMaxString.length() == 0) {
            return;
        }

        try {
            // Compared against the plot's current minimum. With a minimum of -2, typing "-3" is
            // rejected, while "3" is applied.
            double realMin = plot.getRealMinimum();
            double realMax = Double.parseDouble(realMaxString);
            if (realMin >= realMax) {
                return;
            }

            plot.setRealMaximum(realMax);
            plot.repaintGraph();
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 虚数軸の最小値を更新します。
     * @param imaginaryMinString
     */
	boolean updateImaginaryMinimum(final String imaginaryMinString) {
        // Returns true only when the new minimum was applied to the plot; the modify listener
        // ignores the result.
        if (imaginaryMinString.length() == 0) {
            return false;
        }

        try {
            final double imaginaryMin = Double.parseDouble(imaginaryMinString);
            final double imaginaryMax = plot.getImaginaryMaximum();
            // The new minimum must be strictly less than the current imaginary maximum; equal
            // values are rejected.
            if (imaginaryMin >= imaginaryMax) {
                return false;
            }

            plot.setImaginaryMinimum(imaginaryMin);
            plot.repaintGraph();
            return true;
        } catch (NumberFormatException e) {
        }
        
        return false;
    }

    /**
     * 虚数軸の最大値を更新します。
     * @param imaginaryMaxString
     */
	 boolean updateImaginaryMaximum(String imaginaryMaxString) {
        // Returns false for empty, unparsable or out-of-order input, and true once the maximum has
        // been applied and the plot repainted.
        if (imaginaryMaxString.length() == 0) {
            return false;
        }

        try {
            double imaginaryMin = plot.getImaginaryMinimum();
            double imaginaryMax = Double.parseDouble(imaginaryMaxString);
            // With an imaginary minimum of 0, typing "0" is rejected, while "0.5" is accepted.
            if (imaginaryMin >= imaginaryMax) {
                return false;
            }

            plot.setImaginaryMaximum(imaginaryMax);
            plot.repaintGraph();
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * グリッドが表示されるかを設定します。
     * @param gridVisible
     */
    @Override
	public void setGridVisible(boolean gridVisible) {
        // Only the enabled state of the grid-interval controls and their group changes here; the
        // plot itself is not touched by this override.
        Control[] controls = gridGroup.getChildren();
        for (int i = 0; i < controls.length; i++) {
            controls[i].setEnabled(gridVisible);
        }
        gridGroup.setEnabled(gridVisible);
    }
    
    /**
     * 実軸のグリッドの間隔を更新します。
     * @param realGridString
     */
    /* default scope */void updateRealGridInterval(String realGridString) {
        
        // Empty or unparsable text returns before the repaint, so the plot stays as it was.
        if (realGridString.length() == 0) {
            return;
        }
        double realGridIntervalLocal;
        try {
            realGridIntervalLocal = Double.parseDouble(realGridString);
        } catch (NumberFormatException e) {
            return;
        }

        // Zero is never applied as an interval, but the plot is still repainted. For example, "0"
        // leaves the old interval, while "0.25" sets it. Negative values pass through unchanged.
        if (realGridIntervalLocal != 0) {
            plot.setRealGridInterval(realGridIntervalLocal);
        }
        plot.repaintGraph();
    }

    
    /**
     * 虚軸のグリッドの間隔を更新します。
     * @param imaginaryGridString
     */
    /* default scope */void updateImaginaryGridInterval(String imaginaryGridString) {
        // An empty field returns at once, leaving the plot's current imaginary interval.
        if (imaginaryGridString.length() == 0) {
            return;
        }
        double imaginaryGridIntervalLocal;
        try {
            imaginaryGridIntervalLocal = Double.parseDouble(imaginaryGridString);
        } catch (NumberFormatException e) {
            return;
        }

        // Same rule as the real axis: a zero interval is skipped, and the repaint still happens.
        if (imaginaryGridIntervalLocal != 0) {
            plot.setImaginaryGridInterval(imaginaryGridIntervalLocal);
        }
        plot.repaintGraph();
    }

    private void createRealRangeGroup(Composite composite) {
        GridData gridData4 = new GridData();
        gridData4.horizontalSpan = 2;
        gridData4.horizontalAlignment = GridData.FILL;
        gridData4.verticalAlignment = GridData.CENTER;
        GridLayout layout = new GridLayout();
        // Five columns keep the minimum and maximum label-and-field pairs on one row.
        layout.numColumns = 5;
        layout.horizontalSpacing = 5;
        
        Group group = new Group(composite, SWT.NONE);
        group.setText(Messages.getString("NyquistPlotViewer.8")); //$NON-NLS-1$
        group.setLayout(layout);
        group.setLayoutData(gridData4);

        createRealMinimum(group);
        createRealMaximum(group);
    }

    private void createRealMinimum(Group group) {
        Label label = new Label(group, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.15")); //$NON-NLS-1$

        GridData gridData = new GridData();
        gridData.widthHint = 30;

        Text text = new Text(group, SWT.BORDER);
        text.setLayoutData(gridData);
        // Seeded from the plot before the listener is attached, so setting it does not call
        // updateRealMinimum.
        text.setText("" + plot.getRealMinimum()); //$NON-NLS-1$
        text.addModifyListener(new ModifyListener() {
            /**
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            @Override
            public void modifyText(ModifyEvent e) {
                updateRealMinimum(((Text) e.getSource()).getText());
            }
        });
    }

    private void createRealMaximum(Group group) {
        Label label = new Label(group, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.16")); //$NON-NLS-1$

        GridData gridData = new GridData();
        gridData.widthHint = 30;

        Text text = new Text(group, SWT.BORDER);
        text.setLayoutData(gridData);
        // Seeded before the listener is attached, so the initial value is not passed to
        // updateRealMaximum.
        text.setText("" + plot.getRealMaximum()); //$NON-NLS-1$
        text.addModifyListener(new ModifyListener() {
            /**
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            @Override
            public void modifyText(ModifyEvent e) {
                updateRealMaximum(((Text) e.getSource()).getText());
            }
        });
    }

    private void createImaginaryRangeGroup(Composite composite) {
        GridData gridData4 = new GridData();
        gridData4.horizontalSpan = 2;
        gridData4.horizontalAlignment = GridData.FILL;
        gridData4.verticalAlignment = GridData.CENTER;
        GridLayout layout = new GridLayout();
        // Five columns, holding the minimum and maximum pairs on one row.
        layout.numColumns = 5;

        Group group = new Group(composite, SWT.NONE);
        group.setText(Messages.getString("NyquistPlotViewer.9")); //$NON-NLS-1$
        group.setLayout(layout);
        group.setLayoutData(gridData4);

        createImaginaryMinimum(group);
        createImaginaryMaximum(group);
    }

    private void createImaginaryMinimum(Group group) {
        Label label = new Label(group, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.17")); //$NON-NLS-1$

        GridData gridData = new GridData();
        gridData.widthHint = 30;

        Text text = new Text(group, SWT.BORDER);
        text.setLayoutData(gridData);
        // Seeded from the plot before the listener exists.
        text.setText("" + plot.getImaginaryMinimum()); //$NON-NLS-1$
        text.addModifyListener(new ModifyListener() {
            /**
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            @Override
            public void modifyText(ModifyEvent e) {
                updateImaginaryMinimum(((Text) e.getSource()).getText());
            }
        });
    }

    private void createImaginaryMaximum(Group group) {
        Label label = new Label(group, SWT.NONE);
        label.setText(Messages.getString("NyquistPlotViewer.18")); //$NON-NLS-1$

        GridData gridData = new GridData();
        gridData.widthHint = 30;

        Text text = new Text(group, SWT.BORDER);
        text.setLayoutData(gridData);
        // Initial value comes from the plot and does not go through the update method.
        text.setText("" + plot.getImaginaryMaximum()); //$NON-NLS-1$
        text.addModifyListener(new ModifyListener() {
            /**
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            @Override
            public void modifyText(ModifyEvent e) {
                updateImaginaryMaximum(((Text) e.getSource()).getText());
            }
        });
    }

    /**
     * パラメータを保存します。
     */
    @Override
    public void saveParameters() {
        // 周波数のパラメータ
        parameter.setFrequencyDataSize(plot.getFrequencyDataSize());
        // Each setter copies one plot value into the shared parameter object, overwriting what it
        // held before.
        parameter.setFrequencyMaxPower(plot.getFrequencyMaximumPower());
        parameter.setFrequencyMinPower(plot.getFrequencyMinimumPower());
        // グリッド、オートレンジ
        parameter.setGridVisible(plot.isGridVisible());
        parameter.setAutoRange(isAutoRange());
        // フォントサイズ
        parameter.setFontSize(plot.getFontSize());
        // 最初から入っていたパラメータか
        parameter.setRequiredParameter(false);
        // 線とマーカの情報
        for(SystemInputOutputKey key : plot.getKeyList()) {
            // Line settings are stored per key, using the key's toString as the name, in four
            // separate passes over the plot's key list.
            parameter.setLineWidth(key.toString(), plot.getLineWidth(key));
        }
        for(SystemInputOutputKey key : plot.getKeyList()) {
            parameter.setLineType(key.toString(), plot.getLineType(key));
        }
        for(SystemInputOutputKey key : plot.getKeyList()) {
            parameter.setLineVisible(key.toString(), plot.isLineVisible(key));
        }
        for(SystemInputOutputKey key : plot.getKeyList()) {
            parameter.setLineName(key.toString(), plot.getLineName(key));
        }

        // 負の周波数のパラメータ
        parameter.setDrawingForNegativeFrequency(plot.isDrawingForNegativeFrequency());
        // 正の周波数のパラメータ
        parameter.setDrawingForPositiveFrequency(plot.isDrawingForPositiveFrequency());
        // 単位円のパラメータ
        parameter.setDrawingUnitCircle(plot.isDrawingUnitCircle());

        // 実軸のパラメータ
        parameter.setRealMaximum(plot.getRealMaximum());
        // Saved as they currently stand in the plot, including any values applied from the range
        // text fields since the last save.
        parameter.setRealMinimum(plot.getRealMinimum());
        // グリッドの間隔
        parameter.setRealGridInterval(plot.getRealGridInterval());

        // 虚軸のパラメータ
        parameter.setImaginaryMaximum(plot.getImaginaryMaximum());
        parameter.setImaginaryMinimum(plot.getImaginaryMinimum());
        // グリッドの間隔
        parameter.setImaginaryGridInterval(plot.getImaginaryGridInterval());
        
        // Flags the active data as needing a repaint after every save.
        Jamox.getInstance().getUI().getActiveJamoxData().setNeedRepaint(true);
    }

    /**
     * Copies stored settings into the plot. It runs from the constructor before any control
     * exists, so it calls the plot's setGridVisible, not this class's override, which would use
     * the still-null gridGroup.
     */
    @SuppressWarnings("synthetic-access")
	private void loadParameters() {
        //プロットに設定
        
        plot.setFrequencyMaximumPower(parameter.getFrequencyMaxPower());
        plot.setFrequencyMinimumPower(parameter.getFrequencyMinPower());
        plot.setFrequencyDataSize(parameter.getFrequencyDataSize());
        plot.setGridVisible(parameter.isGridVisible());
        plot.setFontSize(parameter.getFontSize());
        //線とマーカの情報
        for (SystemInputOutputKey key : plot.getKeyList()) {
            // Keys with no stored line entry are skipped, so a line added since the last save
            // keeps the plot's own width, type, visibility and name.
            if (!(parameter.containsLine(key.toString()))) continue;
            plot.setLineWidth(key, parameter.getLineWidth((key.toString())));
        }
        for (SystemInputOutputKey key : plot.getKeyList()) {
            if (!(parameter.containsLine(key.toString()))) continue;
            plot.setLineType(key, parameter.getLineType((key.toString())));
        }
        for (SystemInputOutputKey key : plot.getKeyList()) {
            if (!(parameter.containsLine(key.toString()))) continue;
            plot.setLineVisible(key, parameter.isLineVisible((key.toString())));
        }
        for (SystemInputOutputKey key : plot.getKeyList()) {
            if (!(parameter.containsLine(key.toString()))) continue;
            plot.setLineName(key, parameter.getLineName((key.toString())));
        }
        
        // Auto range is restored before the axis values because the check below depends on it.
        setAutoRange(parameter.isAutoRange());
        
        plot.setDrawingForNegativeFrequency(parameter.isDrawingForNegativeFrequency());
        plot.setDrawingForPositiveFrequency(parameter.isDrawingForPositiveFrequency());
        plot.setDrawingUnitCircle(parameter.isDrawingUnitCircle());
        
        //オートレンジがtrueのときには変更しない
        if (!isAutoRange()) {
            // With auto range on, the stored axis limits and grid intervals are not applied. They
            // go straight to the plot, bypassing the minimum-below-maximum check of the update
            // methods.
            plot.setRealMaximum(parameter.getRealMaximum());
            plot.setRealMinimum(parameter.getRealMinimum());
            plot.setRealGridInterval(parameter.getRealGridInterval());
            plot.setImaginaryMaximum(parameter.getImaginaryMaximum());
            plot.setImaginaryMinimum(parameter.getImaginaryMinimum());
            plot.setImaginaryGridInterval(parameter.getImaginaryGridInterval());
        }
    }
}

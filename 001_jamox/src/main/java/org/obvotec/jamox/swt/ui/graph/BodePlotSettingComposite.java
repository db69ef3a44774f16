/*
 * Settings panel for Bode plot display values: the frequency range powers and data count, the gain
 * and phase ranges, the grid intervals, the font size and a grid-visibility check box.
 * createComposite builds the widgets and fills them from the parameter object, which is taken from
 * the active document when none was set. apply parses every field, writes the values into the
 * parameter and notifies the active system's block-diagram listeners. setCurrentParameter copies
 * the parameter back into the fields, and the undo button uses it. setBodePlotParameter must run
 * before createComposite to take effect, and apply, setCurrentParameter, layout and dispose all
 * need createComposite to have run first.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.parameter.BodePlotParameter;

/**
 * グラフのパラメータを設定するためのコンポジットクラスです。<br>
 * 
 */
public class BodePlotSettingComposite {

  /**
   * Held by reference: apply writes straight into this object, so whoever else holds it sees the
   * new values.
   */
  private BodePlotParameter parameter;

  private Composite mainComposite;

  private Text frequencyMinPowerField;
  private Text frequencyMaxPowerField;
  private Text frequencyDataSizeField;

  private Text fontSizeField;
  private Text frequencyGridIntervalField;
  private Text gainGridIntervalField;
  private Text phaseGridIntervalField;
  private Button gridVisibleButton;

  private Text phaseMinimumField;
  private Text phaseMaximumField;

  private Text gainMinumumField;
  private Text gainMaximumField;

  /**
   * {@link BodePlotParameter}を設定します。
   * 
   * @param parameter パラメータ
   */
  public void setBodePlotParameter(final BodePlotParameter parameter) {
    this.parameter = parameter;
  }

  /**
   * フィールドの値を{@link BodePlotParameter}に設定します。
   */
  public void apply() {
    // Every field is parsed into locals before any setter runs, so an update is all or nothing.
    final double frequencyMinPower;
    final double frequencyMaxPower;
    final int frequencyDataSize;
    final int fontSize;
    final double frequencyGridInterval;
    final double gainGridInterval;
    final double phaseGridInterval;
    final double phaseMinimum;
    final double phaseMaximum;
    final double gainMinimum;
    final double gainMaximum;
    try {
      frequencyMinPower = Double.parseDouble(this.frequencyMinPowerField.getText());
      frequencyMaxPower = Double.parseDouble(this.frequencyMaxPowerField.getText());
      // Data size and font size use Integer.parseInt, so text such as "10.0" fails here and no
      // setting changes at all.
      frequencyDataSize = Integer.parseInt(this.frequencyDataSizeField.getText());
      fontSize = Integer.parseInt(this.fontSizeField.getText());
      frequencyGridInterval = Double.parseDouble(this.frequencyGridIntervalField.getText());
      gainGridInterval = Double.parseDouble(this.gainGridIntervalField.getText());
      phaseGridInterval = Double.parseDouble(this.phaseGridIntervalField.getText());
      phaseMinimum = Double.parseDouble(this.phaseMinimumField.getText());
      phaseMaximum = Double.parseDouble(this.phaseMaximumField.getText());
      gainMinimum = Double.parseDouble(this.gainMinumumField.getText());
      gainMaximum = Double.parseDouble(this.gainMaximumField.getText());
    } catch (final NumberFormatException e) {
      // On a parse failure nothing is shown, no setter runs, no event is sent, and the fields keep
      // the text the user typed.
      return;
    }

    // Values are stored as parsed with no range check; for example, a minimum larger than the
    // maximum is accepted.
    this.parameter.setFrequencyMinPower(frequencyMinPower);
    this.parameter.setFrequencyMaxPower(frequencyMaxPower);
    this.parameter.setFrequencyDataSize(frequencyDataSize);

    this.parameter.setFontSize(fontSize);
    this.parameter.setFrequencyGridIntervalPower(frequencyGridInterval);
    this.parameter.setGainGridInterval(gainGridInterval);
    this.parameter.setPhaseGridInterval(phaseGridInterval);
    // The check box state cannot fail to parse, so it is taken directly at this point.
    this.parameter.setGridVisible(this.gridVisibleButton.getSelection());

    this.parameter.setPhaseMinimum(phaseMinimum);
    this.parameter.setPhaseMaximum(phaseMaximum);

    // The change event, with this panel as its source, is sent only after every value has been
    // stored, which happens only when all parses succeeded.
    this.parameter.setGainMinimum(gainMinimum);
    this.parameter.setGainMaximum(gainMaximum);

    // イベント通知
    Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.CHANGE_BODE_PLOT_PARAMETER, this));
  }

  /**
   * フィールドに現在のパラメータ値を設定します。
   */
  public void setCurrentParameter() {
    // Doubles are shown in String.valueOf form such as "-180.0" and ints such as "200", and apply
    // parses both back to the same values.
    this.frequencyMinPowerField.setText(String.valueOf(this.parameter.getFrequencyMinPower()));
    this.frequencyMaxPowerField.setText(String.valueOf(this.parameter.getFrequencyMaxPower()));
    this.frequencyDataSizeField.setText(String.valueOf(this.parameter.getFrequencyDataSize()));
    this.fontSizeField.setText(String.valueOf(this.parameter.getFontSize()));
    this.frequencyGridIntervalField.setText(String.valueOf(this.parameter.getFrequencyGridIntervalPower()));
    this.gainGridIntervalField.setText(String.valueOf(this.parameter.getGainGridInterval()));
    this.phaseGridIntervalField.setText(String.valueOf(this.parameter.getPhaseGridInterval()));
    this.gridVisibleButton.setSelection(this.parameter.isGridVisible());

    this.phaseMinimumField.setText(String.valueOf(this.parameter.getPhaseMinimum()));
    this.phaseMaximumField.setText(String.valueOf(this.parameter.getPhaseMaximum()));

    this.gainMinumumField.setText(String.valueOf(this.parameter.getGainMinimum()));
    this.gainMaximumField.setText(String.valueOf(this.parameter.getGainMaximum()));
  }

  /**
   * コンポジットを作成します。
   * 
   * @param parent 親のコンポジット
   */
  public void createComposite(final Composite parent) {
    // The main composite uses a one-column GridLayout by default, so each group is stacked below
    // the previous one.
    this.mainComposite = new Composite(parent, SWT.NONE);

    final GridLayout gridLayout = new GridLayout();

    this.mainComposite.setLayout(gridLayout);
    this.mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // The fallback has to happen before the groups are built, because every field's initial text
    // is read from the parameter.
    if (this.parameter == null) {
      this.parameter = Jamox.getInstance().getUI().getActiveJamoxData().getBodePlotParameter();
    }

    // The order of these calls sets the top-to-bottom order of the groups in the panel.
    createFrequencyRangeGroup(this.mainComposite);
    createGainRangeGroup(this.mainComposite);
    createPhaseRangeGroup(this.mainComposite);

    createGridVisibleButton(this.mainComposite);
    createGridIntervalGroup(this.mainComposite);
    createFontSizeGroup(this.mainComposite);

    createButtonGroup(this.mainComposite);
  }

  /**
   * ボタンのグループを作成します。
   * 
   * @param parent 親のコンポジット
   */
  private void createButtonGroup(final Composite parent) {

    final Composite buttonComposite = new Composite(parent, SWT.NONE);

    GridLayout layout = new GridLayout();
    layout.numColumns = 2;

    buttonComposite.setLayout(layout);

    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.END;

    buttonComposite.setLayoutData(gridData);

    final Button applyButton = new Button(parent, SWT.NONE);
    applyButton.setText(Messages.getString("BodePlotSettingComposite.0")); //$NON-NLS-1$
    // The apply button runs apply, which stores the field values and sends the change event.
    applyButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        apply();
      }
    });

    final Button undoButton = new Button(parent, SWT.NONE);
    undoButton.setText(Messages.getString("BodePlotSettingComposite.1")); //$NON-NLS-1$
    // The undo button reloads the fields from the parameter and discards any edits that were not
    // applied.
    undoButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        setCurrentParameter();
      }
    });
  }

  /**
   * レイアウトを変更します。
   * 
   * @param changed レイアウトが必要になったことを通知するパラメータ
   * @param all すべて変更
   */
  public void layout(final boolean changed, final boolean all) {
    // This delegates to mainComposite, so it is only usable after createComposite.
    this.mainComposite.layout(changed, all);
  }

  /**
   * コンポジットを破棄します。
   */
  public void dispose() {
    this.mainComposite.dispose();
  }

  /**
   * フォントのサイズに関するグループを作成します。
   * 
   * @param parent 親のコンポジット
   */
  private void createFontSizeGroup(final Composite parent) {

    final Group group = new Group(parent, SWT.NONE);
    group.setText(Messages.getString("BodePlotViewer.4")); //$NON-NLS-1$

    final GridLayout layout = new GridLayout();
    layout.numColumns = 3;
    layout.horizontalSpacing = 3;

    group.setLayout(layout);
    group.setLayoutData(new GridData(GridData.FILL_BOTH));

    final Label fontSizeLabel = new Label(group, SWT.NONE);
    this.fontSizeField = new Text(group, SWT.BORDER);

    fontSizeLabel.setText(Messages.getString("BodePlotViewer.8")); //$NON-NLS-1$
    this.fontSizeField.setLayoutData(new GridData(GridData.FILL_BOTH));
    // The font size field starts with the parameter's current value, and apply reads it back as an
    // int.
    this.fontSizeField.setText("" + this.parameter.getFontSize());
  }

  /**
   * 方眼紙に関しての領域を作ります。
   * 
   * @param parent 親のコンポジット
   */
  private void createGridIntervalGroup(final Composite parent) {
    final GridData gridLayoutData = new GridData();
    gridLayoutData.horizontalSpan = 2;
    gridLayoutData.horizontalAlignment = SWT.FILL;
    gridLayoutData.verticalAlignment = GridData.CENTER;

    final GridLayout layout = new GridLayout();
    // With two columns, each label sits beside its field, so the three intervals fill three rows.
    layout.numColumns = 2;

    final Group gridGroup = new Group(parent, SWT.NONE);
    gridGroup.setLayoutData(gridLayoutData);
    gridGroup.setText(Messages.getString("BodePlotViewer.2")); //$NON-NLS-1$
    gridGroup.setLayout(layout);

    createFrequencyGridInterval(gridGroup);
    createGainGridInterval(gridGroup);
    createPhaseGridInterval(gridGroup);

  }

  /**
   * 周波数に関してのフィールドを作ります。
   * 
   * @param group 周波数のグループ
   */
  private void createFrequencyGridInterval(final Group group) {
    final Label label = new Label(group, SWT.RIGHT);
    label.setText(Messages.getString("BodePlotViewer.3")); //$NON-NLS-1$

    this.frequencyGridIntervalField = new Text(group, SWT.BORDER);
    this.frequencyGridIntervalField.setLayoutData(new GridData(GridData.FILL_BOTH));
    // The text holds the frequency grid interval power, and apply passes it to
    // setFrequencyGridIntervalPower.
    this.frequencyGridIntervalField.setText("" + this.parameter.getFrequencyGridIntervalPower());
  }

  /**
   * ゲインに関してのフィールドを作ります。
   * 
   * @param group ゲインのグループ
   */
  private void createGainGridInterval(final Group group) {
    final Label label = new Label(group, SWT.RIGHT);
    label.setText(Messages.getString("BodePlotViewer.5")); //$NON-NLS-1$

    this.gainGridIntervalField = new Text(group, SWT.BORDER);
    this.gainGridIntervalField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.gainGridIntervalField.setText("" + this.parameter.getGainGridInterval());
  }

  /**
   * 位相に関してのフィールドを作ります。
   * 
   * @param group 位相のグループ
   */
  private void createPhaseGridInterval(final Group group) {
    final Label label = new Label(group, SWT.RIGHT);
    label.setText(Messages.getString("BodePlotViewer.7")); //$NON-NLS-1$

    this.phaseGridIntervalField = new Text(group, SWT.BORDER);
    this.phaseGridIntervalField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.phaseGridIntervalField.setText("" + this.parameter.getPhaseGridInterval());
  }

  /**
   * グリッドの表示設定のボタンを作成します。
   * 
   * @param parent 親のコンポジット
   */
  private void createGridVisibleButton(final Composite parent) {
    this.gridVisibleButton = new Button(parent, SWT.CHECK);
    // The check box starts from the stored visibility, and apply reads its selection directly.
    this.gridVisibleButton.setSelection(this.parameter.isGridVisible());

    final Label label = new Label(parent, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.16")); //$NON-NLS-1$
  }

  /**
   * 位相に関するグループを作成します。
   * 
   * @param parent 親のコンポジット
   */
  private void createPhaseRangeGroup(final Composite parent) {
    final GridLayout layout = new GridLayout();
    // Five columns hold the two label-and-field pairs, four controls in all, so minimum and
    // maximum share one row.
    layout.numColumns = 5;

    final Group group = new Group(parent, SWT.NONE);
    group.setText(Messages.getString("BodePlotViewer.35")); //$NON-NLS-1$
    group.setLayout(layout);
    group.setLayoutData(new GridData(GridData.FILL_BOTH));

    createPhaseMinimum(group);
    createPhaseMaximum(group);
  }

  /**
   * Minimumを作成します。
   * 
   * @param group 位相グループ
   */
  private void createPhaseMinimum(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.36")); //$NON-NLS-1$
    this.phaseMinimumField = new Text(group, SWT.BORDER);
    this.phaseMinimumField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.phaseMinimumField.setText("" + this.parameter.getPhaseMinimum());
  }

  /**
   * Maximumを作成します。
   * 
   * @param group 位相グループ
   */
  private void createPhaseMaximum(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.37")); //$NON-NLS-1$
    this.phaseMaximumField = new Text(group, SWT.BORDER);
    this.phaseMaximumField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.phaseMaximumField.setText("" + this.parameter.getPhaseMaximum());
  }

  /**
   * ゲインに関するグループを作成します。
   * 
   * @param parent 親のコンポジット
   */
  private void createGainRangeGroup(final Composite parent) {
    final GridLayout layout = new GridLayout();
    layout.numColumns = 5;
    // As with phase, the four gain controls fit on a single row of five columns.
    layout.horizontalSpacing = 5;

    final Group group = new Group(parent, SWT.NONE);
    group.setText(Messages.getString("BodePlotViewer.29")); //$NON-NLS-1$
    group.setLayout(layout);
    group.setLayoutData(new GridData(GridData.FILL_BOTH));

    createGainMinimum(group);
    createGainMaximum(group);
  }

  /**
   * Minimumを作成します。
   * 
   * @param group ゲインのグループ
   */
  private void createGainMinimum(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.30")); //$NON-NLS-1$
    // gainMinumumField is read by apply and refilled by setCurrentParameter.
    this.gainMinumumField = new Text(group, SWT.BORDER);
    this.gainMinumumField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.gainMinumumField.setText("" + this.parameter.getGainMinimum());
  }

  /**
   * Maximumを作成します。
   * 
   * @param group ゲインのグループ
   */
  private void createGainMaximum(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.40")); //$NON-NLS-1$
    this.gainMaximumField = new Text(group, SWT.BORDER);
    this.gainMaximumField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.gainMaximumField.setText("" + this.parameter.getGainMaximum());
  }

  /**
   * 周波数のグループを作成します。
   * 
   * @param parent 親のコンポジット
   */
  private void createFrequencyRangeGroup(final Composite parent) {

    final GridLayout layout = new GridLayout();
    // Four columns with three label-and-field pairs give six controls: minimum and maximum fill
    // row one, and the data size pair wraps to row two.
    layout.numColumns = 4;

    final Group group = new Group(parent, SWT.NONE);
    group.setLayoutData(new GridData(GridData.FILL_BOTH));
    group.setLayout(layout);
    group.setText(Messages.getString("BodePlotViewer.19")); //$NON-NLS-1$

    createFrequencyMinPower(group);
    createFrequencyMaxPower(group);
    createFrequencyDataSize(group);
  }

  /**
   * 周波数の最小値のフィールドを作ります。
   * 
   * @param group 周波数グループ
   */
  private void createFrequencyMinPower(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.20")); //$NON-NLS-1$

    this.frequencyMinPowerField = new Text(group, SWT.BORDER);
    this.frequencyMinPowerField.setText("" + this.parameter.getFrequencyMinPower());
    this.frequencyMinPowerField.setLayoutData(new GridData(GridData.FILL_BOTH));
  }

  /**
   * 周波数の最大値のフィールドを作ります。
   * 
   * @param group 周波数グループ
   */
  private void createFrequencyMaxPower(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    label.setText(Messages.getString("BodePlotViewer.41")); //$NON-NLS-1$

    this.frequencyMaxPowerField = new Text(group, SWT.BORDER);
    this.frequencyMaxPowerField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.frequencyMaxPowerField.setText("" + this.parameter.getFrequencyMaxPower());
  }

  /**
   * 周波数のデータ数のフィールドを作ります。
   * 
   * @param group 周波数グループ
   */
  private void createFrequencyDataSize(final Group group) {
    final Label label = new Label(group, SWT.NONE);
    // The data-count label text comes from a NyquistPlotViewer message key.
    label.setText(Messages.getString("NyquistPlotViewer.12")); //$NON-NLS-1$

    this.frequencyDataSizeField = new Text(group, SWT.BORDER);
    this.frequencyDataSizeField.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.frequencyDataSizeField.setText("" + this.parameter.getFrequencyDataSize());
  }
}

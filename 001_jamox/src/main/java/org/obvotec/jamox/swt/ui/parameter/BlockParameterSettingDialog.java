/*
 * Builds and runs the parameter dialog for one block. initialize first refreshes the block's
 * system when it is an AbstractBlockModel. It then creates one editor for the block name, one per
 * model parameter, one per figure parameter and one per port, and registers the dialog as change
 * listener on every one. createComposite only places those editors into four tabs (basic, system,
 * figure, port), so initialize must have run before it. isAllValid gates the OK button. apply
 * writes editor values back in a fixed order: names and parameters, then the model's system, then
 * the figure, and last it notifies the diagram and asks for a repaint.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.model.block.sinks.BLJpit;
import org.obvotec.jamox.classic.model.block.sinks.BLJpitXY;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.AbstractBlockModel;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.sinks.BLGnuplot;
import org.obvotec.jamox.core.model.block.sinks.BLGnuplotXY;
import org.obvotec.jamox.core.model.parameter.BlockNameParameter;
import org.obvotec.jamox.core.model.parameter.PortNameParameter;
import org.obvotec.jamox.core.model.valid.Validatable;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorContext;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.parameter.composite.ParameterCompositeFactory;
import org.obvotec.jamox.swt.ui.parameter.composite.TextParameterComposite;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * ブロックパラメータを設定するダイアログ.
 *
 */
public class BlockParameterSettingDialog extends AbstractParameterSettingDialog {

  /**
   * Block being edited; it is cast from the element passed to initialize, so any other element
   * type fails there with ClassCastException.
   */
  private BlockModel targetElement;
  /**
   * Figure of the block; its parameters feed the figure tab and its port figures feed the port
   * tab.
   */
  private BlockFigure targetFigure;
  /**
   * Editor for the block name; isAllValid checks it first and applyBlockParameters applies it
   * first.
   */
  private IComposite blockNameComposite;
  /**
   * One text editor per port figure, in the figure's port order; filled in initialize and shown on
   * the port tab.
   */
  private List<IComposite> portNameCompositeList;

  /**
   * @param parent
   * @param element
   * @param figure
   */
  protected BlockParameterSettingDialog(Shell parent, BlockModel element,
      Figure figure) {
    super(parent, element, figure);
  }

  /** 
   * 
   * @param parent 
   * @param block 
   */
  public BlockParameterSettingDialog(Shell parent, BlockFigure block) {
    // Edits the block the figure refers to, so the model and its figure stay a matched pair.
    this(parent, block.getRefBlock(), block);
  }


  @Override
  protected void initialize(Shell parent, Element element, Figure figure) {
    super.initialize(parent, element, figure);
    // Created before the port loop below adds to it; the system and figure lists filled below are
    // inherited.
    this.portNameCompositeList = new ArrayList<IComposite>();

    // Only AbstractBlockModel blocks are refreshed with updateSystem before their parameters are
    // read; a failure is rethrown unchecked, so no dialog is built for a block in an invalid
    // state.
    if (element instanceof AbstractBlockModel) {
      // システムに変換する.
      try {
        ((AbstractBlockModel) element).updateSystem();
      } catch (InvalidElementStateException e) {
        throw new RuntimeException(e);
      }
    }

    // Both casts assume a block model and a block figure; any other type raises ClassCastException
    // here.
    this.targetElement = (BlockModel) element;
    this.targetFigure = (BlockFigure) figure;

    // ブロック名設定
    this.blockNameComposite = ParameterCompositeFactory.createComposite(new BlockNameParameter(this.targetElement));
    // Registering the dialog on each editor is how changes made in any tab are reported back to
    // it.
    this.blockNameComposite.addParameterChangeListener(this);

    // システムパラメータ設定
    Collection<Parameter<?>> elementParameters = this.targetElement.getParameters();
    for (Parameter<?> parameter : elementParameters) {
      EditorContext editorContext = parameter.getEditorContext();
      IComposite parameterComposite = ParameterCompositeFactory.createComposite(parameter);
      parameterComposite.addParameterChangeListener(this);
      // System editors are chosen by the factory from the parameter alone, while the figure
      // editors below pass the editor type from the context explicitly.
      parameterComposite.setSeparator(editorContext.getSeparator());
      this.systemCompositeList.add(parameterComposite);
    }

    // 見た目パラメータ設定
    for (Parameter<?> parameter : this.targetFigure.getParameters()) {
      EditorContext editorContext = parameter.getEditorContext();

      IComposite parameterComposite = ParameterCompositeFactory.createComposite(editorContext.getType(), parameter);
      parameterComposite.addParameterChangeListener(this);
      parameterComposite.setSeparator(editorContext.getSeparator());
      this.figureCompositeList.add(parameterComposite);
    }

    // ポート名パラメータ設定
    for (PortFigure portFigure : this.targetFigure.getPortFigureList()) {
      // Port names always use a plain text editor with no separator, bound to the model port
      // behind each port figure.
      IComposite parameterComposite = new TextParameterComposite(new PortNameParameter(portFigure.getRefPort()));
      parameterComposite.addParameterChangeListener(this);
      this.portNameCompositeList.add(parameterComposite);
    }
  }

  /**
   * パラメータをXML名で比較するコンパレータ.
   */
  class LabelComparator<E> implements Comparator<E> {

    /**
     * Orders parameters by XML name in String order; both arguments must be Parameter instances,
     * or the cast throws ClassCastException.
     */
    @Override
    public int compare(E o1, E o2) {
      return ((Parameter<?>) o1).getXmlName().compareTo(((Parameter<?>) o2).getXmlName());
    }
  }


  /**
   * ブロックパラメータ設定を行うコンポジットの生成.
   *  
   * 1つのTabItemはシステムをタブ化したもので1つのTabFolderにぶらさが
   * っている. <br>
   * 
   * @param parent
   */
  @Override
  void createComposite(Composite parent) {
    CTabFolder mainTabFolder = new CTabFolder(parent, SWT.NONE);
    mainTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    mainTabFolder.setMaximizeVisible(false);
    mainTabFolder.setMinimizeVisible(false);
    mainTabFolder.setMRUVisible(true);
    // The true flag draws the selected tab's background gradient vertically, with 90 as its
    // percent stop.
    mainTabFolder.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {90}, true);
    mainTabFolder.setSelectionForeground(SwtColorUtil.TAB_FORE);
    mainTabFolder.setSimple(false);
    mainTabFolder.setTabHeight(18);
    mainTabFolder.setBorderVisible(true);

    // 基本タブ
    CTabItem basicTabItem = new CTabItem(mainTabFolder, SWT.NONE);
    basicTabItem.setText(Messages.getString("ParameterSettingDialog.4")); //$NON-NLS-1$

    Composite basicComposite = new Composite(mainTabFolder, SWT.NONE);
    basicComposite.setLayout(new GridLayout());
    basicComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    basicTabItem.setControl(basicComposite);
    createBasicParameterComposite(basicComposite);

    // システムタブ
    CTabItem systemTabItem = new CTabItem(mainTabFolder, SWT.NONE);
    systemTabItem.setText(Messages.getString("ParameterSettingDialog.7")); //$NON-NLS-1$

    // The system, figure and port tabs sit in scrolled composites with both scroll bars, because
    // their editor counts depend on the block; the basic tab does not scroll.
    ScrolledComposite systemScrolledComposite = new ScrolledComposite(mainTabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
    Composite systemComposite = new Composite(systemScrolledComposite, SWT.NONE);
    systemComposite.setLayout(new GridLayout());
    systemComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // setContent together with both expand flags makes the inner composite stretch to fill the
    // visible area, down to the minimum size set at the end.
    systemScrolledComposite.setContent(systemComposite);
    systemScrolledComposite.setLayout(new GridLayout());
    systemScrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    systemScrolledComposite.setExpandHorizontal(true);
    systemScrolledComposite.setExpandVertical(true);

    systemTabItem.setControl(systemScrolledComposite);
    createSystemParameterComposite(systemComposite);

    // 形タブ
    CTabItem figureTabItem = new CTabItem(mainTabFolder, SWT.NONE);
    figureTabItem.setText(Messages.getString("ParameterSettingDialog.8")); //$NON-NLS-1$

    ScrolledComposite figureScrolledComposite = new ScrolledComposite(mainTabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
    Composite figureComposite = new Composite(figureScrolledComposite, SWT.NONE);
    figureComposite.setLayout(new GridLayout());
    figureComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    figureScrolledComposite.setContent(figureComposite);
    figureScrolledComposite.setLayout(new GridLayout());
    figureScrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    figureScrolledComposite.setExpandHorizontal(true);
    figureScrolledComposite.setExpandVertical(true);

    figureTabItem.setControl(figureScrolledComposite);
    createFigureParameterComposite(figureComposite);

    // ポートタブ
    CTabItem portTabItem = new CTabItem(mainTabFolder, SWT.NONE);
    portTabItem.setText(Messages.getString("BlockParameterSettingDialog.1")); //$NON-NLS-1$

    ScrolledComposite portScrolledComposite = new ScrolledComposite(mainTabFolder, SWT.V_SCROLL | SWT.H_SCROLL);

    Composite portComposite = new Composite(portScrolledComposite, SWT.NONE);
    portComposite.setLayout(new GridLayout());
    portComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    portScrolledComposite.setContent(portComposite);
    portScrolledComposite.setLayout(new GridLayout());
    portScrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    portScrolledComposite.setExpandHorizontal(true);
    portScrolledComposite.setExpandVertical(true);

    portTabItem.setControl(portScrolledComposite);
    createPortParameterComposite(portComposite);

    // 親ウィンドウのスクロールバーにも関係する作業
    this.shell.pack();
    systemScrolledComposite.setMinSize(this.shell.getSize());
    figureScrolledComposite.setMinSize(this.shell.getSize());
    portScrolledComposite.setMinSize(this.shell.getSize());
  }


  /**
   * 共通パラメータ設定を行うコンポジットの生成.
   * 
   * @param parent
   */
  private void createBasicParameterComposite(Composite parent) {
    // ブロック名設定領域
    this.blockNameComposite.create(parent);

    // 状態設定領域
    Group stateGroup = new Group(parent, SWT.NULL);
    stateGroup.setText(Messages.getString("ParameterSettingDialog.5")); //$NON-NLS-1$
    stateGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    stateGroup.setLayout(new GridLayout());
    // The size and status lines appear only when the block has a control system; otherwise the
    // state group stays empty.
    DoubleSystemBuilder controlSystem = this.targetElement.getControlSystem();
    if (controlSystem != null) {
      Label stateLabel = new Label(stateGroup, SWT.NULL);
      stateLabel.setText(Messages.getString("ParameterSettingDialog.9") //$NON-NLS-1$
          + controlSystem.getInputSize() + Messages.getString("ParameterSettingDialog.10") //$NON-NLS-1$
          + controlSystem.getOutputSize() + Messages.getString("ParameterSettingDialog.11") //$NON-NLS-1$
          + controlSystem.getStateSize());

      Label statusLabel = new Label(stateGroup, SWT.NULL);
      // Shows the status level chosen by getMaximumLevel.
      statusLabel.setText(Messages.getString("ParameterSettingDialog.12") //$NON-NLS-1$
      + getMaximumLevel(this.targetElement));
    }

    // ヒント設定領域
    Group hintsGroup = new Group(parent, SWT.NULL);
    hintsGroup.setText(Messages.getString("ParameterSettingDialog.6")); //$NON-NLS-1$
    hintsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    hintsGroup.setLayout(new GridLayout());
    Label label = new Label(hintsGroup, SWT.NULL);
    label.setText(this.targetElement.getHintsOfBlock());
  }

  /**
   * Returns the level with the smallest intValue among the element's statuses, starting from
   * NORMAL; with no statuses, or none below NORMAL, the result is NORMAL, and on ties the first
   * one found is kept. For example, if NORMAL were 3 and the list held levels 2 then 1, maximum
   * would move 3 to 2 to 1.
   */
  private static Status.Level getMaximumLevel(Validatable validatable) {
    Status.Level maximum = Status.Level.NORMAL;

    for (Status status : validatable.getStatusList()) {
      Status.Level level = status.getLevel();
      if (maximum.intValue() > level.intValue()) {
        maximum = level;
      }
    }

    return maximum;
  }

  /**
   * 形パラメータ設定を行うコンポジットの生成.
   * 
   * @param parent 親コンポジット
   */
  private void createFigureParameterComposite(Composite parent) {
    for (IComposite composite : this.figureCompositeList) {
      composite.create(parent);
    }
  }

  /**
   * 入出力ポート名パラメータ設定を行うコンポジットの生成.
   * 
   * @param parent 親コンポジット
   */
  private void createPortParameterComposite(Composite parent) {
    for (IComposite composite : this.portNameCompositeList) {
      composite.create(parent);
    }
  }

  /**
   * システムパラメータ設定を行うコンポジットの生成.
   * 
   * @param parent 親コンポジット
   */
  private void createSystemParameterComposite(Composite parent) {
    for (IComposite composite : this.systemCompositeList) {
      composite.create(parent);
    }
  }

  /**
   * ◆OKボタンの有効性を判定して返す.
   * 
   * @return　OKボタンの有効性
   */
  @Override
  public boolean canApply() {
    // The OK button is usable exactly when every editor passes validation.
    return isAllValid();
  }


  /**
   * ◆編集した内容に不備が無いか？を判定する.<BR>
   * もし不備があれば画面上に注意を促すメッセージが出力される
   */
  @Override
  public boolean isAllValid() {
    // Block name first, then each port name, then the parent's own checks; the first invalid
    // editor ends the check with false.
    if (!this.blockNameComposite.isValid()) {
      return false;
    }

    for (IComposite composite : this.portNameCompositeList) {
      if (!composite.isValid()) {
        return false;
      }
    }

    return super.isAllValid();
  }


  /**
   * 反映ボタン及びOKボタンを用いて、メモリ上に保持されるデータをダイヤグラム上に適用させる.<BR>
   * <P>
   * 適用の必要がないならすぐに処理を抜ける.<BR>
   * 処理失敗時には例外を投げて処理を抜ける
   */
  @Override
  void apply() throws ApplyFailureException {
    // Returns before adding a memento when no change has been flagged.
    if (!isNeedSaveing) {
      return;
    }

    // The memento is added before any editor writes its value.
    AllAction.ADD_MEMENTO.run();

    // ブロックパラメータの適用
    applyBlockParameters();

    // 状態空間モデルが定義されている場合は適用する.
    if (targetElement.isSystemParameterDefined() == false) {
      Status status = Status.create(targetElement, Status.Level.ERROR, Messages.getString("BlockParameterDialog.5")); //$NON-NLS-1$
      // すでに同じメッセージが存在するなら追加しない.
      if (!this.targetElement.containStatus(status)) {
        this.targetElement.addStatus(status);
      }
    } else {
      // JPitブロックは適用させない.
      try {
        // BLJpit, BLJpitXY, BLGnuplot and BLGnuplotXY blocks skip the element apply; every other
        // block with defined system parameters is applied, and a failure becomes
        // ApplyFailureException.
        if (!(this.targetElement instanceof BLJpit) && !(this.targetElement instanceof BLJpitXY)
            && !(this.targetElement instanceof BLGnuplot) && !(this.targetElement instanceof BLGnuplotXY)) {
          this.targetElement.apply();
        }
      } catch (InvalidElementStateException e) {
        JamoxLogger.error("Failed to apply whole system.", e);
        throw new ApplyFailureException("Failed to apply whole system.", e);
      }
    }

    try {
      // The figure is applied in both branches, after the model, and its failure is also turned
      // into ApplyFailureException.
      this.targetFigure.apply();
    } catch (InvalidElementStateException e) {
      JamoxLogger.error("Failed to apply figure.", e);
      throw new ApplyFailureException("Failed to apply figure.", e);
    }

    // ダイアグラムのリペイント
    if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
      Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
    }

    AllAction.SET_NEED_REPAINT.run();
  }

  /**
   * Applies editors in the order block name, system, figure, port. Each failure goes to
   * failedToApplySingleComposite with a tag naming its section, so whether later editors still run
   * depends on whether that call returns.
   */
  private void applyBlockParameters() throws ApplyFailureException {
    // ブロック名の適用
    if (this.blockNameComposite != null) {
      try {
        this.blockNameComposite.apply();
      } catch (InvalidParameterInputException e) {
        failedToApplySingleComposite("blockName", this.blockNameComposite, e); //$NON-NLS-1$
      }
    }

    // システムパラメータの適用
    for (IComposite mod : this.systemCompositeList) {
      try {
        mod.apply();
      } catch (InvalidParameterInputException e) {
        failedToApplySingleComposite("system", mod, e); //$NON-NLS-1$
      }
    }

    // 形パラメータの適用
    for (IComposite mod : this.figureCompositeList) {
      try {
        mod.apply();
      } catch (InvalidParameterInputException e) {
        failedToApplySingleComposite("figure", mod, e); //$NON-NLS-1$
      }
    }

    // 入出力ポート名パラメータの適用
    for (IComposite mod : this.portNameCompositeList) {
      try {
        mod.apply();
      } catch (InvalidParameterInputException e) {
        failedToApplySingleComposite("portName", mod, e); //$NON-NLS-1$
      }
    }
  }
}

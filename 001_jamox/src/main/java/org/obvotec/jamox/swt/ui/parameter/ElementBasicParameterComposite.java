/*
 * Builds a basic-parameter panel for a block, link or label figure inside a parent composite, with
 * a button that applies the edits. The constructor resolves the model element behind the figure,
 * then runs initialize, createComposite and createButtonComposite in that order on one main
 * composite. Only block models get a block-name editor, a state summary and hints; for other
 * elements the panel holds just the button. Editor changes arrive through update, which marks the
 * panel as needing a save and enables the button when validation passes. The button runs apply,
 * which writes the values back and notifies the diagram.
 */
package org.obvotec.jamox.swt.ui.parameter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.AbstractBlockFigure;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.model.parameter.BlockNameParameter;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.parameter.composite.TextParameterComposite;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * ブロックパラメータを設定するコンポジットです。
 * 
 * 
 */
public class ElementBasicParameterComposite implements ParameterChangeListener {
  /**
   * Model element behind the figure; null when the figure is none of the three handled types.
   */
  private ParameterElement targetElement;
  /**
   * Set only for block models; stays null for any other element.
   */
  private IComposite blockNameComposite;
  Button okButton;
  /**
   * Set to true by update; apply returns at once while it is false.
   */
  boolean isNeedSaveing = false;
  final Composite mainComposite;

  /**
   * 主コンポジットを作成します。
   * 
   * @param parent
   * @param figure
   */
  public ElementBasicParameterComposite(Composite parent, ParameterElement figure) {
    this.mainComposite = new Composite(parent, SWT.NONE);
    this.mainComposite.setLayout(new GridLayout());
    this.mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Copying the parent's background here, and on each group and label below, makes the panel
    // match its host.
    this.mainComposite.setBackground(parent.getBackground());

    ParameterElement element = null;
    // Blocks, links and labels map to the model element each figure refers to; any other figure
    // leaves element null.
    if (figure instanceof AbstractBlockFigure) {
      element = ((BlockFigure) figure).getRefBlock();
    } else if (figure instanceof BlockLinkFigure) {
      element = ((BlockLinkFigure) figure).getRefLink();
    } else if (figure instanceof LabelFigure) {
      element = ((LabelFigure) figure).getRefLabel();
    }

    // Editors must exist before createComposite places them, so initialize runs first.
    initialize(element);

    createComposite(this.mainComposite);
    createButtonComposite(this.mainComposite);
  }

  private void initialize(ParameterElement element) {
    this.targetElement = element;
    if (this.targetElement instanceof BlockModel) {
      BlockModel targetBlock = (BlockModel) this.targetElement;

      // ブロック名初期化
      this.blockNameComposite = new TextParameterComposite(new BlockNameParameter(targetBlock));
      // Listening to the name editor is how name edits reach update.
      this.blockNameComposite.addParameterChangeListener(this);
    }
  }

  void createComposite(Composite parent) {
    // 基本パラメータ設定
    createBasicParameterComposite(parent);
  }

  /**
   * 共通パラメータ設定を行うコンポジットの生成.
   * 
   * @param parent
   */
  private void createBasicParameterComposite(Composite parent) {
    // ブロック名設定領域
    if (this.blockNameComposite != null) {
      this.blockNameComposite.create(parent);
    }

    // The state and hint groups are built only for block models.
    if (this.targetElement instanceof BlockModel) {
      BlockModel targetBlock = (BlockModel) this.targetElement;

      // 状態設定領域
      Group stateGroup = new Group(parent, SWT.NULL);
      stateGroup.setText(Messages.getString("ParameterSettingDialog.5")); //$NON-NLS-1$
      stateGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      stateGroup.setLayout(new GridLayout());
      stateGroup.setBackground(parent.getBackground());
      DoubleSystemBuilder controlSystem = targetBlock.getControlSystem();
      if (controlSystem != null) {
        Label stateLabel = new Label(stateGroup, SWT.NULL);
        stateLabel.setText(Messages.getString("ParameterSettingDialog.9") //$NON-NLS-1$
            + controlSystem.getInputSize() + Messages.getString("ParameterSettingDialog.10") //$NON-NLS-1$
            + controlSystem.getOutputSize() + Messages.getString("ParameterSettingDialog.11") //$NON-NLS-1$
            + controlSystem.getStateSize());
        stateLabel.setBackground(parent.getBackground());

        Label statusLabel = new Label(stateGroup, SWT.NULL);
        statusLabel.setText(Messages.getString("ParameterSettingDialog.12") //$NON-NLS-1$
        + targetBlock.getStateLevel().toString());
        statusLabel.setBackground(parent.getBackground());
      }

      // ヒント設定領域
      Group hintsGroup = new Group(parent, SWT.NULL);
      hintsGroup.setText(Messages.getString("ParameterSettingDialog.6")); //$NON-NLS-1$
      hintsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      hintsGroup.setLayout(new GridLayout());
      hintsGroup.setBackground(parent.getBackground());
      Label label = new Label(hintsGroup, SWT.NULL);
      label.setText(targetBlock.getHintsOfBlock());
      label.setBackground(parent.getBackground());
    }
  }

  /**
   * @return isValid
   */
  public boolean isAllValid() {
    return this.blockNameComposite.isValid();
  }

  /**
   * @return canApply
   */
  public boolean canApply() {
    return isAllValid();
  }

  /**
   * 反映ボタン及びOKボタンを用いて、メモリ上に保持されるデータをダイヤグラム上に適用させます。
   * <p>
   * 適用の必要がないならすぐに処理を抜けます。
   * 処理失敗時には例外を投げて処理を抜けます。
   * 
   * @throws ApplyFailureException
   */
  void apply() throws ApplyFailureException {
    if (!isNeedSaveing) {
      return;
    }

    // Reached only after update has flagged a change; the memento is added before the name or the
    // element is written.
    AllAction.ADD_MEMENTO.run();

    // ブロック名の適用
    if (this.blockNameComposite != null) {
      try {
        this.blockNameComposite.apply();
      } catch (InvalidParameterInputException e) {
        // A bad name aborts apply at once, before the element is touched.
        throw new ApplyFailureException("failed to apply block name.", e);
      }
    }

    // Blocks with undefined system parameters get one ERROR status instead of being applied; other
    // blocks and all non-block elements are applied whole, with failures wrapped in
    // ApplyFailureException.
    if (this.targetElement instanceof BlockModel) {
      BlockModel targetBlock = (BlockModel) this.targetElement;
      // 状態空間モデルが定義されている場合は適用する.
      Status status = Status.create(this.targetElement, Status.Level.ERROR, Messages.getString("BlockParameterDialog.5")); //$NON-NLS-1$
      if (!targetBlock.isSystemParameterDefined()) {
        // すでに同じメッセージが存在するなら追加しない.
        if (!targetBlock.containStatus(status)) {
          targetBlock.addStatus(status);
        }
      } else {
        try {
          this.targetElement.apply();
        } catch (InvalidElementStateException e) {
          throw new ApplyFailureException("failed to apply the whole element.", e);
        }
      }
    } else {
      try {
        this.targetElement.apply();
      } catch (InvalidElementStateException e) {
        throw new ApplyFailureException("failed to apply the whole element.", e);
      }
    }

    // ダイアグラムのリペイント
    if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
      Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
    }

    AllAction.SET_NEED_REPAINT.run();
  }

  /**
   * ボタン用コンポジットの生成.
   * 
   * @param parent
   */
  protected void createButtonComposite(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

    RowLayout rowLayout = new RowLayout();
    rowLayout.pack = false;
    rowLayout.wrap = false;
    rowLayout.spacing = 10;
    composite.setLayout(rowLayout);

    this.okButton = new Button(composite, SWT.NONE);
    this.okButton.setText("変更を適用");
    // Stays disabled until update finds the edits valid.
    this.okButton.setEnabled(false);
    this.okButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public final void widgetSelected(SelectionEvent e) {
        // Any exception from apply, including ParameterFormatException, is shown through MsgUtil
        // instead of escaping the SWT event handler.
        try {
          apply();
        } catch (ParameterFormatException formatException) {
          MsgUtil.showException(formatException);
        } catch (Exception exception) {
          MsgUtil.showException(exception);
        }
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void update() {
    // Any reported change marks the panel as needing a save; the button is then enabled only if
    // the current values are valid.
    this.isNeedSaveing = true;
    boolean canApply = canApply();

    // Editors are wired in initialize before createButtonComposite runs, so a change can arrive
    // while the button does not exist yet.
    if (this.okButton != null) {
      this.okButton.setEnabled(canApply);
    }
  }

  /**
   * コンポジットの資源を開放する
   */
  public void dispose() {
    this.mainComposite.dispose();
  }

  /**
   * コンポジットがレイアウトの変更等でサイズが変わったときに、再調整するメソッド
   * @return コンポジットのサイズ
   */
  public Point adjust() {
    // Lays out every descendant, then shrinks the main composite to its preferred size and returns
    // that size to the caller.
    this.mainComposite.layout(true, true);
    this.mainComposite.pack();
    return this.mainComposite.getSize();
  }
}

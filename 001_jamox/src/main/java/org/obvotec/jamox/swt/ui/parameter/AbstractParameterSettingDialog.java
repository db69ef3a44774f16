/*
 * Base for modal dialogs that edit an element's parameters: subclasses build editor widgets in
 * createComposite and write the values back in apply, while this class supplies a resizable shell,
 * a scrolling editor area and OK, Cancel and Apply buttons. Editors report changes through update,
 * which enables OK and Apply only while every composite in the two lists is valid. open blocks in
 * its own event loop until the shell is disposed, which happens on Cancel, on window close or
 * after a successful OK.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

/**
 * {@link AbstractParameterSettingDialog}
 */
public abstract class AbstractParameterSettingDialog implements ParameterChangeListener {

  Shell shell;
  Button applyButton;
  Button cancelButton;
  Button okButton;
  protected List<IComposite> systemCompositeList = new ArrayList<>();
  protected List<IComposite> figureCompositeList = new ArrayList<>();
  /**
   * Set by update and by a successful Apply.
   */
  boolean isNeedSaveing = false;

  /**
   * コンストラクタ
   * @param parent
   * @param element 
   * @param figure 設定対象のparameterFigure
   */
  protected AbstractParameterSettingDialog(Shell parent, Element element, Figure figure) {
    // initialize and createComposite are called from this constructor, so in subclasses they run
    // before the subclass's own field initializers and constructor body.
    initialize(parent,element,figure);

    // Shell を作ります
    this.shell = createShell(parent);

    // EditorPart
    ScrolledComposite editorPartScroller = new ScrolledComposite(this.shell, SWT.V_SCROLL | SWT.BORDER);
    Composite editorPartContainer = new Composite(editorPartScroller, SWT.NONE);
    {
      editorPartContainer.setLayout(new GridLayout());
      // The buttons do not exist yet at this point, which is why update checks each of them for
      // null.
      createComposite(editorPartContainer);
    }
    editorPartScroller.setContent(editorPartContainer);
    editorPartScroller.setExpandHorizontal(true);
    editorPartScroller.setExpandVertical(true);
    // The content's preferred size becomes the scroller's minimum, so a scrollbar appears once the
    // shell is shorter than the content.
    Point editorPartSize = editorPartContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    editorPartContainer.setSize(editorPartSize);
    editorPartScroller.setMinSize(editorPartSize);

    // ButtonPart
    Composite buttonPartContainer = createButtonComposite();

    // grid data
    GridData gridData = new GridData(GridData.FILL_BOTH);
    editorPartScroller.setLayoutData(gridData);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
    // Pins the button row to its preferred height so the growing editor area cannot squeeze it.
    gridData.minimumHeight = buttonPartContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
    buttonPartContainer.setLayoutData(gridData);
  }

  private Shell createShell(Shell parent) {
    Shell shell = new Shell(parent, SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    shell.setLayout(gridLayout);
    return shell;
  }

  /**
   * ダイアログを開きます。
   */
  public void open() {
    this.shell.pack();
    JamoxUIUtilities.setLocationToCenter(this.shell.getParent(), this.shell);
    this.shell.open();

    // Nested event loop: open returns only after the shell is disposed.
    while (!this.shell.isDisposed()) {
      Display display = this.shell.getDisplay();
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
  }

  /**
   * 初期化
   * @param parent
   * @param element
   * @param figure
   */
  protected void initialize(Shell parent, Element element, Figure figure){
    this.shell = new Shell(parent);
    this.shell.setText(Messages.getString("ParameterSettingDialog.0") + element.getName()); //$NON-NLS-1$
    this.shell.setLayout(new GridLayout());
  }
  
  /**
   * valid か
   * @return
   */
  public boolean isAllValid() {

    // Returns false at the first invalid composite, checking the system list before the figure
    // list; with both lists empty the result is true.
    for (IComposite composite : this.systemCompositeList) {
      if (!composite.isValid()) {
        return false;
      }
    }

    for (IComposite composite : this.figureCompositeList) {
      if (!composite.isValid()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Composite を作る
   * @param parent
   */
  abstract void createComposite(Composite parent);

  /**
   * 設定されたパラメータの値を適用します。
   * @throws ApplyFailureException
   */
  abstract void apply() throws ApplyFailureException;

  /**
   * 適用に失敗したことを {@link ApplyFailureException} で通知します。
   * @param type
   * @param c
   * @param ex
   * @throws ApplyFailureException
   */
  protected static void failedToApplySingleComposite(String type, IComposite c, InvalidParameterInputException ex) throws ApplyFailureException {
    // Always throws; type fills the {0} placeholder of the message and ex becomes the cause.
    throw new ApplyFailureException(MessageFormat.format("Failed to apply {0} parameter", type, c.getName()), ex); //$NON-NLS-1$
  }

  /**
   * これから入力を適応できるか
   * @return
   */
  public boolean canApply() {
    return isAllValid();
  }

  /**
   * 何か変更があったら、変更
   */
  @Override
  public void update() {
    // Any change marks the dialog and enables OK and Apply only while canApply holds, so one
    // invalid field disables both; Cancel is re-enabled in case a previous Apply disabled it.
    this.isNeedSaveing = true;
    boolean canApply = canApply();
    if (this.applyButton != null) {
      this.applyButton.setEnabled(canApply);
    }
    if (this.okButton != null) {
      this.okButton.setEnabled(canApply);
    }
    if (this.cancelButton != null) {
      this.cancelButton.setEnabled(true);
    }
  }

  /**
   * OK ボタンが押された時発動します。
   */
  final void okButtonPressed() {
    try {
      // The shell is disposed only if apply succeeds; on any exception the error is shown and the
      // dialog stays open for correction.
      apply();
      this.shell.dispose();
    } catch (ParameterFormatException e) {
      MsgUtil.showException(e);
    } catch (Exception e) {
      MsgUtil.showException(e);
    }
  }

  /**
   * キャンセルボタンが押された時に発動します。
   */
  final void cancelButtonPressed() {
    this.shell.dispose();
  }

  /**
   * Apply ボタンが押されたときに発動します。
   */
  final void applyButtonPressed() {
    try {
      apply();
    } catch (ApplyFailureException e) {
      MsgUtil.showException(Messages.getString("AbstractParameterSettingDialog.0"), e); //$NON-NLS-1$
      // After a failure the buttons keep their state, so the user can correct the input and retry.
      return;
    } catch (Throwable ex) {
      MsgUtil.showException("Unexpected exception was thrown.", ex); //$NON-NLS-1$
      return;
    }

    this.isNeedSaveing = true;
    // After a successful Apply, Cancel and Apply are disabled and OK remains enabled to close the
    // dialog, until the next update changes them again.
    this.cancelButton.setEnabled(false);
    this.applyButton.setEnabled(false);
    this.okButton.setEnabled(true);
  }

  /**
   * ボタンを設定するコンポジットを作ります。
   */
  protected final Composite createButtonComposite() {
    Composite composite = new Composite(this.shell, SWT.NONE);
    RowLayout rowLayout = new RowLayout();
    // pack false gives every button the same size; wrap false keeps them on one row, 10 pixels
    // apart.
    rowLayout.pack = false;
    rowLayout.wrap = false;
    rowLayout.spacing = 10;
    composite.setLayout(rowLayout);

    // ok Button
    this.okButton = new Button(composite, SWT.NONE);
    this.okButton.setText(Messages.getString("ParameterSettingDialog.1")); //$NON-NLS-1$
    // OK and Apply start disabled and become enabled only through update after a change.
    this.okButton.setEnabled(false);
    this.okButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public final void widgetSelected(SelectionEvent e) {
        okButtonPressed();
      }
    });

    // cancel Button
    this.cancelButton = new Button(composite, SWT.NONE);
    this.cancelButton.setText(Messages.getString("ParameterSettingDialog.2")); //$NON-NLS-1$
    this.cancelButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public final void widgetSelected(SelectionEvent e) {
        cancelButtonPressed();
      }
    });

    // apply Button
    this.applyButton = new Button(composite, SWT.NONE);
    this.applyButton.setText(Messages.getString("ParameterSettingDialog.3")); //$NON-NLS-1$
    // Apply is the default button, so pressing Enter triggers Apply rather than OK.
    this.shell.setDefaultButton(this.applyButton);
    this.applyButton.setEnabled(false);
    this.applyButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public final void widgetSelected(SelectionEvent e) {
        applyButtonPressed();
      }
    });

    return composite;
  }
}

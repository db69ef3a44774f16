/*
 * Opens the label parameter dialog, parented to the main SWT shell, for the label given at
 * construction; the dialog works on the label's figure.
 */
package org.obvotec.jamox.action;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.swt.ui.parameter.LabelParameterSettingDialog;

/**
 * ラベルの編集をするアクション．
 * 
 * <p>プロパティ：イベント</p>
 */
public class DefaultSetLabelParameterAction extends AbstractAction {

  Label label;

  /**
   * コンストラクタ．
   * 
   * @param label ラベルデータ
   */
  public DefaultSetLabelParameterAction(Label label) {
    this.label = label;
  }

  /**
   * ラベルの編集処理．
   */
  @Override
  protected void execute() {
    // Outside the SWT UI this throws IllegalPlatformAccessException, which the inherited run logs
    // instead of opening anything.
    Shell parent = getMainShell();
    new LabelParameterSettingDialog(parent, label.getFigure()).open();
  }
}

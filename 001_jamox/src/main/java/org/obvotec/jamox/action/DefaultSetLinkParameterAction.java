/*
 * Opens the link parameter dialog, parented to the main SWT shell, for the flow link given at
 * construction; the dialog works on the link's figure.
 */
package org.obvotec.jamox.action;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.swt.ui.parameter.LinkParameterSettingDialog;

/**
 * リンクの編集処理をするアクション．
 * 
 *  
 */
public class DefaultSetLinkParameterAction extends AbstractAction {

  BlockLink link;

  /**
   * コンストラクタ．
   * 
   * @param link フローデータ
   */
  public DefaultSetLinkParameterAction(BlockLink link) {
    this.link = link;
  }

  /**
   * リンクの編集処理．
   */
  @Override
  protected void execute() {
    // Outside the SWT UI this throws IllegalPlatformAccessException, which the inherited run logs
    // instead of opening anything.
    Shell parent = getMainShell();
    new LinkParameterSettingDialog(parent, link.getFigure()).open();
  }
}

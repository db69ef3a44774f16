/*
 * Placeholder action whose text names a feature; running it shows a message dialog and prints a
 * second message to standard output.
 */
package org.obvotec.jamox.action;

import org.obvotec.jamox.core.util.MsgUtil;

/**
 * 現在ではサポートされていない機能を処理対象とする．
 *  
 */
public class UnsupportedAction extends AbstractAction {

  /**
   * コンストラクタ．
   * 
   * @param text 処理対象の説明
   */
  public UnsupportedAction(String text) {
    // The text also becomes the tooltip; no icon is set.
    super(text);
  }

  /**
   * アクションの主処理．
   */
  @Override
  protected void execute() {
    MsgUtil.showMessage(Messages.getString("UnsupportedAction.0")); //$NON-NLS-1$
    System.out.println(Messages.getString("UnsupportedAction.1")); //$NON-NLS-1$
  }

}

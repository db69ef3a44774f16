/*
 * Wraps a core Jamox action so it can sit in SWT menus and toolbars as a JFace action; running it
 * calls the wrapped action inside the inherited logging wrapper.
 */
package org.obvotec.jamox.action;

import org.obvotec.jamox.core.action.Action;

/**
 * JamoxのアクションをSWTのアクションとして実行するアダプタ．
 *
 */
public class SwtActionAdapter extends AbstractAction {

  /** 実行対象のアクション */
  private Action jamoxAction;

  /**
   * コンストラクタ
   * 
   * @param jamoxAction 実行対象のアクション
   * @param title Actionのtext
   */
  public SwtActionAdapter(Action jamoxAction, String title) {
    super(title);

    if (jamoxAction == null) {
      // A null action is rejected at construction, so the error shows up here rather than when the
      // action is clicked.
      throw new NullPointerException();
    }

    this.jamoxAction = jamoxAction;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void execute() {
    jamoxAction.run();
  }

}

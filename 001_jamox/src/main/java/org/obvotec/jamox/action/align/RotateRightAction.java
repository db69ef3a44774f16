/*
 * Action whose execute always throws UnsupportedOperationException, so invoking it performs no
 * rotation and changes no figure.
 */
package org.obvotec.jamox.action.align;

import org.obvotec.jamox.action.AbstractAction;

/**
 * {@link Rotatable}クラスを右に回転させるアクションクラスです。
 * 未実装
 * 
 * 
 */
public class RotateRightAction extends AbstractAction {

  public RotateRightAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    // TODO 未実装
    throw new UnsupportedOperationException();
  }
}

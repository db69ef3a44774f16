package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.event.MouseEvent;

/**
 * Gesture which opens the parameter editor of a figure by double click.
 *
 */
public class ShowParameterEditorGesture extends MouseGesture {

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    // Only a click of count 2 or more, with button 1, on a figure opens the editor. Anything else
    // calls disable instead.
    if (e.getCount() < 2 || e.getButton() != 1
        || this.getBlockDiagram().getSystemData().getFigure(e.getX(), e.getY()) == null) {
      this.disable();
      return;
    }
    AllAction.DOUBLE_CLICK.run();
  }
}

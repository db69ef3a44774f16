package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.renderer.BlockDiagramRenderer;
import org.obvotec.jamox.core.tool.GestureContext;
import org.obvotec.jamox.core.ui.model.BlockDiagram;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * Abstract strategy class to do some action by mouse or key.
 *
 */
public abstract class Gesture {

  /**
   * Set through setContext. Every accessor below goes through it, so a context must be set before
   * any event is handled.
   */
  private GestureContext context;
  /**
   * False until enable() is called. Subclasses call disable() to drop out of the current
   * interaction, and only enable() turns the gesture back on.
   */
  private boolean enabled;

  /**
   * @return true if this gesture will handle events.
   */
  public final boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Enable gesture.
   */
  public final void enable() {
    this.enabled = true;
  }

  /**
   * Disable gesture.
   */
  protected final void disable() {
    this.enabled = false;
  }

  /**
   * Set context.
   *
   * @param context gesture context.
   */
  public void setContext(GestureContext context) {
    this.context = context;
  }

  /**
   * Return context.
   *
   * @return gesture context.
   */
  public GestureContext getContext() {
    return this.context;
  }

  /**
   * Return block diagram.
   *
   * @return {@link BlockDiagram} instance.
   */
  protected BlockDiagram getBlockDiagram() {
    return this.getRenderer().getBlockDiagram();
  }

  /**
   * @return {@link BlockDiagramRenderer} instance.
   */
  protected BlockDiagramRenderer getRenderer() {
    return this.getBlockDiagramCanvas().getRenderer();
  }

  /**
   * @return {@link IBlockDiagramCanvas} instance.
   */
  protected IBlockDiagramCanvas getBlockDiagramCanvas() {
    return this.getContext().getBlockDiagramCanvas();
  }

  /**
   * @param needRepainting whether the canvas has to be repainted
   */
  protected void setNeedRepainting(boolean needRepainting) {
    // Sets the canvas flag rather than painting here.
    this.getBlockDiagramCanvas().setNeedRepainting(needRepainting);
  }

  /**
   * @return the selection
   */
  protected Selection getSelection() {
    return this.getBlockDiagram().getSelection();
  }

}

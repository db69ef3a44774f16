package org.obvotec.jamox.swt.ui.canvas;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;

/**
 * {@link BlockDiagramCanvasListener}の{@link SwtBlockDiagramCanvas}用のアダプタ。
 * <p>イベントを受け取った際に、イベントのx, y位置をSwtBlockDiagramCanvasのscaleで割ることでスケール補正を行う。<br/>
 * 補正された{@link MouseEvent}を{@link BlockDiagramCanvasListener}へ処理を受け渡す。
 * 
 */
class BlockDiagramCanvasListenerAdapter implements MouseListener, MouseMoveListener, MouseTrackListener, KeyListener {

  private BlockDiagramCanvasListener listener;

  /**
   * コンストラクタ。
   * @param listener listener
   */
  BlockDiagramCanvasListenerAdapter(BlockDiagramCanvasListener listener) {
    this.listener = listener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDoubleClick(MouseEvent e) {
    convertScale(e);
    this.listener.mouseDoubleClick(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDown(MouseEvent e) {
    convertScale(e);
    this.listener.mouseDown(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseUp(MouseEvent e) {
    convertScale(e);
    this.listener.mouseUp(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseMove(MouseEvent e) {
    convertScale(e);
    this.listener.mouseMove(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseEnter(MouseEvent e) {
    convertScale(e);
    this.listener.mouseEnter(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseExit(MouseEvent e) {
    convertScale(e);
    this.listener.mouseExit(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseHover(MouseEvent e) {
    convertScale(e);
    this.listener.mouseHover(e);
  }

  private void convertScale(MouseEvent e) {
    float scale = this.listener.getDiagramCanvas().getScale();
    e.x = (int) (e.x / scale);
    e.y = (int) (e.y / scale);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void keyPressed(KeyEvent e) {
    this.listener.keyPressed(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyReleased(KeyEvent e) {
    this.listener.keyReleased(e);
  }
}

package org.obvotec.jamox.swt.ui.canvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;

import org.obvotec.jamox.core.event.KeyEventBroadCaster;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.MouseEventBroadCaster;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.renderer.BlockDiagramRenderer;
import org.obvotec.jamox.core.ui.model.BlockDiagram;
import org.obvotec.jamox.graphics.Point;

/**
 * 図面のイメージを持つ抽象クラス
 * <p>形態・色等のイメージを保持する
 */
public abstract class AbstractBlockDiagram implements IBlockDiagramCanvas, PropertyChangeListener {

  private JamoxData jamoxData;
  private boolean needRepainting;

  private float scale = 1.0f;

  private BlockDiagramRenderer renderer;

  private MouseEventBroadCaster mouseEventBroadCaster;
  private KeyEventBroadCaster keyEventBroadCaster;

  private boolean changed = false;

  private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  private boolean mouseEventBroadCasterRegistered = false;

  private boolean keyEventBroadCasterRegistered = false;

  /**
   * コンストラクタ 
   * @param defaultJamoxData デフォルトデータ
   */
  public AbstractBlockDiagram(JamoxData defaultJamoxData) {
    this.jamoxData = defaultJamoxData;

    this.mouseEventBroadCaster = new MouseEventBroadCaster();
    this.keyEventBroadCaster = new KeyEventBroadCaster();

    this.renderer = new BlockDiagramRenderer();
    this.renderer.setBlockDiagram(new BlockDiagram(this.jamoxData.getSystem()));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public MouseEventBroadCaster getMouseEventBroadCaster() {
    return this.mouseEventBroadCaster;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public KeyEventBroadCaster getKeyEventBroadCaster() {
    return this.keyEventBroadCaster;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setBlockData(JamoxData data) {
    this.jamoxData = data;
    this.renderer.setBlockDiagram(new BlockDiagram(this.jamoxData.getSystem()));
    setNeedRepainting(true);
    updateDiagram();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final JamoxData getBlockData() {
    return this.jamoxData;
  }

  /**
   * コンポーネントのシステムのExporterを閉じるメソッド
   */
  @Override
  public void closeExporters(){
    if (this.jamoxData.getSystem() == null) {
      return;
    }

    this.jamoxData.getSystem().closeExporters();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this.propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    this.propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setNeedRepainting(boolean b) {
    this.needRepainting = b;
  }

  /**
   * 再描画が必要な状態であるかを返します。
   * @return 再描画が必要な状態の場合はtrue、そうでない場合はfalseを返します。
   */
  protected final boolean isNeedRepainting() {
    return this.needRepainting;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    setNeedRepainting(true);
    updateDiagram();
    this.changed = true;
    this.propertyChangeSupport.firePropertyChange("changed", false, this.changed); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void addMouseListener(MouseListener l) {
    if (!this.mouseEventBroadCasterRegistered) {
      registerMouseListener(this.mouseEventBroadCaster);
      this.mouseEventBroadCasterRegistered = true;
    }
    this.mouseEventBroadCaster.addListener(l);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeMouseListener(MouseListener l) {
    this.mouseEventBroadCaster.removeListener(l);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addKeyListener(KeyListener l) {
    if (!this.keyEventBroadCasterRegistered) {
      registerKeyListener(this.keyEventBroadCaster);
      this.keyEventBroadCasterRegistered = true;
    }
    this.keyEventBroadCaster.addListener(l);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeKeyListener(KeyListener l) {
    this.keyEventBroadCaster.removeListener(l);
  }

  /**
   * マウスリスナを登録します。
   * @param mouseListener マウスリスナ
   * @return 登録されたリスナ
   */
  protected abstract Object registerMouseListener(final MouseListener mouseListener);

  /**
   * キーリスナを登録します。
   * @param keyListener キーリスナ
   * @return 登録されたリスナ
   */
  protected abstract Object registerKeyListener(final KeyListener keyListener);

  /**
   * {@inheritDoc}
   */
  @Override
  public float getScale() {
    return this.scale;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setScale(float scale) {
    if (scale <= 0) {
      throw new IllegalArgumentException();
    }

    final float oldScale = getScale();
    if (scale != oldScale) {
      this.scale = scale;
      setNeedRepainting(true);
      updateDiagram();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BlockDiagramRenderer getRenderer() {
    return this.renderer;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Point getLocationOnScreen() {
    assert false : "not implemented"; //$NON-NLS-1$
    return null;
  }

  /**
   * フォーマットされた文字列を返します。
   * @return フォーマットされた文字列
   */
  @Override
  public String toString() {
    return MessageFormat.format("{3} [jamoxData={0}, scale={1}, needRepainting={2}]", this.jamoxData, this.scale, this.needRepainting, getClass().getSimpleName()); //$NON-NLS-1$
  }
}

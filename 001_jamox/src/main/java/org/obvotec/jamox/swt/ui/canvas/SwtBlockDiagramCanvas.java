/*
 * Renders a block diagram onto an SWT Canvas placed inside a ScrolledComposite whose minimum size
 * follows the diagram size times the zoom. updateDiagram recomputes that size and schedules a
 * redraw only while the repaint flag is set, and it hops to the UI thread when called from
 * elsewhere. Each paint draws into an off-screen image, using the old renderer plus guide overlays
 * or the newer renderer depending on Jamox.OLD_CANVAS_RENDERER_ENABLED, and then copies it to the
 * screen. Mouse and key input is wired either to the old listener adapter or through
 * registerMouseListener and registerKeyListener wrappers.
 */
package org.obvotec.jamox.swt.ui.canvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.classic.event.SwtKeyListener;
import org.obvotec.jamox.classic.event.SwtMouseListener;
import org.obvotec.jamox.classic.graphics.SwtGraphicsAdapter;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.util.SystemDataUtil;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * SWTの{@link Canvas}にブロック線図を描画するキャンバスです。
 * <p>キャンバスはスクロール可能な領域の中に置かれ、拡大率を掛けた図面の大きさに合わせて広がります。
 */
public class SwtBlockDiagramCanvas extends AbstractBlockDiagram {

  /**
   * 旧描画方式でのマウス操作のモードです。
   */
  public enum ConnectMode {
    /** 通常 (選択・移動) */
    DEFAULT,
    /** 複製 */
    REPLICATION,
    /** 結線 */
    CONNECT,
    /** 範囲選択 */
    MULTISELECT,
    /** 右下からのリサイズ */
    RESIZE_BR
  }

  /**
   * Guide overlays are drawn in blue with a dotted line.
   */
  private static final ColorInfo GUIDE_COLOR = new ColorInfo(0, 0, 255);

  /** 拡大率を掛けた図面の大きさに加える、スクロール領域の余白 */
  public static final int MARGIN = 20;

  /** 操作のモード */
  ConnectMode mode = ConnectMode.DEFAULT;

  /** 直前のマウス位置 (モデル座標) */
  Point mousePoint;

  /** 結線を開始したポート */
  PortFigure currentPortFigure;

  /** 挿入予告線 */
  BlockLinkFigure highlightLink;

  /** 複製中の図形の影 */
  Rectangle repRect;

  /** リサイズ中の領域 */
  Rectangle resizeRect;

  /** 範囲選択の領域 (ドラッグ中は幅・高さが負になり得る) */
  Rectangle selectionArea;

  /** アンチエイリアスを使うかどうか */
  boolean antialiasEnabled = true;

  /**
   * Its minimum size drives the scroll bars, and the canvas stretches to fill it.
   */
  private final ScrolledComposite scrolled;

  private final Canvas canvas;

  /**
   * 空の図面を持つキャンバスを生成します。
   * @param parent 親コンポジット (GridLayout)
   */
  public SwtBlockDiagramCanvas(Composite parent) {
    // Starts with an empty data model; the canvas listens to that model for property changes.
    super(new JamoxData());
    getBlockData().addPropertyChangeListener(this);

    this.scrolled = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    this.scrolled.setLayoutData(new GridData(GridData.FILL_BOTH));
    this.scrolled.setExpandHorizontal(true);
    this.scrolled.setExpandVertical(true);
    // NO_BACKGROUND stops SWT from clearing the area first, which works because paint covers the
    // whole client area with the buffered image.
    this.canvas = new Canvas(this.scrolled, SWT.NO_BACKGROUND);
    this.scrolled.setContent(this.canvas);
    this.canvas.addPaintListener(new PaintListener() {
      @Override
      public void paintControl(PaintEvent e) {
        paint(e);
      }
    });

    // The old renderer handles input through its own listener and adapter; otherwise input arrives
    // only through the registered wrapper listeners.
    if (Jamox.OLD_CANVAS_RENDERER_ENABLED) {
      final BlockDiagramCanvasListener listener = new BlockDiagramCanvasListener(this);
      final BlockDiagramCanvasListenerAdapter adapter = new BlockDiagramCanvasListenerAdapter(listener);
      this.canvas.addMenuDetectListener(listener);
      this.canvas.addMouseListener(adapter);
      this.canvas.addMouseMoveListener(adapter);
      this.canvas.addMouseTrackListener(adapter);
      this.canvas.addKeyListener(adapter);
    }
    new DropTargetEnabler(this);
    // Marks the canvas dirty so the first updateDiagram sizes the scroll area and draws.
    setNeedRepainting(true);
    updateDiagram();
  }

  /**
   * 描画先のSWTキャンバスを返します。
   * @return キャンバス
   */
  public Canvas getCanvas() {
    return this.canvas;
  }

  /**
   * 再描画が必要ならば、図面の大きさに合わせてスクロール領域を更新し再描画します。
   * UIスレッド以外から呼ばれた場合はUIスレッドで実行します。
   */
  @Override
  public void updateDiagram() {
    // Stops when disposed or clean, so repeated calls between changes cost nothing.
    if (this.canvas.isDisposed() || !isNeedRepainting()) {
      return;
    }
    // Display.getCurrent() is null off the UI thread; the call is reposted there and the flag is
    // checked again when it runs.
    if (Display.getCurrent() == null) {
      this.canvas.getDisplay().asyncExec(new Runnable() {
        @Override
        public void run() {
          updateDiagram();
        }
      });
      return;
    }
    // The flag is cleared before sizing, so a change that arrives during this work marks the
    // canvas dirty again.
    setNeedRepainting(false);
    final Point size = SystemDataUtil.computeMinimumSize(getBlockData().getSystem());
    // E.g. a 400x300 diagram at scale 1.5 gives a minimum of 620x470 with the 20-pixel margin.
    this.scrolled.setMinSize((int)(size.x * getScale()) + MARGIN, (int)(size.y * getScale()) + MARGIN);
    this.canvas.redraw();
  }

  private void paint(PaintEvent e) {
    final org.eclipse.swt.graphics.Rectangle area = this.canvas.getClientArea();
    // Skips painting a zero-sized area, since SWT cannot create an image with zero width or
    // height.
    if (area.width <= 0 || area.height <= 0) {
      return;
    }
    // Double buffering: a fresh image is created for each paint and disposed in finally, even if
    // rendering throws.
    final Image buffer = new Image(e.display, area.width, area.height);
    try {
      final GraphicsAdapter g = new SwtGraphicsAdapter(buffer);
      try {
        g.setBackgroundInfo(new ColorInfo(255, 255, 255));
        g.fillRectangle(0, 0, area.width, area.height);
        // The canvas font property is optional; without it the adapter's default font is used.
        final FontInfo font = Jamox.getInstance().getProperties().getFontInfo("canvas.font"); //$NON-NLS-1$
        if (font != null) {
          g.setFontInfo(font);
        }
        // The old path scales the graphics itself, while the new one passes the scale to the
        // renderer's diagram.
        if (Jamox.OLD_CANVAS_RENDERER_ENABLED) {
          g.setScale(getScale());
          g.setAntialiasEnabled(this.antialiasEnabled);
          SystemDataUtil.render(g, getBlockData().getSystem());
          paintGuides(g);
        } else {
          getRenderer().getBlockDiagram().setScale(getScale());
          getRenderer().render(g, area.width, area.height);
        }
      } finally {
        g.dispose();
      }
      // Copied to the screen only after the adapter is disposed, so the buffer is complete.
      e.gc.drawImage(buffer, 0, 0);
    } finally {
      buffer.dispose();
    }
  }

  /*
   * 旧描画方式の補助線 (挿入予告線、複製の影、結線中の線、範囲選択の枠) を描画します。
   */
  private void paintGuides(GraphicsAdapter g) {
    // The insertion preview link is drawn with its own style before the guide colour and dotted
    // line are set.
    if (this.highlightLink != null) {
      this.highlightLink.draw(g);
    }
    g.setForegroundInfo(GUIDE_COLOR);
    g.setLineType(GraphicsAdapter.LineType.DOT);
    if (this.repRect != null) {
      g.drawRectangle(this.repRect);
    }
    // While connecting, a line runs from the starting port's centre to the last mouse position.
    if (this.mode == ConnectMode.CONNECT && this.currentPortFigure != null && this.mousePoint != null) {
      g.drawLine(this.currentPortFigure.getCenterX(), this.currentPortFigure.getCenterY(), this.mousePoint.x, this.mousePoint.y);
    }
    // Normalizes a drag with negative extent, e.g. x=100 and width=-40 draws from x=60 with width
    // 40.
    final Rectangle area = this.selectionArea;
    if (area != null) {
      g.drawRectangle(Math.min(area.x, area.x + area.width), Math.min(area.y, area.y + area.height),
          Math.abs(area.width), Math.abs(area.height));
    }
    // Restores the solid line type so later drawing is unaffected.
    g.setLineType(GraphicsAdapter.LineType.DEFAULT);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCursor(CursorType cursor) {
    final int style;
    // Maps each cursor type to an SWT system cursor; any unlisted type falls back to the arrow.
    switch (cursor) {
      case SELECT:
        style = SWT.CURSOR_CROSS;
        break;
      case RESIZE_N:
        style = SWT.CURSOR_SIZEN;
        break;
      case RESIZE_NW:
        style = SWT.CURSOR_SIZENW;
        break;
      case RESIZE_NE:
        style = SWT.CURSOR_SIZENE;
        break;
      case RESIZE_W:
        style = SWT.CURSOR_SIZEW;
        break;
      case RESIZE_E:
        style = SWT.CURSOR_SIZEE;
        break;
      case RESIZE_S:
        style = SWT.CURSOR_SIZES;
        break;
      case RESIZE_SW:
        style = SWT.CURSOR_SIZESW;
        break;
      case RESIZE_SE:
        style = SWT.CURSOR_SIZESE;
        break;
      default:
        style = SWT.CURSOR_ARROW;
    }
    // System cursors belong to the Display, so this code does not dispose them.
    this.canvas.setCursor(this.canvas.getDisplay().getSystemCursor(style));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object registerMouseListener(MouseListener mouseListener) {
    // One wrapper serves as the mouse, move and track listener, and that wrapper is returned.
    final SwtMouseListener listener = new SwtMouseListener(this, mouseListener);
    this.canvas.addMouseListener(listener);
    this.canvas.addMouseMoveListener(listener);
    this.canvas.addMouseTrackListener(listener);
    return listener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object registerKeyListener(KeyListener keyListener) {
    final SwtKeyListener listener = new SwtKeyListener(keyListener);
    this.canvas.addKeyListener(listener);
    return listener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Point getLocationOnScreen() {
    // Converts the canvas's client origin to display coordinates.
    final org.eclipse.swt.graphics.Point p = this.canvas.toDisplay(0, 0);
    return new Point(p.x, p.y);
  }
}

/*
 * Draws the block diagram onto an SWT GC, which it wraps and disposes in disposeImpl. Colors and
 * fonts reach the GC through the SWT proxies from SwtGraphicsObjectProxyFactory and the protected
 * setters, and text goes through an inner renderer. Each shape draw or fill temporarily applies
 * the foreground or background alpha, then restores the GC's earlier alpha right after. Scale and
 * line type are kept in fields because they are set on the GC and reported back from here.
 * setScale replaces the GC transform, while setTranslate adds to it.
 */
package org.obvotec.jamox.classic.graphics;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.SingleLineTextRenderer;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * SWTのGCを実装したグラフィックスアダプタです。
 */
public class SwtGraphicsAdapter extends GraphicsAdapter {

  /**
   * The GC created by the Image and Canvas constructors is owned here and freed by disposeImpl.
   */
  private GC swtGC;

  private SingleLineTextRenderer textRenderer;

  /**
   * Stays 0 until setScale is called and only mirrors the last value set.
   */
  private float scale;

  /**
   * Only setLineType changes it; setLineStyle does not.
   */
  private LineType lineType = LineType.DEFAULT;

  /**
   * Holds the alpha saved by the private setAlpha before each temporary change, which restoreAlpha
   * reads back.
   */
  private int oldAlpha;

  /**
   * Creates a new GC on the image; disposeImpl frees that GC but not the image.
   */
  public SwtGraphicsAdapter(Image img) {
    this(new GC(img));
  }

  /**
   * {@link SwtGraphicsAdapter}を構築します。
   * 
   * @param swtGC
   */
  public SwtGraphicsAdapter(GC swtGC) {
    super(new SwtGraphicsObjectProxyFactory());
    this.swtGC = swtGC;
    this.textRenderer = new SwtGcSingleLineTextRenderer(swtGC);
    // Starting from the GC's own alpha means a restoreAlpha before any change leaves the GC as it
    // was.
    this.oldAlpha = this.swtGC.getAlpha();
  }

  /**
   * GCにフォントをセットします。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#setFont(java.lang.Object)
   */
  @Override
  protected void setFont(Object font) {
    // The object must be an SWT Font, such as one realized by SwtFontProxy.
    this.swtGC.setFont((Font) font);
  }

  /**
   * テキストを描画し、その大きさを取得するオブジェクトを返します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#getSingleLineTextRenderer()
   */
  @Override
  protected SingleLineTextRenderer getSingleLineTextRenderer() {
    return this.textRenderer;
  }

  /**
   * {@link SwtGraphicsAdapter}を構築します。
   * 
   * @param c
   */
  public SwtGraphicsAdapter(Canvas c) {
    // Like the Image constructor, this creates a GC that disposeImpl will free.
    this(new GC(c));
  }

  /**
   * アンチエイリアスを設定します。
   * 
   * @param isAntialias SWTのアンチエイリアス設定値
   */
  public void setAntialias(int isAntialias) {
    // Takes a raw SWT value such as SWT.ON, SWT.OFF or SWT.DEFAULT.
    this.swtGC.setAntialias(isAntialias);
  }

  /**
   * 指定された座標列のポリラインを描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#drawPolyline(int[])
   */
  @Override
  public void drawPolyline(int[] apecPoint) {
    // Outlines use the foreground alpha and fills use the background alpha; each draw method sets
    // it, draws, and restores it so later drawing is unaffected.
    if (getForegroundInfo().hasAlpha()) {
      setAlpha(getForegroundInfo().getAlpha());
    }
    this.swtGC.drawPolyline(apecPoint);
    if (getForegroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 指定された座標列のポリゴンを塗り潰します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#fillPolygon(int[])
   */
  @Override
  public void fillPolygon(int[] apecPoint) {
    if (getBackgroundInfo().hasAlpha()) {
      setAlpha(getBackgroundInfo().getAlpha());
    }
    this.swtGC.fillPolygon(apecPoint);
    if (getBackgroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 矩形の枠を描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#drawRectangle(int, int, int, int)
   */
  @Override
  public void drawRectangle(int x, int y, int width, int height) {
    if (getForegroundInfo().hasAlpha()) {
      setAlpha(getForegroundInfo().getAlpha());
    }
    this.swtGC.drawRectangle(x, y, width, height);
    if (getForegroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 矩形を塗り潰し色で描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#fillRectangle(int, int, int, int)
   */
  @Override
  public void fillRectangle(int x, int y, int width, int height) {
    if (getBackgroundInfo().hasAlpha()) {
      setAlpha(getBackgroundInfo().getAlpha());
    }
    this.swtGC.fillRectangle(x, y, width, height);
    if (getBackgroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 楕円の枠を描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#drawOval(int, int, int, int)
   */
  @Override
  public void drawOval(int x, int y, int width, int height) {
    if (getForegroundInfo().hasAlpha()) {
      setAlpha(getForegroundInfo().getAlpha());
    }
    this.swtGC.drawOval(x, y, width, height);
    if (getForegroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 楕円を塗り潰し色で描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#fillOval(int, int, int, int)
   */
  @Override
  public void fillOval(int x, int y, int width, int height) {
    if (getBackgroundInfo().hasAlpha()) {
      setAlpha(getBackgroundInfo().getAlpha());
    }
    this.swtGC.fillOval(x, y, width, height);
    if (getBackgroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 内蔵のSWT GCを取得します。
   */
  public GC getGc() {
    return this.swtGC;
  }

  /**
   * グラフィックス・システムを廃棄します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#disposeImpl()
   */
  @Override
  public void disposeImpl() {
    // Only the GC is disposed; the text renderer shares it and must not be used afterwards.
    this.swtGC.dispose();
  }

  /**
   * 直線を描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#drawLine(int, int, int, int)
   */
  @Override
  public void drawLine(int x1, int y1, int x2, int y2) {
    if (getForegroundInfo().hasAlpha()) {
      setAlpha(getForegroundInfo().getAlpha());
    }
    this.swtGC.drawLine(x1, y1, x2, y2);
    if (getForegroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 多角形の枠を描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#drawPolygon(int[])
   */
  @Override
  public void drawPolygon(int[] apecPoint) {
    if (getForegroundInfo().hasAlpha()) {
      setAlpha(getForegroundInfo().getAlpha());
    }
    this.swtGC.drawPolygon(apecPoint);
    if (getForegroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 背景色をセットします。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#setBackground(java.lang.Object)
   */
  @Override
  protected void setBackground(Object color) {
    // Expects an SWT Color, such as one realized by SwtColorProxy; fills use this color.
    this.swtGC.setBackground((Color) color);
  }

  /**
   * フォアグランド色をセットします。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#setForeground(java.lang.Object)
   */
  @Override
  protected void setForeground(Object color) {
    // Outlines, lines and text use this color.
    this.swtGC.setForeground((Color) color);
  }

  /**
   * 線の太さをセットします。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#setLineWidth(int)
   */
  @Override
  public void setLineWidth(int i) {
    this.swtGC.setLineWidth(i);
  }

  /**
   * 線のスタイルをセットします。
   * 
   * @param i SWTの線スタイル
   */
  public void setLineStyle(int i) {
    // Sets the GC directly and leaves lineType unchanged, so getLineType still reports the last
    // setLineType value.
    this.swtGC.setLineStyle(i);
  }

  /**
   * 線の太さを返します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#getLineWidth()
   */
  @Override
  public int getLineWidth() {
    return this.swtGC.getLineWidth();
  }

  /**
   * 弧の枠を描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#drawArc(int, int, int, int, int, int)
   */
  @Override
  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    if (getForegroundInfo().hasAlpha()) {
      setAlpha(getForegroundInfo().getAlpha());
    }
    this.swtGC.drawArc(x, y, width, height, startAngle, arcAngle);
    if (getForegroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * 弧を塗り潰し色で描画します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#fillArc(int, int, int, int, int, int)
   */
  @Override
  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    if (getBackgroundInfo().hasAlpha()) {
      setAlpha(getBackgroundInfo().getAlpha());
    }
    this.swtGC.fillArc(x, y, width, height, startAngle, arcAngle);
    if (getBackgroundInfo().hasAlpha()) {
      restoreAlpha();
    }
  }

  /**
   * アンチエイリアスの有効化・無効化を設定します。
   * 
   * @param enabled アンチエイリアスを有効化するならtrue, 無効化するならfalse
   */
  @Override
  public void setAntialiasEnabled(boolean enabled) {
    // Maps the boolean onto SWT.ON or SWT.OFF, never SWT.DEFAULT.
    this.swtGC.setAntialias(enabled ? SWT.ON : SWT.OFF);
  }

  /**
   * アンチエイリアスが有効化どうかを示します。
   * 
   * @return アンチエイリアスが有効化されている場合はtrue, そうでない場合はfalse
   */
  @Override
  public boolean isAntialiasEnabled() {
    // SWT.DEFAULT and SWT.OFF both count as disabled.
    return (this.swtGC.getAntialias() == SWT.ON);
  }

  /**
   * スケールを返します。
   */
  @Override
  public float getScale() {
    return this.scale;
  }

  /**
   * スケールをセットします。
   * 
   * @param scale スケール
   */
  @Override
  public void setScale(float scale) {
    Jamox jamox = Jamox.getInstance();
    JamoxUI ui = jamox.getUI();
    // The Display for the Transform comes from the SWT UI; any other UI makes this throw
    // IllegalPlatformAccessException.
    if (!(ui instanceof SwtJamoxUI)) {
      throw new IllegalPlatformAccessException();
    }
    Transform transform = new Transform(((SwtJamoxUI) ui).getDisplay());
    transform.scale(scale, scale);
    // This replaces the whole GC transform, so a translation made earlier by setTranslate is lost;
    // the same factor applies to both axes.
    this.swtGC.setTransform(transform);
    // The Transform is an operating-system resource, so it is disposed once it has been applied.
    transform.dispose();
    this.scale = scale;
  }

  /**
   * 線種を返します。
   * 
   * @return 線種
   */
  @Override
  public LineType getLineType() {
    return this.lineType;
  }

  /**
   * 線種を設定します。
   * 
   * @param lineType
   * @see org.obvotec.jamox.graphics.GraphicsAdapter#setLineType(org.obvotec.jamox.graphics.GraphicsAdapter.LineType)
   */
  @Override
  public void setLineType(LineType lineType) {
    switch (lineType) {
    case DEFAULT:
      this.swtGC.setLineStyle(SWT.LINE_SOLID);
      break;
    case DOT:
      this.swtGC.setLineStyle(SWT.LINE_DOT);
      break;
    default:
      // Any other constant is rejected with its name as the message before lineType is changed; a
      // null argument fails in the switch itself.
      throw new IllegalArgumentException("" + lineType);
    }
    this.lineType = lineType;
  }

  @Override
  public void setTranslate(int tx, int ty) {
    Transform t = new Transform(null);
    // Reads the current transform so the translation is added on top of any scale instead of
    // replacing it.
    this.swtGC.getTransform(t);
    t.translate(tx, ty);
    this.swtGC.setTransform(t);
    t.dispose();
  }

  @Override
  public void setAlpha(float alpha) {
    // Maps 0.0 to 1.0 onto SWT's 0 to 255 by truncation, so 0.5 gives 127.
    setAlpha((int) (alpha * 255));
  }

  private void setAlpha(int alpha) {
    // Saves the current alpha first, so restoreAlpha returns to the value before the latest
    // change, including one made through the public setAlpha.
    this.oldAlpha = this.swtGC.getAlpha();
    this.swtGC.setAlpha(alpha);
  }

  private void restoreAlpha() {
    this.swtGC.setAlpha(this.oldAlpha);
  }

  /**
   * Renders single text lines on the same GC with DRAW_TRANSPARENT, so the background is not
   * filled behind the glyphs, and converts extents to this library's Point.
   */
  class SwtGcSingleLineTextRenderer implements SingleLineTextRenderer {

    private GC swtGc;

    public SwtGcSingleLineTextRenderer(GC swtGc) {
      this.swtGc = swtGc;
    }

    @Override
    public void drawSingleLineText(String str, int x, int y) {
      this.swtGc.drawText(str, x, y, SWT.DRAW_TRANSPARENT);
    }

    @Override
    public Point singleTextExtent(String str) {
      org.eclipse.swt.graphics.Point p = this.swtGc.textExtent(str);
      return new Point(p.x, p.y);
    }
  }

}

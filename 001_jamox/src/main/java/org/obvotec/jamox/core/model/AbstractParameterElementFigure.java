/*
 * Adds a figure's lifecycle to a parameter element: a "font" parameter registered during
 * initialization, a valid flag that invalidate clears and validate restores by running doLayout,
 * and a visible flag set by show. The final draw method ties these together: it skips hidden
 * figures, validates, chooses the font, and delegates to drawFigure, drawing once more if drawing
 * invalidated the figure.
 */
package org.obvotec.jamox.core.model;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.ParameterContext;
import org.obvotec.jamox.model.parameter.evaluator.FontEvaluator;

/**
 * 対話的にパラメータを設定できる要素です。
 * 
 */
public abstract class AbstractParameterElementFigure extends AbstractParameterElement implements Figure {

    /** 描画用のフォントの名前 */
    public static final String FONT_PARAMETER_NAME = "font"; //$NON-NLS-1$

    /** 表示フラグ */
    private boolean visible;

    /** 有効かどうか */
    private boolean valid;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        // This runs inside the superclass constructor, so a subclass override must call it to keep
        // the font parameter registered.
        super.initialize();
        final ParameterContext<FontInfo> context = new ParameterContext<FontInfo>(new FontEvaluator(), EditorType.FONT);
        final DefaultParameter<FontInfo> font = new DefaultParameter<FontInfo>(context);
        font.setJavaName("font"); //$NON-NLS-1$
        font.setLabel(Messages.getString("AbstractParameterElementFigure.0")); //$NON-NLS-1$
        // The registration fails with IllegalArgumentException if another parameter already uses
        // the name "font".
        injectParameter(FONT_PARAMETER_NAME, font);
    }

    /**
     * 図形が有効かどうかを返します。
     * 
     * @return 有効なら <b>true</b>
     */
    @Override
    public final boolean isValid() {
        return this.valid;
    }

    /**
     * 有効化させます。
     */
    @Override
    public void validate() {
        // Layout runs only on a transition from invalid to valid, so repeated validate calls are
        // cheap.
        if(isValid()) {
            return;
        }

        // The flag is set before doLayout, so a setter that invalidates during layout leaves the
        // figure invalid again, and draw then lays it out once more.
        this.valid = true;

        doLayout();
    }

    /**
     * 描画の前に自動的に呼び出されるメソッドです。
     */
    @Override
    public void doLayout() {
    }

    @Override
    public void invalidate() {
        // Only the flag is cleared, and layout is deferred until the next validate or draw.
        this.valid = false;
    }

    @Override
    public void show() {
        // 表示する前に内部状態を有効なものにしておく
        validate();
        // Validating first means the figure is laid out before it can be seen.
        setVisible(true);
    }

    private final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * {@inheritDoc} <br>
     * 表示中ならばこのメソッドを実装クラスで実装した{@link #drawFigure(GraphicsAdapter)}を呼び出します．
     */
    @Override
    public final void draw(final GraphicsAdapter g) {
        if(isVisible() == false) {
            return;
        }

        if(isValid() == false) {
            validate();
        }

        // The font is chosen in three steps: the figure's own font parameter, then the
        // "canvas.font" property, then a new FontInfo, so a font is always set.
        FontInfo fontInfo = (FontInfo) ParameterElements.getParameterValue(this, FONT_PARAMETER_NAME, true);
        if(fontInfo == null) {
            fontInfo = Jamox.getInstance().getProperties().getFontInfo("canvas.font", null); //$NON-NLS-1$
            if(fontInfo == null) {
                fontInfo = new FontInfo();
            }
            assert fontInfo != null;
        }
        g.setFontInfo(fontInfo);

        drawFigure(g);
        // Drawing may change geometry, for example by measuring text, and invalidate the figure;
        // in that case it is laid out again and drawn a second time.
        if(this.isValid() == false) {
            // 再計測
            validate();
            drawFigure(g);
        }
    }

    /**
     * 描画処理を行います。
     * 
     * @param graphics グラフィック
     */
    protected abstract void drawFigure(GraphicsAdapter graphics);
}

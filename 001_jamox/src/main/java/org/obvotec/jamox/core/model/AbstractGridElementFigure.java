/*
 * Provides the common state and behaviour of rectangular canvas figures placed by their center
 * point: size with minimums, an angle, mirroring flags, resize handles, selection and listener
 * dispatch. Setters that change geometry only mark the figure invalid. The real adjustment happens
 * in doLayout, which runs through validate before drawing, where the size is clamped to the
 * minimum and the resize points are moved to the new bounds. Selection changes are announced to
 * the registered BlockDiagramEventListeners, and a FigureSelectionListener is always added first.
 */
package org.obvotec.jamox.core.model;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.action.event.FigureSelectionListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Reflectable;
import org.obvotec.jamox.figure.ResizePoint;
import org.obvotec.jamox.figure.ResizePointManager;
import org.obvotec.jamox.figure.Rotatable;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * グリッド上における長方形の {@link org.obvotec.jamox.figure.Figure 表現}のためのクラスです。
 * 
 */
public abstract class AbstractGridElementFigure extends AbstractParameterElementFigure implements GridElementFigure, Reflectable, Rotatable {

    // 位置と大きさ、角度
    private int x;
    /**
     * x and y hold the center, not the top-left corner, so the left edge is x - width / 2.
     */
    private int y; // 中心 x, y 座標
    /** 幅 */
    protected int width = 40; // Figure の大きさ
    /** 高さ */
    protected int height = 40;
    /** 最小の高さ */
    protected int minHeight = 30;
    /** 最小の幅 */
    protected int minWidth = 30;
    /** 表示角度 : 0 <= angle < 360 */
    protected int angle = 0;

    /** 反転 */
    protected boolean horizontalReflect = false;
    /** 反転 */
    protected boolean verticalReflect = false;

    /** リサイズ点 */
    private ResizePointManager resizePointManager;

    /** 選択されているか */
    private boolean selected;

    /** リスナーのリスト */
    private List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();

    /**
     * 図形を生成します。また，選択のイベントリスナを登録します。
     */
    public AbstractGridElementFigure() {
        // These run after the superclass constructor has already called initialize,
        // setParameterLayout and applyDefault, so those overrides must not rely on
        // resizePointManager or the listener list of this class.
        this.resizePointManager = new ResizePointManager();
        // The selection listener is added before any other, so it is notified first for each event
        // it handles.
        listeners.add(new FigureSelectionListener(this));
    }

    @Override
    public int getCenterX() {
        return this.x;
    }

    @Override
    public int getCenterY() {
        return this.y;
    }

    @Override
    public void setCenterX(final int x) {
        // An unchanged value returns early, so no needless re-layout is triggered.
        if (this.x == x) {
            return;
        }

        this.x = x;
        invalidate();
    }

    @Override
    public void setCenterY(final int y) {
        if (this.y == y) {
            return;
        }

        this.y = y;
        invalidate();
    }

    /**
     * 横幅を設定します。
     * 
     * @param width 横幅
     */
    @Override
    public void setWidth(final int width) {
        // No minimum is enforced here: a width below minWidth is stored as given and raised only
        // in doLayout.
        if (this.width == width) {
            return;
        }
        this.width = width;
        invalidate();
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * 高さを設定します。
     * 
     * @param height 高さ
     */
    @Override
    public void setHeight(int height) {
        if (this.height == height) {
            return;
        }
        this.height = height;
        invalidate();
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public final void setAngle(final int angle) {
        if (this.angle == angle) {
            return;
        }
        // The early return above compares the raw argument, so an angle such as 360 is still
        // normalized by fixAngle and marks the figure invalid even if the stored angle ends up the
        // same.
        this.angle = Figures.fixAngle(angle);
        invalidate();
    }

    @Override
    public final void setAngleInRadian(final double radian) {
        // The conversion is delegated to Figures, which is expected to end in setAngle, so
        // normalization and invalidation happen there.
        Figures.setAngleInRadian(this, radian);
    }

    @Override
    public final int getAngle() {
        return this.angle;
    }

    @Override
    public final double getAngleInRadian() {
        return Figures.getAngleInRadian(this);
    }

    /**
     * 横幅，高さの順にサイズを設定します。
     * 
     * @param width 横幅
     * @param height 高さ
     */
    @Override
    public void setSize(final int width, final int height) {
        // Each setter invalidates on its own, and the size is only checked against the minimums at
        // the next layout.
        setWidth(width);
        setHeight(height);
    }

    /**
     * 最小の横幅，高さを設定します。
     * 
     * @param width 横幅
     * @param height 高さ
     */
    public void setMinSize(final int width, final int height) {
        setMinWidth(width);
        setMinHeight(height);
    }

    @Override
    public Rectangle getBounds() {
        // The bounds are computed fresh from the center and size on every call, so hit testing in
        // contains follows moves without relayout.
        return new Rectangle(Figures.getLeftX(this), Figures.getTopY(this), getWidth(), getHeight());
    }

    @Override
    public boolean contains(int x, int y) {
        return getBounds().contains(x, y);
    }

    @Override
    public ResizePoint getResizePointAt(int x, int y) {
        // The handles are the ones placed at the last doLayout, so they can be stale until the
        // figure is validated again.
        return resizePointManager.getResizePointAt(x, y);
    }

    // ///////////////////////////////////////////////////////////
    //
    // 表示関連
    //
    // ///////////////////////////////////////////////////////////
    @Override
    public void doLayout() {
        // The superclass layout runs first, then this class's own adjustments.
        super.doLayout();

        // 最小のサイズよりも小さいかチェック
        this.width = Math.max(this.width, this.minWidth);
        // The fields are assigned directly rather than through the setters, so the layout does not
        // invalidate the figure it is validating; for example, width 20 with minWidth 30 becomes
        // 30.
        this.height = Math.max(this.height, this.minHeight);
        // リサイズ点の更新
        this.resizePointManager.updateResizePoints(this.x - this.width / 2, this.y - this.height / 2, this.width, this.height);
    }

    /**
     * リサイズ点を描画します。
     * 
     * @param gc GraphicsContext
     */
    protected final void drawResizePoint(final GraphicsAdapter gc) {
        // Handles are only drawn by the old canvas renderer, and the line width is forced to 1 and
        // then restored so the caller's setting is unchanged.
        if (Jamox.OLD_CANVAS_RENDERER_ENABLED) {
            final int tmpWidth = gc.getLineWidth();
            gc.setLineWidth(1);
            this.resizePointManager.draw(gc);
            gc.setLineWidth(tmpWidth);
        }
    }

    @Override
    public boolean isHorizontalReflect() {
        return this.horizontalReflect;
    }

    @Override
    public void setHorizontalReflect(final boolean horizontalReflect) {
        // Only a real change invalidates the figure, which avoids needless layouts.
        if (this.horizontalReflect != horizontalReflect) {
            this.horizontalReflect = horizontalReflect;
            invalidate();
        }
    }

    @Override
    public boolean isVerticalReflect() {
        return this.verticalReflect;
    }

    @Override
    public void setVerticalReflect(final boolean verticalReflect) {
        if (this.verticalReflect != verticalReflect) {
            this.verticalReflect = verticalReflect;
            invalidate();
        }
    }

    /**
     * 最小の高さを取得します。
     * 
     * @return 最小の高さ
     */
    @Override
    public int getMinHeight() {
        return this.minHeight;
    }

    /**
     * 最小の幅を取得します。
     * 
     * @return 最小の幅
     */
    @Override
    public int getMinWidth() {
        return this.minWidth;
    }

    /**
     * 最小の高さを設定します。
     * 
     * @param minHeight 最小の高さ
     */
    @Override
    public void setMinHeight(final int minHeight) {
        if (this.minHeight != minHeight) {
            this.minHeight = minHeight;
            invalidate();
        }
    }

    /**
     * 最小の幅を設定します。
     * 
     * @param minWidth 最小の幅
     */
    @Override
    public void setMinWidth(final int minWidth) {
        if (this.minWidth != minWidth) {
            this.minWidth = minWidth;
            invalidate();
        }
    }

    /**
     * 最小サイズにします。
     */
    @Override
    public final void minimize() {
        // Each call goes through the public setter, so the figure is invalidated only when the
        // size actually changes.
        setWidth(getMinWidth());
        setHeight(getMinHeight());
    }

    @Override
    public String getDescription() {
        return ""; //$NON-NLS-1$
    }

    /**
     * イベントリスナを追加します。<br>
     * 
     * @param listener イベントリスナ
     */
    @Override
    public void addBlockDiagramEventListener(final BlockDiagramEventListener listener) {
        listeners.add(listener);
    }

    /**
     * イベントリスナを除外します。<br>
     * 
     * @param listener イベントリスナ
     * @return 除外に成功したイベントリスナ
     */
    @Override
    public BlockDiagramEventListener removeBlockDiagramEventListener(final BlockDiagramEventListener listener) {
        // Only the first equal entry is removed, and null is returned when the listener was not
        // registered.
        final boolean removed = listeners.remove(listener);
        if (removed) {
            return listener;
        }

        return null;
    }

    /**
     * 変更が起こったことをリスナーに通知します。
     * 
     * @param event 図形に発生したイベント
     */
    @Override
    public void notifyBlockDiagramListeners(IEvent event) {
        // Each listener receives only the event types that its getType set contains, in the order
        // the listeners were added.
        for(BlockDiagramEventListener listener: listeners) {
            if(listener.getType().contains(event.getType())) {
                listener.update(event);
            }
        }
    }

    @Override
    public final void setSelected(boolean isSelected) {
        if (this.selected == isSelected) {
            return;
        }
        this.selected = isSelected;
        // Listeners are notified only on a real change, and before the figure is invalidated.
        notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.SELECT_FIGURE, this));
        invalidate();
    }

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

}

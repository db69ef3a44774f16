/*
 * Draws a BLSinkSubSystem as a rectangle with a fixed localized caption centred in it, an optional
 * drop shadow and the usual outside label. The shadow flag and its painting live in a
 * DropShadowHelper bound to this figure. The shadow parameter is registered in initialize and
 * defaulted to "true" in setDefaultParameter. Each label draw also copies the block name into the
 * inner system.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.DropShadowHelper;
import org.obvotec.jamox.core.model.IDropShadowFigure;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * {@link BLSinkSubSystem}の図形です。
 */
public class BLSinkSubSystemFigure extends RectangleBlockFigure implements IDropShadowFigure {
    
    /**
     * Holds the shadow flag and paints the shadow; the three IDropShadowFigure methods at the end
     * delegate to it.
     */
    private DropShadowHelper dropShadowHelper = new DropShadowHelper(this);


	/**
     * {@link BlockModel}から{@link BLSinkSubSystemFigure}のインスタンスを生成します。
     * @param block ブロックモデル
     */
    public BLSinkSubSystemFigure(BlockModel block) {
        super(block);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected void initialize() {
        super.initialize();
        registerParameter(ParameterKey.DROP_SHADOW, EditorType.CHECKBOX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected void setDefaultParameter() {
        super.setDefaultParameter();
        ParameterElements.setParameterExpression(this, ParameterKey.DROP_SHADOW, "true"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected void drawBlock(GraphicsAdapter gc) {
		
        BLSinkSubSystem subSystem = (BLSinkSubSystem) getRefBlock();		
        // Nothing is drawn while the figure has no model block.
        if (subSystem == null) return;
		
        String label = Messages.getString("BLMultiIOSubSystemFigure.0"); //$NON-NLS-1$
        Point p = gc.textExtent(label);
        // The caption sets the minimum size at 10 px wider and 5 px taller than its text, so a
        // 40×12 caption gives a 50×17 minimum, and a smaller figure is grown to it.
        int minimumWidth = p.x + 10;
        setMinWidth(minimumWidth);
        if (minimumWidth > getWidth()) setWidth(minimumWidth);

        int minimumHeight = p.y + 5;
        setMinHeight(minimumHeight);
        if (minimumHeight > getHeight()) setHeight(minimumHeight);

        // The shadow is painted before the body so the rectangle covers its inner part.
        if (isDropShadow()) drawShadow(gc);

        super.drawBlock(gc);

		gc.setForegroundInfo(foregroundColor);
        // Centres the caption: with a width of 60 and text 40 wide it starts 10 px in, and the
        // trailing −2 lifts it two pixels.
        gc.drawText(label, Figures.getLeftX(this) +
        		(getWidth() - p.x) / 2, Figures.getTopY(this) +
        		(getHeight() - p.y) / 2 - 2);
        // Restores the default colours so later drawing does not inherit the caption colour.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
	protected void drawBlockLabel(GraphicsAdapter gc) {
                
        super.drawBlockLabel(gc);
        String label = getRefBlock().getName();
        
        // Keeps the inner system's name equal to the block name each time the label is drawn.
        BLSinkSubSystem subSystemBlock = (BLSinkSubSystem) getRefBlock();
		if(subSystemBlock != null && subSystemBlock.getSubSystem() != null) 
			subSystemBlock.getSubSystem().setName(label);
    }

    @Override
	public void drawShadow(GraphicsAdapter gc) {
		dropShadowHelper.drawRectangleDropShadow(gc);
	}
	
    @Override
	public boolean isDropShadow() {
		return dropShadowHelper.isDropShadow();
	}

    @Override
	public void setDropShadow(boolean isDropShadow) {
		dropShadowHelper.setDropShadow(isDropShadow);
	}
}

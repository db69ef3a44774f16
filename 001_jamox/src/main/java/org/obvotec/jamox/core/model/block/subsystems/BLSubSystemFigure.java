/*
 * Draws a BLSubSystem as a rectangle whose body shows either the block name or a fixed localized
 * caption, with ports spaced evenly on the two sides. Three checkbox parameters control a drop
 * shadow, port labels and the name-in-body mode. Shadow and port-label state are held by helpers
 * bound to this figure. layoutPorts sizes the block for the larger port count and creates missing
 * port figures. drawBlock recomputes the shared margin from the font when port labels are shown
 * and runs layoutPorts again if the margin changed.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.DrawPortLabelHelper;
import org.obvotec.jamox.core.model.DropShadowHelper;
import org.obvotec.jamox.core.model.IBodyLabelable;
import org.obvotec.jamox.core.model.IDropShadowFigure;
import org.obvotec.jamox.core.model.IPortLabelable;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.MIMOBlock;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * {@link BLSubSystem}の図形です。
 */
public class BLSubSystemFigure extends RectangleBlockFigure implements IDropShadowFigure,IPortLabelable, IBodyLabelable {

	/**
	 * Margin in pixels used for port spacing. It is static, so a change made while drawing one
	 * figure applies to every instance.
	 */
	private static int MARGIN = 13;

    private DropShadowHelper dropShadowHelper = new DropShadowHelper(this);
    private DrawPortLabelHelper drawPortLabelHelper = new DrawPortLabelHelper(this);

	/**
     * {@link BlockModel}から{@link BLSubSystemFigure}のインスタンスを生成します。
     * @param block ブロックモデル
     */
    public BLSubSystemFigure(BlockModel block) {
        super(block);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected void initialize() {
        super.initialize();
        registerParameter(ParameterKey.DROP_SHADOW, EditorType.CHECKBOX);
        registerParameter(ParameterKey.DRAW_PORT_LABEL, EditorType.CHECKBOX);
        registerParameter(ParameterKey.DRAW_NAME_BODY, EditorType.CHECKBOX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected void setDefaultParameter() {
        super.setDefaultParameter();
        // Shadow and port labels start off, and the name is drawn inside the body by default.
        ParameterElements.setParameterExpression(this, ParameterKey.DROP_SHADOW, "false"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, ParameterKey.DRAW_PORT_LABEL, "false"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, ParameterKey.DRAW_NAME_BODY, "true"); //$NON-NLS-1$
        
    }
    
    @Override
    public void addPortFigure(BlockModel block) {
    	// Adds one figure for input port 0 at the middle of the left edge and one for output port
    	// 0 at the middle of the right edge.
    	MIMOBlock addBlock = (MIMOBlock) block;
    	if (addBlock.getInputPortManager().getPorts() != null)
    		portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 2, addBlock.getInputPortManager().getPort(0)));
    	if (addBlock.getOutputPorts() != null)
    		portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2, addBlock.getOutputPortManager().getPort(0)));
    }
    
    @Override
	protected void layoutPorts() {
		BLSubSystem subSystem = (BLSubSystem) getRefBlock();
		// Without a model block there are no ports to place.
		if(subSystem == null) return;

		Port[] outputPorts = subSystem.getOutputPorts();
		Port[] inputPorts = subSystem.getInputPortManager().getPorts();
		
		// The side with more ports decides the height.
		int maxPortSize = Math.max(outputPorts.length, inputPorts.length);

		// Two margins plus (2n−1) slots of 4/5 margin, computed left to right in integers. With
		// MARGIN 13 and n = 3 this is 26 + 5·4·13/5 = 78; with n = 1 it is 36.
		int minHeightNew = MARGIN * 2 + ((maxPortSize - 1) * 2 + 1) * 4 * MARGIN / 5;
		setMinHeight(minHeightNew);
		if(getHeight() < minHeightNew) setHeight(minHeightNew);

		// 出力ポートの図形を生成　
		for(Port outputPort : outputPorts) {
			// Only ports without a figure get one, so repeated layouts do not add duplicates to
			// portFigureList. New figures start at 0,0 and are placed by the spacing call below.
			if(outputPort.getFigure() == null) {
				PortFigure pf = new PortFigure(0, 0, outputPort);
				outputPort.setFigure(pf);
				portFigureList.add(pf);
			}
		}

		// 入力ポートの図形を生成　
		for(Port inputPort : inputPorts){
			if(inputPort.getFigure() == null){
				PortFigure pf = new PortFigure(0, 0, inputPort);
				inputPort.setFigure(pf);
				portFigureList.add(pf);
			}
		}
		
		// Places all port figures at regular intervals using the current margin.
		adjustPortRegularIntervalWithMargine(MARGIN);
	}
	
    @Override
	protected void drawBlock(GraphicsAdapter gc) {
		
        BLSubSystem subSystemBlock = (BLSubSystem) getRefBlock();		
        if(subSystemBlock == null) return;
		
        String label = getBodyLabel();
        Point labelSize = gc.textExtent(label);
        
        // Only the minimum size is set from the body label here: 10 px wider and 5 px taller than
        // its text.
        int minimumWidth = labelSize.x + 10;
        setMinWidth(minimumWidth);

        int minimumHeight = labelSize.y + 5;
        setMinHeight(minimumHeight);
        if (isDrawPortLabel()) {
			// The height of the capital alphabet serves as the font's line height for port labels.
			int fontHeight = gc.textExtent("ABCDEFGHIJKLMNOPQRSTUVWXYZ").y; //$NON-NLS-1$
			
			// Two thirds of the font height but never below 13: a 24 px font gives 16, and a 15 px
			// font gives 10, raised to 13.
			int newMargin = Math.max(2 * fontHeight / 3, 13);
			if (MARGIN != newMargin) {
				MARGIN = newMargin;
				// 余白幅を変更する ＝ port再配置
				layoutPorts();
			}
		}
		
        // Shadow first, then body, then port labels, so each layer sits on the one before.
        if (isDropShadow()) drawShadow(gc);

        super.drawBlock(gc);
		
		if (isDrawPortLabel()) drawPortLabel(gc);
		
		gc.setForegroundInfo(foregroundColor);
        // Centres the body label and lifts it 2 px.
        gc.drawText(label, Figures.getLeftX(this) + (getWidth() - labelSize.x) / 2,
        		Figures.getTopY(this) + (getHeight() - labelSize.y) / 2 - 2);
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    @Override
	protected void drawBlockLabel(GraphicsAdapter gc) {
		// In name-in-body mode the outside label is skipped so the name is not shown twice.
		if(isDrowNametoBody()) return; // ブロック名は本体(Body)部分の描画と同時に描くためpass
		super.drawBlockLabel(gc);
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
	
    @Override
	public void drawPortLabel(GraphicsAdapter gc) {
		drawPortLabelHelper.drawPortLabel(gc);
	}

    @Override
	public boolean isDrawPortLabel() {
		return drawPortLabelHelper.isDrawPortLabel();
	}
	
    @Override
	public void setDrawPortLabel(boolean isDrawPortLabel) {
		drawPortLabelHelper.setDrawPortLabel(isDrawPortLabel);
	}
	
    @Override
	public String getBodyLabel() {
		// The name is used only in name-in-body mode and only when non-empty. The empty name given
		// by the MIMOSubSystem constructor therefore shows the caption.
		if(isDrowNametoBody() && getRefBlock() != null) {
			String name = getRefBlock().getName();
			if(name != null && name.length() > 0) return name;
		}
		return Messages.getString("BLMultiIOSubSystemFigure.0"); //$NON-NLS-1$
	}
	
    @Override
	public boolean isDrowNametoBody() {
		// A missing parameter counts as false; otherwise only the string "true", in any letter
		// case, yields true.
		if(ParameterElements.getParameterExpression(this, ParameterKey.DRAW_NAME_BODY) == null) return false;
		return Boolean.parseBoolean(ParameterElements.getParameterExpression(this,ParameterKey.DRAW_NAME_BODY));
		
	}
	
    @Override
	public void setDrowNametoBody(boolean isDrawBodyLabel) {
        // Does nothing until the parameter exists, for example after setDefaultParameter has run.
        if (ParameterElements.getParameterExpression(this, ParameterKey.DRAW_NAME_BODY) == null) return;
		ParameterElements.setParameterExpression(this, ParameterKey.DRAW_NAME_BODY, String.valueOf(isDrawBodyLabel));
	}

}

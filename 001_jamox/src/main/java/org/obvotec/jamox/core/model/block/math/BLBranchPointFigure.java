/*
 * Draws a block as a small square-bounded oval that fans one input signal out to several outputs,
 * and places its port figures around that oval. The constructor sets a 10-pixel minimum and then
 * calls minimize(). The width and height setters keep the bounds square, so the oval is always
 * drawn as a circle. initialize() adds a boolean parameter that layoutPorts() reads on every
 * layout to choose between fixed port slots and slots aimed at each link's target. Painting fills
 * and outlines the oval, and ports and the block label are deliberately not drawn.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.OvalBlockFigure;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.ParameterContexts;

/**
 * åˆ†å²ç‚¹ã®è¦‹ãŸç›®ã§ã™ã€‚
 * 
 * 
 */
public class BLBranchPointFigure extends OvalBlockFigure {
    /**
     * Key under which initialize() injects the auto-layout switch. layoutPorts() reads the same
     * key and falls back to true when the parameter has no value.
     */
    private static final String AUTO_PORT_LAYOUT_ENABLED_KEY = "auto_port_layout_enabled";

    /**
     * ã‚¤ãƒ³ã‚¹ã‚¿ãƒ³ã‚¹ã‚’ç”Ÿæˆã—ã¾ã™ã€‚
     * 
     * @param block åˆ†å²ç‚¹ãƒ¢ãƒ‡ãƒ«
     */
    public BLBranchPointFigure(final BlockModel block) {
        super(block);
        this.setMinWidth(10);
        this.setMinHeight(10);
        minimize();
    }

    /**
     * å…ˆãƒã‚¤ãƒ³ãƒˆã‚µã‚¤ã‚ºå¤‰æ›´æ™‚ã«é«˜ã•ã‚‚åŒã˜é•·ã•ã«å¤‰æ›´ã—ã¾ã™ã€‚
     * 
     * @param w {@inheritDoc}
     */
    @Override
    public final void setWidth(final int w) {
        // The height field is written directly before super.setWidth, so the figure stays square
        // whichever side is resized. A width of 14 leaves both sides at 14.
        this.height = w;
        super.setWidth(w);
    }

    /**
     * å…ˆãƒã‚¤ãƒ³ãƒˆã‚µã‚¤ã‚ºå¤‰æ›´æ™‚ã«å¹…ã‚‚åŒã˜é•·ã•ã«å¤‰æ›´ã—ã¾ã™ã€‚
     * 
     * @param h {@inheritDoc}
     */
    @Override
    public final void setHeight(final int h) {
        // Mirror of setWidth: the width field follows the new height, so a later setWidth or
        // setHeight keeps the square shape.
        this.width = h;
        super.setHeight(h);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();

        // The switch starts from the expression "true", so new branch points get automatic
        // output-port placement until the user clears the check box.
        DefaultParameter<Boolean> autoPortLayoutEnabled = new DefaultParameter<Boolean>(ParameterContexts.BOOLEAN_CHECK);
        autoPortLayoutEnabled.setJavaName("autoPortLayoutEnabled");
        autoPortLayoutEnabled.setLabel(Messages.getString("BLBranchPointFigure.1")); //$NON-NLS-N$
        autoPortLayoutEnabled.setExpression("true");
        injectParameter(AUTO_PORT_LAYOUT_ENABLED_KEY, autoPortLayoutEnabled);
    }
    
    @Override
    protected void setDefaultColor() {
        super.setDefaultColor();
        // Border and background get the same colour expression, so the oval renders as one solid
        // dot with no visible outline.
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BORDER, "[0, 0, 0]");
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BACKGROUND, "[0, 0, 0]");
    }

    /**
     * ã“ã®ãƒ–ãƒ­ãƒƒã‚¯ã®ãƒãƒ¼ãƒˆã‚’é…ç½®ã—ã¾ã™ã€‚
     */
    @Override
    protected void layoutPorts() {
        // BLBranchPointã¯æœ€å¤§3å€‹ã®Portã—ã‹ã‚‚ã£ã¦ã„ãªã„ã®ã§ã€
        // portsãƒªã‚¹ãƒˆã‚’ç›´æ¥ä½¿ã£ã¦ã€layoutã—ã¦ã„ã‚‹ã€‚

        boolean isAutoPortLayoutEnabled = (Boolean) ParameterElements.getParameterValue(this, AUTO_PORT_LAYOUT_ENABLED_KEY, true);

        // Layout needs the model's port managers. With no referenced block there is nothing to
        // place, and the method returns before touching any port figure.
        final BLBranchPoint branch = (BLBranchPoint) this.getRefBlock();
        if (branch == null) return;

        // The single input port always sits at the middle of the left edge and turns with the
        // figure's own angle, in both layout modes.
        final PortFigure inputPortFigure = (branch.getInputPortManager().getPort(0)).getFigure();
        inputPortFigure.setCenterX(Figures.getLeftX(this));
        inputPortFigure.setCenterY(Figures.getTopY(this) + this.getHeight() / 2);
        inputPortFigure.setAngle(this.getAngle());

        final Port[] outputPorts = branch.getOutputPortManager().getPorts();

        // è‡ªå‹•ã®å‡ºåŠ›ãƒãƒ¼ãƒˆé…ç½®ãŒç„¡åŠ¹ã®å ´åˆ(è‡ªç”±ã«ã™ã‚‹å ´åˆ)
        if (!isAutoPortLayoutEnabled) {
            // Output ports that have no figure yet get one at (0, 0). It is registered with both
            // the port and portFigureList, so the position set below sticks and the figure is
            // tracked with the others.
            for (Port outputPort : outputPorts) {
                PortFigure outputPortFigure = (PortFigure) (((Port) outputPort).getFigure());
                if (outputPortFigure == null) {
                    outputPortFigure = new PortFigure(0, 0, outputPort);
                    outputPort.setFigure(outputPortFigure);
                    portFigureList.add(outputPortFigure);
                }
            }
            // Fixed slots relative to the bounding box: output 0 at the right edge middle with the
            // figure's angle, and output 1 at the bottom middle turned by +90. A third output, if
            // present, goes to the top middle turned by +270.
            PortFigure outputPortFigure1 = (PortFigure) (branch.getOutputPortManager().getPort(0)).getFigure();
            outputPortFigure1.setCenterX(Figures.getLeftX(this) + this.getWidth());
            outputPortFigure1.setCenterY(Figures.getTopY(this) + this.getHeight() / 2);
            outputPortFigure1.setAngle(this.getAngle());

            PortFigure outputPortFigure2 = (PortFigure) (branch.getOutputPortManager().getPort(1)).getFigure();
            outputPortFigure2.setCenterX(Figures.getLeftX(this) + this.getWidth() / 2);
            outputPortFigure2.setCenterY(Figures.getTopY(this) + this.getHeight());
            outputPortFigure2.setAngle(this.getAngle() + 90);

            // ã‚‚ã—å‡ºåŠ›ãƒãƒ¼ãƒˆãŒï¼“å€‹ã‚ã‚‹å ´åˆ
            if (outputPorts.length == 3) {
                PortFigure outputPortFigure3 = (PortFigure) (branch.getOutputPortManager().getPort(2)).getFigure();
                outputPortFigure3.setCenterX(Figures.getLeftX(this) + this.getWidth() / 2);
                outputPortFigure3.setCenterY(Figures.getTopY(this));
                outputPortFigure3.setAngle(this.getAngle() + 270);
            }
        }

        // è‡ªå‹•ã®å‡ºåŠ›ãƒãƒ¼ãƒˆé…ç½®ãŒæœ‰åŠ¹ã®å ´åˆ
        else {

            // In auto mode every output lies on the circle of radius width/2 around the centre.
            // Its angle is picked from where the linked target port lies.
            double centerX = this.getCenterX();
            double centerY = this.getCenterY();
            double r = this.getWidth() / 2.0;

            for (Port outputPort : outputPorts) {
                PortFigure outputPortFigure = (PortFigure) (((Port) outputPort).getFigure());
                if (outputPortFigure == null) {
                    outputPortFigure = new PortFigure(0, 0, outputPort);
                    outputPort.setFigure(outputPortFigure);
                    portFigureList.add(outputPortFigure);
                }

                // ç›®æ¨™ã®ãƒãƒ¼ãƒˆã«å¯¾ã™ã‚‹å‡ºåŠ›ãƒãƒ¼ãƒˆã®è§’åº¦ã‚’è¨­å®š
                int outputPortAngle = 0; // è§’åº¦
                BlockLink link = outputPort.getLink();
                if (link != null) {
                    BlockModel toBlock = link.getToBlock();
                    if (toBlock != null) {
                        // brachpointã‚’ä¸­å¿ƒã¨ã—ã¦targetã®è¾ºã‚’èª­ã„ã¦ã€targetã®é«˜ã•ã®n+1ç­‰åˆ†é…ç½®å¯èƒ½ç·š
                        int margin = toBlock.getFigure().getHeight() / (toBlock.getFigure().getInputPortFigureList().size() + 1);
                        // margin splits the target block's height into (input count + 1) equal
                        // steps using integer division. For a target 40 high with 3 inputs, the
                        // margin is 10, so with this centre at y = 50 the band runs from 40 to 60.
                        double centerYLower = centerY - margin; // æ”¯ç‚¹ã®ä¸‹
                        double centerYUpper = centerY + margin; // æ”¯ç‚¹ã®ä¸Š

                        int toPortAngle = link.getToPort().getFigure().getAngle(); // ç›®æ¨™ã®ãƒãƒ¼ãƒˆã®è§’åº¦
                        double toPortCenterY = link.getToPort().getFigure().getCenterY(); // ç›®æ¨™ã®ãƒãƒ¼ãƒˆã®Yåº§æ¨™

                        // The band test is strict on both ends. A target port exactly margin
                        // pixels away counts as above or below, not level.
                        boolean isSameY = centerYLower < toPortCenterY && toPortCenterY < centerYUpper;
                        boolean toPortIsVerticalAlignment = (toPortAngle == 90 || toPortAngle == 270);

                        // A level target with a horizontal port gets angle 0, pointing right. A
                        // level target whose port faces 90 or 270 gets the opposite direction, so
                        // 90 becomes 270. Otherwise the port points down (90) if the target lies
                        // lower on screen and up (270) if it lies higher. Unlinked ports keep 0.
                        if (isSameY) {
                            if (toPortIsVerticalAlignment)
                                outputPortAngle = (link.getToPort().getFigure().getAngle() + 180) % 360; // ãã®ãƒãƒ¼ãƒˆã®è¿”å€¤ (ï¼åº¦ã®æ™‚)
                            else
                                // ç›®æ¨™ã®ç‚¹ã®é«˜ã•centerYã«ã‚ã‚Šãã®ãƒãƒ¼ãƒˆã‚‚hoxizontalãªå ´åˆ
                                outputPortAngle = 0;
                        } else if (toPortCenterY > centerY)
                            outputPortAngle = 90;
                        else
                            outputPortAngle = 270;
                    }
                }
                // Polar placement with degrees converted to radians and truncated to int. With the
                // centre at (100, 50) and r = 5, angle 90 gives (100, 55) and angle 0 gives (105,
                // 50).
                outputPortFigure.setCenterX((int) (centerX + r * Math.cos(outputPortAngle / 180.0 * Math.PI)));
                outputPortFigure.setCenterY((int) (centerY + r * Math.sin(outputPortAngle / 180.0 * Math.PI)));
                outputPortFigure.setAngle(outputPortAngle);
            }
        }
    }

    /**
     * ãƒ–ãƒ­ãƒƒã‚¯ã‚’æç”»ã—ã¾ã™ã€‚
     * 
     * @param gc GraphicsContext
     */
    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        // The background is filled before the border is drawn, so the outline stays visible on top
        // of the fill.
        this.drawBackground(gc);
        this.drawBorder(gc);
    }

    /**
     * ãƒ–ãƒ­ãƒƒã‚¯ã®å¢ƒç•Œç·šã‚’æç”»ã—ã¾ã™ã€‚
     * 
     * @param gc gc
     */
    private void drawBorder(final GraphicsAdapter gc) {
        gc.setForegroundInfo(borderColor);
        gc.drawOval(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight());
        gc.setForegroundInfo(ColorUtil.FORE);
    }

    /**
     * å‰æ™¯è‰²ã«ãƒ–ãƒ­ãƒƒã‚¯ã®èƒŒæ™¯è‰²ã‚’å¡—ã‚Šã¾ã™ã€‚
     * 
     * @param gc gc
     */
    private void drawBackground(GraphicsAdapter gc) {
        // Only the old renderer shows selection by filling with the selected colour and a 2-pixel
        // line. Otherwise the block's own background colour and a 1-pixel line are used. The
        // default background is restored after filling.
        if (Jamox.OLD_CANVAS_RENDERER_ENABLED && this.isSelected()) {
            gc.setBackgroundInfo(ColorUtil.SELECTED);
            gc.setLineWidth(2);
        } else {
            gc.setBackgroundInfo(this.backgroundColor);
            gc.setLineWidth(1);
        }
        gc.fillOval(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight());
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    /**
     * ãƒãƒ¼ãƒˆã®æç”»ã‚’ã—ã¾ã™ã€‚
     * ã“ã“ã§ã¯ã€ä½•ã‚‚ã—ã¾ã›ã‚“ã€‚
     * 
     * @param gc gc
     */
    @Override
    protected void drawPort(final GraphicsAdapter gc) {
    // do not paint ports!
    }

    /**
     * ãƒ–ãƒ­ãƒƒã‚¯ã®ãƒ©ãƒ™ãƒ«ã¯ç„¡ã„ã®ã§ä½•ã‚‚ã—ã¾ã›ã‚“ã€‚
     * 
     * @param gc gc
     */
    @Override
    protected void drawBlockLabel(final GraphicsAdapter gc) {
    // no block label
    }

    /**
     * Both minimums are fixed at 10, whatever value setMinWidth or setMinHeight last received.
     */
    @Override
    public int getMinHeight() {
        return 10;
    }

    @Override
    public int getMinWidth() {
        return 10;
    }
}

/*
 * Base figure for a block in a block diagram: it keeps the block model it draws, one port figure
 * per input and output port, five colors and an optional icon. The constructor links the figure to
 * its block, creates the port figures, sets default parameters and the parameter layout, then
 * calls apply, which turns the parameter expressions into colors and the icon. Every doLayout runs
 * the same steps in order: subclass block layout, port placement at angle 0, rotation about the
 * block center, then mirroring. Drawing, XML save and load, and the parent link all go through the
 * same block reference and port list, and setXML calls apply again so loaded parameters take
 * effect.
 */
package org.obvotec.jamox.core.model.block;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.AbstractGridElementFigure;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.io.xml.bind.XMLBlockFigurePersistence;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.ImageRenderingInfo;
import org.obvotec.jamox.graphics.Text;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.library.BlockEntry;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.resource.Resource;
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;

/**
 * すべてのブロック図の抽象クラス。
 */
public abstract class AbstractBlockFigure extends AbstractGridElementFigure implements BlockFigure {

    /** ブロック */
    private BlockModel refBlock = null;
    /** ポートリスト */
    protected List<PortFigure> portFigureList = new ArrayList<PortFigure>();

    // カラー
    protected ColorInfo borderColor = ColorUtil.FORE;
    /**
     * Each color field holds a ColorUtil default until apply replaces it with the value parsed
     * from the matching color parameter; subclasses read these fields when they draw.
     */
    protected ColorInfo foregroundColor = ColorUtil.FORE;
    protected ColorInfo backgroundColor = ColorUtil.BACK;
    protected ColorInfo portfigureColor = ColorUtil.FORE;
    protected ColorInfo labelColor = ColorUtil.FORE;

    /** アイコン */
    private ImageSpec icon;

    /**
     * コンストラクタ。
     */
    public AbstractBlockFigure() {
        // Passing null skips registering the figure on a block and building port figures, so the
        // port list stays empty until addPortFigure is called.
        this(null);
    }

    /**
     * コンストラクタ。
     * 
     * @param block ブロックモデル
     */
    protected AbstractBlockFigure(BlockModel block) {
        // ブロックモデルの登録
        this.refBlock = block;

        // The figure must be registered on the block and its ports created before apply and any
        // layout run, because later steps read the block and the port list.
        if (this.refBlock != null) {
            // フィガーを登録
            this.refBlock.setFigure(this);
            // ポート図を作成
            this.addPortFigure(this.refBlock);
        }

        // Defaults must be written before apply runs. apply reads the ICON expression and calls
        // equals on it, so it relies on setDefaultParameter having stored "" there.
        setDefaultParameter(); // デフォルトパラメータ設定
        setParameterLayout(); // パラメータレイアウト設定

        // apply is final, so this call always runs the base conversion of parameters into colors
        // and icon, whatever subclass is being built.
        apply(); // パラメータを適用する
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        // The superclass registration runs first, so this figure's color and icon keys are added
        // to whatever the base class registers.
        super.initialize();

        // Each color key gets a color editor. The five keys match the five color fields that apply
        // fills in.
        this.registerParameter(ParameterKey.COLOR_BORDER, EditorType.COLOR);
        this.registerParameter(ParameterKey.COLOR_BACKGROUND, EditorType.COLOR);
        this.registerParameter(ParameterKey.COLOR_FOREGROUND, EditorType.COLOR);
        this.registerParameter(ParameterKey.COLOR_PORTFIGURE, EditorType.COLOR);
        this.registerParameter(ParameterKey.COLOR_BLOCKLABEL, EditorType.COLOR);

        // The icon key uses an image file editor. Its expression is a resource path that apply
        // looks up.
        this.registerParameter(ParameterKey.ICON, EditorType.IMAGE_FILEBLOWSE);
    }

    /**
     * 既定のパラメータをセットする。
     */
    @Override
    protected void setDefaultParameter() {
        // An empty icon expression means "no icon", so by default drawFigure calls drawBlock
        // instead of drawImage.
        this.setDefaultColor();
        ParameterElements.setParameterExpression(this, ParameterKey.ICON, "");
    }

    /**
     * 既定の色を設定する。
     */
    protected void setDefaultColor() {
        // The expressions are RGB triples in brackets, which ColorUtil.getColor turns into
        // ColorInfo in apply. Everything is black except the background, which is white.
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BORDER, "[0, 0, 0]");
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BACKGROUND, "[255, 255, 255]");
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_FOREGROUND, "[0, 0, 0]");
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_PORTFIGURE, "[0, 0, 0]");
        ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BLOCKLABEL, "[0, 0, 0]");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setParameterLayout() {
        // セパレータを作成
        IParameterSeparator colorGroup = new GroupSeparator(Messages.getString("AbstractBlockFigure.0")); //$NON-NLS-1$

        // スタイル設定
        this.setSeparator(ParameterKey.COLOR_BORDER, colorGroup);
        // All five color keys share one group separator, so the parameter editor shows them
        // together under a single heading.
        this.setSeparator(ParameterKey.COLOR_BACKGROUND, colorGroup);
        this.setSeparator(ParameterKey.COLOR_FOREGROUND, colorGroup);
        this.setSeparator(ParameterKey.COLOR_PORTFIGURE, colorGroup);
        this.setSeparator(ParameterKey.COLOR_BLOCKLABEL, colorGroup);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void apply() {
        // Each color is replaced only when its expression is not null. A missing key therefore
        // keeps the field's previous value rather than resetting it to the default.
        if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_FOREGROUND) != null) {
            this.foregroundColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_FOREGROUND));
        }
        if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BACKGROUND) != null) {
            this.backgroundColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BACKGROUND));
        }
        if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BORDER) != null) {
            this.borderColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BORDER));
        }
        if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_PORTFIGURE) != null) {
            this.portfigureColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_PORTFIGURE));
        }
        if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BLOCKLABEL) != null) {
            this.labelColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BLOCKLABEL));
        }

        // The icon is cleared before every lookup. An empty path, or a path with no matching image
        // resource, leaves the block drawn by drawBlock.
        String iconPath = ParameterElements.getParameterExpression(this, ParameterKey.ICON);
        this.icon = null;
        if (!iconPath.equals("")) { //$NON-NLS-1$
            Resource resource = Jamox.getInstance().getResources().getImageResource(iconPath);
            if (resource != null) {
                this.icon = new ImageSpec(resource);
            }
        }
    }

    /**
     * refBlockを取得する。
     * 
     * @return refBlock
     */
    @Override
    public final BlockModel getRefBlock() {
        // The returned block may be null when the figure was built with the no-argument
        // constructor.
        return this.refBlock;
    }

    /**
     * refBlockを設定する。
     * 
     * @param refBlock refBlockで設定する値
     */
    @Override
    public final void setRefBlock(BlockModel refBlock) {
        // Only the reference changes. The port figures built from the previous block are not
        // rebuilt here; that needs addPortFigure.
        this.refBlock = refBlock;
    }

    /**
     * ポートフィガー(PortFigure)を取得する。
     * 
     * @return ポートフィガーリスト
     */
    @Override
    public final List<PortFigure> getPortFigureList() {
        // Returns the live list, not a copy, so changes made by callers affect layout and drawing.
        return this.portFigureList;
    }

    /**
     * Input/Outputの概念を取り込んだ、入力ポートのリストを返す。
     * 
     * @return 入力ポートのリスト
     */
    @Override
    public final List<PortFigure> getInputPortFigureList() {
        // Builds a new list on each call by filtering on port type, keeping the order of
        // portFigureList. Inputs come first there because addPortFigure adds them first.
        List<PortFigure> inputPortFigureList = new ArrayList<PortFigure>();
        for (PortFigure fig : this.portFigureList) {
            if (fig.getRefPort().getPortType() == Port.Type.INPUT) {
                inputPortFigureList.add(fig);
            }
        }
        return inputPortFigureList;
    }

    /**
     * Input/Outputの概念を取り込んだ、出力ポートのリストを返す。
     * 
     * @return 出力ポートのリスト
     */
    @Override
    public final List<PortFigure> getOutputPortFigureList() {
        // Same filter as the input list, for OUTPUT ports, again in a new list on each call.
        List<PortFigure> outputPortFigureList = new ArrayList<PortFigure>();
        for (PortFigure fig : this.portFigureList) {
            if (fig.getRefPort().getPortType() == Port.Type.OUTPUT) {
                outputPortFigureList.add(fig);
            }
        }
        return outputPortFigureList;
    }

    /**
     * リストにPortFigureを登録する。<br>
     * PortFigureの座標については、登録後、別メソッドで修正すること。
     * 
     * @param block 自分のグラフか、refGraphのどちらかをセットする。
     */
    protected void addPortFigure(BlockModel block) {
        // Both managers come from the given block, which may be a different block from refBlock.
        PortManager inputPortManager = block.getInputPortManager();
        PortManager outputPortManager = block.getOutputPortManager();

        // Clearing first means a repeated call replaces every port figure instead of adding
        // duplicates.
        this.portFigureList.clear(); // いったんリストの中身をクリアする。つまり、ポート情報は一新する。
        int inputNum = inputPortManager.size();
        for (int i = 0; i < inputNum; i++) {
            Port port = inputPortManager.getPort(i);
            // Inputs sit on the left edge, spaced evenly by integer division. For height 60 and
            // two inputs, y = top + 1*60/3 = top+20 and top + 2*60/3 = top+40.
            PortFigure figure = new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + ((i + 1) * getHeight() / (inputNum + 1)), port);
            this.portFigureList.add(figure);
        }
        int outputNum = outputPortManager.size();
        for (int i = 0; i < outputNum; i++) {
            Port port = outputPortManager.getPort(i);
            // Outputs use the same spacing on the right edge (left + width). These positions are
            // only initial; layoutPorts recomputes them on each doLayout.
            PortFigure portFigure = new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + ((i + 1) * getHeight() / (outputNum + 1)), port);
            this.portFigureList.add(portFigure);
        }
    }

    /**
     * Nothing happens when the figure is already invalid, so repeated calls do no repeated work
     * and do not repeat the propagation to links.
     */
    @Override
    public final void invalidate() {
        if (!isValid()) {
            return;
        }

        super.invalidate();

        // Is it correct to do this from here?
        for (PortFigure port : getPortFigureList()) {
            // Each link attached to one of this block's ports is invalidated too, so link figures
            // are redrawn when the block changes. Ports with no link are skipped.
            BlockLink link = port.getRefPort().getLink();
            if (link != null) {
                link.getFigure().invalidate();
            }
        }
    }

    /**
     * The order matters. layoutPorts resets every port to angle 0 on the unrotated block, and
     * rotatePorts and reflectPorts then transform those fresh positions, so repeated layouts never
     * pile up rotations or mirrors.
     */
    @Override
    public final void doLayout() {
        super.doLayout();

        this.layoutBlock();
        this.layoutPorts();
        this.rotatePorts();
        this.reflectPorts();
    }

    /**
     * This method is spawned by the {@code doLayout} method to perform block layout. The default implementation
     * does nothing.
     */
    protected void layoutBlock() {
    }

    /**
     * This method is spawned by the {@code doLayout} method to perform port layout.
     */
    protected void layoutPorts() {
        // 入力ポートの間隔
        double inputPortInterval = (double) getHeight() / (this.getInputPortFigureList().size() + 1);
        // 出力ポートの間隔
        double outputPortInterval = (double) getHeight() / (this.getOutputPortFigureList().size() + 1);

        // Counters start at zero and are incremented before use, so the first port of each kind
        // sits one interval below the top.
        int inputIndex = 0;
        int outputIndex = 0;

        // A single pass over the mixed list places inputs and outputs, using a separate counter
        // for each type.
        for (PortFigure portFigure : this.getPortFigureList()) {
            Port port = portFigure.getRefPort();

            int portX = Figures.getLeftX(this);
            int portY = Figures.getTopY(this);

            switch (port.getPortType()) {
                case INPUT:
                    inputIndex++;
                    // The compound assignment truncates the double sum to int. For top 10, height
                    // 100 and two inputs, the interval is 33.33, so the ports land at y 43 and 76.
                    // With no ports the divisor is 1, so it is never zero.
                    portY += inputIndex * inputPortInterval;
                    break;
                case OUTPUT:
                    // Outputs are moved to the right edge before their vertical offset is applied.
                    portX += getWidth();
                    outputIndex++;
                    portY += outputIndex * outputPortInterval;
                    break;
                default :
                    assert false;
                    break;
            }

            portFigure.setCenterX(portX);
            portFigure.setCenterY(portY);
            // The angle is reset here so rotatePorts and reflectPorts start from a known 0 each
            // time.
            portFigure.setAngle(0);
        }
    }

    /**
     * 回転させる。
     */
    private final void rotatePorts() {
        // With no rotation the positions from layoutPorts are kept as they are.
        if (getAngle() == 0) {
            return;
        }

        // The center uses integer halves. For left 0 and width 51, the center x is 25.
        int blockCenterX = Figures.getLeftX(this) + getWidth() / 2;
        int blockCenterY = Figures.getTopY(this) + getHeight() / 2;

        double angleInRadian = getAngleInRadian();

        // decompose portFigure
        for (PortFigure portFigure : this.getPortFigureList()) {
            // Port relative position(circle)
            double rx = portFigure.getCenterX() - blockCenterX;
            // Each port is turned into polar form (radius r and angle atan2) around the block
            // center. The block's angle is added, and the port is put back at the same radius.
            double ry = portFigure.getCenterY() - blockCenterY;
            double r = Math.pow(rx * rx + ry * ry, 0.5);
            int portAngle = portFigure.getAngle();

            // atan2 handles every quadrant and a zero offset. A port exactly at the center stays
            // there because r is 0.
            double relAngleInBlockCircle = Math.atan2(ry, rx) + angleInRadian;
            rx = r * Math.cos(relAngleInBlockCircle);
            ry = r * Math.sin(relAngleInBlockCircle);
            // The port's own angle follows the block angle and is reduced modulo 360. Since
            // layoutPorts set it to 0, it ends up equal to getAngle() % 360.
            portAngle += getAngle();
            portAngle %= 360;

            // The cast truncates toward zero, so a rotated position can be off by up to one pixel.
            portFigure.setCenterX((int) (blockCenterX + rx));
            portFigure.setCenterY((int) (blockCenterY + ry));
            portFigure.setAngle(portAngle);
        }
    }

    /**
     * 反転させる。
     */
    protected final void reflectPorts() {
        // Runs only when at least one reflect flag is set, after any rotation, so mirroring uses
        // the rotated positions.
        if (!this.isHorizontalReflect() && !this.isVerticalReflect()) {
            return;
        }

        int blockCenterX = Figures.getLeftX(this) + getWidth() / 2;
        int blockCenterY = Figures.getTopY(this) + getHeight() / 2;

        // decompose portFigure
        for (PortFigure portFigure : this.getPortFigureList()) {
            // Port relative position(circle)
            int rx = portFigure.getCenterX() - blockCenterX;
            // Offsets stay in int because a mirror only changes the sign, so no rounding happens.
            int ry = portFigure.getCenterY() - blockCenterY;
            int portAngle = portFigure.getAngle();

            if (this.isHorizontalReflect()) {
                rx = -rx;
                // A horizontal mirror maps angle a to 180 - a. For example, 0 becomes 180, so a
                // port that pointed right now points left.
                portAngle = -(portAngle - 90) + 90;
            }
            if (this.isVerticalReflect()) {
                ry = -ry;
                // A vertical mirror maps a to -a. For example, 90 becomes -90, and the loop below
                // turns that into 270. With both flags, 0 becomes 180 and then -180, which
                // normalizes to 180.
                portAngle = -portAngle;
            }

            // The loop brings negative angles into range and the modulo trims values of 360 or
            // more, so stored angles stay within 0 to 359.
            while (portAngle < 0) {
                portAngle += 360;
            }
            portAngle = portAngle % 360;

            portFigure.setCenterX(blockCenterX + rx);
            portFigure.setCenterY(blockCenterY + ry);
            portFigure.setAngle(portAngle);
        }
    }

    /**
     * 出力ポートを一定間隔で配置する。
     */
    private void adjustOutputPortRegularInterval() {
        // The index starts at 1, so n ports are placed at height*k/(n+1) for k = 1..n, with the
        // same integer spacing as addPortFigure.
        int outputIndex = 1;
        List<PortFigure> outputPortFigureList = this.getOutputPortFigureList();
        for (PortFigure outputPortFigure : outputPortFigureList) {
            outputPortFigure.setCenterX(Figures.getLeftX(this) + getWidth());
            outputPortFigure.setCenterY(Figures.getTopY(this) + getHeight() * outputIndex / (outputPortFigureList.size() + 1));
            outputPortFigure.setAngle(0);
            outputIndex++;
        }
    }

    /**
     * 入力ポートを一定間隔で配置する。
     */
    private void adjustInputPortRegularInterval() {
        // Same spacing as for outputs, on the left edge, with each angle reset to 0.
        int inputIndex = 1;
        List<PortFigure> inputPortFigureList = this.getInputPortFigureList();
        for (PortFigure inputPortFigure : inputPortFigureList) {
            inputPortFigure.setCenterX(Figures.getLeftX(this));
            inputPortFigure.setCenterY(Figures.getTopY(this) + getHeight() * inputIndex / (inputPortFigureList.size() + 1));
            inputPortFigure.setAngle(0);
            inputIndex++;
        }
    }

    /**
     * 両端に余白を持って、ポートを均等に配置する。
     * 
     * @param margin この余白部の大きさ
     */
    protected final void adjustPortRegularIntervalWithMargine(int margin) {
        // A single port falls back to centered spacing, because the margin formula divides by size
        // - 1, which would be zero. An empty list never enters the loop, so nothing is divided.
        List<PortFigure> outputPortFigureList = this.getOutputPortFigureList();
        if (outputPortFigureList.size() == 1) {
            adjustOutputPortRegularInterval();
        } else {
            int outputIndex = 1;
            for (PortFigure outputPortFigure : outputPortFigureList) {
                outputPortFigure.setCenterX(Figures.getLeftX(this) + getWidth());
                // For two or more ports, the first sits at top + margin and the last at top +
                // height - margin. For height 100, margin 10 and three ports: 80*0/2+10 = 10,
                // 80*1/2+10 = 50, 80*2/2+10 = 90, each plus top.
                outputPortFigure.setCenterY((getHeight() - margin * 2) * (outputIndex - 1) / (outputPortFigureList.size() - 1) + margin + Figures.getTopY(this));
                outputPortFigure.setAngle(0);
                outputIndex++;
            }
        }

        // Inputs use the same rule as outputs, on the left edge.
        List<PortFigure> inputPortFigureList = this.getInputPortFigureList();
        if (inputPortFigureList.size() == 1) {
            adjustInputPortRegularInterval();
        } else {
            int inputIndex = 1;
            for (PortFigure inputPortFigure : inputPortFigureList) {
                inputPortFigure.setCenterX(Figures.getLeftX(this));
                inputPortFigure.setCenterY((getHeight() - margin * 2) * (inputIndex - 1) / (inputPortFigureList.size() - 1) + margin + Figures.getTopY(this));
                inputPortFigure.setAngle(0);
                inputIndex++;
            }
        }
    }

    /**
     * 入出力ポートの多い方の数に合わせて、ポート間隔を求める。
     * 
     * @param inputPortSize 入力ポートの数
     * @param outputPortSize 出力ポートの数
     * @return ポートの隙間の数値
     */
    protected final int getInterval(int inputPortSize, int outputPortSize) {
        // The side with more ports sets the spacing. For height 100, three inputs and one output,
        // the result is 100/4 = 25. With no ports the result is the full height.
        int portSize = Math.max(inputPortSize, outputPortSize);
        return getHeight() / (portSize + 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removePortFigure(PortFigure pf) {
        // Only the figure is removed from the list. The port on the block model is left unchanged.
        this.portFigureList.remove(pf);
    }

    /**
     * 図を描く。
     * 
     * @param gc 描画に使うグラフィックオブジェクト
     */
    @Override
    public void drawFigure(GraphicsAdapter gc) {
        // ブロック名称
        drawBlockLabel(gc);

        // タグネーム描画
        this.drawTagName(gc);

        // アイコンがある場合は、ブロックを描かずにアイコンを貼り付ける。
        if (this.icon != null) {
            // An icon replaces the block body completely. The label, tag and ports are still drawn
            // around it.
            this.drawImage(gc);
        } else {
            // Ports are drawn last so they appear on top of the body or icon.
            this.drawBlock(gc); // ブロック中身
        }

        // ポート図の描画
        drawPort(gc);
    }

    /**
     * リンクが接続されていないポート図を描画する。
     * 
     * @param gc Graphic Context
     */
    protected void drawPort(GraphicsAdapter gc) {
        // Connected ports are skipped, which leaves the link figure to draw the connection point.
        for (PortFigure pf : this.portFigureList) {
            Port port = pf.getRefPort();
            if (port.getLink() == null) {
                // The color is set on each draw, so a change to the port color parameter shows
                // after the next apply and repaint.
                pf.setColor(this.portfigureColor);
                pf.draw(gc);
            }
        }
    }

    /**
     * ブロックのラベルを表示する。
     * 
     * @param gc Graphic Context
     */
    protected void drawBlockLabel(GraphicsAdapter gc) {
        // A figure with no block, or a block with no name, draws no label.
        if (this.refBlock == null) {
            return;
        }
        if (this.refBlock.getName() == null) {
            return;
        }

        // The label color is set only for this text and reset to FORE afterwards, so later drawing
        // calls are not affected.
        gc.setForegroundInfo(this.labelColor);

        // The name goes through Text.parse before drawing, so it is drawn as parsed text rather
        // than a raw string.
        Text labelText = Text.parse(this.refBlock.getName());

        // The label sits one pixel below the bottom edge, in a box as wide as the block.
        gc.drawText(labelText, Figures.getLeftX(this), Figures.getTopY(this) + getHeight() + 1, getWidth(), 0);
        gc.setForegroundInfo(ColorUtil.FORE);
    }

    /**
     * ブロック本体を描画する。<br>
     * 一般的なブロックの描画をレンダリングするはメソッドである。
     * 
     * @param gc 描画に使用するGCのラッパー
     */
    protected abstract void drawBlock(GraphicsAdapter gc);

    /**
     * タグ名を描く。
     * 
     * @param gc Graphic Context
     */
    protected final void drawTagName(GraphicsAdapter gc) {
        // タグ名描画
        BlockModel ref = this.getRefBlock();
        // The tag is drawn only when there is a block, it has a TAG_NAME parameter with a non-null
        // expression, and the display preference is on.
        if (ref == null) {
            return;
        }

        Parameter<?> tag = ref.getParameter(ParameterKey.TAG_NAME.getKeyName());
        if (tag == null) {
            return;
        }
        if (tag.getExpression() == null) {
            return;
        }

        if (JamoxPreferences.getIsDisplayTagName()) {
            // The text is drawn just past the top-right corner (3 px left of the right edge, 6 px
            // above the top). Foreground is reset to FORE afterwards.
            gc.setBackgroundInfo(ColorUtil.BACK);
            gc.setForegroundInfo(ColorUtil.TAG);
            gc.drawText(tag.getExpression(), Figures.getLeftX(this) + getWidth() - 3, Figures.getTopY(this) - 6);
            gc.setForegroundInfo(ColorUtil.FORE);
        }
    }

    /**
     * 画像を表示する。
     * 
     * @param gc Graphic Context
     */
    protected final void drawImage(GraphicsAdapter gc) {
        // drawFigure already checks for an icon, but this guard also protects direct calls from
        // subclasses.
        if (this.icon == null) {
            return;
        }

        // 選択された場合は background と line を変更する
        if (Jamox.OLD_CANVAS_RENDERER_ENABLED) {
            // Only with the old canvas renderer is the selection background filled before the
            // image is drawn.
            if (this.isSelected()) {
                gc.setBackgroundInfo(ColorUtil.SELECTED);
                gc.fillRectangle(getBounds());
                gc.setBackgroundInfo(ColorUtil.BACK);
                gc.setForegroundInfo(ColorUtil.FORE);
                gc.setLineWidth(1);
            }
        }

        // The icon is scaled to the current width and height, and the size actually rendered
        // becomes the figure's minimum size.
        ImageSpec resizedSpec = icon.scaleTo(this.getWidth(), this.getHeight());
        ImageRenderingInfo renderingInfo = gc.drawImage(resizedSpec, Figures.getLeftX(this), Figures.getTopY(this));
        this.setMinWidth(renderingInfo.getWidth());
        this.setMinHeight(renderingInfo.getHeight());

        // 選択された場合は元に戻す
        if (Jamox.OLD_CANVAS_RENDERER_ENABLED) {
            // The selection border and resize handles are drawn after the image so they are not
            // covered by it. The line width and colors are then reset to their defaults.
            if (this.isSelected()) {
                gc.setForegroundInfo(this.borderColor);
                gc.setLineWidth(2);
                gc.drawRectangle(getBounds());

                drawResizePoint(gc);

                gc.setBackgroundInfo(ColorUtil.BACK);
                gc.setForegroundInfo(ColorUtil.FORE);
                gc.setLineWidth(1);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getDescription() {
        // The text has the form "type:name". A figure with no block gives an empty string.
        if (this.refBlock != null) {
            return this.refBlock.getBlockType() + ":" + this.refBlock.getName(); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final XMLFigure getXML() {
        // The position is stored as the center point, not the top-left corner. setXML reads it
        // back with setCenterX and setCenterY, so the two methods must stay in step.
        ObjectFactory objFactory = new ObjectFactory();
        XMLFigure xmlFigure = objFactory.createXMLFigure();

        xmlFigure.setHeight(getHeight());
        xmlFigure.setWidth(getWidth());
        xmlFigure.setX(getCenterX());
        xmlFigure.setY(getCenterY());
        xmlFigure.setAngle(getAngle());
        xmlFigure.setHorizontalReflect(this.isHorizontalReflect());
        xmlFigure.setVerticalReflect(this.isVerticalReflect());

        // All registered parameters, including colors and icon, are written into the params list
        // of the XML figure.
        ParameterElementXMLUtil.storeXMLParamsFromElement(this, xmlFigure.getParams());

        return xmlFigure;
    }

    @Override
    public final XMLBlockFigurePersistence getXMLPersistence() {
        // Each call returns a new persistence wrapper around this figure.
        return new XMLBlockFigurePersistence(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setXML(XMLFigure figXml) {
        // The center is restored before the size, matching how getXML stored it.
        this.setCenterX(figXml.getX());
        this.setCenterY(figXml.getY());
        if (figXml.getWidth() != null) {
            int xmlWidth = figXml.getWidth();
            // When the stored width is below the current minimum, the minimum is lowered first so
            // that the minimum never exceeds the saved width. A null width keeps the current
            // width.
            if (xmlWidth < this.getMinWidth()) {
                this.setMinWidth(xmlWidth);
            }
            this.setWidth(xmlWidth);
        }
        if (figXml.getHeight() != null) {
            int xmlHeight = figXml.getHeight();
            // The same lowering of the minimum is applied to the height.
            if (xmlHeight < this.getMinHeight()) {
                this.setMinHeight(xmlHeight);
            }
            this.setHeight(xmlHeight);
        }
        this.setAngle(figXml.getAngle());
        this.setHorizontalReflect(figXml.getHorizontalReflect());
        this.setVerticalReflect(figXml.getVerticalReflect());

        List<XMLParam> params = figXml.getParams();
        // apply must come after loading the parameters, or the color and icon fields would keep
        // their earlier values.
        ParameterElementXMLUtil.loadXMLParamsToElement(this, params);
        apply();
    }

    /**
     * XMLのBlockタグ内にある"type"の値から
     * XMLのFigureオブジェクトをもとにBlockFigureを生成して返す
     * 
     * @param blockType XMLのFigureのtypeに入っている値
     * @param figXml FigureのXML
     * @return BlockFigure
     */
    public static BlockFigure createFigureFromXML(String blockType, XMLFigure figXml) {
        // A block type that names a factory class is built by reflection. Any other type is looked
        // up in the block library, and both paths then restore the figure from the XML.
        if (FileUtil.isFactoryClass(blockType)) {
            BlockFactory factory = createBlockFactory(blockType);
            BlockFigure figure = factory.createBlockFigure();
            figure.setXML(figXml);
            return figure;
        } else {
            BlockCollection blockCollection = Jamox.getInstance().getBlockCollection();
            BlockEntry entry = blockCollection.getEntry(blockType);
            BlockFigure figure = entry.createBlockFigure();
            figure.setXML(figXml);
            return figure;
        }
    }

    /**
     * クラス名からBlockFactoryを生成する。
     * 
     * @param blockType ブロック名
     * @return 作成されたブロックファクトリ
     */
    private static BlockFactory createBlockFactory(String blockType) {
        Class<?> clazz;
        try {
            // A class that cannot be found becomes an IllegalArgumentException, so callers only
            // need to catch one exception type.
            clazz = ClassPathManager.createClass(blockType);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        // asSubclass throws ClassCastException when the class is not a BlockFactory.
        Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);
        try {
            // The factory must have a public no-argument constructor. Every reflective failure is
            // wrapped in IllegalArgumentException.
            BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            return factory;
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        } catch (SecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The cast assumes the parent is a SystemData or null, which setParent checks with an
     * assertion.
     */
    @Override
    public final SystemData getParentSystem() {
        return (SystemData) getParent();
    }

    /**
     * 親システムを設定する。
     * 
     * @param parent 親システム
     */
    @Override
    public final void setParent(Element parent) {
        // The assertion only runs when assertions are enabled. Without them, a parent of another
        // type is accepted here and fails later in getParentSystem.
        assert parent == null || parent instanceof SystemData;

        // The block model receives the same parent, so figure and model stay under the same
        // system.
        super.setParent(parent);

        if (this.refBlock != null) {
            this.refBlock.setParent(parent);
        }
    }
}

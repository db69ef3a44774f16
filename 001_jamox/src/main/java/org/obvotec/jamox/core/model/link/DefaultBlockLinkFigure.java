/*
 * Draws one connection between two block ports: a short stub at each port, an arrowhead at the
 * destination, the router's polyline through its bend points, the port labels and the node number.
 * The router owns the geometry: it supplies bend points, bounds, hit testing and link distance,
 * and in AUTO mode doLayout asks it to recompute the route, while MANUAL mode keeps the stored
 * bend points. Colour and link mode live as text parameter expressions, and apply() copies them
 * into linkColor and mode. Selection changes notify the registered listeners and invalidate this
 * figure and both end blocks.
 */
package org.obvotec.jamox.core.model.link;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.action.event.FigureSelectionListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.AbstractParameterElementFigure;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.math.BLBranchPoint;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.hints.ComboEditorHint;

/**
 * ブロック同士の接続線の描画方法の点から考えた，リンクフィギャ（矩形指向）．
 * 単体または分岐線の構成要素のフィギャ．
 */
public class DefaultBlockLinkFigure extends AbstractParameterElementFigure implements BlockLinkFigure {

	/** ブロック挿入モードキー */
	public static Object INSERT_BLOCK_MODE_KEY = new Object();

	/**
	 * Read by doLayout and getXML; setMode and apply keep it in step with the LINK_MODE parameter.
	 */
	private LinkMode mode = LinkMode.AUTO;

	private BlockLink refLink = null;

	/**
	 * Source of the bend points, bounds, hit testing and link distance for this figure.
	 */
	private IConnectionRouter router;

	/**
	 * Used for the stubs, arrow and polyline only while the link's status is neither error nor
	 * warning.
	 */
	protected ColorInfo linkColor = ColorUtil.FORE;
	
	private boolean selected;

	/** リスナー達 */
	private List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();
	
	/** band width */
	public static final int BAND_WIDTH = 8;

	/**
	 * ブロックフィギャ間を繋ぐ線を描くクラスの型を指定します．
	 * 現在はdefaultの1つのみ
	 */
	public enum ConnectionRouterType {
		/** デフォルト */
		DEFAULT, 
		};


		/**
		 * コンストラクタ．
		 * @param link
		 */
		public DefaultBlockLinkFigure(final BlockLink link) {
			// The selection listener is registered first, so it receives SELECT_FIGURE events.
			// refLink is assigned before setRouter because setRouter calls invalidate, which reads
			// the link's end blocks when the figure is valid.
			this.listeners.add(new FigureSelectionListener(this));
			this.refLink = link;
			this.setRouter(new DefaultConnectionRouter(this));
			// Defaults are written as expressions first; apply() then parses them into linkColor
			// and mode.
			setDefaultParameter();
			setParameterLayout();
			apply();
		}

		@Override
		protected void initialize() {
			super.initialize();
			// The link mode is offered in a combo editor whose choices are every LinkMode value.
			registerParameter(ParameterKey.COLOR_LINKFIGURE, ParameterPatterns.REAL_MATRIX, EditorType.COLOR);
			registerParameter(ParameterKey.LINK_MODE, ParameterPatterns.LINK_MODE, EditorType.COMBO);

			Parameter<?> linkMode = getParameter(ParameterKey.LINK_MODE.getKeyName());
			linkMode.getEditorContext().setHint(new ComboEditorHint((Object[]) LinkMode.values()));
		}

		@Override
		protected void setDefaultParameter() {
			// These are only expression strings; nothing reads them until apply().
			ParameterElements.setParameterExpression(this, ParameterKey.COLOR_LINKFIGURE, "[0, 0, 0]");
			ParameterElements.setParameterExpression(this, ParameterKey.LINK_MODE, "AUTO");
		}

		@Override
		public void apply() {
			this.linkColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_LINKFIGURE));
			// The name is upper-cased before Enum.valueOf, so "auto" becomes AUTO. A name that
			// matches no constant makes valueOf throw IllegalArgumentException.
			this.mode = LinkMode.valueOf(ParameterElements.getParameterExpression(this, ParameterKey.LINK_MODE).toUpperCase());
		}

		@Override
		public BlockLink getRefLink() {
			return this.refLink;
		}

		@Override
		public void setMode(final LinkMode mode) {
			this.mode = mode;
			// Writing the name back keeps the parameter in agreement with the field, so a later
			// apply() or XML export does not revert the mode.
			ParameterElements.setParameterExpression(this, ParameterKey.LINK_MODE, mode.name());
			invalidate();
		}

		@Override
		public LinkMode getMode() {
			return this.mode;
		}

		@Override
		public void setRouter(final IConnectionRouter router) {
			this.router = router;
			invalidate();
		}

		@Override
		public void setRouter(final ConnectionRouterType routerType) {
			switch(routerType) {
			case DEFAULT:
				setRouter(new DefaultConnectionRouter(this));
				return;
			default:
				// With DEFAULT as the only constant this branch is reached only if the enum gains
				// a value without a case here.
				throw new IllegalArgumentException("" + routerType); //$NON-NLS-1$
			}
		}

		@Override
		public ConnectionRouterType getRouterType() {
			// Any other router type yields null.
			if (this.router instanceof DefaultConnectionRouter) return ConnectionRouterType.DEFAULT;
			return null;
		}

		@Override
		public IConnectionRouter getRouter() {
			return this.router;
		}

		@Override
		public void setRefLink(final BlockLink link) {
			this.refLink = link;
		}

		@Override
		public final void doLayout() {
			// The mode is read once, so the switch acts on a single value even if the mode changes
			// during layout.
			super.doLayout();
			final LinkMode localMode = getMode();

			switch(localMode) {
			case AUTO:
				autoLayout();
				break;
			case MANUAL:
				manualLayout();
				break;
			default:
				throw new IllegalArgumentException("" + localMode); //$NON-NLS-1$
			}
		}

		@Override
		public void drawFigure(final GraphicsAdapter gc) {
			// for insert block mode
			final Object insertMode = gc.getRenderingOption(INSERT_BLOCK_MODE_KEY);
			final boolean isInsertMode;
			// A missing rendering option means normal drawing; otherwise the option must be a
			// Boolean or the cast throws.
			if(insertMode == null){
				isInsertMode = false;
			}
			else {
				isInsertMode = ((Boolean) insertMode).booleanValue();
			}
			// The caller's line width is saved here and restored at the end, since every draw step
			// below changes it.
			final int lineWidth = gc.getLineWidth();
			gc.setLineWidth(isInsertMode ?  3 : 1 );

			drawSrc(gc);
			drawDst(gc);

			// Links that end at a branch point get no arrowhead.
			if (!(getRefLink().getToBlock() instanceof BLBranchPoint)) {
				drawArrow(gc);
			}

			// The polyline is drawn after the stubs and arrow. drawArrow resets the colours to
			// FORE/BACK, so drawLink sets its own colour again.
			drawLink(gc, isInsertMode);
			drawLabel(gc);
			drawNodeId(gc);
			gc.setLineWidth( lineWidth );
		}

		@Override
		public Point getSrcPoint() {
			if (getFromPoint() == null) return null;
			final Point srcPoint = getFromPoint();
			int srcx = srcPoint.x;
			int srcy = srcPoint.y;
			// The stub end lies 10 px outward from the source port along the port's angle. For
			// example, from point (100, 50) becomes (110, 50) at angle 0 and (100, 60) at angle
			// 90. Any other angle leaves the point unchanged.
			int srcAngle = getRefLink().getFromPort().getFigure().getAngle();
			switch(srcAngle){
			case 0: srcx += 10; break;
			case 90: srcy += 10; break;
			case 180: srcx -= 10; break;
			case 270: srcy -= 10; break;
			}
			return new Point(srcx, srcy);
		}


		private void drawSrc(final GraphicsAdapter gc) {
			if (getFromPoint() == null || getSrcPoint() == null) return;

			// Error draws 3 px, warning 2 px, and otherwise linkColor at 3 px when selected or 1
			// px when not. Insert mode does not affect the stubs, because this overrides the width
			// set in drawFigure.
			if (getRefLink().getStateLevel() == Status.Level.ERROR ){
				gc.setForegroundInfo(ColorUtil.ERROR);
				gc.setLineWidth(3);
			}
			else if (getRefLink().getStateLevel() == Status.Level.WARNING ){
				gc.setForegroundInfo(ColorUtil.WARNING);
				gc.setLineWidth(2);
			}
			else {
				gc.setForegroundInfo(linkColor);
				if (isSelected()){
					gc.setLineWidth(3);
				} else {
					gc.setLineWidth(1);
				}
			}

			gc.drawLine(getFromPoint().x, getFromPoint().y, getSrcPoint().x, getSrcPoint().y);
		}

		@Override
		public Point getDstPoint() {
			if (getToPoint() == null) return null;
			final Point dstPoint = getToPoint();
			int dstx = dstPoint.x;
			int dsty = dstPoint.y;
			// This is the mirror of getSrcPoint. At angle 0 the stub end is 10 px to the left of
			// the port, so to point (200, 50) gives (190, 50).
			int dstAngle = getRefLink().getToPort().getFigure().getAngle();
			switch(dstAngle){
			case 0: dstx -= 10; break;
			case 90: dsty -= 10; break;
			case 180: dstx += 10; break;
			case 270: dsty += 10; break;
			}
			return new Point(dstx, dsty);
		}


		private void drawDst(final GraphicsAdapter gc) {
			if (getToPoint() == null || getDstPoint() == null) return;

			if (getRefLink().getStateLevel() == Status.Level.ERROR ){
				gc.setForegroundInfo(ColorUtil.ERROR);
				gc.setLineWidth(3);
			}
			else if (getRefLink().getStateLevel() == Status.Level.WARNING ){
				gc.setForegroundInfo(ColorUtil.WARNING);
				gc.setLineWidth(2);
			}
			else {
				gc.setForegroundInfo(linkColor);
				if (isSelected()){
					gc.setLineWidth(3);
				} else {
					gc.setLineWidth(1);
				}
			}

			gc.drawLine(getToPoint().x, getToPoint().y, getDstPoint().x, getDstPoint().y);
		}


		private void drawArrow(final GraphicsAdapter gc) {
			if (getToPoint() == null) return;
			final int dstx = getToPoint().x;
			final int dsty = getToPoint().y;
			final int dstAngle = getRefLink().getToPort().getFigure().getAngle();
			// The triangle's tip is the destination point, with its base 7 px back and 5 px to
			// each side. At angle 0 and tip (200, 50), the corners are (193, 45) and (193, 55).
			// Other angles leave the array null, and the assert catches that only when assertions
			// are enabled.
			int[] arrowPoints = null;
			switch(dstAngle){
			case 0:
				arrowPoints = new int[] { dstx, dsty, dstx - 7, dsty - 5, dstx - 7, dsty + 5 };
				break;
			case 90:
				arrowPoints = new int[] { dstx, dsty, dstx - 5, dsty - 7, dstx + 5, dsty - 7 };
				break;
			case 180:
				arrowPoints = new int[] { dstx, dsty, dstx + 7, dsty - 5, dstx + 7, dsty + 5 };
				break;
			case 270:
				arrowPoints = new int[] { dstx, dsty, dstx - 5, dsty + 7, dstx + 5, dsty + 7 };
				break;
			}
			assert arrowPoints != null : "unsupported angle : " + dstAngle; //$NON-NLS-1$

			if (getRefLink().getStateLevel() == Status.Level.ERROR ){
				gc.setBackgroundInfo(ColorUtil.ERROR);
				gc.setForegroundInfo(ColorUtil.ERROR);
				gc.setLineWidth(3);
			}
			else if (getRefLink().getStateLevel() == Status.Level.WARNING ){
				gc.setBackgroundInfo(ColorUtil.WARNING);
				gc.setForegroundInfo(ColorUtil.WARNING);
				gc.setLineWidth(2);
			}
			else{
				// In the normal case no width is set, so the outline keeps the width left by
				// drawDst.
				gc.setBackgroundInfo(linkColor);
				gc.setForegroundInfo(linkColor);
			}

			gc.drawPolygon(arrowPoints);
			gc.fillPolygon(arrowPoints);
			// The colours are restored to the defaults so the following steps start from
			// FORE/BACK.
			gc.setForegroundInfo(ColorUtil.FORE);
			gc.setBackgroundInfo(ColorUtil.BACK);
		}


		private void drawLink(final GraphicsAdapter gc, final boolean isInsertMode) {
			//色の設定
			final BlockLink link = getRefLink();
			if (link.getStateLevel() == Status.Level.ERROR ){
				gc.setForegroundInfo(ColorUtil.ERROR);
				gc.setLineWidth(3);
			}
			else if (link.getStateLevel() == Status.Level.WARNING ){
				gc.setForegroundInfo(ColorUtil.WARNING);
				gc.setLineWidth(2);
			}
			else{
				gc.setForegroundInfo(linkColor);
				if (isSelected() || isInsertMode){ 
					gc.setLineWidth(3);
				} else {
					gc.setLineWidth(1);
				}
			}	
			//折れ線の描画
			gc.drawPolyline(getRouter().getAllBendPointArray());
			// After the polyline through every router bend point, the router draws its bend points
			// using the colour and width chosen above.
			getRouter().drawBendPoints(gc);
		}


		/**
		 * 選択された時に描かれる，折線グラフ状のバンド(選択帯)を描きます．
		 * @param gc
		 */
		private void drawSelectBand(final GraphicsAdapter gc) {
			gc.setBackgroundInfo(new ColorInfo(220, 220, 220));
			final List<BendPoint> list = this.router.getAllBendPointList();
			for (int index = 0; index < list.size() - 1; index++) {
				//点の取得
				final int x1 = list.get(index).getX();
				final int y1 = list.get(index).getY();
				final int x2 = list.get(index + 1).getX();
				final int y2 = list.get(index + 1).getY();
				
				//移動距離 = 直線の長さ
				final int width = Math.abs(x1 - x2);		
				final int height = Math.abs(y1 - y2);
				
				//　直線関数 : y = height / width * x の関係を用いる．
				
				//x座標が同じ
				if (x1 == x2) {
					if (y1 < y2) {
						final Rectangle rect = new Rectangle(x1 - 4, y1  - 4, BAND_WIDTH, height + BAND_WIDTH);
						gc.fillRectangle(rect);
					}
					else {
						final Rectangle rect = new Rectangle(x2 - 4, y2 - 4, BAND_WIDTH, height + BAND_WIDTH);
						gc.fillRectangle(rect);
					}
				}
				else {
					if (x1 < x2) {
						// y座標が同じ
						if (y1 == y2) {
							final Rectangle rect = new Rectangle(x1 - 4, y1 - 4, width + BAND_WIDTH, BAND_WIDTH);
							gc.fillRectangle(rect);
						}
						else {
							if (y1 < y2) {
								for (int i = x1; i < x2; i++) {
									final Rectangle rect = new Rectangle(i - 4, y1 + (i - x1) * height / width - 4, BAND_WIDTH, BAND_WIDTH);
									gc.fillRectangle(rect);
								}
							}
							else {
								for (int i = x1; i < x2; i++) {
									final Rectangle rect = new Rectangle(i - 4, y1 - (i - x1) * height / width - 4, BAND_WIDTH, BAND_WIDTH);
									gc.fillRectangle(rect);
								}
							}
						}
					}
					else {
						// y座標が同じ
						if (y1 == y2) {
							final Rectangle rect = new Rectangle(x2 - 4, y2 - 4, width + BAND_WIDTH, BAND_WIDTH);
							gc.fillRectangle(rect);
						}
						else {
							if (y1 < y2) {
								for (int i = x2; i < x1; i++) {
									final Rectangle rect = new Rectangle(i - 4, y2 - (i - x2) * height / width - 4, BAND_WIDTH, BAND_WIDTH);
									gc.fillRectangle(rect);
								}
							}
							else {
								for (int i = x2; i < x1; i++) {
									final Rectangle rect = new Rectangle(i - 4, y2 + (i - x2) * height / width - 4, BAND_WIDTH, BAND_WIDTH);
									gc.fillRectangle(rect);
								}
							}
						}
					}
				}
			}
			gc.setBackgroundInfo(ColorUtil.BACK);
		}

		private void drawLabel(final GraphicsAdapter gc) {
			// Both labels are placed relative to port points, so nothing is drawn unless both ends
			// resolve.
			if (getFromPoint() == null || getToPoint() == null) return;
			if(this.refLink == null) return;

			gc.setBackgroundInfo(ColorUtil.BACK);
			gc.setForegroundInfo(ColorUtil.FORE);

			//出力側ラベル
			if (this.refLink.getSrcLabel() != null) {
				final int srcx = getFromPoint().x;
				final int srcy = getFromPoint().y;
				final String srcLabel = this.refLink.getSrcLabel();

				//ブロックが左右反転している場合の処理
				if (this.refLink.getFromBlock().getFigure().isHorizontalReflect()) {
					final Point labelSize = gc.textExtent(srcLabel);
					gc.drawText(srcLabel, srcx - labelSize.x - 2, srcy - 16);
				}
				else {
					gc.drawText(srcLabel, srcx + 2, srcy - 16);
				}
			}

			//入力側ラベル
			if (this.refLink.getDstLabel() != null) {
				final int dstx = getToPoint().x;
				final int dsty = getToPoint().y;
				final String dstLabel = this.refLink.getDstLabel();

				//ブロックが左右反転している場合の処理
				if (this.refLink.getToBlock().getFigure().isHorizontalReflect()) {
					gc.drawText(dstLabel, dstx + 9, dsty - 16);
				}
				else {
					final Point labelSize = gc.textExtent(dstLabel);
					gc.drawText(dstLabel, dstx - labelSize.x - 8, dsty - 16);
				}
			}
		}


		/**
		 * リンクに付きナンバーを描画するメソッドです．
		 * @param gc
		 */
		private void drawNodeId(final GraphicsAdapter gc) {

			// The node number is drawn only when the user preference is on and the id is non-zero.
			if (getToPoint() == null) return;
			// 値の取得
			final Point dstPoint = getToPoint();
			final int dstAngle = getRefLink().getToPort().getFigure().getAngle();

			//ノード番号の表示設定がON なら
			if (JamoxPreferences.getIsDisplayNodeNumber()) {
				final int node = this.refLink.getNodeId();

				// 描画色の設定
				gc.setBackgroundInfo(ColorUtil.BACK);
				gc.setForegroundInfo(ColorUtil.NODE);

				// 値の項にノードナンバー表示
				final String drawNumber = Integer.toString(node);
				final Point p = gc.textExtent(drawNumber);

				if (node != 0){
					// Angles 0 and 90 both put the text above and to the left of the point; 180
					// puts it below and to the right; 270 puts it below and to the left. Any other
					// angle throws.
					switch (dstAngle) {
					case 0:
						gc.drawText(drawNumber, dstPoint.x - p.x  - 5, dstPoint.y - p.y - 2);
						break;
					case 90:
						gc.drawText(drawNumber, dstPoint.x - p.x - 5, dstPoint.y - p.y - 2);
						break;
					case 180:
						gc.drawText(drawNumber, dstPoint.x + 5, dstPoint.y + 2);
						break;
					case 270:
						gc.drawText(drawNumber, dstPoint.x - p.x - 5, dstPoint.y + 2);
						break;
					default:
						throw new IllegalArgumentException("" + dstAngle); //$NON-NLS-1$
					}
				}
			}

			// This runs even when the preference is off, so the foreground is always left at FORE.
			gc.setForegroundInfo(ColorUtil.FORE);
		}

		private void autoLayout() {
			// The router recomputes its bend points from the current port positions.
			getRouter().update();
		}

		private void manualLayout() {
			//do nothing
		}

		@Override
		public boolean contains(final int x, final int y) {
			// Hit testing and bounds both come from the router's route, not from the port points.
			return getRouter().contains(x, y);
		}

		@Override
		public Rectangle getBounds() {
			return getRouter().getBounds();
		}

		@Override
		public Point getFromPoint() {
			// Returns null when the link, its port or the port's figure is absent; the draw
			// methods check for this and skip drawing.
			if (this.refLink == null) return null;
			final Port srcPort = this.refLink.getFromPort();
			if (srcPort == null || srcPort.getFigure() == null) return null;
			final Point srcPoint = srcPort.getFigure().getPoint();
			return srcPoint;
		}

		@Override
		public Point getToPoint() {
			if (this.refLink == null) return null;
			final Port dstPort = this.refLink.getToPort();
			if (dstPort == null || dstPort.getFigure() == null) return null;
			final Point dstPoint = dstPort.getFigure().getPoint();
			return dstPoint;
		}

		@Override
		public XMLFigure getXML() {
			final ObjectFactory objFactory = new ObjectFactory();
			final XMLFigure xmlFigure =  objFactory.createXMLFigure();
			// The distance is always written. AUTO stores the router type name (getRouterType must
			// therefore be non-null), while MANUAL stores the bend point matrix. Parameters are
			// appended in both cases.
			xmlFigure.setDistance(getRouter().getLinkDistance());
			if (this.mode == LinkMode.AUTO) {
				xmlFigure.setAuto(getRouterType().toString().toUpperCase());
			}
			else {
				xmlFigure.setManual(this.router.getBendPointMatrix());
			}
			ParameterElementXMLUtil.storeXMLParamsFromElement(this, xmlFigure.getParams());
			return xmlFigure;
		}

		@Override
		public void setXML(final XMLFigure xmlFigure) {
			// When both are present, auto wins. The mode is set directly rather than through
			// setMode, and if neither entry is present the mode is left unchanged.
			if(xmlFigure.getAuto() != null){
				this.mode = LinkMode.AUTO;
				setRouter(ConnectionRouterType.valueOf(xmlFigure.getAuto().toUpperCase()));
			}
			else if (xmlFigure.getManual() != null) {
				this.mode = LinkMode.MANUAL;
				this.router.setBendPointMatrix(xmlFigure.getManual());
			}
			if (xmlFigure.getDistance() != null) {
				// The distance is applied after the router has been replaced, so it reaches the
				// router that will be used.
				setLinkDistance(xmlFigure.getDistance());
			}
			final List<XMLParam> params = xmlFigure.getParams();
			ParameterElementXMLUtil.loadXMLParamsToElement(this, params);
			// apply() runs last, so the colour and the mode held in the loaded parameters are what
			// remain in the fields.
			apply();
		}

		@Override
		public void setLinkDistance(final int linkDistance) {
			getRouter().setLinkDistance(linkDistance);
			invalidate();
		}

		@Override
		public void addLinkDistance(final int step) {
			getRouter().addLinkDistance(step);
			invalidate();
		}

		@Override
		public void invalidate() {
			// A figure that is already invalid returns at once, so repeated calls do not
			// re-invalidate the end blocks. Past this check refLink must be non-null.
			if (!isValid()) return;
			super.invalidate();
			final BlockLink link = getRefLink();
			final BlockModel fromBlock = link.getFromBlock();
			final BlockModel toBlock = link.getToBlock();

			if (fromBlock != null) {
				fromBlock.getFigure().invalidate();
			}
			if (toBlock != null) {
				toBlock.getFigure().invalidate();
			}
		}

		@Override
		public String getDescription() {
			return Messages.getString("DefaultBlockLinkFigure.0"); //$NON-NLS-1$
		}

		@Override
		public void setParent(final Element parent) {
			super.setParent(parent);
			if (this.refLink != null){
				// The parent is passed on to the referenced link so the link and its figure share
				// one parent.
				this.refLink.setParent(parent);
			}
		}

		@Override
		public void notifyBlockDiagramListeners(final IEvent event) {
			for (final BlockDiagramEventListener listener : this.listeners) {			
				// Each listener receives only the events whose type appears in its own type set.
				if(listener.getType().contains(event.getType())) {
					listener.update(event);
				}
			}
		}

		@Override
		public void addBlockDiagramEventListener(final BlockDiagramEventListener listener) {
			this.listeners.add(listener);
		}

		@Override
		public BlockDiagramEventListener removeBlockDiagramEventListener(final BlockDiagramEventListener listener) {
			// Only the first equal entry is removed. The listener is returned if it was
			// registered, and null otherwise.
			final boolean removed = this.listeners.remove(listener);
			if (removed) return listener;
			return null;
		}

		@Override
		public final void setSelected(final boolean isSelected) {
			// Setting the current value again fires no event and causes no redraw.
			if (this.selected == isSelected) return;

			this.selected = isSelected;
			// Listeners are notified before the figure and its end blocks are invalidated.
			notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.SELECT_FIGURE, this));
			invalidate();
		}
		
		@Override
		public final boolean isSelected() {
			return this.selected;
		}
	}

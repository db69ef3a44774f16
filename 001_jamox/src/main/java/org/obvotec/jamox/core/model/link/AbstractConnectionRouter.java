/*
 * Keeps the editable bend points of one link figure and derives the full polyline from them: the
 * figure's source point, then the bend points, then its destination point. Hit testing, the insert
 * position for a new bend point and the bounds are all computed on that derived list. Each segment
 * is treated as a band BAND_WIDTH wide. The bend points can be saved as a bracketed string and
 * restored by parsing that string with MMEngine into a matrix. Subclasses supply update().
 */
package org.obvotec.jamox.core.model.link;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptException;

import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 接続ルータのクラス
 */
public abstract class AbstractConnectionRouter implements IConnectionRouter {

	// 制御点のリスト
	private List<BendPoint> bendPointList = new ArrayList<BendPoint>();

	/** このクラスを参照しているリンクフィギュア */
	protected BlockLinkFigure refLinkFigure;

	// Style定義
	private int linkDistance = 50;

	/** 選択幅 */
	public static final int BAND_WIDTH = 8;

	/**
	 * コンストラクタ
	 * 
	 * @param linkFigure
	 */
	public AbstractConnectionRouter(BlockLinkFigure linkFigure) {
		this.refLinkFigure = linkFigure;
	}

	@Override
	public BlockLinkFigure getRefLinkFigure() {
		return refLinkFigure;
	}

	@Override
	public void addBendPoint(BendPoint bendPoint) {
		bendPointList.add(bendPoint);
	}

	@Override
	public void insertBendPoint(BendPoint bendPoint) {
		// The index is a segment index in the full list, whose index 0 is the source point, so
		// segment i lies between bend points i-1 and i. Inserting at i in bendPointList therefore
		// puts the new point on the clicked segment. For example, with [src, b0, b1, dst], a hit
		// on segment 1 (b0 to b1) gives [b0, new, b1].
		int index = listIndexOfPoint(bendPoint.getX(), bendPoint.getY());
		// A point off every segment is appended, so it becomes the last bend point before the
		// destination.
		if (index == -1) {
			addBendPoint(bendPoint);
		} else {
			bendPointList.add(index, bendPoint);
		}
	}

	@Override
	public void removeBendPoint(BendPoint bendPoint) {
		bendPointList.remove(bendPoint);
	}

	@Override
	public void drawBendPoints(GraphicsAdapter gc) {
		// Handles are drawn only while the link is selected.
		if (!refLinkFigure.isSelected()) {
			return;
		}
		// 制御点を表示(開始、終了を含む)
		for (BendPoint bendPoint : getAllBendPointList()) {
			// 変更可能な制御点のみ色を付けて強調表示(modeがautoの場合は表示させない)
			if (refLinkFigure.getMode() != LinkMode.AUTO && bendPoint.getType() == BendPoint.Type.MODIFIABLE) {
				// A selected modifiable point is drawn in the error colour and an unselected one
				// in the tag colour, both at width 2.
				if (bendPoint.isSelected()) {
					gc.setForegroundInfo(ColorUtil.ERROR);
					gc.setLineWidth(2);
				} else {
					gc.setForegroundInfo(ColorUtil.TAG);
					gc.setLineWidth(2);
				}
			} else {
				gc.setForegroundInfo(ColorUtil.FORE);
				gc.setLineWidth(1);
			}
			gc.setBackgroundInfo(ColorUtil.BACK);
			bendPoint.drawBendPoint(gc);
			// Foreground is reset after each point so the next point and later drawing start from
			// the default colour.
			gc.setForegroundInfo(ColorUtil.FORE);
		}
	}

	@Override
	public int[] getAllBendPointArray() {
		// The array is flattened as x0, y0, x1, y1, ... and includes source and destination, so
		// one bend point gives 6 ints.
		int[] allBendPoint = new int[getAllBendPointList().size() * 2];
		int index = 0;
		for (BendPoint figure : getAllBendPointList()) {
			allBendPoint[index] = figure.getX();
			allBendPoint[index + 1] = figure.getY();
			index += 2;
		}
		return allBendPoint;
	}

	@Override
	public void setBendPointList(List<BendPoint> list) {
		// The given list is stored itself, so later add, remove and clear calls change the
		// caller's list.
		bendPointList = list;
	}

	@Override
	public List<BendPoint> getBendPointList() {
		return bendPointList;
	}

	@Override
	public List<BendPoint> getAllBendPointList() {
		//  制御点のリストを作り(始点・終点)、画面上の点にする
		List<BendPoint> allPointList = new ArrayList<BendPoint>();
		// Source and destination are rebuilt as new FIXED points on each call from the figure's
		// current endpoints, so they never live in bendPointList. The list always has
		// bendPointList size + 2 entries.
		BendPoint srcBendPoint = new BendPoint(refLinkFigure.getSrcPoint().x, refLinkFigure.getSrcPoint().y);
		srcBendPoint.setType(BendPoint.Type.FIXED);
		allPointList.add(srcBendPoint);

		// 書き換え可能な制御点を加える
		allPointList.addAll(bendPointList);

		BendPoint dstBendPoint = new BendPoint(refLinkFigure.getDstPoint().x, refLinkFigure.getDstPoint().y);
		dstBendPoint.setType(BendPoint.Type.FIXED);
		allPointList.add(dstBendPoint);

		return allPointList;
	}

	@Override
	public void clearBendPoint() {
		bendPointList.clear();
	}

	@Override
	public abstract void update();

	/**
	 * 選択した点に対して該当する点を返す
	 * 
	 * @param x
	 * @param y
	 * @return index
	 */
	private int listIndexOfPoint(int x, int y) {
		// For each consecutive pair of points, a rectangle is built around the segment: r = 4 to
		// each side and 4 past each end. The first segment whose rectangle holds (x, y) is
		// returned.
		List<BendPoint> list = getAllBendPointList();
		Path2D.Double path = new Path2D.Double();
		int r = AbstractConnectionRouter.BAND_WIDTH / 2;
		for (int i = 0; i < list.size() - 1; i++) {
			BendPoint p1 = list.get(i);
			BendPoint p2 = list.get(i + 1);
			double theta = java.lang.Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
			// The segment length plus BAND_WIDTH gives a rectangle reaching r beyond both p1 and
			// p2.
			double len = Math.pow(Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2), 0.5) + AbstractConnectionRouter.BAND_WIDTH;
			// The two corners behind p1 are stepped back r along the segment and r to either side.
			// For p1=(0,0), p2=(10,0): theta=0 and the corners are (-4,4), (-4,-4), (14,-4),
			// (14,4).
			double x1 = p1.getX() - (r) * java.lang.Math.cos(theta) - (r) * java.lang.Math.sin(theta);
			double y1 = p1.getY() - (r) * java.lang.Math.sin(theta) + (r) * java.lang.Math.cos(theta);
			double x2 = p1.getX() - (r) * java.lang.Math.cos(theta) + (r) * java.lang.Math.sin(theta);
			double y2 = p1.getY() - (r) * java.lang.Math.sin(theta) - (r) * java.lang.Math.cos(theta);
			path.moveTo(x1, y1);
			path.lineTo(x2, y2);
			path.lineTo(x2 + len * java.lang.Math.cos(theta), y2 + len * java.lang.Math.sin(theta));
			path.lineTo(x1 + len * java.lang.Math.cos(theta), y1 + len * java.lang.Math.sin(theta));
			path.closePath();
			// The first match wins, so where bands overlap around a shared bend point the earlier
			// segment is reported.
			if (path.contains(x, y)) {
				return i;
			}
			// The path is cleared so that each test uses only the current segment's rectangle.
			path.reset();
		}
		// The result is -1 when no segment band contains the point.
		return -1;
	}

	@Override
	public boolean contains(int x, int y) {
		return listIndexOfPoint(x, y) != -1;
	}

	/**
	 * 四角形枠を調べる
	 */
	class Metrics {
		/**
		 * トップ
		 */
		int top = Integer.MAX_VALUE;

		/**
		 * ボトム
		 */
		int bottom = Integer.MIN_VALUE;

		/**
		 * 左側
		 */
		int left = Integer.MAX_VALUE;

		/**
		 * 右側
		 */
		int right = Integer.MIN_VALUE;

		/**
		 * 四角枠にのせる
		 * 
		 * @param x
		 * @param y
		 */
		void putPoint(int x, int y) {
			// The fields start at the opposite extremes, so the first point sets all four edges.
			if (x < left) {
				left = x;
			}
			if (x > right) {
				right = x;
			}

			if (y < top) {
				top = y;
			}
			if (y > bottom) {
				bottom = y;
			}
		}

		/**
		 * @return boundsを返す
		 */
		Rectangle getBounds() {
			int x = left;
			int y = top;
			int width = right - left;
			int height = bottom - top;
			return new Rectangle(x, y, width, height);
		}
	}

	@Override
	public Rectangle getBounds() {
		List<BendPoint> list = getAllBendPointList();
		Metrics m = new Metrics();
		// Every point of the full list reaches putPoint (interior points twice). Because the list
		// always has at least two points, the metrics are always filled.
		for (int index = 0; index < list.size() - 1; index++) {
			int x1 = list.get(index).getX();
			int y1 = list.get(index).getY();
			int x2 = list.get(index + 1).getX();
			int y2 = list.get(index + 1).getY();
			m.putPoint(x1, y1);
			m.putPoint(x2, y2);
		}
		Rectangle rect = m.getBounds();
		// The box is grown by 4 on each side to match the hit band: points (0,0) and (10,20) give
		// (-4,-4,18,28).
		rect.x = rect.x - AbstractConnectionRouter.BAND_WIDTH / 2;
		rect.y = rect.y - AbstractConnectionRouter.BAND_WIDTH / 2;
		rect.width = rect.width + AbstractConnectionRouter.BAND_WIDTH;
		rect.height = rect.height + AbstractConnectionRouter.BAND_WIDTH;
		return rect;
	}

	@Override
	public void setLinkDistance(int linkDistance) {
		this.linkDistance = linkDistance;
	}

	@Override
	public int getLinkDistance() {
		return linkDistance;
	}

	/**
	 * The step is added when the from port faces 90 and the to port 270, and subtracted when they
	 * face 270 and 90. Any other pair leaves the distance unchanged before the clamp below.
	 */
	@Override
	public void addLinkDistance(int step) {
		// 出力ポートの向きが右で、入力ポートの向きが左なら
		if (refLinkFigure.getRefLink().getFromPort().getFigure().getAngle() == 90 && refLinkFigure.getRefLink().getToPort().getFigure().getAngle() == 270) {
			// 通常の状態 → stepを加える
			setLinkDistance(getLinkDistance() + step);
		} else if (refLinkFigure.getRefLink().getFromPort().getFigure().getAngle() == 270 && refLinkFigure.getRefLink().getToPort().getFigure().getAngle() == 90) {
			// 逆転した状態
			setLinkDistance(getLinkDistance() - step);
		}

		// The distance never stays below 10. For example, 15 in the reversed case with step 8
		// gives 7, which is raised to 10.
		if (getLinkDistance() <= 10) {
			setLinkDistance(10);
			return;
		}
	}

	@Override
	public void setBendPointMatrix(String bendPointMatrix) {
		// The list is replaced before parsing, so a parse failure leaves no bend points.
		bendPointList = new ArrayList<BendPoint>();

		DoubleMatrix bpmat = null;
		try {
			// On a ScriptException the error is shown and bpmat stays null.
			bpmat = (DoubleMatrix) MMEngine.parse(bendPointMatrix);
		} catch (ScriptException e) {
			MsgUtil.showException(e);
		}

		if (bpmat != null) {
			// Matrix indices start at 1. Row r yields the point (element(r,1), element(r,2)), with
			// the int cast truncating each double toward zero.
			for (int row = 1; row < bpmat.getRowSize() + 1; row++) {
				BendPoint BPFigure = new BendPoint((int) bpmat.getDoubleElement(row, 1), (int) bpmat.getDoubleElement(row, 2));
				bendPointList.add(BPFigure);
			}
		}
	}

	@Override
	public String getBendPointMatrix() {
		// Produces "[" then "[x, y]" per bend point, then "]": (10,20) and (30,40) give "[[10,
		// 20][30, 40]]" and no points give "[]". Source and destination are left out.
		String bpmat = "["; //$NON-NLS-1$

		for (BendPoint figure : bendPointList) {
			bpmat += "[" + figure.getX() + ", " + figure.getY() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		bpmat += "]"; //$NON-NLS-1$
		return bpmat;
	}

}

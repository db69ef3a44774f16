package org.obvotec.jamox.core.model.link;

import java.util.List;

import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * This interface contains the method for Link Figure. <br>
 */
public interface IConnectionRouter {

	/**
	 * This is the figure whose endpoints and link the router reads when it builds the route.
	 */
	public BlockLinkFigure getRefLinkFigure();

	/**
	 * add bend points list.
	 *
	 * @param bp
	 *            Bend point to add.
	 */
	public void addBendPoint(BendPoint bp);

	public void insertBendPoint(BendPoint bp);

	/**
	 * remove method for the bend point.
	 *
	 * @param bp
	 *            Bend point to remove.
	 */
	public void removeBendPoint(BendPoint bp);

	/**
	 * draw method the bend point.
	 *
	 * @param g
	 */
	public void drawBendPoints(GraphicsAdapter g);

	/**
	 * clear bend point Array.
	 */
	public void clearBendPoint();

	/**
	 * set the matrix bend point.
	 * @param matrix
	 */
	public void setBendPointMatrix(String matrix);

	/**
	 * set list that should contain bend points to draw.
	 * @param arrayList
	 */
	public void setBendPointList(List<BendPoint> arrayList);

	/**
	 * Get list that contains bend points to draw.
	 *
	 * @return List containing points to draw
	 */
	public List<BendPoint> getBendPointList();

	/**
	 * Get list that should contains all points to draw (include source point and destination point).
	 * @return List containing points to draw
	 */
	public List<BendPoint> getAllBendPointList();

	public int[] getAllBendPointArray();

	/**
	 * Get matrix of bend point.
	 *
	 * @return the Bend Point Matrix
	 */
	public String getBendPointMatrix();

	/*
	 * update method of bend point.
	 */
	public void update();

	public Rectangle getBounds();

	public boolean contains(int x, int y);

	/**
	 * set distance between block and bendpoints.
	 * @param d
	 */
	public void setLinkDistance(int d);

	/**
	 * DefaultConnectionRouter adds this offset to Y, or subtracts it, when a 90-degree port is
	 * linked to a 270-degree port. Changing it moves those bend points away from or toward the
	 * blocks.
	 */
	public int getLinkDistance();

	/**
	 * add distance.
	 * @param d
	 */
	public void addLinkDistance(int d);

}

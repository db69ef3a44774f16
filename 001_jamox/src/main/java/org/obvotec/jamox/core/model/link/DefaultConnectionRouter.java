/*
 * Computes bend points for one link from the angles of the ports at each end and from where the
 * two endpoints lie relative to each other. update reads the link figure held by the superclass,
 * builds a new list of points, and stores it with setBendPointList. Each point pairs a coordinate
 * taken from the source, the destination or their midpoint, so the segments between points run
 * only horizontally or vertically. Each angle pair uses one, two or, for the 90/270 pairs, two
 * points pushed out by the link distance.
 */
package org.obvotec.jamox.core.model.link;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * Connection router that places bend points automatically from the angles of the connected ports.
 */
public class DefaultConnectionRouter extends AbstractConnectionRouter{

	/**
	 * @param linkFigure
	 */
	DefaultConnectionRouter(BlockLinkFigure linkFigure) {
		// The figure is kept by the superclass as refLinkFigure, which update reads for the link,
		// its ports and its endpoints.
		super(linkFigure);
	}

	@Override
	public void update(){

		// Without a link there are no ports to read angles from, so update returns and the
		// previous bend points stay as they were.
		if(refLinkFigure == null || refLinkFigure.getRefLink() == null){
			return;
		}
		// Both endpoints are needed for every coordinate below; if either is missing the stored
		// bend points are left untouched.
		if(refLinkFigure.getSrcPoint() == null || refLinkFigure.getDstPoint() == null){
			return;
		}
		
		// Only 0, 90, 180 and 270 match a case below; any other angle on either end leaves the
		// list empty, so the link ends up with no bend points.
		int srcAngle = refLinkFigure.getRefLink().getFromPort().getFigure().getAngle();
		int dstAngle = refLinkFigure.getRefLink().getToPort().getFigure().getAngle();
		int srcX = refLinkFigure.getSrcPoint().x;
		int srcY = refLinkFigure.getSrcPoint().y;
		int dstX = refLinkFigure.getDstPoint().x;
		int dstY = refLinkFigure.getDstPoint().y;
		int centerX;
		int centerY;
		// Midpoint rounded toward the larger coordinate: srcX 10 and dstX 3 give 10 - 7/2 = 7, and
		// srcX 3 and dstX 10 give 10 - 3 = 7.
		if(srcX > dstX){
			centerX = srcX - (srcX - dstX)/2;
		}else{
			centerX = dstX - (dstX - srcX)/2;
		}
		if(srcY > dstY){
			centerY = srcY - (srcY - dstY)/2;
		}else{
			centerY = dstY - (dstY - srcY)/2;
		}
		
		// A new list is built on every call, so the result replaces the old bend points rather
		// than adding to them.
		List<BendPoint> tmpPoint = new ArrayList<BendPoint>();
		
		/* automatically add bend points, depending on the angles of the source and destination ports. */
		switch(srcAngle){
		case 0:
			switch(dstAngle){
			case 0:
				if(dstX > srcX){
					tmpPoint.add(new BendPoint(centerX, srcY));
					tmpPoint.add(new BendPoint(centerX, dstY));
				}else{
					tmpPoint.add(new BendPoint(srcX, centerY));
					tmpPoint.add(new BendPoint(dstX, centerY));
				}
				break;
			case 90:
				if(dstY > srcY){
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(dstX, srcY));
					}else{
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}
				}else{
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(centerX, srcY));
						tmpPoint.add(new BendPoint(centerX, dstY));
					}else{
						tmpPoint.add(new BendPoint(srcX, dstY));
					}
				}
				break;
			case 180:
				if(dstX > srcX){
					tmpPoint.add(new BendPoint(dstX, srcY));
				}else{
					tmpPoint.add(new BendPoint(srcX, dstY));
				}
				break;
			case 270:
				if(dstY > srcY){
					tmpPoint.add(new BendPoint(srcX, dstY));
				}else{
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(dstX, srcY));
					}else{
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}
				}
				break;
			}
			break;
		case 90:
			switch(dstAngle){
			case 0:
				if(dstY > srcY){
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(srcX, dstY));
					}else{
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}
				}else{
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(centerX, srcY));
						tmpPoint.add(new BendPoint(centerX, dstY));
					}else{
						tmpPoint.add(new BendPoint(dstX, srcY));
					}
				}
				break;
			case 90:
				if(dstY > srcY){
					tmpPoint.add(new BendPoint(srcX, centerY));
					tmpPoint.add(new BendPoint(dstX, centerY));
				}else{
					tmpPoint.add(new BendPoint(centerX, srcY));
					tmpPoint.add(new BendPoint(centerX, dstY));
				}				
				break;
			case 180:
				if(dstY > srcY){
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}else{
						tmpPoint.add(new BendPoint(srcX, dstY));
					}
				}else{
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(dstX, srcY));
					}else{
						tmpPoint.add(new BendPoint(centerX, srcY));
						tmpPoint.add(new BendPoint(centerX, dstY));
					}
				}
				break;
			case 270:
				if(dstY > srcY){
					// Both points sit the link distance past the larger of the two y values, so
					// the path runs beyond both endpoints: srcY 20, dstY 50 and distance 10 put
					// them at y 60.
					tmpPoint.add(new BendPoint(srcX, dstY + getLinkDistance()));
					tmpPoint.add(new BendPoint(dstX, dstY + getLinkDistance()));
				}else{
					tmpPoint.add(new BendPoint(srcX, srcY + getLinkDistance()));
					tmpPoint.add(new BendPoint(dstX, srcY + getLinkDistance()));
				}
				break;
			}
			break;
		case 180:
			switch(dstAngle){
			case 0:
				if(dstX > srcX){
					tmpPoint.add(new BendPoint(srcX, dstY));
				}else{
					tmpPoint.add(new BendPoint(dstX, srcY));
				}
				break;
			case 90:
				if(dstY > srcY){
					if(dstX < srcX){
						tmpPoint.add(new BendPoint(dstX, srcY));
					}else{
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}
				}else{
					if(dstX < srcX){
						tmpPoint.add(new BendPoint(centerX, srcY));
						tmpPoint.add(new BendPoint(centerX, dstY));
					}else{
						tmpPoint.add(new BendPoint(srcX, dstY));
					}
				}
				break;
			case 180:
				if(dstX > srcX){
					tmpPoint.add(new BendPoint(srcX, centerY));
					tmpPoint.add(new BendPoint(dstX, centerY));
				}else{
					tmpPoint.add(new BendPoint(centerX, srcY));
					tmpPoint.add(new BendPoint(centerX, dstY));
				}
				break;
			case 270:
				if(dstY > srcY){
					tmpPoint.add(new BendPoint(srcX, dstY));
				}else{
					if(dstX < srcX){
						tmpPoint.add(new BendPoint(dstX, srcY));
					}else{
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}
				}
				break;
			}
			break;
		case 270:
			switch(dstAngle){
			case 0:
				if(dstY > srcY){
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(centerX, srcY));
						tmpPoint.add(new BendPoint(centerX, dstY));
					}else{
						tmpPoint.add(new BendPoint(dstX, srcY));
					}
				}else{
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(srcX, dstY));
					}else{
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}
				}
				break;
			case 90:
				if(dstY > srcY){
					// Mirrors the 90/270 case: both points sit the link distance before the
					// smaller y, so srcY 20, dstY 50 and distance 10 put them at y 10.
					tmpPoint.add(new BendPoint(srcX, srcY - getLinkDistance()));
					tmpPoint.add(new BendPoint(dstX, srcY - getLinkDistance()));
				}else{
					tmpPoint.add(new BendPoint(srcX, dstY - getLinkDistance()));
					tmpPoint.add(new BendPoint(dstX, dstY - getLinkDistance()));
				}
				break;
			case 180:
				if(dstY > srcY){
					tmpPoint.add(new BendPoint(dstX, srcY));
				}else{
					if(dstX > srcX){
						tmpPoint.add(new BendPoint(srcX, centerY));
						tmpPoint.add(new BendPoint(dstX, centerY));
					}else{
						tmpPoint.add(new BendPoint(srcX, dstY));
					}
				}
				break;
			case 270:
				if(dstY > srcY){
					tmpPoint.add(new BendPoint(centerX, srcY));
					tmpPoint.add(new BendPoint(centerX, dstY));
				}else{
					tmpPoint.add(new BendPoint(srcX, centerY));
					tmpPoint.add(new BendPoint(dstX, centerY));
				}
				break;
			}
			break;
		}
		// Pairs with no case set here still reach this call with an empty list.
		setBendPointList(tmpPoint);
	}

}

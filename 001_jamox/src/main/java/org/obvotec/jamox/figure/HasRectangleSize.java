package org.obvotec.jamox.figure;

import org.obvotec.jamox.graphics.Rectangle;

/**
 * 長方形の大きさをもつことを表します。
 */
public interface HasRectangleSize {

	/**
	 * 長方形領域を返す。
	 * @return 長方形領域
	 */
	public Rectangle getBounds();
}

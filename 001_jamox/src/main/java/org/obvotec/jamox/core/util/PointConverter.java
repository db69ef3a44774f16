/*
 * Converts between SWT and JAMOX points by copying x and y into a new instance of the other type;
 * null maps to null in both directions.
 */
package org.obvotec.jamox.core.util;

import org.obvotec.jamox.graphics.Point;

/**
 * {@link Point}クラスを変換するためのユーティリティクラスです。
 */
public class PointConverter {

	/**
	 * SWTのPointクラスのインスタンスをJAMOXの{@link Point}クラスのインスタンスに変換します。
	 *
	 * @param swtPoint SWTのPointクラスのインスタンス
	 * @return JAMOXのPointクラスのインスタンス
	 */
	public static org.obvotec.jamox.graphics.Point swtPointToJamoxPoint(org.eclipse.swt.graphics.Point swtPoint) {
		if(swtPoint == null) {
			return null;
		}

		// Coordinates are copied unchanged: SWT (10, 20) becomes JAMOX (10, 20), with no scaling
		// or offset.
		return new org.obvotec.jamox.graphics.Point(swtPoint.x, swtPoint.y);
	}

	/**
	 * JAMOXの{@link Point}クラスのインスタンスをSWTのPointクラスのインスタンスに変換します。
	 *
	 * @param point JAMOXのPointクラスのインスタンス
	 * @return SWTのPointクラスのインスタンス
	 */
	public static org.eclipse.swt.graphics.Point jamoxPointToSwtPoint(org.obvotec.jamox.graphics.Point point) {
		if(point == null) {
			return null;
		}
		return new org.eclipse.swt.graphics.Point(point.x, point.y);

	}

}

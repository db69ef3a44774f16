/*
 * Checks that Rectangle treats x + width and y + height as outside the rectangle. contains and
 * intersects therefore exclude the right and bottom edges, and union returns a new bounding
 * rectangle without changing its receiver.
 */
package org.obvotec.jamox.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * {@link Rectangle}の判定が SWT と同じく右端・下端を含まないことを確かめます。
 */
public class RectangleTest {

	@Test
	public void rightAndBottomEdgesAreOutside() {
		Rectangle r = new Rectangle(10, 20, 30, 40);
		assertTrue(r.contains(10, 20));
		// For (10, 20, 30, 40) the last inside point is (39, 59); x 40 and y 60 lie just outside.
		assertTrue(r.contains(39, 59));
		assertFalse(r.contains(40, 30));
		assertFalse(r.contains(20, 60));
	}

	@Test
	public void touchingRectanglesDoNotIntersect() {
		Rectangle r = new Rectangle(0, 0, 10, 10);
		// The second rectangle starts at x 10, exactly where the first ends, so they only touch;
		// moving it to (9, 9) gives a one-pixel overlap.
		assertFalse(r.intersects(new Rectangle(10, 0, 5, 5)));
		assertTrue(r.intersects(new Rectangle(9, 9, 5, 5)));
	}

	@Test
	public void unionIsANewBoundingRectangle() {
		Rectangle a = new Rectangle(0, 0, 10, 10);
		// The union spans x 0 to 25 and y -5 to 10, giving width 25 and height 15.
		Rectangle u = a.union(new Rectangle(20, -5, 5, 5));
		assertNotSame(a, u);
		assertEquals(0, u.x);
		assertEquals(-5, u.y);
		assertEquals(25, u.width);
		assertEquals(15, u.height);
		assertEquals(10, a.width);
	}
}

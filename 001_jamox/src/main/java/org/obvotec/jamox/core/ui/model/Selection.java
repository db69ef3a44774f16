/*
 * Set of selected grid figures that keeps each figure's own selected flag in step with membership:
 * adding a figure sets the flag, and removing or clearing unsets it. Iteration and array order
 * follow the HashSet, so no order is guaranteed.
 */
package org.obvotec.jamox.core.ui.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.graphics.Rectangle;

public final class Selection implements Iterable<GridElementFigure> {

	private Set<GridElementFigure> figureSet = new HashSet<GridElementFigure>();

	public Selection() {
	}

	public boolean hasSelection() {
		return size() > 0;
	}

	public int size() {
		return this.figureSet.size();
	}

	public void addSelectedFigure(final GridElementFigure fig) {
		fig.setSelected(true);
		this.figureSet.add(fig);
	}

	public void removeSelectedFigure(final GridElementFigure fig) {
		fig.setSelected(false);
		this.figureSet.remove(fig);
	}

	public void clear() {
		// Flags are reset while the set is still filled, because the loop walks the set itself
		// before it is emptied.
		for (GridElementFigure fig : this) {
			fig.setSelected(false);
		}

		this.figureSet.clear();
	}

	public Rectangle getArea() {
		Rectangle rect = null;

		// The bounds of all members are merged by union. With no members, a zero rectangle is
		// returned instead of null.
		for (GridElementFigure fig : this.figureSet) {
			if (rect == null) {
				rect = fig.getBounds();
			} else {
				rect = rect.union(fig.getBounds());
			}
		}

		if (rect == null) {
			return new Rectangle(0, 0, 0, 0);
		}

		return rect;
	}

	public boolean contains(Figure fig) {
		return this.figureSet.contains(fig);
	}

	public Figure[] getSelectedFigures() {
		return this.figureSet.toArray(new Figure[this.figureSet.size()]);
	}

	public Figure getSelectedFigure() {
		int size = this.size();

		// Exactly one figure must be selected; zero figures or several figures throw
		// IllegalStateException.
		if (size > 1) {
			throw new IllegalStateException("Selection size > 1");
		} else if (size == 0) {
			throw new IllegalStateException("No figure selected");
		}

		return this.getSelectedFigures()[0];
	}

	@Override
	public Iterator<GridElementFigure> iterator() {
		return this.figureSet.iterator();
	}

}

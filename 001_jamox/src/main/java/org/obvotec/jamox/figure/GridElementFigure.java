package org.obvotec.jamox.figure;

/**
 * {@link Grid}に登録可能な図系を表すインターフェイスです。
 */
public interface GridElementFigure extends Figure, Resizable, Movable, Selectable {
	// no methods
}

/*
 * Declares an empty public class that has no members.
 */
package org.obvotec.jamox.swt.ui.function;

public class FunctionListCellPainter {
}

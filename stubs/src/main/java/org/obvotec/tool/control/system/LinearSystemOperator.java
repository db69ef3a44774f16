/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

/** Marker of the systems that are linear ({@link DoubleSystemOperator#getLinearSystem()} works). */
public interface LinearSystemOperator {
    // marker
}

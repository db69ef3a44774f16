/*
 * Told of each item its pool actually added or removed.
 */
package org.obvotec.jamox.core.util.filterlist;

public interface ItemPoolListener<V> {
    void itemAdded(V item);

    void itemRemoved(V item);
}

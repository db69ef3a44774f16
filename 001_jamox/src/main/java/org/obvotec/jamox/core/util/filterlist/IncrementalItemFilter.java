/*
 * A filter that can also test a single item against a key.
 */
package org.obvotec.jamox.core.util.filterlist;

public interface IncrementalItemFilter<K, V> extends ItemFilter<K, V> {
    boolean accept(V item, K key);
}

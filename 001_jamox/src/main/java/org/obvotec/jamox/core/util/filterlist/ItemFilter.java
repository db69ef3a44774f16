/*
 * Returns a pool holding the items of a pool that pass a key.
 */
package org.obvotec.jamox.core.util.filterlist;

public interface ItemFilter<K, V> {
    ItemPool<V> filter(ItemPool<V> pool, K key);
}

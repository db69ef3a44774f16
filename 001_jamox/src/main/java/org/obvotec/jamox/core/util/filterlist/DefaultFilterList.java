/*
 * Filter list over a fresh HashedItemPool, using the given filter for every later filter call.
 */
package org.obvotec.jamox.core.util.filterlist;

/**
 * デフォルトのフィルタリスト実装.
 * @param <K>
 * @param <V>
 */
public class DefaultFilterList<K, V> extends AbstractFilterList<K, V> {

    public DefaultFilterList(ItemFilter<K, V> filter) {
        this(filter, new HashedItemPool<V>());
    }
    
    protected DefaultFilterList(ItemFilter<K, V> filter, ItemPool<V> pool) {
        super(filter, pool);
    }
}

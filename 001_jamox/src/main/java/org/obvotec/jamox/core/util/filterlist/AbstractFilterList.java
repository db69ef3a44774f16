/*
 * Backs a filter list with an ItemPool, and adding, removing, membership, size and iteration all
 * go straight to that pool. filter(key) asks the ItemFilter for a pool of the matching items,
 * wraps it in a FilteredList that reuses the same filter, and registers that view as a listener on
 * this pool. Later adds and removes here then reach the view, and a view can be filtered again,
 * forming a chain of views.
 */
package org.obvotec.jamox.core.util.filterlist;

import java.util.Iterator;

class AbstractFilterList<K, V> implements FilterList<K, V> {

    protected ItemPool<V> pool;
    protected ItemFilter<K, V> filter;

    protected AbstractFilterList(ItemFilter<K, V> filter, ItemPool<V> pool) {
        this.pool = pool;
        this.filter = filter;
    }

    /**
     * 要素を追加する.
     * @param item 追加する要素
     */
    @Override
    public boolean add(V item) {
        return pool.add(item);
    }

    @Override
    public FilterList<K, V> filter(K key) {
        ItemPool<V> filtered = filter.filter(pool, key);
        FilteredList<K, V> result = new FilteredList<K, V>(filter, filtered, key);
        // Without this registration the view would be a snapshot that never sees later changes to
        // this list.
        pool.addItemPoolListener(result);
        return result;
    }

    @Override
    public Iterator<V> iterator() {
        return pool.iterator();
    }

    @Override
    public int size() {
        return pool.size();
    }

    @Override
    public boolean remove(V item) {
        return pool.remove(item);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (pool == null ? 0 : pool.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AbstractFilterList other = (AbstractFilterList)obj;
        if (pool == null) {
            if (other.pool != null)
                return false;
        } else if (!pool.equals(other.pool))
            return false;
        return true;
    }

    @Override
    public boolean contains(V item) {
        return pool.contains(item);
    }
}

/*
 * Keeps the pool in step with a watched source: an added item joins the pool only when the filter
 * accepts it for the stored key.
 */
package org.obvotec.jamox.core.util.filterlist;

class FilteredList<K, V> extends AbstractFilterList<K, V> implements ItemPoolListener<V> {

    private K key;

    FilteredList(ItemFilter<K, V> filter, ItemPool<V> pool, K key) {
        super(filter, pool);
        this.key = key;
    }

    @Override
    public void itemAdded(V added) {
        if (filter instanceof IncrementalItemFilter) {
            if (((IncrementalItemFilter<K, V>)filter).accept(added, key)) {
                pool.add(added);
            }
        } else {
            // A non-incremental filter only judges whole pools, so the item is wrapped in a
            // one-item pool and kept if the result contains it.
            ItemPool<V> single = new HashedItemPool<V>();
            single.add(added);
            if (filter.filter(single, key).contains(added)) {
                pool.add(added);
            }
        }
    }

    @Override
    public void itemRemoved(V removed) {
        // Removal skips the filter.
        pool.remove(removed);
    }

}

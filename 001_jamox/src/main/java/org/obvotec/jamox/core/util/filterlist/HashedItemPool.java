/*
 * Keeps pool items in an insertion-ordered hash set, so equal items are held only once and
 * iteration follows the order in which items were first added.
 */
package org.obvotec.jamox.core.util.filterlist;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 項目をハッシュ集合で保持するプールです。同じ項目は一つだけ保持します。
 * 
 * @param <T> 項目の型
 */
public class HashedItemPool<T> extends ItemPool<T> {

    /**
     * Adding an item that is already held leaves its place in the iteration order unchanged.
     */
    private final Set<T> items = new LinkedHashSet<T>();

    @Override
    int size() {
        return this.items.size();
    }

    @Override
    protected boolean handleAdd(T item) {
        // Returns false when an equal item is already held, so a duplicate add reports no change.
        return this.items.add(item);
    }

    @Override
    protected boolean handleRemove(T item) {
        return this.items.remove(item);
    }

    @Override
    public boolean contains(T item) {
        return this.items.contains(item);
    }

    @Override
    public Iterator<T> iterator() {
        return this.items.iterator();
    }
}

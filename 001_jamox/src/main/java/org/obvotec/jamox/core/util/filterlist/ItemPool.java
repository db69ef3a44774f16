/*
 * Base class for an item store that notifies registered listeners after each add or remove that
 * changed it. Subclasses supply the storage through handleAdd, handleRemove, contains, size and
 * iteration.
 */
package org.obvotec.jamox.core.util.filterlist;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemPool<T> implements Iterable<T> {

    private List<ItemPoolListener<T>> listeners;

    abstract int size();

    public ItemPool() {
        this.listeners = new ArrayList<ItemPoolListener<T>>();
    }

    public boolean add(T item) {
        final boolean added = handleAdd(item);
        // Listeners hear only real changes: when handleAdd returns false, the call returns false
        // and no event fires.
        if (added) {
            fireItemAdded(item);
        }
        return added;
    }

    protected abstract boolean handleAdd(T item);

    public boolean remove(T item) {
        final boolean removed = handleRemove(item);
        if (removed) {
            fireItemRemoved(item);
        }
        return removed;
    }

    protected abstract boolean handleRemove(T item);

    public abstract boolean contains(T item);

    protected void fireItemAdded(T item) {
        // Listeners run synchronously on the caller's thread, in registration order, and a
        // listener added twice is called twice.
        for (ItemPoolListener<T> l : this.listeners) {
            l.itemAdded(item);
        }
    }

    protected void fireItemRemoved(T item) {
        for (ItemPoolListener<T> l : this.listeners) {
            l.itemRemoved(item);
        }
    }

    public void addItemPoolListener(ItemPoolListener<T> l) {
        this.listeners.add(l);
    }

    public void removeItemPoolListener(ItemPoolListener<T> l) {
        this.listeners.remove(l);
    }
}

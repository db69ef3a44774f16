/*
 * Keeps the strings that begin with the key, either by scanning a whole pool or by testing one new
 * item: key ab keeps abc but not xab.
 */
package org.obvotec.jamox.core.util.filterlist;

public class StartWithItemFilter implements IncrementalItemFilter<String, String> {

    @Override
    public ItemPool<String> filter(ItemPool<String> pool, String key) {
        ItemPool<String> result = new HashedItemPool<String>();
        for (String item : pool) {
            if (item.startsWith(key)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public boolean accept(String item, String key) {
        return item.startsWith(key);
    }

}

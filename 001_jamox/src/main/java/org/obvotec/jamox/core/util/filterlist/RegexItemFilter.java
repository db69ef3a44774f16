/*
 * Keeps the strings that the key, read as a regular expression, matches in full: key a.c keeps abc
 * but not abcd.
 */
package org.obvotec.jamox.core.util.filterlist;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexItemFilter implements IncrementalItemFilter<String, String> {

    @Override
    public ItemPool<String> filter(ItemPool<String> pool, String key) {
        ItemPool<String> result = new HashedItemPool<String>();
        Pattern p = Pattern.compile(key);
        for (String item : pool) {
            Matcher m = p.matcher(item);
            if (m.matches()) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public boolean accept(String item, String key) {
        // String.matches compiles the key anew on each call, unlike filter, which compiles it once
        // per pool.
        return item.matches(key);
    }
    
}

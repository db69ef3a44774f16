package org.obvotec.jamox.core.util.filterlist;

/**
 * filtering.
 * 
 * @param <K> 鍵の型
 * @param <V> 値の型
 */
public interface FilterList<K, V> extends Iterable<V> {

    /**
     * 要素を追加する.
     * @param item 追加する要素
     * @return true if this list changed as a result of the call
     */
    public boolean add(V item);

    /**
     * 指定したキーを用いてフィルタリングする.
     * @param key 指定したキー
     * @return フィルタリングしたリスト
     */
    public FilterList<K, V> filter(K key);

    /**
     * 要素数.
     * @return 要素数
     */
    public int size();

    /**
     * 指定された要素を削除する.
     * @param item 要素
     * @return true if this set contained the specified element
     */
    public boolean remove(V item);

    /**
     * 指定された要素を含んでいる場合は true
     * @param string
     * @return true if this list contains the specified element
     */
    public boolean contains(V string);

}

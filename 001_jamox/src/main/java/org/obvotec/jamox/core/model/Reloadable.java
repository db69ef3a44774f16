package org.obvotec.jamox.core.model;

/**
 * このインターフェイスは、そのオブジェクトが再読み込みに対応していることを表すインターフェイスです。
 */
public interface Reloadable {

    /**
     * このインスタンスを再読み込みします。
     */
    public void reload();
}

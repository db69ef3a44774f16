/*
 * Unchecked exception that assertSystemCompiled in UserDefinedMatxBlockHelper throws when a
 * block's user-defined system has no compiled system class yet.
 */
package org.obvotec.jamox.core.model.block;

/**
 * 未だコンパイルされていないブロックを実行しようとした時に投げられる例外です．<br>
 */
public class UncompiledBlockException extends IllegalStateException {

    /**  */
    private static final long serialVersionUID = -7555764899783912902L;

    /**
     * インスタンス化します．
     */
    public UncompiledBlockException() {
        super();
    }

    /**
     * インスタンス化します．
     * 
     * @param s エラーメッセージ
     */
    public UncompiledBlockException(String s) {
        super(s);
    }

}

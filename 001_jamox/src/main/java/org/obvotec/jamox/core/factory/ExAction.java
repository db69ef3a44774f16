package org.obvotec.jamox.core.factory;

import org.eclipse.jface.action.Action;

/**
 * 特定のブロッククラスのポップアップメニューに追加されるアクションです．
 * 
 */
public class ExAction {

    /**
     * Both values are kept as given, so getAction returns the same Action instance on every call.
     */
    private final Class<?> targetClazz;
    private final Action action;

    /**
     * コンストラクタです．
     * 
     * @param targetClazz 対象とするブロックのクラス
     * @param action 追加するアクション
     */
    public ExAction(Class<?> targetClazz, Action action) {
        // No null check is made; a null target class or action is stored as is.
        this.targetClazz = targetClazz;
        this.action = action;
    }

    /**
     * 対象とするブロックのクラスを返します．
     * 
     * @return 対象とするブロックのクラス
     */
    public Class<?> getTargetClazz() {
        return this.targetClazz;
    }

    /**
     * 追加するアクションを返します．
     * 
     * @return アクション
     */
    public Action getAction() {
        return this.action;
    }
}

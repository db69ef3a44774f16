/*
 * Chooses the action to run when a diagram element is double-clicked. Three static overloads
 * handle blocks, links and labels, and the compiler picks among them by the argument's declared
 * type. Only blocks branch further, by switch or subsystem type; links and labels always get their
 * parameter-setting action.
 */
package org.obvotec.jamox.core.factory;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.DefaultSetBlockParameterAction;
import org.obvotec.jamox.action.DefaultSetLabelParameterAction;
import org.obvotec.jamox.action.DefaultSetLinkParameterAction;
import org.obvotec.jamox.action.edit.ChangeSwitchAction;
import org.obvotec.jamox.action.edit.CreateSubsystemAction;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.routing.ISwitch;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.label.Label;

/**
 * 要素がダブルクリックされたときに実行するアクションを生成するファクトリクラスです．
 * 
 */
public class DoubleClickActionFactory {

    /**
     * Only static methods are offered, so no instances are needed.
     */
    private DoubleClickActionFactory() {
        // 生成不可
    }

    /**
     * ブロックのダブルクリックで実行するアクションを返します．
     * <p>
     * スイッチは切り替え、展開可能なサブシステムは展開、その他のブロックはパラメータの設定を行います．
     * </p>
     * 
     * @param block ブロック
     * @return アクション
     */
    public static AbstractAction createDoubleClickAction(BlockModel block) {
        // The switch test comes first, so a block that is both a switch and a subsystem is toggled
        // rather than expanded.
        if (block instanceof ISwitch) {
            return new ChangeSwitchAction();
        }
        // A subsystem that is not expandable falls through to the parameter-setting action.
        if (block instanceof ISubSystemBlock && ((ISubSystemBlock)block).isExpandableSubSystem()) {
            return new CreateSubsystemAction();
        }
        return new DefaultSetBlockParameterAction(block);
    }

    /**
     * リンクのダブルクリックで実行するアクションを返します．
     * 
     * @param link リンク
     * @return アクション
     */
    public static AbstractAction createDoubleClickAction(BlockLink link) {
        return new DefaultSetLinkParameterAction(link);
    }

    /**
     * ラベルのダブルクリックで実行するアクションを返します．
     * 
     * @param label ラベル
     * @return アクション
     */
    public static AbstractAction createDoubleClickAction(Label label) {
        return new DefaultSetLabelParameterAction(label);
    }
}

/*
 * Builds control systems on demand from the adjacency string matrix of the active block diagram.
 * It fetches the diagram afresh on every call, so results follow the current diagram. It registers
 * as an event listener but subscribes to no event types and does nothing on update.
 */
package org.obvotec.jamox.swt.ui;

import java.util.EnumSet;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * アクティブなブロック線図から制御システムを生成するクラスです。
 * <p>シミュレーションや解析が常に現在のブロック線図を見るように、呼ばれるたびに生成します。
 */
public class DataRegistry implements BlockDiagramEventListener {

  /**
   * アクティブなブロック線図のシステムから制御システムを生成します。
   * @param requiringLinearSystem 線形システムを必要とするならばtrue
   * @return 制御システム
   * @throws IllegalStateException アクティブなブロック線図がない場合
   */
  public DoubleSystemBuilder getControlSystem(boolean requiringLinearSystem) {
    final SystemData system = Jamox.getInstance().getUI().getActiveSystemData();
    // Without an active diagram the call fails with a localized IllegalStateException rather than
    // returning null.
    if (system == null) {
      throw new IllegalStateException(Messages.getString("DataRegistry.0")); //$NON-NLS-1$
    }
    final SystemBuilderOption option = new SystemBuilderOption();
    option.setRequiringLinearSystem(requiringLinearSystem);
    return new DoubleSystemBuilder(system.getAdjacencyStringMatrix(), option);
  }

  /**
   * アクティブなブロック線図のシステムの線形システムを返します。
   * @param b {@link DoubleSystemBuilder#getLinearSystem(boolean)}に渡す値
   * @return 線形システム
   */
  public DoubleLinearSystem getLinearSystem(boolean b) {
    // Always asks for a builder that requires a linear system, whatever b is; b is only passed on
    // to getLinearSystem.
    return getControlSystem(true).getLinearSystem(b);
  }

  /**
   * キャッシュを持たないため、何もしません。
   * @param e イベント
   */
  @Override
  public void update(IEvent e) {
    // empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public EnumSet<EventType> getType() {
    // With an empty set, a broadcaster that matches on type never calls update on this listener.
    return EnumSet.noneOf(EventType.class);
  }
}

/*
 * Adds a label figure to the active system as one undoable step, shows it, sends an ADD event to
 * diagram listeners and flags the data for repaint. Callers use exec; execute does nothing.
 */
package org.obvotec.jamox.action.operation;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ラベルを追加する操作のクラスです．
 * 
 */
public class AddLabelOperation extends AbstractAction {
	/**
	 * ラベルを追加します．
	 * 
	 * @param labelFigure 追加するラベルの図形
	 */
	public void exec(LabelFigure labelFigure) {
		try {
			JamoxData data = getActiveBlockData();
			SystemData system = getActiveBlockSystem();
			// The snapshot is taken before the label is added, so undo removes the label.
			data.addUndoMemento(true);
			JamoxLogger.info(Messages.getString("AddLabelAction.0")); //$NON-NLS-1$
			system.addFigure(labelFigure);
			// The log message includes the name of the label's type.
			JamoxLogger.info(Messages.getString("AddLabelAction.1") + labelFigure.getRefLabel().getLabelType().getTypeName() + Messages.getString("AddLabelAction.2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			labelFigure.show(); // 再描画
			system.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));
			data.setNeedRepaint(true);
		}
		catch (RuntimeException e) {
			// Runtime failures are shown to the user; the snapshot above is kept.
			MsgUtil.showException(e);
		}
	}
	
	@Override
	protected void execute() {
		// 何もしない
	}
}

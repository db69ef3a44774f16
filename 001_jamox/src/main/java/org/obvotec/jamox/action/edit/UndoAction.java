/*
 * Restores the active model's latest undo memento, first saving the current state as a redo
 * memento so the undo can itself be reversed.
 */
package org.obvotec.jamox.action.edit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.Memento;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * Undo（元に戻す）を実行します。
 */
public class UndoAction extends AbstractAction {

	private static Log log = LogFactory.getLog(UndoAction.class);

	public UndoAction(String title, String imageFile) {
		super(title, imageFile);
	}

	/**
	 * @see org.obvotec.jamox.action.AbstractAction#execute()
	 */
	@Override
	protected void execute() {
		final JamoxData blockData = getActiveBlockData();
		final Memento memento = blockData.getUndoMemento();
		// With no undo memento nothing is restored, but the repaint flag is still set below.
		if (memento != null) {
			blockData.addRedoMemento();
			try {
				blockData.restoreMemento(memento);
			} catch (ParameterFormatException e) {
				// A failed restore is shown to the user; the redo memento has already been added.
				MsgUtil.showException(e);
			}
			log.debug("Undo executed"); //$NON-NLS-1$
		}

		blockData.setNeedRepaint(true);
	}
}

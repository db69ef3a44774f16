/*
 * Reacts to a row selection in the trouble table by finding the diagram element whose id matches
 * the chosen Status, marking its figure selected and redrawing the active block diagram. Nothing
 * happens when no system is active, when the selection is not structured, or when it holds no
 * Status.
 */
package org.obvotec.jamox.swt.ui.trouble;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.AbstractBlockModel;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.model.Element;

/**
 * Troubleテーブルの選択変更リスナー。
 */
public class TroubleTableSelectionCahngeListener implements ISelectionChangedListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		SystemData system = Jamox.getInstance().getUI().getActiveSystemData();
		if (system == null) {
			return;
		}

		if (!(event.getSelection() instanceof StructuredSelection)) {
			return;
		}
		StructuredSelection selection = (StructuredSelection) event.getSelection();
		Status selectionStatus = null;
		// When several rows are selected, the last Status in the list is used. Entries that are
		// not Status objects are skipped.
		for (Object obj : selection.toList()) {
			if (obj instanceof Status) {
				selectionStatus = (Status) obj;
			}
		}

		if (selectionStatus == null) {
			return;
		}

		// Looks up the element by the Status id. If nothing is found, the miss is only logged.
		Element element = system.searchElement(selectionStatus.getId());
		if (element == null) {
			JamoxLogger.info(Messages.getString("TroubleTableSelectionCahngeListener.0")); //$NON-NLS-1$
			return;
		}
		// A Port's own figure is not used here, so its parent block's figure is selected instead.
		if (element instanceof AbstractBlockModel) {
			((BlockModel) element).getFigure().setSelected(true);
		} else if (element instanceof Label) {
			((Label) element).getFigure().setSelected(true);
		} else if (element instanceof BlockLink) {
			((BlockLink) element).getFigure().setSelected(true);
		} else if (element instanceof Port) {
			((Port) element).getParentBlock().getFigure().setSelected(true);
		}
		Jamox.getInstance().getUI().getActiveBlockDiagramCanvas().updateDiagram();
	}
}

/*
 * Deletes the selected blocks from the active diagram. For each block it first removes the links
 * on its ports, then removes its figure and clears its observer wiring. execute records an undo
 * memento and shows a message when nothing is selected. Otherwise it calls deleteFigure on each
 * selected figure, flags a repaint and fires a REMOVE event. For a single-input single-output
 * block linked on both sides, deleteFigure also reconnects the upstream port straight to the
 * downstream port.
 */
package org.obvotec.jamox.action.edit;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.MIMOBlock;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;

public class RemoveBlockAction extends AbstractAction {

	public RemoveBlockAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected void execute() {
		JamoxData blockData = getActiveBlockData();
		SystemData blockSystem = getActiveBlockSystem();
		// The memento is taken before the selection is checked, so one is recorded even when the
		// method returns early with the message.
		blockData.addUndoMemento(true);
		List<BlockFigure> selectedFigures = blockSystem.getSelectedBlockFigureList();
		if (selectedFigures.isEmpty()) {
			MsgUtil.showMessage(Messages.getString("RemoveBlockAction.0"));
			return;
		}
		for (BlockFigure fig : selectedFigures) {
			deleteFigure(fig);
		}
		// Repaint and the REMOVE event come after every deletion, so listeners are notified once
		// for the whole selection.
		blockData.setNeedRepaint(true);
		getActiveBlockSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.REMOVE, this));

	}

	/**
	 * Branches are tested in order and only the first matching type is handled. A block of none of
	 * these types has no links removed but is still taken out of the system and detached from
	 * observers.
	 */
	public void deleteFigure(BlockFigure blockFigure) {
		BlockModel deletedElement = blockFigure.getRefBlock();
		if (deletedElement instanceof SIBlock) {
			SIBlock siBlock = (SIBlock) deletedElement;
			if (siBlock.getInputPort() != null) {
				BlockLink deleteLink = siBlock.getInputPort().getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
		} else if (deletedElement instanceof SOBlock) {
			SOBlock soBlock = (SOBlock) deletedElement;
			if (soBlock.getOutputPort() != null) {
				BlockLink deleteLink = soBlock.getOutputPort().getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
		} else if (deletedElement instanceof SISOBlock) {
			SISOBlock sisoBlock = (SISOBlock) deletedElement;
			Port inputPort = sisoBlock.getInputPort();
			Port outputPort = sisoBlock.getOutputPort();
			// Both links are declared outside their null checks so the bridging step below can
			// tell whether each side was connected.
			BlockLink inputLink = null;
			BlockLink outputLink = null;
			if (inputPort != null) {
				inputLink = inputPort.getLink();
				if (inputLink != null) {
					inputLink.removeLink();
				}
			}
			if (outputPort != null) {
				outputLink = outputPort.getLink();
				if (outputLink != null) {
					outputLink.removeLink();
				}
			}
			// bridge the gap: connect the upstream port directly to the downstream port
			if (inputLink != null && outputLink != null) {
				// The endpoints are read from links already passed to removeLink, so those objects
				// must still report their ports. For a chain A to B to C with B deleted, this adds
				// a link from A's output to C's input.
				Port from = inputLink.getFromPort();
				Port to = outputLink.getToPort();
				Operations.ADD_LINK.exec(from, to);
			}
		} else if (deletedElement instanceof MISOBlock) {
			MISOBlock misoBlock = (MISOBlock) deletedElement;
			for (int i = 0; i < misoBlock.getInputPortManager().getPorts().length; i++) {
				BlockLink deleteLink = misoBlock.getInputPortManager().getPort(i).getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
			if (misoBlock.getOutputPort() != null) {
				BlockLink deleteLink = misoBlock.getOutputPort().getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
		} else if (deletedElement instanceof SIMOBlock) {
			SIMOBlock simoBlock = (SIMOBlock) deletedElement;
			if (simoBlock.getInputPort() != null) {
				BlockLink deleteLink = simoBlock.getInputPort().getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
			// The bound comes from getOutputPorts while ports are fetched through the output port
			// manager, so both must report the same count.
			for (int i = 0; i < simoBlock.getOutputPorts().length; i++) {
				BlockLink deleteLink = simoBlock.getOutputPortManager().getPort(i).getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
		} else if (deletedElement instanceof MIMOBlock) {
			MIMOBlock tmpBlock = (MIMOBlock) deletedElement;
			for (int i = 0; i < tmpBlock.getInputPortManager().getPorts().length; i++) {
				BlockLink deleteLink = tmpBlock.getInputPortManager().getPort(i).getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
			for (int i = 0; i < tmpBlock.getOutputPorts().length; i++) {
				BlockLink deleteLink = tmpBlock.getOutputPortManager().getPort(i).getLink();
				if (deleteLink != null) {
					deleteLink.removeLink();
				}
			}
		}

		getActiveBlockSystem().removeFigure(blockFigure);
		// Clearing observables and observers after the figure is removed keeps the deleted model
		// out of later change notifications.
		deletedElement.deleteAllObservables();
		deletedElement.deleteAllObservers();
	}
}

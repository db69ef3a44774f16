/*
 * Tracks the blocks that read parameters from one system block, and re-applies them when that
 * block's parameters change. notifyAllObservers scans every block figure of the active system data
 * for blocks that observe this block by name. Those without a system parameter defined get an
 * error status; the rest are reduced by getMinimumObservers and then applied. Removing observers
 * also nulls the value each observer keeps for this block, so both sides stay in step.
 * getParameterValue looks up a parameter on the one block in the active system that has a given
 * name.
 */
package org.obvotec.jamox.core.model.block.parameter;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;

public class SystemParameterObservableHelper extends ParameterObservableHelper {

	private BlockModel block;

	public SystemParameterObservableHelper(BlockModel block) {
		this.block = block;
	}

	@Override
	public void deleteObserver(BlockModel observer) {
		// Only registered observers are touched, so removing a block that never observed this one
		// does nothing.
		if(this.observers.contains(observer)) {
			observer.deleteObservableValue(this.block.getName());
			this.observers.remove(observer);
		}
	}

	public void deleteAllObservers() {
		// Each observer's stored value for this block is nulled first, and the list is emptied in
		// one step after the loop rather than inside it.
		for(BlockModel observer : this.observers) {
			observer.deleteObservableValue(this.block.getName());

			final Status status = Status.create(observer, Status.Level.ERROR, Messages.getString("SystemParameterObservableHelper.2"));
			// The error status is removed only when the observer now has a system parameter
			// defined; otherwise it stays.
			if(observer.isSystemParameterDefined() && observer.containStatus(status)) {
				observer.removeStatus(status);
			}
		}
		this.observers.clear();
	}

	public boolean contains(BlockModel block) {
		return this.observers.contains(block);
	}

	@Override
	protected void notifyAllObservers() throws InvalidElementStateException {
		final SystemData blockSystem = Jamox.getInstance().getUI().getActiveSystemData();

		// With no active system there is nothing to scan, so the method returns without notifying
		// anyone.
		if(blockSystem == null) {
			return;
		}

		final List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
		List<BlockModel> localObservers = new ArrayList<BlockModel>();

		for(BlockFigure blockFigure : blockFigures) {
			final BlockModel blk = blockFigure.getRefBlock();
			final Status status = Status.create(blk, Status.Level.ERROR, Messages.getString("SystemParameterObservableHelper.3"));
			// The source block itself is skipped even if it reports observing its own name.
			if(blk.isObserverOf(block.getName()) && blk != block) {
				if(!blk.isSystemParameterDefined()) {
					// The containStatus check keeps the error from being added twice on repeated
					// notifications; such blocks are not applied.
					if(!blk.containStatus(status)) {
						blk.addStatus(status);
					}
				} else {
					localObservers.add(blk);
				}
			}
		}

		List<BlockModel> minimumObservers = getMinimumObservers(localObservers);
		for(BlockModel blk : minimumObservers) {
			blk.apply();
		}
	}

	/**
	 * Returns null when no system is active. It throws ParameterFormatException when no block or
	 * more than one block has the name systemName, and otherwise delegates to ParameterElements.
	 */
	public static Object getParameterValue(String systemName, String parameterName) {
		SystemData blockSystem = Jamox.getInstance().getUI().getActiveSystemData();

		if(blockSystem == null) {
			return null;
		}

		List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
		BlockModel foundedBlock = null;

		for(BlockFigure blockFigure : blockFigures) {
			final BlockModel blk = blockFigure.getRefBlock();
			if(!blk.getName().equals(systemName)) {
				continue;
			}
			// A second block with the same name makes the lookup ambiguous, so the method throws
			// at once instead of choosing one.
			if(foundedBlock != null) {
				throw new ParameterFormatException(Messages.getString("SystemParameterObservableHelper.0") + systemName + "'");
			}
			foundedBlock = blk;
		}

		if(foundedBlock == null) {
			throw new ParameterFormatException(Messages.getString("SystemParameterObservableHelper.1"));
		}

		return ParameterElements.getParameterValue(foundedBlock, parameterName);
	}

}

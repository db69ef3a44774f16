/*
 * Keeps, for one block, a map from system name to the observed system block, and keeps that
 * block's error status in line with the map. A null value marks a name whose block was removed.
 * checkObservables adds an error while any null remains and removes it otherwise.
 * deleteAllObservables unregisters this block from each live observable before clearing the map.
 * isObserverOf checks the names directly and then asks each observable in turn.
 */
package org.obvotec.jamox.core.model.block.parameter;

import java.util.HashMap;
import java.util.Map;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.Status;

public class SystemParameterObserverHelper {

	private BlockModel block;

	private Map<String, BlockModel> observables = new HashMap<String, BlockModel>();

	public SystemParameterObserverHelper(BlockModel block) {
		this.block = block;
	}

	public void addObservable(String systemName, BlockModel observable) {
		this.observables.put(systemName, observable);
		checkObservables();
	}

	private void checkObservables() {
		final Status status = Status.create(this.block, Status.Level.ERROR, Messages.getString("SystemParameterObserverHelper.0"));
		// A null value is what deleteObservableValue leaves behind, so any null means some
		// observed block is gone.
		if(this.observables.values().contains(null)) {
			if(!this.block.containStatus(status)) {
				this.block.addStatus(status);
			}
		} else {
			if(this.block.containStatus(status)) {
				this.block.removeStatus(status);
			}
		}
	}

	public void deleteObservable(String systemName) {
		// Drops the name entirely, unlike deleteObservableValue, and does not recompute the error
		// status.
		this.observables.remove(systemName);
	}

	public void deleteObservableValue(String systemName) {
		// The name is kept with a null value, so isObserverOf still reports it as observed.
		this.observables.put(systemName, null);
		final Status status = Status.create(this.block, Status.Level.ERROR, Messages.getString("SystemParameterObserverHelper.1"));
		if(!this.block.containStatus(status)) {
			this.block.addStatus(status);
		}

	}

	public void deleteAllObservables() {
		for(BlockModel observable : this.observables.values()) {
			if(observable == null) {
				continue;
			}
			observable.deleteObserver(this.block);
		}
		this.observables.clear();
	}

	/**
	 * Returns true if name is a key here, or if any non-null observable reports observing it, so
	 * indirect dependencies count too.
	 */
	public boolean isObserverOf(String name) {
		if(this.observables.containsKey(name)) {
			return true;
		}
		for(BlockModel observable : this.observables.values()) {
			if(observable == null) {
				continue;
			}
			if(observable.isObserverOf(name)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAnyObservables() {
		return this.observables.size() != 0;
	}

}

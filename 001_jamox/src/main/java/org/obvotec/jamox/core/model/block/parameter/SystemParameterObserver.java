/*
 * Callbacks a block implements to keep, by system name, the system blocks whose parameters it
 * reads.
 */
package org.obvotec.jamox.core.model.block.parameter;

import org.obvotec.jamox.blockdiagram.BlockModel;

public interface SystemParameterObserver {

	void addObservable(String systemName, final BlockModel observable);

	void deleteObservable(String systemName);

	void deleteObservableValue(String systemName);

	void deleteAllObservables();

	boolean isObserverOf(String name);

}

/*
 * Workspace chooser that shows nothing and always returns null.
 */
package org.obvotec.jamox.ui;

/**
 * 空実装．
 * 
 */
class NullWorkspaceChooser implements WorkspaceChooser {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String chooseWorkspace(String defaultPath) {
		return null;
	}

}

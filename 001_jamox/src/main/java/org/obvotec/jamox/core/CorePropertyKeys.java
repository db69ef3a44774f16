package org.obvotec.jamox.core;

/**
 * {@link CorePropertyKeys} はJamoxで利用するプロパティのキー名を保持します。
 */
public class CorePropertyKeys {

	/** restartNeededのキー名です。 */
	public static final String RESTART_NEEDED_KEY = "restartNeeded"; //$NON-NLS-1$

	/** 新しいワークスペースのキー名 */
	public static final String NEW_WORKSPACE_KEY = "newWorkspaceLocation"; //$NON-NLS-1$
}

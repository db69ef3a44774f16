/*
 * Builds and opens the settings window. The shell, whether given or newly made, gets the
 * application icon. getDialog then fills a fresh PreferenceManager with nodes from
 * PreferenceNodeFactory and wraps it in a PreferenceDialog parented to that shell. main builds a
 * viewer on a new Shell and opens the dialog straight away.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.classic.util.ResourceFinder;

/**
 * 設定ウィンドウを持つクラスです。
 */
public class PreferenceViewer {

	private Shell shell;

	/**
	 * 設定ウィンドウを表示します。
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		PreferenceViewer main = new PreferenceViewer();
		main.getDialog().open();
	}

	/**
	 * 新しい{@link Shell}を使って生成します。
	 */
	public PreferenceViewer() {
		this(new Shell());
	}

	/**
	 * @param shell {@link Shell}
	 */
	public PreferenceViewer(Shell shell) {
		this.shell = shell;
		// The icon comes from the bundled image/jamox.gif resource and is set on the shell before
		// any dialog is built on it.
		this.shell.setImage(ImageDescriptor.createFromURL(ResourceFinder.getResourceURL("image/jamox.gif")).createImage()); //$NON-NLS-1$
	}

	/**
	 * @return 設定ウィンドウのクラス
	 */
	public PreferenceDialog getDialog() {
		// Each call makes a new manager, new nodes and new page instances, so the pages of one
		// returned dialog are not shared with another.
		PreferenceManager mgr = new PreferenceManager();

		PreferenceNodeFactory factory = new PreferenceNodeFactory();

		// Eleven nodes are added as top-level entries, in the order written here.
		mgr.addToRoot(factory.createSimulationPrefereneNode());
		mgr.addToRoot(factory.createLinearSystemPrefereneNode());
		mgr.addToRoot(factory.createBodePlotNode());
		mgr.addToRoot(factory.createNyquistPlotNode());
		mgr.addToRoot(factory.createValidationNode());
		mgr.addToRoot(factory.createClassPathNode());
		mgr.addToRoot(factory.createLibraryNode());
		mgr.addToRoot(factory.createViewNode());
		mgr.addToRoot(factory.createDebugNode());
		mgr.addToRoot(factory.createGnuplotNode());
		mgr.addToRoot(factory.createRealTimeCodeGeneraterNode());

		PreferenceDialog dlg = new PreferenceDialog(shell, mgr);

		return dlg;
	}
}

/*
 * Asks the user for a workspace directory in a modal dialog and returns its path, or null if the
 * user declines. The dialog runs on the event dispatch thread through invokeAndWait, so
 * chooseWorkspace blocks its caller and must not be called from that thread. The dialog repeats
 * until an existing path is given, a missing one is created, or the user declines; errors and the
 * question about creating the directory go through the injected Messenger.
 */
package org.obvotec.jamox.swing.ui;

import com.google.inject.Inject;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.obvotec.jamox.swing.ui.components.DescriptableComponent;
import org.obvotec.jamox.swing.ui.components.NullIcon;
import org.obvotec.jamox.swing.ui.components.WorkspaceChooserComponent;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * {@link WorkspaceChooser}の実装です。
 * 
 */
class SwingWorkspaceChooser implements WorkspaceChooser {

	Messenger messenger;

	@Inject
	final void setMessenger(Messenger messenger) {
		this.messenger = messenger;
	}

	/**
	 * {@inheritDoc}
	 */
	public String chooseWorkspace(final String defaultPath) {
		// A one-element array carries the result out of the anonymous Runnable, because captured
		// locals must be final.
		final String[] res = new String[1];

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					res[0] = handleChooseWorkspace(defaultPath);
				}
			});
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		return res[0];
	}

	private String handleChooseWorkspace(String defaultPath) {
		final WorkspaceChooserComponent chooser = new WorkspaceChooserComponent();
		chooser.setPath(defaultPath);

		final DescriptableComponent descriptor = new DescriptableComponent(chooser, Messages.getString("SwingWorkspaceChooser.0"), Messages.getString("SwingWorkspaceChooser.1")); //$NON-NLS-1$ //$NON-NLS-2$
		// The panel is 500 wide and three times the chooser's preferred height tall.
		descriptor.setPreferredSize(new Dimension(500, chooser.getPreferredSize().height * 3));

		for (;;) {
			int res = JOptionPane.showConfirmDialog(null, descriptor, Messages.getString("SwingWorkspaceChooser.2"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new NullIcon()); //$NON-NLS-1$
			// Any answer except Yes, including closing the dialog, ends the loop with null.
			if (res != JOptionPane.YES_OPTION) {
				return null;
			}
			String path = chooser.getPath();
			// An empty or whitespace-only path shows an error and reopens the dialog with the same
			// chooser.
			if (path.trim().length() == 0) {
				messenger.showError(Messages.getString("SwingWorkspaceChooser.5")); //$NON-NLS-1$
				continue;
			}
			File dir = new File(path);
			// A path that already exists is returned at once, without creating anything.
			if (dir.exists()) {
				return path;
			}
			res = messenger.showYesNo(MessageFormat.format(Messages.getString("SwingWorkspaceChooser.3"), dir)); //$NON-NLS-1$
			// 2 is the messenger's code for No or a closed dialog; the loop returns to the chooser
			// with the path still filled in.
			if (res == 2) {
				continue;
			}
			// yesの場合
			if (dir.mkdirs()) {
				return path;
			}
			messenger.showError(MessageFormat.format(Messages.getString("SwingWorkspaceChooser.4"), dir)); //$NON-NLS-1$
		}
	}
}

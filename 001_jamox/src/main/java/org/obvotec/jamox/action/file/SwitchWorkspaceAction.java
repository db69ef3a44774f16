package org.obvotec.jamox.action.file;

import com.google.inject.Inject;

import java.io.File;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * An action which switches the current workspace to a workspace set by a location of a new workspace.
 */
public class SwitchWorkspaceAction extends AbstractAction {
  /** An object which chooses workspace locations. */
  @Inject
  WorkspaceChooser workspaceChooser;

  @Inject
  Messenger messenger;

  /**
   * Constructs SwitchWorkspaceAction
   * 
   * @param title
   */
  public SwitchWorkspaceAction(String title) {
    super(title);
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    // Only the SWT UI is supported. Any other UI throws IllegalPlatformAccessException before a
    // dialog is shown.
    Workspace workspace = Jamox.getInstance().getResources().getWorkspace();
    JamoxUI ui = Jamox.getInstance().getUI();

    if (!(ui instanceof SwtJamoxUI)) {
      throw new IllegalPlatformAccessException();
    }

    // The chooser starts at the current workspace path. A null result means the user cancelled.
    String newWorkspacePath = this.workspaceChooser.chooseWorkspace(workspace.getPath());
    if (newWorkspacePath == null) {
      return;
    }

    File newWorkspaceLocation = new File(newWorkspacePath);

    int userInput = this.messenger.showYesNo(Messages.getString("SwitchWorkspaceAction.0")); //$NON-NLS-1$
    // 2: the user declined the switch
    if (userInput == 2) {
      return;
    }

    // Stored as an absolute path. It takes effect through RESTART, which sets the restart flag and
    // exits, so the current workspace stays in use until then.
    Jamox.getInstance().getProperties().set("newWorkspaceLocation", newWorkspaceLocation.getAbsolutePath());
    AllAction.RESTART.run();
  }
}

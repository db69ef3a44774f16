/*
 * Opens the real-time code generation window on a given shell and blocks until that shell is
 * disposed. It sizes and titles the shell, embeds a RealTimeParameterComposite with its OK and
 * Cancel row, then runs the SWT event loop. Both buttons dispose the shell, which ends the loop
 * and returns control to the caller.
 */
package org.obvotec.jamox.action.realtime;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.model.SystemData;

/**
 * 
 * リアルタイムコード生成用のダイアログです。<br>
 *
 */
public class RealTimeParameterDialog {
    Shell shell;

    RealTimeParameterComposite parameterComposite;
    SystemData systemData;

    /**
     * @param shell
     * @param rtparam
     * @param systemData
     */
    public RealTimeParameterDialog(Shell shell, CodeGenerateParameter rtparam, SystemData systemData) {
        this.shell = shell;
        this.systemData = systemData;

        Display display = this.shell.getDisplay();

        GridLayout gridLayout = new GridLayout();
        // A fixed 470 by 300 pixel window.
        this.shell.setSize(470, 300);
        this.shell.setText(Messages.getString("RealTimeExperimentParameterDialog.0")); //$NON-NLS-1$
        this.shell.setImage(ImageDescriptor.createFromURL(ResourceFinder.getResourceURL("image/jamox.gif")).createImage());
        this.shell.setLayout(gridLayout);
        // Set after setLayout; GridLayout reads numColumns when it lays out, so the change still
        // applies.
        gridLayout.numColumns = 1;

        this.parameterComposite = new RealTimeParameterComposite(this.shell, rtparam, this.systemData);
        // Must follow the composite's construction so that the button row is added below the
        // option groups.
        this.parameterComposite.createDialogButtonComposite();

        this.shell.open();
        // The constructor does not return until OK succeeds or Cancel is pressed. readAndDispatch
        // returns false when the event queue is empty, and the thread then sleeps until the next
        // event.
        while (!this.shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}

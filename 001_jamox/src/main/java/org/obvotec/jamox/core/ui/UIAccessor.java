/*
 * Access to the running UI: the active block diagram canvas, the list of canvases, view parts
 * looked up by id string, and the SWT shell.
 */
package org.obvotec.jamox.core.ui;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

public interface UIAccessor {

	public IBlockDiagramCanvas getActiveBlockDiagramCanvas();

	public Object getViewPart(String viewId);

	public List<IBlockDiagramCanvas> getBlockDiagramCanvasList();

	public Shell getShell();

}

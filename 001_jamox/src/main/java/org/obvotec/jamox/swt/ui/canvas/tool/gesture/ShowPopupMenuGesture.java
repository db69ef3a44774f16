/*
 * Mouse gesture that sets a popup menu on the SWT canvas after a right-button press. A press with
 * any other button, or any drag, disables the gesture. On release, the menu is built from the
 * diagram's system data.
 */
package org.obvotec.jamox.swt.ui.canvas.tool.gesture;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Canvas;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.factory.PopupMenuFactory;
import org.obvotec.jamox.core.tool.gesture.MouseGesture;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramCanvas;

public class ShowPopupMenuGesture extends MouseGesture {

    @Override
    public void mousePressed(MouseEvent e) {
        // Button 3 is the right button; any other button disables the gesture.
        if(e.getButton() != 3) {//ON Right mouse button
            disable();
            return;
        }
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
        disable();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        //  コンテキストメニューを設定
        final MenuManager menu = PopupMenuFactory.createPopupMenu(getBlockDiagram().getSystemData());
        final IBlockDiagramCanvas blockDiagramCanvas = getBlockDiagramCanvas();
        
        // The menu is built before this check; it is attached only when the canvas is a
        // SwtBlockDiagramCanvas.
        if(!(blockDiagramCanvas instanceof SwtBlockDiagramCanvas)) {
            return;
        }
        
        final Canvas canvas = ((SwtBlockDiagramCanvas)blockDiagramCanvas).getCanvas();
        canvas.setMenu(menu.createContextMenu(canvas));
    }

}

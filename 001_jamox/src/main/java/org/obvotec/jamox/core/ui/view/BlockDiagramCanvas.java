/*
 * View that draws a diagram's JamoxData through a renderer and passes mouse and key input to
 * listeners through its broadcasters. Callers set the data with setBlockData and call
 * updateDiagram to redraw. The canvas can also switch its cursor and report its location on
 * screen.
 */
package org.obvotec.jamox.core.ui.view;

import org.obvotec.jamox.core.event.KeyEventBroadCaster;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.MouseEventBroadCaster;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.renderer.BlockDiagramRenderer;
import org.obvotec.jamox.core.ui.JamoxView;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.swt.ui.canvas.CursorType;

public interface BlockDiagramCanvas extends JamoxView {

	public void updateDiagram();

	public JamoxData getData();

	public void setBlockData(JamoxData blockData);

	public void addMouseListener(MouseListener listener);

	public void removeMouseListener(MouseListener listener);

	public void addKeyListener(KeyListener listener);

	public void removeKeyListener(KeyListener listener);

	public BlockDiagramRenderer getRenderer();

	public void setCursor(CursorType cursor);

	public MouseEventBroadCaster getMouseEventBroadCaster();

	public KeyEventBroadCaster getKeyEventBroadCaster();

	public Point getLocationOnScreen();

}

/*
 * Base for tools that react to a block diagram canvas. initialize binds the tool to one canvas and
 * registers it as mouse and key listener, selected re-attaches it, and deselected detaches it. The
 * canvas is the only state, and until initialize succeeds, selected and deselected do nothing.
 * Every event handler here is empty, so subclasses override only the events they need.
 */
package org.obvotec.jamox.core.tool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.event.KeyEvent;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

public abstract class AbstractBlockDiagramTool implements BlockDiagramTool, MouseListener, KeyListener {

	private IBlockDiagramCanvas blockDiagram;
	private static Log log = LogFactory.getLog(AbstractBlockDiagramTool.class);

	@Override
	public final void deselected() {
		if (this.blockDiagram != null) {
			this.blockDiagram.removeMouseListener(this);
			this.blockDiagram.removeKeyListener(this);
		}
	}

	/**
	 * Removing before adding means the tool is not added a second time when it is already
	 * attached, as it is right after initialize.
	 */
	@Override
	public final void selected() {
		if (this.blockDiagram != null) {
			this.blockDiagram.removeMouseListener(this);
			this.blockDiagram.removeKeyListener(this);
			this.blockDiagram.addMouseListener(this);
			this.blockDiagram.addKeyListener(this);
		}
	}

	protected boolean isInitialized() {
		return this.blockDiagram != null;
	}

	/**
	 * Rejects null, detaches the tool from any canvas it was bound to before, then binds and
	 * attaches it to the new one. Re-initializing therefore moves the tool rather than leaving it
	 * listening on two canvases.
	 */
	@Override
	public void initialize(IBlockDiagramCanvas bd) {
		if (bd == null) {
			throw new NullPointerException();
		}
		log.trace("Initializing Tool : " + getClass().getName());
		log.trace("->Canvas : " + bd);
		if (this.blockDiagram != null) {
			this.blockDiagram.removeMouseListener(this);
			this.blockDiagram.removeKeyListener(this);
		}

		this.blockDiagram = bd;

		bd.addMouseListener(this);
		bd.addKeyListener(this);
	}

	protected IBlockDiagramCanvas getBlockDiagram() {
		return this.blockDiagram;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// empty
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// empty
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// empty
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// empty
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// empty
	}

	@Override
	public void mouseHovered(MouseEvent e) {
		// empty
	}

	@Override
	public void keyPressed(KeyEvent evt) {
		// empty
	}

	@Override
	public void keyReleased(KeyEvent evt) {
		// empty
	}

	@Override
	public void keyTyped(KeyEvent evt) {
		// empty
	}
}

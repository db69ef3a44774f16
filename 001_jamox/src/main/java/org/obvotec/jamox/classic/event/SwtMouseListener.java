/*
 * Converts SWT mouse events into the core MouseEvent type and forwards them to a wrapped core
 * MouseListener, scaling coordinates by the canvas scale. Two flags carry state between calls:
 * pressing marks a held left button, and dragged records movement while it is held. Down, up, move
 * and hover are forwarded; a click is added on release when no drag occurred, and double-click,
 * enter and exit are ignored.
 */
package org.obvotec.jamox.classic.event;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.obvotec.jamox.core.event.Modifiers;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * SWTのマウスイベントを変換して伝えるリスナーです．
 */
public class SwtMouseListener implements MouseListener, MouseMoveListener, MouseTrackListener {

	private org.obvotec.jamox.core.event.MouseListener listener;

	/**
	 * Supplies the scale read on every conversion, so a zoom change takes effect from the next
	 * event.
	 */
	private IBlockDiagramCanvas canvas;

	/** 左ボタンを押しているかどうか */
	private boolean pressing;

	/** ドラッグしたかどうか */
	private boolean dragged;

	public SwtMouseListener(IBlockDiagramCanvas canvas, org.obvotec.jamox.core.event.MouseListener listener) {
		this.listener = listener;
		this.canvas = canvas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseDown(MouseEvent e) {
		// 0: 押下
		final org.obvotec.jamox.core.event.MouseEvent convertedEvent = convertEvent(e, 0);
		this.listener.mousePressed(convertedEvent);
		// Only button 1 enables dragging; this is set after forwarding, so the press listener runs
		// before drag tracking starts.
		this.pressing = (e.button == 1);
		this.dragged = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseUp(MouseEvent e) {
		// 1: 解放
		final org.obvotec.jamox.core.event.MouseEvent convertedEvent = convertEvent(e, 1);
		this.listener.mouseReleased(convertedEvent);
		this.pressing = false;
		// A release after any drag produces no click, because mouseMove set dragged while the left
		// button was held.
		if (e.count >= 1 && !this.dragged) {
			// 4: クリック
			final org.obvotec.jamox.core.event.MouseEvent convertedEvent2 = convertEvent(e, 4);
			this.listener.mouseClicked(convertedEvent2);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseMove(MouseEvent e) {
		// With a non-left button held, motion is reported as plain movement, not a drag.
		if (this.pressing) {
			// 3: ドラッグ
			final org.obvotec.jamox.core.event.MouseEvent convertedEvent = convertEvent(e, 3);
			this.listener.mouseDragged(convertedEvent);
			this.dragged = true;
		} else {
			// 2: 移動
			final org.obvotec.jamox.core.event.MouseEvent convertedEvent = convertEvent(e, 2);
			this.listener.mouseMoved(convertedEvent);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseEnter(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseExit(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseHover(MouseEvent e) {
		// 5: ホバー
		final org.obvotec.jamox.core.event.MouseEvent convertedEvent = convertEvent(e, 5);
		this.listener.mouseHovered(convertedEvent);
	}

	private org.obvotec.jamox.core.event.MouseEvent convertEvent(MouseEvent e, int type) {
		final float scale = this.canvas.getScale();
		// Truncated toward zero after scaling, e.g. x = 101 at scale 0.5 becomes 50.
		final int x = (int) (e.x * scale);
		final int y = (int) (e.y * scale);
		final int modifier = e.stateMask;
		final Modifiers modifiers = new Modifiers();
		modifiers.setAltPressed((modifier & SWT.ALT) != 0); // 65536
		modifiers.setControlPressed((modifier & SWT.CTRL) != 0); // 262144
		modifiers.setShiftPressed((modifier & SWT.SHIFT) != 0); // 131072
		modifiers.getModifiers();
		final org.obvotec.jamox.core.event.MouseEvent evt = new org.obvotec.jamox.core.event.MouseEvent(x, y, e.count, e.button, e.time,
				type, modifiers.getModifiers());

		return evt;
	}
}

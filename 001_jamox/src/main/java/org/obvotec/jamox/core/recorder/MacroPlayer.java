/*
 * Replays a recorded Macro on the UI thread by waiting until each event's recorded offset has
 * elapsed since playback began, then sending the event to the canvas. While waiting it keeps
 * dispatching pending display events and sleeps 5 ms when none are queued, so the UI stays
 * responsive. Mouse events are turned back into SWT events on the underlying canvas widget. Key
 * events go to the canvas's key broadcaster.
 */
package org.obvotec.jamox.core.recorder;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.obvotec.jamox.core.event.KeyEvent;
import org.obvotec.jamox.core.event.KeyEventBroadCaster;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramCanvas;

/**
 * {@link Macro}に記録されたイベントを、記録時の間隔でキャンバスに再送します。
 * <p>{@link #execute(Macro)}はUIスレッドで呼び出してください。待機中もイベント処理を続けます。
 */
public class MacroPlayer {

	private final IBlockDiagramCanvas canvas;

	private boolean mousePointerVisible;

	/**
	 * 再生先のキャンバスを指定して生成します。
	 * @param canvas キャンバス
	 */
	public MacroPlayer(IBlockDiagramCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * 再生中にマウスポインタを動かすかどうかを設定します。
	 * @param visible 動かすならばtrue
	 */
	public void setMousePointerVisible(boolean visible) {
		this.mousePointerVisible = visible;
	}

	/**
	 * マクロを再生します。
	 * @param macro マクロ
	 */
	public void execute(Macro macro) {
		final Display display = Display.getCurrent();
		final long start = System.currentTimeMillis();
		for (int i = 0; i < macro.size(); i++) {
			// Offsets are measured from playback start, so a slow dispatch does not push later
			// events back; offsets 0, 250 and 400 fire at start+0, +250 and +400.
			final long target = start + macro.getTime(i);
			while (System.currentTimeMillis() < target) {
				if (!display.readAndDispatch()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						// Restores the interrupt flag and abandons the rest of the macro.
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
			final Serializable event = macro.getEvent(i);
			if (event instanceof MouseEvent) {
				dispatch((MouseEvent)event, display);
			} else if (event instanceof KeyEvent) {
				dispatch((KeyEvent)event);
			}
		}
	}

	private void dispatch(MouseEvent e, Display display) {
		// 記録されたのは拡大率を掛けた座標なので、キャンバス上の位置に戻す
		final float scale = this.canvas.getScale();
		final Event event = new Event();
		// Dividing undoes the scale; a recorded x of 300 at scale 1.5 becomes 200.
		event.x = (int)(e.getX() / scale);
		event.y = (int)(e.getY() / scale);
		if (this.mousePointerVisible) {
			final Point origin = this.canvas.getLocationOnScreen();
			// The cursor goes to the canvas's screen origin plus the unscaled event position.
			display.setCursorLocation(origin.x + event.x, origin.y + event.y);
		}
		event.button = e.getButton();
		event.count = e.getCount();
		event.time = e.getTime();
		// Only the Ctrl and Shift modifiers are carried over.
		event.stateMask = (e.isControlPressed() ? SWT.CTRL : 0) | (e.isShiftPressed() ? SWT.SHIFT : 0);
		// 編集はSWTのキャンバスに付いたリスナーが受けるので、記録時と同じくSWTのイベントとして送る
		final Canvas target = ((SwtBlockDiagramCanvas)this.canvas).getCanvas();
		// Types 2 and 3 both become moves, and any type outside 0 to 4 is sent as a hover.
		switch (e.getType()) {
			case 0:
				target.notifyListeners(SWT.MouseDown, event);
				break;
			case 1:
				target.notifyListeners(SWT.MouseUp, event);
				break;
			case 2:
			case 3:
				target.notifyListeners(SWT.MouseMove, event);
				break;
			case 4:
				// クリックはMouseUpから生じる
				break;
			default:
				target.notifyListeners(SWT.MouseHover, event);
		}
	}

	private void dispatch(KeyEvent e) {
		final KeyEventBroadCaster b = this.canvas.getKeyEventBroadCaster();
		// Type 1 goes to keyPressed, type 2 to keyReleased, and any other value to keyTyped.
		switch (e.getType()) {
			case 1:
				b.keyPressed(e);
				break;
			case 2:
				b.keyReleased(e);
				break;
			default:
				b.keyTyped(e);
		}
	}
}

package org.obvotec.jamox.core.recorder;

import java.io.Serializable;

import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.core.event.KeyEvent;
import org.obvotec.jamox.core.event.KeyEventBroadCaster;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.event.MouseEventBroadCaster;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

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
			final long target = start + macro.getTime(i);
			while (System.currentTimeMillis() < target) {
				if (!display.readAndDispatch()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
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
		if (this.mousePointerVisible) {
			final Point origin = this.canvas.getLocationOnScreen();
			final float scale = this.canvas.getScale();
			display.setCursorLocation(origin.x + (int)(e.getX() * scale), origin.y + (int)(e.getY() * scale));
		}
		final MouseEventBroadCaster b = this.canvas.getMouseEventBroadCaster();
		switch (e.getType()) {
			case 0:
				b.mousePressed(e);
				break;
			case 1:
				b.mouseReleased(e);
				break;
			case 2:
				b.mouseMoved(e);
				break;
			case 3:
				b.mouseDragged(e);
				break;
			case 4:
				b.mouseClicked(e);
				break;
			default:
				b.mouseHovered(e);
		}
	}

	private void dispatch(KeyEvent e) {
		final KeyEventBroadCaster b = this.canvas.getKeyEventBroadCaster();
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

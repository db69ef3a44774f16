package org.obvotec.jamox.core.tool;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.core.tool.gesture.Gesture;
import org.obvotec.jamox.core.tool.gesture.MouseGesture;
import org.obvotec.jamox.swt.ui.canvas.CursorType;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * <code>MouseGestureProcessor</code>は{@link MouseGesture}処理を行う
 * {@link MouseListener}です．
 * 
 */
public class MouseGestureProcessor implements MouseListener {

	/**
	 * Passes canvas mouse events to the gestures in the order they were added.
	 */
	private List<MouseGesture> gestureList;
	private GestureContext context;

	/**
	 * {@link MouseGestureProcessor}を生成します．
	 */
	MouseGestureProcessor() {
		this.gestureList = new ArrayList<MouseGesture>();
	}

	/**
	 * 登録されているGestureに
	 * {@link Gesture}を追加します．
	 * 
	 * @param gesture {@link Gesture}
	 */
	public void addGesture(MouseGesture gesture) {
		this.gestureList.add(gesture);
	}

	/**
	 * Must be called before any event arrives, because every handler dereferences context.
	 */
	void setContext(GestureContext context) {
		this.context = context;
		for (Gesture gesture : this.gestureList) {
			gesture.setContext(this.context);
		}
	}

	private IBlockDiagramCanvas getBlockDiagram() {
		return this.context.getBlockDiagramCanvas();
	}

	/**
	 * {@link MouseGestureProcessor}でマウスが押された場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Recorded before any gesture runs, so each gesture can read the press point from the
		// context.
		this.context.setPressedPoint(e.getPoint());
		for (MouseGesture gesture : this.gestureList) {
			// Each press re-enables every gesture and passes the press to all of them. Later
			// moves, drags, clicks, releases and hovers reach only the gestures still enabled.
			gesture.enable(); // マウスが押されたタイミングで,
			// 一度,任意のジェスチャをenableにする.
			gesture.mousePressed(e); // enableになったジェスチャでイベント処理.
		}
		// The diagram is redrawn once after all gestures have handled the event, not after each
		// gesture.
		getBlockDiagram().updateDiagram();
	}

	/**
	 * {@link MouseGestureProcessor}でマウスが動かされた場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		for (MouseGesture gesture : this.gestureList) {
			if (gesture.isEnabled()) {
				gesture.mouseMoved(e);
			}
		}
		getBlockDiagram().updateDiagram();
	}

	/**
	 * {@link MouseGestureProcessor}でマウスがドラッグされた場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		for (MouseGesture gesture : this.gestureList) {
			if (gesture.isEnabled()) {
				gesture.mouseDragged(e);
			}
		}
		getBlockDiagram().updateDiagram();
	}

	/**
	 * {@link MouseGestureProcessor}でマウスがクリックされた場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		for (MouseGesture gesture : this.gestureList) {
			if (gesture.isEnabled()) {
				gesture.mouseClicked(e);
			}
		}
		getBlockDiagram().updateDiagram();
	}

	/**
	 * {@link MouseGestureProcessor}でマウスが開放された場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		for (MouseGesture gesture : this.gestureList) {
			if (gesture.isEnabled()) {
				gesture.mouseReleased(e);
			}
		}
		// The cursor returns to default on every release, whatever a gesture set during the drag.
		getBlockDiagram().setCursor(CursorType.DEFAULT);
		getBlockDiagram().updateDiagram();
	}

	/**
	 * マウスがhoverした場合に呼ばれます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void mouseHovered(MouseEvent e) {
		for (MouseGesture gesture : this.gestureList) {
			if (gesture.isEnabled()) {
				gesture.mouseHovered(e);
			}
		}
		getBlockDiagram().updateDiagram();
	}
}

/*
 * Builds a block-diagram tool from mouse and key gestures. Gestures are registered first;
 * initialize then creates one GestureContext for the canvas, gives it to both processors and
 * attaches them as listeners.
 */
package org.obvotec.jamox.core.tool;

import org.obvotec.jamox.core.tool.gesture.KeyGesture;
import org.obvotec.jamox.core.tool.gesture.MouseGesture;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * {@link Gesture}で構成される {@link GesturesBlockDiagramTool}です．
 * 
 */
public class GesturesBlockDiagramTool extends AbstractBlockDiagramTool {

	/**
	 * Shared by both processors and replaced on every initialize call.
	 */
	private GestureContext context;
	private MouseGestureProcessor mouseGestureProcessor = new MouseGestureProcessor();
	private KeyGestureProcessor keyGestureProcessor = new KeyGestureProcessor();

	/**
	 * マウスイベントを処理する {@link MouseGesture}を追加します．
	 * 
	 * @param gesture マウスイベントを処理する {@link MouseGesture}
	 */
	public void addGesture(MouseGesture gesture) {
		checkGestureModifiability();
		this.mouseGestureProcessor.addGesture(gesture);
	}

	/**
	 * キーイベントを処理する {@link KeyGesture}を追加します．
	 * 
	 * @param keyText キー文字列
	 * @param gesture {@link KeyGesture}
	 */
	public void addGesture(String keyText, KeyGesture gesture) {
		checkGestureModifiability();
		this.keyGestureProcessor.register(keyText, gesture);
	}

	/**
	 * Gestures can only be added before the first initialize; afterwards any addGesture call
	 * throws IllegalStateException.
	 */
	private void checkGestureModifiability() {
		if (isInitialized()) {
			throw new IllegalStateException();
		}
	}

	/**
	 * initializes this tool.
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(IBlockDiagramCanvas bd) {
		// On reinitialization, the processors are detached from the previous canvas so they don't
		// keep receiving its events alongside the new one's.
		if (isInitialized()) {
			getBlockDiagram().removeMouseListener(this.mouseGestureProcessor);
			getBlockDiagram().removeKeyListener(this.keyGestureProcessor);
		}
		super.initialize(bd);
		this.context = new GestureContext(bd);

		// The context is set before the listeners are attached, so the processors already have it
		// when events begin arriving.
		this.mouseGestureProcessor.setContext(this.context);
		this.keyGestureProcessor.setContext(this.context);
		bd.addMouseListener(this.mouseGestureProcessor);
		bd.addKeyListener(this.keyGestureProcessor);
	}
}

package org.obvotec.jamox.core.tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * {@link Gesture}の実行コンテキストです．
 * 
 */
public class GestureContext {
	/**
	 * State shared by all gestures of one tool: the canvas, the point of the last mouse press, and
	 * free-form properties that gestures use to pass data to each other.
	 */
	private IBlockDiagramCanvas blockDiagram;
	private Point pressedPoint;
	private Map<Object, Object> properties;

	/**
	 * {@link GestureContext}を生成します．
	 * 
	 * @param blockDiagram block diagram canvas
	 */
	public GestureContext(IBlockDiagramCanvas blockDiagram) {
		this.blockDiagram = blockDiagram;
		this.properties = new HashMap<Object, Object>();
	}

	/**
	 * @return {@link IBlockDiagramCanvas}
	 */
	public IBlockDiagramCanvas getBlockDiagramCanvas() {
		return this.blockDiagram;
	}

	/**
	 * @return {@link JamoxData}
	 */
	public JamoxData getJamoxData() {
		// Read through the canvas on every call rather than cached, so it always reflects the
		// diagram the canvas currently holds.
		return getBlockDiagramCanvas().getBlockData();
	}

	/**
	 * @return {@link SystemData}
	 */
	public SystemData getSystemData() {
		return getJamoxData().getSystem();
	}

	/**
	 * 選択された {@link Figure}を取得します．
	 * 
	 * @return 選択された {@link Figure}
	 */
	public List<Figure> getSelectedFigures() {
		return getSystemData().getSelectedFigureList();
	}

	/**
	 * @param pressedPoint 設定する pressedPoint
	 */
	void setPressedPoint(Point pressedPoint) {
		// Set by MouseGestureProcessor on every press; getPressedPoint returns null until the
		// first press.
		this.pressedPoint = pressedPoint;
	}

	/**
	 * @return MousePressedPoint
	 */
	public Point getPressedPoint() {
		return this.pressedPoint;
	}

	/**
	 * @param key key
	 * @param value value
	 */
	public void setProperty(Object key, Object value) {
		// Stored in a HashMap, so a null key or value is accepted, and getProperty cannot tell a
		// missing key from a stored null.
		this.properties.put(key, value);
	}

	/**
	 * @param key key
	 * @return value
	 */
	public Object getProperty(Object key) {
		return this.properties.get(key);
	}
}

/*
 * Captures canvas mouse and key events into a Macro, stamping each one with the milliseconds
 * elapsed since start. record attaches this object as a listener, and every listener callback
 * funnels into add, which stores the event only while recording is true. start replaces the macro
 * and resets the clock. stop leaves the macro intact for getRecordedMacro, and a later start
 * discards it.
 */
package org.obvotec.jamox.core.recorder;

import java.io.Serializable;

import org.obvotec.jamox.core.event.KeyEvent;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * キャンバスのマウスイベント・キーイベントを{@link Macro}として記録します。
 * <p>{@link #record(IBlockDiagramCanvas)}はUIスレッドで呼び出してください。
 * {@link #start()}から{@link #stop()}までのイベントが記録されます。
 */
public class EventRecorder implements MouseListener, KeyListener {

	private Macro macro = new Macro();

	/**
	 * Volatile so that a change made on one thread is visible to listener callbacks running on
	 * another.
	 */
	private volatile boolean recording;

	private long startTime;

	/**
	 * 記録対象のキャンバスを設定し、そのイベントを受け取るようにします。
	 * @param canvas 記録対象のキャンバス
	 */
	public void record(IBlockDiagramCanvas canvas) {
		canvas.addMouseListener(this);
		canvas.addKeyListener(this);
	}

	/**
	 * 記録を開始します。
	 */
	public void start() {
		this.macro = new Macro();
		// Set before recording turns on, so the first event's offset is measured from this
		// instant.
		this.startTime = System.currentTimeMillis();
		this.recording = true;
	}

	/**
	 * 記録を終了します。
	 */
	public void stop() {
		this.recording = false;
	}

	/**
	 * 記録されたマクロを返します。
	 * @return マクロ
	 */
	public Macro getRecordedMacro() {
		return this.macro;
	}

	private void add(Serializable e) {
		if (this.recording) {
			// The offset is relative; starting at 1000 ms and receiving an event at 1250 ms stores
			// 250.
			this.macro.add(e, System.currentTimeMillis() - this.startTime);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		add(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		add(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		add(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		add(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		add(e);
	}

	@Override
	public void mouseHovered(MouseEvent e) {
		add(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		add(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		add(e);
	}

	@Override
	public void keyTyped(KeyEvent e) {
		add(e);
	}
}

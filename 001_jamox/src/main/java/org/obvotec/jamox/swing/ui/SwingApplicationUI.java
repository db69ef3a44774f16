/*
 * Provides the main application window as a JFrame with a blocking wait until it closes. The
 * constructor leaves a semaphore with no permits; when the frame is closed, the listeners run and
 * then one permit is released, which lets waitForExit return. initialize must run before show,
 * dispose, loadConfiguration or storeConfiguration, because those use the frame it creates. Window
 * bounds are kept in a Configuration under four keys.
 */
package org.obvotec.jamox.swing.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.apache.commons.configuration.Configuration;
import org.obvotec.jamox.app.ApplicationUI;

/**
 * アプリケーションのメインウィンドウ
 * 
 * 
 */
public class SwingApplicationUI implements ApplicationUI {
	private static final String WINDOW_X = "window.x";
	private static final String WINDOW_Y = "window.y";
	private static final String WINDOW_WIDTH = "window.width";
	private static final String WINDOW_HEIGHT = "window.height";

	private JFrame frame;
	private Semaphore windowCloseLock;
	List<ApplicationUI.Listener> listeners = new ArrayList<ApplicationUI.Listener>();

	/**
	 * コンストラクタです。
	 */
	public SwingApplicationUI() {
		this.windowCloseLock = new Semaphore(1);
		// Removing the single starting permit makes acquire in waitForExit block until the window
		// closes; without it, waitForExit would return at once.
		this.windowCloseLock.drainPermits();
	}

	/**
	 * {@inheritDoc}
	 */
	public void initialize() {
		this.frame = new JFrame();
		this.frame.setSize(300, 300);
		// Disposing on close is what fires windowClosed; a frame that was only hidden would not
		// fire it, and waitForExit would never return.
		this.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				for (final ApplicationUI.Listener l : listeners) {
					l.windowClosed();
				}
				// The permit is released after every listener has run, so waitForExit returns only
				// once they are done.
				notifyWindowClosed();
			}
		});
	}

	/**
	 * ウィンドウが閉じられたことを通知します。
	 */
	void notifyWindowClosed() {
		this.windowCloseLock.release(1);
	}

	/**
	 * {@inheritDoc}
	 */
	public void show() {
		this.frame.setVisible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void waitForExit() {
		try {
			this.windowCloseLock.acquire();
		} catch (InterruptedException e) {
			// An interrupted wait is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		this.frame.dispose();
	}

	/**
	 * {@inheritDoc}
	 */
	public void addListener(Listener l) {
		this.listeners.add(l);
	}

	/**
	 * {@inheritDoc}
	 */
	public void loadConfiguration(Configuration configuration) {
		final int x = configuration.getInt(WINDOW_X, -1);
		final int y = configuration.getInt(WINDOW_Y, -1);
		final int width = configuration.getInt(WINDOW_WIDTH, -1);
		final int height = configuration.getInt(WINDOW_HEIGHT, -1);
		// -1 marks a missing value, and a stored -1 counts as missing too. Size and location are
		// each applied only when both of their values are present; for example, if only window.x
		// is stored, the platform picks the location.
		if (width != -1 && height != -1) {
			this.frame.setSize(width, height);
		}
		if (x != -1 && y != -1) {
			this.frame.setLocation(x, y);
		} else {
			this.frame.setLocationByPlatform(true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void storeConfiguration(Configuration configuration) {
		// Saves the frame's current bounds, which loadConfiguration reads back on a later run.
		configuration.setProperty(WINDOW_X, this.frame.getX());
		configuration.setProperty(WINDOW_Y, this.frame.getY());
		configuration.setProperty(WINDOW_WIDTH, this.frame.getWidth());
		configuration.setProperty(WINDOW_HEIGHT, this.frame.getHeight());
	}
}

/*
 * Shows the splash window: an undecorated frame with the bundled splash.gif, the application name
 * at the top right and a status message at the bottom, above a progress bar. The image is loaded
 * in the constructor, so a missing or unreadable resource makes construction fail with
 * IllegalStateException. Progress arrives as a fraction and is scaled onto the bar's integer
 * range. open centers the window and shows it, and close disposes it.
 */
package org.obvotec.jamox.swing.ui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.obvotec.jamox.core.swing.ImageView;
import org.obvotec.jamox.ui.Splash;

/**
 * スプラッシュ画面です。
 * 
 * 
 */
class SwingSplash implements Splash {

	private JProgressBar progressBar;
	private JLabel messageLabel;
	private JLabel appNameLabel;
	private JFrame window;
	/**
	 * The bar's integer maximum; with 10000 steps, the fraction passed to setProgress is shown to
	 * four decimal places.
	 */
	private static final int MAXIMUM_PROGRESS_VALUE = 10000;

	/**
	 * コンストラクタです。
	 */
	SwingSplash() {
		final Image image;
		try {
			final URL imageUrl = SwingSplash.class.getResource("splash.gif"); //$NON-NLS-1$
			if (imageUrl == null) {
				// A missing resource fails here with an exception that has no message.
				throw new IllegalStateException();
			}
			image = ImageIO.read(imageUrl);
		} catch (IOException e) {
			throw new IllegalStateException("Failed to load splash image.", e); //$NON-NLS-1$
		}
		initComponents(image);
	}

	private void initComponents(Image image) {

		this.window = new JFrame();
		// setUndecorated must be called before the frame becomes displayable, which is why it
		// comes before pack.
		this.window.setUndecorated(true);
		this.progressBar = new JProgressBar(0, MAXIMUM_PROGRESS_VALUE);

		this.messageLabel = new JLabel(""); //$NON-NLS-1$
		this.messageLabel.setOpaque(false);
		this.appNameLabel = new JLabel(""); //$NON-NLS-1$
		this.appNameLabel.setOpaque(false);
		this.appNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		final JPanel labelsPanel = new JPanel(new BorderLayout());
		labelsPanel.setOpaque(false);
		labelsPanel.add(this.appNameLabel, BorderLayout.NORTH);
		labelsPanel.add(this.messageLabel, BorderLayout.SOUTH);
		labelsPanel.setAlignmentY(1f);
		final ImageView imageComponent = new ImageView();
		imageComponent.setImage(image);
		imageComponent.setLayout(new BorderLayout());
		// The BorderLayout places the labels panel in the center of the image, so both labels sit
		// on top of the picture.
		imageComponent.add(labelsPanel);
		this.window.add(imageComponent, BorderLayout.CENTER);

		this.window.add(this.progressBar, BorderLayout.SOUTH);

		// pack sizes the frame to its image and progress bar before open centers it.
		this.window.pack();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setApplicationName(String applicationName) {
		this.appNameLabel.setText(applicationName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProgress(float value) {
		// For example, 0.25 becomes 2500; the bar's model keeps values within 0 to 10000, so
		// values above 1 show a full bar and negative values an empty one.
		this.progressBar.setValue((int) (value * MAXIMUM_PROGRESS_VALUE));
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMessage(String message) {
		this.messageLabel.setText(message);
	}

	/**
	 * {@inheritDoc}
	 */
	public void open() {
		setLocationToCenter();
		this.window.setVisible(true);
	}

	private void setLocationToCenter() {
		// A null reference component centers the window on the screen.
		this.window.setLocationRelativeTo(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void close() {
		this.window.dispose();
	}
}

/*
 * Shows Swing open and save dialogs and returns the chosen file's absolute path, or null when
 * nothing is approved. One JFileChooser is created on first use and reused, so its current
 * directory carries over between calls; each call resets the selection mode and filters from the
 * options. The dialog runs on the event dispatch thread through invokeAndWait while the calling
 * thread waits for the result.
 */
package org.obvotec.jamox.swing.ui;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.obvotec.jamox.ui.FileChooser;

/**
 * Swing 用の {@link FileChooser}の実装です。
 * 
 */
public class SwingFileChooser implements FileChooser {

	private JFileChooser fileChooser;

	/**
	 * {@inheritDoc}
	 */
	public String showOpenDialog(String defaultSelectedPath, Options options) {
		return this.showDialog(defaultSelectedPath, options, false);
	}

	/**
	 * {@inheritDoc}
	 */
	public String showSaveDialog(String defaultSelectedPath, Options options) {
		return this.showDialog(defaultSelectedPath, options, true);
	}

	/**
	 * invokeAndWait throws when called from the event dispatch thread, so callers must use another
	 * thread.
	 */
	private String showDialog(String defaultSelectedPath, Options options, final boolean isSave) {
		final JFileChooser fc = get(options);
		if (defaultSelectedPath != null) {
			fc.setSelectedFile(new File(defaultSelectedPath));
		}
		// A one-element array lets the anonymous Runnable hand its result back, because a captured
		// local variable must be final.
		final int[] res = new int[1];
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					res[0] = isSave ? fc.showSaveDialog(null) : fc.showOpenDialog(null);
				}
			});
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		// Cancel, closing the dialog and an error result all give null.
		if (res[0] != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		final File selected = fc.getSelectedFile();
		if (selected == null) {
			return null;
		}
		return selected.getAbsolutePath();
	}

	private JFileChooser get(Options options) {
		if (this.fileChooser == null) {
			this.fileChooser = new JFileChooser();
		}
		final FileSelectionMode mode = options.getFileSelectionMode();
		switch (mode) {
		case FILES_ONLY:
			this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			break;
		case DIRECTORIES_ONLY:
			this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			break;
		case FILES_AND_DIRECTRIES:
			this.fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			break;
		default:
			// Any mode without a matching case throws.
			throw new IllegalArgumentException("" + mode);
		}
		// Clears the previous call's filters so that they do not pile up on the reused chooser.
		this.fileChooser.resetChoosableFileFilters();

		for (FileType fileType : options.getFileTypes()) {
			final String name = fileType.getName();
			// Each pattern is a regex matched against the whole file name by String.matches:
			// ".*\\.txt" accepts "a.txt" but not "a.txt.bak".
			final String[] patterns = fileType.getPatternsInRegex();
			this.fileChooser.addChoosableFileFilter(new FileFilter() {

				/**
				 * {@inheritDoc}
				 */
				public String getDescription() {
					return name;
				}

				/**
				 * {@inheritDoc}
				 */
				public boolean accept(File f) {
					// Directories always pass the filter so that the user can still navigate into
					// them.
					if (f.isDirectory()) {
						return true;
					}
					for (String pattern : patterns) {
						if (f.getName().matches(pattern)) {
							return true;
						}
					}
					return false;
				}
			});
		}
		return this.fileChooser;
	}
}

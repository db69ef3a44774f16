package org.obvotec.jamox.core.print;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashSet;
import java.util.Set;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.swing.SwingUtilities;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.print.view.PrintingPreviewWindow;

/**
 * This class is wrapper that represents printable job for block diagrams.
 * 
 * Usage of the class is the following:
 * 
 * Create object of this class.
 * Call setupPageFormat to set the intended page format.
 * Call setSystemData to set the subject block diagram.
 * Pop-up printing preview window and getting user selections via setupBlockDiagramSpecific(), 
 * 
 * 
 */
public class BlockDiagramPrinterJob {

	private PrinterJob printerJob;
	private PageFormat pageFormat;
	private BlockDiagramPrintable printable;
	
	/**
	 * Creates new instance of this class.
	 */
	public BlockDiagramPrinterJob() {
		this.printerJob = PrinterJob.getPrinterJob();
	}

	/**
	 * Opens page format dialog
	 * @return true if user pressed "OK" button
	 */
	public boolean setupPageFormat() {
		// These are the defaults offered in the page dialog: A4 in landscape.
		PrintRequestAttributeSet defaultAttrSet = new HashPrintRequestAttributeSet();
		defaultAttrSet.add(MediaSizeName.ISO_A4);
		defaultAttrSet.add(OrientationRequested.LANDSCAPE);
		
		// The watcher is started before pageDialog, which blocks until the dialog closes. Its
		// window snapshot is taken now, before the dialog exists.
		new WindowActivator().start();
		
		this.pageFormat = this.printerJob.pageDialog(defaultAttrSet);
		// A null return means the dialog was cancelled. setSystemData must not be called then,
		// because layout rejects a null format.
		return this.pageFormat != null;
	}

	/**
	 * Set block diagram
	 * @param systemData system data of the block diagram to print
	 */
	public void setSystemData(SystemData systemData) {
		BlockDiagram blockDiagram = new BlockDiagram(systemData);
		this.printable = new BlockDiagramPrintable(blockDiagram);
		this.printable.layout(this.pageFormat);
		this.printerJob.setPrintable(this.printable);
	}

	/**
	 * Shows block diagram specific setup dialog
	 * @return true if user pressed "OK" button
	 */
	public boolean setupBlockDiagramSpecific() {
		return PrintingPreviewWindow.showPreviewWindow(this.printable);
	}

	/**
	 * @return true if if user accepted printing
	 */
	public boolean setupPrinting() {
		PrintRequestAttributeSet requestAttrs = new HashPrintRequestAttributeSet();
		// Pages are numbered from 1. PageRanges rejects an upper bound below the lower, so this
		// needs at least one page.
		requestAttrs.add(new PageRanges(1, this.printable.getPageCount()));

		return this.printerJob.printDialog(requestAttrs);
	}

	/**
	 * Prints using all appropriate setup information set by
	 * set*** methods of this class.
	 * 
	 * @exception PrinterException if any printer exception occurred.
	 */
	public void print() throws PrinterException {
		// The preview may leave the mode at PREVIEW. Printing needs DEFAULT so the clip is swapped
		// for landscape.
		this.printable.setMode(BlockDiagramPrintable.PrintMode.DEFAULT);
		this.printerJob.print();
	}

	/**
	 * This thread brings the newly opened print service dialog to the front. It polls every 500 ms
	 * for up to 30 s and then gives up silently.
	 */
	static class WindowActivator extends Thread {

		private Set<Window> initialWindows;

		public WindowActivator() {
			super();
			this.initialWindows = new HashSet<Window>();

			// This snapshot makes sure a service dialog that was already open is not picked.
			for (Window w : Window.getWindows()) {
				this.initialWindows.add(w);
			}
		}

		private static final long TIMEOUT = 30000;

		public void run() {
			long elapsedTime = 0;

			Window window = null;

			while ((window == null) && (elapsedTime <= TIMEOUT)) {
				try {
					for (Window w : Window.getWindows()) {
						// The dialog is matched only by its simple class name.
						if (w.getClass().getSimpleName().equals("ServiceDialog")) {
							if (!this.initialWindows.contains(w)) {
								window = w;
								break;
							}
						}
					}

					if (window != null) {
						break;
					}

					Thread.sleep(500);
					elapsedTime += 500;
				} catch (InterruptedException ex) {
					break;
				};
			}

			if (window == null) {
				return;
			}

			final Window newWindow = window;

			// toFront is called on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					newWindow.toFront();
				}
			});
		}
	}
}

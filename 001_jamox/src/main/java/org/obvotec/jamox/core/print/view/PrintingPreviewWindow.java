/*
 * Runs a modal preview dialog where the user browses the pages of a block diagram printable and
 * changes its scale and trimming before printing. The controls act on the shared printable through
 * the page panel: the spinner sets the scale, Fit computes a scale and writes it into the spinner,
 * and the checkbox toggles trim. Each of these relayouts the pages and resets the slider range.
 * The slider picks the zero-based page shown, and showPreviewWindow blocks until the dialog is
 * disposed, then reports whether OK ended it.
 */
package org.obvotec.jamox.core.print.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.obvotec.jamox.core.print.BlockDiagram;
import org.obvotec.jamox.core.print.BlockDiagramPrintable;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * Printing preview window.
 *
 */
public class PrintingPreviewWindow {

	private JDialog frame;
	private PagePanel pagePanel;
	
	/**
	 * Read by showPreviewWindow after the modal dialog returns; only OK sets it true, while show
	 * resets it and Cancel leaves it false.
	 */
	boolean okPressed = false;
	private JSlider slider;
	private JSpinner scaleSpinner;
	
	/**
	 * Shows preview window and returns true if user pressed "OK"
	 * @param printable block diagram printable to preview
	 * @return true if user pressed "OK"
	 */
	public static boolean showPreviewWindow(BlockDiagramPrintable printable) {
		PrintingPreviewWindow window = new PrintingPreviewWindow();
		window.setPrintable(printable);
		// Blocks here because the dialog is modal, until OK, Cancel or closing the window disposes
		// it.
		window.show();

		return window.okPressed;
	}

	/**
	 * Creates window instance.
	 */
	public PrintingPreviewWindow() {
		this.frame = new JDialog();
		
		this.frame.setModal(true);
		this.frame.setTitle(Messages.getString("PrintingPreviewWindow.0")); //$NON-NLS-1$
		this.frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Created before createTopPanel runs, since setting the slider value there already calls
		// pagePanel.setPage.
		this.pagePanel = new PagePanel();
		JScrollPane scroller = new JScrollPane(this.pagePanel);

		this.frame.add(createTopPanel(), BorderLayout.NORTH);
		this.frame.add(scroller, BorderLayout.CENTER);
		this.frame.add(createBottomPanel(), BorderLayout.SOUTH);
		this.frame.pack();
	}

	private JPanel createTopPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		this.slider = new JSlider();

		this.slider.setPaintTicks(true);
		this.slider.setSnapToTicks(true);
		this.slider.setMinorTickSpacing(1);
		this.slider.setPaintLabels(true);
		this.slider.setLabelTable(this.slider.createStandardLabels(1));
		this.slider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				visiblePageChanged();
			}
		});

		// A new JSlider starts at 50 in 0..100, so this fires the listener and sets page 0 on the
		// panel.
		this.slider.setValue(0);
		panel.add(this.slider);

		return panel;
	}

	private JPanel createBottomPanel() {
		JPanel bottom = new JPanel(new BorderLayout());

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(new OKAction());
		buttonPanel.add(okButton);
		buttonPanel.add(new JButton(new CancelAction()));
		
		JPanel resizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JCheckBox trimEnabled = new JCheckBox(new ToggleTrimEnabledAction());
		
		// Scale starts at 1.0 and moves in steps of 0.1 between 0.1 and 100.
		this.scaleSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 100.0, 0.1));
		this.scaleSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The model was built from double values, so getValue yields a Double.
				double scale = (Double)getScaleSpinner().getValue();
				setScale(scale);
			}
		});
		
		resizePanel.add(new JLabel(Messages.getString("PrintingPreviewWindow.1"))); //$NON-NLS-1$
		resizePanel.add(this.scaleSpinner);
		resizePanel.add(new JSeparator(JSeparator.HORIZONTAL));
		resizePanel.add(new JButton(new FitAction()));
		resizePanel.add(trimEnabled);
		
		bottom.add(buttonPanel, BorderLayout.EAST);
		bottom.add(resizePanel, BorderLayout.WEST);

		this.frame.getRootPane().setDefaultButton(okButton);
		
		return bottom;
	}
	
	/**
	 * OK button action.
	 *
	 */
	class OKAction extends AbstractAction {
		private static final long serialVersionUID = 8879527150680760367L;

		/**
		 * creates action instance.
		 */
		public OKAction() {
			super("OK"); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			PrintingPreviewWindow.this.okPressed = true;
			PrintingPreviewWindow.this.dispose();
		}
	}
	
	/**
	 * Cancel button action.
	 *
	 */
	class CancelAction extends AbstractAction {
		private static final long serialVersionUID = -5850109916902707157L;

		/**
		 * creates action instance.
		 */
		public CancelAction() {
			super("Cancel"); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			PrintingPreviewWindow.this.okPressed = false;
			PrintingPreviewWindow.this.dispose();
		}
		
	}
	
	/**
	 * Fits diagram on page.
	 *
	 */
	class FitAction extends AbstractAction {
		private static final long serialVersionUID = 4679308219710075934L;

		/**
		 * Creates action instance.
		 */
		public FitAction() {
			super("Fit"); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent e) {
			fit();
		}
	}
	
	/**
	 * Toggle trim state of block diagram action
	 *
	 */
	class ToggleTrimEnabledAction extends AbstractAction {
		private static final long serialVersionUID = 6122173434629486272L;

		/**
		 * Creates action instance.
		 */
		public ToggleTrimEnabledAction() {
			super(Messages.getString("PrintingPreviewWindow.2")); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent e) {
			boolean selected = ((JCheckBox) e.getSource()).isSelected();
			setTrimEnabled(selected);
		}
	}

	void setTrimEnabled(boolean enabled) {
		BlockDiagramPrintable printable = this.pagePanel.getPrintable();
		BlockDiagram diagram = printable.getBlockDiagram();
		diagram.setTrimEnabled(enabled);
		// Trimming moves the diagram to the origin and changes its size, so pages are recomputed
		// and the slider range follows the new page count.
		printable.relayout();
		updatePageSlider(printable);
		this.pagePanel.repaint();
	}

	JSpinner getScaleSpinner() {
		return this.scaleSpinner;
	}

	void setScale(double scale) {
		this.pagePanel.setScale(scale);
		// Scale changes the page count, so the slider range is reset after the panel relayouts.
		updatePageSlider(this.pagePanel.getPrintable());
	}

	void fit() {
		BlockDiagramPrintable printable = this.pagePanel.getPrintable();
		BlockDiagram blockDiagram = printable.getBlockDiagram();
		// Uses the unscaled width and height and ignores the bounds' origin; e.g. an imageable
		// area of 770 by 523 and a 1540 by 400 diagram give min(0.5, 1.3075) = 0.5.
		Rectangle diagramSize = blockDiagram.getOriginalBounds();
		
		PageFormat pageFormat = printable.getPageFormat();
		
		int maxX = diagramSize.width;
		int maxY = diagramSize.height;
		
		double scale = Math.min(pageFormat.getImageableWidth() / maxX, pageFormat.getImageableHeight() / maxY);
		// Writing the spinner fires its listener, which applies the scale through setScale.
		this.scaleSpinner.setValue(scale);
	}
	
	void visiblePageChanged() {
		int page = this.slider.getValue();
		// The slider value is used directly as the zero-based page index.
		this.pagePanel.setPage(page);
	}
	
	/**
	 * Sets block diagram printable.
	 * @param printable block diagram printable.
	 */
	public void setPrintable(BlockDiagramPrintable printable) {
		this.pagePanel.setPrintable(printable);
		// Must follow pagePanel.setPrintable and needs a finished layout, because getPageCount
		// reads the printable's page rectangles.
		updatePageSlider(printable);
	}

	private void updatePageSlider(BlockDiagramPrintable printable) {
		// With no pages the slider is disabled at 0, where the panel paints its NO PAGES notice;
		// otherwise it spans 0 to count - 1, e.g. 6 pages give 0..5.
		if (printable.getPageCount() == 0) {
			this.slider.setEnabled(false);
			this.slider.setMinimum(0);
			this.slider.setMaximum(0);
		} else {
			this.slider.setEnabled(true);
			this.slider.setMinimum(0);
			// If the current value is above the new maximum, the slider model clamps it and fires
			// a change, so the panel moves to the last remaining page.
			this.slider.setMaximum(printable.getPageCount() - 1);
		}
	}

	/**
	 * Shows dialog.
	 */
	public void show() {
		// Reset before the blocking setVisible so a reused window reports OK only for this
		// showing.
		this.okPressed = false;
		this.frame.setVisible(true);
	}
	
	void dispose() {
		this.frame.dispose();
	}
}

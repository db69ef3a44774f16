/*
 * Wraps a JFace SourceViewer rather than extending a widget. The constructor creates the viewer
 * and gives it a document split into comment and string partitions. It also adds a gray
 * bracket-matching painter and a key-verify listener. The remaining methods forward to the viewer
 * or to its StyledText widget. Subclasses reach the viewer through the protected field, and
 * callers use getControl for layout.
 */
package org.obvotec.jamox.swt.ui.parameter;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.source.MatchingCharacterPainter;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.swt.ui.source.MaTXSourceViewerVerifyKeyListener;
import org.obvotec.jamox.swt.ui.source.ParenthesesPairMatcher;
import org.obvotec.jamox.swt.ui.source.SourcePartitionScanner;

public class MaTXSourceViewer {
	/**
	 * This is created once in the constructor and shared with subclasses. Every forwarding method
	 * goes through it or through its text widget.
	 */
	protected SourceViewer viewer;

	public MaTXSourceViewer(final Composite parent, final int style) {
		final Display display = parent.getDisplay();

		// No vertical ruler is passed, so the viewer shows only the text area.
		viewer = new SourceViewer(parent, null, style);

		final Document document = new Document();
		// The two names are the legal content types the scanner may report. Text matching neither
		// stays in the default partition.
		final IDocumentPartitioner partitioner = new FastPartitioner(new SourcePartitionScanner(), new String[] { "_mm_comment", "_mm_string" });
		document.setDocumentPartitioner(partitioner);
		// Connecting makes the partitioner compute its initial partitions before the viewer
		// receives the document.
		partitioner.connect(document);
		viewer.setDocument(document);

		final MatchingCharacterPainter painter = new MatchingCharacterPainter(viewer, new ParenthesesPairMatcher());
		painter.setColor(display.getSystemColor(SWT.COLOR_GRAY));
		viewer.addPainter(painter);
		this.appendVerifyKeyListener(new MaTXSourceViewerVerifyKeyListener(viewer));

	}

	public void addModifyListener(final ModifyListener modifyListener) {
		viewer.getTextWidget().addModifyListener(modifyListener);
	}

	public void addMenuDetectListener(final MenuDetectListener menuDetectListener) {
		viewer.getTextWidget().addMenuDetectListener(menuDetectListener);
	}

	public void appendVerifyKeyListener(final VerifyKeyListener verifyKeyListener) {
		viewer.appendVerifyKeyListener(verifyKeyListener);
	}

	public void configure(final SourceViewerConfiguration configuration) {
		this.viewer.configure(configuration);
	}

	public void setText(final String text) {
		viewer.getTextWidget().setText(text);
	}

	public void setLayoutData(final GridData gridData) {
		viewer.getTextWidget().setLayoutData(gridData);
	}

	public String getText() {
		return viewer.getTextWidget().getText();
	}

	/**
	 * Focus goes straight to the text widget, so key input lands in the editor.
	 */
	public boolean setFocus() {
		return this.viewer.getTextWidget().setFocus();
	}

	public void setFont(final Font font) {
		// update forces the pending repaint right after the font change.
		viewer.getTextWidget().setFont(font);
		this.update();
	}
	public void setForeground(final Color color) {
		viewer.getTextWidget().setForeground(color);
	}
	public void setFont(final FontData fontData) {
		// Display.getCurrent() returns null off the UI thread, so this must be called from the
		// thread that owns the widget.
		viewer.getTextWidget().setFont(new Font(Display.getCurrent(), fontData));
		this.update();
	}
	public void update() {
		viewer.getTextWidget().update();
	}
	public Control getControl() {
		return this.viewer.getControl();
	}
}

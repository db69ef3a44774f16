/*
 * Builds a source editor for MaTX text inside a parent composite, either multi-line with
 * scrollbars or single-line, through the two factory methods. The private constructor adds the
 * viewer configuration, a context-menu listener and the editor font from the preferences on top of
 * the document, partitioner and painter that the base class sets up.
 */
package org.obvotec.jamox.swt.ui.parameter;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.swt.ui.source.MaTXSourceViewerMouserListener;
import org.obvotec.jamox.swt.ui.source.MaTXViewerConfiguration;

public class MaTXComposite extends MaTXSourceViewer {
	private FontData fontData;

	private MaTXComposite(final Composite parent, final int style) {
		super(parent, style);
		this.fontData = JamoxPreferences.getMMEditorFont();
		
		// This runs after the base constructor, so the document, partitioner and bracket painter
		// already exist when the configuration is applied.
		this.configure(new MaTXViewerConfiguration());
		// The listener receives the inner viewer, not this wrapper.
		this.addMenuDetectListener(new MaTXSourceViewerMouserListener(this.viewer));
		if (this.fontData != null) {
			setFont(this.fontData);
		} else {
			setFont(JamoxPreferences.getMMEditorFont());
		}
	}
	public final SourceViewer getSourceViewer() {
		return viewer;
	}
	public static MaTXComposite createMultiComposite(final Composite parent) {
		return new MaTXComposite(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	}

	public static MaTXComposite createSingleComposite(final Composite parent) {
		return new MaTXComposite(parent, SWT.SINGLE | SWT.BORDER);
	}
}

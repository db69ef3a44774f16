/*
 * Hosts the parameter editor for the current diagram selection inside a scrollable area. update
 * reads the selected blocks, labels and links of the active system and disposes any previous
 * ElementSystemParameterComposite. It builds a new one only when exactly one element is selected.
 * apply forwards to that composite.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.model.ParameterElement;

public class SystemParameterComposite {
	private ScrolledComposite mainComposite;
	private Composite parameterComposite;

	private ElementSystemParameterComposite elementComposite;

	public SystemParameterComposite(final Composite parent) {
		// The scrolled composite only provides the viewport. parameterComposite is its content and
		// the parent of the per-element editors.
		mainComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		mainComposite.setLayout(new GridLayout());
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		parameterComposite = new Composite(mainComposite, SWT.NONE);
		parameterComposite.setLayout(new GridLayout());
		parameterComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		// Expanding in both directions lets the content fill the viewport whenever it is larger
		// than the minimum size set in update.
		mainComposite.setExpandHorizontal(true);
		mainComposite.setExpandVertical(true);
		mainComposite.setContent(parameterComposite);
	}

	public void setFocus() {
		mainComposite.setFocus();
	}

	public void apply() throws ApplyFailureException {
		elementComposite.apply();
	}

	public void update() {
		final SystemData system = Jamox.getInstance().getUI().getActiveSystemData();
		// Without an active system the current editor is left in place.
		if (system == null) {
			return;
		}

		final List<ParameterElement> elements = new ArrayList<ParameterElement>();
		elements.addAll(system.getSelectedBlockFigureList());
		elements.addAll(system.getSelectedLabelFigureList());
		elements.addAll(system.getSelectedLinkFigureList());

		ParameterElement element = null;
		// With zero or several selected elements no editor is built, so the area is empty once the
		// old one is disposed.
		if (elements.size() == 1) {
			element = elements.get(0);
		}

		if (elementComposite != null) {
			elementComposite.dispose();
		}

		if (element != null) {
			elementComposite = new ElementSystemParameterComposite(parameterComposite, element);
			// The size from adjust becomes the minimum size, so scrollbars appear once the
			// viewport is smaller than it.
			final Point size = elementComposite.adjust();
			
			// The inner composite is laid out first, so the new children are placed before the
			// scrolled area recomputes.
			parameterComposite.layout(true, true);
			mainComposite.layout(true, true);
			mainComposite.setMinSize(size);
		}
	}

}

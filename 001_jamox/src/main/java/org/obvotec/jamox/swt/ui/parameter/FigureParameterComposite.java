/*
 * Shows a scrollable figure-parameter panel for the current selection in the active system. The
 * constructor creates a ScrolledComposite whose content is a grid composite. update gathers the
 * selected block, label and link figures. It disposes the previous ElementFigureParameterComposite
 * and, when exactly one figure is selected, builds a new one inside the content composite. The
 * packed size of that new panel becomes the scroll minimum. apply forwards to the current element
 * panel, so update must have built one first.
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

/**
 * ブロックファイギュアのパラメータを表示するComposite
 */
public class FigureParameterComposite {

	private ScrolledComposite mainComposite;
	private Composite parameterComposite;

	/**
	 * Set by update only when exactly one figure is selected.
	 */
	private ElementFigureParameterComposite elementComposite;

	/**
	 * @param parent 親コンポジット
	 */
	public FigureParameterComposite(Composite parent) {
		this.mainComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		this.mainComposite.setLayout(new GridLayout());
		this.mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		this.parameterComposite = new Composite(this.mainComposite, SWT.NONE);
		this.parameterComposite.setLayout(new GridLayout());
		this.parameterComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Expanding both ways lets the content fill the viewport. setMinSize in update then
		// decides when the scroll bars appear.
		this.mainComposite.setExpandHorizontal(true);
		this.mainComposite.setExpandVertical(true);

		this.mainComposite.setContent(this.parameterComposite);
	}

	/**
	 * フォーカスを設定する
	 */
	public void setFocus() {
		this.mainComposite.setFocus();
	}

	/**
	 * @throws ApplyFailureException 適用時の異常
	 */
	public void apply() throws ApplyFailureException {
		// Requires an earlier update that built an element panel; before that the field is null.
		this.elementComposite.apply();
	}

	public void update() {
		final SystemData system = Jamox.getInstance().getUI().getActiveSystemData();
		if (system == null) {
			// Without an active system, the current panel is left as it is.
			return;
		}

		final List<ParameterElement> elements = new ArrayList<ParameterElement>();

		// Collects blocks first, then labels, then links, into one list.
		elements.addAll(system.getSelectedBlockFigureList());
		elements.addAll(system.getSelectedLabelFigureList());
		elements.addAll(system.getSelectedLinkFigureList());

		// 選択がちょうど1つのときだけ表示する
		ParameterElement element = null;
		// For example, one block plus one label gives a size of 2, so element stays null. The old
		// panel is then disposed and nothing replaces it.
		if (elements.size() == 1) {
			element = elements.get(0);
		}

		if (this.elementComposite != null) {
			// The previous panel is disposed on every update that reaches this point, even when
			// the selection has not changed.
			this.elementComposite.dispose();
		}
		if (element != null) {
			this.elementComposite = new ElementFigureParameterComposite(this.parameterComposite, element);
			// The packed size becomes the minimum content size, so scroll bars show when the
			// viewport is smaller than the panel.
			final Point size = this.elementComposite.adjust();
			this.parameterComposite.layout(true, true);
			this.mainComposite.layout(true, true);
			this.mainComposite.setMinSize(size);
		}
	}
}

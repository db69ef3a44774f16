/*
 * Creates a zero-margin, zero-spacing bordered composite that fills its parent, and has the plot
 * draw its gain graph there when a plot is set. Parameter changes are also announced to block
 * diagram listeners.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * ゲイン・グラフのコンポジットです。
 *
 */
public class GainGraphComposite extends AbstractGraphComposite {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void create(Composite parent) {
		this.graphComposite = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		this.graphComposite.setLayout(layout);
		this.graphComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// With no plot, the composite stays empty but is still laid out.
		if (this.plot != null) {
			this.plot.createGainGraph(this.graphComposite);
			this.plot.repaintGraph();
		}
		this.graphComposite.layout(true, true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parameterChange(DoubleRationalPolynomial transferFunction) {
		super.parameterChange(transferFunction);
		// After the superclass handles the change, an EDIT event with this composite as its source
		// is sent to the system's listeners.
		this.jamoxData.getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
	}
}

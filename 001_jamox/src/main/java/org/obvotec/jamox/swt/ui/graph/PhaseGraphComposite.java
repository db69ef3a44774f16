/*
 * Shows a phase graph inside a parent composite and passes transfer-function changes on to block
 * diagram listeners. create builds a bordered, margin-free container and fills the parent with it,
 * then lets the plot build and repaint its phase graph there. parameterChange runs the superclass
 * handling, then notifies the listeners.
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
 * 位相線図を表示する{@link AbstractGraphComposite}を実装したクラスです。
 * 
 */
public class PhaseGraphComposite extends AbstractGraphComposite {


    /**
     * @see org.obvotec.jamox.swt.ui.graph.AbstractGraphComposite#create(org.eclipse.swt.widgets.Composite)
     */
    @Override
	public void create(final Composite parent) {
        graphComposite = new Composite(parent, SWT.BORDER);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        {
            gridLayout.verticalSpacing = 0;
            gridLayout.horizontalSpacing = 0;
        }
        graphComposite.setLayout(gridLayout);
        graphComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Without a plot the container stays empty, but it is still laid out.
        if (plot != null) {
            plot.createPhaseGraph(graphComposite);
            plot.repaintGraph();
        }
        // The two true arguments tell SWT to recompute cached sizes and lay out all descendants,
        // including the widgets the plot just added.
        graphComposite.layout(true, true);
    }



    /**
     * @see org.obvotec.jamox.swt.ui.graph.AbstractGraphComposite#parameterChange(org.obvotec.nfc.scalar.DoubleRationalPolynomial)
     */
    @Override
	public void parameterChange(final DoubleRationalPolynomial transferFunction) {
        super.parameterChange(transferFunction);
        
        // Listeners get an EDIT event with this composite as its source, after the superclass call
        // has returned.
        this.jamoxData.getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
    }
}

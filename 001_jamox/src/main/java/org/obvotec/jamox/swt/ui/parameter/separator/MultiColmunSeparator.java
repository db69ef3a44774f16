/*
 * Gives parameters a plain composite laid out in a fixed number of grid columns, optionally nested
 * under a parent separator. The composite is created once and reused until it is disposed.
 */
package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 複数ColmunによってParameterを区切るための区切り子です。
 *
 */
public class MultiColmunSeparator implements IParameterSeparator {

    /**
     * Becomes the GridLayout column count; with 2, successive child controls fill the left and
     * right cells before wrapping to a new row.
     */
    private int columnSize = 0;
    private Composite composite;
    private IParameterSeparator parentSeparator;

    /**
     * インスタンスを構築します。
     * 
     * @param colmunSize
     *            Colmunの数
     */
    public MultiColmunSeparator(int colmunSize) {
        this.columnSize = colmunSize;
    }

    public MultiColmunSeparator(int colmunSize, IParameterSeparator parentSeparator) {
        this.columnSize = colmunSize;
        this.parentSeparator = parentSeparator;
    }

    @Override
    public Composite getComposite(Composite parent) {
        if (composite == null || composite.isDisposed()) {
            if (parentSeparator == null) {
                composite = new Composite(parent, SWT.NONE);
            } else {
                composite = new Composite(parentSeparator.getComposite(parent), SWT.NONE);
            }
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = this.columnSize;
            composite.setLayout(gridLayout);
            composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // The background is copied from the parent argument, not from the parent separator's
            // composite.
            composite.setBackground(parent.getBackground());
        }
        return composite;
    }
}

/*
 * Edits a parameter value in a multi-line text box stacked under the parameter name in a
 * one-column layout, sized from a row count that the editor hint can supply.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.hints.EditorHint;
import org.obvotec.jamox.model.parameter.hints.TextAreaEditorHint;

/**
 * パラメータ値をテキストエリアに入力するエディタです。
 */
public class TextAreaParameterComposite extends AbstractParameterComposite {

    /**
     * Number of visible rows, taken from a TextAreaEditorHint when the editor context supplies one
     * and otherwise 20.
     */
    private int rowCount;

    /**
     * インスタンスを構築します。
     * 
     * @param parameter
     *            編集するパラメータ
     */
    public TextAreaParameterComposite(Parameter<?> parameter) {
        super(parameter);

        EditorHint hint = parameter.getEditorContext().getHint();
        if (hint instanceof TextAreaEditorHint) {
            TextAreaEditorHint txtAreaHint = (TextAreaEditorHint) hint;
            this.rowCount = txtAreaHint.getRowCount();
        } else {
            this.rowCount = 20;
        }
    }

    @Override
    public Composite createComposite(Composite parent) {
        final Composite paramComposite = create1ColumnComposite(parent);

        createParameterNameLabel(paramComposite);

        // A row count of exactly 1 leaves out horizontal scrolling; vertical scrolling and a
        // border are always present.
        final Text txt = new Text(paramComposite, SWT.MULTI | (rowCount == 1 ? SWT.NONE : SWT.H_SCROLL) | SWT.V_SCROLL | SWT.BORDER);
        final int lineHeight = txt.getLineHeight();
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // The height is the line height times the rows; for example, a 15-pixel line with the
        // default 20 rows gives a 300-pixel hint.
        data.heightHint = lineHeight * rowCount;
        txt.setLayoutData(data);
        txt.setText(getOriginalValue());
        // The initial value is validated once before the listener is attached; after that, each
        // edit goes through setInput.
        runValid(txt.getText());
        txt.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                setInput(txt.getText());
            }

        });

        return paramComposite;
    }

}

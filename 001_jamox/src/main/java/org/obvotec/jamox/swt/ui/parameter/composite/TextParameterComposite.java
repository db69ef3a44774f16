/*
 * Edits a parameter value in a single-line bordered text box, placed between the name label and
 * the validity label of a three-column row. The Text widget is created in an overridable step, and
 * the hooks around it share that widget. Edits go to setInput, gaining focus selects all the text,
 * and validation recolors the text when a validity label exists.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * テキストボックスにパラメータ値を入力するエディタです。
 */
public class TextParameterComposite extends AbstractParameterComposite {

    /**
     * Assigned by createTextComposite; setText, getText, selectAll and the recoloring in runValid
     * require that it has run.
     */
    private Text txt;

    /**
     * インスタンスを構築します。
     * 
     * @param parameter
     *            編集対象のパラメータ
     */
    public TextParameterComposite(Parameter<?> parameter) {
        super(parameter);
    }

    @Override
    public Composite createComposite(Composite parent) {
        final Composite composite = create3ColumnComposite(parent);

        createParameterNameLabel(composite);
        createTextComposite(composite);
        createValidLabel(composite);

        return composite;
    }

    /**
     * テキストを入力するためのコンポーネントを作成します。
     * 
     * @param composite
     *            コンポーネントを配置する親
     */
    protected void createTextComposite(Composite composite) {
        txt = new Text(composite, SWT.BORDER);
        txt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // A null original value becomes an empty string, since SWT's Text.setText rejects null.
        setText(getOriginalValue() == null ? "" : getOriginalValue());
        // The value is read back from the widget, so validation sees exactly what is displayed;
        // the listener is attached only after this.
        runValid(txt.getText());
        txt.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                setInput(getText());
            }
        });
        txt.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // Selecting all the text on focus lets typing replace the old value at once.
                selectAll();
            }
        });
    }

    @Override
    public void runValid(String text) {
        super.runValid(text);

        if (!hasValidLabel()) return;

        if (isValid()) {
            txt.setForeground(SwtColorUtil.SWT_FORE);
        } else {
            txt.setForeground(SwtColorUtil.SWT_ERROR);
        }
    }

    @Override
    public void notifyListeners() {
        // The current text is revalidated before notifying, so validity and color are up to date.
        runValid(getText());
        super.notifyListeners();
    }

    protected void setText(String text) {
        txt.setText(text);
    }

    protected String getText() {
        return txt.getText();
    }

    void selectAll() {
        txt.selectAll();
    }
}

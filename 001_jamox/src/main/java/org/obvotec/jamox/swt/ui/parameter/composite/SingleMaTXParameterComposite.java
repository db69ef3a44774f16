/*
 * Edits a parameter value in a single-line MaTX source composite, placed between the name label
 * and the validity label of a three-column row. Each edit is pushed to setInput. Validation reruns
 * when a content assist session ends and before listeners are notified, and it switches the editor
 * between the normal and error colors when a validity label exists.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.source.ContentAssistantFacade;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.MaTXComposite;
import org.obvotec.jamox.swt.ui.source.MaTXContentsAssistCompletionAdapter;

/**
 * 単一行のMaTXコンポジットでパラメータ値を入力するエディタです。
 */
public class SingleMaTXParameterComposite extends AbstractParameterComposite {

    /**
     * Created in createComposite; setText, getText and the recoloring in runValid all dereference
     * it, so they require createComposite to have run.
     */
    private MaTXComposite mmComposite;

    /**
     * インスタンスを構築します。
     * 
     * @param parameter
     *            編集対象のパラメータ
     */
    public SingleMaTXParameterComposite(Parameter<?> parameter) {
        super(parameter);
    }

    @Override
    public Composite createComposite(Composite parent) {
        Composite composite = create3ColumnComposite(parent);

        createParameterNameLabel(composite);

        mmComposite = MaTXComposite.createSingleComposite(composite);
        mmComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The initial value is set before the modify listener is added, so loading it does not
        // call setInput; validation is run explicitly instead.
        mmComposite.setText(getOriginalValue());
        runValid();

        mmComposite.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                setInput(getText());
            }
        });
        createValidLabel(composite);

        SourceViewer sourceViewer = mmComposite.getSourceViewer();
        ContentAssistantFacade facade = sourceViewer.getContentAssistantFacade();
        // Text inserted by a completion proposal is revalidated when the assist session ends, so
        // the color reflects the completed text.
        facade.addCompletionListener(new MaTXContentsAssistCompletionAdapter() {
            @Override
            public void assistSessionEnded(ContentAssistEvent event) {
                runValid();
            }
        });

        return composite;
    }

    void runValid() {
        runValid(getText());
    }

    @Override
    public void runValid(String text) {
        super.runValid(text);
        // Without a validity label, only the superclass validation runs and the editor color is
        // left unchanged.
        if (!hasValidLabel()) return;

        if (isValid()) {
            mmComposite.setForeground(SwtColorUtil.SWT_FORE);
        } else {
            mmComposite.setForeground(SwtColorUtil.SWT_ERROR);
        }

    }

    protected void setText(String text) {
        mmComposite.setText(text);
    }

    protected String getText() {
        return mmComposite.getText();
    }

    /**
     * Validity and color are refreshed from the current text before the superclass notifies
     * listeners.
     */
    @Override
    public void notifyListeners() {
        runValid();
        super.notifyListeners();
    }
}

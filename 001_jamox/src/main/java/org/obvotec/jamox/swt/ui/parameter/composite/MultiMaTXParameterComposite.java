/*
 * Builds a full-size block with the parameter's label and a multi-line MaTXComposite. The block is
 * seeded with the original value, and every later edit is sent to setInput.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.MaTXComposite;

public class MultiMaTXParameterComposite extends AbstractParameterComposite {

	public MultiMaTXParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = createFillBothComposite(parent);

		createParameterNameLabel(composite);

		final MaTXComposite mmViewer = MaTXComposite.createMultiComposite(composite);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Sets the preferred height in pixels, while FILL_BOTH lets the viewer grow beyond it.
		data.heightHint = 350;
		mmViewer.setLayoutData(data);
		mmViewer.setText(getOriginalValue());
		runValid(mmViewer.getText());

		// Added after setText, so the seeded value is not reported as an edit.
		mmViewer.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setInput(mmViewer.getText());
			}
		});

		return composite;
	}

}

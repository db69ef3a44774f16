/*
 * A two-column row with a check box followed by the parameter's label. The box starts checked only
 * when the original value is the string "true". Each toggle reports "true" or "false" through
 * setInput, which notifies listeners only on an actual change.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.model.parameter.Parameter;

public class CheckBoxParameterComposite extends AbstractParameterComposite {

	public CheckBoxParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create2ColumnComposite(parent);
		final Button check = new Button(composite, SWT.CHECK);
		// Only the exact string "true" checks the box. Values such as "TRUE" or "1" leave it
		// unchecked.
		if (getOriginalValue().equals("true")) {
			check.setSelection(true);
		} else {
			check.setSelection(false);
		}

		check.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (check.getSelection()) {
					setInput("true");
				} else {
					setInput("false");
				}
			}
		});

		createParameterNameLabel(composite);

		return composite;
	}

}

/*
 * An editable drop-down listing four fixed file-type names. It preselects the original value when
 * that value is in the list. Every text change, whether chosen or typed, goes to setInput.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.model.parameter.Parameter;

public class MMFileTypeComboBoxParameterComposite extends AbstractParameterComposite {

	public MMFileTypeComboBoxParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create2ColumnComposite(parent);

		createParameterNameLabel(composite);

		// Without READ_ONLY the user can type a value that is not listed, and getText then returns
		// the typed text.
		Combo combo = new Combo(composite, SWT.BORDER);

		combo.add("mat");
		combo.add("mx");
		combo.add("mm");
		combo.add("csv");

		if (combo.indexOf(getOriginalValue()) != -1) {
			combo.select(combo.indexOf(getOriginalValue()));
		}

		combo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setInput(combo.getText());
			}
		});

		return composite;
	}
}

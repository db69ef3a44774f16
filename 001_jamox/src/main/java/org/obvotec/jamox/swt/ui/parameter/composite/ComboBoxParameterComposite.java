/*
 * A read-only drop-down with two modes chosen when the editor is built. With no editor hint, it
 * offers localized yes and no items and maps them to "true" and "false". With a ComboEditorHint,
 * it offers the hint's items and passes the chosen text through unchanged. Any other hint type is
 * rejected with IllegalArgumentException during construction.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.hints.ComboEditorHint;
import org.obvotec.jamox.model.parameter.hints.EditorHint;

public class ComboBoxParameterComposite extends AbstractParameterComposite {

	/**
	 * In boolean mode these display strings are the whole item list, with yes at index 0, which
	 * textModified relies on.
	 */
	private static final String YES_STRING = Messages.getString("ComboBoxParameterComposite.0");
	private static final String NO_STRING = Messages.getString("ComboBoxParameterComposite.1");

	/**
	 * Cleared only when a hint supplies the items.
	 */
	private boolean booleanMode = true;
	private String[] items;

	private Combo combo;

	public ComboBoxParameterComposite(Parameter<?> parameter) {
		super(parameter);

		// This runs after the super constructor has set the parameter, and it fills items before
		// createComposite can use them.
		initItems();
	}

	private void initItems() {
		EditorHint hint = getParameter().getEditorContext().getHint();
		if (hint == null) {
			this.items = new String[] { YES_STRING, NO_STRING };

		} else {
			if (!(hint instanceof ComboEditorHint)) {
				throw new IllegalArgumentException();
			}

			ComboEditorHint comboHint = (ComboEditorHint) hint;
			this.booleanMode = false;

			this.items = comboHint.getItems();
		}
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create2ColumnComposite(parent);

		createParameterNameLabel(composite);

		this.combo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		this.combo.setItems(this.items);

		// Null is replaced before select, so select never receives null from here.
		String defaultValue = (getOriginalValue() == null) ? "" : getOriginalValue();
		select(defaultValue);

		// Registered after the initial select, so the preselection is not reported through
		// setInput.
		this.combo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				textModified();
			}
		});

		return composite;
	}

	void textModified() {
		if (this.booleanMode) {
			// For example, choosing the no item gives index 1, so the input becomes "false".
			if (this.combo.getSelectionIndex() == 0) {
				setInput("true");
			} else {
				setInput("false");
			}
		} else {
			setInput(this.combo.getText());
		}
	}

	private void select(String item) {
		String willSelect;

		// Only the exact strings "true" and "false" map to an item. Any other value leaves the
		// combo with no selection.
		if (this.booleanMode) {
			if ("true".equals(item)) {
				willSelect = YES_STRING;

			} else if ("false".equals(item)) {
				willSelect = NO_STRING;

			} else {
				return;
			}

		} else {
			willSelect = item;
		}

		if (willSelect == null) {
			return;
		}

		// A value not in the list gives -1 and leaves the combo unselected.
		int index = this.combo.indexOf(willSelect);
		if (index != -1) {
			this.combo.select(index);
		}
	}

}

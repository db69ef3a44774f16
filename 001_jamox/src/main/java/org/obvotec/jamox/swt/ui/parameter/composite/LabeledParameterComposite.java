/*
 * A decorator that adds label text around another IComposite. Every method except create forwards
 * to the wrapped editor, so input, validity, listeners and apply all belong to it. create builds
 * the labeled control from the wrapped editor and the text.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.swt.ui.parameter.InvalidParameterInputException;
import org.obvotec.jamox.swt.ui.parameter.ParameterChangeListener;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

public class LabeledParameterComposite implements IComposite {

	private IComposite composite;
	private String labelText;

	public LabeledParameterComposite(IComposite composite, String label) {
		super();
		// Both arguments are required and are checked here, so the forwarding methods never see a
		// null delegate.
		if (label == null || composite == null) {
			throw new NullPointerException();
		}
		this.composite = composite;
		this.labelText = label;
	}

	@Override
	public String getName() {
		return this.composite.getName();
	}

	@Override
	public void addParameterChangeListener(ParameterChangeListener listener) {
		this.composite.addParameterChangeListener(listener);
	}

	@Override
	public void apply() throws InvalidParameterInputException {
		this.composite.apply();
	}

	@Override
	public Composite create(Composite parent) {
		Composite labeledComposite = JamoxUIUtilities.createLabeledControl(parent, this.composite, this.labelText);
		// FILL_HORIZONTAL lets the labeled block stretch across a parent that uses GridLayout.
		labeledComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return labeledComposite;
	}

	@Override
	public boolean isValid() {
		return this.composite.isValid();
	}

	@Override
	public void notifyListeners() {
		this.composite.notifyListeners();
	}

	@Override
	public boolean removeParameterChangeListener(ParameterChangeListener listener) {
		return this.composite.removeParameterChangeListener(listener);
	}

	@Override
	public void runValid(String text) {
		this.composite.runValid(text);
	}

	@Override
	public void setInput(String input) {
		this.composite.setInput(input);
	}

	@Override
	public void setSeparator(IParameterSeparator separator) {
		// The separator is passed on, so any use of it happens in the wrapped editor's own create.
		this.composite.setSeparator(separator);
	}

}

/*
 * Base class for the editors that let a user change one Parameter's expression. It keeps the
 * parameter, a pending input string and the expression captured when the editor was built.
 * Subclasses build their widgets in createComposite and report edits through setInput, which
 * stores the value and notifies listeners only when it actually differs. apply later writes the
 * pending input into the parameter and updates it. runValid checks a text against the parameter
 * and marks the result on an optional validity label.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.ParameterChangeListener;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

public abstract class AbstractParameterComposite implements IComposite {

	private Parameter<?> parameter;
	private IParameterSeparator separator;
	/**
	 * Pending value that apply writes back. It starts as the parameter's expression, may be null,
	 * and changes only through setInput.
	 */
	private String inputValue;

	/**
	 * Snapshot of the expression taken in initializeComposite. Neither setInput nor apply changes
	 * it, so subclasses use it to preselect their widgets.
	 */
	private String originalValue;
	/**
	 * Starts true, so an editor that never creates a validity label always reports valid, because
	 * runValid returns early for it.
	 */
	private boolean valid = true;
	private Label validLabel;

	private List<ParameterChangeListener> listeners = new ArrayList<ParameterChangeListener>();

	public AbstractParameterComposite(Parameter<?> parameter) {
		// Called from the constructor, so subclass field initializers have not run yet when an
		// override executes.
		initializeComposite(parameter);
	}

	@Override
	public String getName() {
		return this.parameter.getJavaName();
	}

	abstract public Composite createComposite(Composite parent);

	@Override
	public Composite create(Composite parent) {
		// With no separator, widgets go straight under parent. Otherwise the separator supplies
		// the container they are built in.
		if (this.separator == null) {
			return createComposite(parent);
		}

		Composite separatorComposite = this.separator.getComposite(parent);
		return createComposite(separatorComposite);
	}

	protected void initializeComposite(Parameter<?> parameter) {
		this.parameter = parameter;
		this.inputValue = getParameter().getExpression();
		this.originalValue = this.inputValue;
	}

	protected void createValidLabel(Composite mainComposite) {
		this.validLabel = new Label(mainComposite, SWT.NONE);
		// Starts with the same text that runValid sets for OK, so a new label shows no mark until
		// a check fails.
		this.validLabel.setText("　　　");
		this.validLabel.setForeground(SwtColorUtil.SWT_ERROR);
		this.validLabel.setBackground(mainComposite.getBackground());
	}

	protected void createParameterNameLabel(Composite mainComposite) {
		Label lbl = new Label(mainComposite, SWT.NONE);
		lbl.setText(getParameter().getLabel());
		lbl.setBackground(mainComposite.getBackground());
	}

	protected Composite create4ColumnComposite(Composite parent) {
		return createMultiColumnComposite(parent, 4);
	}

	protected Composite create3ColumnComposite(Composite parent) {
		return createMultiColumnComposite(parent, 3);
	}

	protected Composite create2ColumnComposite(Composite parent) {
		return createMultiColumnComposite(parent, 2);
	}

	protected Composite create1ColumnComposite(Composite parent) {
		return createMultiColumnComposite(parent, 1);
	}

	protected Composite createFillBothComposite(Composite parent) {
		return JamoxUIUtilities.createFillBothComposite(parent);
	}

	private Composite createMultiColumnComposite(Composite parent, int columnSize) {
		return JamoxUIUtilities.createMultiColumnComposite(parent, columnSize);
	}

	@Override
	public void setInput(String input) {
		// A change from null to null is no change, null to any value is a change, and anything
		// else compares with equals. For example, with "1" stored, input "1" does nothing, while
		// "2" is stored and notifies.
		boolean changed;
		if (input == null) {
			if (this.inputValue == null) {
				changed = false;
			} else {
				changed = true;
			}
		} else {
			changed = !input.equals(this.inputValue);
		}

		if (changed) {
			// The value is stored before notifying, so the pending input is already current when
			// listeners run.
			this.inputValue = input;
			notifyListeners();
		}
	}

	@Override
	public void apply() {
		// The expression is set first so that update works on the new text. A format failure
		// reaches callers as an unchecked IllegalStateException, not as the exception the
		// interface declares.
		this.parameter.setExpression(this.inputValue);
		try {
			this.parameter.update();
		} catch (InvalidParameterFormatException e) {
			throw new IllegalStateException("Failed to update parameter.", e);
		}
	}

	@Override
	public void runValid(String text) {
		// This does nothing until createValidLabel has run, so the valid flag keeps its last
		// value, which is initially true.
		if (this.validLabel == null) {
			return;
		}

		ValidationResult status = this.parameter.validate(text);
		// OK and INFO keep the editor valid and ERROR makes it invalid. Any other status type is
		// only logged and leaves both the label and the flag unchanged.
		switch (status.getStatusType()) {
		case OK:
			this.validLabel.setText("　　　");
			this.validLabel.setToolTipText(null);
			setValid(true);
			break;

		case INFO:
			this.validLabel.setText("!");
			this.validLabel.setToolTipText(status.getMessage());
			setValid(true);
			JamoxLogger.info(status.getMessage());
			break;

		case ERROR:
			this.validLabel.setText("×");
			this.validLabel.setToolTipText(status.getMessage());
			setValid(false);
			JamoxLogger.error(status.getMessage());
			break;

		default:
			JamoxLogger.error(status.getMessage());
			break;
		}
	}

	@Override
	public boolean isValid() {
		return this.valid;
	}

	@Override
	public void addParameterChangeListener(ParameterChangeListener listener) {
		// Duplicates are allowed: a listener added twice is called twice, and each remove drops
		// one occurrence.
		this.listeners.add(listener);
	}

	@Override
	public boolean removeParameterChangeListener(ParameterChangeListener listener) {
		return this.listeners.remove(listener);
	}

	@Override
	public void notifyListeners() {
		// Listeners must not add or remove listeners during update, since changing the ArrayList
		// while iterating over it throws ConcurrentModificationException.
		for (ParameterChangeListener listener : this.listeners) {
			listener.update();
		}
	}

	@Override
	public void setSeparator(IParameterSeparator separator) {
		this.separator = separator;
	}

	protected Parameter<?> getParameter() {
		return this.parameter;
	}

	protected String getOriginalValue() {
		return this.originalValue;
	}

	/**
	 * Only runValid changes validity.
	 */
	private void setValid(boolean isValid) {
		this.valid = isValid;
	}

	protected boolean hasValidLabel() {
		return this.validLabel != null;
	}
}

/*
 * The contract that every parameter editor follows. create builds the widgets, setInput records an
 * edit and tells the listeners, runValid and isValid handle validation, and apply commits the
 * pending input to the model.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.swt.ui.parameter.InvalidParameterInputException;
import org.obvotec.jamox.swt.ui.parameter.ParameterChangeListener;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;

public interface IComposite {

	public String getName();

	public Composite create(Composite parent);

	public void addParameterChangeListener(ParameterChangeListener listener);

	public boolean removeParameterChangeListener(ParameterChangeListener listener);

	public void notifyListeners();

	public void setInput(String input);

	/**
	 * Callers commit through this only after editing is finished. It may fail instead of storing a
	 * bad value.
	 */
	public void apply() throws InvalidParameterInputException;

	public boolean isValid();

	public void runValid(String text);

	public void setSeparator(IParameterSeparator separator);

}

/*
 * A text row plus a JFace color button. The button's starting color is parsed from the current
 * text with SwtColorUtil.getRGB. After the user picks a color, the text is rewritten in the same
 * matrix form through getColorMatrix.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.model.parameter.Parameter;

public class ColorTextParameterComposite extends TextParameterComposite {

	public ColorTextParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create4ColumnComposite(parent);

		createParameterNameLabel(composite);

		createTextComposite(composite);

		final ColorSelector selector = new ColorSelector(composite);
		String rgbText = getText();
		// Empty or null text is logged and replaced by a red default, so getRGB always receives
		// something to parse.
		if (rgbText == null || rgbText.length() == 0) {
			JamoxLogger.warn("Text not set!! debug info : " + getParameter());
			rgbText = "[255 0 0]";
		}

		selector.setColorValue(SwtColorUtil.getRGB(rgbText));

		Button openButton = selector.getButton();
		// This listener runs after the handler that ColorSelector registered on its own button, so
		// getColorValue already holds the color chosen in the dialog.
		openButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setText(SwtColorUtil.getColorMatrix(new Color(null, selector.getColorValue())));
			}
		});

		createValidLabel(composite);

		return composite;
	}
}

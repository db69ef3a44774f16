/*
 * Places a FontEditor directly under the parent, with no column row, name label or validity label.
 * Each selection event carries a FontInfo in its data, and this is converted with toFontText and
 * passed to setInput. The editor starts from the original value parsed with FontInfo.parseText.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.composite.FontEditor;

public class FontParameterComposite extends AbstractParameterComposite {

	private static Log log = LogFactory.getLog(FontParameterComposite.class);

	public FontParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		// There is no validity label here, so runValid never changes anything and isValid stays
		// true.
		FontEditor fontEditor = new FontEditor(parent, true);
		fontEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fontEditor.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent evt) {
				FontInfo info = (FontInfo) evt.data;
				// Null event data becomes null input, which setInput counts as a change only if
				// the previous value was not null.
				String input = (info == null) ? null : info.toFontText();
				FontParameterComposite.this.setInput(input);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Any exception from parsing is logged and the editor keeps its default font, so a
		// malformed expression does not stop the dialog from being built.
		if (getOriginalValue() != null) {
			try {
				fontEditor.setEditingFontInfo(FontInfo.parseText(getOriginalValue()));

			} catch (Exception ex) {

				log.error("Unsupported font expression : " + getOriginalValue(), ex);
			}
		}

		return fontEditor;
	}

}

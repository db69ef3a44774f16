/*
 * Preference page with one combo that picks the Nyquist plot viewer. The combo's item index is the
 * stored value: item 0 "JPIT2" matches JPIT2 = 0 and item 1 "gnuplot" matches GNUPLOT = 1.
 * performDefaults selects index 0 and storeAll saves the selected index.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

/**
 * NyquistPlotPreferencePage is class for controlling preferences for the Nyquist plot setting.

 */
public class NyquistPlotPreferencePage extends JamoxPreferencePage {

	/**
	 * JPIT2
	 */
	public static final int JPIT2 = 0;
	/**
	 * gnuplot
	 */
	public static final int GNUPLOT = 1;

	/**
	 * Its selection index is the value stored as the Nyquist plot viewer.
	 */
	Combo nyquistPlotViewerSelect;

	/**
	 * Constructor for NyquistPlotPreferencePage.
	 * 
	 * @param id ID
	 */
	public NyquistPlotPreferencePage(final String id) {
		super(id);
		setDescription(Messages.getString("NyquistPlotPreferencePage.0"));
	}

	@Override
	protected Control createContents(final Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		final GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);

		// ラベル作成
		final Label nyquistPlotViewerLabel = new Label(composite, SWT.NONE);
		nyquistPlotViewerLabel.setText(Messages.getString("NyquistPlotPreferencePage.1")); //$NON-NLS-1$

		// SWT.NONE makes the combo editable; typed text that matches no item gives
		// getSelectionIndex() of -1.
		this.nyquistPlotViewerSelect = new Combo(composite, SWT.NONE);

		// The item order must stay in step with the JPIT2 and GNUPLOT index constants.
		this.nyquistPlotViewerSelect.add("JPIT2"); //$NON-NLS-1$
		this.nyquistPlotViewerSelect.add("gnuplot"); //$NON-NLS-1$

		// 保存されている設定を選択
		this.nyquistPlotViewerSelect.select(JamoxPreferences.getNyquistPlotViewer());

		// デフォルト
		final Label defaultNyquistPlotViewer = new Label(composite, SWT.NONE);
		defaultNyquistPlotViewer.setText("(Default : JPIT2)"); //$NON-NLS-1$
		defaultNyquistPlotViewer.setEnabled(false);

		return composite;
	}

	@Override
	protected void performDefaults() {
		// Index 0 is JPIT2, matching the "(Default : JPIT2)" hint label.
		this.nyquistPlotViewerSelect.select(0);
	}

	@Override
	protected void storeAll() {
		// Saves the index, not the item text.
		JamoxPreferences.setNyquistPlotViewer(this.nyquistPlotViewerSelect.getSelectionIndex());
	}

}

/*
 * A settings page with a single row. A fixed-text label sits beside a directory path editor that
 * stretches across the rest of a two-column grid.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.swt.ui.composite.DirectoryPathEditor;

/**
 * リアルタイムコード生成先の設定ページです。
 *
 */
public class RealTimeCodeGeneraterPreferencePage extends PreferencePage {

	/**リアルタイムコード生成先のパス*/
	private DirectoryPathEditor pathEditor;
		
	/**
	 * 
	 * @param title the title
	 */
	public RealTimeCodeGeneraterPreferencePage(String title) {
		super(title);
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		// Two columns put the label in the first cell and the path editor in the second.
		c.setLayout(new GridLayout(2, false));
		
		Label titleLabel = new Label(c, SWT.NONE);
		titleLabel.setText("RealTimeCodeGeneratorTarget");
		
		// The editor is kept in a field and is created only when createContents runs.
		pathEditor = new DirectoryPathEditor(c);
		pathEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
		return c;
	}
}

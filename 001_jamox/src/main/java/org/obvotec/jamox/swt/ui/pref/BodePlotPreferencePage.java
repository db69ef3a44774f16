/*
 * Builds a preference page where the user picks the Bode plot viewer from a two-entry combo and
 * sets a checkbox, loading both from JamoxPreferences when the controls are created and writing
 * them back in storeAll. The combo's selection index is itself the stored value, so JPIT2 and
 * GNUPLOT must match the order in which the entries are added. Choosing the gnuplot entry disables
 * the checkbox, both in the selection listener and once while the page is built.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

public class BodePlotPreferencePage extends JamoxPreferencePage {

  /** JPIT2 */
  public static final int JPIT2 = 0;
  /** GNUPLOT */
  public static final int GNUPLOT = 1;

  /**
   * Read by the combo listener although it is assigned later in createContents; this works because
   * selection events come from the user after the page is built.
   */
  Button isBodeSeparate;
  Combo bodePlotViewerSelect;

  public BodePlotPreferencePage(String title) {
    super(title);

    setDescription(Messages.getString("BodePlotPreferencePage.0")); //$NON-NLS-1$
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(3, false));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Label bodePlotViewerLabel = new Label(composite, SWT.NONE);
    bodePlotViewerLabel.setText(Messages.getString("BodePlotPreferencePage.1")); //$NON-NLS-1$

    bodePlotViewerSelect = new Combo(composite, SWT.NONE);
    bodePlotViewerSelect.add("JPIT2"); //$NON-NLS-1$
    bodePlotViewerSelect.add("gnuplot"); //$NON-NLS-1$
    // The stored value is used directly as an index; an index outside 0..1 leaves nothing
    // selected, since Combo.select ignores it.
    bodePlotViewerSelect.select(JamoxPreferences.getBodePlotViewer());
    bodePlotViewerSelect.addSelectionListener(new SelectionAdapter() {

      @Override
      public final void widgetSelected(SelectionEvent e) {
        if (bodePlotViewerSelect.getSelectionIndex() == GNUPLOT) {
          isBodeSeparate.setEnabled(false);
        } else {
          isBodeSeparate.setEnabled(true);
        }
      }
    });

    Label defaultBodePlotViewer = new Label(composite, SWT.NONE);
    defaultBodePlotViewer.setText("(Default : JPIT2)"); //$NON-NLS-1$
    defaultBodePlotViewer.setEnabled(false);

    composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    this.isBodeSeparate = new Button(composite, SWT.CHECK);
    this.isBodeSeparate.setSelection(JamoxPreferences.getIsBodeSeparate());

    // Needed because the programmatic select above does not send a selection event, so the
    // listener never sets the initial enabled state.
    if (bodePlotViewerSelect.getSelectionIndex() == GNUPLOT) {
      isBodeSeparate.setEnabled(false);
    }

    Label isVariableLabel = new Label(composite, SWT.NONE);
    isVariableLabel.setText(Messages.getString("BodePlotPreferencePage.4")); //$NON-NLS-1$

    return composite;
  }

  @Override
  protected void performDefaults() {
    bodePlotViewerSelect.select(JPIT2);
    isBodeSeparate.setSelection(false);
  }

  @Override
  protected void storeAll() {
    // Stores the index, or -1 if no entry is selected.
    JamoxPreferences.setBodePlotViewer(bodePlotViewerSelect.getSelectionIndex());
    JamoxPreferences.setIsBodeSeparate(isBodeSeparate.getSelection());
  }
}

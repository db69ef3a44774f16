/*
 * A view settings page stacked from three areas: font rows for the canvas, console and Modelica
 * editor, a real-number format field, and check boxes for tag names and tool tips. The canvas font
 * goes through FontPreferenceEditor, which reads and writes the "canvas.font" entry of the Jamox
 * properties. The console and editor fonts are held as FontData fields that font dialogs update.
 * createContents must run before performDefaults or storeAll, since it creates every widget they
 * use.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.swt.ui.composite.FontEditor;
import org.obvotec.jamox.swt.ui.console.ConsoleViewer;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

/**
 * ビューの設定ページです。
 */
public class ViewPreferencePage extends JamoxPreferencePage {

	private Button tagNameButton;
	private Button toolTipButton;

	/**
	 * The anonymous subclass built in the constructor binds this editor's load and store to the
	 * "canvas.font" property.
	 */
	private FontPreferenceEditor canvasFontEditor;
	Text realFormatField;

	Text consoleFontField;
	/**
	 * The pending console font. The read-only text only displays it, and storeAll saves this
	 * value, not the text.
	 */
	FontData consoleFontData;

	Text mmEditorFontField;
	/**
	 * The pending Modelica editor font, handled like consoleFontData.
	 */
	FontData mmEditorFontData;

	/**
	 * @param title the title 
	 */
	public ViewPreferencePage(String title) {
		super(title);
		this.setDescription(Messages.getString("ViewPreferencePage.1"));
		// Only the wrapper is created here. Its FontEditor widget exists only after
		// createEditorLine, so load and store must wait until createContents.
		this.canvasFontEditor = new FontPreferenceEditor(Messages.getString("ViewPreferencePage.2")) {

			@Override
			void setPreferencesFont(FontInfo fontInfo) {
				Jamox.getInstance().getProperties().set("canvas.font", fontInfo); //$NON-NLS-1$
			}

			@Override
			FontInfo getPreferencesFont() {
				return Jamox.getInstance().getProperties().getFontInfo("canvas.font"); //$NON-NLS-1$
			}
		};
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param parent the parent composite
	 * @return the content
	 */
	protected Control createContents(Composite parent) {

		// Order matters: createFontComposite calls createEditorLine, which creates the FontEditor
		// that load at the end of this method fills.
		this.createFontComposite(parent);

		this.createFormatComposite(parent);

		this.createCheckComposite(parent);

		// If no canvas font is stored, the system font is written into the properties at once so
		// that load has a value. For example, name Sans, style 0 and height 9 become "Sans | 0 |
		// 9" and then "Sans,0,9" for FontInfo.parseText.
		if (!Jamox.getInstance().getProperties().containsKey("canvas.font")) { //$NON-NLS-1$
			// Display.getCurrent() gives a display only on the UI thread; the first FontData entry
			// of the system font is used.
			FontData fd = Display.getCurrent().getSystemFont().getFontData()[0];
			String fontInfo = getFontInfo(fd);
			fontInfo = fontInfo.replace(" | ", ","); //$NON-NLS-1$ //$NON-NLS-2$
			fontInfo = fontInfo.trim();
			this.canvasFontEditor.setPreferencesFont(FontInfo.parseText(fontInfo));
		}
		this.canvasFontEditor.load();
		
		return parent;
	}

	private void createCheckComposite(Composite parent) {
		Composite checkComposite = new Composite(parent, SWT.NONE);
		checkComposite.setLayout(new GridLayout(2, false));
		checkComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		{
			this.tagNameButton = new Button(checkComposite, SWT.CHECK);
			this.tagNameButton.setSelection(JamoxPreferences.getIsDisplayTagName());

			final Label tagNameLabel = new Label(checkComposite, SWT.NONE);
			tagNameLabel.setText(Messages.getString("ViewPreferencePage.0"));
		}
		{
			this.toolTipButton = new Button(checkComposite, SWT.CHECK);
			this.toolTipButton.setSelection(JamoxPreferences.getIsDisplayToolTip());

			final Label tooltipLabel = new Label(checkComposite, SWT.NONE);
			tooltipLabel.setText(Messages.getString("ViewPreferencePage.6"));
		}
	}

	private void createFormatComposite(Composite parent) {
		Composite formatComposite = new Composite(parent, SWT.NONE);
		formatComposite.setLayout(new GridLayout(2, false));
		formatComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		{
			final Label realFormatLabel = new Label(formatComposite, SWT.NONE);
			realFormatLabel.setText(Messages.getString("ViewPreferencePage.9"));

			this.realFormatField = new Text(formatComposite, SWT.BORDER);
			this.realFormatField.setText(JamoxPreferences.getRealFormat());
			this.realFormatField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
	}

	/**
	 * A three-column row for a label, a read-only text field and a button; the indents are zeroed
	 * so the rows line up.
	 */
	private Composite createFontLineComposite(Composite parent) {
		Composite fontComposite = new Composite(parent, SWT.NONE);
		fontComposite.setLayout(new GridLayout(3, false));
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = 0;
		gridData.verticalIndent = 0;
		fontComposite.setLayoutData(gridData);
		return fontComposite;
	}

	/**
	 * A one-column container that stacks the canvas, console and editor font rows vertically.
	 */
	private void createFontComposite(Composite parent) {
		Composite fontComposite = new Composite(parent, SWT.NONE);
		fontComposite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		fontComposite.setLayoutData(gridData);
		{
			//キャンバスフォント編集
			canvasFontEditor.createEditorLine(fontComposite);
			Composite consoleLine = createFontLineComposite(fontComposite);
			{
				//コンソールフォント表示
				final Label consoleFontLabel = new Label(consoleLine, SWT.NONE);
				consoleFontLabel.setText(Messages.getString("ViewPreferencePage.4"));

				this.consoleFontField = new Text(consoleLine, SWT.BORDER);
				this.consoleFontData = JamoxPreferences.getConsoleFont();
				this.consoleFontField.setText(consoleFontData.toString());
				this.consoleFontField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				// Not editable, so the button below is the only way to change the console font; it
				// updates consoleFontData and this text together.
				this.consoleFontField.setEditable(false);

				//コンソールフォント設定ボタン
				final Button consoleFontButton = new Button(consoleLine, SWT.NONE);
				consoleFontButton.setText(Messages.getString("ViewPreferencePage.5"));
				consoleFontButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						FontDialog dialog = new FontDialog(new Shell());
						// The dialog preselects the stored console font, not an unsaved pick from
						// earlier in this session. Cancelling returns null and leaves the pending
						// font as it was.
						dialog.setFontList(new FontData[] { JamoxPreferences.getConsoleFont() });
						FontData selectedFontData = dialog.open();
						if (selectedFontData == null) {
							return;
						}
						consoleFontData = selectedFontData;
						consoleFontField.setText(consoleFontData.toString());
					}
				});
			}
			Composite mmEditorLine = createFontLineComposite(fontComposite);
			{
				//Modelicaエディターのフォント設定
				final Label mmEditorFontLabel = new Label(mmEditorLine, SWT.NONE);
				mmEditorFontLabel.setText(Messages.getString("ViewPreferencePage.7"));

				this.mmEditorFontField = new Text(mmEditorLine, SWT.BORDER);

				this.mmEditorFontData = JamoxPreferences.getMMEditorFont();
				this.mmEditorFontField.setText(getFontInfo(this.mmEditorFontData));
				this.mmEditorFontField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				this.mmEditorFontField.setEditable(false);

				//Modelicaエディターのフォント設定ボタン
				final Button mmEditorFontButton = new Button(mmEditorLine, SWT.NONE);
				mmEditorFontButton.setText(Messages.getString("ViewPreferencePage.8"));
				mmEditorFontButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						FontDialog dialog = new FontDialog(new Shell());
						// Same flow as the console button: the stored editor font is preselected,
						// and a cancel keeps mmEditorFontData unchanged.
						dialog.setFontList(new FontData[] { JamoxPreferences.getMMEditorFont() });
						FontData selectedFontData = dialog.open();
						if (selectedFontData == null) {
							return;
						}
						mmEditorFontData = selectedFontData;
						mmEditorFontField.setText(getFontInfo(mmEditorFontData));
					}
				});
			}
		}
	}

	protected void performDefaults() {

		// The check boxes are reset in the widgets only; storeAll saves them.
		this.tagNameButton.setSelection(false);
		this.toolTipButton.setSelection(false);

		// All three fonts default to the first entry of the system font. The canvas font is
		// written to the properties immediately through setPreferencesFont, while the console and
		// editor fonts wait for storeAll.
		FontData fd = Display.getCurrent().getSystemFont().getFontData()[0];
		String fontInfo = getFontInfo(fd);
		fontInfo = fontInfo.replace(" | ", ","); //$NON-NLS-1$ //$NON-NLS-2$
		fontInfo = fontInfo.trim();
		this.canvasFontEditor.setPreferencesFont(FontInfo.parseText(fontInfo));
		this.canvasFontEditor.load();

		// The default format string for real numbers.
		this.realFormatField.setText("%15G"); //$NON-NLS-1$

		this.consoleFontData = fd;
		this.consoleFontField.setText(getFontInfo(this.consoleFontData));

		this.mmEditorFontData = fd;
		this.mmEditorFontField.setText(getFontInfo(this.mmEditorFontData));
	}

	@Override
	protected void storeAll() {
		JamoxPreferences.setIsDisplayTagName(this.tagNameButton.getSelection());
		JamoxPreferences.setIsDisplayToolTip(this.toolTipButton.getSelection());

		// Copies the FontEditor's current font into "canvas.font".
		canvasFontEditor.store();

		JamoxPreferences.setRealFormat(this.realFormatField.getText());
		JamoxPreferences.setConsoleFont(this.consoleFontData);

		// If the console view is open as a ConsoleViewer, it gets the new font immediately.
		// Otherwise only the preference is updated.
		Object view = Jamox.getInstance().getUI().getView("views.console"); //$NON-NLS-1$
		if (view != null && view instanceof ConsoleViewer) {
			((ConsoleViewer) view).setFont(this.consoleFontData);
		}

		JamoxPreferences.setMMEditorFont(this.mmEditorFontData);
	}

	/**
	 * The FontInfo size is narrowed to int for the FontData height, and the style is passed
	 * through unchanged.
	 */
	static FontData jamoxToSwt(FontInfo info) {
		return new FontData(info.getName(), (int) info.getSize(), info.getStyle());
	}

	/**
	 * FontInfo takes name, style and height in that order, while FontData takes name, height and
	 * style.
	 */
	static FontInfo swtToJamox(FontData data) {
		return new FontInfo(data.getName(), data.getStyle(), data.getHeight());
	}

	/**
	 * Builds "name | style | height", such as "Serif | 1 | 12". The callers that seed the canvas
	 * font replace " | " with ",", giving "Serif,1,12" for FontInfo.parseText.
	 */
	static String getFontInfo(FontData fd) {
		String fontName = fd.getName();
		int style = fd.getStyle();
		int size = fd.getHeight();

		return fontName + " | " + style + " | " + size; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}

	/**
	 * Binds one FontEditor widget to a stored font; subclasses supply getPreferencesFont and
	 * setPreferencesFont. load copies the stored font into the widget and store copies the widget
	 * back. createEditorLine must run first, because it creates the widget.
	 */
	static abstract class FontPreferenceEditor {
		private String fontTypeName;

		private FontEditor editor;

		FontPreferenceEditor(String name) {
			this.fontTypeName = name;
		}

		final void load() {
			setEditingFontInfo(getPreferencesFont());
		}

		abstract FontInfo getPreferencesFont();

		final void store() {
			setPreferencesFont(this.editor.getEditingFontInfo());
		}

		abstract void setPreferencesFont(FontInfo info);

		final void setEditingFontInfo(FontInfo info) {
			this.editor.setEditingFontInfo(info);
		}

		final void createEditorLine(Composite parent) {
			// The label container is titled with fontTypeName, and the editor inside it fills the
			// width.
			Composite composite = JamoxUIUtilities.createLabelContainer(parent, this.fontTypeName);

			this.editor = new FontEditor(composite);
			this.editor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
	}
}

/*
 * A composite that edits one FontInfo: a read-only text field shows it as "name | style | size", a
 * button picks a font through an SWT FontDialog, and an optional button clears it. Every change
 * goes through setEditingFontInfo, which stores the value, refreshes the text and fires an
 * SWT.Selection event whose data is the new FontInfo. Callers receive that event through
 * addSelectionListener.
 */
package org.obvotec.jamox.swt.ui.composite;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.graphics.FontInfo;

/**
 * フォントの編集エディタ
 */
public class FontEditor extends Composite {

	/**
	 * The value currently shown; null means no font has been chosen or it was cleared.
	 */
	protected FontInfo editingFontInfo;

	private Text fontView;

	/**
	 * FontEditor を作成する。
	 * 
	 * @param parent 親Composite
	 */
	public FontEditor(Composite parent) {
		this(parent, false);
	}

	/**
	 * FontEditor を作成する。
	 * 
	 * @param parent 親Composite
	 * @param clearButtonVisible "clear"ボタンの表示 true:"clear"ボタンを表示する false:"clear"ボタンを表示しない
	 */
	public FontEditor(Composite parent, boolean clearButtonVisible) {
		super(parent, SWT.NONE);

		// The grid gets one more column when the clear button is requested.
		GridLayout layout = new GridLayout(clearButtonVisible ? 4 : 3, false);
		setLayout(layout);

		createComposite(this, clearButtonVisible);
	}

	/**
	 * 選択リスナを追加する。
	 * 
	 * @param l リスナ
	 */
	public void addSelectionListener(SelectionListener l) {
		// The wrapper routes SWT.Selection events from notifyListeners into the listener's
		// widgetSelected.
		TypedListener tl = new TypedListener(l);
		addListener(SWT.Selection, tl);
	}

	/**
	 * 選択リスナを削除する。
	 * 
	 * @param l リスナ
	 */
	public void removeSelectionListener(SelectionListener l) {
		removeListener(SWT.Selection, l);
	}

	/**
	 * 編集中のフォント情報を取得する。
	 * 
	 * @return 編集中のフォント情報
	 */
	public FontInfo getEditingFontInfo() {
		return editingFontInfo;
	}

	/**
	 * 編集中のフォント情報をセットする。
	 * 
	 * @param info フォント情報
	 */
	public void setEditingFontInfo(FontInfo info) {
		// Returns without notifying when the new value equals a non-null current value. Setting
		// null while already null still refreshes the text and fires the event.
		if (this.editingFontInfo != null && this.editingFontInfo.equals(info)) {
			return;
		}

		this.editingFontInfo = info;

		// For example, a 12-point font named Arial with plain style is shown as "Arial | <style
		// text> | 12", where the style text comes from FontInfo.getStyleText.
		String fontText = editingFontInfo == null ? "" : MessageFormat.format("{0} | {1} | {2}", editingFontInfo.getName(), FontInfo.getStyleText(editingFontInfo.getStyle()), Float.valueOf(editingFontInfo.getSize())); //$NON-NLS-1$ //$NON-NLS-2$
		fontView.setText(fontText);

		Event evt = new Event();
		evt.data = this.editingFontInfo;
		// Listeners read the new value, which may be null after a clear, from evt.data.
		notifyListeners(SWT.Selection, evt);
	}

	private final void createComposite(Composite parent, boolean clearButtonVisible) {
		// フォントを選択するボタン
		this.fontView = new Text(parent, SWT.BORDER);
		fontView.setEditable(false);
		fontView.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button consoleFontButton = new Button(parent, SWT.NONE);
		consoleFontButton.setText(Messages.getString("FontEditor.0")); //$NON-NLS-1$
		consoleFontButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FontDialog dialog = new FontDialog(new Shell());

				// The dialog starts from the "canvas.font" property, not from editingFontInfo. The
				// size is cast to int, so a size of 10.5 opens as 10.
				FontInfo canvasFontInfo = Jamox.getInstance().getProperties().getFontInfo("canvas.font"); //$NON-NLS-1$
				dialog.setFontList(new FontData[] {new FontData(canvasFontInfo.getName(), (int) canvasFontInfo.getSize(), canvasFontInfo.getStyle())});
				FontData selectedFontData = dialog.open();

				// A null result means the dialog was cancelled, so the current value is kept.
				if (selectedFontData == null) {
					return;
				}

				setEditingFontInfo(new FontInfo(selectedFontData.getName(), selectedFontData.getStyle(), selectedFontData.getHeight()));
			}
		});

		// フォントをクリアするボタン
		if (clearButtonVisible) {
			Button clearButton = new Button(parent, SWT.NONE);
			clearButton.setText(Messages.getString("FontEditor.1")); //$NON-NLS-1$
			clearButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Clearing also fires a Selection event with null data.
					setEditingFontInfo(null);
				}
			});
		}
	}
}

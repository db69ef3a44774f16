/*
 * Builds a labelled table of library paths with create, add, edit and remove buttons to its right,
 * and keeps the paths in an in-memory list that the table displays. Every change to that list goes
 * through addLibrary, removeLibrary or removeAll, and each of them calls update so the viewer
 * redraws from the list. The create and edit buttons open a CreateLibraryWizard in a dialog and
 * refresh the table once it returns; the create wizard gets this editor as its AddableSource, so
 * it can push a new path in through add. Callers read the final paths with getLibraryList.
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.swt.ui.wizard.library.AddableSource;
import org.obvotec.jamox.swt.ui.wizard.library.CreateLibraryWizard;

/**
 * ライブラリリストからライブラリを操作するエディタです。
 * 
 */
public class LibraryListEditor implements AddableSource {
	/**
	 * Paths in insertion order. Duplicates are allowed because addLibrary does not check for them,
	 * and List.remove drops only the first equal entry.
	 */
	private List<String> libraryList = new ArrayList<String>();
	/**
	 * Created in createTableComposite, so update and the add/remove methods need the constructor
	 * to have finished.
	 */
	TableViewer libraryTable;
	/**
	 * Shared state: the table's selection listener enables or disables it, and its own click
	 * handler reads the current table selection.
	 */
	Button editButton;

	/**
	 * @param parent
	 * @param labelname
	 */
	public LibraryListEditor(final Composite parent, final String labelname) {

		// デフォルトレイアウトをセット(親)
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		// ラベルコンポジット(上)
		final Composite labelComposite = new Composite(parent, SWT.NONE);
		// Zero vertical margin keeps the label close to the table row below it.
		final GridLayout labelCompositeLayout = new GridLayout();
		labelCompositeLayout.marginHeight = 0;
		labelComposite.setLayout(labelCompositeLayout);
		labelComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label label = new Label(labelComposite, SWT.NONE);
		label.setText(labelname);

		// テーブル+ボタンコンポジットの親(下)
		final Composite mainComposite = new Composite(parent, SWT.NONE);
		final GridLayout mainCompositeLayout = new GridLayout();
		mainCompositeLayout.marginHeight = 0;
		mainCompositeLayout.marginWidth = 0;
		// Two columns, filled in creation order: the table composite first (left), then the button
		// column (right).
		mainCompositeLayout.numColumns = 2;
		mainComposite.setLayout(mainCompositeLayout);
		final GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Preferred width of the table-plus-buttons area; the table itself stretches to fill its
		// cell.
		data.widthHint = 450;
		mainComposite.setLayoutData(data);

		// Called in this order so the table takes the first grid column and the buttons the
		// second.
		this.createTableComposite(mainComposite);
		this.createButtonComposite(mainComposite);

		labelComposite.pack();
		mainComposite.pack();
	}

	// テーブル作成
	private void createTableComposite(final Composite parent) {
		final Composite tableComposite = new Composite(parent, SWT.NONE);
		tableComposite.setLayout(new GridLayout());
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// FULL_SELECTION highlights the whole row rather than a single cell.
		this.libraryTable = new TableViewer(tableComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);

		final GridData tableLayoutData = new GridData(GridData.FILL_BOTH);
		this.libraryTable.getTable().setLayoutData(tableLayoutData);

		initializeTable();
	}

	private void initializeTable() {
		// ArrayContentProvider turns each String in the List given to setInput into one row;
		// LibraryLabelProvider supplies the cell contents.
		this.libraryTable.setContentProvider(new ArrayContentProvider());
		this.libraryTable.setLabelProvider(new LibraryLabelProvider());

		this.libraryTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				final StructuredSelection selection = (StructuredSelection) event.getSelection();
				if(selection == null) {
					return;
				}
				// Only the first selected row counts; an empty selection yields null and leaves
				// the edit button in its current state.
				final String selectedLibrary = (String) selection.getFirstElement();
				if(selectedLibrary == null){
					return;
				}

				// jarライブラリは編集できない
				if(selectedLibrary.endsWith(".jar")) {
					// The test is a case-sensitive suffix match: "lib/x.jar" disables editing,
					// while "lib/x.xml" (or "x.JAR") enables it.
					LibraryListEditor.this.editButton.setEnabled(false);
				} else {
					LibraryListEditor.this.editButton.setEnabled(true);
				}
			}
		});

		this.libraryTable.getTable().setLinesVisible(true);
		this.libraryTable.getTable().setHeaderVisible(true);

		// Adds the three columns whose order the label provider's column indices follow.
		initializeTableColumn();
	}


	private void createButtonComposite(final Composite parent) {

		final Composite buttonComposite = new Composite(parent, SWT.NONE);
		final GridLayout buttonLayout = new GridLayout();
		buttonComposite.setLayout(buttonLayout);
		final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		buttonComposite.setLayoutData(data);

		// ウィザード起動用ボタン作成
		final GridData gridData = new GridData();
		// One GridData object is reused for all four buttons, so each gets the same 100 by 30
		// hint.
		gridData.widthHint = 100;
		gridData.heightHint = 30;
		final Button createButton = new Button(buttonComposite, SWT.PUSH);
		createButton.setText(Messages.getString("LibraryListEditor.0")); //$NON-NLS-1$
		createButton.setLayoutData(gridData);

		createButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Passing this editor lets the wizard add the created library through add; update
				// runs after open returns, once the dialog is closed.
				final CreateLibraryWizard wizard = new CreateLibraryWizard(LibraryListEditor.this);
				final WizardDialog dialog = new WizardDialog(createButton.getShell(), wizard);
				dialog.open();
				update();
			}
		});

		// ライブラリ追加ボタン作成(ファイルブラウザへ)
		final Button addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText(Messages.getString("LibraryListEditor.1")); //$NON-NLS-1$
		addButton.setLayoutData(gridData);

		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The dialog's parent is a freshly created Shell rather than the button's shell.
				final FileDialog dialog = new FileDialog(new Shell());
				// A single filter entry whose semicolon-separated patterns show .xml and .jar
				// files together.
				dialog.setFilterExtensions(new String[] { "*.xml;*.jar" }); //$NON-NLS-1$
				dialog.setFilterNames(new String[] { Messages.getString("LibraryListEditor.5") }); //$NON-NLS-1$

				// Returns the chosen full path, or null when the user cancels.
				final String file = dialog.open();
				// キャンセルされた場合は追加しない
				if (file != null) {
					addLibrary(file);
				}
			}
		});

		// ライブラリ編集ボタン作成(TODO 不正なライブラリ編集の場合の処理)
		this.editButton = new Button(buttonComposite, SWT.PUSH);
		this.editButton.setText(Messages.getString("LibraryListEditor.2")); //$NON-NLS-1$
		this.editButton.setLayoutData(gridData);
		// Stays disabled until the selection listener sees a row whose path does not end in
		// ".jar".
		this.editButton.setEnabled(false);

		this.editButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final StructuredSelection selection = (StructuredSelection) LibraryListEditor.this.libraryTable.getSelection();
				if(selection == null) {
					return;
				}
				// Null when no row is selected.
				final String selectionLibrary = (String) selection.getFirstElement();

				CreateLibraryWizard wizard = null;
				// Building the wizard from a path reads that library; on either exception the
				// stack trace is printed and wizard stays null, so the check below logs an error
				// and opens no dialog.
				try {
					wizard = new CreateLibraryWizard(selectionLibrary);
				} catch (LibrarySerializeDeserializeException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if(wizard == null) {
					JamoxLogger.error(Messages.getString("LibraryListEditor.3")); //$NON-NLS-1$
					return;
				}
				final WizardDialog dialog = new WizardDialog(LibraryListEditor.this.editButton.getShell(), wizard);
				dialog.open();
				// Refreshes the table after the edit dialog closes.
				update();
			}
		});

		// ライブラリ削除ボタン作成
		final Button removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(Messages.getString("LibraryListEditor.4")); //$NON-NLS-1$
		removeButton.setLayoutData(gridData);

		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final StructuredSelection selection = (StructuredSelection) LibraryListEditor.this.libraryTable.getSelection();
				if(selection == null) {
					return;
				}
				final String selectionLibrary = (String) selection.getFirstElement();

				// With nothing selected this passes null, which matches no entry; removeLibrary
				// then returns false but still refreshes the table.
				removeLibrary(selectionLibrary);
			}
		});
	}

	private void initializeTableColumn() {
		// The first name is empty because column 0 shows only an icon; the array index matches the
		// column creation order below.
		final String[] columnNames = new String[] { "", Messages.getString("LibraryListEditor.7"), Messages.getString("LibraryListEditor.6") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.libraryTable.setColumnProperties(columnNames);
		final Table table = this.libraryTable.getTable();

		// テーブル0:Icon
		final TableColumn iconColumn = new TableColumn(table, SWT.LEFT);
		iconColumn.setText(columnNames[0]);
		iconColumn.setWidth(20);

		// テーブル1:Name
		final TableColumn nameColumn = new TableColumn(table, SWT.LEFT);
		nameColumn.setText(columnNames[1]);
		nameColumn.setWidth(100);

		// テーブル2:Path
		final TableColumn pathColumn = new TableColumn(table, SWT.LEFT);
		pathColumn.setText(columnNames[2]);
		pathColumn.setWidth(200);
	}

	/**
	 * ライブラリを追加します。
	 * 
	 * @param library
	 */
	public void addLibrary(final String library) {
		// Appends without a duplicate check and refreshes at once; add and setLibraries both route
		// through here.
		this.libraryList.add(library);
		update();
	}

	/**
	 * ライブラリを削除します。
	 * @param library 
	 * @return 成否
	 */
	public boolean removeLibrary(final String library) {
		// True only if an equal path was in the list; the table is refreshed either way.
		final boolean removed = this.libraryList.remove(library);
		update();
		
		return removed;
	}

	/**
	 * テーブルビューを更新します。
	 */
	void update() {
		// Hands the same list object to the viewer each time, so the rows are rebuilt from its
		// current contents.
		this.libraryTable.setInput(this.libraryList);
	}


	/**
	 * ライブラリリストを得ます。
	 * 
	 * @return ライブラリリスト
	 */
	public List<String> getLibraryList() {
		// A read-only view of the live list: it reflects later changes, and any attempt to modify
		// it throws UnsupportedOperationException.
		return Collections.unmodifiableList(this.libraryList);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(final String library) {
		// Entry point the create wizard uses to add the library it produced.
		addLibrary(library);
	}

	/**
	 * ライブラリを登録します。<br>
	 * <strong>Preference専用です。</strong>
	 * @param libraries 
	 * 
	 */
	public void setLibraries(final String[] libraries) {
		// Appends each path in order, refreshing after each one; nothing is cleared first, so
		// calling it twice duplicates the entries.
		for(final String library : libraries) {
			addLibrary(library);
		}
	}

	/**
	 * 現在登録されている全てのライブラリを削除します。
	 */
	public void removeAll() {
		// Empties the list in place, so views returned earlier by getLibraryList also become
		// empty.
		this.libraryList.clear();
		update();
	}
}

/*
 * Builds a titled table of library elements (groups and JUL files) with add, edit and remove
 * buttons beside it, backed by an in-memory list. The constructor lays out a label row above a
 * two-column area that holds the table and the button column. Each button handler changes the list
 * or an element, then calls update. update hands the whole list to the viewer again, so the table
 * redraws from it. getElementList gives callers a read-only view of that same list.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class AddedableElementListEditor {

	/**
	 * Backing store for the table. Insertion order is display order, and duplicates are not
	 * filtered, so adding the same element twice shows two rows.
	 */
	private List<AddedableElement> elementList = new ArrayList<AddedableElement>();
	/**
	 * Package-visible. It is assigned in createTableComposite, so it stays null until the
	 * constructor has run that step.
	 */
	TableViewer addedableElementTable;

	/**
	 * Replaces the parent's layout and layout data, so the parent should be a composite set aside
	 * for this editor.
	 */
	public AddedableElementListEditor(Composite parent, String title) {
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite labelComposite = new Composite(parent, SWT.NONE);
		GridLayout labelCompositeLayout = new GridLayout();
		labelCompositeLayout.marginHeight = 0;
		labelComposite.setLayout(labelCompositeLayout);
		labelComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label = new Label(labelComposite, SWT.NONE);
		label.setText(title);

		Composite mainComposite = new Composite(parent, SWT.NONE);
		GridLayout mainCompositeLayout = new GridLayout();
		mainCompositeLayout.marginHeight = 0;
		mainCompositeLayout.marginWidth = 0;
		// Two columns: the table goes in the left cell and the buttons in the right, because
		// GridLayout fills cells in the order the two create methods below add their composites.
		mainCompositeLayout.numColumns = 2;
		mainComposite.setLayout(mainCompositeLayout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Gives the area a preferred width of 450 pixels; the table fills whatever the button
		// column leaves.
		data.widthHint = 450;
		mainComposite.setLayoutData(data);

		createTableComposite(mainComposite);
		createButtonComposite(mainComposite);

		labelComposite.pack();
		mainComposite.pack();
	}

	private void createTableComposite(Composite parent) {
		Composite tableComposite = new Composite(parent, SWT.NONE);
		tableComposite.setLayout(new GridLayout());
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		addedableElementTable = new TableViewer(tableComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData tableLayoutData = new GridData(GridData.FILL_BOTH);
		addedableElementTable.getTable().setLayoutData(tableLayoutData);
		initializeTable();
	}

	private void initializeTable() {
		// ArrayContentProvider turns the List given to setInput into one row per element; the
		// label provider maps each element onto the four columns created next.
		addedableElementTable.setContentProvider(new ArrayContentProvider());
		addedableElementTable.setLabelProvider(new AddedableElementTableLabelProvider());
		addedableElementTable.getTable().setLinesVisible(true);
		addedableElementTable.getTable().setHeaderVisible(true);
		initializeTableColumn();
	}

	private void createButtonComposite(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(new GridLayout());
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		// This one GridData, 100 by 30 pixels, is given to all four buttons so they share the same
		// size.
		GridData data = new GridData();
		data.widthHint = 100;
		data.heightHint = 30;

		Button addGroupButton = new Button(buttonComposite, SWT.PUSH);
		addGroupButton.setText(Messages.getString("GroupListEditor.0"));
		addGroupButton.setLayoutData(data);
		addGroupButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The no-argument dialog only creates a group when OK is pressed; open blocks
				// until the dialog closes and returns null on cancel.
				CreateGroupDialog groupDialog = new CreateGroupDialog();
				GroupElement group = groupDialog.open();
				if (group == null) { return; }
				addElement(group);
			}
		});

		Button addJulButton = new Button(buttonComposite, SWT.PUSH);
		addJulButton.setText(Messages.getString("AddedableElementListEditor.0"));
		addJulButton.setLayoutData(data);
		addJulButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(new Shell());
				dialog.setFilterExtensions(new String[]{"*.jul"});
				dialog.setFilterNames(new String[]{Messages.getString("JulListEditor.0")});
				String julPath = dialog.open();
				// null means the dialog was cancelled, and an empty string is treated the same
				// way, so no element is added in either case.
				if (julPath == null || julPath.equals("")) { return; }
				JulElement julElement = new JulElement();
				julElement.setJulPath(julPath);
				addElement(julElement);
			}
		});

		Button editButton = new Button(buttonComposite, SWT.PUSH);
		editButton.setText(Messages.getString("GroupListEditor.1"));
		editButton.setLayoutData(data);
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Edit works on the first selected row only. With nothing selected,
				// getFirstElement yields null and neither instanceof branch runs.
				StructuredSelection selection = (StructuredSelection) addedableElementTable.getSelection();
				if (selection == null) { return; }
				AddedableElement selectionElement = (AddedableElement) selection.getFirstElement();

				if (selectionElement instanceof GroupElement) {
					GroupElement groupElement = (GroupElement) selectionElement;
					// On OK, the dialog writes its fields into this same group object, so the list
					// entry needs no replacing, only the redraw below.
					CreateGroupDialog groupDialog = new CreateGroupDialog(groupElement);
					groupDialog.open();
				}
				if (selectionElement instanceof JulElement) {
					JulElement julElement = (JulElement) selectionElement;

					FileDialog dialog = new FileDialog(new Shell());
					// Starts the file dialog at the current path. Cancelling keeps the old path
					// and returns before update.
					dialog.setFileName(julElement.getJulPath());
					dialog.setFilterExtensions(new String[]{"*.jul"});
					dialog.setFilterNames(new String[]{Messages.getString("JulListEditor.0")});
					String julPath = dialog.open();
					if (julPath == null || julPath.equals("")) { return; }
					julElement.setJulPath(julPath);
				}
				// Re-sets the input so a changed name, type or note shows in the row.
				update();
			}
		});

		Button removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(Messages.getString("GroupListEditor.2"));
		removeButton.setLayoutData(data);
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				StructuredSelection selection = (StructuredSelection) addedableElementTable.getSelection();
				if (selection == null) { return; }
				AddedableElement selectionElement = (AddedableElement) selection.getFirstElement();

				// Goes through List.remove, which drops the first element equal to the selection.
				removeElement(selectionElement);
			}
		});
	}

	/**
	 * Column order must match the indexes 0 to 3 used by AddedableElementTableLabelProvider.
	 * Column 0 is 20 pixels wide to hold the 16x16 icon.
	 */
	private void initializeTableColumn() {
		// The property array also supplies the header texts; the icon column's header is empty.
		String[] columnNames = new String[]{"", Messages.getString("GroupListEditor.3"), Messages.getString("GroupListEditor.4"), Messages.getString("GroupListEditor.5")};
		addedableElementTable.setColumnProperties(columnNames);
		Table table = addedableElementTable.getTable();

		// イメージアイコンのカラム
		TableColumn iconColumn = new TableColumn(table, SWT.LEFT);
		iconColumn.setText(columnNames[0]);
		iconColumn.setWidth(20);

		// 名前のカラム
		TableColumn nameColumn = new TableColumn(table, SWT.LEFT);
		nameColumn.setText(columnNames[1]);
		nameColumn.setWidth(100);

		// タイプのカラム
		TableColumn typeColumn = new TableColumn(table, SWT.LEFT);
		typeColumn.setText(columnNames[2]);
		typeColumn.setWidth(75);

		// 備考のカラム
		TableColumn noteColumn = new TableColumn(table, SWT.LEFT);
		noteColumn.setText(columnNames[3]);
		noteColumn.setWidth(75);
	}

	/**
	 * @param element 追加する要素
	 */
	public void addElement(AddedableElement element) {
		elementList.add(element);
		update();
	}

	public boolean removeElement(AddedableElement element) {
		// Returns false when the element was not in the list; the table is refreshed either way.
		boolean removed = elementList.remove(element);
		update();
		return removed;
	}

	void update() {
		// Passing the same list again makes the viewer rebuild every row from the list's current
		// contents.
		addedableElementTable.setInput(elementList);
	}

	public List<AddedableElement> getElementList() {
		// A read-only view, not a copy: later adds and removes show through it, but callers cannot
		// change the list through it.
		return Collections.unmodifiableList(elementList);
	}

	// test
	public static void main(String[] args) {
		Shell shell = new Shell();
		AddedableElementListEditor editor = new AddedableElementListEditor(shell, "グループの作成");

		GroupElement group = new GroupElement();
		group.setName("aaa1");
		editor.addElement(group);

		GroupElement group2 = new GroupElement();
		group2.setName("aaa2");
		editor.addElement(group2);

		GroupElement group3 = new GroupElement();
		group3.setName("aaa3");
		editor.addElement(group3);

		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			Display display = shell.getDisplay();
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}

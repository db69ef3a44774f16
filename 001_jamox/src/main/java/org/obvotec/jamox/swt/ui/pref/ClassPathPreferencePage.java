/*
 * Shows two tabs, each holding a path list editor: one for directories, one for jar files. Each
 * list maps to a single JamoxPreferences string whose entries are joined by the platform path
 * separator. createContents splits the stored strings into list items, storeAll joins the current
 * items back, and performDefaults empties both lists. Each editor's list is fetched through
 * getListControl with the composite it was built in, so directlyComposite and jarFileComposite
 * must stay paired with their editors.
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.File;

import org.eclipse.jface.preference.PathEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

/**
 * Classpathを指定するプリファレンスページ
 */
public class ClassPathPreferencePage extends JamoxPreferencePage {

  /**
   * Its values are moved in and out by hand through its list control, not through a preference
   * store.
   */
  private PathEditor pathEditor;
  private PathEditor4JarFile pathEditor4JarFile;
  private Composite directlyComposite;
  private Composite jarFileComposite;

  /**
   * 新しい{@link ClassPathPreferencePage}を作成します。
   * @param title タイトル
   */
  public ClassPathPreferencePage(String title) {
    super(title);
    setDescription(Messages.getString("ClassPathPreferencePage.0")); //$NON-NLS-1$
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData());
    composite.setLayout(new FillLayout());

    final TabFolder tabFolder = new TabFolder(composite, SWT.CENTER);

    final TabItem directlyTab = new TabItem(tabFolder, SWT.NONE);
    directlyTab.setText(Messages.getString("ClassPathPreferencePage.1")); //$NON-NLS-1$

    directlyComposite = new Composite(tabFolder, SWT.NONE);
    pathEditor = new PathEditor("directly:", "", Messages.getString("ClassPathPreferencePage.4"), directlyComposite); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    final TabItem jarFileTab = new TabItem(tabFolder, SWT.NONE);
    jarFileTab.setText(Messages.getString("ClassPathPreferencePage.5")); //$NON-NLS-1$

    jarFileComposite = new Composite(tabFolder, SWT.NONE);
    pathEditor4JarFile = new PathEditor4JarFile("jarfile:", "", jarFileComposite); //$NON-NLS-1$ //$NON-NLS-2$

    final String addedClassPath = JamoxPreferences.getAddedClassPath();
    // An empty stored string yields one empty item, because String.split returns a one-element
    // array holding "" for it.
    pathEditor.getListControl(directlyComposite).setItems(addedClassPath.split(File.pathSeparator));

    final String addedClassPath4JarFile = JamoxPreferences.getAddedClassPath4JarFile();
    pathEditor4JarFile.getListControl(jarFileComposite).setItems(addedClassPath4JarFile.split(File.pathSeparator));

    // Binds each tab to its composite; a tab without a control shows an empty area.
    directlyTab.setControl(directlyComposite);
    jarFileTab.setControl(jarFileComposite);

    return composite;
  }

  @Override
  protected void performDefaults() {
    // Clears only the widgets; the preferences change only when storeAll runs.
    pathEditor.getListControl(directlyComposite).removeAll();
    pathEditor4JarFile.getListControl(jarFileComposite).removeAll();
  }

  @Override
  protected void storeAll() {

    final StringBuilder classPath4Directory = new StringBuilder();
    // The separator goes only before items after the first, so items "a" and "b" on a ':' platform
    // become "a:b" with no trailing separator.
    for (int i = 0; i < pathEditor.getListControl(directlyComposite).getItemCount(); i++) {
      if (i != 0) {
        classPath4Directory.append(File.pathSeparator);
      }
      classPath4Directory.append(pathEditor.getListControl(directlyComposite).getItem(i));
    }
    // An empty list stores "".
    JamoxPreferences.setAddedClassPath(classPath4Directory.toString());

    final StringBuilder classPath4JarFile = new StringBuilder();
    for (int i = 0; i < pathEditor4JarFile.getListControl(jarFileComposite).getItemCount(); i++) {
      if (i != 0) {
        classPath4JarFile.append(File.pathSeparator);
      }
      classPath4JarFile.append(pathEditor4JarFile.getListControl(jarFileComposite).getItem(i));
    }
    JamoxPreferences.setAddedClassPath4JarFile(classPath4JarFile.toString());
  }
}

/*
 * A JFace list editor whose items are file paths chosen in an open-file dialog filtered to one
 * extension. The whole list is saved as one preference string joined with the platform path
 * separator and is split on that separator when loaded, so ["a.jar", "b.jar"] on a Unix-like
 * system becomes "a.jar:b.jar".
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.File;

import org.eclipse.jface.preference.ListEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * JARファイルのパスのリストを編集するエディタです。リストは{@link File#pathSeparator}区切りの文字列で保存されます。
 */
public class PathEditor4JarFile extends ListEditor {

  /**
   * The dialog filter pattern, such as *.jar, is fixed when the editor is constructed.
   */
  private final String extension;

  /**
   * @param name 設定名
   * @param labelText ラベル
   * @param parent 親コンポジット
   */
  public PathEditor4JarFile(String name, String labelText, Composite parent) {
    this(name, labelText, parent, "*.jar"); //$NON-NLS-1$
  }

  /**
   * 追加するファイルの拡張子を指定して生成します。
   * 
   * @param name 設定名
   * @param labelText ラベル
   * @param parent 親コンポジット
   * @param extension ファイルダイアログのフィルタ (例 "*.jar")
   */
  protected PathEditor4JarFile(String name, String labelText, Composite parent, String extension) {
    super(name, labelText, parent);
    this.extension = extension;
  }

  @Override
  protected String createList(String[] items) {
    return String.join(File.pathSeparator, items);
  }

  @Override
  protected String getNewInputObject() {
    final FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
    dialog.setFilterExtensions(new String[] {this.extension});
    final String path = dialog.open();
    // Cancelling the dialog gives null, which the list editor treats as nothing to add. A chosen
    // path is stored in absolute form.
    return path == null ? null : new File(path).getAbsolutePath();
  }

  @Override
  protected String[] parseString(String stringList) {
    // An empty stored string means no entries. Without this check, split would return a single
    // empty item.
    return stringList.isEmpty() ? new String[0] : stringList.split(File.pathSeparator);
  }
}

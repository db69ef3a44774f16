/*
 * Adapts the application's FileChooser interface to the SWT open and save dialogs. Both public
 * methods flatten the requested file types into parallel name and pattern arrays. They turn the
 * optional default path into a File and show the dialog with no parent shell. They return the
 * absolute path chosen, or null on cancel.
 */
package org.obvotec.jamox.swt.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.ui.FileChooser;

/**
 * SWTのファイル選択ダイアログ表示をする。
 */
class SwtFileChooser implements FileChooser {
  /**
   * Shows open file chooser.
   * 
   * @see org.obvotec.jamox.ui.FileChooser#showOpenDialog(java.lang.String, org.obvotec.jamox.ui.FileChooser.Options)
   */
  @Override
  public String showOpenDialog(final String defaultSelectedPath, final Options options) {
    final String[][] nameAndExtensions = splitFileTypeToNamesAndExtensionsArray(options.getFileTypes());
    final File defaultSelectedFile = defaultSelectedPath == null ? null : new File(defaultSelectedPath);
    final File file = org.obvotec.jamox.swt.ui.dialog.FileChooser.showOpenFileChooser(null, defaultSelectedFile, nameAndExtensions[0],
        nameAndExtensions[1]);
    // A null File from the dialog means nothing was chosen, and it is passed on as null.
    if (file == null) return null;
    return file.getAbsolutePath();
  }

  /**
   * Shows save file chooser.
   * 
   * @see org.obvotec.jamox.ui.FileChooser#showSaveDialog(java.lang.String, org.obvotec.jamox.ui.FileChooser.Options)
   */
  @Override
  public String showSaveDialog(final String defaultSelectedPath, final Options options) {
    final String[][] nameAndExtensions = splitFileTypeToNamesAndExtensionsArray(options.getFileTypes());
    final File defaultSelectedFile = defaultSelectedPath == null ? null : new File(defaultSelectedPath);
    final File file = org.obvotec.jamox.swt.ui.dialog.FileChooser.showSaveFileChooser(null, defaultSelectedFile, nameAndExtensions[0],
        nameAndExtensions[1]);
    if (file == null) return null;
    return file.getAbsolutePath();
  }

  /**
   * Emits one name per pattern so both arrays share an index. A type named Image with patterns
   * *.png and *.jpg yields names {Image, Image} and extensions {*.png, *.jpg}.
   */
  private String[][] splitFileTypeToNamesAndExtensionsArray(final FileType[] fileTypes) {
    final List<String> extensions = new ArrayList<>();
    final List<String> names = new ArrayList<>();

    for (final FileType fileType : fileTypes) {
      final String name = fileType.getName();
      for (final String pattern : fileType.getPatterns()) {
        names.add(name);
        extensions.add(pattern);
      }
    }
    // Index 0 holds the names and index 1 the patterns, which is the order both dialog calls read
    // them in.
    final String[][] nameAndExtensions = new String[2][];
    nameAndExtensions[0] = names.toArray(new String[names.size()]);
    nameAndExtensions[1] = extensions.toArray(new String[extensions.size()]);
    return nameAndExtensions;
  }
}

/*
 * Saves and restores the main window's screen position, its size and three pairs of sash weights
 * through a Commons Configuration object. storeConfiguration reads the shell bounds and the
 * MainForm weight getters and writes them under fixed keys. loadConfiguration reads the same keys
 * back and applies them to the shell and the MainForm, so both methods must keep the same key set.
 * The two private helpers convert weight arrays between int and string form for that round trip.
 */
package org.obvotec.jamox.swt.ui;

import org.apache.commons.configuration.Configuration;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.resource.ConfigurationClient;

/**
 * {@link MainForm}のUIの状態を保存復元するクラス
 */
public class MainFormPreferencesHandler implements ConfigurationClient {
  private static final String TREE_AND_RIGHT_SASH_WEIGHTS = "treeAndRightSashWeights";
  private static final String TOP_AND_CONSOLE_SASH_WEIGHTS = "topAndConsoleSashWeights";
  private static final String CANVAS_AND_RIGHT_SASH_WEIGHTS = "canvasAndRightSashWeights";
  private static final String HEIGHT = "height";
  private static final String WIDTH = "width";
  private static final String LOCATION_X = "x";
  private static final String LOCATION_Y = "y";
  /**
   * The form whose shell and sashes are read and written. It is set once in the constructor and is
   * never null.
   */
  private MainForm mainForm;

  /**
   * @param mainForm the mainForm
   * @throws NullPointerException if mainForm is null.
   */
  MainFormPreferencesHandler(MainForm mainForm) {
    if (mainForm == null) {
      throw new NullPointerException();
    }
    this.mainForm = mainForm;
  }

  /**
   * Parses each element with Integer.parseInt, so a stored value that is not a decimal integer
   * makes loading throw NumberFormatException. An empty input gives an empty array.
   */
  private static int[] stringArrayToIntArray(String[] array) {
    final int[] res = new int[array.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = Integer.parseInt(array[i]);
    }
    return res;
  }

  /**
   * Turns each weight into its decimal text, e.g. {3, 1} becomes {"3", "1"}, so it can be stored
   * as a multi-valued string property.
   */
  private static String[] intArrayToStringArray(final int[] array) {
    final String[] res = new String[array.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = String.valueOf(array[i]);
    }
    return res;
  }

  @Override
  public void loadConfiguration(Configuration configuration) {
    final int x = configuration.getInt(LOCATION_X, 0);
    final int y = configuration.getInt(LOCATION_Y, 0);
    // -1 marks a missing width or height. A missing position falls back to (0, 0) instead.
    final int width = configuration.getInt(WIDTH, -1);
    final int height = configuration.getInt(HEIGHT, -1);
    // A missing key gives an empty array from getStringArray, which becomes a zero-length int
    // array and is skipped below.
    final int[] canvasAndRightSashWeights = stringArrayToIntArray(configuration.getStringArray(CANVAS_AND_RIGHT_SASH_WEIGHTS));
    final int[] topAndConsoleSashWeights = stringArrayToIntArray(configuration.getStringArray(TOP_AND_CONSOLE_SASH_WEIGHTS));
    final int[] treeAndRightSashWeights = stringArrayToIntArray(configuration.getStringArray(TREE_AND_RIGHT_SASH_WEIGHTS));

    Shell shell = this.mainForm.getShell();

    shell.setLocation(new Point(x, y));

    // The size is applied only when both dimensions were stored. With width 800 and height -1, the
    // shell keeps its current size.
    if (!(width == -1 || height == -1)) {
      shell.setSize(width, height);
    }
    // Only a pair of weights is applied. An absent key (length 0) or a list of another length
    // leaves that sash as the form laid it out.
    if (canvasAndRightSashWeights.length == 2) {
      this.mainForm.setCanvasAndRightSashWeights(canvasAndRightSashWeights);
    }
    if (topAndConsoleSashWeights.length == 2) {
      this.mainForm.setTopAndConsoleSashWeights(topAndConsoleSashWeights);
    }
    if (treeAndRightSashWeights.length == 2) {
      this.mainForm.setTreeAndRightSashWeights(treeAndRightSashWeights);
    }
  }

  @Override
  public void storeConfiguration(Configuration configuration) {
    final Shell shell = this.mainForm.getShell();
    configuration.setProperty(LOCATION_X, shell.getLocation().x);
    configuration.setProperty(LOCATION_Y, shell.getLocation().y);
    configuration.setProperty(WIDTH, shell.getSize().x);
    configuration.setProperty(HEIGHT, shell.getSize().y);
    // Each weight array is stored as a list of strings so loadConfiguration can read it back with
    // getStringArray.
    configuration.setProperty(CANVAS_AND_RIGHT_SASH_WEIGHTS, intArrayToStringArray(this.mainForm.getCanvasAndRightSashWeights()));
    configuration.setProperty(TOP_AND_CONSOLE_SASH_WEIGHTS, intArrayToStringArray(this.mainForm.getTopAndConsoleSashWeights()));
    configuration.setProperty(TREE_AND_RIGHT_SASH_WEIGHTS, intArrayToStringArray(this.mainForm.getTreeAndRightSashWeights()));
  }
}

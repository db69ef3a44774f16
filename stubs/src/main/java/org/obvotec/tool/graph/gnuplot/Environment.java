/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot;

import java.io.File;
import java.util.prefs.Preferences;

/** Process-wide gnuplot settings: install directory (kept in user preferences) and working directory. */
public final class Environment {
  private static final Environment SHARED = new Environment();
  private static final String HOME = "home";
  private final Preferences preferences = Preferences.userNodeForPackage(Environment.class);
  private File workingDirectory;

  private Environment() {
  }

  public static Environment getSharedEnvironment() {
    return SHARED;
  }

  /** @return gnuplot's install directory (containing bin/ or binary/), or null to use gnuplot on the PATH */
  public File getHomeDirectory() {
    String home = this.preferences.get(HOME, null);
    return home == null ? null : new File(home);
  }

  public void setHomeDirectory(File directory) {
    if (directory == null) {
      this.preferences.remove(HOME);
    } else {
      this.preferences.put(HOME, directory.getAbsolutePath());
    }
  }

  /** @return the directory gnuplot runs in (java.io.tmpdir when unset) */
  public File getWorkingDirectory() {
    return this.workingDirectory != null ? this.workingDirectory : new File(System.getProperty("java.io.tmpdir"));
  }

  public void setWorkingDirectory(File directory) {
    this.workingDirectory = directory;
  }

  /** @return the command that starts gnuplot */
  String getExecutable() {
    File home = getHomeDirectory();
    if (home != null) {
      String name = System.getProperty("os.name").startsWith("Windows") ? "gnuplot.exe" : "gnuplot";
      for (String bin : new String[] {"bin", "binary"}) {
        File file = new File(new File(home, bin), name);
        if (file.isFile()) {
          return file.getPath();
        }
      }
    }
    return "gnuplot";
  }
}

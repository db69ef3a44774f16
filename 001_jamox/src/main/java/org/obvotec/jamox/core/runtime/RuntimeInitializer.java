/*
 * Reads jamox.properties from the org/obvotec/jamox/app classpath folder and keeps its version,
 * license and build values for the launcher. initialize must be called before the getters, which
 * otherwise return null.
 */
package org.obvotec.jamox.core.runtime;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.Jamox;

/**
 * ランタイム情報を初期化します。
 */
public class RuntimeInitializer
{
  private static final String PROPERTIES_FILE = "jamox.properties"; //$NON-NLS-1$

  private static Log log = LogFactory.getLog(RuntimeInitializer.class);

  private Version version;

  private String license;

  private Date build;


  /**
   * プロパティを初期化します。
   */
  public void initialize()
  {
    loadJamoxProperties();
  }

  /**
   * versionを返します。
   * @return version
   */
  public Version getVersion()
  {
    return this.version;
  }

  /**
   * licenseを返します。
   * @return license
   */
  public String getLicense()
  {
    return this.license;
  }

  /**
   * buildを返します。
   * @return build
   */
  public Date getBuild()
  {
    return this.build;
  }

  private void loadJamoxProperties()
  {
    final Properties props = new Properties();
    String localVersion = null;
    String localLicense = null;
    String localBuild = null;

    URL url = Jamox.class.getResource("/org/obvotec/jamox/app/" + PROPERTIES_FILE); //$NON-NLS-1$

    try {
      // Only IOException is caught here; a read failure is logged and the defaults below then
      // apply.
      try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
        props.load(reader);

        localVersion = props.getProperty("jamox.version"); //$NON-NLS-1$
        localLicense = props.getProperty("jamox.license"); //$NON-NLS-1$
        localBuild = props.getProperty("jamox.build"); //$NON-NLS-1$
      }
    } catch(IOException ex) {
      log.fatal("failed to load jamox properties.", ex); //$NON-NLS-1$
    }

    // Without a jamox.version entry, version stays null.
    if(localVersion != null) {
      version = Version.getVersion(localVersion);
    }

    if(localLicense == null) {
      localLicense = "???";
    }

    // The build value is epoch milliseconds, so the default of 0 gives the epoch itself; a
    // non-numeric value makes Long.parseLong throw NumberFormatException out of initialize.
    if(localBuild == null) {
      localBuild = "0";
    }

    license = localLicense;
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(Long.parseLong(localBuild));
    build = c.getTime();
  }


}

package org.obvotec.jamox.core.runtime;

/**
 * Application version made of major, minor, build and revision numbers.
 * 
 * @see Version#getVersion(String)
 * @see Version#toVersionString()
 */
public class Version implements Comparable<Version>
{
  private int major;
  private int minor;
  private int build;
  private int revision;

  /**
   * Creates a new instance parsing string argument.<br>
   * 
   * @param version dot-separated version string
   * @return new instance of the {@link Version}
   */
  public static Version getVersion(String version)
  {
    // Missing parts stay 0, so "1.2" parses as 1.2.0.0.
    final int versions[] = new int[4];
    final String[] tokens = version.split("\\."); //$NON-NLS-1$
    // More than four parts throw IllegalArgumentException. A non-numeric or empty part throws
    // NumberFormatException from parseInt.
    if(tokens.length > versions.length) {
      throw new IllegalArgumentException();
    }

    for(int i = 0; i < tokens.length; i++) {
      versions[i] = Integer.parseInt(tokens[i]);
    }

    final Version ver = new Version(versions[0], versions[1], versions[2], versions[3]);
    return ver;
  }

  Version(int major, int minor, int build, int revision)
  {
    this.major = major;
    this.minor = minor;
    this.build = build;
    this.revision = revision;
  }

  /**
   * Returns the major.
   * @return major
   */
  public int getMajor()
  {
    return major;
  }

  /**
   * Returns the minor.
   * @return minor
   */
  public int getMinor()
  {
    return minor;
  }

  /**
   * Returns the build.
   * @return build
   */
  public int getBuild()
  {
    return build;
  }

  /**
   * Returns the revision.
   * @return revision
   */
  public int getRevision()
  {
    return revision;
  }


  /**
   * Converts this version to the string.
   * @return converted string
   */
  public String toVersionString()
  {
    if(revision == 0) {
      return major + "." + minor + "." + build; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    } else {
      return major + "." + minor + "." + build + "." + revision; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }
  }

  /**
   * Returns a string representation of the object.
   *
   * @return string representation of the object
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    return "Version[" + toVersionString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Compares with another {@link Version} instance.
   *
   * @param o Another {@link Version} instance to be compared.
   * @return negative, zero or positive if this version is lower than, equal to or higher than the another.
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Version o)
  {
    return compareTo(o, 0);
  }

  @Override
  public int hashCode()
  {
    int hash = 0;
    // Uses all four fields that equals compares, so equal versions hash alike.
    hash ^= major * 11;
    hash ^= minor * 31;
    hash ^= build * 51;
    hash ^= revision * 61;

    return hash;
  }

  @Override
  public boolean equals(Object obj)
  {
    if(!(obj instanceof Version)) {
      return false;
    }

    Version castedObj = (Version) obj;
    return
      major == castedObj.major
        && minor == castedObj.minor
        && build == castedObj.build
        && revision == castedObj.revision;
  }

  private int compareTo(Version o, int lv)
  {
    int res;

    switch(lv) {
      case 0:
        res = major > o.major ? 1 : major < o.major ? -1 : 0;
        break;
      case 1:
        res = minor > o.minor ? 1 : minor < o.minor ? -1 : 0;
        break;
      case 2:
        res = build > o.build ? 1 : build < o.build ? -1 : 0;
        break;
      case 3:
        res = revision > o.revision ? 1 : revision < o.revision ? -1 : 0;
        break;
      default:
        res = 0;
        // Reached only for lv outside 0..3, which the callers above never pass.
        assert false;
    }

    if(lv < 3 && res == 0) {
      res = compareTo(o, lv + 1);
    }

    return res;
  }
}

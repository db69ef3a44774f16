/*
 * Maps an architecture name string to a 32-bit, 64-bit or unknown VM value, and renders the bit
 * width as text.
 */
package org.obvotec.jamox.platform;

/**
 * VMのアーキテクチャを表すenum。
 * 
 */
public enum VMArchitecture {
  /**
   * 32-bit
   */
  VM_32(32),
  /**
   * 64-bit
   */
  VM_64(64),
  /**
   * Unknown
   */
  UNKNOWN(-1);
  private int bitness;

  /**
   * Matching is exact and case-sensitive, so null or any other name yields UNKNOWN.
   */
  static VMArchitecture fromName(String osArch) {
    if ("amd64".equals(osArch)) {
      return VM_64;
    }
    if ("x86_64".equals(osArch)) {
      return VM_64;
    }
    if ("i386".equals(osArch)) {
      return VM_32;
    }
    if ("x86".equals(osArch)) {
      return VM_32;
    }
    return UNKNOWN;
  }

  private VMArchitecture(int bitness) {
    this.bitness = bitness;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // A bitness of -1 marks UNKNOWN; for example, VM_64 prints "64bits".
    if (bitness == -1) {
      return "Unknown Architecture";
    }
    return bitness + "bits";
  }

}

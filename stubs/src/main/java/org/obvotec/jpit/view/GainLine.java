/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.view;

/** Extremes [dB] of the gain curves computed last (over the displayed frequencies; 0 if none). */
public final class GainLine {
  public static double gainMax;
  public static double gainMin;

  private GainLine() {
  }
}

/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.view;

/** Extremes [degrees] of the phase curves computed last (over the displayed frequencies; 0 if none). */
public final class PhaseLine {
  public static double phaseMax;
  public static double phaseMin;

  private PhaseLine() {
  }
}

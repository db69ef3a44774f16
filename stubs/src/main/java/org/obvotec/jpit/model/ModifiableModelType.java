/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Kinds of editable models ({@code FIRST_STEP}, {@code SECOND_STEP}: first/second order in a time plot). */
public enum ModifiableModelType {
  FIRST_ORDER, SECOND_ORDER, PHASE_LEAD, PHASE_LAG, PROPORTION, PID, PI, PD, PHASE_LEAD_SQUARE, FIRST_STEP, SECOND_STEP
}

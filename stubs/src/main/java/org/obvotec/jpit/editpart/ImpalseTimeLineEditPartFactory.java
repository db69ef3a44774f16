/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

/** Impulse responses over time [s] (the name's spelling is the callers'). */
public class ImpalseTimeLineEditPartFactory extends StepTimeLineEditPartFactory {
  public ImpalseTimeLineEditPartFactory() {
    super(1);
  }
}

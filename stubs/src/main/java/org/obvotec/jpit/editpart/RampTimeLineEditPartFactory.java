/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

/** Unit ramp responses over time [s]. */
public class RampTimeLineEditPartFactory extends StepTimeLineEditPartFactory {
  public RampTimeLineEditPartFactory() {
    super(-1);
  }
}

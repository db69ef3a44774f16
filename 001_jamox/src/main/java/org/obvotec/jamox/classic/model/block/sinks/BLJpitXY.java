/*
 * Wraps a Jpit2XYSink as a diagram block; the sink is built once in the constructor and handed to
 * a DoubleSystemBuilder. Parameters whose names contain Maximum, Minimum or GridInterval become
 * TransparentSystemParameter objects, and others use the inherited creation.
 */
package org.obvotec.jamox.classic.model.block.sinks;

import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.TransparentSystemParameter;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;

public class BLJpitXY extends SIBlock {

  @SuppressWarnings("javadoc")
  public BLJpitXY() {
    setHintsOfBlock(Messages.getString("BLJpitXY.0"));
    setName("");
    this.sink = new Jpit2XYSink();
    setControlSystem(new DoubleSystemBuilder(this.sink));
  }

  @Override
  protected Parameter<?> createSystemParameter(DoubleParameterContainer container) {

    if (mayChangeWithAutoScale(container)) {
      return new TransparentSystemParameter(this, container);
    }
    return super.createSystemParameter(container);
  }

  private static boolean mayChangeWithAutoScale(DoubleParameterContainer container) {
    // Matching is by case-sensitive substring anywhere in the container name.
    String name = container.getName();
    return name.contains("Maximum") || name.contains("Minimum") || name.contains("GridInterval");
  }

  @Override
  public void updateSystem() {
    updateSystemParameters();
  }

  @Override
  protected void setDefaultParameter() {
  }

  private Jpit2XYSink sink;
}

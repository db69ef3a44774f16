/*
 * A restrictor block that wraps a DoubleRestrictor sink in a DoubleSystemBuilder. It registers no
 * parameters, so its default and update hooks are empty.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.DoubleRestrictor;

/**
 * Restrictor block.
 * 
 */
public class BLRestrictor extends SIBlock {

  private DoubleRestrictor sink;


  /**
   * constructor
   */
  public BLRestrictor() {
    // The hint text joins two message entries with a newline.
    this.setHintsOfBlock(Messages.getString("BLRestrictor.0") + '\n' + Messages.getString("BLRestrictor.2")); //$NON-NLS-1$ //$NON-NLS-2$
    this.setName(""); //$NON-NLS-1$
    this.sink = new DoubleRestrictor();
    // The sink is set up once here; because updateSystem is empty, nothing reconfigures it later.
    this.setControlSystem(new DoubleSystemBuilder(this.sink));
  }


  /**
   * @throws ParameterFormatException
   * @see org.obvotec.jamox.core.model.block.AbstractBlock#setDefaultParameter()
   */
  @Override
  protected void setDefaultParameter() throws ParameterFormatException {
    // doNothing
  }


  /**
   * @see org.obvotec.jamox.core.model.block.AbstractBlock#updateSystem()
   */
  @Override
  public void updateSystem() {
    // doNothing
  }
}

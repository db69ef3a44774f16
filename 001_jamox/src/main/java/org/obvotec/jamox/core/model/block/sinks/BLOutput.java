/*
 * An output port block that takes its number from the output-port count kept in the current
 * SystemData. Constructing one increments that shared count. setDefaultParameter proposes the
 * count as the port number and "y" plus the count as the tag. updateSystem reads both parameters,
 * stores the number, raises the shared count above it, and passes the tag to the DoubleOutputPort
 * sink. addRoute puts the sink into the adjacency matrix under that port number, but only when an
 * input link feeds this block.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.DoubleOutputPort;

/**
 * Output block.
 * 
 */
public class BLOutput extends SIBlock {

  /** output number */
  private int outputPortNumber = SystemData.getCurrentSystemData().getOutputPortBlockSize();

  /**
   * updateSystem sets the tag on this sink, and the control system built in the constructor wraps
   * it.
   */
  private DoubleOutputPort sink;

  private static final ParameterKey OUTPUT_NUMBER = ParameterKey.OUTPUT_NUMBER;
  private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;


  /**
   * constructor
   */
  public BLOutput() {
    // Field initializers run before this body, so outputPortNumber already holds the count from
    // before the increment: a count of 2 gives the field 2 and leaves the count at 3.
    SystemData.getCurrentSystemData().setOutputPortBlockSize(SystemData.getCurrentSystemData().getOutputPortBlockSize() + 1);
    this.setHintsOfBlock(Messages.getString("BLOutput.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$
    this.sink = new DoubleOutputPort();
    // updateSystem dereferences the sink, so the sink has to be created before this call.
    this.updateSystem();
    // The builder wraps the sink after its tag has been set.
    setControlSystem(new DoubleSystemBuilder(this.sink));
  }


  /**
   * @see org.obvotec.jamox.core.model.block.AbstractBlock#initialize()
   */
  @Override
  protected void initialize() {
    super.initialize();
    this.registerParameter(OUTPUT_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
    this.registerParameter(TAG_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
  }


  /**
   * @throws ParameterFormatException
   * @see org.obvotec.jamox.core.model.block.AbstractBlock#setDefaultParameter()
   */
  @Override
  protected void setDefaultParameter() throws ParameterFormatException {
    // Both defaults read the shared count at the time this is called; with a count of 3, the port
    // number becomes "3" and the tag "y3".
    ParameterElements.setParameterExpression(this, OUTPUT_NUMBER, String.valueOf(SystemData.getCurrentSystemData().getOutputPortBlockSize()));
    ParameterElements.setParameterExpression(this, TAG_NAME, "y" + SystemData.getCurrentSystemData().getOutputPortBlockSize());
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.model.block.AbstractBlock#updateSystem()
   */
  @Override
  public void updateSystem() {
    // OUTPUT_NUMBER is registered as a natural number and read back as an Integer; TAG_NAME is
    // read back as a String.
    int index = ((Integer) ParameterElements.getParameterValue(this, OUTPUT_NUMBER)).intValue();
    String tag = (String) ParameterElements.getParameterValue(this, TAG_NAME);

    this.setOutputPortNumber(index);
    this.sink.setTag(tag);
  }


  /**
   * get output port number
   * 
   * @return output port number
   */
  public int getOutputPortNumber() {
    return this.outputPortNumber;
  }


  /**
   * @param outputPortNumber The outputPortNumber to set.
   */
  private final void setOutputPortNumber(int outputPortNumber) {
    this.outputPortNumber = outputPortNumber;
    // Keeps the shared count above every port number in use: setting port 5 with a count of 3
    // raises the count to 6, while setting port 1 leaves it at 3.
    SystemData.getCurrentSystemData().setOutputPortBlockSize(Math.max(SystemData.getCurrentSystemData().getOutputPortBlockSize(), outputPortNumber + 1));
  }


  /**
   * adds this sink to the route when an input link is connected.
   * 
   * @see org.obvotec.jamox.core.model.block.AbstractBlock#addRoute(org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix)
   */
  @Override
  public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix matrix) {
    DoubleAdjacencyStringMatrix m = matrix;
    // With no incoming link there is nothing to route, so the matrix goes back unchanged.
    if (Blocks.getFromLink(this) == null) {
      return m;
    }
    // The sink is attached under the node id of the block feeding this one and keyed by this
    // block's output port number.
    m.addSink(Blocks.getFromLink(this).getNodeId(), this.getControlSystem(), this.getOutputPortNumber());
    return m;
  }

}

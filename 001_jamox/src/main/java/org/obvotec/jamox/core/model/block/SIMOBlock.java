/*
 * Base for blocks with one input and a variable number of outputs, where the count is the
 * OUTPUT_PORT_SIZE parameter (a natural number, default "2"). updateSystem resizes the ports to
 * one input plus that many outputs. assignLinkNumber gives consecutive node ids to the input link
 * and then to each output link. getInputNode and getOutputNodes read those ids back. getXML writes
 * every port and strips the size parameter, and setXML rebuilds the ports through
 * ParameterElementXMLUtil.
 */
package org.obvotec.jamox.core.model.block;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;

public abstract class SIMOBlock extends AbstractBlockModel implements SingleInputPort, MultipleOutputPort {

    protected static final ParameterKey OUTPUT_PORT_SIZE = ParameterKey.OUTPUT_PORT_SIZE;

    /**
     * One list is reused: getOutputNodes clears and refills it on each call, so a list returned
     * earlier changes with later calls.
     */
    private final List<Integer> outputNodes = new ArrayList<Integer>();

    @Override
    protected void setDefaultPort() {
        // Sets one input and two outputs, which matches the default parameter value "2".
        this.changePortSize(1, 2);
    }

    @Override
    protected void initialize() {
        this.registerParameter(SIMOBlock.OUTPUT_PORT_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
    }

    @Override
    protected void setDefaultParameter() {
        ParameterElements.setParameterExpression(this, SIMOBlock.OUTPUT_PORT_SIZE, "2");
    }

    public void setOutputPortSize(int outputSize) throws ParameterFormatException {
        // Stores the new count as an expression, then apply() evaluates it. An
        // InvalidElementStateException is rethrown unchecked, while a ParameterFormatException
        // propagates as declared.
        ParameterElements.setParameterExpression(this, SIMOBlock.OUTPUT_PORT_SIZE, String.valueOf(outputSize));
        try {
            this.apply();
        } catch (InvalidElementStateException e) {
            throw new RuntimeException(e);
        }
    }

    public Port getInputPort() {
        return this.getInputPortManager().getPort(0);
    }

    public final Port[] getOutputPorts() {
        return this.getOutputPortManager().getPorts();
    }

    public void updateSystem() {
        // The parameter value is cast to Integer, which relies on the NATURAL_NUMBER pattern
        // registered in initialize.
        final int outPortSize = ((Integer)ParameterElements.getParameterValue(this, SIMOBlock.OUTPUT_PORT_SIZE)).intValue();
        this.changePortSize(1, outPortSize);
    }

    public final int assignLinkNumber(int currentID) {
        // id serves as both the offset and the return value. Example: with currentID 10 and every
        // link unnumbered, the input link gets 10, two output links get 11 and 12, and the method
        // returns 3. Links that are already numbered or missing do not use up an id.
        int id = 0;
        if( this.getInputPort().getLink() == null ) {
            JamoxLogger.info(this.getName() + Messages.getString("MIMOBlock.0"));
        } else {
            if( !this.getInputPort().getLink().alreadyAssigned() ) {
                this.getInputPort().getLink().setNodeId(currentID + id++);
            }
        }

        final Port[] outputs = this.getOutputPorts();
        for (Port port : outputs) {
            if( port.getLink() == null ) {
                JamoxLogger.info(this.getName() + Messages.getString("MIMOBlock.1"));
            } else if( !port.getLink().alreadyAssigned() ) {
                port.getLink().setNodeId(currentID + id++);
            }
        }
        return id;
    }

    public List<Integer> getOutputNodes() {
        this.outputNodes.clear();
        for (Port port : this.getOutputPorts()) {
            final BlockLink link = port.getLink();
            if( link == null ) {
                // A null entry keeps each list index equal to its output port index when a port is
                // unconnected.
                this.outputNodes.add(null);
            } else {
                this.outputNodes.add(Integer.valueOf(link.getNodeId()));
            }
        }

        return this.outputNodes;
    }

    public int getInputNode() {
        // This throws a NullPointerException when the input port has no link.
        return this.getInputPort().getLink().getNodeId();
    }

    public BlockModel getNextBlock(int number) {
        // number selects which output's link to follow; null means that output is unconnected.
        if( Blocks.getToLink(this, number) != null ) {
            return Blocks.getToLink(this, number).getToPort().getParentBlock();
        } else {
            return null;
        }
    }

    public BlockModel getPrevBlock() {
        if( Blocks.getFromLink(this) != null ) {
            return Blocks.getFromLink(this).getFromPort().getParentBlock();
        } else {
            return null;
        }
    }

    @Override
    public XMLBlock getXML() {
        XMLBlock xmlBlock = super.getXML();

        xmlBlock.addPort(this.getInputPort().getXML());
        for (Port port : this.getOutputPortManager()) {
            xmlBlock.addPort(port.getXML());
        }

        // OUTPUT_PORT_SIZE is removed from the saved block; the output count shows in the port
        // entries written above.
        MISOBlock.removeParameter(xmlBlock, OUTPUT_PORT_SIZE);

        return xmlBlock;
	}

    @Override
    public void setXML(XMLBlock blk) {
        super.setXML(blk);

        ParameterElementXMLUtil.setupPorts(this, blk);
    }
}

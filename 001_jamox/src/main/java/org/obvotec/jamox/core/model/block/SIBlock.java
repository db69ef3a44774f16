/*
 * Base for sink blocks that have one input and no outputs. Each instance takes a number from a
 * static counter when it is created, and getSinkNumber offsets that number by the current system's
 * output-port block count. assignLinkNumber gives the incoming link a node id, and addRoute then
 * registers this block as a sink on that node of the adjacency matrix. Ids must therefore be
 * assigned before addRoute runs.
 */
package org.obvotec.jamox.core.model.block;

import java.util.List;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

public abstract class SIBlock extends AbstractBlockModel implements SingleInputPort {

    /**
     * This counter is shared by every SIBlock subclass and is only ever incremented, so the first
     * sink created gets 1, the next 2, and so on.
     */
    private static int SINK_SIZE = 1;

    private final int sinkNumber = SIBlock.SINK_SIZE++;

    public Port getInputPort() {
        return this.getInputPortManager().getPort(0);
    }

    @Override
    public void updateSystem() throws InvalidElementStateException {
    }

    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
    }

    public int getSinkNumber() {
        // Example: a sinkNumber of 2 with 3 output-port blocks in the current system gives 5.
        return this.sinkNumber + SystemData.getCurrentSystemData().getOutputPortBlockSize();
    }

    @Override
    protected final void setDefaultPort() {
        // Sets one input port and no output ports.
        this.changePortSize(1, 0);
    }

    /**
     * @return このブロックにとって追加した分のリンク数
     */
    public final int assignLinkNumber(int currentID) {
        // The return value tells the caller how many ids were used. It is 0 when there is no
        // incoming link or that link is already numbered, and 1 when the link took currentID.
        if( Blocks.getFromLink(this) == null ) {
            JamoxLogger.info(this.getName() + Messages.getString("SIBlock.0"));
            return 0;
        } else {
            if( !Blocks.getFromLink(this).alreadyAssigned() ) {
                Blocks.getFromLink(this).setNodeId(currentID);
                return 1;
            } else {
                return 0;
            }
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

        return xmlBlock;
    }

    @Override
    public void setXML(XMLBlock blk) {
        super.setXML(blk);

        List<XMLPort> port = blk.getPorts();
        // Every port entry is applied to the single input port, so with several entries the last
        // one wins and the port figure is added once per entry.
        for (XMLPort xmlPort1 : port) {
            this.getInputPort().setXML(xmlPort1);
            this.getFigure().getPortFigureList().add(this.getInputPort().getFigure());
        }
        
    }

    public DoubleAdjacencyStringMatrix addRoute(final DoubleAdjacencyStringMatrix adjacencyMatrix) {
        final DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;
        if( Blocks.getFromLink(this) == null ) {
            return workMatrix;
        } else {
            // This uses the incoming link's node id, so assignLinkNumber must have run; an
            // unconnected block is left out of the matrix.
            workMatrix.addSink(Blocks.getFromLink(this).getNodeId(), this.getControlSystem(), this.getSinkNumber());
            return workMatrix;
        }
    }
}

/*
 * Base for source blocks that have one output and no inputs. Each instance takes a number from a
 * static counter when it is created, and getSourceNumber offsets that number by the current
 * system's input-port block count. assignLinkNumber gives the outgoing link a node id, and
 * addRoute then registers this block as a source on that node of the adjacency matrix. Ids must
 * therefore be assigned before addRoute runs.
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

public abstract class SOBlock extends AbstractBlockModel implements SingleOutputPort {

    /**
     * This counter is shared by every SOBlock subclass and is only incremented, so the first
     * source created gets 1.
     */
    private static int SOURCE_SIZE = 1;

    private final int sourceNumber = SOBlock.SOURCE_SIZE++;

    public Port getOutputPort() {
        return this.getOutputPortManager().getPort(0);
    }

    @Override
    public void updateSystem() throws InvalidElementStateException {
    }

    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
    }

    public int getSourceNumber() {
        // Example: a sourceNumber of 1 with 2 input-port blocks in the current system gives 3.
        return this.sourceNumber + SystemData.getCurrentSystemData().getInputPortBlockSize();
    }

    @Override
    protected final void setDefaultPort() {
        // Sets no input ports and one output port.
        this.changePortSize(0, 1);
    }

    /**
     * @return このブロックにとって追加した分のリンク数
     */
    public final int assignLinkNumber(int currentID) {
        // Returns 1 only when the outgoing link exists and was still unnumbered, in which case it
        // takes currentID; otherwise it returns 0.
        if( Blocks.getToLink(this) == null ) {
            JamoxLogger.info(this.getName() + Messages.getString("SOBlock.0"));
            return 0;
        } else {
            if( !Blocks.getToLink(this).alreadyAssigned() ) {
                Blocks.getToLink(this).setNodeId(currentID);
                return 1;
            } else {
                return 0;
            }
        }
    }

    public BlockModel getNextBlock() {
        if( Blocks.getToLink(this) != null ) {
            return Blocks.getToLink(this).getToPort().getParentBlock();
        } else {
            return null;
        }
    }

    @Override
    public XMLBlock getXML() {
        XMLBlock xmlBlock = super.getXML();

        xmlBlock.addPort(this.getOutputPort().getXML());

        return xmlBlock;
    }

    @Override
    public void setXML(XMLBlock blk) {
        super.setXML(blk);

        final List<XMLPort> ports = blk.getPorts();
        for (XMLPort xmlPort : ports) {
            // Every port entry is applied to the single output port, so the last entry wins and
            // the figure is added once per entry.
            this.getOutputPort().setXML(xmlPort);
            this.getFigure().getPortFigureList().add(this.getOutputPort().getFigure());
        }
    }

    public DoubleAdjacencyStringMatrix addRoute(final DoubleAdjacencyStringMatrix adjacencyMatrix) {
        final DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;
        if( Blocks.getToLink(this) == null ) {
            return workMatrix;
        } else {
            // This uses the outgoing link's node id, so assignLinkNumber must run first; an
            // unconnected source adds nothing.
            workMatrix.addSource(Blocks.getToLink(this).getNodeId(), this.getControlSystem(), this.getSourceNumber());
            return workMatrix;
        }
    }
}

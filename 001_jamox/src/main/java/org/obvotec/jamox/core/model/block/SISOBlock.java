/*
 * Base for blocks with exactly one input and one output. assignLinkNumber numbers both links and
 * recurses into neighbouring SISOBlocks, upstream first and then downstream, so a chain of such
 * blocks gets increasing ids along its direction. addRoute turns each block into a matrix edge
 * from its incoming node to its outgoing node, labelled with the block's control system. setXML
 * matches saved ports to the input or output port by the prefix of their type string.
 */
package org.obvotec.jamox.core.model.block;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

public abstract class SISOBlock extends AbstractBlockModel implements SingleInputPort, SingleOutputPort {

    @Override
    protected final void setDefaultPort() {
        // The ports are created directly with this block as parent, and the method is final so
        // subclasses cannot change the one-in, one-out shape.
        this.getInputPortManager().addPort(new Port(Port.Type.INPUT, this));
        this.getOutputPortManager().addPort(new Port(Port.Type.OUTPUT, this));
    }

    public final Port getInputPort() {
        return this.getInputPortManager().getPort(0);
    }

    public Port getOutputPort() {
        return this.getOutputPortManager().getPort(0);
    }

    /**
     * @return このブロックにとって追加した分のリンク数
     */
    public final int assignLinkNumber(final int currentID) {

        // id is the next free id; the value returned, id - currentID, is how far the caller should
        // advance.
        int id = currentID;

        // Numbering only happens when both links exist; otherwise the block is logged and nothing
        // is used.
        if( Blocks.getFromLink(this) == null || Blocks.getToLink(this) == null ) {
            JamoxLogger.info(this.getName() + Messages.getString("SISOBlock.0"));
            return 0;
        }

        if( Blocks.getFromLink(this).alreadyAssigned() && Blocks.getToLink(this).alreadyAssigned() ) {
            return 0;
        } else {

            assert Blocks.getFromLink(this).getFromBlock() != null;

            // Upstream SISOBlocks are numbered first. That call can come back into this block
            // through its own downstream step, which is why both links are checked again below.
            if( Blocks.getFromLink(this).getFromBlock() instanceof SISOBlock ) {
                id += Blocks.getFromLink(this).getFromBlock().assignLinkNumber(id);
            }

            // Trace: with currentID 5, no SISO predecessor and both links unnumbered, the from
            // link gets 5, the to link gets 6, and the method returns 2.
            if( Blocks.getFromLink(this).alreadyAssigned() ) {
                if( Blocks.getToLink(this).alreadyAssigned() ) {
                    return id - currentID;
                } else {
                    // The outgoing id is kept above the incoming one. With id 5 and an incoming
                    // node id of 8, the to link gets 9, id becomes 10, and the returned count is
                    // 5.
                    id = Math.max(id, Blocks.getFromLink(this).getNodeId() + 1);
                    Blocks.getToLink(this).setNodeId(id++);
                }
            } else {
                Blocks.getFromLink(this).setNodeId(id++);
                Blocks.getToLink(this).setNodeId(id++);
            }

            // Then the chain continues downstream from the id reached so far.
            if( Blocks.getToLink(this).getToBlock() instanceof SISOBlock ) {
                id += Blocks.getToLink(this).getToBlock().assignLinkNumber(id);
            }

            return id - currentID;
        }

    }

    public BlockModel getNextBlock() {
        if( Blocks.getToLink(this) != null ) {
            return Blocks.getToLink(this).getToPort().getParentBlock();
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

    public void setInputPort(Port port) {
        final PortManager inputPortManager = this.getInputPortManager();
        // The manager is cleared first, so afterwards it holds exactly the given port.
        inputPortManager.clear();
        inputPortManager.addPort(port);
    }

    public void setOutputPort(Port port) {
        final PortManager outputPortManager = this.getOutputPortManager();
        outputPortManager.clear();
        outputPortManager.addPort(port);
    }

    @Override
    public XMLBlock getXML() {
        XMLBlock xmlBlock = super.getXML();

        xmlBlock.addPort(this.getInputPort().getXML());
        xmlBlock.addPort(this.getOutputPort().getXML());

        return xmlBlock;
    }

    @Override
    public void setXML(XMLBlock blk) {
        super.setXML(blk);

        final List<XMLPort> ports = blk.getPorts();
        List<PortFigure> portFigures = this.getFigure().getPortFigureList();
        for (XMLPort xmlPort : ports) {
            // Types are matched by prefix, so any value starting with "output" or "input" works,
            // and other types are ignored.
            if( xmlPort.getType().startsWith("output") ) {
                Port outputPort = this.getOutputPort();
                outputPort.setXML(xmlPort);
                portFigures.add(outputPort.getFigure());
            } else if( xmlPort.getType().startsWith("input") ) {
                Port inputPort = this.getInputPort();
                inputPort.setXML(xmlPort);
                portFigures.add(inputPort.getFigure());
            }
        }
    }

    public DoubleAdjacencyStringMatrix addRoute(final DoubleAdjacencyStringMatrix adjacencyMatrix) {
        final DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;
        if( Blocks.getFromLink(this) == null || Blocks.getToLink(this) == null ) {
            return workMatrix;
        } else {
            // Both node ids come from assignLinkNumber; a block missing either link adds no edge.
            workMatrix.addEdge(Blocks.getFromLink(this).getNodeId(), Blocks.getToLink(this).getNodeId(), this.getControlSystem());
            return workMatrix;
        }
    }
}

/*
 * Base for blocks whose input and output port counts are both set by parameters. initialize
 * registers the two size parameters, setDefaultParameter sets each to 1, and updateSystem reads
 * their values and passes them to changePortSize. The setters write a parameter expression, then
 * call apply and wrap its checked InvalidElementStateException in a RuntimeException.
 * assignLinkNumber numbers the links on input ports, then output ports, and getInputNodes and
 * getOutputNodes read those numbers back port by port. getXML and setXML carry the ports of both
 * managers to and from an XMLBlock.
 */
package org.obvotec.jamox.core.model.block;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * 入力，出力ポートともに複数を持つブロックのベースとなるクラス．
 */
public abstract class MIMOBlock extends AbstractBlockModel implements MultipleInputPort, MultipleOutputPort {

	/**
	 * Reused by getInputNodes and getOutputNodes. Each call clears and refills its list, so a
	 * returned list is shared and changes on the next call.
	 */
	private final List<Integer> inputNodes = new ArrayList<Integer>();
	private final List<Integer> outputNodes = new ArrayList<Integer>();

	protected static final ParameterKey INPUT_PORT_SIZE = ParameterKey.INPUT_PORT_SIZE;
	protected static final ParameterKey OUTPUT_PORT_SIZE = ParameterKey.OUTPUT_PORT_SIZE;

	/**
	 * 入力ポートと出力ポートを一つずつ追加する．
	 */
	@Override
	protected void setDefaultPort() {
		final PortManager inputPortManager = this.getInputPortManager();
		final PortManager outputPortManager = this.getOutputPortManager();

		inputPortManager.addPort(new Port(Port.Type.INPUT, this));
		outputPortManager.addPort(new Port(Port.Type.OUTPUT, this));
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Both sizes accept only values matching the natural-number pattern and are edited in a
		// text box.
		this.registerParameter(INPUT_PORT_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
		this.registerParameter(OUTPUT_PORT_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
	}

	@Override
	public Port[] getInputPorts() {
		return this.getInputPortManager().getPorts();
	}

	@Override
	public Port[] getOutputPorts() {
		return this.getOutputPortManager().getPorts();
	}

	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, "1");
		ParameterElements.setParameterExpression(this, OUTPUT_PORT_SIZE, "1");
	}

	/**
	 * 入力のポートサイズを設定する.
	 * 
	 * @param inputPortSize 入力ポートサイズ
	 */
	public void setInputPortSize(int inputPortSize) {
		// The size is stored as an expression string, so 3 becomes "3". The expression is written
		// before apply runs, so apply sees the new value.
		ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, String.valueOf(inputPortSize));
		try {
			this.apply();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 出力のポートサイズを設定する.
	 * 
	 * @param outputPortSize 出力ポートサイズ
	 */
	public void setOutputPortSize(int outputPortSize) {
		ParameterElements.setParameterExpression(this, OUTPUT_PORT_SIZE, String.valueOf(outputPortSize));
		try {
			this.apply();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final int assignLinkNumber(int currentID) {
		// id counts the links this call numbers and is returned so the caller can advance its
		// counter. For example, with currentID 10, input links A (unassigned) and B (already
		// assigned), and one unassigned output link C, A gets 10, B is skipped, C gets 11, and 2
		// is returned.
		int id = 0;
		final Port[] inputs = getInputPortManager().getPorts();
		final Port[] outputs = getOutputPorts();

		for (final Port inputPort : inputs) {
			/* PortがLinkをもっていない場合はスキップする。 */
			if (inputPort.getLink() == null) {
				// A port with no link is logged and consumes no id.
				JamoxLogger.info(this.getName() + Messages.getString("MIMOBlock.0")); //$NON-NLS-1$
				continue;
			}
			// A link already numbered is skipped without consuming an id, so each link keeps one
			// node id.
			if (inputPort.getLink().alreadyAssigned()) {
				continue;
			}
			inputPort.getLink().setNodeId(currentID + id++);
		}

		for (final Port outputPort : outputs) {
			/* PortがLinkをもっていない場合はスキップする。 */
			if (outputPort.getLink() == null) {
				JamoxLogger.info(this.getName() + Messages.getString("MIMOBlock.1")); //$NON-NLS-1$
				continue;
			}
			if (outputPort.getLink().alreadyAssigned()) {
				continue;
			}
			outputPort.getLink().setNodeId(currentID + id++);
		}
		return id;
	}

	public List<Integer> getInputNodes() {
		// A port with no link adds null, so list positions match port indices.
		inputNodes.clear();
		for (final Port inputPort : this.getInputPortManager().getPorts()) {
			final BlockLink link = inputPort.getLink();
			if (link == null) {
				inputNodes.add(null);
			} else {
				inputNodes.add(link.getNodeId());
			}
		}
		return inputNodes;
	}

	public List<Integer> getOutputNodes() {
		outputNodes.clear();
		for (final Port outputPort : this.getOutputPorts()) {
			final BlockLink link = outputPort.getLink();
			if (link == null) {
				outputNodes.add(null);
			} else {
				outputNodes.add(link.getNodeId());
			}
		}
		return outputNodes;
	}

	public BlockModel getNextBlock(int number) {
		// Follows the link found for this port number to the block that owns its target port, or
		// gives null when Blocks.getToLink finds none.
		if (Blocks.getToLink(this, number) != null)
			return Blocks.getToLink(this, number).getToPort().getParentBlock();
		return null;
	}

	public BlockModel getPrevBlock(int number) {
		if (Blocks.getFromLink(this, number) != null)
			return Blocks.getFromLink(this, number).getFromPort().getParentBlock();
		return null;
	}

	@Override
	public XMLBlock getXML() {
		// Input ports are appended before output ports, after any ports the XML block already
		// holds. setXML splits them again by type string, not by order.
		final XMLBlock xmlBlock = super.getXML();
		final List<XMLPort> xmlPortList = xmlBlock.getPorts();
		for (final Port port : this.getInputPortManager()) {
			xmlPortList.add(port.getXML());
		}
		for (final Port port : this.getOutputPortManager()) {
			xmlPortList.add(port.getXML());
		}

		return xmlBlock;
	}

	@Override
	public void setXML(XMLBlock blk) {
		super.setXML(blk);
		final List<XMLPort> xmlPortList = blk.getPorts();
		// Both managers are emptied first, so ports read from the XML replace the existing ones.
		// Each port's figure is also added to the block figure's port list. A type starting with
		// neither "output" nor "input" is ignored.
		this.getInputPortManager().clear();
		this.getOutputPortManager().clear();
		for (final XMLPort xmlPort : xmlPortList) {
			if (xmlPort.getType().startsWith("output")) {
				final Port port = new Port();
				port.setXML(xmlPort);
				port.setParentBlock(this);
				this.getFigure().getPortFigureList().add(port.getFigure());
				this.getOutputPortManager().addPort(port);
			} else if (xmlPort.getType().startsWith("input")) {
				final Port port = new Port();
				port.setXML(xmlPort);
				port.setParentBlock(this);
				this.getFigure().getPortFigureList().add(port.getFigure());
				this.getInputPortManager().addPort(port);
			}
		}
	}

	@Override
	public void updateSystem() {
		// The parameter values are cast to Integer, so both size parameters must evaluate to
		// integers. Both port counts are changed in one call.
		final int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_PORT_SIZE);
		final int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_PORT_SIZE);
		this.changePortSize(inputSize, outputSize);
	}
}

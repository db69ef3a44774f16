/*
 * Base for blocks with a parameter-controlled number of inputs and a single output. The input
 * count starts at 2 in both setDefaultPort and setDefaultParameter. updateSystem rejects values
 * below 2 before calling changePortSize with one output. assignLinkNumber numbers the input links
 * first and the output link last. getXML writes the input ports, then the output port, and drops
 * the input-size parameter. setXML restores the ports through ParameterElementXMLUtil.setupPorts.
 */
package org.obvotec.jamox.core.model.block;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.IParameterKey;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * 複数の入力ポートと単一の出力ポートを持つブロックの雛形となるクラス．
 */
public abstract class MISOBlock extends AbstractBlockModel implements MultipleInputPort, SingleOutputPort {
	public static final ParameterKey INPUT_PORT_SIZE = ParameterKey.INPUT_PORT_SIZE;

	/**
	 * Cleared and refilled by each getInputNodes call, so the returned list is shared and
	 * overwritten.
	 */
	private final List<Integer> inputNodes = new ArrayList<Integer>();

	/**
	 * 2つの入力ポートと1つの出力ポートを持つMISOBlockが生成される
	 */
	@Override
	protected void setDefaultPort() {
		this.changePortSize(2, 1);
	}

	@Override
	public Port[] getInputPorts() {
		return this.getInputPortManager().getPorts();
	}

	/** 出力ポートは一つのみである */
	@Override
	public final Port getOutputPort() {
		final PortManager outputPorts = this.getOutputPortManager();
		// Returns null while no output port exists, instead of reading index 0.
		if (outputPorts.size() == 0) {
			return null;
		}
		return outputPorts.getPort(0);
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.registerParameter(INPUT_PORT_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
	}

	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, String.valueOf(2));
	}

	public void setInputPortSize(int inputPortSize) {
		// The expression is written before apply runs, and a checked InvalidElementStateException
		// is rethrown as a RuntimeException.
		ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, String.valueOf(inputPortSize));
		try {
			this.apply();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void updateSystem() {
		final int inputPortSize = (Integer) ParameterElements.getParameterValue(this, INPUT_PORT_SIZE);
		// For example, 1 is rejected with ParameterFormatException, while 3 gives three inputs and
		// one output.
		if (inputPortSize < 2) {
			throw new ParameterFormatException(Messages.getString("BLMultiplexer.4")); //$NON-NLS-1$
		}
		this.changePortSize(inputPortSize, 1);
	}

	@Override
	public final int assignLinkNumber(int currentID) {
		// For example, with currentID 5, two unassigned input links and an unassigned output link
		// get 5, 6 and 7, and 3 is returned.
		int id = 0;
		final Port[] inputs = getInputPortManager().getPorts();

		for (final Port port : inputs) {
			/* PortがLinkをもっていない場合はスキップする。 */
			if (port.getLink() == null) {
				JamoxLogger.info(this.getName() + Messages.getString("MIMOBlock.0")); //$NON-NLS-1$
				continue;
			}
			// Already-numbered links are skipped without consuming an id.
			if (port.getLink().alreadyAssigned()) {
				continue;
			}
			port.getLink().setNodeId(currentID + id++);
		}

		// The output link is numbered only after every input link, using the next free id.
		final BlockLink outputPortLink = getOutputPort().getLink();
		/* PortがLinkをもっていない場合はスキップする。 */
		if (outputPortLink == null) {
			JamoxLogger.info(this.getName() + Messages.getString("MIMOBlock.1")); //$NON-NLS-1$
		} else if (!outputPortLink.alreadyAssigned()) {
			outputPortLink.setNodeId(currentID + id++);
		}

		return id;
	}

	public List<Integer> getInputNodes() {
		this.inputNodes.clear();
		for (final Port port : this.getInputPortManager().getPorts()) {
			final BlockLink link = port.getLink();
			if (link == null) {
				this.inputNodes.add(null);
			} else {
				this.inputNodes.add(link.getNodeId());
			}
		}
		return this.inputNodes;
	}

	public BlockModel getPrevBlock(int number) {
		if (Blocks.getFromLink(this, number) != null) {
			return Blocks.getFromLink(this, number).getFromPort().getParentBlock();
		}
		return null;
	}

	public BlockModel getNextBlock() {
		if (Blocks.getToLink(this) != null) {
			return Blocks.getToLink(this).getToPort().getParentBlock();
		}
		return null;
	}

	@Override
	public final XMLBlock getXML() {
		final XMLBlock xmlBlock = super.getXML();
		for (final Port port : this.getInputPortManager()) {
			xmlBlock.addPort(port.getXML());
		}
		// getPort(0) requires the block to have its output port at this point.
		xmlBlock.addPort(getOutputPortManager().getPort(0).getXML());
		// Removes the input-size parameter from the saved params.
		removeParameter(xmlBlock, INPUT_PORT_SIZE);
		return xmlBlock;
	}

	static void removeParameter(XMLBlock xmlBlock, IParameterKey key) {
		// Parameters are matched against the lower-cased key name. The list is walked backwards so
		// that removing index i does not shift the entries still to be checked, and every match is
		// removed, not just the first.
		final String inputPortSizeName = key.getKeyName().toLowerCase();
		final List<XMLParam> prmList = xmlBlock.getParams();
		for (int i = prmList.size() - 1; i >= 0; i--) {
			final XMLParam prm = prmList.get(i);
			if (inputPortSizeName.equals(prm.getName())) {
				prmList.remove(i);
			}
		}
	}

	@Override
	public final void setXML(XMLBlock blk) {
		super.setXML(blk);
		ParameterElementXMLUtil.setupPorts(this, blk);
	}

	/**
	 * @return 出力ポートが接続されているリンクのノードID
	 */
	public int getOutputNode() {
		// Reads the node id set on the output port's link, which requires both the port and a link
		// on it.
		return this.getOutputPort().getLink().getNodeId();
	}
}

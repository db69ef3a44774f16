/*
 * Models one input or output terminal on a block, holding its parent block, the single link
 * attached to it, its PortFigure and a signal number. Each instance starts with a
 * LinkConnectionValidator among its listeners, and events reach only listeners whose type set
 * contains the event's type. Validation status lives in a ValidatableHelper that the status
 * methods delegate to. getXML and setXML convert to and from XMLPort, restoring type, name and
 * figure placement.
 */
package org.obvotec.jamox.blockdiagram;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.action.event.LinkConnectionValidator;
import org.obvotec.jamox.core.model.AbstractElement;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.valid.Validatable;
import org.obvotec.jamox.core.model.valid.ValidatableHelper;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;

/**
 * ブロックの入出力端子を表します。
 */
public class Port extends AbstractElement implements Validatable {

	/**
	 * 入出力端子
	 */
	public enum Type {
		/** 入力端子 */
		INPUT,
		/** 出力端子 */
		OUTPUT
	}

	/**
	 * Defaults to INPUT, which the no-argument constructor keeps until setXML reads a type.
	 */
	private Type portType = Type.INPUT;

	private BlockModel parentBlock = null;

	private BlockLink link = null;

	private PortFigure figure = null;

	private int signalNumber = 0;

	private final List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();

	/**
	 * バリデータ ヘルパ
	 */
	private ValidatableHelper validatableHelper = new ValidatableHelper();

	/**
	 * 生成します．
	 * 
	 * @param portType ポートタイプ
	 * @param block 親のブロック
	 */
	public Port(Type portType, BlockModel block) {
		this.portType = portType;
		this.parentBlock = block;
		// The validator is added before any caller can register listeners, so it always comes
		// first in notification order.
		this.listeners.add(new LinkConnectionValidator(this));
	}

	/**
	 * 生成します．
	 */
	public Port() {
		this.listeners.add(new LinkConnectionValidator(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// An explicit name wins; otherwise the name is built from type and id, e.g. an output port
		// with id 3 is named y3.
		if (super.getName() != null) {
			return super.getName();
		}
		if (this.portType == Type.INPUT) {
			return "u" + getId(); //$NON-NLS-1$
		} else if (this.portType == Type.OUTPUT) {
			return "y" + getId(); //$NON-NLS-1$
		}
		// Reached only when portType is null, since the enum has just two values.
		return "unknown" + getId(); //$NON-NLS-1$
	}

	public BlockLink getLink() {
		return this.link;
	}

	public void setLink(BlockLink link) {
		this.link = link;
	}

	public BlockModel getParentBlock() {
		return this.parentBlock;
	}

	public void setParentBlock(BlockModel block) {
		this.parentBlock = block;
	}

	public Type getPortType() {
		return this.portType;
	}

	public PortFigure getFigure() {
		return this.figure;
	}

	public void setFigure(PortFigure figure) {
		this.figure = figure;
	}

	public XMLPort getXML() {
		final ObjectFactory objFactory = new ObjectFactory();
		final XMLPort p = objFactory.createXMLPort();

		p.setId(getId());
		// Writes the derived name when none was set, so after a round trip through setXML that
		// name becomes explicit.
		p.setName(getName());
		if (this.getPortType() == Type.INPUT) {
			p.setType("input"); //$NON-NLS-1$
		} else if (this.getPortType() == Type.OUTPUT) {
			p.setType("output"); //$NON-NLS-1$
		}

		// Needs a figure: a port built by either constructor has none until setFigure or setXML
		// assigns one.
		p.setFigure(this.getFigure().getXML());
		return p;
	}

	public void setXML(XMLPort port) {
		setId(port.getId());
		setName(port.getName());
		// Type is matched by prefix; a value starting with neither leaves the current type
		// unchanged.
		if (port.getType().startsWith("input")) { //$NON-NLS-1$
			this.portType = Type.INPUT;
		} else if (port.getType().startsWith("output")) { //$NON-NLS-1$
			this.portType = Type.OUTPUT;
		}
		final XMLFigure fig = port.getFigure();
		// A fresh figure is created at the origin and then moved to the saved position and angle,
		// replacing any previous figure.
		this.figure = new PortFigure(0, 0, this);
		this.figure.setTopLeftX(fig.getX());
		this.figure.setTopLeftY(fig.getY());
		this.figure.setAngle(fig.getAngle());
	}

	/**
	 * @param num 信号番号
	 */
	public void setSignalNumber(int num) {
		this.signalNumber = num;
	}

	public int getSignalNumber() {
		return this.signalNumber;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Status.Level getStateLevel() {
		return this.validatableHelper.getStateLevel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Status> getStatusList() {
		return this.validatableHelper.getStatusList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearStatus() {
		this.validatableHelper.initStatus();
	}

	@Override
	public void addBlockDiagramEventListener(BlockDiagramEventListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public BlockDiagramEventListener removeBlockDiagramEventListener(BlockDiagramEventListener listener) {
		// Returns the listener only if it was present; List.remove drops just the first equal
		// entry, so a listener added twice remains once.
		final boolean removed = this.listeners.remove(listener);
		if (removed) {
			return listener;
		} else {
			return null;
		}
	}

	@Override
	public void notifyBlockDiagramListeners(IEvent event) {
		for (final BlockDiagramEventListener listener : this.listeners) {
			// Listeners declare the event types they handle; an event whose type is not in that
			// set is skipped.
			if (listener.getType().contains(event.getType())) {
				listener.update(event);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return Messages.getString("Port.0"); //$NON-NLS-1$
	}

	@Override
	public void addStatus(Status status) {
		this.validatableHelper.addStatus(status);
	}

	@Override
	public void removeStatus(Status status) {
		this.validatableHelper.removeStatus(status);
	}

	/**
	 * @param status
	 * @return true if this contains <code>status</code>.
	 */
	@Override
	public boolean containStatus(Status status) {
		return this.validatableHelper.containStatus(status);
	}

}

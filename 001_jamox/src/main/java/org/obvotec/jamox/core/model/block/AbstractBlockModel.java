/*
 * Base class for block-diagram blocks that holds a block's parameters, input and output ports,
 * optional figure, control system, statuses and event listeners. Subclasses supply setDefaultPort
 * and updateSystem. apply() runs the update cycle in a fixed order: it drops old global-parameter
 * and system-name observations, re-evaluates every parameter (registering this block as an
 * observer of the names its expressions use), rebuilds the system, and then notifies the blocks
 * that observe this one. Setting a control system swaps the SystemParameter entries that were
 * injected from its operator's parameter containers. The observer and observable helpers record
 * which blocks depend on which, and compareTo uses them so that observed blocks sort before the
 * blocks observing them.
 */
package org.obvotec.jamox.core.model.block;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.core.model.AbstractParameterElement;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.model.block.parameter.SystemParameterObservableHelper;
import org.obvotec.jamox.core.model.block.parameter.SystemParameterObserverHelper;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.io.xml.bind.XMLBlockPersistence;
import org.obvotec.jamox.core.model.parameter.SystemParameter;
import org.obvotec.jamox.core.model.valid.ValidatableHelper;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * ブロック図のブロックの抽象クラスです．
 */
public abstract class AbstractBlockModel extends AbstractParameterElement implements BlockModel {

	/**
	 * Optional view of the block; changePortSize and notifyBlockDiagramListeners skip figure work
	 * while this is null.
	 */
	private BlockFigure figure;
	/**
	 * Current control system; setControlSystem keeps the injected SystemParameter entries in step
	 * with it, and updateSystemParameters reads its operator's parameters.
	 */
	private DoubleSystemBuilder controlSystem;
	/**
	 * Hint text, taken from the message bundle by default and replaceable through setHintsOfBlock.
	 */
	protected String hintsOfBlock = Messages.getString("Block.0");
	private String blockType;
	/**
	 * Listeners kept in insertion order; add does not filter duplicates, and remove drops only the
	 * first match.
	 */
	private final List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();

	/**
	 * Holds only this block's own statuses; getStatusList appends the port statuses to them.
	 */
	private ValidatableHelper validatableHelper = new ValidatableHelper();
	
	/**
	 * Records the system names this block observes; apply clears it, isSystemParameterDefined
	 * fills it, and compareTo reads it.
	 */
	protected SystemParameterObserverHelper systemParameterObserverHelper = new SystemParameterObserverHelper(this);
	/**
	 * Records the blocks that observe this one; they are notified at the end of apply and are also
	 * read by compareTo.
	 */
	protected SystemParameterObservableHelper systemParameterObservableHelper = new SystemParameterObservableHelper(this);

	/**
	 * Ports are addressed by index 0..size-1; changePortSize only appends or removes at the end,
	 * so existing indices keep their ports.
	 */
	private PortManager inputPortManager = new PortManager();
	private PortManager outputPortManager = new PortManager();
	
	
	/**
	 * Create a new instance.
	 */
	public AbstractBlockModel() {
		// setDefaultPort runs from this constructor, before any subclass field initializers, so
		// implementations can rely only on state built here, such as the two port managers.
		super();
		setName(""); //$NON-NLS-1$
		setDefaultPort();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final PortManager getInputPortManager() {
		return this.inputPortManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final PortManager getOutputPortManager() {
		return this.outputPortManager;
	}

	/**
	 * ポートの数を変更します．
	 * 
	 * @param inputPortSize
	 *            インプットポートの数
	 * @param outputPortSize
	 *            アウトプットポートの数
	 */
	protected final void changePortSize(int inputPortSize, int outputPortSize) {
		// Grows each side by appending new ports and shrinks it by removing the last ports. For
		// example, going from 2 inputs to 1 unlinks and removes the port at index 1 only. The
		// figure is laid out again only if a count actually changed.
		boolean changed = false;
		
		while (this.inputPortManager.size() < inputPortSize) {
			Port input = new Port(Port.Type.INPUT, this);
			this.inputPortManager.addPort(input);
			changed = true;
		}

		while (this.outputPortManager.size() < outputPortSize) {
			Port output = new Port(Port.Type.OUTPUT, this);
			this.outputPortManager.addPort(output);
			changed = true;
		}

		// Each removed port's link is unlinked and its port figure is taken off the block figure
		// before the port leaves the manager, so no link or figure is left pointing at a port that
		// is gone.
		while (this.inputPortManager.size() > inputPortSize) {
			int index = this.inputPortManager.size() - 1;
			Port port = this.inputPortManager.getPort(index);
			BlockLink blockLink = port.getLink();
			if (blockLink != null) {
				blockLink.removeLink();
			}
			if (this.figure != null) {
				this.figure.removePortFigure(port.getFigure());
			}
			this.inputPortManager.removePort(index);
			changed = true;
		}
		while (this.outputPortManager.size() > outputPortSize) {
			int index = this.outputPortManager.size() - 1;
			Port port = this.outputPortManager.getPort(index);
			BlockLink blockLink = port.getLink();
			if (blockLink != null) {
				blockLink.removeLink();
			}
			if (this.figure != null) {
				this.figure.removePortFigure(port.getFigure());
			}
			this.outputPortManager.removePort(index);
			changed = true;
		}

		if (this.figure != null && changed) {
			this.figure.doLayout();
		}
	}

	/**
	 * Called from the constructor to create the initial ports, normally through changePortSize.
	 */
	protected abstract void setDefaultPort();

	/**
	 * システムを更新します．
	 * 
	 * @throws InvalidElementStateException 例外
	 */
	public abstract void updateSystem() throws InvalidElementStateException;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getHintsOfBlock() {
		return this.hintsOfBlock;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public final void setHintsOfBlock(final String hintsOfBlock) {
		this.hintsOfBlock = hintsOfBlock;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final BlockFigure getFigure() {
		return this.figure;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public final void setFigure(final BlockFigure blockFigure) {
		this.figure = blockFigure;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public XMLBlock getXML() {
		// Writes the id, the block type string, the name, every parameter and the figure's XML; a
		// block type and a figure must both be set first.
		ObjectFactory factory = new ObjectFactory();
		XMLBlock xmlBlock = factory.createXMLBlock();

		xmlBlock.setId(this.getId());
		xmlBlock.setClazz(getBlockType().toString());
		xmlBlock.setName(getName());

		ParameterElementXMLUtil.storeXMLParamsFromElement(this, xmlBlock.getParams());

		// 図
		xmlBlock.setFigure(this.getFigure().getXML());

		return xmlBlock;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final XMLBlockPersistence getXMLPersistence() {
		return new XMLBlockPersistence(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setXML(final XMLBlock xmlBlock) {
		// Order matters: name, id and parameters are loaded first, apply() then evaluates them and
		// builds the system, and only after that is the figure created from the stored class name
		// and linked back to this block.
		setName(xmlBlock.getName());
		setId(xmlBlock.getId());

		List<XMLParam> xmlParams = xmlBlock.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(this, xmlParams);

		XMLParam loadingParameter = null;
		try {
			apply();
			this.figure = AbstractBlockFigure.createFigureFromXML(xmlBlock.getClazz(), xmlBlock.getFigure());
		} catch (SecurityException e) {
			JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
			throw new ParameterFormatException(e);
		} catch (InvalidElementStateException e) {
			JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
			throw new ParameterFormatException(e);
		}

		this.figure.setRefBlock(this);
	}

	@Override
	public final void setControlSystem(DoubleSystemBuilder controlSystem) {
		// The comparison is by identity, so setting the same instance again does nothing.
		// Switching from system A to system B removes every SystemParameter before injecting one
		// parameter per container of B.
		DoubleSystemBuilder oldControlSystem = this.controlSystem;
		this.controlSystem = controlSystem;
		if (oldControlSystem != controlSystem) {
			if (oldControlSystem != null) {
				unregisterSystemParameters();
			}
			if (controlSystem != null) {
				registerSystemParameters();
			}
		}
	}
	
	/**
	 * Removes parameters from a separate set built by getSystemParameters rather than while
	 * walking the parameter collection itself; with assertions enabled, each removal must succeed.
	 */
	private void unregisterSystemParameters() {
		Set<SystemParameter> removingSystemParameterSet = getSystemParameters();
		for (Parameter<?> removing : removingSystemParameterSet) {
			boolean correctlyRemoved = unregisterParameter(removing);
			assert correctlyRemoved;
		}
	}

	/**
	 * Requires a non-null control system; each operator parameter container becomes one parameter
	 * keyed by the container's name.
	 */
	private void registerSystemParameters() {
		for (final DoubleParameterContainer container : this.controlSystem.getSystemOperator().getParameters()) {
			Parameter<?> systemParameter = createSystemParameter(container);
			injectParameter(container.getName(), systemParameter);
		}
	}
	
	/**
	 * After the old SystemParameters are removed, a container whose name still matches a remaining
	 * parameter is skipped, so an ordinary parameter wins a name clash. Requires a non-null
	 * control system.
	 */
	protected void updateSystemParameters() {
		unregisterSystemParameters();
		for (final DoubleParameterContainer container : this.controlSystem.getSystemOperator().getParameters()) {
			String key = container.getName();
			if (containsKey(key)) {
				continue;
			}
			Parameter<?> systemParameter = createSystemParameter(container);
			injectParameter(container.getName(), systemParameter);
		}
	}
	
	/**
	 * Hook for subclasses. unregisterSystemParameters removes only SystemParameter instances, so
	 * an override that returns another type leaves its entries in place when the system changes.
	 */
	protected Parameter<?> createSystemParameter(final DoubleParameterContainer container) {
		return new SystemParameter(this, container); 
	}

	private Set<SystemParameter> getSystemParameters() {
		Set<SystemParameter> removingAnnotationParameterSet = new HashSet<SystemParameter>();
		for (Parameter<?> prm : getParameters()) {
			if (prm instanceof SystemParameter) {
				removingAnnotationParameterSet.add((SystemParameter) prm);
			}
		}
		return removingAnnotationParameterSet;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DoubleSystemBuilder getControlSystem() {
		if (this.controlSystem == null) {
			return null;
		}
		return this.controlSystem;
	}

	@Override
	public void setBlockType(String className) {
		this.blockType = className;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getBlockType() {
		return this.blockType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearStatus() {
		this.validatableHelper.initStatus();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Status> getStatusList() {
		// Collects the block's statuses first and then each port's statuses, reaching the ports
		// through the figure's port figures, so a figure must be set.
		List<Status> allStatusList = new ArrayList<Status>();
		allStatusList.addAll(this.validatableHelper.getStatusList());
		for (PortFigure portFigure : this.figure.getPortFigureList()) {
			Port port = portFigure.getRefPort();
			allStatusList.addAll(port.getStatusList());
		}
		return allStatusList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addBlockDiagramEventListener(final BlockDiagramEventListener l) {
		this.listeners.add(l);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BlockDiagramEventListener removeBlockDiagramEventListener(final BlockDiagramEventListener l) {
		// Returns the listener itself when a match was removed, and null when none was found.
		final boolean removed = this.listeners.remove(l);
		if (removed) {
			return l;
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyBlockDiagramListeners(final IEvent event) {
		// Ports are notified first, through the figure (skipped if there is none). After that,
		// each own listener receives the event only if its type set contains the event's type.
		if (this.figure != null) {
			for (PortFigure portFigure : this.figure.getPortFigureList()) {
				portFigure.getRefPort().notifyBlockDiagramListeners(event);
			}
		}

		for (BlockDiagramEventListener listener : this.listeners) {
			if (listener.getType().contains(event.getType())) {
				listener.update(event);
			}
		}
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
	public void addStatus(final Status status) {
		this.validatableHelper.addStatus(status);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeStatus(final Status status) {
		this.validatableHelper.removeStatus(status);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containStatus(final Status status) {
		return this.validatableHelper.containStatus(status);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return getName() + "@" + getBlockType().toString(); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addObservable(String systemName, final BlockModel observable) {
		this.systemParameterObserverHelper.addObservable(systemName, observable);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteObservable(String systemName) {
		this.systemParameterObserverHelper.deleteObservable(systemName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteObservableValue(String systemName) {
		this.systemParameterObserverHelper.deleteObservableValue(systemName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAllObservables() {
		this.systemParameterObserverHelper.deleteAllObservables();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isObserverOf(String systemName) {
		return this.systemParameterObserverHelper.isObserverOf(systemName);
	}

	@Override
	public void addObserver(BlockModel observer) {
		this.systemParameterObservableHelper.addObserver(observer);
	}

	@Override
	public void deleteObserver(BlockModel observer) {
		this.systemParameterObservableHelper.deleteObserver(observer);
	}

	@Override
	public void deleteAllObservers() {
		this.systemParameterObservableHelper.deleteAllObservers();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(final BlockModel block) {
		// The rules are checked in order. For example, if A observes the system named B and B does
		// not observe A, A.compareTo(B) is 1, so an ascending sort puts B first. Next, subsystem
		// blocks sort after non-subsystem blocks.
		if (isObserverOf(block.getName()) && !block.isObserverOf(getName())) {
			return 1;
		} else if (block.isObserverOf(getName()) && !isObserverOf(block.getName())) {
			return -1;
		} else if (this instanceof ISubSystemBlock && !(block instanceof ISubSystemBlock)) {
			return 1;
		} else if (block instanceof ISubSystemBlock && !(this instanceof ISubSystemBlock)) {
			return -1;
		} else if (block instanceof AbstractBlockModel) {
			AbstractBlockModel other = (AbstractBlockModel) block;

			// When both blocks are AbstractBlockModel, a block whose observers include the other
			// goes first. After that, a block with any observers precedes one without, and a block
			// with any observables precedes one without.
			if (this.systemParameterObservableHelper.hasAnyObservers() && this.systemParameterObservableHelper.contains(other)) {
				return -1;
			} else if (other.systemParameterObservableHelper.hasAnyObservers() && other.systemParameterObservableHelper.contains(this)) {
				return 1;
			} else if (this.systemParameterObservableHelper.hasAnyObservers() && !other.systemParameterObservableHelper.hasAnyObservers()) {
				return -1;
			} else if (!this.systemParameterObservableHelper.hasAnyObservers() && other.systemParameterObservableHelper.hasAnyObservers()) {
				return 1;
			} else if (this.systemParameterObserverHelper.hasAnyObservables() && !other.systemParameterObserverHelper.hasAnyObservables()) {
				return -1;
			} else if (!this.systemParameterObserverHelper.hasAnyObservables() && other.systemParameterObserverHelper.hasAnyObservables()) {
				return 1;
			}
		}
		// The fallback orders blocks by the lexical order of their block type strings; equal types
		// give 0.
		String thisBlockType = this.getBlockType();
		String otherBlockType = block.getBlockType();
		return thisBlockType.compareTo(otherBlockType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSystemParameterDefined() {
		// Joins the expressions of all non-raw parameters, one per line, and asks ParameterManager
		// which system-qualified names they use. If all of those names are defined, the result is
		// true.
		StringBuffer code = new StringBuffer();
		for (String name : getParameterNames()) {
			Parameter<?> parameter = getParameter(name);
			if (parameter.isRawParameter()) {
				continue;
			}
			code.append(parameter.getExpression() + System.getProperty("line.separator")); //$NON-NLS-1$
		}
		Set<String> systemParameters = ParameterManager.getSystemParameters(code.toString());
		if (ParameterManager.isSystemParameterDefined(systemParameters)) {
			return true;
		}

		// 未定義のシステムを監視対象として登録する
		for (String parameter : systemParameters) {
			String systemName = parameter.substring(0, parameter.indexOf(".")); //$NON-NLS-1$
			addObservable(systemName, null);
		}

		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getParameterValueFromJavaName(final String javaName) throws NoSuchParameterException {
		// Parameters are looked up by Java name first; getSystemParameterValue is the fallback,
		// and it returns null by default, so an unknown name ends in NoSuchParameterException.
		Parameter<?> parameter = getParameterFromJavaName(javaName);
		if (parameter == null) {
			Object val = getSystemParameterValue(javaName);
			if (val != null) {
				return val;
			}
			throw new NoSuchParameterException(MessageFormat.format(Messages.getString("Block.1"), javaName)); //$NON-NLS-1$
		} else {
			return parameter.getValue();
		}
	}

	/**
	 * 指定された名前のパラメータが見つからないときに呼ばれる．
	 * 
	 * @param name 変数名
	 * @return 変数の値
	 * @throws NoSuchParameterException 例外
	 */
	@Deprecated
	protected Object getSystemParameterValue(final String name) throws NoSuchParameterException {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void apply() throws InvalidElementStateException {
		// Clears the old global and system-name observations first, so the parameter update that
		// follows registers only the dependencies of the current expressions.
		ParameterManager.unregisterObserverForGlobalParameters(this);
		deleteAllObservables();

		try {
			updateParameterValues();
		} catch (InvalidParameterFormatException e1) {
			throw new InvalidElementStateException("Failed to update parameter(s).", e1); //$NON-NLS-1$
		}
		
		try {
			updateSystem();
		} catch (ParameterFormatException ex) {
			throw new InvalidElementStateException("Failed to update system.", ex); //$NON-NLS-1$
		}

		try {
			// A failure while notifying observers is rethrown unchecked rather than as
			// InvalidElementStateException.
			this.systemParameterObservableHelper.notifyObservers();
		} catch (ParameterFormatException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected final void updateParameterValues() throws InvalidParameterFormatException {
		// Every parameter is updated. A non-raw parameter whose expression is non-null and has no
		// ";" first registers this block as an observer of the names it uses. A null expression is
		// only logged as a warning.
		for (Parameter<?> parameter : getParameters()) {
			boolean needToObserve = !parameter.isRawParameter();
			if (needToObserve) {
				String expression = parameter.getExpression();
				if (expression == null) {
					JamoxLogger.warn(MessageFormat.format("Null expression detected. [blockClass:{0},parameterClass:{1},parameterDescription:{2}]", //$NON-NLS-1$
									 getClass().getName(),
									 parameter.getClass().getName(),
									 parameter.getLabel()));
				} else {
					if (!expression.contains(";")) { //$NON-NLS-1$
						try {
							ParameterManager.registerObserverForParameters(this, expression);
						} catch (NoSuchParameterException e) {
							throw new RuntimeException(MessageFormat.format("Parameter {0} not found.", expression)); //$NON-NLS-1$
						}
					}
				}
			}
			parameter.update();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getAllVariableNames() {
		return getVariableNames();
	}
	
	@Override
	public final SystemData getParentSystem() {
		// The cast relies on setParent, which accepts only null or SystemData when assertions are
		// enabled.
		return (SystemData) getParent();
	}

	@Override
	public final void setParent(Element parent) {
		assert (parent == null || parent instanceof SystemData);
		super.setParent(parent);
	}

}

/*
 * Abstract base for multi-input, multi-output blocks that hold an inner block diagram as
 * SystemData. getXML writes the inner blocks and links as a nested system entry, which the BL
 * subclasses read back in setXML. For analysis, the inner system's adjacency matrix is wrapped in
 * a DoubleSystemBuilder and added to the parent matrix as one MIMO element between this block's
 * input and output nodes. A SubSystemValidator listens to diagram events from construction on.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.action.event.SubSystemValidator;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.MIMOBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * MIMO用のサブシステムを持つ {@link BLBlock}モデルに相当するクラスです。
 * @see org.obvotec.jamox.core.model.block.MIMOBlock
 */
public abstract class MIMOSubSystem extends MIMOBlock implements ISubSystemBlock {
	
	/**
	 * The inner diagram. It is null until set, and each reader in this class treats null as having
	 * no sub-system.
	 */
	private SystemData subSystem;
		
	
	/**
	 * サブシステム用{@link BLBlock}のコンストラクタです。
	 */
	public MIMOSubSystem() {
		super();
		// Starts with an empty name. In BLSubSystem this runs its setName override while this
		// field is still null.
		this.setName(""); //$NON-NLS-1$
		setHintsOfBlock(Messages.getString("BLMultiIOSubSystem.1"));		//$NON-NLS-1$
		addBlockDiagramEventListener(new SubSystemValidator(this));
	}

	/**
	 * {@inheritDoc}
	 */
	public SystemData getSubSystem() {
		return subSystem;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSubSystem(SystemData subSystem) {
		this.subSystem = subSystem;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public XMLBlock getXML() {
		XMLBlock xmlBlock = super.getXML();

		// Without an inner system the XML holds only the block's own data.
		if (this.subSystem != null) {
			XMLSystem xmlSubSystem = new XMLSystem();
			xmlSubSystem.setName(this.subSystem.getName());

			// Blocks are written before links, each taken from the model referenced by its figure.
			for (final BlockFigure blockFigure : getSubSystem().getBlockFigureList()) {
				final BlockModel block = blockFigure.getRefBlock();
				xmlSubSystem.addBlock(block.getXML());
			}
			for (final BlockLinkFigure linkFigure : getSubSystem().getLinkFigureList()) {
				xmlSubSystem.addLink(linkFigure.getRefLink().getXML());
			}

			xmlBlock.addSystem(xmlSubSystem);
		}
		return xmlBlock;
	}
    
	/**
	 * {@inheritDoc}
	 */
    @Override
	public DoubleAdjacencyStringMatrix addRoute(final DoubleAdjacencyStringMatrix adjacencyMatrix) {
		// Adds the whole inner system as a single MIMO route and returns the same matrix so calls
		// can be chained.
		adjacencyMatrix.addMIMO(getInputNodes(), getOutputNodes(), getControlSystem());
		return adjacencyMatrix;
	}
	
	/**
	 * {@inheritDoc}
	 */
    @Override
	public DoubleSystemBuilder getControlSystem() {
		final DoubleAdjacencyStringMatrix c = getAdjacencyStringMatrix();
		// With no inner system, or no matrix from it, the result is null instead of a builder.
		if (c == null) return null;
		return new DoubleSystemBuilder(c);
	}
    
	
    private DoubleAdjacencyStringMatrix getAdjacencyStringMatrix() {
    	if (this.subSystem == null) return null;
        return subSystem.getAdjacencyStringMatrix();
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
	public boolean isExpandableSubSystem() {
		return true;
	}
}

/*
 * Block model for a block-diagram sub-system with both input and output ports. Its inner
 * SystemData is created at construction, replaced when loaded from XML and renamed whenever the
 * block is renamed. Both port counts default to one.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.factory.SystemFactory;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.Figure;

/**
 * ブロック線図用の{@link BLBlock}モデルに相当するクラスです。
 * @see org.obvotec.jamox.core.model.block.MIMOBlock
 */
public class BLSubSystem extends MIMOSubSystem {

		
	/**
	 * ブロック線図用の{@link BLBlock}のコンストラクターです。
	 */
	public BLSubSystem() {
		super();
		setHintsOfBlock(Messages.getString("BLMultiIOSubSystem.1")); //$NON-NLS-1$
		// Ensures an inner system exists, because setXML reads its parent system.
		if (getSubSystem() == null) setSubSystem(new SystemData());		
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void setName(final String name) {
    	super.setName(name);    	
        // The MIMOSubSystem constructor calls setName before any inner system or figure exists, so
        // these null checks let that early call pass.
        if (getSubSystem() != null) getSubSystem().setName(name);
        Figure fig = getFigure();
        // Invalidating makes the figure redraw, which matters when the name is drawn inside the
        // body.
        if (fig != null) fig.invalidate();
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
	protected void initialize() {
		super.initialize();
		
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected void setDefaultParameter() throws ParameterFormatException {
        // Does not call the superclass. Both port sizes start at "1".
        ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, "1"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, OUTPUT_PORT_SIZE, "1"); //$NON-NLS-1$
    }
	/**
	 * {@inheritDoc}
	 */
    @Override
	public void setXML(XMLBlock xmlBlock) {
		super.setXML(xmlBlock);
		// The rebuilt inner system keeps the parent of the one it replaces, so an inner system
		// must already exist when this runs.
		setSubSystem(SystemFactory.createBlockSystem((XMLSystem) xmlBlock.getSystems().get(0), super.getSubSystem().getParentSystem()));
    }

}

package org.obvotec.jamox.core.model.link;

import java.util.EnumSet;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * This class listens for figure selection and logs the description of the link figure. <br>
 * @see org.obvotec.jamox.action.event.BlockDiagramEventListener
 */
public class LinkFigureSelectionListener implements BlockDiagramEventListener{

	private BlockLinkFigure linkFigure;

	/**
	 * constructor.
	 * @param blockLinkFigure block link figure to be referred
	 */
	public LinkFigureSelectionListener(BlockLinkFigure blockLinkFigure) {
	    this.linkFigure = blockLinkFigure;
    }

	@Override
	public EnumSet<EventType> getType() {
		// Only SELECT_FIGURE events are requested.
		return EnumSet.of(EventType.SELECT_FIGURE);
	}

	@Override
	public void update(IEvent event) {
		// This runs on any selection event and logs this link's current state, whether or not this
		// figure is the one that changed.
		if(linkFigure.isSelected()){
			JamoxLogger.info(linkFigure.getDescription() + Messages.getString("LinkFigureSelectionListener.0")); //$NON-NLS-1$
		}else{
			JamoxLogger.info(linkFigure.getDescription() + Messages.getString("LinkFigureSelectionListener.1")); //$NON-NLS-1$
		}
	}
}

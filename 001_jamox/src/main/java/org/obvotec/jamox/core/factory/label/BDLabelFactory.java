/*
 * Builds text labels for a block diagram: createLabel returns a new BDLabel, and createLabelFigure
 * wraps a given Label in a BDLabelFigure for display.
 */
package org.obvotec.jamox.core.factory.label;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.label.BDLabel;
import org.obvotec.jamox.core.model.label.BDLabelFigure;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;

/**
 * BDLabelのファクトリクラスです．
 * 
 * 
 */
public class BDLabelFactory extends LabelFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public Label createLabel() throws ParameterFormatException, ScriptException {
        final BDLabel block = new BDLabel();
        return block;
    }

    /**
     * The figure gets the Label as passed, and LabelFactory.createLabelFigure() passes null here.
     */
    @Override
    public LabelFigure createLabelFigure(Label label) {
        return new BDLabelFigure(label);
    }
}

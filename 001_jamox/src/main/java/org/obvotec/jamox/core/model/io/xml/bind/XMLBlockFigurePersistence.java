/*
 * Copies a figure model object's layout and parameters onto the block figure given at
 * construction. load sets the left and top position, the size, the rotation angle and both
 * reflection flags, then hands the figure's params to ParameterElementXMLUtil.
 */
package org.obvotec.jamox.core.model.io.xml.bind;

import java.util.List;

import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.block.AbstractBlockFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.figure.Figures;

public class XMLBlockFigurePersistence {
    private AbstractBlockFigure figure;

    public XMLBlockFigurePersistence(AbstractBlockFigure figure) {
        this.figure = figure;
    }

    public void load(XMLFigure xmlFigure) {
        // 位置の読み込み
        Figures.setLeftX(this.figure, xmlFigure.getX());
        Figures.setTopY(this.figure, xmlFigure.getY());

        // A null width or height leaves the figure's current size unchanged, while position, angle
        // and reflections are always overwritten.
        if (xmlFigure.getWidth() != null) {
            this.figure.setWidth(xmlFigure.getWidth());
        }
        if (xmlFigure.getHeight() != null) {
            this.figure.setHeight(xmlFigure.getHeight());
        }

        this.figure.setAngle(xmlFigure.getAngle());
        this.figure.setHorizontalReflect(xmlFigure.getHorizontalReflect());
        this.figure.setVerticalReflect(xmlFigure.getVerticalReflect());

        // パラメータの読み込み
        List<XMLParam> params = xmlFigure.getParams();
        ParameterElementXMLUtil.loadXMLParamsToElement(this.figure, params);
    }

    public void store(XMLFigure xmlFigure) {
    }

}

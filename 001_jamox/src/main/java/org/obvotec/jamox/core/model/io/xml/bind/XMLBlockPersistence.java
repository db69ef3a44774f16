/*
 * Copies a block model object's name, id and params onto the BlockModel given at construction;
 * load sets name and id before handing the params list to ParameterElementXMLUtil.
 */
package org.obvotec.jamox.core.model.io.xml.bind;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;

public class XMLBlockPersistence {

    private BlockModel block;

    public XMLBlockPersistence(BlockModel block) {
        this.block = block;
    }

    public void load(XMLBlock xmlBlock) {
        block.setName(xmlBlock.getName());
        block.setId(xmlBlock.getId());

        // パラメータの読み込み
        final List<XMLParam> params = xmlBlock.getParams();
        ParameterElementXMLUtil.loadXMLParamsToElement(block, params);
    }

    public void store(XMLBlock xmlBlock) {
    }

}

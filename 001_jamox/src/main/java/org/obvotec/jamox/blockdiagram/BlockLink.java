/*
 * Contract for a link that joins a source port to a destination port in a block diagram, carrying
 * parameters and validation status as a ParameterElement and Validatable. Besides the two ports
 * and their blocks, it holds a BlockLinkFigure for drawing, an integer node index with methods to
 * reset it and to ask whether one is assigned, an XMLLink form for persistence, a parent
 * SystemData, a direction flag, and free-text labels for each end.
 */
package org.obvotec.jamox.blockdiagram;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.valid.Validatable;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.model.ParameterElement;

/**
 * ブロックとブロックをつなぐリンクのモデルを表します。
 *  
 */
public interface BlockLink extends ParameterElement, Validatable {

	/**
	 * 接続元ポートを取得します。
	 * 
	 * @return 接続元ポート
	 */
	public Port getFromPort();

	/**
	 * 接続先ポートを取得します。
	 * 
	 * @return 接続先ポート
	 */
	public Port getToPort();

	/**
	 * Figureを取得します。
	 * 
	 * @return Figure
	 */
	public BlockLinkFigure getFigure();

	/**
	 * Figureを設定します。
	 * 
	 * @param figure Figure
	 */
	public void setFigure(BlockLinkFigure figure);

	/**
	 * リンクのIndexを取得します
	 * 
	 * @return リンクのIndexを返す
	 */
	public int getNodeId();

	/**
	 * リンクのIndexを設定します。
	 * 
	 * @param linkNumber リンクのIndex
	 */
	public void setNodeId(int linkNumber);

	public void removeLink();

	public BlockModel getFromBlock();

	public BlockModel getToBlock();

	public XMLLink getXML();

	public void setXML(XMLLink xml);

	public void resetNodeId();

	public boolean alreadyAssigned();

	public void setParentSystem(SystemData parentSystem);

	public boolean getDirection();

	public void setSrcLabel(String label);

	public String getSrcLabel();

	public void setDstLabel(String label);

	public String getDstLabel();

}

/*
 * Contract for one block of a block diagram. It keeps its input and output ports in two separate
 * PortManager instances, a BlockFigure for drawing, an XMLBlock form and an XMLBlockPersistence
 * for saving, and a DoubleSystemBuilder for its control system. It both observes and publishes
 * system parameter changes, can be validated and ordered against other blocks, and adds its own
 * links to a DoubleAdjacencyStringMatrix used for routing.
 */
package org.obvotec.jamox.blockdiagram;

import java.util.Set;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.parameter.SystemParameterObservable;
import org.obvotec.jamox.core.model.block.parameter.SystemParameterObserver;
import org.obvotec.jamox.core.model.io.xml.bind.XMLBlockPersistence;
import org.obvotec.jamox.core.model.valid.Validatable;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * ブロック図のBlockモデルです。
 */
public interface BlockModel extends ParameterElement, Validatable, SystemParameterObserver, SystemParameterObservable, Comparable<BlockModel> {

	/**
	 * Ports are kept per direction; a Port stores its own type and parent block, and
	 * PortManager.addPort only appends to its list, so adding a port here does not set those
	 * fields.
	 */
	public PortManager getInputPortManager();

	public PortManager getOutputPortManager();

	/**
	 * Gets the hints of the block.
	 * 
	 * @return the hints
	 */
	public abstract String getHintsOfBlock();

	/**
	 * Sets the hints of block.
	 * 
	 * @param hintsOfBlock the hints
	 */
	public abstract void setHintsOfBlock(String hintsOfBlock);

	public abstract BlockFigure getFigure();

	public abstract void setFigure(BlockFigure figure);

	public abstract XMLBlock getXML();
	public XMLBlockPersistence getXMLPersistence();

	public abstract void setXML(XMLBlock blockXML);

	public abstract int assignLinkNumber(int linkNumber);

	public abstract void setControlSystem(DoubleSystemBuilder controlSystem);

	public abstract DoubleSystemBuilder getControlSystem();

	/**
	 * ブロックのタイプを設定します。
	 * 
	 * @param type ブロックのタイプ
	 */
	public abstract void setBlockType(String type);

	/**
	 * ブロックのタイプを取得します。
	 * 
	 * @return ブロックのタイプ
	 */
	public abstract String getBlockType();

	/**
	 * ルーティング計算に使用するアジャシェンシーマトリックスにこのブロックに関するリンクを追加します。
	 */
	public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix inputMatrix);

	/**
	 * システムパラメータが定義されているかどうかを返します。
	 * 
	 * @return システムパラメータが定義されている場合はtrue，それ以外の場合はfalse
	 */
	public boolean isSystemParameterDefined();

	/**
	 * 引数で指定された名前に対応するシステムの値を取得します。
	 * 
	 * @param paramName システムの検査名の一覧から指定したこの引数で指定された名前
	 * @return 引数で指定された名前に対応するシステムの値
	 * @throws NoSuchParameterException 指定したパラメータが存在しない場合
	 */
	public Object getParameterValueFromJavaName(String paramName) throws NoSuchParameterException;

	/**
	 * スクリプトの中で利用されるシステムパラメータを取得します。
	 * 
	 * @return スクリプトの中で利用されるシステムパラメータ
	 */
	public Set<String> getAllVariableNames();

	/**
	 * The SystemData that owns this block; BlockLink likewise takes a parent SystemData through
	 * its own setter.
	 */
	public SystemData getParentSystem();
}

package org.obvotec.jamox.figure;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.io.xml.bind.XMLBlockFigurePersistence;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.model.ParameterElement;

/**
 * ブロック図のブロックを表すインターフェイスです。
 */
public interface BlockFigure extends GridElementFigure, ParameterElement, Reflectable {

	/**
	 * このFigureが依拠する数式モデル対を取得する.
	 * @return 数式モデル対
	 */
	public BlockModel getRefBlock();

	/**
	 * 数式モデルをセットします。
	 * @param refBlock 数式モデル
	 */
	public void setRefBlock(BlockModel refBlock);

	/**
	 * このBlockFigureの持つPortFigureのリストを取得します。
	 * @return PortFigureのリスト
	 */
	public List<PortFigure> getPortFigureList();

	/**
	 * 入力ポートのリストを返す。
	 *
	 * @return 入力ポートリスト
	 */
	public List<PortFigure> getInputPortFigureList();

	/**
	 * 出力ポートのリストを返す。
	 *
	 * @return 出力ポートリスト
	 */
	public List<PortFigure> getOutputPortFigureList();

	/**
	 * このブロック図内のブロックから、引数に指定したポートを削除します。
	 * @param port 削除するポート
	 */
	public void removePortFigure(PortFigure port);

	/**
	 * @return xml
	 */
	public XMLFigure getXML();

	/**
	 * @return persistence
	 */
	public XMLBlockFigurePersistence getXMLPersistence();

	/**
	 * @param xml XMLオブジェクト
	 */
	public void setXML(XMLFigure xml);

	/**
	 * @return 親のシステム
	 */
	public SystemData getParentSystem();
}

package org.obvotec.jamox.figure;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.core.model.link.DefaultBlockLinkFigure;
import org.obvotec.jamox.core.model.link.IConnectionRouter;
import org.obvotec.jamox.core.model.link.LinkMode;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.model.ParameterElement;

/**
 *
 * ブロック図の線分を表すインターフェースです。
 */
public interface BlockLinkFigure extends ParameterElement, Figure, Selectable {

	/**
	 * この線分の持つ関係対を取得します。
	 * @return 関係対
	 */
	public BlockLink getRefLink();

	/**
	 * 線分の表示形式を設定する。
	 * @param mode 設定する表示モード
	 */
	public void setMode(LinkMode mode);

	/**
	 * 線分の表示形式を返す。
	 * @return 表示モード
	 */
	public LinkMode getMode();

	/**
	 * 線分のルータを設定します。
	 * @param router 設定する線分ルータ
	 */
	public void setRouter(IConnectionRouter router);

	/**
	 * 線分のルータを設定します。
	 * @param router 設定するルータタイプ
	 */
	public void setRouter(DefaultBlockLinkFigure.ConnectionRouterType router);

	/**
	 * 線分ルータタイプを返す。
	 * @return 線分ルータタイプ
	 */
	public DefaultBlockLinkFigure.ConnectionRouterType getRouterType();

	/**
	 * 線分ルータを返す。
	 * @return 線分ルータ
	 */
	public IConnectionRouter getRouter();

	/**
	 * この線分の持つ関係対を設定します。
	 * @param refLink 関係対
	 */
	public void setRefLink(BlockLink refLink);

	/**
	 * 線分を描画します。
	 * @param g グラフィックスアダプタ
	 */
	public void drawFigure(GraphicsAdapter g);

	/**
	 * 線分の始点を取得します。
	 * @return 始点
	 */
	public Point getFromPoint();

	/**
	 * 線分の始点を返す。
	 * @return 始点
	 */
	public Point getSrcPoint();

	/**
	 * 線分の終点を取得します。
	 * @return 終点
	 */
	public Point getToPoint();

	/**
	 * 線分の終点を返す。
	 * @return 終点
	 */
	public Point getDstPoint();

	/**
	 * {@link XMLFigure}形式のXMLオブジェクト表現を返す。
	 * @return XMLオブジェクト
	 */
	public XMLFigure getXML();

	/**
	 * {@link XMLFigure}形式のXMLオブジェクト表現を指定されたXMLオブジェクトに置き換える。
	 * @param xmlfigure XMLオブジェクト
	 */
	public void setXML(XMLFigure xmlfigure);

	/**
	 * linkDistanceをセットします。
	 * @param i 0から100までの自然数を指定
	 */
	public void setLinkDistance(int i);

	/**
	 * linkDistanceを変更します。
	 * @param i 1から100までの自然数か0を指定
	 */
	public void addLinkDistance(int i);
}

package org.obvotec.jamox.core.model.io.xml;

/**
 * {@link Bdml} のVisitorです．
 */
public interface BdmlVisitor {

	/**
	 * {@link Bdml}要素の訪問を実行します．
	 * 
	 * @param element {@link Bdml}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlBdmlElement element, Object data);

	/**
	 * {@link XMLSystem}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLSystem}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlSystemElement element, Object data);

	/**
	 * {@link XMLBlock}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLBlock}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlBlockElement element, Object data);

	/**
	 * {@link XMLFigure}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLFigure}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlFigureElement element, Object data);

	/**
	 * {@link XMLPort}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLPort}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlPortElement element, Object data);

	/**
	 * {@link XMLLabel}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLLabel}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlLabelElement element, Object data);

	/**
	 * {@link XMLLink}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLLink}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlLinkElement element, Object data);

	/**
	 * {@link XMLParameters}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLParameters}要素
	 * @param data
	 * @return
	 */
	Object visit(XmlParametersElement element, Object data);

	/**
	 * {@link XMLParam}要素の訪問を実行します．
	 * 
	 * @param element {@link XMLParam}の要素
	 * @param data
	 * @return
	 */
	Object visit(XmlParamElement element, Object data);
}

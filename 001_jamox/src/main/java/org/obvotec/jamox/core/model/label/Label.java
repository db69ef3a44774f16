/*
 * Abstract base for labels that pairs each label with a LabelFigure holding its drawn state, and
 * converts the pair to and from XMLLabel. getXML writes the id, type name, name and parameters,
 * then embeds the figure's XML. setXML reads those back, calls apply, builds a new figure from the
 * stored type string and figure XML, and links that figure back to this label. createBlockFromXml
 * picks the concrete subclass from the XML class string before calling setXML.
 */
package org.obvotec.jamox.core.model.label;

import java.util.List;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.factory.label.LabelType;
import org.obvotec.jamox.core.model.AbstractParameterElement;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.model.InvalidElementStateException;

/**
 * 各ボックスを説明するラベルを表すクラスです。<br>
 * Objectに対して任意の説明をつけるための抽象クラスです。<br>
 * Labelに対し、図形的な状態を表現するLabelFigureを操作します。<br>
 * 本クラスで生成されたオブジェクトと、LabelFigureのオブジェクトは<br>
 * 相互にmatchする関係になります。<br>
 * 
 */
public abstract class Label extends AbstractParameterElement {
	/**
	 * Figure paired with this label; returned by getFigure and replaced by setXML.
	 */
	private LabelFigure parent;
	private LabelType labelType;

	/**
	 * ラベルの図形情報を返します。
	 * @return ラベルの図形情報
	 */
	public LabelFigure getFigure() {
		return this.parent;
	}

	/**
	 * 引数のFigureの図形状態にマッチさせます。
	 * @param element Figure
	 */
	public final void setFigure(LabelFigure element) {
		this.parent = element;
	}

	/**
	 * 自身をXMLLabelに変換します。<br>
	 * @return 生成されたXMLLabel
	 */
	public XMLLabel getXML() {
		final ObjectFactory objFactory = new ObjectFactory();
		final XMLLabel xmlLabel = objFactory.createXMLLabel();
		xmlLabel.setId(getId());
		// The label type and the figure must both be set beforehand, or these calls throw
		// NullPointerException.
		xmlLabel.setClazz(getLabelType().toString());
		xmlLabel.setName(this.getName());

		ParameterElementXMLUtil.storeXMLParamsFromElement(this, xmlLabel.getParams());

		xmlLabel.setFigure(this.getFigure().getXML());

		return xmlLabel;
	}

	/**
	 * XMLLabelの内容を自身に設定します。<br>
	 * @param label XMLLabel
	 */
	public void setXML(XMLLabel label) {
		this.setName(label.getName());
		this.setId(label.getId());

		final List<XMLParam> xmlParams = label.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(this, xmlParams);

		try {
			// apply runs after the parameters are loaded, so subclass fields reflect the XML
			// values before the figure is created.
			this.apply();
			this.parent = LabelFigure.createFigureFromXML(label.getClazz(), label.getFigure());

		} catch (SecurityException e) {
			throw new ParameterFormatException(e);
		} catch (IllegalArgumentException e) {
			throw new ParameterFormatException(e);
		} catch (InvalidElementStateException e) {
			throw new ParameterFormatException(e);
		}

		// Links the new figure back to this label, completing the two-way pairing that getFigure
		// and the figure's getRefLabel rely on.
		parent.setRefLabel(this);
	}

	/**
	 * Xmlからラベルを生成します。
	 * @param label XMLから読み取ったラベル
	 * @return 生成されたラベル
	 */
	public static Label createBlockFromXml(XMLLabel label) {
		try {
			final Label newLabel = LabelType.getLabel(label.getClazz());
			newLabel.setXML(label);
			return newLabel;
		} catch (ParameterFormatException e) {
			throw new ParameterFormatException(e);
		} catch (ScriptException e) {
			throw new ParameterFormatException(e);
		}
	}

	/**
	 * ラベルの種類を設定します。
	 * @param labelType ラベルの種類
	 */
	public void setLabelType(LabelType labelType) {
		this.labelType = labelType;
	}

	/**
	 * ラベルの種類を返します。
	 * @return ラベルの種類
	 */
	public LabelType getLabelType() {
		return this.labelType;
	}
}

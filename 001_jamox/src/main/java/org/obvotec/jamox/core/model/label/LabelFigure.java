/*
 * Abstract figure for a label that holds colours and an optional icon parsed from its parameters,
 * draws either that icon or a subclass-defined shape, and saves position, angle, reflection and
 * parameters to XMLFigure. The constructor links itself to the given label, then sets default
 * parameters, groups the colour parameters and calls apply. As a result, subclass
 * setDefaultParameter overrides run before the subclass constructor body. apply is the step that
 * turns parameter strings into the colour and icon fields used for drawing, and both the
 * constructor and setXML end with it. createFigureFromXML picks the concrete class from the label
 * type string and restores it from XML.
 */
package org.obvotec.jamox.core.model.label;

import java.util.List;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.label.LabelType;
import org.obvotec.jamox.core.model.AbstractGridElementFigure;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.ImageRenderingInfo;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.resource.Resource;
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;

/**
 * Labelの状態を保存したり、図形的な描画を行うクラスです。<br>
 * LabelFigureは参照するLabelと相互に関連づけられます。<br>
 * 図形的な状態はXMLにエクスポートされます。<br>
 *
 */
public abstract class LabelFigure extends AbstractGridElementFigure {
	private Label refLabel = null;
	/**
	 * The colour fields hold these defaults until apply replaces them with parsed parameter
	 * values.
	 */
	protected ColorInfo borderColor = ColorUtil.FORE;
	protected ColorInfo foregroundColor = ColorUtil.FORE;
	protected ColorInfo backgroundColor = ColorUtil.BACK;
	/**
	 * Null means no icon is drawn, and drawFigure falls back to draw.
	 */
	protected ImageSpec icon;

	/**
	 * コンストラクタ。
	 * @param label refLabel
	 */
	public LabelFigure(Label label) {
		super();

		this.refLabel = label;
		// A null label leaves the figure unpaired; setRefLabel can attach one later, as
		// Label.setXML does.
		if (this.refLabel != null) {
			refLabel.setFigure(this);
		}

		// The order matters: defaults must exist before apply reads them, and apply calls
		// iconPath.length(), which needs ICON set to a non-null string.
		setDefaultParameter();
		setParameterLayout();
		apply();
	}

	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(ParameterKey.COLOR_BORDER, ParameterPatterns.REAL_MATRIX, EditorType.COLOR);
		registerParameter(ParameterKey.COLOR_BACKGROUND, ParameterPatterns.REAL_MATRIX, EditorType.COLOR);
		registerParameter(ParameterKey.COLOR_FOREGROUND, ParameterPatterns.REAL_MATRIX, EditorType.COLOR);
		registerParameter(ParameterKey.ICON, EditorType.IMAGE_FILEBLOWSE);
	}

	@Override
	protected void setDefaultParameter() {
		setDefaultColor();
		// An empty path means no icon, and apply skips the resource lookup for it.
		ParameterElements.setParameterExpression(this, ParameterKey.ICON, ""); //$NON-NLS-1$
	}

	protected void setDefaultColor() {
		ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BORDER, "[0, 0, 0]"); //$NON-NLS-1$
		// Colours are written as bracketed three-value lists matching the REAL_MATRIX pattern, and
		// ColorUtil.getColor parses them later.
		ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BACKGROUND, "[230, 245, 255]"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, ParameterKey.COLOR_FOREGROUND, "[0, 0, 0]"); //$NON-NLS-1$
	}

	@Override
	protected void setParameterLayout() {
		final IParameterSeparator colorGroup = new GroupSeparator(Messages.getString("AbstractLabelFigure.0")); //$NON-NLS-1$
		setSeparator(ParameterKey.COLOR_BORDER, colorGroup);
		setSeparator(ParameterKey.COLOR_BACKGROUND, colorGroup);
		setSeparator(ParameterKey.COLOR_FOREGROUND, colorGroup);
	}

	@Override
	public void apply() {
		// Each colour is replaced only when its expression exists, so a missing parameter keeps
		// the previous colour.
		if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_FOREGROUND) != null) {
			foregroundColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_FOREGROUND));
		}
		if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BACKGROUND) != null) {
			backgroundColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BACKGROUND));
		}
		if (ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BORDER) != null) {
			borderColor = ColorUtil.getColor(ParameterElements.getParameterExpression(this, ParameterKey.COLOR_BORDER));
		}

		final String iconPath = ParameterElements.getParameterExpression(this, ParameterKey.ICON);
		// The icon is cleared first, so an empty path or an unresolved resource leaves no icon
		// rather than a stale one.
		icon = null;
		if (iconPath.length() > 0) {
			Resource resource = Jamox.getInstance().getResources().getImageResource(iconPath);
			if (resource != null) {
				icon = new ImageSpec(resource);
			}
		}
	}

	/**
	 * Labelを取得します。
	 * @return Label
	 */
	public Label getRefLabel() {
		return this.refLabel;
	}

	/**
	 * refLabelを設定します。
	 * @param label ラベル
	 */
	public final void setRefLabel(Label label) {
		this.refLabel = label;
	}

	/**
	 * 図形の状態をXMLFigureに変換します。
	 * @return 生成されたXMLFigure
	 */
	public final XMLFigure getXML() {
		final ObjectFactory objFactory = new ObjectFactory();
		final XMLFigure xmlFigure = objFactory.createXMLFigure();
		// Position is saved as the centre point, which setXML restores through setCenterX and
		// setCenterY.
		xmlFigure.setX(getCenterX());
		xmlFigure.setY(getCenterY());
		xmlFigure.setAngle(getAngle());
		xmlFigure.setHorizontalReflect(isHorizontalReflect());
		xmlFigure.setVerticalReflect(isVerticalReflect());

		ParameterElementXMLUtil.storeXMLParamsFromElement(this, xmlFigure.getParams());
		return xmlFigure;
	}

	/**
	 * XMLFigureの内容を図形に設定します。
	 * @param figXml XMLFigure
	 */
	public final void setXML(XMLFigure figXml) {
		setCenterX(figXml.getX());
		setCenterY(figXml.getY());
		setAngle(figXml.getAngle());
		setHorizontalReflect(figXml.getHorizontalReflect());
		setVerticalReflect(figXml.getVerticalReflect());
		final List<XMLParam> params = figXml.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(this, params);
		// apply re-parses the colours and icon from the loaded parameters; without it the fields
		// would keep their constructor-time values.
		apply();
	}

	/**
	 * XMLから図形を生成します。
	 * @param labelType ラベルのタイプ
	 * @param figXml figXml
	 * @return 生成された図形
	 */
	public static LabelFigure createFigureFromXML(String labelType, XMLFigure figXml) {
		final LabelFigure figure = LabelType.getLabelFigure(labelType);
		figure.setXML(figXml);
		return figure;
	}

	@Override
	protected void drawFigure(GraphicsAdapter gc) {
		// Subclasses reach draw only when no icon resolved; with an icon, the image replaces their
		// shape.
		if (icon != null) {
			drawImage(gc);
		} else {
			draw(gc);
		}
	}

	protected void drawImage(GraphicsAdapter gc) {
		if (icon != null) {
			//選択時の描画
			if (isSelected()) {
				if (isSelected()) {
					gc.setBackgroundInfo(ColorUtil.SELECTED);
					gc.fillRectangle(getBounds());
					gc.setForegroundInfo(borderColor);
					gc.setLineWidth(2);
					gc.drawRectangle(getBounds());
					drawResizePoint(gc);
					gc.setBackgroundInfo(ColorUtil.BACK);
					gc.setForegroundInfo(ColorUtil.FORE);
					gc.setLineWidth(1);
				}

			}
			// The minimum size is taken from the dimensions the graphics adapter reports for the
			// rendered image.
			final ImageRenderingInfo renderingInfo = gc.drawImage(icon, Figures.getLeftX(this), Figures.getTopY(this));
			setMinWidth(renderingInfo.getWidth());
			setMinHeight(renderingInfo.getHeight());
		}
	}

	@Override
	public String getDescription() {
		if (refLabel != null) {
			// The description is the type name and the label name joined by a colon, or empty when
			// no label is attached.
			return this.refLabel.getLabelType().getTypeName() + ":" + this.refLabel.getName(); //$NON-NLS-1$
		} else {
			return ""; //$NON-NLS-1$
		}
	}
}

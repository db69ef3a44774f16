/*
 * Converts a parsed BDML tree into a JamoxData by walking it top-down: load wraps the root, the
 * root visit demands exactly one system element, and each system visit fills a SystemData with its
 * blocks, then links, then labels. A subsystem block recurses into the system visit with the block
 * model as data, so the data argument tells a top-level system (JamoxData) from a nested one
 * (BlockModel). Block models and figures come either from a factory class loaded by reflection or
 * from the application's block collection. Format problems raise IllegalFormatJamoxDataException,
 * which load turns into IOException.
 */
package org.obvotec.jamox.core.model.io.xml;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.factory.label.LabelType;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.model.link.DefaultBlockLinkFigure;
import org.obvotec.jamox.core.model.link.LinkMode;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Rotatable;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.library.BlockEntry;

/**
 * {@link Bdml} から {@link JamoxData} へ変換する {@link BdmlVisitor} の実装クラスです．
 */
public class JamoxDataLoadVisitor extends BdmlAllElementVisitor {

	/**
	 * シミュレーションパラメータを表す要素のname属性値です．
	 */
	public static final String SIMULATION_PARAMETER = "simulationParameter";

	/**
	 * Bodeプロットパラメータを表す要素のname属性値です．
	 */
	public static final String BODE_PARAMETER = "bodePlotParameter";

	/**
	 * Nyquistプロットパラメータを表す要素のname属性値です．
	 */
	public static final String NYQUIST_PARAMETER = "nyquistPlotParameter";

	/**
	 * グローバルパラメータを表す要素のname属性値です．
	 */
	public static final String GLOBAL_PARAMETER = "systemParameter";

	/**
	 * Bdmlを {@link JamoxData} へ変換します．
	 * 
	 * @param bdml
	 * @return {@link JamoxData}
	 * @throws IOException
	 */
	public JamoxData load(Bdml bdml) throws IOException {
		// Any failure during the walk surfaces as an IOException: format errors get a
		// load-specific message, while every other throwable, such as a ClassCastException from a
		// factory class that is not a BlockFactory, is wrapped as unexpected.
		try {
			JamoxData jamoxData = this.visit(new XmlBdmlElement(bdml), null);
			return jamoxData;
		} catch (IllegalFormatJamoxDataException e) {
			throw new IOException("Failed to load jamox data.", e);
		} catch (Throwable e) {
			throw new IOException("Unexpected exception was thrown.", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JamoxData visit(XmlBdmlElement element, Object data) {
		// Builds the result directly instead of calling acceptChildren, so the base class's
		// default descent is not used for the root; the return type narrows to JamoxData.
		JamoxData jamoxData = new JamoxData();
		this.loadSystemData(element, jamoxData);
		return jamoxData;
	}

	private void loadSystemData(XmlBdmlElement element, JamoxData jamoxData) {
		List<XmlSystemElement> systemList = element.getChildren(XmlSystemElement.class);
		// Zero systems and two or more are both rejected, e.g. a document with two system elements
		// fails here before any block is created.
		if (systemList.size() != 1) {
			throw new IllegalFormatJamoxDataException("Unsupported data. <system>'s count should be 1.");
		}

		final XmlSystemElement system = systemList.get(0);

		// Passing the JamoxData as data selects the top-level branch of the system visit.
		this.visit(system, jamoxData);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SystemData visit(XmlSystemElement element, Object data) {
		// The type of data decides the target: a BlockModel means this system belongs to a
		// subsystem block, a JamoxData means the document's top-level system, and anything else,
		// including null, throws IllegalStateException.
		final boolean isSubsystemElement = data instanceof BlockModel;

		final SystemData targetSystemData;
		JamoxData targetJamoxData;

		if (isSubsystemElement) {
			final BlockModel blockModel = (BlockModel) data;
			if (!(blockModel instanceof ISubSystemBlock)) {
				throw new IllegalFormatJamoxDataException("Only the instance of ISubSystemBlock can contain sub system.");
			}
			// Reads the SystemData that loadSubsystem installed on the block just before this
			// call.
			targetSystemData = ((ISubSystemBlock) blockModel).getSubSystem();
			targetJamoxData = null;
		} else if (data instanceof JamoxData) {
			targetJamoxData = (JamoxData) data;
			targetSystemData = targetJamoxData.getSystem();
		} else {
			throw new IllegalStateException();
		}

		for (XmlParametersElement parameters : element.getChildren(XmlParametersElement.class)) {
			if (isSubsystemElement) {
				// Parameter groups are only accepted on the top-level system, so a nested system
				// with any parameters element fails the whole load.
				throw new IllegalFormatJamoxDataException("Subsystem can't contain the parameters.");
			}
			loadParameters(targetJamoxData, parameters);
		}

		
		// Blocks go in first: each link below resolves its ports through
		// targetSystemData.searchPort, so the blocks owning those ports have to be present
		// already.
		for (XmlBlockElement blockElement : element.getChildren(XmlBlockElement.class)) {
			Block block = this.visit(blockElement, null);
			targetSystemData.addFigure(block.getFigure());
		}

		for (XmlLinkElement linkElement : element.getChildren(XmlLinkElement.class)) {
			// The link visit receives the system as data, unlike blocks and labels, which get
			// null.
			BlockLink link = this.visit(linkElement, targetSystemData);
			targetSystemData.addLinkFigure(link.getFigure());
		}

		for (XmlLabelElement labelElement : element.getChildren(XmlLabelElement.class)) {
			Label label = this.visit(labelElement, null);
			targetSystemData.addFigure(label.getFigure());
		}

		return targetSystemData;
	}

	/**
	 * 共通パラメータをロードします。
	 * 
	 * @param jamoxData {@link JamoxData}
	 * @param parametersElement パラメータ要素
	 */
	private void loadParameters(JamoxData jamoxData, XmlParametersElement parametersElement) {
		final XMLParameters parameters = parametersElement.getParameters();

		// A parameters element with no params is skipped entirely, whatever its name.
		if (parameters.getParams().isEmpty()) {
			return;
		}

		// The name attribute picks the destination; a name matching none of the four constants is
		// ignored without error.
		if (parameters.getName().equals(GLOBAL_PARAMETER)) {
			try {
				// The global parameters are handed to MMEngine through a static call rather than
				// stored in jamoxData; a ScriptException from it aborts the load as a format
				// error.
				MMEngine.setXML(parameters);
			} catch (ScriptException e) {
				throw new IllegalFormatJamoxDataException("failed to setup MMEngine parameters.", e);
			}
		} else if (parameters.getName().equals(SIMULATION_PARAMETER)) {
			jamoxData.getSimulationParameter().setXML(parameters);
		} else if (parameters.getName().equals(BODE_PARAMETER)) {
			jamoxData.getBodePlotParameter().setXML(parameters);
		} else if (parameters.getName().equals(NYQUIST_PARAMETER)) {
			jamoxData.getNyquistPlotParameter().setXML(parameters);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Block visit(XmlBlockElement element, Object data) {
		XMLBlock xmlBlock = element.getBlock();

		// Model and figure are built from the same class attribute, then linked in both directions
		// before the ports are set up from the XML block.
		BlockModel model = loadBlockModel(xmlBlock);
		BlockFigure figure = loadBlockFigure(xmlBlock.getClazz(), xmlBlock.getFigure());

		figure.setRefBlock(model);

		model.setFigure(figure);

		ParameterElementXMLUtil.setupPorts(model, xmlBlock);

		return new Block(model, figure);
	}

	private BlockModel loadBlockModel(XMLBlock xmlBlock) {
		// Name and id are applied after creation, then params, then any subsystem, so the
		// subsystem is loaded into a model that already carries its own parameters.
		BlockModel model = createBlockModel(xmlBlock.getClazz());

		model.setName(xmlBlock.getName());
		model.setId(xmlBlock.getId());

		List<XMLParam> para = xmlBlock.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(model, para);

		loadSubsystem(xmlBlock, model);

		return model;
	}

	/**
	 * サブシステムをロードします．
	 * 
	 * @param xmlBlock {@link XMLBlock}
	 * @param model {@link BlockModel}
	 */
	private void loadSubsystem(XMLBlock xmlBlock, BlockModel model) {
		final List<XMLSystem> subsystems = xmlBlock.getSystems();

		// More than one system inside a block is always an error; exactly one is loaded only when
		// the model is an ISubSystemBlock, and zero leaves the model unchanged.
		if (subsystems.size() > 1) {
			throw new IllegalFormatJamoxDataException("too many subsystems!");
		}
		if (model instanceof ISubSystemBlock) {
			if (subsystems.size() == 1) {
				// A fresh SystemData is installed first because the system visit reads it back
				// through getSubSystem() and adds the nested figures to it.
				final XMLSystem subsystem = subsystems.get(0);
				((ISubSystemBlock) model).setSubSystem(new SystemData());
				this.visit(new XmlSystemElement(subsystem), model);
			}
		}
	}

	/**
	 * ブロックタイプからブロックインスタンスを作成します。
	 * 
	 * @param blockType ブロックタイプ
	 * @return 作成されたブロックモデル
	 */
	static BlockModel createBlockModel(String blockType) {
		// A block type that names a factory class is instantiated by reflection through its
		// no-argument constructor; any other type is looked up in the block collection of the
		// Jamox singleton.
		if (FileUtil.isFactoryClass(blockType)) {
			try {
				final Class<?> clazz = ClassPathManager.createClass(blockType);
				final Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);
				final BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);

				final BlockModel block = factory.createBlockModel();
				// The type is recorded on the model only in this factory branch.
				block.setBlockType(blockType);

				return block;
			} catch (ClassNotFoundException e) {
				// Each reflective failure is rethrown as a format error carrying the block type,
				// so load reports it as a failed load rather than an unexpected exception.
				throw new IllegalFormatJamoxDataException("unknown block type : " + blockType, e);
			} catch (InstantiationException e) {
				throw new IllegalFormatJamoxDataException("Class#newInstance failed : " + blockType, e);
			} catch (IllegalAccessException e) {
				throw new IllegalFormatJamoxDataException("Couldn't access to " + blockType, e);
			} catch (ParameterFormatException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format at " + blockType, e);
			} catch (IllegalArgumentException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format at " + blockType, e);
			} catch (InvocationTargetException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format at " + blockType, e);
			} catch (NoSuchMethodException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format at " + blockType, e);
			} catch (SecurityException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format at " + blockType, e);
			}
		}

		try {
			BlockCollection blockCollection = Jamox.getInstance().getBlockCollection();
			BlockEntry entry = blockCollection.getEntry(blockType);

			if (entry == null) {
				// throwUnknownBlock always throws; the return below exists only because the
				// language cannot see that a void call never returns.
				throwUnknownBlock(blockType);
				return null;
			}

			BlockModel block = entry.createBlockModel();
			return block;
		} catch (ParameterFormatException e) {
			throw new IllegalFormatJamoxDataException("Illegal parameter format at " + blockType, e);
		}
	}

	/**
	 * 未知のブロックに対する例外を発生
	 * 
	 * @param blockType ブロックタイプ
	 */
	private static void throwUnknownBlock(String blockType) {
		throw new IllegalFormatJamoxDataException("Unknown block type : " + blockType);
	}

	/**
	 * ブロック図形をロードします．
	 * 
	 * @param blockType ブロックタイプ
	 * @param xmlFigure {@link XMLFigure}
	 * @return 生成されたブロック図形
	 */
	private BlockFigure loadBlockFigure(final String blockType, XMLFigure xmlFigure) {
		// The figure is created from the block type and then given the centre, optional size,
		// angle, reflection and params stored in the XML.
		BlockFigure figure = createBlockFigure(blockType);

		figure.setCenterX(xmlFigure.getX());
		figure.setCenterY(xmlFigure.getY());

		if (xmlFigure.getWidth() != null) {
			int xmlWidth = xmlFigure.getWidth().intValue();
			// A stored size below the figure's minimum lowers the minimum instead of being
			// clamped: with a minimum width of 40 and a stored width of 30, the minimum becomes 30
			// and the width 30.
			if (xmlWidth < figure.getMinWidth()) {
				figure.setMinWidth(xmlWidth);
			}
			figure.setWidth(xmlWidth);
		}
		if (xmlFigure.getHeight() != null) {
			int xmlHeight = xmlFigure.getHeight().intValue();
			if (xmlHeight < figure.getMinHeight()) {
				figure.setMinHeight(xmlHeight);
			}
			figure.setHeight(xmlHeight);
		}

		// Only rotatable figures take the stored angle; for others it is ignored.
		if (figure instanceof Rotatable) {
			((Rotatable) figure).setAngle(xmlFigure.getAngle());
		}

		figure.setHorizontalReflect(xmlFigure.getHorizontalReflect());
		figure.setVerticalReflect(xmlFigure.getVerticalReflect());

		List<XMLParam> params = xmlFigure.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(figure, params);

		return figure;

	}

	/**
	 * {@link BlockFigure}を生成します．
	 * 
	 * @param blockType ブロックタイプ
	 * @return {@link BlockFigure}
	 */
	static BlockFigure createBlockFigure(String blockType) {

		// Same two sources as createBlockModel: a factory class instantiated by reflection,
		// otherwise the block collection entry, with unknown types rejected by throwUnknownBlock.
		if (FileUtil.isFactoryClass(blockType)) {
			try {
				final Class<?> clazz = ClassPathManager.createClass(blockType);
				final Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);
				final BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
				BlockFigure figure = factory.createBlockFigure();
				return figure;
			} catch (ClassNotFoundException e) {
				throw new IllegalFormatJamoxDataException("unknown block type : " + blockType, e);
			} catch (InstantiationException e) {
				throw new IllegalFormatJamoxDataException("Class#newInstance failed : " + blockType, e);
			} catch (IllegalAccessException e) {
				throw new IllegalFormatJamoxDataException("Couldn't access to " + blockType, e);
			} catch (ParameterFormatException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format : " + blockType, e);
			} catch (IllegalArgumentException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format : " + blockType, e);
			} catch (InvocationTargetException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format : " + blockType, e);
			} catch (NoSuchMethodException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format : " + blockType, e);
			} catch (SecurityException e) {
				throw new IllegalFormatJamoxDataException("Illegal parameter format : " + blockType, e);
			}

		} else {
			BlockCollection blockCollection = Jamox.getInstance().getBlockCollection();
			BlockEntry entry = blockCollection.getEntry(blockType);

			if (entry == null) {
				throwUnknownBlock(blockType);
				return null;
			}
			BlockFigure figure = entry.createBlockFigure();
			return figure;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BlockLink visit(XmlLinkElement element, Object data) {
		// The cast relies on the system visit passing its SystemData as data; any other data value
		// fails here with ClassCastException.
		SystemData systemData = (SystemData) data;

		XMLLink xmlLink = element.getLink();

		BlockLink link = loadLinkModel(systemData, xmlLink);
		loadLinkFigure(xmlLink.getFigure(), link);

		return link;
	}

	private BlockLink loadLinkModel(SystemData systemData, XMLLink xmlLink) {
		// The from reference becomes the link's first port and the to reference its second; either
		// one missing from this system fails the load.
		Port in = systemData.searchPort(xmlLink.getFrom());
		Port out = systemData.searchPort(xmlLink.getTo());

		if (in == null || out == null) {
			throw new IllegalFormatJamoxDataException("port not found.");
		}

		BlockLink link = new DefaultBlockLink(in, out);

		ParameterElementXMLUtil.loadXMLParamsToElement(link, xmlLink.getParams());

		return link;
	}

	/**
	 * リンク図形をロードします．
	 * 
	 * @param xmlFigure {@link XMLFigure}
	 * @param model {@link BlockLink}
	 */
	private void loadLinkFigure(XMLFigure xmlFigure, BlockLink model) {
		BlockLinkFigure figure = new DefaultBlockLinkFigure(model);

		// An auto value wins over manual: it switches the figure to automatic routing and picks
		// the router type by upper-casing the value for the enum lookup, so an unknown name throws
		// IllegalArgumentException. With neither, the mode stays whatever the new figure starts
		// with.
		if (xmlFigure.getAuto() != null) {
			figure.setMode(LinkMode.AUTO);
			figure.setRouter(DefaultBlockLinkFigure.ConnectionRouterType.valueOf(xmlFigure.getAuto().toUpperCase()));
		} else if (xmlFigure.getManual() != null) {
			figure.setMode(LinkMode.MANUAL);

			// The manual value is handed to the router as its bend point matrix.
			figure.getRouter().setBendPointMatrix(xmlFigure.getManual());
		}

		// The link distance is set only when stored; otherwise the figure keeps its own.
		if (xmlFigure.getDistance() != null) {
			figure.setLinkDistance(xmlFigure.getDistance());
		}

		List<XMLParam> params = xmlFigure.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(figure, params);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Label visit(XmlLabelElement element, Object data) {
		XMLLabel xmlLabel = element.getLabel();

		// As with blocks, model and figure come from the same class attribute and are linked in
		// both directions.
		Label label = loadLabelModel(xmlLabel);
		LabelFigure figure = loadLabelFigure(xmlLabel);

		label.setFigure(figure);
		figure.setRefLabel(label);

		return label;
	}

	private LabelFigure loadLabelFigure(XMLLabel xmlLabel) {
		LabelFigure figure = createLabelFigure(xmlLabel.getClazz());

		XMLFigure xmlFigure = xmlLabel.getFigure();
		figure.setCenterX(xmlFigure.getX());
		figure.setCenterY(xmlFigure.getY());
		// Unlike block figures, every label figure takes the stored angle without a Rotatable
		// check.
		figure.setAngle(xmlFigure.getAngle());
		figure.setHorizontalReflect(xmlFigure.getHorizontalReflect());
		figure.setVerticalReflect(xmlFigure.getVerticalReflect());

		List<XMLParam> params = xmlFigure.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(figure, params);

		return figure;
	}

	private Label loadLabelModel(XMLLabel xmlLabel) {
		Label label = createLabel(xmlLabel.getClazz());

		label.setName(xmlLabel.getName());
		label.setId(xmlLabel.getId());

		List<XMLParam> params = xmlLabel.getParams();
		ParameterElementXMLUtil.loadXMLParamsToElement(label, params);

		return label;
	}

	/**
	 * {@link Label} を生成します．
	 * 
	 * @param blockType ブロックタイプ
	 * @return {@link Label}
	 */
	static Label createLabel(String blockType) {
		// Both checked failures from LabelType become format errors, so load reports them as a
		// failed load.
		try {
			Label label = LabelType.getLabel(blockType);
			return label;
		} catch (ParameterFormatException e) {
			throw new IllegalFormatJamoxDataException("illegal parameter format", e);
		} catch (ScriptException e) {
			throw new IllegalFormatJamoxDataException("illegal parameter format", e);
		}
	}

	/**
	 * {@link LabelFigure}を生成します．
	 * 
	 * @param blockType ブロックタイプ
	 * @return {@link LabelFigure}
	 */
	static LabelFigure createLabelFigure(String blockType) {
		// No exceptions are translated here; anything thrown by LabelType.getLabelFigure reaches
		// load as an unexpected exception.
		final LabelFigure figure = LabelType.getLabelFigure(blockType);
		return figure;
	}
}

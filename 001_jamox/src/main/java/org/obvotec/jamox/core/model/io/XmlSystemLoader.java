/*
 * Builds a JamoxData graph from an unmarshalled Bdml tree in two passes. loadBdml walks the single
 * top-level system through loadSystem, which creates blocks first (recursing into nested
 * subsystems through createBlock), then labels, then links resolved by port id. Along the way each
 * block is recorded with its source XMLBlock, and each label is queued. Only after the whole tree
 * exists are these applied: UserDefinedMatxBlock instances first, then every block with its extra
 * parameters, then labels. The port map and both pending collections live on the instance and span
 * every nesting level read through it.
 */
package org.obvotec.jamox.core.model.io;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.factory.block.BlockType;
import org.obvotec.jamox.core.factory.label.LabelType;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterContainer;

/**
 * BDMLからJamoxDataを読み込むクラスです.
 * 
 */
final class XmlSystemLoader {
    static private Log log = LogFactory.getLog(XmlSystemLoader.class);

    private JamoxData jamoxData;
    /**
     * Ports keyed by their XML id. createBlock fills this for every system level, nested
     * subsystems included, and loadSystem reads it to resolve links. A repeated id replaces the
     * earlier port.
     */
    private Map<Integer, Port> portMap = new HashMap<Integer, Port>();
    /**
     * Labels from createLabel, applied only after all blocks. Because this is a HashSet, they are
     * not applied in file order.
     */
    private Set<Label> labelsToApply = new HashSet<Label>();
    /**
     * Each created block paired with the XMLBlock it came from, so applyBlock can read parameters
     * once the full graph exists. HashMap iteration gives no fixed application order.
     */
    private Map<BlockModel, XMLBlock> blocksToApply = new HashMap<BlockModel, XMLBlock>();

    XmlSystemLoader() {
        jamoxData = new JamoxData();
    }

    JamoxData getJamoxData() {
        return jamoxData;
    }

    void loadBdml(Bdml bdml) {
        List<XMLSystem> xmlSystems = bdml.getSystem();
        // Only the first system is read. With assertions disabled, any further systems are
        // ignored.
        assert xmlSystems.size() == 1;

        log.debug("XML定義からJamoxDataを読み込み中...");
        // parsing and get JamoxData
        loadSystem(xmlSystems.get(0), jamoxData.getSystem());

        // UserDefinedMatxBlock blocks get an early apply here and are applied a second time in
        // applySystem. A failure is wrapped in an unchecked RuntimeException.
        for (BlockModel block : blocksToApply.keySet()) {
            if (block instanceof UserDefinedMatxBlock) {
                try {
                    block.apply();
                } catch (InvalidElementStateException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        log.debug("適用中...");
        applySystem();
    }

    /**
     * 読み込んだブロックとラベルを適用する
     */
    private void applySystem() {
        // Every block is applied before any label is.
        for (Map.Entry<BlockModel, XMLBlock> entry : blocksToApply.entrySet()) {
            BlockModel block = entry.getKey();
            XMLBlock xmlBlock = entry.getValue();
            applyBlock(block, xmlBlock);
        }

        for (Label label : labelsToApply) {
            applyLabel(label);
        }
    }

    private void loadSystem(XMLSystem xmlSystem, SystemData systemData) {
        systemData.setName(xmlSystem.getName());

        // load blocks
        for (XMLBlock xmlBlock : xmlSystem.getBlocks()) {
            // Blocks must exist before links, because createBlock is what fills portMap with the
            // ids links refer to. For a subsystem block, this call also loads the whole nested
            // system first.
            BlockModel block = createBlock(xmlBlock);
            // The system stores the block's figure. For subsystem blocks, the nested SystemData
            // attached in createBlock is then given this system as its parent.
            systemData.addFigure(block.getFigure());

            // Subsystemの親システムを設定する
            if (block instanceof ISubSystemBlock) {
                ((ISubSystemBlock) block).getSubSystem().setParentSystem(systemData);
            }
        }

        // load labels
        for (XMLLabel xmlLabel : xmlSystem.getLabels()) {
            Label label = createLabel(xmlLabel);
            systemData.addFigure(label.getFigure());
        }

        // load links
        for (XMLLink xmlLink : xmlSystem.getLinks()) {
            // Lookups use the map shared by all levels of this load, so ids resolve against ports
            // registered while loading any system so far.
            Port fromPort = portMap.get(xmlLink.getFrom());
            Port toPort = portMap.get(xmlLink.getTo());

            // These checks run only with assertions enabled. Otherwise a missing id ends in a
            // NullPointerException at getFigure below.
            assert fromPort != null : "Port not found. ID : " + xmlLink.getFrom();
            assert toPort != null : "Port not found. ID : " + xmlLink.getTo();

            PortFigure in = fromPort.getFigure();
            PortFigure out = toPort.getFigure();
            // A link is dropped without notice when either port has no figure. Each end is passed
            // through getRefPort rather than using the Port from the map.
            if (in != null && out != null) {
                BlockLink link = new DefaultBlockLink(in.getRefPort(), out.getRefPort());
                // Link layout from the XML is applied only when the XML link carries a figure
                // element.
                if (xmlLink.getFigure() != null) {
                    link.setXML(xmlLink);
                }
                systemData.addLinkFigure(link.getFigure());
            }
        }
    }

    /**
     * XMLブロックより要素を生成
     * 
     * @param xmlBlock
     * @return 生成したブロック要素
     */
    private BlockModel createBlock(XMLBlock xmlBlock) {
        String blockType = xmlBlock.getClazz();

        BlockModel block;
        // ユーザー定義のブロックなら、クラスのファクトリを作成し、そのファクトリを使って生成する
        if (FileUtil.isFactoryClass(blockType)) {
            try {
                Class<?> clazz = ClassPathManager.createClass(blockType);
                Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);

                BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
                block = factory.createBlockModel();
                block.setBlockType(blockType);

            } catch (ClassNotFoundException e) {
                throw new ParameterFormatException(e);
            } catch (InstantiationException e) {
                throw new ParameterFormatException(e);
            } catch (IllegalAccessException e) {
                throw new ParameterFormatException(e);
            } catch (IllegalArgumentException e) {
                throw new ParameterFormatException(e);
            } catch (InvocationTargetException e) {
                throw new ParameterFormatException(e);
            } catch (NoSuchMethodException e) {
                throw new ParameterFormatException(e);
            } catch (SecurityException e) {
                throw new ParameterFormatException(e);
            }
            // システム用のブロックなら、BlockTypeから生成する
        } else {
            try {
                // Built-in types are looked up by name. Failures, ParameterFormatException
                // included, are rewrapped.
                block = BlockType.getBlock(blockType);
            } catch (ParameterFormatException e) {
                throw new ParameterFormatException(e);
            } catch (ScriptException e) {
                throw new ParameterFormatException(e);
            }
        }

        // Registered before any XML state is loaded onto the block, so applySystem later applies
        // it with this XMLBlock's parameters.
        blocksToApply.put(block, xmlBlock);

        // The block reads its own persisted state before its figure and ports are rebuilt below.
        block.getXMLPersistence().load(xmlBlock);

        // generate block figure
        BlockFigure figure = createBlockFigure(blockType, xmlBlock.getFigure());
        // The figure comes from a separate factory instance made in createBlockFigure. Block and
        // figure are then linked in both directions.
        block.setFigure(figure);
        figure.setRefBlock(block);

        // generate block ports
        PortManager inputPortManager = block.getInputPortManager();
        PortManager outputPortManager = block.getOutputPortManager();
        // Ports the block was created with are discarded, so only ports carrying XML ids exist and
        // links can find them through portMap.
        inputPortManager.clear();
        outputPortManager.clear();

        for (XMLPort xmlPort : xmlBlock.getPorts()) {
            Port port = createPort(xmlPort, block);
            // Registered by XML id before the type switch, so the port is visible to link
            // resolution.
            portMap.put(port.getId(), port);

            switch (port.getPortType()) {
            case INPUT:
                inputPortManager.addPort(port);
                break;
            case OUTPUT:
                outputPortManager.addPort(port);
                break;
            default:
                // createPort yields only INPUT or OUTPUT, so this branch rejects any other enum
                // value.
                throw new IllegalArgumentException("" + port.getPortType());
            }
        }

        List<XMLSystem> systems = xmlBlock.getSystems();
        // サブシステムがあるようなら、サブシステムにセット
        if (systems.size() > 0) {
            // A block holds at most one nested system. It is loaded into a fresh SystemData by
            // this same loader, so its ports, blocks and labels join the shared collections. The
            // cast raises ClassCastException if the block is not an ISubSystemBlock.
            assert systems.size() == 1 : systems.size();
            SystemData subSystem = new SystemData();
            loadSystem(systems.get(0), subSystem);
            ((ISubSystemBlock) block).setSubSystem(subSystem);
        }

        return block;
    }

    /**
     * Chooses the figure source the same way createBlock chooses the model source, then loads the
     * figure's XML state. Factory classes get a new factory instance on each call.
     */
    private BlockFigure createBlockFigure(String blockType, XMLFigure xmlFigure) {
        BlockFigure figure;
        // ユーザー定義のブロック
        if (FileUtil.isFactoryClass(blockType)) {
            try {
                Class<?> clazz = ClassPathManager.createClass(blockType);
                Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);

                BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
                figure = factory.createBlockFigure();

            } catch (ClassNotFoundException e) {
                throw new ParameterFormatException(e);
            } catch (InstantiationException e) {
                throw new ParameterFormatException(e);
            } catch (IllegalAccessException e) {
                throw new ParameterFormatException(e);
            } catch (ParameterFormatException e) {
                throw new ParameterFormatException(e);
            } catch (IllegalArgumentException e) {
                throw new ParameterFormatException(e);
            } catch (InvocationTargetException e) {
                throw new ParameterFormatException(e);
            } catch (NoSuchMethodException e) {
                throw new ParameterFormatException(e);
            } catch (SecurityException e) {
                throw new ParameterFormatException(e);
            }

            // システムブロック
        } else {
            figure = BlockType.getBlockFigure(blockType);
        }
        // A null xmlFigure is passed on as is, so its handling depends on the figure's
        // persistence.
        figure.getXMLPersistence().load(xmlFigure);
        return figure;
    }

    /**
     * XMLポートより、ポート要素を生成する
     * 
     * @param xmlPort XMLポート
     * @param block
     * @return 生成したポート要素
     */
    private Port createPort(XMLPort xmlPort, BlockModel block) {
        Port.Type portType;
        // Types are matched by prefix, so any value beginning with input or output is accepted.
        // Anything else raises IllegalArgumentException with no message.
        if (xmlPort.getType().startsWith("input")) {
            portType = Port.Type.INPUT;
        } else if (xmlPort.getType().startsWith("output")) {
            portType = Port.Type.OUTPUT;
        } else {
            throw new IllegalArgumentException();
        }

        Port port = new Port(portType, block);
        port.setId(xmlPort.getId());
        port.setName(xmlPort.getName());

        XMLFigure xmlFigure = xmlPort.getFigure();
        // The figure starts at the origin and is then moved to the stored top-left position and
        // angle. A port without a figure element fails here with NullPointerException.
        PortFigure figure = new PortFigure(0, 0, port);
        figure.setTopLeftX(xmlFigure.getX());
        figure.setTopLeftY(xmlFigure.getY());
        figure.setAngle(xmlFigure.getAngle());
        port.setFigure(figure);

        return port;
    }

    /**
     * XMLラベルより、ラベル要素を生成する
     * 
     * @param xmlLabel XMLラベル
     * @return 生成したラベル要素
     */
    private Label createLabel(XMLLabel xmlLabel) {
        try {
            Label label = LabelType.getLabel(xmlLabel.getClazz());
            // The label is queued for applyLabel before its fields are filled. Any exception below
            // aborts the whole load.
            this.labelsToApply.add(label);
            label.setName(xmlLabel.getName());
            label.setId(xmlLabel.getId());
            List<XMLParam> params = xmlLabel.getParams();
            // Label parameters are loaded onto the label right away, unlike block parameters,
            // which wait for applyBlock.
            ParameterElementXMLUtil.loadXMLParamsToElement(label, params);

            LabelFigure figure = LabelFigure.createFigureFromXML(xmlLabel.getClazz(), xmlLabel.getFigure());
            label.setFigure(figure);
            figure.setRefLabel(label);
            return label;

        } catch (ParameterFormatException e) {
            throw new ParameterFormatException(e);
        } catch (ScriptException e) {
            throw new ParameterFormatException(e);
        }
    }

    private void applyBlock(BlockModel block, XMLBlock xmlBlock) {
        // Holds the parameter being read, so each catch below can log it. It stays null for
        // failures in apply or outside the loop.
        XMLParam loadingParameter = null;
        try {
            // applying elements
            try {
                // apply runs before the control system is queried. Its
                // InvalidElementStateException is wrapped in RuntimeException rather than logged
                // like the parameter errors below.
                block.apply();
            } catch (InvalidElementStateException e) {
                throw new RuntimeException(e);
            }

            // 要素に存在しないパラメータのロード
            if (!xmlBlock.getClazz().endsWith(BlockType.SPECIAL_SUB_SYSTEM.toString())) {
                // Blocks whose class name ends in the SPECIAL_SUB_SYSTEM name skip this step, as
                // does any block without a control system or a parameters element.
                DoubleSystemBuilder controlSystem = block.getControlSystem();
                XMLParameters parameters = xmlBlock.getParameters();
                if (controlSystem != null && parameters != null) {
                    DoubleSystemOperator system = controlSystem.getSystemOperator();

                    List<XMLParam> paramList = parameters.getParams();
                    for (XMLParam parameter : paramList) {
                        loadingParameter = parameter;
                        String pName = parameter.getName();

                        // x[10]のような配列の場合は配列名のみとする
                        int end = pName.indexOf("[");
                        // An indexed name such as x[10] is cut to x to find the container. Because
                        // the test is end > 0, a name starting with [ stays unchanged.
                        if (end > 0) {
                            pName = pName.substring(0, end);
                        }

                        DoubleParameterContainer parameterContainer = system.getParameter(pName);
                        // The container's declared type decides how the string value is converted.
                        Class<?> parameterType = parameterContainer.getType();

                        // Stringならそのまま設定
                        if (parameterType.equals(String.class)) {
                            system.setParameter(pName, parameter.getValue());

                            // booleanならboolean値として設定
                        } else if (parameterType.equals(boolean.class)) {
                            // Boolean.valueOf yields true only for the text true, ignoring case,
                            // so any other value sets false.
                            system.setParameter(pName, Boolean.valueOf(parameter.getValue()).booleanValue());

                            // enumなら、列挙値を生成して設定
                        } else if (parameterType.isEnum()) {
                            // The enum class is taken from the current value, so a non-null
                            // current value is required. An unknown constant name raises
                            // IllegalArgumentException, which is caught below.
                            system.setParameter(pName, Enum.valueOf(((Enum) parameterContainer.getValue()).getDeclaringClass(), parameter.getValue()));

                            // 配列の場合の処理
                        } else if (parameterType.isArray()) {
                            // The array is reallocated with the component type only when it is
                            // missing or has a length other than the one
                            // ParameterContainer.getArrayLength derives from the full name. The
                            // raw string is then set under the full indexed name, not under pName.
                            Object value = system.getParameter(pName).getValue();

                            int length = ParameterContainer.getArrayLength(parameter.getName());
                            if (value == null || Array.getLength(value) != length) {
                                system.setParameter(pName, Array.newInstance(parameterType.getComponentType(), length));
                            }

                            system.setParameter(parameter.getName(), parameter.getValue());

                            // それ以外はMMエンジンで評価する
                        } else {
                            // Every other type is set to whatever MMEngine.parse evaluates from
                            // the text.
                            Object pValue = MMEngine.parse(parameter.getValue());

                            system.setParameter(pName, pValue);
                        }
                    }
                    // Cleared once the loop finishes, so later errors are not logged against the
                    // last parameter.
                    loadingParameter = null;
                }
            }

        } catch (SecurityException e) {
            // Each failure logs the parameter in progress, or the string form of null, before
            // being rethrown as ParameterFormatException.
            JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
            throw new ParameterFormatException(e);

        } catch (IllegalArgumentException e) {
            JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
            throw new ParameterFormatException(e);

        } catch (ScriptException e) {
            JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
            throw new ParameterFormatException(e);

        } catch (NoSuchParameterException e) {
            JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
            throw new ParameterFormatException(e);

        } catch (ParameterAccessException e) {
            JamoxLogger.error(ParameterElementXMLUtil.xmlParamToString(loadingParameter));
            throw new ParameterFormatException(e);
        }

    }

    private void applyLabel(Label label) {
        try {
            // Every failure while applying a label, InvalidElementStateException included, becomes
            // a ParameterFormatException.
            label.apply();
        } catch (SecurityException e) {
            throw new ParameterFormatException(e);
        } catch (IllegalArgumentException e) {
            throw new ParameterFormatException(e);
        } catch (InvalidElementStateException e) {
            throw new ParameterFormatException(e);
        }
    }
}

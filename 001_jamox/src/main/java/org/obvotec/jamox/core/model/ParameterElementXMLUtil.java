/*
 * Copies parameter expressions between a parameter element and lists of XML parameter records, and
 * rebuilds a block's ports from its XML block. Storing writes line separators as %n. Loading
 * matches each record to a parameter by its key, or else by its name, and restores the line
 * separators. Port setup empties both port managers, adds the ports from the XML, then rewrites
 * the port count parameters to match.
 */
package org.obvotec.jamox.core.model;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.parameter.IParameterKey;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * {@link ParameterElement}とXMLモデルの{@link XMLParam}との変換のためのユーティリティ
 */
public final class ParameterElementXMLUtil {

    /**
     * Shared factory for every XMLParam this class creates.
     */
    private static ObjectFactory FACTORY = new ObjectFactory();

    private static Log log = LogFactory.getLog(ParameterElementXMLUtil.class);

    /**
     * 渡された<var>element</var>のパラメータを、リスト<var>xmlParamList</var>に保存します。
     * 
     * @param element コンポーネントエレメント
     * @param xmlParamList XMLParamリスト
     */
    public static void storeXMLParamsFromElement(AbstractParameterElement element, List<XMLParam> xmlParamList) {

        // The record name is the map key, not the parameter's Java name, which appears only in the
        // warning.
        Iterator< Map.Entry<String, Parameter<?>> > i = element.getParameterEntrySet().iterator();
        while (i.hasNext()) {

            Map.Entry<String, Parameter<?>> entry = i.next();
            String name = entry.getKey();
            Parameter<?> parameter = entry.getValue();

            XMLParam para = FACTORY.createXMLParam();
            para.setName(name);
            String expression = parameter.getExpression();
            // A parameter with no expression is logged and gets no record, so loading the list
            // back leaves that parameter untouched.
            if (expression == null) {
                log.warn(MessageFormat.format("expression not set. at \"{0}\" parameter = {1}", element.getClass().getName(), parameter.getJavaName()));
                continue;
            }

            // For example, a two-line expression a, b is stored as a%nb, and loading turns it back
            // into two lines.
            String xmlValue = expression.replaceAll(System.getProperty("line.separator"), "%n");
            para.setValue(xmlValue);
            xmlParamList.add(para);
        }
    }

    /**
     * リスト<var>xmlParams</var>の内容をを、<var>ParameterElement</var>のパラメータとして保存します。
     * 
     * @param element コンポーネントエレメント
     * @param xmlParams XMLParamのリスト
     */
    public static void loadXMLParamsToElement(ParameterElement element, List<XMLParam> xmlParams) {
        for (XMLParam xmlParam : xmlParams) {
            // A key resolved from the record takes priority, and its key name rather than the
            // record's own name selects the parameter.
            IParameterKey parameterKey = ParameterKey.getParameterKey(xmlParam);

            Parameter<?> parameter;

            if (parameterKey == null) {
                // 対応するParameterKeyが無い場合

                parameter = element.getParameter(xmlParam.getName());

                if (parameter == null) {
                    // With assertions disabled, a record that matches no parameter is skipped and
                    // the remaining records still load.
                    assert false : MessageFormat.format("XMLParam({0})に対応するパラメータが見つかりません。at {1}", xmlParamToString(xmlParam), element.getClass().getName());
                    continue;
                }

            } else {
                parameter = element.getParameter(parameterKey.getKeyName());
            }

            String expression = xmlParam.getValue().replaceAll("%n", System.getProperty("line.separator")); // 文字列の中の改行コードを変換する。

            if (parameter == null) {
                assert false : MessageFormat.format("XMLParam({0})に対応するパラメータが見つかりません。at {1}", xmlParamToString(xmlParam), element.getClass().getName());
                continue;
            }

            parameter.setExpression(expression);
        }
    }

    /**
     * ブロックのポートを設定します。
     * 
     * @param block ブロック
     * @param xmlBlock XMLブロック
     */
    public static void setupPorts(BlockModel block, XMLBlock xmlBlock) {

        // The block's figure must exist as well, because each port figure is attached to it below.
        if (block == null || xmlBlock == null) {
            throw new NullPointerException();
        }

        if (block.getFigure() == null) {
            throw new NullPointerException();
        }

        // Clearing first means a second run on the same block replaces the managed ports instead
        // of appending to them.
        block.getInputPortManager().clear();
        block.getOutputPortManager().clear();

        java.util.List<XMLPort> xmlportlist = xmlBlock.getPorts();
        for (XMLPort xmlPort : xmlportlist) {
            String portType = xmlPort.getType();

            // 初期化
            Port port = new Port();
            port.setXML(xmlPort);
            port.setParentBlock(block);
            block.getFigure().getPortFigureList().add(port.getFigure());

            // Types are compared with the lower-cased Port.Type constants, and a port matching
            // neither type still has its figure added but joins no manager.
            if (Port.Type.OUTPUT.toString().toLowerCase().equals(portType)) {
                block.getOutputPortManager().addPort(port);
            } else if (Port.Type.INPUT.toString().toLowerCase().equals(portType)) {
                block.getInputPortManager().addPort(port);
            }
        }

        // Where the block has them, INPUT_PORT_SIZE and OUTPUT_PORT_SIZE are set to the counts
        // just loaded, so two input records give the expression 2.
        if (block.containsKey(ParameterKey.INPUT_PORT_SIZE.getKeyName())) {
            ParameterElements.setParameterExpression(block, ParameterKey.INPUT_PORT_SIZE, String.valueOf(block.getInputPortManager().size()));
        }
        if (block.containsKey(ParameterKey.OUTPUT_PORT_SIZE.getKeyName())) {
            ParameterElements.setParameterExpression(block, ParameterKey.OUTPUT_PORT_SIZE, String.valueOf(block.getOutputPortManager().size()));
        }
    }

    /**
     * {@link XMLParam}の全プロパティをログ出力形式の文字列にして返します。
     * 
     * @param xmlParam パラメータ
     * @return 文字列
     */
    public static String xmlParamToString(XMLParam xmlParam) {
        // A null record gives an empty string, so callers can put the result straight into log
        // messages.
        if (xmlParam != null) {
            return MessageFormat.format("XMLParam[name={0},expression={1},value={2}]", xmlParam.getName(), xmlParam.getExpression(), xmlParam.getValue());
        }
        return "";
    }

}

/*
 * Wraps a block-diagram port's name as an editable string parameter. The constructor seeds both
 * the expression and the value from the port's current name. Validation uses the plain string
 * pattern, and update writes the edited expression back onto the port after the base update runs.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.resources.CoreParameterLabelProvider;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.model.parameter.BaseParameter;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;

/**
 * ポートの名前を表すパラメータ
 */
public class PortNameParameter extends BaseParameter<String> {

    private Port targetPort;
    private IParameterPattern<String> pattern;

    /** ポートの名前 */
    private static final String PORT_NAME = "port_name"; //$NON-NLS-1$

    /**
     * @param port 名前を設定する対象のポート
     */
    public PortNameParameter(Port port) {
        this.pattern = ParameterPatterns.STRING;
        this.targetPort = port;
        String label = CoreParameterLabelProvider.getLabel(PORT_NAME);
        super.setLabel(label);
        // Expression and value start out equal, so the parameter shows the port's state before any
        // edit.
        super.setExpression(port.getName());
        super.setValue(port.getName());
    }

    @Override
    protected String parseExpression(String expression) throws ParameterFormatException {
        return expression;
    }

    @Override
    public boolean isRawParameter() {
        return false;
    }

    @Override
    public void update() throws InvalidParameterFormatException {
        super.update();
        // This runs after super.update(), so if the base update throws, the port keeps its old
        // name.
        this.targetPort.setName(getExpression());
    }

    @Override
    public ValidationResult validate(String expression) {
        return this.pattern.validate(expression);
    }
}

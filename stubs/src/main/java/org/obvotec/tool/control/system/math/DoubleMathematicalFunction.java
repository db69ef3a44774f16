/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import java.util.function.DoubleUnaryOperator;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Mathematical function y = f(u) element-wise (exp, log, ...). */
public class DoubleMathematicalFunction extends DoubleElementWiseFunction {

    /** The selectable functions with their display text. */
    public enum Function {
        EXP("exp(u)", Math::exp),
        LOG("log(u)", Math::log),
        LOG10("log10(u)", Math::log10),
        SQRT("sqrt(u)", Math::sqrt),
        SQUARE("u^2", u -> u * u),
        POW10("10^u", u -> Math.pow(10, u)),
        RECIPROCAL("1/u", u -> 1 / u);

        private final String text;
        private final DoubleUnaryOperator operator;

        Function(String text, DoubleUnaryOperator operator) {
            this.text = text;
            this.operator = operator;
        }
    }

    @Parameter(description = "Function")
    private Function function = Function.EXP;

    /** @return the function as text, e.g. "exp(u)" */
    public String getFunction() {
        return this.function.text;
    }

    @Override
    public String toString() {
        return getFunction();
    }

    @Override
    protected double function(double t, double u, int i) {
        return this.function.operator.applyAsDouble(u);
    }
}

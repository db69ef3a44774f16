/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import java.util.function.DoubleUnaryOperator;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Rounding y = floor/ceil/round/fix(u) element-wise. */
public class DoubleRoundingFunction extends DoubleElementWiseFunction {

    /** The selectable functions with their display text. */
    public enum Function {
        FLOOR("floor(u)", Math::floor),
        CEIL("ceil(u)", Math::ceil),
        ROUND("round(u)", u -> (double) Math.round(u)),
        FIX("fix(u)", u -> u < 0 ? Math.ceil(u) : Math.floor(u));

        private final String text;
        private final DoubleUnaryOperator operator;

        Function(String text, DoubleUnaryOperator operator) {
            this.text = text;
            this.operator = operator;
        }
    }

    @Parameter(description = "Function")
    private Function function = Function.FLOOR;

    /** @return the function as text, e.g. "floor(u)" */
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

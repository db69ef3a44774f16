/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import java.util.function.DoubleUnaryOperator;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Trigonometric function y = f(u) element-wise, in radians. */
public class DoubleTrigonometricFunction extends DoubleElementWiseFunction {

    /** The selectable functions with their display text. */
    public enum Function {
        SIN("sin(u)", Math::sin),
        COS("cos(u)", Math::cos),
        TAN("tan(u)", Math::tan),
        ASIN("asin(u)", Math::asin),
        ACOS("acos(u)", Math::acos),
        ATAN("atan(u)", Math::atan),
        SINH("sinh(u)", Math::sinh),
        COSH("cosh(u)", Math::cosh),
        TANH("tanh(u)", Math::tanh);

        private final String text;
        private final DoubleUnaryOperator operator;

        Function(String text, DoubleUnaryOperator operator) {
            this.text = text;
            this.operator = operator;
        }
    }

    @Parameter(description = "Function")
    private Function function = Function.SIN;

    /** @return the function as text, e.g. "sin(u)" */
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

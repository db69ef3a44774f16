/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.rpn;

import java.util.List;

/**
 * Turns an expression in reverse Polish notation into infix text.
 * Tokens are operands (a scalar {@code S}, a numeric matrix {@code M}, or a String symbol name) and the operator
 * strings below; matrix products keep their order.
 * @param <S> scalar type
 * @param <M> matrix type
 */
public interface ReversePolishNotationProcessor<S, M> {

    /** Binary sum. */
    String ADD = "+";
    /** Binary difference. */
    String SUBTRACT = "-";
    /** Binary (matrix) product, left operand first. */
    String MULTIPLY = "*";
    /** Unary minus. */
    String NEGATE = "neg";
    /** Unary (matrix) inverse. */
    String INVERSE = "inv";

    /** @param format C printf format of the numbers in the produced text */
    void setFormat(String format);

    /** @return C printf format of the numbers */
    String getFormat();

    /**
     * @param tokens operands and operators in RPN order
     * @return infix text ("0" for a zero result)
     * @throws IllegalArgumentException for a malformed sequence
     */
    String process(List<?> tokens);
}

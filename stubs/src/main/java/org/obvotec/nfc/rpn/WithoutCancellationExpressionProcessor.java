/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.rpn;

/**
 * Like {@link ExpressionProcessor} but without cancelling: like terms stay separate and X*inv(X) is kept.
 */
public class WithoutCancellationExpressionProcessor extends ExpressionProcessor {

    /** Processor that folds numbers only. */
    public WithoutCancellationExpressionProcessor() {
        super(false);
    }
}

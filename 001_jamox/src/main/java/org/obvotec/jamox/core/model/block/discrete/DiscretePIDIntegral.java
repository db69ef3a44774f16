package org.obvotec.jamox.core.model.block.discrete;

/**
 * 離散PIDコントローラの積分方法を表します。
 */
public enum DiscretePIDIntegral {
    /** 前進差分 */
    FORWARD_EULER,
    /** 後退差分 */
    BACKWARD_EULER,
    /** 台形近似 */
    TRAPEZOIDAL,
}
